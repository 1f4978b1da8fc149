// Stand-in for the Flurry analytics agent (no served version has these calls): keeps the open sessions; nothing is sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static int activeSessions;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * This is empty here; the real init starts the Flurry SDK with this API key.
     */
    public static void init(Context context, String key) {
    }

    public static synchronized void onStartSession(Context context, String key) {
        activeSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (activeSessions > 0) {
            activeSessions--;
        }
    }

    /** Hook: sessions started and not yet ended. */
    public static synchronized int getActiveSessions() {
        return activeSessions;
    }
}
