/*
 * Holds static checks for empty form fields, which show a toast and return false, and one
 * countdown per instance for a verification-code button. startDaoJiShi disables the button and
 * shows the seconds left, then restores its first text when the minute is over.
 */
package com.bs.fdwm.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.bs.fdwm.R;

/**
 * Checks of the account forms, each with its own toast, and the countdown of the "get code" button.
 */
public class LoginUtils {
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * The running countdown; null when none runs.
     */
    private CountDownTimer timer;
    /**
     * The button's text from before the countdown, put back in onFinish.
     */
    private CharSequence idleText;

    public static boolean checkPhone(String phone) {
        return check(phone, R.string.input_mobile);
    }

    public static boolean checkSmsCode(String smsCode) {
        return check(smsCode, R.string.input_sms_code);
    }

    public static boolean checkPassword(String password) {
        return check(password, R.string.password_not_null);
    }

    private static boolean check(String value, int message) {
        // TextUtils.isEmpty treats null like "", so a missing value fails with the same toast.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.show(message);
            return false;
        }
        return true;
    }

    /**
     * Disables the button and counts down the seconds until a new code may be asked for.
     */
    public void startDaoJiShi(final TextView button) {
        // The text is saved only when no countdown runs, so a restart does not save "42s" as the
        // idle text.
        if (timer == null) {
            idleText = button.getText();
        } else {
            timer.cancel();
        }
        button.setEnabled(false);
        // Ticks about once a second for one minute.
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division cuts the seconds: 42,300 ms left shows "42s".
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so the next start saves the button's text again.
                timer = null;
                button.setEnabled(true);
                button.setText(idleText);
            }
        }.start();
    }

    public void cancelDaojishi() {
        // Does nothing when no countdown runs.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
