/*
 * Reports the device's position to a callback at most once, on the main thread. It first tries the
 * last known fix of GPS, then of the network provider, and only when neither has one asks the
 * first enabled provider for a single new fix.
 */
package com.bs.fdwm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position, once: the last known fix if there is one, else the next one the GPS or
 * network gives. Without the location permission nothing is reported.
 */
public class LocationUtils {

    public interface LocationCallback {
        void GetLocation(double lat, double lng);
    }

    @SuppressLint("MissingPermission")
    public static void getLocation(Context context, final LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // GPS is checked first, so its fix wins even when the network one is newer.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Disabled providers are skipped, since their last fix may be stale.
                Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                if (last != null) {
                    callback.GetLocation(last.getLatitude(), last.getLongitude());
                    return;
                }
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only the first enabled provider is asked; if neither is enabled, the callback is
                // never called.
                if (manager.isProviderEnabled(provider)) {
                    manager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            callback.GetLocation(location.getLatitude(), location.getLongitude());
                        }

                        @Override
                        public void onStatusChanged(String p, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String p) {
                        }

                        @Override
                        public void onProviderDisabled(String p) {
                        }
                    }, Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
    }
}
