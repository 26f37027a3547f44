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

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        boolean zh = "zh".equals(activity.getResources().getConfiguration().locale.getLanguage());
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(zh ? "权限被拒绝" : "Permission denied")
                .setMessage(builder.rationale != null ? builder.rationale : zh ? "此功能需要的权限已被拒绝,可在应用设置中开启。"
                        : "A permission this needs was denied. You can allow it in the app's settings.");
        // Settings open with startActivity, so no activity result comes back, unlike
        // EasyPermissions, which reports the return to onActivityResult with
        // AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE.
        Runnable openSettings = () -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        if (builder.positive != null) {
            dialog.setPositiveButton(builder.positive, (d, which) -> openSettings.run());
        } else {
            dialog.setPositiveButton(android.R.string.ok, (d, which) -> openSettings.run());
        }
        if (builder.negative != null) {
            dialog.setNegativeButton(builder.negative, null);
        } else {
            dialog.setNegativeButton(android.R.string.cancel, null);
        }
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private String rationale;
        private String positive;
        private String negative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negative = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
