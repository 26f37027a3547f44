package com.bs.fdwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import replacement.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs screens against the replacement server: one server on loopback, reset before each test,
 * with the app's requests pointed at it through "api.host".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ReplacementServer server;

    @Before
    public void resetServer() throws IOException {
        if (server == null) {
            server = new ReplacementServer();
            server.start();
        }
        server.reset();
        System.setProperty("api.host", server.baseUrl());
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view, then lets the requests it starts come back. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        awaitNetwork();
    }

    /** Runs the main looper until no request is in flight. */
    protected static void awaitNetwork() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() == 0) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("the server did not answer");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in as the app does, and returns the answer's code. */
    protected static String login(String username, String password) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + "/index.php/api/Mlogin/index")
                .post(new FormBody.Builder().add("username", username).add("password", password).build()).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return body.get("code").getAsString();
        }
    }
}
