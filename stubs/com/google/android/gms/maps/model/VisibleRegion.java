// Stand-in for Google Play services maps (a renderer that can't be had here): the part of the map on screen, its box.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    /**
     * Bounds only; the library's VisibleRegion also holds four corner points.
     */
    public VisibleRegion(LatLngBounds bounds) {
        latLngBounds = bounds;
    }
}
