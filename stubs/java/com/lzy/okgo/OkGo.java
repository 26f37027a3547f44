// Stand-in for OkGo 3.x (com.lzy.okgo), which is not served: the request builders the app's
// OkGoUtils uses, run on the served OkHttp 3.12. Written from the app's callers.
// Setting: the system property "api.host" (for example http://127.0.0.1:8080) sends every
// request to that base, keeping path and query; unset, a request goes to its URL as written.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    /** Every call through this client, websockets included, goes to the "api.host" base when set. */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        okhttp3.Request request = chain.request();
        String host = System.getProperty("api.host");
        if (host == null || host.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl base = HttpUrl.get(host);
        // Only the base's scheme, host and port are used, so any path in api.host is dropped and
        // the request keeps its own path and query.
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }).build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
