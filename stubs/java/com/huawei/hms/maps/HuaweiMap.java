// Plain stand-in for a device service that cannot run here: Huawei maps (com.huawei.hms.maps),
// which need the HMS Core app on the phone. No map is drawn: the map keeps what it is given.
// Written from the app's callers.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers added (until cleared) and the last camera move; the getters are for tests. */
public class HuaweiMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate cameraUpdate;

    HuaweiMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public void clear() {
        markers.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
