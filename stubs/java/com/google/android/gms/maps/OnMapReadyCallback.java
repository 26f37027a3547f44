// Plain stand-in for a device service that cannot run here: Google Maps
// (com.google.android.gms.maps), which needs Google Play services (the served 17+ is AndroidX).
// No map is drawn: the map keeps what it is given. Written from the app's callers.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
