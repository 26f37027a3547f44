/*
 * Holds unrelated static helpers: storage path, density conversion, version code, an update
 * dialog, notification settings and the notification sound. Each method works on its own, using
 * only the Context or Activity it is given.
 */
package com.bs.fdwm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.bs.fdwm.R;
import com.bs.xyplibs.alertview.AlertView;

import java.io.File;

/**
 * App-wide helpers.
 */
public class CommentUtil {

    /** The app's own external files folder, or its internal one when there is no external storage. */
    public static File getAppRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available, so the internal
        // folder is used instead.
        return dir != null ? dir : context.getFilesDir();
    }

    public static int dip2px(Context context, float dp) {
        // Kept here so callers can reach DensityUtil's rounding through this class.
        return DensityUtil.dip2px(context, dp);
    }

    /** The app's version code; 0 if it cannot be read. */
    public static int getLocalVersion(Context context) {
        try {
            // Reads the installed package's own versionCode, to compare with the server's latest
            // version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Offers a newer version: confirm opens its download address. A forced update has no cancel
     * and cannot be dismissed.
     */
    public static void updateVersion(final Activity activity, String appName, String content, final String url, boolean isForce) {
        // A null cancel text gives the dialog no cancel button, so a forced update offers only
        // confirm.
        AlertView alertView = new AlertView(appName, content, isForce ? null : activity.getString(R.string.cancel),
                null, new String[]{activity.getString(R.string.confirm)}, activity, AlertView.Style.Alert, (o, position) -> {
            // Position 0 is the only entry of the buttons array, confirm; any other position does
            // nothing.
            if (position == 0) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        // Not cancelable when forced, so back or a tap outside cannot close the dialog.
        alertView.setCancelable(!isForce);
        alertView.show();
    }

    public static boolean isNotificationEnabled(Context context) {
        // False when the user has switched off notifications for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system settings where the app's notifications are switched on. */
    public static void requestNotificationPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /** Plays the device's notification sound. */
    public static void playdefaultMedia(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        // getRingtone can give null, for example when the sound cannot be opened; then nothing
        // plays.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
