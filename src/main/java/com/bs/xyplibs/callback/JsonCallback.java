/*
 * Declares two abstract hooks: Success, which receives a raw OkHttp Response and may throw
 * IOException, and noNet.
 */
package com.bs.xyplibs.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class JsonCallback {
    public abstract void Success(Response response) throws IOException;
    public abstract void noNet();
}
