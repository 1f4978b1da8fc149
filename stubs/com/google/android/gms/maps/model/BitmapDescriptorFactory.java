// Stand-in for Google Play services maps (a renderer that can't be had here): makes marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.common.internal.zzx;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no map setup; the library's factory throws before the maps API is initialized.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(zzx.a(bitmap));
    }
}
