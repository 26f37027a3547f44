// Stand-in for OkGo's request builder (see com.lzy.okgo.OkGo): tag, form params and execution
// on the shared OkHttpClient, with the callback's results posted to the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** The URL as written; OkGo's client sends it to the "api.host" base when that is set. */
    protected HttpUrl target() {
        return HttpUrl.get(url);
    }

    protected abstract okhttp3.Request build();

    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(build());
    }

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        getRawCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, -1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    T body = callback.convertResponse(raw);
                    // Here any code outside 2xx goes to onError, with its converted body. OkGo
                    // sends only 404 and codes of 500 or more to onError, and does not convert
                    // those. Other codes, such as 400 or 401, go to onSuccess there.
                    deliver(callback, new Response<>(body, raw.code(), null), raw.isSuccessful());
                } catch (Exception e) {
                    deliver(callback, new Response<T>(null, raw.code(), e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean ok) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
