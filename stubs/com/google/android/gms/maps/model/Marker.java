// Stand-in for Google Play services maps (a renderer that can't be had here): a marker on the map, over the map's own record of it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.zzf;

public final class Marker {
    private final zzf delegate;

    /**
     * No equals here; the library compares markers by their delegate.
     */
    public Marker(zzf delegate) {
        this.delegate = delegate;
    }

    public LatLng getPosition() {
        return delegate.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        delegate.setIcon(icon);
    }
}
