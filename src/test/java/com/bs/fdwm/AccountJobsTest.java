/*
 * Robolectric tests that drive the account screens by typing into fields and clicking, then check
 * the toast, whether the screen finished, and what the test server stored. open, type, click,
 * login and offline are reached through ServerTestBase. The server exposes the stored account and
 * profile, and server.smsCode gives the last code it issued for a mobile. The assertions on
 * untouched state show that each test starts with the same seeded login password and an empty
 * payment password.
 */
package com.bs.fdwm;

import android.app.Activity;
import android.content.Intent;

import com.bs.fdwm.activity.ChangePwdActivity;
import com.bs.fdwm.activity.ForgetPwdActivity;
import com.bs.fdwm.activity.PaymentPwdSettingActivity;
import com.bs.fdwm.activity.SafeCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ch.ielse.view.SwitchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account screens (passwords, payment password, device verification) against the replacement server. */
public class AccountJobsTest extends ServerTestBase {
    /**
     * The mobile the test server holds for the account; other numbers count as unregistered.
     */
    private static final String MOBILE = "13800138000";

    private String password() {
        // Read on the server side, so it shows what was stored rather than what the screen sent.
        return server.account().get("password").getAsString();
    }

    /** Fills the code and the two passwords of a password form, and submits it. */
    private static void submit(Activity screen, String smsCode, String password, String again) {
        // All three password screens share these field ids and the submit button
        // bt_user_forget_pwd, so one helper serves them all.
        type(screen, R.id.et_sms_code, smsCode);
        type(screen, R.id.et_user_pwd, password);
        type(screen, R.id.et_user_pwd_again, again);
        click(screen, R.id.bt_user_forget_pwd);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        ForgetPwdActivity screen = open(ForgetPwdActivity.class);
        type(screen, R.id.et_find_phone, MOBILE);
        // Asking for a code makes the server issue one for this mobile; the disabled button shows
        // that the countdown has started.
        click(screen, R.id.tv_get_sms_code);
        assertEquals(screen.getString(R.string.get_sms_success), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_get_sms_code).isEnabled());

        // Submits the code the server really issued, so the reset must succeed.
        submit(screen, server.smsCode(MOBILE), "New654321", "New654321");

        assertTrue(screen.isFinishing());
        // login returns the server's status code: 200 for the new password and 500 for the old
        // one, which no longer works.
        assertEquals("200", login("merchant01", "New654321"));
        assertEquals("500", login("merchant01", "Open123456"));
    }

    @Test
    public void wrongSmsCodeLeavesThePasswordAsItWas() {
        ForgetPwdActivity screen = open(ForgetPwdActivity.class);
        type(screen, R.id.et_find_phone, MOBILE);
        click(screen, R.id.tv_get_sms_code);
        // Picks a code that always differs from the issued one, whatever the issued one is.
        String wrong = server.smsCode(MOBILE).equals("000000") ? "111111" : "000000";
        submit(screen, wrong, "New654321", "New654321");

        assertFalse(screen.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the stored password as it was seeded.
        assertEquals("Open123456", password());
    }

    @Test
    public void unknownPhoneGetsNoSmsCode() {
        ForgetPwdActivity screen = open(ForgetPwdActivity.class);
        type(screen, R.id.et_find_phone, "13900000000");
        click(screen, R.id.tv_get_sms_code);

        // The button stays enabled, so no countdown started for an unregistered number.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.tv_get_sms_code).isEnabled());
    }

    @Test
    public void loginPasswordIsChanged() throws Exception {
        ChangePwdActivity screen = open(ChangePwdActivity.class);
        // No phone is typed; this screen asks for the code for the logged-in account's own mobile.
        click(screen, R.id.tv_get_sms_code);
        submit(screen, server.smsCode(MOBILE), "Changed789", "Changed789");

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("200", login("merchant01", "Changed789"));
    }

    @Test
    public void differentPasswordsAreNotSent() {
        ChangePwdActivity screen = open(ChangePwdActivity.class);
        click(screen, R.id.tv_get_sms_code);
        // The two passwords differ in the last digit, so the screen refuses before sending
        // anything.
        submit(screen, server.smsCode(MOBILE), "Changed789", "Changed780");

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.two_password_no_same), ShadowToast.getTextOfLatestToast());
        assertEquals("Open123456", password());
    }

    @Test
    public void paymentPasswordIsSet() {
        PaymentPwdSettingActivity screen = open(PaymentPwdSettingActivity.class);
        click(screen, R.id.tv_get_sms_code);
        // The payment password goes through the same form as the login password, with the same
        // field ids.
        submit(screen, server.smsCode(MOBILE), "246810", "246810");

        assertTrue(screen.isFinishing());
        assertEquals("246810", server.account().get("pay_password").getAsString());
    }

    @Test
    public void paymentPasswordNeedsTheSmsCode() {
        PaymentPwdSettingActivity screen = open(PaymentPwdSettingActivity.class);
        // An empty code is refused on the screen before any request, so the stored payment
        // password stays empty.
        submit(screen, "", "246810", "246810");

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.input_sms_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", server.account().get("pay_password").getAsString());
    }

    @Test
    public void deviceVerificationIsTurnedOnAndOff() {
        // device_auth "2" opens the screen with the switch off; the server values below show that
        // "1" means on.
        SafeCenterActivity screen = open(SafeCenterActivity.class, new Intent().putExtra("device_auth", "2"));
        SwitchView device = screen.findViewById(R.id.switchview_device);
        assertFalse(device.isOpened());

        // Each tap sends the new setting, and the switch follows the server's answer.
        click(screen, R.id.switchview_device);
        assertTrue(device.isOpened());
        assertEquals("1", server.profile().get("device_auth").getAsString());

        click(screen, R.id.switchview_device);
        assertFalse(device.isOpened());
        assertEquals("2", server.profile().get("device_auth").getAsString());

        // a change the server does not take leaves the switch showing the server's setting
        server.failNext("Merchant/deviceAuth", "系统繁忙");
        // The server refuses this one change with its message, which appears as a toast while the
        // switch stays off.
        click(screen, R.id.switchview_device);
        assertFalse(device.isOpened());
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        // With the network cut, a tap changes neither the switch nor the server.
        offline();
        click(screen, R.id.switchview_device);
        assertFalse(device.isOpened());
        assertEquals("2", server.profile().get("device_auth").getAsString());
    }
}
