/*
 * Backs a RecyclerView of goods grouped by category, where items of one category sit next to each
 * other in the list. getFirstPositionByCategoryId finds the first row of a category, and
 * isCategoryFistItem tests whether a row starts a new category by comparing it with the row above.
 * setData swaps or clears the list and redraws every row.
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.GoodsModel;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GoodsModel> mList;
    private LayoutInflater inflater;
    private Context mContext;

    public MyRecyclerAdapter(Context mContext, List<GoodsModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Scans linearly from the top and returns the index of the first item whose type id matches.
     * It returns -1 when no item matches or the list is empty.
     */
    public int getFirstPositionByCategoryId(String typeId) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).getType_id().equals(typeId)) {
                return i;
            }
        }
        return -1;
    }

    public GoodsModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_commodity, parent, false));
    }

    /**
     * 当前位置的分类id是否与上一个位置的分类id不同，从而判断当前位置是否为每个分类下的第一个条目
     *
     * @param position 当前位置
     */
    public boolean isCategoryFistItem(int position) {
        if (position == 0) {
            return true;
        } else {
            // Type ids are compared as numbers, so "07" and "7" count as the same category, and a
            // non-numeric id makes Long.parseLong throw NumberFormatException. For example, ids
            // 3,3,5 give true, false and true for positions 0, 1 and 2.
            long currentCategoryId = Long.parseLong(getItem(position).type_id);
            long preCategoryId = Long.parseLong(getItem(position - 1).type_id);
            return preCategoryId != currentCategoryId;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).initData(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<GoodsModel> list) {
        // A non-empty list replaces the held reference. Otherwise the list held now is cleared in
        // place, which also empties the list a caller passed in earlier, since it is the same
        // object.
        if (BGABaseAdapterUtil.isListNotEmpty(list)) {
            mList = list;
        } else {
            mList.clear();
        }

        this.notifyDataSetChanged();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_pic;
        TextView mTv_title;
        TextView mTv_xiaoliang;
        TextView mTv_price;
        TextView mTv_edit;
        TextView mTv_xiajia;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIv_pic = itemView.findViewById(R.id.iv_pic);
            mTv_title = itemView.findViewById(R.id.tv_title);
            mTv_xiaoliang = itemView.findViewById(R.id.tv_xiaoliang);
            mTv_price = itemView.findViewById(R.id.tv_price);
            mTv_edit = itemView.findViewById(R.id.tv_edit);
            mTv_xiajia = itemView.findViewById(R.id.tv_xiajia);
        }

        public void initData(int position) {
        }


    }

    private void setValue(int position, int intNum) {
        // 让两个地方联动起来
        // 1.发送广播
        mList.get(position).setIntNum(intNum);
        // Keeps the numeric count and its string copy equal, then broadcasts the action
        // "refresh_ui_from_list" with no extras, so a receiver must reread the list.
        mList.get(position).setCount(intNum + "");
        Intent intent = new Intent("refresh_ui_from_list");

        mContext.sendBroadcast(intent);
    }
}
