// Plain stand-in for a device service that cannot run here: Huawei maps (com.huawei.hms.maps),
// which need the HMS Core app on the phone. No map is drawn: the map keeps what it is given.
// Written from the app's callers.
package com.huawei.hms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The map fragment (a platform Fragment, placed in layouts): an empty view; getMapAsync hands its one
 * map to the callback, posted to the main looper.
 */
public class MapFragment extends Fragment {
    private final HuaweiMap map = new HuaweiMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** For tests: the map this fragment hands out. */
    public HuaweiMap getMap() {
        return map;
    }
}
