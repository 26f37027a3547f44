/*
 * Wraps an OkGo string request with a progress dialog and dispatches the reply on its JSON "code"
 * field. The dialog appears as soon as the callback is constructed. It is dismissed by onStart
 * when offline, by onSuccess and by onFinish. onSuccess acts only on HTTP 200 bodies containing
 * "code". Codes 200, 201, 202, 210 and 300 reach the subclass's Success, with 201 and 202 first
 * showing "desc" as a toast or an alert; any other code only toasts desc.
 */
package com.bs.xyplibs.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.utils.NetUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyStringCallback extends com.lzy.okgo.callback.StringCallback {
    private Context mContext;

    /**
     * 有进度框
     * String
     *  @param activity
     */
    public MyStringCallback(Activity activity) {
        // Kept as the Context for toasts, the 202 alert and the log line; the same Activity
        // parents the dialog.
        mContext=activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("loading...");
        // Shown at construction rather than in onStart, so the spinner is up from the moment the
        // callback exists.
        progressDialog.show();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (NetUtils.isNetworkAvailable(BaseApp.getInstance())){
            return;
        }else {
            dismissDialog();
            noNet();
            return;
        }
    }
    public ProgressDialog progressDialog;
    public void dismissDialog(){
        // Null and isShowing checks let several callers dismiss in turn; any exception from
        // isShowing or dismiss is printed and swallowed, so handling continues.
        try {
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        dismissDialog();
        // Other HTTP statuses end here with no callback; the dialog is already dismissed.
        if (response.code()==200){
            Logger.e(mContext.getPackageResourcePath()+response.body());
            Gson gson=new Gson();

            // Substring test only: a body lacking the text code skips parsing and every callback,
            // silently.
            if (response.body().contains("code")){
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    jsonObject.getString("code");
                    // vo.code picks the branch. A body that is not JSON, or has no code, has
                    // thrown JSONException above and runs no branch; desc may be missing.
                    BaseVO vo=gson.fromJson(response.body(),BaseVO.class);
                    String res=jsonObject.optString("desc");
                    // Label of the single button on the 202 alert; its click listener below is
                    // empty.
                    String[] items = new String[]{"确定"};
                    if (vo.code.equals("200")){
                        Success(response);
                    }else if (vo.code.equals("201")){
                        Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
                        Success(response);
                    }else if (vo.code.equals("202")){
                        AlertView alertView = new AlertView(res, null, null, items, null,
                                mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o,int position) {

                            }
                        });
                        alertView.show();
                        Success(response);
                    }else if (vo.code.equals("210")){
                        Success(response);
                    }else if (vo.code.equals("300")){
                        Success(response);
                    }else {
                        // For example, code "500" lands here: a short toast of desc and no call to
                        // Success.
                        Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public abstract void Success(Response<String> response);
    public abstract void noNet();
    @Override
    public void onFinish() {
        // Repeats the dismiss from onSuccess; the isShowing check makes the second call a no-op.
        dismissDialog();
        super.onFinish();
    }
}
