/*
 * Shows category titles in a cascade list. The row at mCheckedPosition, a field of the BGA base
 * adapter, gets a white background and every other row gets the pressed color.
 * getPositionByCategoryId maps a category id back to a row index.
 */
package com.bs.fdwm.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.CategoryModel;

/**
 * 分类的adapter
 */
public class RvCategoryAdapter extends BGARecyclerViewAdapter<CategoryModel> {

    public RvCategoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_cascade_category);
    }


    @Override
    public void fillData(BGAViewHolderHelper helper, int position, CategoryModel model) {
        if (mCheckedPosition == position) {
            helper.setBackgroundColorRes(R.id.tv_item_cascade_category_name, android.R.color.white);
        } else {

            helper.setBackgroundRes(R.id.tv_item_cascade_category_name, R.color.bga_adapter_item_pressed);
        }

        helper.setText(R.id.tv_item_cascade_category_name, model.title);
    }


    /**
     * A negative id and an id that is not found both return 0, so a miss gives the first row's
     * index. For example, with ids [4, 7, 9], 7 gives 1 and 8 gives 0.
     */
    public int getPositionByCategoryId(int categoryId) {
        if (categoryId < 0) {
            return 0;
        }

        int len = getItemCount();
        for (int i = 0; i < len; i++) {
            if (getItem(i).id == categoryId) {
                return i;
            }
        }
        return 0;
    }

}
