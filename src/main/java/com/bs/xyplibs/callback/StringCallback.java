/*
 * Dispatches OkGo string replies on their JSON "code" field without any progress UI. onStart calls
 * noNet when no network is available. onSuccess ignores non-200 HTTP statuses and bodies lacking
 * the text code. It passes codes 200, 201, 202, 210 and 300 to Success, first showing "desc" as a
 * long toast for 201 or a one-button alert for 202, and only toasts desc for any other code.
 */
package com.bs.xyplibs.callback;

import android.app.Activity;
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

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringCallback extends com.lzy.okgo.callback.StringCallback {

    private Context mContext;

    /**
     * The Activity is kept only as the Context for toasts and the 202 alert.
     */
    public StringCallback(Activity mContext) {
        this.mContext = mContext;

    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // Connectivity is read through the application instance, not the stored Activity.
        if (NetUtils.isNetworkAvailable(BaseApp.getInstance())){

            return;
        }else {
            noNet();
            return;
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code()==200){
            Gson gson=new Gson();

            // Substring test; a body without the text code is dropped with no callback.
            if (response.body().contains("code")){
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    jsonObject.getString("code");
                    // vo.code picks the branch. A body that is not JSON, or has no code, has
                    // thrown JSONException above and runs no branch; desc may be missing.
                    BaseVO vo=gson.fromJson(response.body(),BaseVO.class);
                    String res=jsonObject.optString("desc");
                    // Label for the single button of the 202 alert, whose listener is empty.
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

        // Only delegates to the library; there is no dialog to close here.
        super.onFinish();
    }
}
