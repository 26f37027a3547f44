// Plain stand-in for a device service that cannot run here: Google Maps
// (com.google.android.gms.maps), which needs Google Play services (the served 17+ is AndroidX).
// No map is drawn: the map keeps what it is given. Written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers added (until cleared) and the last camera move; the getters are for tests. */
public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate cameraUpdate;

    GoogleMap() {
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
