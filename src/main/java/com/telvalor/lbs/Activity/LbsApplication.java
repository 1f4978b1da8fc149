/*
 * Application subclass holding static references. onCreate stores the instance and its base
 * context, and setCurrentActivity keeps the activity last passed in, as CheckUpDateActivity does
 * in its onCreate.
 */
package com.telvalor.lbs.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class LbsApplication extends Application{
    public static final String tag = LbsApplication.class.getSimpleName();
    private static LbsApplication instance;
    private static Context appContext;
    /**
     * A strong reference to the last activity passed in. Nothing here clears it; it is only
     * replaced by the next call.
     */
    public static Activity currentActivity = null;
    public static void setCurrentActivity(Activity currentActivity) {
        try {
            LbsApplication.currentActivity = currentActivity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            appContext = getBaseContext();
        } catch (Exception e) {

        }
    }
}
