/*
 * Lists entries grouped by their sticky label and shows a header text above the first entry of
 * each group. Each bound row compares its label with the previous entry's label and tags its view
 * with one of three constants, recording whether it starts the list, starts a new group or
 * continues one.
 */
package com.bs.fdwm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.StickyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ZdXdAdapter1 extends BaseQuickAdapter<StickyBean, BaseViewHolder> {
    /**
     * These are the tag values stored on row views: 1 for the first row, 2 for a row that starts a
     * new group, and 3 for a row inside a group.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public final int NONE_STICKY_VIEW = 3;

    public ZdXdAdapter1() {
        super(R.layout.item_zdxd1);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickyBean item) {
        //获取当前position
        int currentPosition = helper.getLayoutPosition();
        //获取数据信息
        StickyBean sticky = mData.get(currentPosition);
        //判断如果显示头部则进行显示
        //此处可用替换成你想要展示的内容
        TextView headView = helper.getView(R.id.tv_sticky_header_view);

        // Example: for labels A, A, B the first row gets tag 1 with header A, the second gets tag
        // 3 with no header, and the third gets tag 2 with header B.
        if (currentPosition == 0) {
            headView.setVisibility(View.VISIBLE);
            headView.setText(sticky.sticky );
            helper.itemView.setTag(FIRST_STICKY_VIEW);
        }else if (!TextUtils.equals(sticky.sticky, mData.get(currentPosition - 1).sticky)){
            headView.setVisibility(View.VISIBLE);
            headView.setText(sticky.sticky);
            helper.itemView.setTag(HAS_STICKY_VIEW);
        } else {
            // Hiding is required because a recycled view may still show the header from its last
            // item, and GONE rather than INVISIBLE also removes the space the header takes.
            headView.setVisibility(View.GONE);
            helper.itemView.setTag(NONE_STICKY_VIEW);
        }
        //显示数据信息
        //此处可用替换成你想要展示的内容
        helper.itemView.setContentDescription(sticky.sticky);
    }
}
