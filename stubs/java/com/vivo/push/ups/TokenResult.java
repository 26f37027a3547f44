// Plain stand-in for a service that cannot run here: vivo push (com.vivo.push), which needs the
// vivo push system service. Written from the app's callers.
package com.vivo.push.ups;

public class TokenResult {
    private final int returnCode;
    private final String token;

    TokenResult(int returnCode, String token) {
        this.returnCode = returnCode;
        this.token = token;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getToken() {
        return token;
    }
}
