// Stand-in for Google Play services maps (a renderer that can't be had here): the long-press callback.
package com.google.android.gms.maps.internal;

import com.google.android.gms.maps.model.LatLng;

public interface zzk {
    void a(LatLng point);
}
