// Stand-in for Google Play services maps (a renderer that can't be had here): the marker-click callback; true means handled.
package com.google.android.gms.maps.internal;

import com.google.android.gms.maps.model.internal.zzf;

public interface zzm {
    boolean a(zzf marker);
}
