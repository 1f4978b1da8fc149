/*
 * Opens the phone dialer with a number filled in, so the user still confirms the call.
 */
package com.telvalor.lbs.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneDialer {
    public static void dial(Context context, String number){
        // Dashes are removed first, so "021-555" becomes "tel:021555".
        String formattedNumber = number.replace("-", "");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+formattedNumber));
        context.startActivity(intent);
    }
}
