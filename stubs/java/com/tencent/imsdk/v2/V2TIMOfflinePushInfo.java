// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    /**
     * Never set here, so getDesc gives null; the SDK class has setDesc.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }
}
