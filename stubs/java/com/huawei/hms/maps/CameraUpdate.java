// Plain stand-in for a device service that cannot run here: Huawei maps (com.huawei.hms.maps),
// which need the HMS Core app on the phone. No map is drawn: the map keeps what it is given.
// Written from the app's callers.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

/** Where the camera is to go: a point and zoom; the getters are for tests. */
public class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }
}
