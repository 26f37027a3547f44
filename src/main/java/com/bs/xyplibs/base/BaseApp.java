/*
 * onCreate records the single instance and applies the saved language. The user is read lazily, as
 * JSON through Gson, from the "user" preferences file and written back on every change.
 */
package com.bs.xyplibs.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.utils.language.MultiLanguageUtil;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user, in memory and in the "user" preferences, so that a restart finds it.
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    private UserBean userBean;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
        MultiLanguageUtil.getInstance().setConfiguration();
    }

    public static BaseApp getInstance() {
        return instance;
    }

    private SharedPreferences userPreferences() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    public UserBean getUserBean() {
        // Disk is read only while nothing is cached; after a logout each call looks again and
        // finds nothing, because the key was removed.
        if (userBean == null) {
            String json = userPreferences().getString("user", null);
            if (json != null) {
                userBean = new Gson().fromJson(json, UserBean.class);
            }
        }
        return userBean;
    }

    /**
     * null logs the user out.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        // putString with null removes the key; apply writes in the background, while the in-memory
        // copy changes at once.
        userPreferences().edit().putString("user", userBean == null ? null : new Gson().toJson(userBean)).apply();
    }
}
