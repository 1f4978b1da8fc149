// Stand-in for Google Play services maps (a renderer that can't be had here): a marker icon, the bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The library's BitmapDescriptor offers no way to read its bitmap back.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
