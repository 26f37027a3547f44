// Plain stand-in for a service that cannot run here: vivo push (com.vivo.push), which needs the
// vivo push system service. Written from the app's callers.
// Initialising and turning push on succeed locally (state 0); nothing is sent.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Does nothing and never throws here, unlike the vivo client, which checks the app's push
     * setup.
     */
    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
        }
    }
}
