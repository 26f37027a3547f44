/*
 * Adapts a list of bill messages to a ListView. Callers fill the list through getList() and then
 * refresh the view. Each row shows a creation time and content, plus an image only when one is
 * present. Inflated rows are reused through a ViewHolder kept in the view's tag.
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
import com.bs.fdwm.bean.BillMessageBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BSBillInformationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BillMessageBean.DataBean.ListBean> list = new ArrayList<>();
	private Context context;

	public BSBillInformationAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Returns the live backing list, not a copy. Changes to it alter getCount and need
	 * notifyDataSetChanged afterwards.
	 */
	public List<BillMessageBean.DataBean.ListBean> getList() {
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
			convertView = mInflater.inflate(R.layout.item_bill_information,
					parent, false);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.tv_content = convertView.findViewById(R.id.tv_content);
			holder.imageView = convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		}
		holder.tv_time.setText(list.get(position).getCreate_time());
		holder.tv_content.setText(list.get(position).getContent());
		// A null or empty image hides the ImageView, and any other value is loaded by Glide and
		// shown. Both branches set visibility because a recycled row may carry the other state.
		if (list.get(position).getImage() == null || "".equals(list.get(position).getImage())){
			holder.imageView.setVisibility(View.GONE);
		}else{
			Glide.with(context).load(list.get(position).getImage()).into(holder.imageView);
			holder.imageView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_time;
		TextView tv_content;
		ImageView imageView;
	}

}
