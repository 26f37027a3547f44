/*
 * Binds account balance records: each row shows the record's title, date and time, money amount
 * and resulting balance, with the money text coloured by the colour string the record carries.
 */
package com.bs.fdwm.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.AccountRecordsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class YuEinfoAdapter extends BaseQuickAdapter<AccountRecordsBean.DataBean.ListBean, BaseViewHolder> {
    public YuEinfoAdapter() {
        super(R.layout.item_yue_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountRecordsBean.DataBean.ListBean item) {
        ((TextView) helper.getView(R.id.tv_account_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.tv_account_date)).setText(item.getDate_time());
        TextView tvAccountMoney = helper.getView(R.id.tv_account_money);
        tvAccountMoney.setText(item.getMoney());
        // Color.parseColor throws for a string it cannot parse, so getMoney_color must return a
        // form such as "#FF0000" or a named colour such as "red"; a null value also fails here.
        tvAccountMoney.setTextColor(Color.parseColor(item.getMoney_color()));
        ((TextView) helper.getView(R.id.tv_yue_money)).setText(item.getBalance());
    }

}
