// Plain stand-in for a device service that cannot run here: Huawei maps (com.huawei.hms.maps),
// which need the HMS Core app on the phone. No map is drawn: the map keeps what it is given.
// Written from the app's callers.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
