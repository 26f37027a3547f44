/*
 * Starts the replacement server on loopback and puts its base URL in the api.host system property
 * before the first screen is built. It then launches the launcher screen the way Android would.
 * Each screen that the current one starts is opened in turn, until a screen starts nothing or ten
 * screens have been opened. The last screen's non-blank texts are printed, and its window is drawn
 * into a 1080x1920 picture saved as target/start.png.
 */
package com.bs.fdwm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bs.fdwm.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import replacement.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; run it with -Dtest=Start): the replacement server on loopback, then MyApp
 * and the launcher SplashActivity as Android would, each screen a screen starts opened in turn.
 * Prints the screen that shows, with its visible texts, and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.start();
        System.setProperty("api.host", server.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The cap of ten stops a chain of screens that keep starting one another from looping
        // forever; the tenth screen is the one reported.
        for (int step = 0; step < 10; step++) {
            // The network is awaited before and after two seconds of main-looper time, so that
            // requests posted by delayed tasks are answered before the test checks for a next
            // screen.
            ServerTestBase.awaitNetwork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ServerTestBase.awaitNetwork();
            // This is null when the screen started nothing, which ends the chain.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The next screen's class is loaded from the intent's component name, and the same
            // intent is passed to it so it gets the extras it was started with.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : ServerTestBase.texts(root)) {
            if (!text.trim().isEmpty()) {
                System.out.println("  " + text);
            }
        }
        // The decor view is measured and laid out at exactly the bitmap's size, so drawing fills
        // the whole picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }
}
