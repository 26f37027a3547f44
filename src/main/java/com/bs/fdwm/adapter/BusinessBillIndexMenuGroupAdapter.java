/*
 * Lists bill menu groups, each with an optional heading and its own nested list of menu entries. A
 * click on any nested entry is passed up to the CallBack given at construction, carrying the
 * tapped Menu item.
 */
package com.bs.fdwm.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.BusinessBillIndexVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class BusinessBillIndexMenuGroupAdapter extends BaseQuickAdapter<BusinessBillIndexVO.MenuGroup, BaseViewHolder> {

    /**
     * May be null, in which case nested clicks are ignored.
     */
    private CallBack mCallBack;

    public BusinessBillIndexMenuGroupAdapter(CallBack callBack) {
        super(R.layout.item_business_bill_index_menu_group, new ArrayList<>());
        mCallBack = callBack;
    }

    public interface CallBack {
        void onCallBack(BusinessBillIndexVO.Menu item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessBillIndexVO.MenuGroup item) {

        TextView tv_title = helper.getView(R.id.tv_title);

        View divider = helper.getView(R.id.divider);

        // An empty or null title hides both the heading and its divider, so the group shows only
        // its entries.
        if(TextUtils.isEmpty(item.title)){
            tv_title.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else{
            helper.setText(R.id.tv_title, item.title);
            tv_title.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = helper.getView(R.id.recycler);
        // A new inner adapter and layout manager are set on each bind, so a recycled row never
        // keeps the previous group's entries or click listener.
        BusinessBillIndexMenuAdapter adapter = new BusinessBillIndexMenuAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);


        adapter.setNewData(item.data);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if(mCallBack!=null) mCallBack.onCallBack(adapter.getItem(position));
        });
    }


}
