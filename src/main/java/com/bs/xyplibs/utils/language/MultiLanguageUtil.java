package com.bs.xyplibs.utils.language;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.utils.SPUtils;

import java.util.Locale;

/**
 * Puts the app's resources in the language that SPUtils holds ("zh" or "en-us").
 */
public class MultiLanguageUtil {
    private static final MultiLanguageUtil instance = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    /** Applies the saved language; with none saved, the device's. */
    public void setConfiguration() {
        String lang = SPUtils.getInstance().getLang();
        if (lang.startsWith("zh")) {
            apply(Locale.SIMPLIFIED_CHINESE);
        } else if (lang.startsWith("en")) {
            apply(Locale.US);
        } else {
            apply(Locale.getDefault());
        }
    }

    /** type 1 English, 2 Chinese, anything else the device's language. */
    public void updateLanguage(int type) {
        apply(type == 1 ? Locale.US : type == 2 ? Locale.SIMPLIFIED_CHINESE : Locale.getDefault());
    }

    @SuppressWarnings("deprecation")
    private void apply(Locale locale) {
        Resources resources = BaseApp.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
