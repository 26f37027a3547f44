/*
 * Stores the push register id in a static field when the registration result comes back. Only a
 * result code of 0 with at least one command argument counts; the first argument becomes mRegId.
 */
package com.bs.fdwm.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Xiaomi push: keeps the register id of a successful registration, which the IM log-in hands on
 * for offline pushes.
 */
public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * "" until a successful registration and kept only for the life of the process.
     */
    public static String mRegId = "";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        if (message.getResultCode() == 0 && arguments != null && !arguments.isEmpty()) {
            mRegId = arguments.get(0);
        }
    }
}
