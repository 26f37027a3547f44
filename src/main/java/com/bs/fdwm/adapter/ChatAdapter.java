/*
 * Binds instant-messaging messages to chat rows, drawing each message in the sent or received half
 * of one shared row layout depending on whether the logged-in user sent it. convert picks the
 * half, then shows a time header when the message is the first row or comes more than five minutes
 * after the one before it. Avatars and names come from either the group member list or the
 * one-to-one chat info, whichever the constructor's flag selects, and both setters rebind every
 * row. Tapping translate sends the shown text to the online translator, and the result is cached
 * per message ID so later binds show it in place of the button.
 */
package com.bs.fdwm.adapter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.activity.PhotoBrowseActivity;
import com.bs.fdwm.bean.IMChatInfoVO;
import com.bs.fdwm.bean.IMGroupInfoVo;
import com.bs.fdwm.bean.TranslateData;
import com.bs.fdwm.utils.ScreenUtil;
import com.bs.fdwm.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<V2TIMMessage, BaseViewHolder> {

    /**
     * Logged-in user's ID, read once at construction; a message whose sender equals it is drawn in
     * the send half.
     */
    private final String mUserId;
    /**
     * Fixed at construction: true takes avatars and names from groupMembers, false takes them from
     * chatInfo.
     */
    private boolean isGourp;
    /**
     * Null until setChatInfo is called; while null, avatars are loaded from an empty string and
     * the partner's name is blank.
     */
    private IMChatInfoVO.IMChatInfo chatInfo;
    /**
     * Trimmed translation per message ID, written only by translate's result callback; a present
     * entry hides that message's translate button and shows the text on every later bind.
     */
    private HashMap<String, String> translateContent = new HashMap<>();
    /**
     * The adapter's own list, replaced as a whole by setGroupMembers and searched by
     * getMemberInfo.
     */
    private List<IMGroupInfoVo.IMGroupInfo.MemberListBean> groupMembers = new ArrayList<>();

    public ChatAdapter(boolean isGourp) {
        super(R.layout.item_chat, new ArrayList<>());
        this.isGourp = isGourp;
        mUserId = V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * Replaces rather than appends, then rebinds every row so senders already on screen pick up
     * their names and avatars.
     */
    public void setGroupMembers(List<IMGroupInfoVo.IMGroupInfo.MemberListBean> members) {
        groupMembers.clear();
        groupMembers.addAll(members);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so both avatars and the partner's name refresh.
     */
    public void setChatInfo(IMChatInfoVO.IMChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, V2TIMMessage message) {
        TextView tv_time = helper.getView(R.id.tv_time);
        // Rows are recycled, so each refresh method sets the visibility of both halves; a row once
        // drawn as sent can next be drawn as received.
        if (mUserId.equals(message.getSender())) {
            refreshSendMsg(helper, message);
        } else {
            refreshReceiveMsg(helper, message);
        }
        // 每5分钟添加一个时间
        if (helper.getAdapterPosition() == 0) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(formatTime(message.getTimestamp() * 1000));
        } else {
            // Timestamps are in seconds and are scaled to milliseconds before the 300000 ms test;
            // for example 1000 s and 1301 s differ by 301000 ms and the time shows, while 1000 s
            // and 1300 s differ by exactly 300000 ms and it stays hidden.
            V2TIMMessage lastMsg = getItem(helper.getAdapterPosition() - 1);
            long disTime = message.getTimestamp() * 1000 - lastMsg.getTimestamp() * 1000;
            // 5分钟
            if (disTime > 5 * 60 * 1000) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(formatTime(message.getTimestamp() * 1000));
            } else {
                tv_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Messages from today show only hour and minute in HH:mm form; any other day adds month and
     * day in MM-dd HH:mm form, both in the device's default time zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat f;
        Date date = new Date(time);

        // isSameData takes strings, so both millisecond values are passed as decimal text.
        if (isSameData(time + "", System.currentTimeMillis() + "")) {
            f = new SimpleDateFormat("HH:mm");
        } else {
            f = new SimpleDateFormat("MM-dd HH:mm");
        }

        return f.format(date);
    }

    /**
     * Fills the received half: translate button and cached translation first, then sender avatar
     * and name, then the text or picture.
     */
    private void refreshReceiveMsg(BaseViewHolder helper, V2TIMMessage message) {

        View layout_receive = helper.getView(R.id.layout_receive);
        View layout_send = helper.getView(R.id.layout_send);
        TextView tv_receive_msg = helper.getView(R.id.tv_receive_msg);
        ImageView iv_receive_pic = helper.getView(R.id.iv_receive_pic);
        ImageView iv_receive_head = helper.getView(R.id.iv_receive_head);

        TextView tv_receive_translate = helper.getView(R.id.tv_receive_translate);
        TextView tv_receive_translate_msg = helper.getView(R.id.tv_receive_translate_msg);
        // Reset on every bind because a recycled row may still show another message's state.
        tv_receive_translate.setText(R.string.translate);

        // Translates whatever text the view shows at tap time, which for a text message is the
        // text set further down.
        tv_receive_translate.setOnClickListener(v -> {
            String sourceContent = tv_receive_msg.getText().toString();
            translate(sourceContent, tv_receive_translate, tv_receive_translate_msg, message.getMsgID());
        });

        tv_receive_translate.setVisibility(translateContent.get(message.getMsgID()) == null ? View.VISIBLE : View.GONE);
        // The tag records which message this row shows now; translate's callback compares it with
        // its own message ID before writing into the views.
        tv_receive_translate_msg.setTag(message.getMsgID());


        if (translateContent.get(message.getMsgID()) == null) {
            tv_receive_translate_msg.setVisibility(View.GONE);
        } else {
            tv_receive_translate_msg.setVisibility(View.VISIBLE);
            tv_receive_translate_msg.setText(translateContent.get(message.getMsgID()));
        }

        layout_receive.setVisibility(View.VISIBLE);
        layout_send.setVisibility(View.GONE);

        int elemType = message.getElemType();
        // Group chats look the sender up in groupMembers; a sender not in the list gets an empty
        // photo string and an empty name.
        if (isGourp) {
            IMGroupInfoVo.IMGroupInfo.MemberListBean memberInfo = getMemberInfo(message.getSender());
            Glide.with(mContext).load(memberInfo == null ? "" : memberInfo.getPhoto()).apply(new RequestOptions().placeholder(R.mipmap.chat_pic_holder).error(R.mipmap.chat_pic_holder).fallback(R.mipmap.chat_pic_holder).centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)))
                    .dontAnimate()).into(iv_receive_head);
            helper.setText(R.id.tv_receive_name, memberInfo != null ? memberInfo.getName() : "");
        } else {
            // One-to-one chats take the partner's photo and name from chatInfo and use a different
            // default head image than group chats.
            Glide.with(mContext).load(chatInfo == null ? "" : chatInfo.getReceive_photo()).apply(new RequestOptions().placeholder(R.mipmap.default_head_kefu).error(R.mipmap.default_head_kefu).fallback(R.mipmap.default_head_kefu).centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)))
                    .dontAnimate()).into(iv_receive_head);
            helper.setText(R.id.tv_receive_name, chatInfo != null ? chatInfo.getReceive_name() : "");
        }

        // Text and image elements show their text or picture. Other element types show an empty
        // text, so nothing of a message the row showed before stays, nor is translated.
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            tv_receive_msg.setText(message.getTextElem().getText());
            tv_receive_msg.setVisibility(View.VISIBLE);
            iv_receive_pic.setVisibility(View.GONE);
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            tv_receive_msg.setVisibility(View.GONE);
            // Pictures cannot be translated, so the button is hidden even when the earlier
            // visibility step showed it.
            tv_receive_translate.setVisibility(View.GONE);
            iv_receive_pic.setVisibility(View.VISIBLE);
            List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
            // Uses the first entry of the image list; the click listener below captures the same
            // URL.
            String url = imageList.get(0).getUrl();
            Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.mipmap.chat_pic_holder).error(R.mipmap.chat_pic_holder).fallback(R.mipmap.chat_pic_holder).centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 6)))
                    .dontAnimate()).into(iv_receive_pic);
            iv_receive_pic.setOnClickListener(v -> {
                // An empty URL opens nothing; otherwise the browser activity receives it under the
                // extra key pic.
                if (TextUtils.isEmpty(url)) return;
                Intent i = new Intent(mContext, PhotoBrowseActivity.class);
                i.putExtra("pic", url);
                mContext.startActivity(i);
            });
        } else {
            tv_receive_msg.setText("");
            iv_receive_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors refreshReceiveMsg for the logged-in user's own messages, except that no name is set
     * and one-to-one chats load the send photo with the generic picture placeholder.
     */
    private void refreshSendMsg(BaseViewHolder helper, V2TIMMessage message) {
        View layout_receive = helper.getView(R.id.layout_receive);
        View layout_send = helper.getView(R.id.layout_send);
        TextView tv_send_msg = helper.getView(R.id.tv_send_msg);
        ImageView iv_send_pic = helper.getView(R.id.iv_send_pic);
        ImageView iv_send_head = helper.getView(R.id.iv_send_head);
        TextView tv_send_translate = helper.getView(R.id.tv_send_translate);
        TextView tv_send_translate_msg = helper.getView(R.id.tv_send_translate_msg);
        tv_send_translate.setText(R.string.translate);

        tv_send_translate.setOnClickListener(v -> {
            String sourceContent = tv_send_msg.getText().toString();
            translate(sourceContent, tv_send_translate, tv_send_translate_msg, message.getMsgID());
        });

        tv_send_translate.setVisibility(translateContent.get(message.getMsgID()) == null ? View.VISIBLE : View.GONE);
        tv_send_translate_msg.setTag(message.getMsgID());

        if (translateContent.get(message.getMsgID()) == null) {
            tv_send_translate_msg.setVisibility(View.GONE);
        } else {
            tv_send_translate_msg.setVisibility(View.VISIBLE);
            tv_send_translate_msg.setText(translateContent.get(message.getMsgID()));
        }

        layout_receive.setVisibility(View.GONE);
        layout_send.setVisibility(View.VISIBLE);

        if (isGourp) {
            IMGroupInfoVo.IMGroupInfo.MemberListBean memberInfo = getMemberInfo(message.getSender());
            Glide.with(mContext).load(memberInfo != null ? memberInfo.getPhoto() : "").apply(new RequestOptions().placeholder(R.mipmap.chat_pic_holder).error(R.mipmap.chat_pic_holder).fallback(R.mipmap.chat_pic_holder).centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)))
                    .dontAnimate()).into(iv_send_head);
        } else {
            Glide.with(mContext).load(chatInfo != null ? chatInfo.getSend_photo() : "").apply(new RequestOptions().placeholder(R.mipmap.chat_pic_holder).error(R.mipmap.chat_pic_holder).fallback(R.mipmap.chat_pic_holder).centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)))
                    .dontAnimate()).into(iv_send_head);
        }

        int elemType = message.getElemType();
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            tv_send_msg.setText(message.getTextElem().getText());
            tv_send_msg.setVisibility(View.VISIBLE);
            iv_send_pic.setVisibility(View.GONE);
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            tv_send_msg.setVisibility(View.GONE);
            tv_send_translate.setVisibility(View.GONE);
            iv_send_pic.setVisibility(View.VISIBLE);
            List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
            String url = imageList.get(0).getUrl();
            Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.mipmap.chat_pic_holder).error(R.mipmap.chat_pic_holder).fallback(R.mipmap.chat_pic_holder).centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 6)))
                    .dontAnimate()).into(iv_send_pic);
            iv_send_pic.setOnClickListener(v -> {
                if (TextUtils.isEmpty(url)) return;
                Intent i = new Intent(mContext, PhotoBrowseActivity.class);
                i.putExtra("pic", url);
                mContext.startActivity(i);
            });
        } else {
            tv_send_msg.setText("");
            iv_send_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by Tencent user ID that returns the first match, or null when the sender is
     * not in the list, as happens while it is still empty.
     */
    private IMGroupInfoVo.IMGroupInfo.MemberListBean getMemberInfo(String sender) {
        for (int i = 0; i < groupMembers.size(); i++) {
            IMGroupInfoVo.IMGroupInfo.MemberListBean bean = groupMembers.get(i);
            if (sender.equals(bean.getTencent_user_id())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 判断两个时间是否为同一天
     */
    public static boolean isSameData(String date, String nowDate) {

        // Parses each string as a long millisecond count, formats it to second precision and
        // parses it back, then compares calendar days in the default time zone; text that is not a
        // number lands in the catch and yields false.
        try {
            Calendar pre = Calendar.getInstance();
            Calendar predate = Calendar.getInstance();

            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat myFormatter2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long dateMillis = new Long(date);
            Long nowMillis = new Long(nowDate);

            //将long转换成具体格式的日期
            String dateText = myFormatter.format(dateMillis);
            String nowText = myFormatter2.format(nowMillis);

            //判断是否为同一天
            Date date1 = myFormatter.parse(dateText);
            Date date2 = myFormatter2.parse(nowText);

            pre.setTime(date1);
            predate.setTime(date2);

            return isSameDay(pre, predate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * True only when era, year and day of year all match, so the same day of the year in different
     * years gives false; a null argument also gives false.
     */
    public static boolean isSameDay(Calendar pre, Calendar predate) {

        if (pre != null && predate != null) {
            return pre.get(Calendar.ERA) == predate.get(Calendar.ERA) && pre.get(Calendar.YEAR) == predate.get(Calendar.YEAR)
                    && pre.get(Calendar.DAY_OF_YEAR) == predate.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter; translator callbacks go through it before touching views or the cache.
     */
    private Handler handler = new Handler();

    /**
     * Empty text returns without any request. Otherwise one request is made per tap, and its
     * result updates both the shared cache and, when they still show this message, the given
     * views.
     */
    private void translate(String source, TextView tv_translate, TextView tv_translate_msg, String msgId) {

        if (TextUtils.isEmpty(source)) {
            return;
        }

        // Direction depends on the first character only: an ASCII letter means English to Chinese,
        // anything else, such as a digit, punctuation or a Chinese character, means Chinese to
        // English; for example "hello" goes to Chinese and "1 apple" goes to English.
        char first = source.charAt(0);
        Language from;
        Language to;
        if (first >= 'a' && first <= 'z' || first >= 'A' && first <= 'Z') {
            from = LanguageUtils.getLangByName("英文");
            to = LanguageUtils.getLangByName("中文");
        } else {
            from = LanguageUtils.getLangByName("中文");
            to = LanguageUtils.getLangByName("英文");
        }
        TranslateParameters tps = new TranslateParameters.Builder().source("youdao").from(from).to(to).build();
        Translator translator = Translator.getInstance(tps);
        // The request ID is a fixed string, so a result is matched to its message through the
        // captured msgId and views, not through that ID.
        translator.lookup(source, "requestId", new TranslateListener() {

            @Override
            public void onResult(Translate result, String input, String requestId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final TranslateData data = new TranslateData(System.currentTimeMillis(), result);
                        try {
                            // Prefers translates() and falls back to means(); when both are empty
                            // nothing is shown or cached, and the translate button stays visible.
                            if (!TextUtils.isEmpty(data.translates()) || !TextUtils.isEmpty(data.means())) {
                                String translation;
                                if (TextUtils.isEmpty(data.translates())) {
                                    translation = data.means();
                                } else {
                                    translation = data.translates();
                                }

                                // Views that show another message by now are left to their own;
                                // this one's next bind shows the cached text.
                                if (msgId.equals(tv_translate_msg.getTag())) {
                                    tv_translate.setVisibility(View.GONE);
                                    tv_translate_msg.setText(translation.trim());
                                    tv_translate_msg.setVisibility(View.VISIBLE);
                                }
                                translateContent.put(msgId, translation.trim());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(TranslateErrorCode error, String requestId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An error only shows a toast with the error's name; the button stays
                        // visible, so the user can tap again.
                        ToastUtils.show("错误:" + error.name());
                    }
                });
            }

            @Override
            public void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errorCodes, String requestId) {

            }
        });
    }
}
