/*
 * Opens one OkHttp WebSocket for the logged-in user when the service is created and turns each
 * message into EventBus events. Incoming text is decrypted on the socket's thread, then parsed and
 * dispatched on the main thread by handle. The same object subscribes to EventBus, so a
 * "close_websocket" event can close the socket from anywhere in the app. onDestroy unregisters and
 * closes whatever is still open.
 */
package com.bs.fdwm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bs.fdwm.BuildConfig;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.EventDelivery;
import com.bs.fdwm.utils.AesUtil;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.bean.UserBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps the notice socket open while the main screen is bound to it. Its messages are AES text
 * (AesUtil) of {main, sub, content}: 1/1 a new order (content.order_id), 2/1 the server asks for
 * the store's position, 2/2 a rider's position (content.lat, content.lng), 3/1 the account was
 * logged in elsewhere. Each becomes, on the main thread, the event the app's subscribers handle.
 * "close_websocket" closes it.
 */
public class DemoBackService extends Service {
    static final String AES_KEY = "YOUR_AES_KEY";
    static final String AES_IV = "0000000000000000";
    /**
     * Used to move message handling to the main thread, so events are posted from it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null when no user was logged in at creation or after close_websocket; both users of it check
     * for that.
     */
    private WebSocket webSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so close_websocket reaches this service even when no socket was
        // opened.
        EventBus.getDefault().register(this);
        UserBean user = BaseApp.getInstance().getUserBean();
        // Without a logged-in user no socket is opened and the service only listens for events.
        if (user != null && user.getData() != null) {
            Request request = new Request.Builder().url(BuildConfig.SOCKET_URL + "?uid=" + user.getData().getUid()).build();
            webSocket = OkGo.getInstance().getOkHttpClient().newWebSocket(request, new WebSocketListener() {
                @Override
                public void onMessage(WebSocket socket, String text) {
                    // decrypt returns null for text it cannot decrypt, and handle drops that.
                    String message = AesUtil.decrypt(AES_KEY, AES_IV, text);
                    // Posting from the main thread means subscribers with EventBus's default
                    // thread mode run on it and can touch views.
                    main.post(() -> handle(socket, message));
                }
            });
        }
    }

    private void handle(WebSocket socket, String message) {
        if (message == null) {
            return;
        }
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();
        // A missing or non-object content becomes an empty object, so kinds that read no content
        // fields still work.
        JsonObject content = json.has("content") && json.get("content").isJsonObject() ? json.getAsJsonObject("content") : new JsonObject();
        // E.g. main 2 and sub 2 give "2/2"; kinds not listed below are ignored.
        String kind = json.get("main").getAsString() + "/" + json.get("sub").getAsString();
        switch (kind) {
            case "1/1":
                EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                EventBus.getDefault().post(new EventDelivery(content.get("order_id").getAsString()));
                break;
            case "2/1":
                // The socket travels in the event, so the subscriber can answer on the same
                // connection.
                EventBus.getDefault().post(new EventBusModel("send_location_to_websocket", socket));
                break;
            case "2/2":
                EventBus.getDefault().post(new EventBusModel("get_server_location",
                        content.get("lat").getAsString(), content.get("lng").getAsString()));
                break;
            case "3/1":
                EventBus.getDefault().post(new EventBusModel("account_logout"));
                break;
        }
    }

    @Subscribe
    public void handleEventBus(EventBusModel eventBusModel) {
        // Other event codes are ignored, and a second close_websocket finds webSocket null and
        // does nothing.
        if ("close_websocket".equals(eventBusModel.getCode()) && webSocket != null) {
            webSocket.close(1000, "logout");
            // Nulled so that onDestroy does not close it a second time.
            webSocket = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // An empty Binder: binding only keeps the service running and offers no methods.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webSocket != null) {
            webSocket.close(1000, "closed");
        }
        super.onDestroy();
    }
}
