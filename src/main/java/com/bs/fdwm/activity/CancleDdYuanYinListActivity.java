/*
 * Lets the merchant pick a reason and cancel an order. Reasons come from the app-wide global bean
 * and fill a single-choice list; a tap moves the highlight and records that reason. Submit sends
 * order_id with the recorded reason through cancleOrder, toasts the server's message and closes
 * the screen.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.CancleDdListAdapter;
import com.bs.fdwm.bean.GloableBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.List;

public class CancleDdYuanYinListActivity extends BaseActivity {
    private TextView mTv_subtitle;
    private RecyclerView mRv;
    private Button mBt_submit;
    private GloableBean.DataBean gdb;
    private List<String> strList;
    private CancleDdListAdapter adapter;
    /**
     * Empty unless global data lists a reason; processLogic then sets the first one, so submitting
     * without a tap sends that one.
     */
    private String refuse_reason="";
    private String order_id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_cancle_dd_yy);
        mBase_title_tv.setText(R.string.shangpin_111);

        mTv_subtitle = findViewById(R.id.tv_subtitle);
        mBt_submit = findViewById(R.id.bt_submit);

        // Order to cancel, from the "order_id" intent extra.
        order_id = getIntent().getStringExtra("order_id");
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CancleDdListAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setSeclection marks the tapped row and notifyDataSetChanged redraws all rows so
                // the mark follows the tap.
                CancleDdYuanYinListActivity.this.adapter.setSeclection(position);
                CancleDdYuanYinListActivity.this.adapter.notifyDataSetChanged();
                // strList is the same list given to the adapter, so positions match.
                refuse_reason = strList.get(position);
            }
        });
        mBt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever refuse_reason holds at tap time.
                PostApi.cancleOrder(order_id,refuse_reason,new StringDialogCallback(mActivity){

                    @Override
                    public void Success(Response<String> response) {
                        BaseVO vo = new Gson().fromJson(response.body(), BaseVO.class);
                        showToast(vo.getDesc());
                        // Closes after any parsed reply, whatever its code.
                        finish();

                    }

                    @Override
                    public void noNet() {

                    }
                });
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Without the global bean the subtitle stays unset and strList stays null.
        if (MyApp.getInstance().getGloableBean()!=null){
            gdb = MyApp.getInstance().getGloableBean().getData();
            mTv_subtitle.setText(gdb.getMerchant_refuse_title());
            strList = gdb.getMerchant_refuse_reasons();
            // An empty list leaves refuse_reason "", as with no global bean.
            if (!strList.isEmpty()) {
                refuse_reason = strList.get(0);
            }


        }

        // Runs in both cases; with no global bean the list gets null.
        adapter.setNewData(strList);



    }
}
