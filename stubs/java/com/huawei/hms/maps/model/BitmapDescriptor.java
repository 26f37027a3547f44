// Plain stand-in for a device service that cannot run here: Huawei maps (com.huawei.hms.maps),
// which need the HMS Core app on the phone. No map is drawn: the map keeps what it is given.
// Written from the app's callers.
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/** A marker icon: a copy of the bitmap it was made from (null if made from none). */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** For tests. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
