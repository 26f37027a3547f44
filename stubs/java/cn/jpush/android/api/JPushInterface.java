// Plain stand-in for a service that cannot run here: JPush (cn.jpush.android.api), which needs
// JPush's servers. Setting an alias succeeds locally (code 0) and nothing is sent; no JPush
// notification is ever shown here, so there is none to clear. Written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {
    /**
     * Reports no result here, where JPush hands the outcome for this sequence to the app's
     * JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.gotResult(0, alias, Collections.<String>emptySet()));
        }
    }

    public static void clearAllNotifications(Context context) {
    }
}
