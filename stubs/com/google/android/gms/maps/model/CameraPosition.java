// Stand-in for Google Play services maps (a renderer that can't be had here): where the camera looks (target) and how close (zoom).
package com.google.android.gms.maps.model;

import com.google.android.gms.common.internal.zzx;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * No tilt or bearing, and no equals override: like positions compare unequal, unlike the
     * library's.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = zzx.a(target);
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "camera: " + target + " zoom " + zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
