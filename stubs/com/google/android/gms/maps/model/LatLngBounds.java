// Stand-in for Google Play services maps (a renderer that can't be had here): a box from its southwest to its northeast corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Unchecked here; the library throws if southwest lies north of northeast.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return "bounds: southwest " + southwest + ", northeast " + northeast;
    }
}
