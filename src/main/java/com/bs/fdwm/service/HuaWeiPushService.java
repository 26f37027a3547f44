/*
 * Stores the latest HMS push token in a static field, replacing it on every new token.
 */
package com.bs.fdwm.service;

import com.huawei.hms.push.HmsMessageService;

/**
 * Huawei push: keeps the latest push token, which the IM log-in hands on for offline pushes.
 */
public class HuaWeiPushService extends HmsMessageService {
    /**
     * "" until the first onNewToken in this process.
     */
    public static String TOKEN = "";

    @Override
    public void onNewToken(String token) {
        TOKEN = token;
    }
}
