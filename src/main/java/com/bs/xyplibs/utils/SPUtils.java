/*
 * One shared instance reads and writes string settings in the private preferences file "xyplibs",
 * which is opened through BaseApp on every call. Every read falls back to the empty string. Writes
 * use apply, so a later read sees the new value at once even though the disk write happens in the
 * background.
 */
package com.bs.xyplibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bs.xyplibs.base.BaseApp;

/**
 * The settings kept between runs: the chosen language, the last log-in and whether a user is
 * logged in.
 */
public class SPUtils {
    private static final SPUtils instance = new SPUtils();

    public static SPUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // BaseApp must exist before any method here is called; the file is looked up again on each
        // call and not kept in a field.
        return BaseApp.getInstance().getSharedPreferences("xyplibs", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply changes the in-memory values at once and writes to disk later, so a value set just
        // before the process dies may not survive.
        prefs().edit().putString(key, value).apply();
    }

    /** "zh" or "en-us"; "" until one is chosen. */
    public String getLang() {
        return prefs().getString("lang", "");
    }

    public void setLang(String lang) {
        put("lang", lang);
    }

    public String getLoginAccount() {
        return prefs().getString("login_account", "");
    }

    public void setLoginAccount(String account) {
        put("login_account", account);
    }

    public String getLoginPassword() {
        return prefs().getString("login_password", "");
    }

    public void setLoginPassword(String password) {
        put("login_password", password);
    }

    /** "1" while a user is logged in, "0" after logging out. */
    public void setIsLogin(String isLogin) {
        put("is_login", isLogin);
    }
}
