/*
 * Scans a QR code and returns the result to the caller. initView puts the library's
 * CaptureFragment, set up with a custom camera layout, into the container and wires a flashlight
 * toggle and a close button. On both success and failure the analysis callback sets RESULT_OK with
 * an extras bundle and finishes. The RESULT_TYPE field in that bundle is what tells success from
 * failure.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ScanActivity extends BaseActivity {

    private Button open_sdt;
    private ImageView second_button1;
    /**
     * Tracks the torch state because the library call only sets it; the button label follows this
     * flag.
     */
    private boolean mIsLight = false;
    private Camera camera = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_scan_ui);
        mBase_title_tv.setText(R.string.tabfour_text1);
        open_sdt = findViewById(R.id.open_sdt);
        second_button1 = findViewById(R.id.second_button1);


        //这里演示如何定制自己的界面
        CaptureFragment captureFragment = new CaptureFragment();
        // The arguments must be set before the transaction below attaches the fragment.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        // The callback is set before commit, so the fragment has it when scanning starts.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        open_sdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLight) {
                    CodeUtils.isLightEnable(true);
                    mIsLight = true;
                    open_sdt.setText("关闭照明灯");
                } else {
                    CodeUtils.isLightEnable(false);
                    mIsLight = false;
                    open_sdt.setText("打开照明灯");
                }
            }
        });
        second_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The caller has to read RESULT_TYPE to tell success from failure, because both paths
            // return RESULT_OK.
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            resultIntent.putExtras(bundle);
            ScanActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            // On failure an empty string goes in place of the decoded text.
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            ScanActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
