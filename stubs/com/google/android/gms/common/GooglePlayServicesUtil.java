// Stand-in for Google Play services common (not to be had here): the stand-ins are always there, so the answer is SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // The real method can also report missing, disabled or outdated Play services; this one
        // never does.
        return ConnectionResult.SUCCESS;
    }

    /** A dialog naming the error code; a result would go back to activity with requestCode. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
