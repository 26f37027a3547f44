// Plain stand-in for a device service that cannot run here: Google Maps
// (com.google.android.gms.maps), which needs Google Play services (the served 17+ is AndroidX).
// No map is drawn: the map keeps what it is given. Written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Kept even before the map is laid out, where Google Maps throws on moveCamera.
        return new CameraUpdate(null, 0, bounds, padding);
    }
}
