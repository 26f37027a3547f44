// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
// A message as the in-process stand-in keeps it: made by V2TIMMessageManager, completed
// (sender, chat, time, id) when it is sent or delivered.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    String msgID;
    long timestamp;
    String sender;
    String nickName;
    String userID;
    String groupID;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMImageElem imageElem;
    V2TIMCustomElem customElem;
    V2TIMOfflinePushInfo offlinePushInfo;
    List<String> groupAtUserList;

    V2TIMMessage() {
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Always null here, as nothing sets it; the SDK gives the sender's nickname.
     */
    public String getNickName() {
        return nickName;
    }

    /** The other user of a one-to-one chat; null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message; null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    /** The users a group text message mentions; null for a message made without mentions. */
    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }
}
