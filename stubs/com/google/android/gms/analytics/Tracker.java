// Stand-in for Google Play services analytics (not to be had here): a tracker, known by its tracking id.
package com.google.android.gms.analytics;

public final class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }
}
