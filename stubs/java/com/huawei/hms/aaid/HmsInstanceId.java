// Plain stand-in for a service that cannot run here: Huawei HMS push (com.huawei.hms), which
// needs the HMS Core app on the phone. getToken hands out a local token, made once per run;
// nothing is sent. Written from the app's callers.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private static final String TOKEN = "local-hms-" + UUID.randomUUID();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String appId, String scope) throws ApiException {
        // appId and scope are ignored, and every call returns the same token.
        return TOKEN;
    }
}
