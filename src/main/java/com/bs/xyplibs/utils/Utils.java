/*
 * Stateless helpers that either read something from the Context they are given (its locale or
 * package info) or act through it (start the dialer, recolour a view); nothing is kept between
 * calls.
 */
package com.bs.xyplibs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

public class Utils {

    /** The device's language tag, e.g. "zh-CN" or "en-US". */
    public static String getSystemLanguage(Context context) {
        // From API 24 the configuration holds a list of locales, and the first one is the one in
        // use; older versions only offer the single locale field.
        Locale locale = Build.VERSION.SDK_INT >= 24
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        // toLanguageTag joins language and region with a hyphen, whereas Locale.toString uses an
        // underscore ("zh_CN").
        return locale.toLanguageTag();
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL needs no call permission, because nothing is dialled until the user acts.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Fills the view's shape background with the colour, e.g. "#FF6600" (a plain colour when the
     * background is no shape). An empty colour keeps the background as it is.
     */
    public static void changeShapeBg(TextView view, String color) {
        // Returns before parseColor, which would throw on empty text.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        Drawable background = view.getBackground();
        // mutate gives this view its own copy of the drawable state, so other views built from the
        // same shape resource keep their colour.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(Color.parseColor(color));
        } else {
            // Replaces the whole background drawable; parseColor throws IllegalArgumentException
            // for text it cannot read.
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    /** The app's version name, e.g. "1.0"; "" if it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            // The exception is checked, so it must be caught even though the app is looking up its
            // own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
