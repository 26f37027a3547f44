/*
 * Adapts business bill entries to a ListView. Each row shows an image loaded by Glide, the amount
 * with a "P" suffix appended and a title. Callers fill the backing list through getList(), and
 * rows are reused through a ViewHolder stored in the tag.
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.BusinessBillBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BSBusinessBillAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BusinessBillBean.DataBean.ListBean> list = new ArrayList<>();
	private Context context;

	public BSBusinessBillAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public List<BusinessBillBean.DataBean.ListBean> getList() {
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
			convertView = mInflater.inflate(R.layout.item_business_bille,
					parent, false);
			holder.tv_money = convertView.findViewById(R.id.tv_money);
			holder.textView = convertView.findViewById(R.id.textView);
			holder.imageView = convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		}

			// Glide loads the entry's image on every bind, including binds into recycled rows.
			Glide.with(context).load(list.get(position).getImage()).into(holder.imageView);

		// The money value is shown as returned, followed by "P", so a value of 12.5 displays as
		// "12.5P".
		holder.tv_money.setText(list.get(position).getMoney()+"P");
		holder.textView.setText(list.get(position).getTitle());

		return convertView;
	}

	public class ViewHolder {

		ImageView imageView;
		TextView tv_money;
		TextView textView;
	}

}
