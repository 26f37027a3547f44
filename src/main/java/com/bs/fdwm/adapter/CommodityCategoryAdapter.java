/*
 * Binds category names in a cascading list and highlights one row, the position held in selectPos,
 * with a white background and black text, while every other row gets the app background and grey
 * text.
 */
package com.bs.fdwm.adapter;

import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommodityCategoryAdapter extends BaseQuickAdapter<CommodityCategoryListVO.CommodityCategoryList.CommodityCategory, BaseViewHolder> {

    public CommodityCategoryAdapter() {
        super(R.layout.item_commodity_category);
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectPos = 0;

    /**
     * Rebinds every row so both the old and the new selection redraw; a position outside the list
     * leaves no row highlighted.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }


    @Override
    protected void convert(BaseViewHolder helper, CommodityCategoryListVO.CommodityCategoryList.CommodityCategory item) {

        TextView tvName = helper.getView(R.id.tv_item_cascade_category_name);

        tvName.setText(item.getName());

        if (helper.getAdapterPosition() == selectPos) {
            tvName.setBackgroundResource(R.color.colorWhite);
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        } else {
            tvName.setBackgroundResource(R.color.bg_color_app);
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorHightGray));
        }

    }

}
