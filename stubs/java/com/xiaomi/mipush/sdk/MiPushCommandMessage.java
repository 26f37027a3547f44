// Plain stand-in for a service that cannot run here: Xiaomi push (com.xiaomi.mipush.sdk), which
// needs Xiaomi's push service. Written from the app's callers.
// The result of a registration: code 0 and the register id as the one argument.
package com.xiaomi.mipush.sdk;

import java.util.Collections;
import java.util.List;

public class MiPushCommandMessage {
    private final long resultCode;
    private final List<String> commandArguments;

    MiPushCommandMessage(long resultCode, String regId) {
        this.resultCode = resultCode;
        this.commandArguments = Collections.singletonList(regId);
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
