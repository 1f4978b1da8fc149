/*
 * Wraps a remote map delegate in a plain Java map API. Each public method forwards to the delegate
 * stored at construction and rethrows any RemoteException as an unchecked RuntimeRemoteException.
 * Marker handles coming back from the delegate are wrapped in Marker objects. The listener setters
 * turn the public callback interfaces into delegate callback types that pass events back to the
 * caller's listener.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzk;
import com.google.android.gms.maps.internal.zzm;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.internal.zzf;

public final class GoogleMap
{
    /**
     * The one delegate every call goes through; being final, it stays the same for the life of
     * this GoogleMap.
     */
    private final IGoogleMapDelegate delegate;

    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    protected GoogleMap(IGoogleMapDelegate delegate)
    {
        this.delegate = zzx.a(delegate);
    }

    /**
     * Package-private, so only code in this package can reach the delegate directly.
     */
    IGoogleMapDelegate getDelegate()
    {
        return delegate;
    }

    public final Marker addMarker(MarkerOptions options)
    {
        try
        {
            zzf markerDelegate = delegate.addMarker(options);
            // When the delegate returns null, null is returned rather than a Marker around
            // nothing, so callers must check the result.
            if (markerDelegate != null)
            {
                return new Marker(markerDelegate);
            }
            return null;
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void animateCamera(CameraUpdate update)
    {
        try
        {
            delegate.animateCamera(update.a());
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void clear()
    {
        try
        {
            delegate.clear();
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void moveCamera(CameraUpdate update)
    {
        try
        {
            delegate.moveCamera(update.a());
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Projection getProjection()
    {
        try
        {
            // A new Projection is built on every call around whatever the delegate returns at that
            // moment, so callers should not expect the same instance twice.
            return new Projection(delegate.getProjection());
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener)
    {
        try
        {
            // A null listener clears the callback on the delegate.
            zzk callback = null;
            if (listener != null)
            {
                // The anonymous zzk captures the listener, so each long-click the delegate reports
                // reaches it with the same LatLng.
                callback = new zzk() { public void a(LatLng point) { listener.onMapLongClick(point); } };
            }
            delegate.setOnMapLongClickListener(callback);
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        try
        {
            // A null listener clears the callback on the delegate.
            zzm callback = null;
            if (listener != null)
            {
                // Every click wraps the incoming zzf in a fresh Marker, so two clicks on one
                // marker give two distinct Marker objects; the listener's boolean is returned to
                // the delegate unchanged.
                callback = new zzm() { public boolean a(zzf marker) { return listener.onMarkerClick(new Marker(marker)); } };
            }
            delegate.setOnMarkerClickListener(callback);
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMyLocationEnabled(boolean enabled)
    {
        try
        {
            // Only the flag is forwarded; no state is kept on this side.
            delegate.setMyLocationEnabled(enabled);
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
    }
}
