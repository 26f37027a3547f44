// Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel.easypermissions): a dialog that says
// a permission was denied for good and offers to open the app's system settings page. Only the
// members this app calls, written from its callers.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        boolean zh = "zh".equals(activity.getResources().getConfiguration().locale.getLanguage());
        new AlertDialog.Builder(activity)
                .setTitle(zh ? "权限被拒绝" : "Permission denied")
                .setMessage(zh ? "此功能需要的权限已被拒绝,可在应用设置中开启。"
                        : "A permission this needs was denied. You can allow it in the app's settings.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
