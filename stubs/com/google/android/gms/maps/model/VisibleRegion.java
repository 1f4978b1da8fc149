// Stand-in for Google Play services maps (a renderer that can't be had here): the part of the map on screen, its box e.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds e;

    public VisibleRegion(LatLngBounds bounds) {
        e = bounds;
    }
}
