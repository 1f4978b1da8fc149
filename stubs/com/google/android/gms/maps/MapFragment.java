// Stand-in for Google Play services maps (a renderer that can't be had here): the fragment at R.id.map, a plain view and one GoogleMap over a MapDelegate.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.internal.MapDelegate;

public class MapFragment extends Fragment {
    private MapDelegate delegate;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The map shown by this fragment, made once. */
    public GoogleMap getMap() {
        // This is never null here. The real MapFragment.getMap returns null until the fragment's
        // map view is ready.
        if (map == null) {
            map = new GoogleMap(getDelegate());
        }
        return map;
    }

    /** Hook for a host or test: the delegate holding markers, camera and callbacks, sized by this fragment's view. */
    public MapDelegate getDelegate() {
        if (delegate == null) {
            delegate = new MapDelegate(this::getView);
        }
        return delegate;
    }
}
