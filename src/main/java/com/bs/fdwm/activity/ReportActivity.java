/*
 * Collects a user report made of a type picked from a spinner, whose first entry is only a prompt,
 * and a free-text reason. initView sets the layout, binds the views through ButterKnife and loads
 * the type list into the spinner, and setListener wires the back and submit buttons. Submit checks
 * both inputs and hides the keyboard. It then calls submit, which only shows a confirmation toast
 * and closes the screen; nothing is sent from this class.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aries.ui.view.radius.RadiusEditText;
import com.bs.fdwm.R;
import com.bs.fdwm.utils.DisplayUtils;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.spinner_type)
    NiceSpinner spinnerType;
    @BindView(R.id.et_content)
    RadiusEditText etContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Index 0 holds the prompt text, not a real type, and the submit check depends on it staying
     * at that position.
     */
    private final String[] REPORT_TYPE = new String[]{"请选择举报类型", "发布不适当内容对我造成骚扰", "存在欺诈骗钱行为",
            "此账号可能被盗用了", "存在侵权行为", "发布仿冒品信息", "冒充他人"};

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_report);
        // Binding has to come after setlayoutview, because the bound views must already be in the
        // layout.
        ButterKnife.bind(this);
        // keyboardEnable lets the immersive bar resize the layout when the soft keyboard opens, so
        // the content field stays visible.
        ImmersionBar.with(this).keyboardEnable(true).init();
        mBase_title_tv.setText(R.string.report);


        /*--------------------选择举报类型----------------------*/
        List<String> type = Arrays.asList(REPORT_TYPE);
        spinnerType.attachDataSource(type);
        spinnerType.setBackgroundResource(R.drawable.textview_round_border);
        /*--------------------选择举报类型----------------------*/
    }

    @Override
    protected void setListener() {
        mBase_back_tv.setOnClickListener(v -> {
            onBackPressed();
        });
        tvSubmit.setOnClickListener(v -> {
            // Index 0 means the prompt is still selected, so the user has not picked a type.
            if (spinnerType.getSelectedIndex() == 0){
                ToastUtils.show("请选择举报类型");
                return;
            }
            // trim makes a reason of only spaces count as empty.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                ToastUtils.show("请描述一下举报原因");
                return;
            }
            DisplayUtils.hideSoftInput(mActivity,tvSubmit);

            submit();
        });
    }
    private void submit() {
        ToastUtils.show("已收到您的举报,我们会在第一时间进行处理");
        finish();
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {

    }

}
