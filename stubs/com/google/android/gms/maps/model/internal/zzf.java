// Stand-in for Google Play services maps (a renderer that can't be had here): one marker as the map keeps it, its position and icon.
package com.google.android.gms.maps.model.internal;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public final class zzf {
    private final LatLng position;
    private BitmapDescriptor icon;

    public zzf(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
