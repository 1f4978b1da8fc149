// Stand-in for the Flurry analytics agent (no served version has these calls): keeps the key and the sessions; nothing is sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static boolean logEnabled;
    private static String apiKey;
    private static int activeSessions;
    private static int startedSessions;

    private FlurryAgent() {
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void onStartSession(Context context, String key) {
        activeSessions++;
        startedSessions++;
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

    /** Hook: sessions started since the process began. */
    public static synchronized int getStartedSessions() {
        return startedSessions;
    }

    /** Hook: the key init was given. */
    public static synchronized String getApiKey() {
        return apiKey;
    }

    /** Hook: what setLogEnabled was given. */
    public static synchronized boolean isLogEnabled() {
        return logEnabled;
    }
}
