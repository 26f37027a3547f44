// Plain stand-in for a service that cannot run here: Xiaomi push (com.xiaomi.mipush.sdk), which
// needs Xiaomi's push service. Written from the app's callers.
// registerPush succeeds locally: a local register id, made once per run, is broadcast inside the
// app to its PushMessageReceiver (action PushMessageReceiver.ACTION_REGISTER_RESULT, which the
// receiver's manifest entry names). Nothing is sent.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    private static final String REG_ID = "local-mi-" + UUID.randomUUID();

    /**
     * The app id and key are not checked; any values give the same register id.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_REGISTER_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_REG_ID, REG_ID);
        context.sendBroadcast(intent);
    }
}
