/*
 * Lets the user send a written query about a bill item, identified by the "bill_id" and
 * "detail_id" extras. The title bar's OK button checks that the text is not blank and then calls
 * initInfo, which posts it with PostApi.getConfirmBill. The reply's description is always shown as
 * a toast, and the screen closes only when the reply code is "200" or "201".
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class BillDoubtActivity extends BaseActivity {

    private EditText et_content;
    private String bill_id;
    private String detail_id;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_bill_doubt);
        mBase_title_tv.setText(getString(R.string.i_doubts));
        et_content = findViewById(R.id.et_content);

        bill_id = getIntent().getStringExtra("bill_id");
        detail_id = getIntent().getStringExtra("detail_id");
        mBase_ok_tv.setText(getString(R.string.tabtwo_title4));
    }

    @Override
    protected void setListener() {
        mBase_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the check, so input made only of spaces counts as empty
                // and sends nothing.
                if (et_content.getText().toString().trim().length() == 0) {
                    showToast("Please enter your question");
                    return;
                }
                initInfo();
            }
        });

    }

    private void initInfo() {
        // The trimmed text is what gets sent, matching what the blank check tested.
        PostApi.getConfirmBill("" + bill_id, detail_id, et_content.getText().toString().trim(),
                new StringDialogCallback(mActivity) {
                    @Override
                    public void Success(Response<String> response) {

                        BaseVO vo = new Gson().fromJson(response.body(), BaseVO.class);
                        // The message appears for every parsed reply, so failures stay on screen
                        // with their text and the input kept.
                        showToast(vo.getDesc());
                        if (vo.getCode().equals("200") || vo.getCode().equals("201")) {
                            finish();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void noNet() {

                    }
                });
    }

}
