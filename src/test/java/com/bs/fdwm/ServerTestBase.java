/*
 * Base for the screen tests: it starts one local server on first use, resets it before each test,
 * points the app at it through the api.host system property and closes every screen the test
 * opened. Screens are built with Robolectric and kept in a list, so closeScreens can tear them
 * down in reverse order. The helpers act as a user would, typing, tapping, pulling a list and
 * picking photos, and after each action they call awaitNetwork, which turns the main looper until
 * OkGo's client has no call in flight, so a test's checks see the answers to the requests it
 * caused.
 */
package com.bs.fdwm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs screens against the replacement server: one server on loopback, reset before each test,
 * with the app's requests pointed at it through "api.host".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Static so it outlives a single test: started once, then only reset, and shared by every
     * subclass through this field.
     */
    protected static ReplacementServer server;

    @Before
    public void resetServer() throws IOException {
        // Started lazily by the first test, and later tests reuse the running server and its port.
        if (server == null) {
            server = new ReplacementServer();
            server.start();
        }
        // Reset every time so data changed by an earlier test is never seen.
        server.reset();
        // Set after the reset because offline may have left the property pointing at a dead port.
        System.setProperty("api.host", server.baseUrl());
    }

    /**
     * Controllers opened during one test, in opening order, and emptied after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen, kept to be closed after the test. */
    protected <T extends Activity> ActivityController<T> openController(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, resume and visible, and the intent's
        // class is overwritten, so callers pass only extras or a followed intent.
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        screens.add(controller);
        return controller;
    }

    /**
     * Returns the activity itself, while its controller stays in screens to be closed.
     */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return openController(screen, intent).get();
    }

    /** Closes every screen a test opened, so none of them hears the next test's events. */
    @After
    public void closeScreens() {
        // Reversed so a screen opened later, often one started from an earlier screen, is torn
        // down before the screen beneath it.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in that order, as the system ends
            // an activity.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Cuts the app off the server, as with no network: its requests fail until the next test. */
    protected static void offline() {
        // Nothing is expected to listen on port 1 of loopback, so requests fail instead of
        // reaching the server; the next resetServer restores the real host.
        System.setProperty("api.host", "http://127.0.0.1:1");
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

    /** Runs the main looper until no request is in flight (an open websocket is not one). */
    protected static void awaitNetwork() {
        // The dispatcher of OkGo's shared client sees every call the app makes through OkGo.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Ten seconds of wall time, not looper time, since server answers arrive on real threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs callbacks that are already posted, which may start new calls, so
            // the check comes after it.
            shadowOf(Looper.getMainLooper()).idle();
            if (idle(calls)) {
                // a call that ended after the idle may still have its answer queued
                shadowOf(Looper.getMainLooper()).idle();
                // Only two idle checks in a row, with a looper pass between them, count as
                // settled.
                if (idle(calls)) {
                    return;
                }
            }
            if (System.currentTimeMillis() > deadline) {
                fail("the server did not answer");
            }
            try {
                // A short real sleep lets the network threads progress before the next pass.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** No call running but the notice socket's, which stays open while the app holds it. */
    private static boolean idle(Dispatcher calls) {
        // An open websocket stays among the running calls, so it is recognised by its Upgrade
        // header and skipped; any other running call means not idle.
        for (okhttp3.Call call : calls.runningCalls()) {
            if (!"websocket".equals(call.request().header("Upgrade"))) {
                return false;
            }
        }
        return true;
    }

    /** The row view at a position of a list, laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        // A fixed frame of 1080 by 4000 pixels lays out enough rows for the position to have a
        // view holder; a position beyond what fits gets null and throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user scrolls to the end of a list on a short screen and pulls its refresh layout up. */
    protected static void pullUp(View refresh, RecyclerView list) {
        // Scrolling to the last row first puts the list at its end, so the upward drag pulls the
        // refresh layout instead of scrolling the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 300);
        // All events share one down time, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 280, 0));
        // Ten moves of 26 px take the finger from y 280 to 20, a pull of 260 px over 100 ms, and
        // the up event at 200 ms releases it.
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 280 - 26 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 20, 0));
        awaitNetwork();
    }

    protected static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Every text a view shows, its children's included. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither does anything beneath it, so text in
        // collapsed parts is never asserted by mistake.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Texts come depth first, a parent before its children, which tests rely on when they
        // index the list.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Each row is measured in turn through row, so every position must fit in the 4000 px
        // frame.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(texts(row(list, i)));
        }
        return texts;
    }

    protected static void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        awaitNetwork();
    }

    /** Clicks the button of the dialog on top that shows the text. */
    protected static void clickButton(String text) {
        // Searches the latest dialog's decor view depth first for an exact text match; if nothing
        // matches, nothing is clicked and no error is raised here.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        awaitNetwork();
    }

    protected static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // performClick is true only if a click listener ran, so a matching label without a
            // listener lets the search go on to its siblings.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static Dialog dialog() {
        // Robolectric's latest dialog even after it was dismissed, so tests can check isShowing on
        // it afterwards.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds, for work that ends on other threads. */
    protected static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        // Each pass also waits for requests, so a condition that depends on a server answer can be
        // met.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            awaitNetwork();
            // The deadline is checked after the pass, so a condition met on the last pass still
            // passes.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
        }
    }

    /** Opens the screen that the given screen started last, with its intent. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next started intent off the shadow's queue, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started a different activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The same intent, extras and all, is used, and open only sets its class.
        T next = open(screen, intent);
        awaitNetwork();
        return next;
    }

    /**
     * Taps the photo grid's "+" cell, picks the files in the photo picker it opens and submits: the
     * picker's answer, which the screen has been handed.
     */
    protected Intent pickInAlbum(Activity screen, BGASortableNinePhotoLayout grid, File... photos) {
        // The last child of the grid is the cell that opens the picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // Read from the queue of activities started for a result, which the grid's tap adds to.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        BGAPhotoPickerActivity album = open(BGAPhotoPickerActivity.class, pick);
        ListView albumList = album.getWindow().getDecorView().findViewWithTag("photo_picker_list");
        for (File photo : photos) {
            // Every adapter item is compared with the absolute path, so a file not listed is
            // silently left unpicked.
            for (int i = 0; i < albumList.getAdapter().getCount(); i++) {
                if (photo.getAbsolutePath().equals(albumList.getAdapter().getItem(i))) {
                    shadowOf(albumList).performItemClick(i);
                }
            }
        }
        // Submitting sets the picker's result intent, which is read back next.
        album.getWindow().getDecorView().findViewWithTag("photo_picker_submit").performClick();
        Intent picked = shadowOf(album).getResultIntent();
        // Hands RESULT_OK and the picked intent to the screen as the answer to the same pick
        // request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        return picked;
    }

    /** Logs in as the app does, and returns the answer's code. */
    protected static String login(String username, String password) throws IOException {
        // Posts the same form fields to the login path directly on OkGo's client, without any
        // screen.
        Request request = new Request.Builder().url(server.baseUrl() + "/index.php/api/Mlogin/index")
                .post(new FormBody.Builder().add("username", username).add("password", password).build()).build();
        // Runs synchronously on the test thread, and try-with-resources closes the response.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            // Only the code field of the JSON answer is read, and a body that is not JSON throws.
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return body.get("code").getAsString();
        }
    }
}
