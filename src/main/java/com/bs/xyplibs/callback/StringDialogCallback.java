/*
 * Handles OkGo string replies while a spinner dialog covers the request. The dialog is built in
 * the constructor but shown only in onStart, and only when the network is available and the
 * Activity is not finishing. When offline, onStart logs and calls noNet instead. onSuccess and
 * onFinish both dismiss the spinner. onSuccess then dispatches HTTP 200 bodies on their JSON
 * "code": codes 200, 201, 202, 210 and 300 reach Success, 400 toasts desc and calls noNet, and
 * other codes only toast desc.
 */
package com.bs.xyplibs.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.utils.NetUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringDialogCallback extends com.lzy.okgo.callback.StringCallback {
    private Context mContext;
    private ProgressDialog dialog;
    public Activity activity;
    public AlertDialog.Builder builder;


    /**
     * 默认用String接收返回值
     *
     * @param activity
     */
    public StringDialogCallback(Activity activity) {
        // Delegates to the two-argument constructor with a default loading message.
        this(activity, "加载中...");
    }

    /**
     * 默认用String接收返回值
     *
     * @param activity
     * @param msg
     */
    public StringDialogCallback(Activity activity, String msg) {
        this.mContext = activity;
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
        this.dialog = new ProgressDialog(activity);
        // A window feature must be requested before the dialog is shown, so it is set here rather
        // than in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (NetUtils.isNetworkAvailable(BaseApp.getInstance())){
            try {
                // Show is skipped on a finishing Activity; any exception from show is logged and
                // ignored.
                if (activity != null && !activity.isFinishing()) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                Log.e("lyk", e.toString());
            }
        }else {
            Logger.e("网络不可用");
            noNet();
        }
    }

    public void dismissDialog() {
        try {
            // If the Activity is already finishing, the dialog is left as it is rather than
            // dismissed.
            if (activity != null && !activity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.e("lyk", e.toString());
        }
    }

    @Override
    public void onFinish() {
        // super.onFinish() is not called; closing the spinner is all this method does.
        dismissDialog();
    }


    @Override
    public void onSuccess(Response<String> response) {
        dismissDialog();
        if (response.code()==200){
            Logger.e(""+response.body());
            Gson gson=new Gson();

            // Substring test: the body need only contain the text code somewhere to be parsed.
            if (response.body().contains("code")){
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    // vo.code picks the branch. A body that is not JSON has thrown JSONException
                    // above and runs no branch; desc may be missing.
                    BaseVO vo=gson.fromJson(response.body(),BaseVO.class);
                    String res=jsonObject.optString("desc");
                    // Single button label for the 202 alert, which is built with a null click
                    // listener.
                    String[] items = new String[]{"确定"};
                    if (vo.code.equals("200")){
                        Success(response);
                    }else if (vo.code.equals("201")){
                        Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
                        Success(response);
                    }else if (vo.code.equals("202")){
                        AlertView alertView = new AlertView(res, null, null, items, null,
                                mContext, AlertView.Style.Alert, null);
                        alertView.show();
                        Success(response);
                    }else if (vo.code.equals("210")){
                        Success(response);
                    }else if (vo.code.equals("300")){
                        Success(response);
                    }else if (vo.code.equals("400")){
                        Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
                        noNet();
                    }else {
                        // For example, code "500" gets a short toast only, and Success is not
                        // called.
                        Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public abstract void noNet();
    public abstract void Success(Response<String> response);

}
