/*
 * Maps the language saved in SPUtils to a Locale and applies it in two ways. setConfiguration and
 * updateLanguage rewrite the application's shared Resources in place. attachBaseContext wraps a
 * screen's context in a copy set to that locale. updateLanguage does not save its choice, so
 * SPUtils.setLang must also be called, or screens attached later will follow the old saved value.
 */
package com.bs.xyplibs.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.utils.SPUtils;

import java.util.Locale;

/**
 * Puts the app's resources and each screen's in the language that SPUtils holds ("zh" or
 * "en-us").
 */
public class MultiLanguageUtil {
    private static final MultiLanguageUtil instance = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    /** The saved language; with none saved, the device's. */
    private Locale savedLocale() {
        String lang = SPUtils.getInstance().getLang();
        // Only prefixes are checked, so "en-us" gives Locale.US and "zh" gives SIMPLIFIED_CHINESE;
        // an empty or unknown value falls back to Locale.getDefault().
        return lang.startsWith("zh") ? Locale.SIMPLIFIED_CHINESE : lang.startsWith("en") ? Locale.US : Locale.getDefault();
    }

    /** Applies the saved language to the app's resources. */
    public void setConfiguration() {
        apply(savedLocale());
    }

    /** A screen's context in the saved language (each screen has resources of its own). */
    public Context attachBaseContext(Context context) {
        // Works on a copy, so the screen's own configuration object is left untouched;
        // createConfigurationContext returns a new context whose resources follow the copy.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(savedLocale());
        return context.createConfigurationContext(configuration);
    }

    /** type 1 English, 2 Chinese, anything else the device's language. */
    public void updateLanguage(int type) {
        // updateLanguage(1) gives Locale.US and updateLanguage(2) gives SIMPLIFIED_CHINESE; 0, 3
        // or any other value gives the device default.
        apply(type == 1 ? Locale.US : type == 2 ? Locale.SIMPLIFIED_CHINESE : Locale.getDefault());
    }

    /**
     * Changes the application Configuration object in place and passes it back to
     * updateConfiguration, so later lookups through the application's resources use the new
     * locale; screens that are already showing keep the text they loaded.
     */
    @SuppressWarnings("deprecation")
    private void apply(Locale locale) {
        Resources resources = BaseApp.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
