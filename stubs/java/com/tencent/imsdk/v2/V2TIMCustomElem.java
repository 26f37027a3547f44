// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
// No custom messages are made here; the class exists for the app's reader of them.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private String description;

    /**
     * Always null in this stub, unlike Tencent IM, which gives the sender's description.
     */
    public String getDescription() {
        return description;
    }
}
