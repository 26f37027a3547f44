// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
// Registered listeners hear the messages that arrive for the logged-in user (see
// V2TIMManager.deliverC2CTextMessage / deliverGroupTextMessage), not the ones it sends.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
