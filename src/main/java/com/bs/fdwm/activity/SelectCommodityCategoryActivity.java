/*
 * Lists the shop's goods categories and lets the user pick one or add a new one. loadCategory
 * fills the adapter when the screen opens, on pull-to-refresh and after a successful add, and then
 * shows either the no-data view or the data view. Tapping a row broadcasts its id and name under a
 * fixed action and closes the screen. The top-right button opens an AlertView with name and sort
 * fields, and its confirm row posts them together with the stored id.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.SelectCommodityCategoryAdapter;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectCommodityCategoryActivity extends BaseActivity {
    private RecyclerView mRv;
    private SmartRefreshLayout mRefreshLayout;
    private SelectCommodityCategoryAdapter categoryAdapter;
    /**
     * A new instance is made on each showPop, and the item listener and confirm row both refer to
     * the current one.
     */
    private AlertView mAlertViewExt;//窗口拓展例子
    private EditText mEt_name;
    private EditText mEt_sort;
    /**
     * id, name and sort fill the dialog fields and supply the id for the request; nothing in this
     * class changes them after they are set here.
     */
    private String id = "";
    private String name = "";
    private String sort = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_select_commodity_category);
        mBase_title_tv.setText(getString(R.string.shangpin_1));

        Drawable img = getResources().getDrawable(R.drawable.jiahao_whit);
        // setCompoundDrawables only draws a drawable whose bounds are set, so the bounds come from
        // its minimum size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mBase_ok_tv.setCompoundDrawables(img, null, null, null);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        categoryAdapter = new SelectCommodityCategoryAdapter();
        mRv.setAdapter(categoryAdapter);

        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommodityCategoryListVO.CommodityCategoryList.CommodityCategory item = categoryAdapter.getItem(position);
            // Any receiver registered for this action string gets the chosen id and name, and the
            // screen closes right after sending.
            Intent intent = new Intent("SEND_ID_AND_NAME_FREOM_CLASS");
            intent.putExtra("id", item.id);
            intent.putExtra("name", item.name);
            sendBroadcast(intent);
            finish();
        });

        loadCategory();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshlayout -> loadCategory());
        // Only pull-to-refresh is enabled, because the full list arrives in one request.
        mRefreshLayout.setEnableLoadMore(false);

        //添加类目
        mBase_ok_tv.setOnClickListener(view -> showPop());
    }

    private void showPop() {
        //窗口拓展例子
        mAlertViewExt = new AlertView(null, null, null, null,
                null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                //判断如果点击的是"添加"按钮的位置
                if (o == mAlertViewExt && position != -1) {

                } else if (position == -1) {
                    // Any click other than a non-cancel position on this dialog closes it.
                    mAlertViewExt.dismiss();
                } else {
                    mAlertViewExt.dismiss();
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.goods_class_av, null);
        mEt_name = extView.findViewById(R.id.et_name);
        mEt_sort = extView.findViewById(R.id.et_sort);

        mEt_name.setText(name);
        mEt_sort.setText(sort);
        RelativeLayout rl_dh = extView.findViewById(R.id.rl_dh);
        rl_dh.setOnClickListener(view -> {
            // Both fields must be non-empty; otherwise the tap does nothing and the dialog stays
            // open.
            if (!TextUtils.isEmpty(mEt_name.getText().toString()) && !TextUtils.isEmpty(mEt_sort.getText().toString())) {
                addClass();
                // The dialog closes at once while addClass is still running; the list reloads
                // later, in addClass's success callback.
                mAlertViewExt.dismiss();
            }
        });

        // The keyboard is hidden on every dismissal, including a cancel.
        mAlertViewExt.setOnDismissListener(o -> {
            //在这里取消软键盘
            hideSoftInput(SelectCommodityCategoryActivity.this);
        });

        mAlertViewExt.show();
        // The extension view is added after show is called.
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.setCancelable(true);

    }

    private void addClass() {

        // The field values are read here, when the request is built, before the dialog is
        // dismissed.
        PostApi.addOrEditClass(mEt_name.getText().toString(), id, mEt_sort.getText().toString(), new StringDialogCallback(this) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {

                loadCategory();

            }
        });
    }

    private void loadCategory() {
        PostApi.getShopClassList(new StringCallback(SelectCommodityCategoryActivity.this) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                CommodityCategoryListVO bean = new Gson().fromJson(response.body(), CommodityCategoryListVO.class);
                // The whole adapter list is replaced with the server's list.
                categoryAdapter.setNewData(bean.data.list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (categoryAdapter.getData() != null) {
                    // A size of 0 shows the base no-data view and any other size shows the data
                    // view; finishRefresh then stops the refresh indicator, including on the first
                    // load.
                    if (categoryAdapter.getData().size() == 0) {
                        baseNoData();
                    } else {
                        baseHasData();
                    }
                }
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
