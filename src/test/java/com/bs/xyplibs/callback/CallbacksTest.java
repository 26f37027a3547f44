/*
 * Feeds a 200 answer whose body is an HTML error page into each of the app's four string
 * callbacks. Every callback's Success override records its name when it is reached, and the test
 * needs the record to stay empty, so no callback treats that page as a success. The noNet
 * overrides are left empty because the test checks only the success branch.
 */
package com.bs.xyplibs.callback;

import android.app.Activity;

import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The answer callbacks that every request of the app goes through. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {

    @Test
    public void anErrorPageAnsweredWith200ReachesNoBranch() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The 200 status comes with an HTML page instead of the app's usual answer, and the
        // headers are null.
        Response<String> page = new Response<>("<html><body>502 Bad Gateway</body></html>", 200, null);
        final List<String> reached = new ArrayList<>();
        new StringCallback(screen) {
            @Override
            public void Success(Response<String> response) {
                reached.add("StringCallback");
            }

            @Override
            public void noNet() {
            }
        }.onSuccess(page);
        new StringDialogCallback(screen) {
            @Override
            public void Success(Response<String> response) {
                reached.add("StringDialogCallback");
            }

            @Override
            public void noNet() {
            }
        }.onSuccess(page);
        new MyStringCallback(screen) {
            @Override
            public void Success(Response<String> response) {
                reached.add("MyStringCallback");
            }

            @Override
            public void noNet() {
            }
        }.onSuccess(page);
        new MyStringDialogCallback(screen) {
            @Override
            public void Success(Response<String> response) {
                reached.add("MyStringDialogCallback");
            }

            @Override
            public void noNet() {
            }
        }.onSuccess(page);
        // An empty list means none of the four Success overrides ran.
        assertEquals(new ArrayList<String>(), reached);
    }
}
