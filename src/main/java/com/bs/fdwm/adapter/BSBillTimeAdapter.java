/*
 * Adapter for a plain ListView of settlement periods; each row is Android's built-in one-line
 * layout showing the period's date_range. The adapter owns the list and hands it out through
 * getList, so callers change it in place and must then call notifyDataSetChanged.
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.fdwm.bean.BilleTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One settlement period per row. Callers fill getList() and then refresh the adapter.
 */
public class BSBillTimeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Final and never replaced, so a reference taken from getList stays valid for the adapter's
     * life.
     */
    private final List<BilleTimeBean.DataBean.ListBean> list = new ArrayList<>();

    public BSBillTimeAdapter(Context context) {
        this.context = context;
    }

    public List<BilleTimeBean.DataBean.ListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids do not follow an item across reloads.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and only its text is reset. The TextView cast holds because
            // simple_list_item_1 is a single TextView, and a null date_range leaves the row blank.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getDate_range());
        return convertView;
    }
}
