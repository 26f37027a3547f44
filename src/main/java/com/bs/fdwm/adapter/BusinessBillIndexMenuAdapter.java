/*
 * Shows one bill menu entry per row: an image loaded through GlideManager, a title and an amount,
 * with a divider above every row except the first.
 */
package com.bs.fdwm.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.BusinessBillIndexVO;
import com.bs.fdwm.utils.GlideManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class BusinessBillIndexMenuAdapter extends BaseQuickAdapter<BusinessBillIndexVO.Menu, BaseViewHolder> {


    /**
     * Starts with an empty list. Rows arrive later through setNewData, as the group adapter does.
     */
    public BusinessBillIndexMenuAdapter() {
        super(R.layout.item_business_bill_index_menu, new ArrayList<>());
    }


    @Override
    protected void convert(BaseViewHolder helper,BusinessBillIndexVO.Menu item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        GlideManager.loadImg(item.image, iv_icon);
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.money);

        View divider = helper.getView(R.id.divider);
        // Position 0 hides the divider so it only separates rows. For example, three rows show two
        // dividers.
        if (helper.getAdapterPosition() == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }


}
