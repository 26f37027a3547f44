// Plain stand-in for a service that cannot run here: OPPO/Heytap push (com.heytap.msp.push),
// which needs the OPPO push service. Written from the app's callers.
// This device has no OPPO push service, so isSupportPush() is false. Registration, if called,
// succeeds (code 0) with a local register id, made once per run; nothing is sent.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String REGISTER_ID = "local-oppo-" + UUID.randomUUID();

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, REGISTER_ID));
        }
    }

    public static void requestNotificationPermission() {
    }
}
