// Stand-in for Google Play services common (not to be had here): the non-null check.
package com.google.android.gms.common.internal;

public final class zzx {
    private zzx() {
    }

    /** Returns reference, or throws NullPointerException when it is null. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
