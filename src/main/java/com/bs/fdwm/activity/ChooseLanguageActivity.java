/*
 * Switches the app language from one of two rows. The choice is saved through SPUtils and applied
 * through MultiLanguageUtil. The app is then restarted at SplashActivity in a fresh task so its
 * screens are built again.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.utils.SPUtils;
import com.bs.xyplibs.utils.language.MultiLanguageUtil;

public class ChooseLanguageActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_choose_language);
        mBase_title_tv.setText(getString(R.string.selected_language));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_language1).setOnClickListener(this);
        findViewById(R.id.ll_language2).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The first row maps to type 2 with languages[0] and the second to type 1 with
        // languages[1]; for any other view, type stays 0 and nothing is saved.
        int type = 0;
        switch (v.getId()) {
            case R.id.ll_language1:
                type = 2;
                SPUtils.getInstance().setLang(MyApp.languages[0]);
                break;
            case R.id.ll_language2:
                type = 1;
                SPUtils.getInstance().setLang(MyApp.languages[1]);
                break;
        }
        MultiLanguageUtil.getInstance().updateLanguage(type);
        Intent intent = new Intent(mActivity, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, this one
        // included, before SplashActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
}
