/*
 * Keeps one process-wide holder that creates Google Analytics trackers on first request and caches
 * them per AppType. initialize must run exactly once, before any getInstance call; breaking that
 * order throws IllegalStateException. getTracker builds the APP tracker from the app_tracker XML
 * resource the first time it is asked for, then returns that same Tracker.
 */
package com.telvalor.lbs.analytics;

import android.content.Context;

import com.telvalor.lbs.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AppConfig {

    private static AppConfig instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AppConfig(context);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    /**
     * Raw map from AppType to Tracker; only getTracker adds entries, so the cast on return holds.
     */
    private final Map trackers = new HashMap<>();
    private final Context appContext;

    private AppConfig(Context context) {
        // The application context is kept rather than the caller's, so the static instance does
        // not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(AppType type) {
        if (!trackers.containsKey(type)) {

            Tracker tracker;
            switch (type) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + type);
            }

            trackers.put(type, tracker);
        }

        return (Tracker) trackers.get(type);
    }
}
