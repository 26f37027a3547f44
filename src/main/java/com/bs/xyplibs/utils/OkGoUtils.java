/*
 * Thin wrappers around OkGo for the screens. The POST helpers put the sorted TreeMap into form
 * parameters, add files under a field name when given (which makes the body multipart), and hand
 * the String answer to the StringCallback. The tag lets a screen cancel its own requests.
 * getRequets works differently: it checks the network first, builds a GET, and enqueues OkHttp's
 * raw call itself, so none of OkGo's callback steps run.
 */
package com.bs.xyplibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bs.xyplibs.callback.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络请求: every call is a form POST except getRequets, a GET whose raw answer goes to a
 * JsonCallback on OkHttp's thread.
 */
public class OkGoUtils {

    public static void postRequest(Context context, String url, Object tag, TreeMap<String, String> maps, StringCallback callback) {
        // The tag groups requests so that the owner can cancel them through OkGo.
        OkGo.<String>post(url).tag(tag).params(maps).execute(callback);
    }

    public static void uploadFile(Context context, String url, Object tag, TreeMap<String, String> maps, File file, String key, StringCallback callback) {
        // The single file goes under the field key, next to the text parameters.
        OkGo.<String>post(url).tag(tag).params(maps).params(key, file).execute(callback);
    }

    public static void uploadFile(Context context, String url, Object tag, TreeMap<String, String> maps, List<File> files, String key, StringCallback callback) {
        // Every file in the list is sent under the same field key.
        OkGo.<String>post(url).tag(tag).params(maps).addFileParams(key, files).execute(callback);
    }

    public static void postJsObjct(Context context, String url, Object tag, TreeMap<String, String> maps, List<File> files, StringCallback callback) {
        // The same as the list upload, but with the field name fixed to files[].
        OkGo.<String>post(url).tag(tag).params(maps).addFileParams("files[]", files).execute(callback);
    }

    public static void postJsObjctHealth(Context context, String url, Object tag, TreeMap<String, String> maps, List<File> files, StringCallback callback) {
        // The same as postJsObjct, but the files go under images[].
        OkGo.<String>post(url).tag(tag).params(maps).addFileParams("images[]", files).execute(callback);
    }

    public static void getRequets(Context context, String url, TreeMap<String, Object> maps, final JsonCallback callback) {
        // With no network no request is made, and noNet runs at once on the caller's thread.
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.noNet();
            return;
        }
        GetRequest<String> request = OkGo.<String>get(url).tag(context);
        for (Map.Entry<String, Object> param : maps.entrySet()) {
            // Every value is sent in its String.valueOf form, so a null value becomes the text
            // "null"; the TreeMap keeps the keys sorted.
            request.params(param.getKey(), String.valueOf(param.getValue()));
        }
        // The raw OkHttp call is enqueued directly, so reading and parsing the response is left
        // entirely to the JsonCallback.
        request.getRawCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only failures are moved to the main thread, so noNet always runs on the main
                // thread, both here and in the early return above.
                new Handler(Looper.getMainLooper()).post(callback::noNet);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is neither read nor closed here; Success owns its body.
                callback.Success(response);
            }
        });
    }
}
