/*
 * Shows one outer row per bill entry. Each row holds a MyListView whose inner BSBillListAdapter2
 * lists that entry's data_list items. Callers fill the outer list through getList().
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.BillOrderBean;
import com.bs.fdwm.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class BSBillListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BillOrderBean.DataBean.ListBean> list = new ArrayList<>();
	private Context context;

	public BSBillListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public List<BillOrderBean.DataBean.ListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bs_item_bill_list,
					parent, false);
			holder.listView = convertView.findViewById(R.id.listView);

			convertView.setTag(holder);
		}
		// A fresh inner adapter is built on every bind and filled from this row's getData_list. A
		// recycled row therefore never shows the items of the row it last held.
		BSBillListAdapter2 adapter = new BSBillListAdapter2(context);
		adapter.getList().addAll(list.get(position).getData_list());
		holder.listView.setAdapter(adapter);

		return convertView;
	}

	public class ViewHolder {

		MyListView listView;
	}

}
