/*
 * Binds conversation list rows: title, time and latest message text, a rounded avatar, an
 * unread-count badge on the avatar, and a line shown when the user was mentioned. Each row view
 * keeps one badge in its tag, so a recycled row reuses its badge instead of stacking another on
 * the avatar.
 */
package com.bs.fdwm.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.IMConversationVO;
import com.bs.fdwm.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class ConversationAdapter extends BaseQuickAdapter<IMConversationVO.IMConversationList.IMConversation, BaseViewHolder> {

    /**
     * Red background shared by every badge.
     */
    private int badgeColor = Color.parseColor("#F41A1A");

    public ConversationAdapter() {
        this(new ArrayList<>());
    }

    public ConversationAdapter(List<IMConversationVO.IMConversationList.IMConversation> list) {
        super(R.layout.item_conversation, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMConversationVO.IMConversationList.IMConversation item) {

        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_time, item.getTime_text())
                .setText(R.id.tv_new_msg, item.getNew_msg_content());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        Glide.with(mContext).load(item.getPhoto()).apply(new RequestOptions().error(R.mipmap.chat_pic_holder)
                .placeholder(R.mipmap.chat_pic_holder)
                .fallback(R.mipmap.chat_pic_holder).centerCrop()
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)))
                .dontAnimate()).into(iv_icon);
        int unreadNum = 0;

        String num = item.getUnread_num();

        // 有badgeview 复用之
        // 没有 创建
        QBadgeView tv_badge;
        // The tag holds the badge bound to this row's avatar when the view was first bound; later
        // binds only change its number.
        if (helper.getConvertView().getTag() != null) {
            tv_badge = (QBadgeView) helper.getConvertView().getTag();
        } else {
            tv_badge = new QBadgeView(mContext);
            tv_badge.setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setBadgeTextSize(11, true)
                    .setBadgeBackgroundColor(badgeColor);
            tv_badge.bindTarget(iv_icon);
            helper.getConvertView().setTag(tv_badge);
        }


        // Missing, empty, zero or negative counts all become 0, for example "-2" gives 0 and "5"
        // gives 5; a present count must be decimal text for parseInt.
        if (!TextUtils.isEmpty(num)) {
            unreadNum = Integer.parseInt(num);
            if (unreadNum > 0) {
                tv_badge.setBadgeNumber(unreadNum);
            } else {
                tv_badge.setBadgeNumber(0);
            }

        } else tv_badge.setBadgeNumber(0);


        TextView tv_at = helper.getView(R.id.tv_at);

        // Mention rows fill the at_you string with the name of the user who sent the latest
        // message.
        if (item.isIs_at()) {
            tv_at.setVisibility(View.VISIBLE);
            tv_at.setText(String.format(mContext.getString(R.string.at_you), item.getNew_msg_user_name()));
        } else {
            tv_at.setVisibility(View.GONE);
        }

    }

}
