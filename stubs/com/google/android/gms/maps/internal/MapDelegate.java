// Stand-in for Google Play services maps (a renderer that can't be had here): the map itself, with markers, camera, callbacks and a web-mercator visible region; nothing is drawn.
package com.google.android.gms.maps.internal;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.maps.model.internal.zzf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class MapDelegate implements IGoogleMapDelegate {
    private final Supplier<View> view;
    private final List<zzf> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private zzk longPressCallback;
    private zzm markerClickCallback;

    /** view: the map's view, whose size gives the visible region (the screen while it has none). */
    public MapDelegate(Supplier<View> view) {
        this.view = view;
    }

    @Override
    public zzf addMarker(MarkerOptions options) {
        zzf marker = new zzf(zzx.a(options.getPosition()), options.getIcon());
        markers.add(marker);
        return marker;
    }

    @Override
    public void moveCamera(UnaryOperator<CameraPosition> update) {
        camera = zzx.a(update.apply(camera));
    }

    /** Animating ends where moving does, at once. */
    @Override
    public void animateCamera(UnaryOperator<CameraPosition> update) {
        moveCamera(update);
    }

    @Override
    public void clear() {
        markers.clear();
    }

    /**
     * The box of the view's size in dp centred on the camera target, on a web-mercator world
     * 256 * 2^zoom dp wide; latitudes stop at the mercator edge, longitudes wrap (west > east
     * when the box crosses 180), and a view wider than the world shows all longitudes.
     */
    @Override
    public VisibleRegion getProjection() {
        View v = view.get();
        boolean sized = v != null && v.getWidth() > 0 && v.getHeight() > 0;
        DisplayMetrics metrics = sized ? v.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        double width = (sized ? v.getWidth() : metrics.widthPixels) / metrics.density;
        double height = (sized ? v.getHeight() : metrics.heightPixels) / metrics.density;
        double world = 256 * Math.pow(2, camera.zoom);
        double span = width / world * 360, west = -180, east = 180;
        if (span < 360) {
            west = wrap(camera.target.longitude - span / 2);
            east = wrap(camera.target.longitude + span / 2);
        }
        double lat = Math.toRadians(camera.target.latitude);
        double y = Math.max(0, Math.min(world, world * (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI))));
        double south = latitude(Math.min(world, y + height / 2) / world);
        double north = latitude(Math.max(0, y - height / 2) / world);
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    private static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }

    private static double wrap(double lng) {
        return ((lng + 180) % 360 + 360) % 360 - 180;
    }

    @Override
    public void setOnMapLongClickListener(zzk callback) {
        longPressCallback = callback;
    }

    @Override
    public void setOnMarkerClickListener(zzm callback) {
        markerClickCallback = callback;
    }

    /** The my-location layer: nothing is drawn here. */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Hook: a finger held on the map at point; false when no long-press listener is set. */
    public boolean longPress(LatLng point) {
        if (longPressCallback == null) {
            return false;
        }
        longPressCallback.a(point);
        return true;
    }

    /** Hook: a tap on markers.get(index); unless the listener handles it (true), the camera centres on the marker. */
    public boolean clickMarker(int index) {
        zzf marker = markers.get(index);
        boolean handled = markerClickCallback != null && markerClickCallback.a(marker);
        // When the listener returns false, real Google Maps also opens the marker's info window;
        // here the camera is only centred on the marker.
        if (!handled) {
            camera = new CameraPosition(marker.getPosition(), camera.zoom);
        }
        return handled;
    }

    /** Hook: the markers on the map now, in the order added. */
    public List<zzf> getMarkers() {
        return List.copyOf(markers);
    }

    /** Hook: the camera now (target and zoom). */
    public CameraPosition getCamera() {
        return camera;
    }
}
