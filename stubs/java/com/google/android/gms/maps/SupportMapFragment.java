// Plain stand-in for a device service that cannot run here: Google Maps
// (com.google.android.gms.maps), which needs Google Play services (the served 17+ is AndroidX).
// No map is drawn: the map keeps what it is given. Written from the app's callers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The map fragment (a support Fragment, placed in layouts): an empty view; getMapAsync hands its one
 * map to the callback, posted to the main looper.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** For tests: the map this fragment hands out. */
    public GoogleMap getMap() {
        return map;
    }
}
