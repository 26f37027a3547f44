/*
 * Shows a dashboard of operating figures. initView binds fifteen TextViews and at once requests
 * the data through PostApi.operateData. The reply, parsed into OperateDataBean, fills each figure
 * and its comparison text, colours each comparison by its sign field, and stores three report
 * URLs. Tapping one of the three report rows opens WebViewActivity with the matching URL. Before
 * the reply has filled the URLs in, or when the server sends none, the tap does nothing.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.OperateDataBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class OperatingDataActivity extends BaseActivity {
    private TextView tv_bgrs;
    private TextView tv_rdzhl;
    private TextView tv_xdzhl;
    private TextView tv_xyh;
    private TextView tv_xyh_jqr;
    private TextView tv_lyh;
    private TextView tv_lyh_jqr;
    private TextView tv_zryye;
    private TextView tv_zryye_jqr;
    private TextView tv_yxd;
    private TextView tv_yxd_jqr;
    private TextView tv_wxd;
    private TextView tv_wxd_jqr;
    private TextView tv_zryjss_jqr;
    private TextView tv_zryjss;

    /**
     * The three URLs start empty so that openWebview ignores taps made before the reply arrives.
     */
    private String sale_url="";
    private String customer_url="";
    private String goods_url="";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_operating_data);
        mBase_title_tv.setText(R.string.mx_12);
        tv_bgrs=findViewById(R.id.tv_bgrs);
        tv_rdzhl=findViewById(R.id.tv_rdzhl);
        tv_xdzhl=findViewById(R.id.tv_xdzhl);
        tv_xyh=findViewById(R.id.tv_xyh);
        tv_xyh_jqr=findViewById(R.id.tv_xyh_jqr);
        tv_lyh=findViewById(R.id.tv_lyh);
        tv_lyh_jqr=findViewById(R.id.tv_lyh_jqr);
        tv_zryye=findViewById(R.id.tv_zryye);
        tv_zryye_jqr=findViewById(R.id.tv_zryye_jqr);
        tv_yxd=findViewById(R.id.tv_yxd);
        tv_yxd_jqr=findViewById(R.id.tv_yxd_jqr);
        tv_wxd=findViewById(R.id.tv_wxd);
        tv_wxd_jqr=findViewById(R.id.tv_wxd_jqr);
        tv_zryjss=findViewById(R.id.tv_zryjss);
        tv_zryjss_jqr=findViewById(R.id.tv_zryjss_jqr);
        // The request starts right after all the views are bound, because Success writes into
        // every one of them.
        initData();


    }
    private void initData(){
        PostApi.operateData(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Gson maps the body onto OperateDataBean, and only its data object is kept for
                // the fields below.
                OperateDataBean.DataBean data=new Gson().fromJson(response.body(),OperateDataBean.class).getData();
                tv_bgrs.setText(data.getClick());
                tv_rdzhl.setText(data.getOrder_rate());
                tv_xdzhl.setText(data.getVarlid_order_rate());
                tv_xyh.setText(data.getNew_customer());
                // Every comparison is coloured the same way: a sign of exactly "2" gives
                // colorAccent, and any other value, such as "1", "3" or null, gives colorGreen.
                if("2".equals(data.getNew_customer_compare_sign())){
                    tv_xyh_jqr.setTextColor( getResources().getColor(R.color.colorAccent));
                }else{
                    tv_xyh_jqr.setTextColor( getResources().getColor(R.color.colorGreen));
                }
                tv_xyh_jqr.setText(data.getNew_customer_compare());
                tv_lyh.setText(data.getOld_customer());
                if("2".equals(data.getOld_customer_compare_sign())){
                    tv_lyh_jqr.setTextColor( getResources().getColor(R.color.colorAccent));
                }else{
                    tv_lyh_jqr.setTextColor( getResources().getColor(R.color.colorGreen));
                }
                tv_lyh_jqr.setText(data.getOld_customer_compare());
                tv_zryye.setText(data.getIncome());
                if("2".equals(data.getIncome_compare_sign())){
                    tv_zryye_jqr.setTextColor( getResources().getColor(R.color.colorAccent));
                }else{
                    tv_zryye_jqr.setTextColor( getResources().getColor(R.color.colorGreen));
                }
                tv_zryye_jqr.setText(data.getIncome_compare());
                tv_yxd.setText(data.getValid_count());
                if("2".equals(data.getValid_compare_sign())){
                    tv_yxd_jqr.setTextColor( getResources().getColor(R.color.colorAccent));
                }else{
                    tv_yxd_jqr.setTextColor( getResources().getColor(R.color.colorGreen));
                }
                tv_yxd_jqr.setText(data.getValid_compare());
                tv_wxd.setText(data.getInvalid_count());
                if("2".equals(data.getInvalid_compare_sign())){
                    tv_wxd_jqr.setTextColor( getResources().getColor(R.color.colorAccent));
                }else{
                    tv_wxd_jqr.setTextColor( getResources().getColor(R.color.colorGreen));
                }
                tv_wxd_jqr.setText(data.getInvalid_compare());
                // This sign colours tv_zryjss_jqr, while the main figure tv_zryjss comes from the
                // yesterday_loss field, read directly rather than through a getter.
                if("2".equals(data.getInvalid_money_compare_sign())){
                    tv_zryjss_jqr.setTextColor( getResources().getColor(R.color.colorAccent));
                }else{
                    tv_zryjss_jqr.setTextColor( getResources().getColor(R.color.colorGreen));
                }
                tv_zryjss.setText(data.yesterday_loss);
                tv_zryjss_jqr.setText(data.getInvalid_money_compare());
                // onClick uses these URLs, so every later tap opens whatever this reply held.
                sale_url=data.getSale_url();
                customer_url=data.getCustomer_url();
                goods_url=data.getGoods_url();


            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // The rows pass this activity as their listener, so their taps arrive in the onClick
        // override below.
        findViewById(R.id.ll_yytj).setOnClickListener(this);
        findViewById(R.id.ll_gkfx).setOnClickListener(this);
        findViewById(R.id.ll_spfx).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first for every click. Ids other than the three rows fall
        // through the switch with no further action.
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_yytj:
                // Each row sends its own title string and URL, always with title "2".
                openWebview(getString(R.string.operate_data1),sale_url,"2");
                break;
            case R.id.ll_gkfx:
                openWebview(getString(R.string.operate_data2),customer_url,"2");
                break;
            case R.id.ll_spfx:
                openWebview(getString(R.string.operate_data3),goods_url,"2");
                break;
        }
    }

    private void openWebview(String name,String url,String title){
        // An empty or null URL opens no page and shows nothing to the user.
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("url", url);
            intent.putExtra("title",title);
            startActivity(intent);
        }
    }
}
