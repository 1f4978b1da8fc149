/*
 * Gives callers a single call that pops up a short toast, given a valid Context.
 */
package com.telvalor.lbs.Adapter;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {
    /**
     * Shows the text to the user for a short time.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
