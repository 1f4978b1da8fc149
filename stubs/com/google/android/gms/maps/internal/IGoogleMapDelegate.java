// Stand-in for Google Play services maps (a renderer that can't be had here): what GoogleMap asks of the map behind it.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.maps.model.internal.zzf;

import java.util.function.UnaryOperator;

public interface IGoogleMapDelegate {
    /** Adds a marker. */
    zzf addMarker(MarkerOptions options) throws RemoteException;

    /** Moves the camera. */
    void moveCamera(UnaryOperator<CameraPosition> update) throws RemoteException;

    /** Animates the camera. */
    void animateCamera(UnaryOperator<CameraPosition> update) throws RemoteException;

    /** Removes every marker. */
    void clear() throws RemoteException;

    /** The visible region now, for a Projection. */
    VisibleRegion getProjection() throws RemoteException;

    /** Sets the long-press callback, null clears it. */
    void setOnMapLongClickListener(zzk callback) throws RemoteException;

    /** Sets the marker-click callback, null clears it. */
    void setOnMarkerClickListener(zzm callback) throws RemoteException;

    /** Shows or hides the my-location layer. */
    void setMyLocationEnabled(boolean enabled) throws RemoteException;
}
