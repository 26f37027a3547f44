// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
// Keeps each chat's messages in memory, in the order they were sent or delivered; history pages
// come back newest first. Listeners hear delivered messages while a user is logged in.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<V2TIMMessage>> chats = new HashMap<>();
    private long nextId = 1;

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        message.groupAtUserList = atUserList;
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    /**
     * priority and onlineUserOnly are ignored here, so every message is stored in its chat; the
     * SDK neither stores nor pushes offline a message sent with onlineUserOnly.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        send(message, receiver, groupID, offlinePushInfo, callback);
    }

    void send(V2TIMMessage message, String receiver, String groupID, V2TIMOfflinePushInfo offlinePushInfo,
              V2TIMValueCallback<V2TIMMessage> callback) {
        if (!V2TIMManager.getInstance().isLoggedIn()) {
            error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (message == null || (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID))) {
            error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no message, receiver or group");
            return;
        }
        message.offlinePushInfo = offlinePushInfo;
        store(message, V2TIMManager.getInstance().getLoginUser(),
                TextUtils.isEmpty(groupID) ? receiver : null, TextUtils.isEmpty(groupID) ? null : groupID);
        V2TIMManager.post(() -> {
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    void deliver(V2TIMMessage message, String sender, String userID, String groupID) {
        store(message, sender, userID, groupID);
        V2TIMManager.post(() -> {
            if (!V2TIMManager.getInstance().isLoggedIn()) {
                return;
            }
            for (V2TIMAdvancedMsgListener listener : listeners) {
                listener.onRecvNewMessage(message);
            }
        });
    }

    private synchronized void store(V2TIMMessage message, String sender, String userID, String groupID) {
        message.msgID = String.valueOf(nextId++);
        message.timestamp = System.currentTimeMillis() / 1000;
        message.sender = sender;
        message.userID = userID;
        message.groupID = groupID;
        chat(userID != null ? "c2c_" + userID : "group_" + groupID).add(message);
    }

    private List<V2TIMMessage> chat(String key) {
        List<V2TIMMessage> list = chats.get(key);
        if (list == null) {
            list = new ArrayList<>();
            chats.put(key, list);
        }
        return list;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    /** Up to count messages older than lastMsg (the newest ones when it is null), newest first. */
    private void history(String key, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!V2TIMManager.getInstance().isLoggedIn()) {
            error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            List<V2TIMMessage> list = chat(key);
            int end = list.size();
            if (lastMsg != null) {
                end = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).msgID != null && list.get(i).msgID.equals(lastMsg.msgID)) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(list.get(i));
            }
        }
        V2TIMManager.post(() -> {
            if (callback != null) {
                callback.onSuccess(page);
            }
        });
    }

    /**
     * The chat id is ignored and no read state is kept here; the SDK reports the chat's messages
     * as read to its server.
     */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(callback);
    }

    private void markRead(V2TIMCallback callback) {
        V2TIMManager.post(() -> {
            if (callback == null) {
                return;
            }
            if (V2TIMManager.getInstance().isLoggedIn()) {
                callback.onSuccess();
            } else {
                callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    private static void error(V2TIMValueCallback<?> callback, int code, String desc) {
        V2TIMManager.post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }

    synchronized void reset() {
        listeners.clear();
        chats.clear();
    }
}
