// Stand-in for Google Play services maps (a renderer that can't be had here): a box, southwest corner a and northeast corner b.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng a;
    public final LatLng b;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        a = southwest;
        b = northeast;
    }

    @Override
    public String toString() {
        return "bounds: southwest " + a + ", northeast " + b;
    }
}
