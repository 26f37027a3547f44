/*
 * Drives the app's screens under Robolectric against the replacement server that the base class
 * holds in `server`, and checks what each screen shows or starts and what the server then stores.
 * A test launches the app, logs in or opens a screen directly, then selects tabs and clicks views.
 * Each started screen is opened through `next`, which consumes the intent the previous screen
 * queued and records the main screen in `main`. `MainRoutes` objects are built fresh on every
 * call, so everything they read or change (public parameters, operate settings, version, socket
 * state, pushed notices) lives in the server. Setup and teardown together bracket the real
 * background service that the main screen binds, and the socket it opens.
 */
package com.bs.fdwm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bs.fdwm.activity.BusizTimeSettingActivity;
import com.bs.fdwm.activity.ChooseLanguageActivity;
import com.bs.fdwm.activity.CodSettingActivity;
import com.bs.fdwm.activity.CommodityActivity;
import com.bs.fdwm.activity.EvaluationActivity;
import com.bs.fdwm.activity.FinancialCenterActivity;
import com.bs.fdwm.activity.LoginActivity;
import com.bs.fdwm.activity.LoginAuthActivity;
import com.bs.fdwm.activity.OperatingDataActivity;
import com.bs.fdwm.activity.SafeCenterActivity;
import com.bs.fdwm.activity.SmsLoginActivity;
import com.bs.fdwm.activity.SplashActivity;
import com.bs.fdwm.activity.StoreEventsActivity;
import com.bs.fdwm.activity.WebViewActivity;
import com.bs.fdwm.activity.operation.CustomerPickUpSettingActivity;
import com.bs.fdwm.fragment.TabHomeFragment;
import com.bs.fdwm.fragment.TabMessageFragment;
import com.bs.fdwm.fragment.TabMineFragment;
import com.bs.fdwm.fragment.TabOperationFragment;
import com.bs.fdwm.fragment.TabOrderFragment;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.utils.SPUtils;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ch.ielse.view.SwitchView;
import replacement.MainRoutes;
import replacement.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the log-in screens, the main screen with its tabs (opening and closing the store, the
 * operating agreement, the mine tab's switches and receipt copies, the dashboard, the printer) and
 * the notice socket, against the replacement server. (The Messages tab's unread badge: MessageJobsTest.)
 */
public class MainJobsTest extends ServerTestBase {
    /**
     * The number the device verification screen is expected to show for the seeded account, and
     * the key under which `server.smsCode` returns the code the server sent.
     */
    private static final String MOBILE = "13800138000";
    /**
     * Child positions in the bottom tab layout; they match the page list in `tab`, so 2 selects
     * TabOperationFragment and 4 selects TabMineFragment.
     */
    private static final int OPERATION = 2, MINE = 4;

    /**
     * Set by `next` whenever MainActivity opens, so it holds the last main screen opened; the
     * store-closing test drives its lifecycle through this controller.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // The IM manager is a process-wide singleton, so its login status is cleared here;
        // otherwise the log-out test's status check could see state left by an earlier test.
        V2TIMManager.getInstance().reset();
        // MainActivity binds DemoBackService: let the binding create and run it, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * The order matters: screens close first so the main screen unbinds the service, the looper
     * runs that unbinding, the server must see the socket close, and only then is the property
     * cleared.
     */
    @After
    public void closeScreensAndService() {
        // the main screen unbinds DemoBackService when it is destroyed: the service closes its socket
        closeScreens();
        // Runs the destroy and unbind work that closing the screens queued on the main thread;
        // without it the socket would not start closing.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the server sees the socket closed, so the next test's socket checks cannot
        // see this test's connection.
        until(() -> !notices().isSocketOpen());
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Opens a screen with the intent it was started with, and keeps it to close after the test. */
    private <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = openController(screen, intent);
        // Requests the screen sent while being created finish before the caller reads the screen.
        awaitNetwork();
        return controller;
    }

    /** Opens the screen that the given screen started last. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so a second call
        // returns the start after it; a screen that started nothing gives null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the screen started something other than the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = show(screen, intent);
        // Keeping the controller lets the store-closing test pause and resume the main screen
        // later.
        if (screen == MainActivity.class) {
            main = (ActivityController<MainActivity>) controller;
        }
        return controller.get();
    }

    /** The launcher screen, and the screen it moves on to once its delay is over. */
    private Activity launch() {
        // The same action and category the launcher sends.
        SplashActivity splash = show(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // Advances the main looper's clock by 1.5 s so the splash's delayed start runs; a delay
        // longer than that leaves no started intent and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Peeked rather than taken, so `next` can still consume the same intent and assert its
        // class.
        Intent intent = shadowOf(splash).peekNextStartedActivity();
        // Any target other than MainActivity is taken as LoginActivity; `next` then fails if it is
        // neither.
        Class<? extends Activity> screen = intent.getComponent().getClassName().equals(MainActivity.class.getName())
                ? MainActivity.class : LoginActivity.class;
        return next(splash, screen);
    }

    /**
     * Fills both fields and submits; it does not tick the agreement box, so callers that need the
     * log-in to go through click `iv_check` first.
     */
    private static void logIn(LoginActivity screen, String password) {
        type(screen, R.id.username, "merchant01");
        type(screen, R.id.password, password);
        click(screen, R.id.btn_login);
    }

    /** Starts the app and logs in with the seeded account: the main screen. */
    private MainActivity logIn() {
        // The cast throws when the start lands on the main screen, so this needs a state with no
        // logged-in user.
        LoginActivity login = (LoginActivity) launch();
        // Ticks the agreement; without it the log-in only shows a dialog asking to review the
        // agreement and starts nothing.
        click(login, R.id.iv_check);
        logIn(login, "Open123456");
        return next(login, MainActivity.class);
    }

    /** Selects a bottom tab as the user does, and answers its page. */
    private static View tab(MainActivity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(index).performClick();
        // Selecting a tab makes its page load from the server; waiting lets that data arrive
        // before the page is read.
        awaitNetwork();
        // Indexes follow the tab layout's order; an index past 4 throws.
        Class<?> page = List.of(TabHomeFragment.class, TabOrderFragment.class, TabOperationFragment.class,
                TabMessageFragment.class, TabMineFragment.class).get(index);
        // The first attached fragment of the page's class is returned, so an index selects a page
        // by type rather than by position in the manager.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached when selecting the tab did not attach its page.
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /** Another tab and back: the page loads again. */
    private static View reload(MainActivity screen, int index) {
        // Moving away and back makes the page fetch again, so a value the server stored can be
        // checked as the page reads it. With index 0 it selects the home tab twice, with no other
        // tab in between.
        tab(screen, 0);
        return tab(screen, index);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * `isOpened` is true when the switch shows as on.
     */
    private static boolean opened(View page, int id) {
        return ((SwitchView) page.findViewById(id)).isOpened();
    }

    /**
     * Reads a field of the seeded account as the server currently holds it; a missing field gives
     * null and the call throws.
     */
    private static String profile(String field) {
        return server.profile().get(field).getAsString();
    }

    private static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Whether a dialog on the screen shows the text. */
    private static boolean dialogShows(String text) {
        // Every dialog is checked because more than one may be open, for instance the version
        // dialog together with a notice dialog; `isShowing` leaves out dialogs that have since
        // been dismissed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && texts(shown.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new object on each call, yet values set through one are read through the next, since they
     * are kept in `server`.
     */
    private static MainRoutes notices() {
        return new MainRoutes(server);
    }

    @Test
    public void startLoadsTheGlobalParametersAndOpensLogIn() {
        // Set before the start, so the parameters that the start loads carry this address.
        notices().publicParams().addProperty("user_protocol", server.url("/protocol.html"));
        Activity screen = launch();

        // The loaded parameters are kept on the application object, where later screens read them.
        assertEquals(server.url("/protocol.html"), MyApp.getInstance().getGloableBean().getData().getUser_protocol());
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.login)));
    }

    @Test
    public void protocolAndJoinPagesOpenTheLoadedAddresses() {
        // without the global parameters (the start has not loaded them) the links do nothing
        LoginActivity early = show(LoginActivity.class, new Intent()).get();
        // The login screen is opened directly, so the start never loaded the parameters and the
        // protocol link has no address to open.
        click(early, R.id.bt_xy);
        assertNull(shadowOf(early).getNextStartedActivity());

        LoginActivity screen = (LoginActivity) launch();
        click(screen, R.id.bt_xy);
        WebViewActivity protocol = next(screen, WebViewActivity.class);
        // The address the server hands out, read back from the same parameters the start loaded.
        String protocolUrl = notices().publicParams().get("user_protocol").getAsString();
        // The WebView's shadow records the last address it was asked to load.
        assertEquals(protocolUrl, shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(screen.getString(R.string.user_protocol), text(protocol.getWindow().getDecorView(), R.id.base_title_tv));

        click(screen, R.id.bt_ask_join_in);
        WebViewActivity join = next(screen, WebViewActivity.class);
        assertEquals(notices().publicParams().get("jointakeout_url").getAsString(),
                shadowOf((WebView) join.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(screen.getString(R.string.ask_join_in), text(join.getWindow().getDecorView(), R.id.base_title_tv));
    }

    @Test
    public void logInOpensTheMainScreenAndNeedsTheAgreementAndThePassword() {
        LoginActivity screen = (LoginActivity) launch();
        // The agreement box is not ticked yet, so this shows the review dialog and starts nothing.
        logIn(screen, "Open123456");
        assertTrue(dialogTexts().contains(screen.getString(R.string.review_the_agreement)));
        dialog().dismiss();
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.iv_check);
        // An empty password is refused by the server with its wrong-account-or-password message,
        // and no user is stored.
        logIn(screen, "");
        assertEquals("账号或密码错误", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(BaseApp.getInstance().getUserBean());

        logIn(screen, "Open123456");
        // A successful log-in finishes the login screen as it starts the main one.
        assertTrue(screen.isFinishing());
        MainActivity home = next(screen, MainActivity.class);
        assertEquals("10001", BaseApp.getInstance().getUserBean().getData().getUid());
        // The account name is saved locally; after a log-out the login screen shows it again.
        assertEquals("merchant01", SPUtils.getInstance().getLoginAccount());
        List<String> tabs = texts(home.findViewById(R.id.tabLayout));
        // All five bottom tab titles must appear in the tab layout.
        for (int title : new int[]{R.string.tabone_text, R.string.tabtwo_text, R.string.tabthress_text, R.string.tab_message_text, R.string.tabfour_text}) {
            assertTrue(tabs.contains(home.getString(title)));
        }
    }

    @Test
    public void newDeviceIsVerifiedWithTheSmsCode() {
        // With `device_auth` set to "1" the log-in goes to the verification screen, and no user is
        // stored until the code is accepted.
        server.profile().addProperty("device_auth", "1");
        LoginActivity login = (LoginActivity) launch();
        click(login, R.id.iv_check);
        logIn(login, "Open123456");
        LoginAuthActivity screen = next(login, LoginAuthActivity.class);
        assertEquals(MOBILE, text(screen.getWindow().getDecorView(), R.id.tv_mobile));
        assertNull(BaseApp.getInstance().getUserBean());

        click(screen, R.id.btn_login_auth);
        // An empty code is refused locally with `sms_not_null`.
        assertEquals(screen.getString(R.string.sms_not_null), toast());
        // Reaching the verification screen made the server send a code to the number.
        String code = server.smsCode(MOBILE);
        // A code sure to be wrong: "111111" when the real one is "000000", otherwise "000000".
        type(screen, R.id.smscode_line_view, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.btn_login_auth);
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.smscode_line_view, code);
        click(screen, R.id.btn_login_auth);
        // Both the verification screen and the login screen underneath it finish once the code is
        // accepted.
        assertTrue(screen.isFinishing());
        assertTrue(login.isFinishing());
        next(screen, MainActivity.class);
        assertEquals("10001", BaseApp.getInstance().getUserBean().getData().getUid());
    }

    @Test
    public void smsLogInOpensTheMainScreen() {
        SmsLoginActivity screen = show(SmsLoginActivity.class, new Intent()).get();
        // Without a number the screen shows `input_mobile`, and the server records no code for the
        // number.
        click(screen, R.id.tv_get_sms_code);
        assertEquals(screen.getString(R.string.input_mobile), toast());
        assertNull(server.smsCode(MOBILE));

        type(screen, R.id.et_phone, MOBILE);
        click(screen, R.id.tv_get_sms_code);
        assertEquals(screen.getString(R.string.get_sms_success), toast());
        // The code the server generated for this number when it was asked.
        type(screen, R.id.et_sms_code, server.smsCode(MOBILE));
        click(screen, R.id.btn_login);
        next(screen, MainActivity.class);
        assertEquals("10001", BaseApp.getInstance().getUserBean().getData().getUid());
    }

    @Test
    public void deviceVerificationIsSwitchedOnFromTheMineTab() {
        MainActivity screen = logIn();
        View mine = tab(screen, MINE);
        assertFalse(opened(mine, R.id.switchview_device));

        // Turning the switch on is sent to the server, which stores `device_auth` as "1".
        clickIn(mine, R.id.switchview_device);
        assertEquals("1", profile("device_auth"));
        // Reloading proves the page reads the switch back from the server rather than keeping its
        // own state.
        mine = reload(screen, MINE);
        assertTrue(opened(mine, R.id.switchview_device));
        // The safe center screen reads the same server value and shows the switch on as well.
        clickIn(mine, R.id.ll_safe_center);
        SafeCenterActivity safeCenter = next(screen, SafeCenterActivity.class);
        assertTrue(((SwitchView) safeCenter.findViewById(R.id.switchview_device)).isOpened());
    }

    @Test
    public void logOutReturnsToLogInAndARestartShowsLogIn() {
        MainActivity screen = logIn();
        // Waiting for the socket to open first makes the later check show that logging out closed
        // it, not that it never opened.
        until(() -> notices().isSocketOpen());
        View mine = tab(screen, MINE);
        clickIn(mine, R.id.bt_logout);
        // Logging out asks first, in a dialog with the `sftcdqzh` text.
        assertTrue(dialogTexts().contains(screen.getString(R.string.sftcdqzh)));
        clickButton(screen.getString(R.string.confirm));

        assertTrue(screen.isFinishing());
        assertNull(BaseApp.getInstance().getUserBean());
        // Logging out also ends the IM session.
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        until(() -> !notices().isSocketOpen());
        LoginActivity login = next(screen, LoginActivity.class);
        // The saved account name is filled in on the login screen.
        assertEquals("merchant01", text(login.getWindow().getDecorView(), R.id.username));

        // With the user cleared, a new start lands on the login screen.
        assertEquals(LoginActivity.class, launch().getClass());
    }

    /** Whether the screen's last start clears the task; Android does so only for a new task. */
    private static boolean clearsTheTask(Activity from) {
        // Peeked, so `next` can still take the same intent afterwards.
        int flags = shadowOf(from).peekNextStartedActivity().getFlags();
        // Both flags must be set: FLAG_ACTIVITY_CLEAR_TASK alone does not clear the task.
        return (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
    }

    /** A string as the app's Chinese resources have it. */
    private static String chinese(int id) {
        // A copy of the current configuration with the locale changed; the context built from it
        // resolves strings in Chinese whatever the current locale is.
        Configuration configuration = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        return RuntimeEnvironment.getApplication().createConfigurationContext(configuration).getString(id);
    }

    @Test
    public void switchingLanguageShowsTheOtherLanguage() {
        MainActivity screen = logIn();
        clickIn(tab(screen, MINE), R.id.ll_choose_language);
        ChooseLanguageActivity languages = next(screen, ChooseLanguageActivity.class);
        // The first language row chooses Chinese and saves "zh".
        click(languages, R.id.ll_language1);
        assertEquals("zh", SPUtils.getInstance().getLang());

        // The language screen restarts the app through the splash on a cleared task, and the
        // splash clears it again when it opens the main screen.
        assertTrue(clearsTheTask(languages));
        SplashActivity splash = next(languages, SplashActivity.class);
        // The same 1.5 s wait as in `launch` lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(clearsTheTask(splash));
        MainActivity again = next(splash, MainActivity.class);
        assertTrue(texts(again.findViewById(R.id.tabLayout)).contains(chinese(R.string.tabfour_text)));

        // a restart: the device's language again, until the app starts and applies the saved one
        RuntimeEnvironment.setQualifiers("en-rUS");
        // Running the application's start again applies the saved language; the user is still
        // logged in, so `launch` reaches the main screen.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity restarted = (MainActivity) launch();
        assertTrue(texts(restarted.findViewById(R.id.tabLayout)).contains(chinese(R.string.tabfour_text)));
    }

    @Test
    public void versionIsCheckedAtStartAndFromTheMineTab() {
        // The server's live version object: changes made to it are what later version checks
        // receive.
        JsonObject version = notices().version();
        String content = version.get("update_content").getAsString();
        MainActivity screen = logIn();
        // With the seeded version code neither the start nor the mine tab offers an update.
        assertFalse(dialogShows(content));
        clickIn(tab(screen, MINE), R.id.tv_version);
        assertEquals(screen.getString(R.string.last_version), toast());

        // Raising the code to "2" makes the next check offer the update, whose dialog shows the
        // update content.
        version.addProperty("version_code", "2");
        clickIn(tab(screen, MINE), R.id.tv_version);
        assertTrue(dialogShows(content));
        clickButton(screen.getString(R.string.confirm));
        // Confirming opens the download address in a viewer through ACTION_VIEW.
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(version.get("url").getAsString(), download.getDataString());

        // the next start offers it by itself
        launch();
        assertTrue(dialogShows(content));
    }

    @Test
    public void storeIsClosedFromTheOperationTabAndNotReopenedWithoutTheAgreement() {
        MainActivity screen = logIn();
        View operation = tab(screen, OPERATION);
        // The operation page shows whether the store is open on the `svb` view.
        assertEquals(screen.getString(R.string.business_open), text(operation, R.id.svb));

        clickIn(operation, R.id.svb);
        BusizTimeSettingActivity settings = next(screen, BusizTimeSettingActivity.class);
        // Closing the store asks for confirmation; after it the server holds `status` as "2".
        click(settings, R.id.svb);
        clickButton(screen.getString(R.string.confirm));
        assertEquals("2", profile("status"));
        click(settings, R.id.base_back_tv);
        assertTrue(settings.isFinishing());
        // The operation page does not change while the settings screen is on top; driving the main
        // screen back through its lifecycle makes the page fetch the new status.
        main.pause().stop().restart().start().resume();
        awaitNetwork();
        // The same page view is read, now showing the store as closed.
        assertEquals(screen.getString(R.string.business_close), text(operation, R.id.svb));

        // With `is_agreement` at "2" the settings screen refuses to reopen the store, shows a
        // toast asking to accept the merchant operating agreement first, and the status stays "2".
        server.profile().addProperty("is_agreement", "2");
        clickIn(operation, R.id.svb);
        settings = next(screen, BusizTimeSettingActivity.class);
        click(settings, R.id.svb);
        assertEquals("请先同意商家经营协议", toast());
        assertEquals("2", profile("status"));
    }

    @Test
    public void operatingAgreementIsWithdrawnAndAcceptedAgain() {
        MainActivity screen = logIn();
        View operation = tab(screen, OPERATION);
        // The agreement box starts ticked for the seeded account.
        CheckBox agreement = operation.findViewById(R.id.checkbox);
        assertTrue(agreement.isChecked());
        clickIn(operation, R.id.tv_agreement);
        Intent page = shadowOf(screen).getNextStartedActivity();
        // The agreement link opens a screen with the address from the operate settings in its
        // `url` extra.
        assertEquals(notices().operateSettings().get("agreement_url").getAsString(), page.getStringExtra("url"));

        // Unticking withdraws the agreement: the server stores "2" and the page shows the store as
        // closed at once.
        clickIn(operation, R.id.checkbox);
        assertEquals("2", profile("is_agreement"));
        assertEquals(screen.getString(R.string.business_close), text(operation, R.id.svb));
        operation = reload(screen, OPERATION);
        assertFalse(((CheckBox) operation.findViewById(R.id.checkbox)).isChecked());

        // Ticking again stores "1" and shows the store as open.
        clickIn(operation, R.id.checkbox);
        assertEquals("1", profile("is_agreement"));
        assertEquals(screen.getString(R.string.business_open), text(operation, R.id.svb));
    }

    @Test
    public void mineTabSwitchesAreKeptByTheServer() {
        MainActivity screen = logIn();
        View mine = tab(screen, MINE);
        // The seeded state: auto receive off, order reminder on, delivery switch on.
        assertFalse(opened(mine, R.id.svb));
        assertTrue(opened(mine, R.id.svb_ddtx));
        assertTrue(opened(mine, R.id.switchview_merchant));

        // Each click flips a switch and sends it: `auto_receive` goes to "1", `order_remind` and
        // `is_delivery` to "2", so "1" means on and "2" off.
        clickIn(mine, R.id.svb);
        clickIn(mine, R.id.svb_ddtx);
        clickIn(mine, R.id.switchview_merchant);
        assertEquals("1", profile("auto_receive"));
        assertEquals("2", profile("order_remind"));
        assertEquals("2", profile("is_delivery"));
        assertTrue(opened(mine, R.id.svb));
        assertFalse(opened(mine, R.id.svb_ddtx));

        // After a reload the page shows the switches as the server stored them.
        mine = reload(screen, MINE);
        assertTrue(opened(mine, R.id.svb));
        assertFalse(opened(mine, R.id.svb_ddtx));
        assertFalse(opened(mine, R.id.switchview_merchant));

        // without the network the switch stays as the server has it
        offline();
        clickIn(mine, R.id.svb);
        assertTrue(opened(mine, R.id.svb));
        assertEquals("1", profile("auto_receive"));
    }

    @Test
    public void printCopiesArePickedAndKept() {
        MainActivity screen = logIn();
        View mine = tab(screen, MINE);
        // The seeded account prints one copy per receipt.
        assertEquals("1张", text(mine, R.id.tv_printing));

        clickIn(mine, R.id.layout_printing);
        View picker = dialog().getWindow().getDecorView();
        ((WheelView) picker.findViewWithTag("options_picker_wheel")).setCurrentItem(2);
        picker.findViewWithTag("options_picker_submit").performClick();
        // Submitting sends the count to the server, and the wait lets it arrive before it is read.
        awaitNetwork();
        assertEquals("3", profile("print_count"));
        mine = reload(screen, MINE);
        assertEquals("3张", text(mine, R.id.tv_printing));
    }

    @Test
    public void dashboardShowsTodayAndItsMenuOpensEachFeature() {
        // Today's visits are set before log-in, so the operation page's first load shows 150.
        notices().operateSettings().addProperty("today_visit", "150");
        MainActivity screen = logIn();
        View operation = tab(screen, OPERATION);
        assertEquals("150", text(operation, R.id.tv_fwrs));
        // The comparison with yesterday comes with the same data and shows +34.
        assertEquals("较昨日+34", text(operation, R.id.tv_fwrs_jqr));

        RecyclerView menu = operation.findViewById(R.id.rv_top_menu);
        JsonArray navs = notices().operateSettings().getAsJsonArray("navs");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < navs.size(); i++) {
            names.add(navs.get(i).getAsJsonObject().get("name").getAsString());
        }
        // The menu shows every nav name from the operate settings, in their order.
        assertEquals(names, rowTexts(menu));

        // The eight menu rows, in order, start these screens; row 5 opens a web page.
        List<Class<?>> features = List.of(CommodityActivity.class, EvaluationActivity.class, FinancialCenterActivity.class,
                OperatingDataActivity.class, StoreEventsActivity.class, WebViewActivity.class, CodSettingActivity.class,
                CustomerPickUpSettingActivity.class);
        // Each click's intent is taken off the queue, so every pass checks the start made by its
        // own row.
        for (int i = 0; i < features.size(); i++) {
            row(menu, i).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(features.get(i).getName(), intent.getComponent().getClassName());
        }
        // Row 5 passes the nav entry's `url` and `title` to the web page as the `url` and `name`
        // extras.
        JsonObject school = navs.get(5).getAsJsonObject();
        row(menu, 5).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(school.get("url").getAsString(), page.getStringExtra("url"));
        assertEquals(school.get("title").getAsString(), page.getStringExtra("name"));
        // Row 6 passes its nav name as the `KEY_TITLE` extra.
        row(menu, 6).performClick();
        assertEquals(names.get(6), shadowOf(screen).getNextStartedActivity().getStringExtra("KEY_TITLE"));
    }

    @Test
    public void printerStatusShowsThePairedPrinter() {
        MainActivity screen = logIn();
        View mine = tab(screen, MINE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off the printer row shows `blue_tooth_off` and asks the system to switch
        // Bluetooth on.
        shadowOf(adapter).setEnabled(false);
        clickIn(mine, R.id.ll_dysz);
        assertEquals(screen.getString(R.string.blue_tooth_off), text(mine, R.id.tv_blue_tooth_statue));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(adapter).setEnabled(true);
        // Once Bluetooth is on, the printer row shows the name of the paired device.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer-58");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        clickIn(mine, R.id.ll_dysz);
        assertEquals("Printer-58", text(mine, R.id.tv_blue_tooth_statue));
    }

    @Test
    public void newOrderNoticeAsksHowToDeliverIt() {
        MainActivity screen = logIn();
        // Notices come through the socket, so it must be open before one is pushed.
        until(() -> notices().isSocketOpen());
        notices().pushNewOrder("1001");
        until(() -> dialogShows(screen.getString(R.string.shangpin_40)));
        // Choosing that delivery answer sets the order's `delivery` to "1" on the server, with a
        // success toast.
        clickButton(screen.getString(R.string.shangpin_24));
        JsonObject order = new OrderRoutes(server).order("1001");
        assertEquals("1", order.get("delivery").getAsString());
        assertEquals("操作成功", toast());

        // The same order pushed again gets the server's reply that it has already been dispatched.
        notices().pushNewOrder("1001");
        until(() -> dialogShows(screen.getString(R.string.shangpin_40)));
        clickButton(screen.getString(R.string.shangpin_24));
        assertEquals("该订单已派单", toast());
    }

    @Test
    public void positionRequestIsAnsweredWithTheStorePosition() {
        // Granting both location permissions and enabling GPS lets the app read the simulated
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2310);
        here.setLongitude(121.475);
        shadowOf(locations).simulateLocation(here);

        logIn();
        until(() -> notices().isSocketOpen());
        // Nothing is sent before the server asks.
        assertNull(notices().lastPosition());
        notices().askPosition();
        until(() -> notices().lastPosition() != null);
        // The latitude set as 31.2310 is a double, so it comes back as "31.231".
        assertEquals("31.231", notices().lastPosition().get("lat").getAsString());
        assertEquals("121.475", notices().lastPosition().get("lng").getAsString());
    }

    @Test
    public void logOutNoticeShowsTheLogOutDialog() {
        MainActivity screen = logIn();
        until(() -> notices().isSocketOpen());
        // A log-out notice from the socket shows the log-out dialog.
        notices().pushLogout();
        until(() -> dialogShows(screen.getString(R.string.logout_info)));
        // Confirming clears the user, finishes the main screen and opens the login screen.
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertNull(BaseApp.getInstance().getUserBean());
        assertTrue(screen.isFinishing());
        next(screen, LoginActivity.class);
    }
}
