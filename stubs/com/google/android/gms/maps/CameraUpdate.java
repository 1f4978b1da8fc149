// Stand-in for Google Play services maps (a renderer that can't be had here): a camera change, applied by the delegate to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {
    private final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        this.change = change;
    }

    /** What the delegate applies: the camera before the update in, the camera after it out. */
    public UnaryOperator<CameraPosition> a() {
        return change;
    }
}
