/*
 * Matches the device's maker and brand strings against the names each push service covers, and
 * checks whether the Google services package is installed.
 */
package com.bs.fdwm.utils;

import android.os.Build;

import com.bs.fdwm.MyApp;
import com.bs.xyplibs.utils.PackageUtils;

/**
 * Which phone maker's push service and maps the device has.
 */
public class BrandUtils {

    private static boolean isBrand(String... names) {
        for (String name : names) {
            // Each name is compared, ignoring case, with both MANUFACTURER and BRAND, so a device
            // reporting BRAND "HONOR" counts as Huawei.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei", "honor");
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }

    /** Whether Google Play services are installed. */
    public static boolean isGoogleServiceSupport() {
        // Checks only that the package is installed, through PackageUtils.
        return PackageUtils.isAvilible(MyApp.getInstance(), "com.google.android.gms");
    }
}
