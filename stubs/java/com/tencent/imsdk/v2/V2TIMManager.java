// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
// In-process: log-in keeps the user id and signature the app got from its IM host; sending
// stores the message in its chat and calls back success; a chat's history returns what was sent
// or delivered in it; listeners hear messages that arrive. Callbacks are posted to the main
// looper, as the SDK calls back on the main thread (a test idles the main looper).
// For tests (the other side of a chat is not here): deliverC2CTextMessage and
// deliverGroupTextMessage bring in a message from another user; reset() forgets everything.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Error code of a call that needs a logged-in user. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    /** Error code of a call with missing arguments. */
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser;
    private String loginUserSig;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                }
            });
            return;
        }
        // Any non-empty signature is accepted here and the log-in always succeeds, unlike the SDK,
        // which checks the signature on its server and fails the log-in when it does not match.
        loginStatus = V2TIM_STATUS_LOGINING;
        post(() -> {
            loginUser = userID;
            loginUserSig = userSig;
            loginStatus = V2TIM_STATUS_LOGINED;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = null;
        loginUserSig = null;
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /** The logged-in user id; an empty string while no user is logged in. */
    public String getLoginUser() {
        return loginStatus == V2TIM_STATUS_LOGINED ? loginUser : "";
    }

    /** For tests: the signature of the current log-in; null while no user is logged in. */
    public String getLoginUserSig() {
        return loginStatus == V2TIM_STATUS_LOGINED ? loginUserSig : null;
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        MESSAGE_MANAGER.send(MESSAGE_MANAGER.createTextMessage(text), userID, null, null, callback);
    }

    /**
     * priority is ignored here; the SDK uses it to rank group messages.
     */
    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        MESSAGE_MANAGER.send(MESSAGE_MANAGER.createTextMessage(text), null, groupID, null, callback);
    }

    /** For tests: user {@code sender} sends {@code text} to the logged-in user. */
    public V2TIMMessage deliverC2CTextMessage(String sender, String text) {
        V2TIMMessage message = MESSAGE_MANAGER.createTextMessage(text);
        MESSAGE_MANAGER.deliver(message, sender, sender, null);
        return message;
    }

    /** For tests: user {@code sender} sends {@code text} to group {@code groupID}. */
    public V2TIMMessage deliverGroupTextMessage(String groupID, String sender, String text) {
        V2TIMMessage message = MESSAGE_MANAGER.createTextMessage(text);
        MESSAGE_MANAGER.deliver(message, sender, null, groupID);
        return message;
    }

    /** For tests: logs out, and forgets every chat and listener. */
    public void reset() {
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = null;
        loginUserSig = null;
        MESSAGE_MANAGER.reset();
    }

    boolean isLoggedIn() {
        return loginStatus == V2TIM_STATUS_LOGINED;
    }
}
