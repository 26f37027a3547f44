// Plain stand-in for a service that cannot run here: Xiaomi push (com.xiaomi.mipush.sdk), which
// needs Xiaomi's push service. Written from the app's callers.
// The base of the app's push receiver. It hears MiPushClient.registerPush's local result
// (register it in the manifest with an intent-filter for ACTION_REGISTER_RESULT) and hands it to
// onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.sdk.REGISTER_RESULT";
    static final String EXTRA_REG_ID = "regId";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_RESULT.equals(intent.getAction())) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(0, intent.getStringExtra(EXTRA_REG_ID)));
        }
    }

    /**
     * Only the register result is handed on here; the SDK's receiver also hands on pass-through
     * messages, notification clicks and command results.
     */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
