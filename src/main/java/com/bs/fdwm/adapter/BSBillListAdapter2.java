/*
 * Lays out title/value items two per row. Row p shows item 2p on the left and item 2p+1 on the
 * right, so the row count is the list size divided by two, rounded up.
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.BillOrderBean;

import java.util.ArrayList;
import java.util.List;

public class BSBillListAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BillOrderBean.DataBean.ListBean.DataLis> list = new ArrayList<>();
	private Context context;

	public BSBillListAdapter2(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public List<BillOrderBean.DataBean.ListBean.DataLis> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// The float and integer halves match only for even sizes. Size 4 gives 2 rows, size 5
		// gives 2.5 against 2, so 3 rows, and size 0 gives 0.
		if (list.size() / 2f == list.size() / 2){
			return list.size()/2;
		}else{
			return list.size()/2+1;
		}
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
			convertView = mInflater.inflate(R.layout.bs_item_bill_ist,
					parent, false);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.tv_content = convertView.findViewById(R.id.tv_content);
			holder.tv_title2 = convertView.findViewById(R.id.tv_title2);
			holder.tv_content2 = convertView.findViewById(R.id.tv_content2);

			convertView.setTag(holder);
		}

		// Row p takes list index 2p for the left pair. For example, row 2 shows items 4 and 5.
		if (position * 2 < list.size()){
			holder.tv_title.setText(list.get(position * 2).getTitle());
			holder.tv_content.setText(list.get(position * 2).getValue());
		}

		// The right pair is set only when index 2p+1 exists. In a 5-item list the last row, row 2,
		// fills only its left pair.
		if (position * 2 +1 < list.size()){
			holder.tv_title2.setText(list.get(position * 2 +1).getTitle());
			holder.tv_content2.setText(list.get(position * 2+1).getValue());
		}


		return convertView;
	}

	public class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_title2;
		TextView tv_content2;
	}

}
