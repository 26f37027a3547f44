// Plain stand-in for a service that cannot run here: OPPO/Heytap push (com.heytap.msp.push),
// which needs the OPPO push service. Written from the app's callers.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
