// Plain stand-in for a service that cannot run here: vivo push (com.vivo.push), which needs the
// vivo push system service. Written from the app's callers.
// Registration succeeds (code 0) with a local token, made once per run; nothing is sent.
package com.vivo.push.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();
    private static final String TOKEN = "local-vivo-" + UUID.randomUUID();

    private VUpsManager() {
    }

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The app id, key and secret are not checked here; any values get the same token.
     */
    public void registerToken(Context context, String appId, String appKey, String appSecret,
                              UPSRegisterCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new TokenResult(0, TOKEN)));
        }
    }
}
