/*
 * A group chat screen that shows one group's message history and sends text, @-mention and image
 * messages to that group. initView reads the group id from the intent, builds the message list,
 * creates the new-message listener, then fetches group info and the first page of history.
 * setListener wires the input, emoji, photo, menu and mention controls and registers the listener,
 * which onDestroy removes. Sent and received messages for chatId are appended to mAdapter and
 * scrolled into view; older pages are prepended, with lastMsg as the paging cursor. isEnableChat
 * and the input's enabled flag track a send-button send in flight, and isAtUser, atUserInfoMap and
 * displayInputString carry a member pick into the next send.
 */
package com.bs.fdwm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.ChatAdapter;
import com.bs.fdwm.bean.IMExpressionInfoVO;
import com.bs.fdwm.bean.IMGroupInfoVo;
import com.bs.fdwm.bean.QuickImMessageVO;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.DisplayUtils;
import com.bs.fdwm.utils.FirstInUtil;
import com.bs.fdwm.utils.GlideManager;
import com.bs.fdwm.utils.ScreenUtil;
import com.bs.fdwm.utils.SoftKeyBoardListener;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.fdwm.view.TIMMentionEditText;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * setListener registers advancedMsgListener and adds listeners to mAdapter, so it must run after
 * initView has created both.
 */
public class GroupChatActivity extends BaseActivity {
    private ImageView mIvEmoji;
    private View mEmojiLayout;
    private RecyclerView mRvEmoji;
    private ImageView mIvEmojiDel;
    private ImageView mIvPic;
    private FrameLayout mFlSend;
    private TextView mTvSend;
    private TIMMentionEditText mEtContent;
    private RecyclerView mRecycler;
    private FrameLayout mFlContent;
    private ProgressBar mPbSending;
    private View mInputLayout;
    private View mMenuLayout;
    private ImageView mIvMenu;
    private ImageView mIvKeyboard;
    private ImageView mIvMenuPic;
    private TextView mTvMessage;
    private View mSelectAtUserLayout;
    private ImageView mIvDown;
    private RecyclerView mRvAtUser;

    private ChatAdapter mAdapter;

    /**
     * RC_CHOOSE_PHOTO and PRC_PHOTO_PICKER are both 1, but they live in separate channels: the
     * first is the startActivityForResult request code, the second the permission request code.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * Group id from the intent; it filters incoming messages and is the target of every send, read
     * mark and history query.
     */
    private String chatId;
    /**
     * Optional text from the intent, sent once by refresh when the screen opens.
     */
    private String chatMsg;
    private final String TAG = getClass().getSimpleName();
    private V2TIMAdvancedMsgListener advancedMsgListener;
    /**
     * Oldest message loaded so far and the cursor for the next older page; null makes request load
     * the newest page and replace the list.
     */
    private V2TIMMessage lastMsg = null;
    /**
     * False only while a send-button send is in flight; every send callback resets it, and so does
     * any text change.
     */
    private boolean isEnableChat = true;
    /**
     * Transitions: 0 becomes 2 only when getExpressionInfo succeeds. After that the emoji button
     * toggles between 1 and 2, and the send button, keyboard button and a shown keyboard all force
     * 1.
     */
    private int emojiShowType = 0;//0 未初始化 1 显示系统键盘 2 显示emoji
    private String orderId;
    private String toType;
    /**
     * Set when "@" is typed in the input. While true, getGroupInfo opens the member picker instead
     * of sending the order message, and the next send-button send goes out as an @-message.
     */
    private boolean isAtUser;
    /**
     * Group members minus the current user; the data source for the @-member picker.
     */
    private List<IMGroupInfoVo.IMGroupInfo.MemberListBean> mIMGroupInfoMemberList;
    /**
     * Text that updateInputText appends to the input after a member pick; updateAtUserInfoMap
     * rebuilds it on each pick.
     */
    private String displayInputString;
    /**
     * Display name to user id for members picked since the last @-message; filled on each pick,
     * then read and cleared by updateAtUserList.
     */
    private Map<String, String> atUserInfoMap = new HashMap<>();


    /**
     * The extras are read before getGroupInfo, refresh and markRead run, because all three use
     * chatId.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_chat);

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();

        mBase_ok_tv.setText(R.string.report);
        showFirstView();

        chatId = getIntent().getStringExtra("chatId");
        chatMsg = getIntent().getStringExtra("chatMsg");
        orderId = getIntent().getStringExtra("orderId");
        mIvEmoji = getViewById(R.id.iv_emoji);
        mIvPic = getViewById(R.id.iv_pic);
        mFlSend = getViewById(R.id.fl_send);
        mTvSend = getViewById(R.id.tv_send);
        mEtContent = getViewById(R.id.et_content);
        mRecycler = getViewById(R.id.recycler);
        mFlContent = getViewById(R.id.fl_content);
        mPbSending = getViewById(R.id.pb_sending);
        mInputLayout = getViewById(R.id.input_layout);
        mMenuLayout = getViewById(R.id.menu_layout);
        mIvMenu = getViewById(R.id.iv_menu);
        mIvKeyboard = getViewById(R.id.iv_keyboard);
        mIvMenuPic = getViewById(R.id.iv_menu_pic);
        mTvMessage = getViewById(R.id.tv_message);
        mSelectAtUserLayout = getViewById(R.id.select_at_user_layout);
        mIvDown = getViewById(R.id.iv_down);
        mRvAtUser = getViewById(R.id.rv_at_user);
        mEmojiLayout = getViewById(R.id.emoji_layout);
        mRvEmoji = getViewById(R.id.rv_emoji);
        mIvEmojiDel = getViewById(R.id.iv_emoji_del);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation against the bottom of the list, as
        // chats usually appear.
        manager.setStackFromEnd(true);
        mRecycler.setLayoutManager(manager);
        mAdapter = new ChatAdapter(true);
        mRecycler.setAdapter(mAdapter);
        manager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);

        advancedMsgListener = new V2TIMAdvancedMsgListener() {

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                // Messages for other groups are ignored; chatId must be non-null here because
                // equals is called on it.
                if (chatId.equals(msg.getGroupID())) {
                    mAdapter.addData(msg);
                    smoothScrollToBottom();
                    // Each message received while the screen is open clears both the server-side
                    // unread count (updateRead) and the SDK read state (markRead).
                    updateRead();
                    markRead();
                }
            }

        };

        getGroupInfo();
        // Up-fetch paging stays off until request has loaded the first page and turns it on.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setUpFetchEnable(false);
        refresh();
        markRead();
    }

    private void showFirstView() {
        // Runs only when FirstInUtil reports a first entry for the key built from this class's
        // simple name plus "First".
        if (FirstInUtil.isFirstIn(this, this.getClass().getSimpleName() + "First")) {
            View baseFlFirst = getViewById(R.id.base_fl_fist);
            TextView tvFirstSkip = getViewById(R.id.tv_first_skip);
            ImageView ivFirstNext = getViewById(R.id.iv_first_next);
            ImageView ivFirstEnd = getViewById(R.id.iv_first_end);
            ImageView ivFirst01 = getViewById(R.id.iv_first_01);
            ImageView ivFirst02 = getViewById(R.id.iv_first_02);
            ImageView ivFirst03 = getViewById(R.id.iv_first_03);
            ImageView ivFirst04 = getViewById(R.id.iv_first_04);
            tvFirstSkip.setText(R.string.skip);
            // The English guide images are used only when the stored language is exactly "en-us";
            // any other value gets the default set.
            if ("en-us".equals(SPUtils.getInstance().getLang())) {
                ivFirstNext.setImageResource(R.mipmap.activity_chat_first_next_en);
                ivFirstEnd.setImageResource(R.mipmap.activity_chat_first_complete_en);
                ivFirst01.setImageResource(R.mipmap.activity_chat_first_01_en);
                ivFirst02.setImageResource(R.mipmap.activity_chat_first_02_en);
                ivFirst03.setImageResource(R.mipmap.activity_chat_first_03_en);
                ivFirst04.setImageResource(R.mipmap.activity_chat_first_04_en);
            } else {
                ivFirstNext.setImageResource(R.mipmap.activity_chat_first_next);
                ivFirstEnd.setImageResource(R.mipmap.activity_chat_first_complete);
                ivFirst01.setImageResource(R.mipmap.activity_chat_first_01);
                ivFirst02.setImageResource(R.mipmap.activity_chat_first_02);
                ivFirst03.setImageResource(R.mipmap.activity_chat_first_03);
                ivFirst04.setImageResource(R.mipmap.activity_chat_first_04);
            }
            baseFlFirst.setVisibility(View.VISIBLE);
            // A one-element array so the click lambda can change the counter. Trace: first tap
            // hides image 01 and shows 02 (step 2); second tap shows 03 (step 3); third tap shows
            // 04 and swaps the next button for the end button.
            int[] step = {1};
            ivFirstNext.setOnClickListener(v -> {
                if (step[0] == 1) {
                    ivFirst01.setVisibility(View.GONE);
                    ivFirst02.setVisibility(View.VISIBLE);
                    step[0]++;
                } else if (step[0] == 2) {
                    ivFirst02.setVisibility(View.GONE);
                    ivFirst03.setVisibility(View.VISIBLE);
                    step[0]++;
                } else {
                    ivFirst03.setVisibility(View.GONE);
                    ivFirst04.setVisibility(View.VISIBLE);
                    ivFirstNext.setVisibility(View.GONE);
                    ivFirstEnd.setVisibility(View.VISIBLE);
                }
            });
            tvFirstSkip.setOnClickListener(v -> baseFlFirst.setVisibility(View.GONE));
            ivFirstEnd.setOnClickListener(v -> baseFlFirst.setVisibility(View.GONE));
        }
    }

    private void getGroupInfo() {
        // Called once from initView and again each time "@" is typed. Each successful call resets
        // the title, the adapter's members, toType and the picker list.
        PostApi.getGroupInfo(chatId, orderId, new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                IMGroupInfoVo vo = new Gson().fromJson(response.body(), IMGroupInfoVo.class);
                // A response counts only if the code is the string "200" and data is present;
                // otherwise nothing on screen changes.
                if ("200".equals(vo.code) && vo.getData() != null) {
                    IMGroupInfoVo.IMGroupInfo imGroupInfo = vo.getData();
                    mBase_title_tv.setText(imGroupInfo.getGroup_name());
                    mAdapter.setGroupMembers(imGroupInfo.getMember_list());

                    toType = imGroupInfo.getTo_type();
                    mIMGroupInfoMemberList = filterMemberList(imGroupInfo.getMember_list());

                    // The order message goes out only when the screen is not in mention mode.
                    // Calls made from "@" input have isAtUser set, so they do not send it again.
                    if (!TextUtils.isEmpty(imGroupInfo.getOrder_send_msg()) && !isAtUser) {
                        sendTextMsg(imGroupInfo.getOrder_send_msg());
                    }
                    // Three layouts. Input allowed with a popup: the menu is shown and the input
                    // hidden. Input allowed without a popup: the input is shown and the menu
                    // button hidden. Input not allowed: the menu is shown and the keyboard button
                    // hidden, so the user cannot switch to typing.
                    if (imGroupInfo.isIs_input()) {
                        if (imGroupInfo.isIs_need_pop()) {
                            mInputLayout.setVisibility(View.GONE);
                            mMenuLayout.setVisibility(View.VISIBLE);
                        } else {
                            mInputLayout.setVisibility(View.VISIBLE);
                            mMenuLayout.setVisibility(View.GONE);
                            mIvMenu.setVisibility(View.GONE);
                        }
                    } else {
                        //隐藏输入框
                        mInputLayout.setVisibility(View.GONE);
                        mMenuLayout.setVisibility(View.VISIBLE);
                        mIvKeyboard.setVisibility(View.GONE);
                    }

                    // The picker opens only after the member list above has been refreshed.
                    if (isAtUser) {
                        popSelectAtUser();
                    }
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Drops members whose tencent_user_id matches the logged-in user. Example: members A, B and
     * self give A and B. With no user bean or an empty id, the input list itself is returned
     * unfiltered.
     */
    private List<IMGroupInfoVo.IMGroupInfo.MemberListBean> filterMemberList(List<IMGroupInfoVo.IMGroupInfo.MemberListBean> data) {
        UserBean userBean = MyApp.getInstance().getUserBean();
        String mTencentUserId = "";
        if (userBean != null) {
            mTencentUserId = userBean.getData().getTencent_user_id();
        }

        if (TextUtils.isEmpty(mTencentUserId)) {
            return data;
        }

        List<IMGroupInfoVo.IMGroupInfo.MemberListBean> members = new ArrayList<>();
        for (IMGroupInfoVo.IMGroupInfo.MemberListBean item : data) {
            if (!mTencentUserId.equals(item.getTencent_user_id())) {
                members.add(item);
            }
        }

        return members;
    }

    /**
     * Clears this chat's unread count on the server with type "group"; the response is ignored.
     */
    private void updateRead() {
        PostApi.removeChatUnRead(chatId, "group", new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {

            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Marks the group's messages as read in the IM SDK; both outcomes are ignored.
     */
    private void markRead() {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(chatId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    protected void setListener() {

        mBase_ok_tv.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, ReportActivity.class));
        });

        //监听输入框的内容
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes send possible again, including the clearing of the input after a
                // successful send.
                isEnableChat = true;
                // The trimmed text decides which button shows: whitespace-only input shows the
                // picture button, anything else shows send.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mFlSend.setVisibility(View.GONE);
                    mTvSend.setVisibility(View.GONE);
                    mIvPic.setVisibility(View.VISIBLE);
                } else {
                    mFlSend.setVisibility(View.VISIBLE);
                    mTvSend.setVisibility(View.VISIBLE);
                    mIvPic.setVisibility(View.GONE);
                }
            }
        });

        //发送消息
        mTvSend.setOnClickListener(v -> {
            DisplayUtils.hideSoftInput(this, mEtContent);
            if (emojiShowType == 2) {
                //关闭emoji，显示系统键盘
                emojiShowType = 1;
                mEmojiLayout.setVisibility(View.GONE);
            }
            //避免一直提交
            if (isEnableChat) {
                // Disabling mEtContent also marks this send as coming from the input, which
                // sendTextMsg reads. Both send callbacks restore the button, progress bar and
                // input.
                isEnableChat = false;
                mPbSending.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.INVISIBLE);
                mEtContent.setEnabled(false);
                sendTextMsg(mEtContent.getText().toString());
            }

        });

        //显示emoji
        mIvEmoji.setOnClickListener(v -> {
            // In state 0 the panel is not built yet; getExpressionInfo fetches the emoji and shows
            // the panel only on success.
            if (emojiShowType == 0) {
                //隐藏系统键盘，初始化emoji
                DisplayUtils.hideSoftInput(this, mEtContent);
                getExpressionInfo();
            } else if (emojiShowType == 1) {
                //显示emoji
                DisplayUtils.hideSoftInput(this, mEtContent);
                emojiShowType = 2;
                mEmojiLayout.setVisibility(View.VISIBLE);
            } else if (emojiShowType == 2) {
                //关闭emoji，显示系统键盘
                emojiShowType = 1;
                mEmojiLayout.setVisibility(View.GONE);
            }
        });

        //打开相册
        mIvPic.setOnClickListener(v -> choicePhotoWrapper());
        mIvMenuPic.setOnClickListener(v -> choicePhotoWrapper());

        //下拉加载历史消息
        mAdapter.setUpFetchListener(() -> {
            mAdapter.setUpFetching(true);
            request();
        });

        // Touching the content area hides the keyboard; returning false leaves the touch
        // unconsumed, so the list still scrolls.
        mFlContent.setOnTouchListener((v, event) -> {
            DisplayUtils.hideSoftInput(this, mRecycler);
            return false;
        });

        //当系统键盘打开的时候，滚动到最后一行
        mFlContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //如果新的高度小于之前的高度，那么就是打开了键盘，只要在这个的时候去刷新一次listview就可以了，在滚到指定行
                if (bottom < oldBottom)
                    smoothScrollToBottom();
            }
        });

        // Typing "@" enters mention mode, hides the keyboard and refetches group info, which then
        // opens the picker. Any other mention input leaves mention mode.
        mEtContent.setOnMentionInputListener(new TIMMentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput(String username) {
                if (username.equals("@")) {
                    isAtUser = true;
                    DisplayUtils.hideSoftInput(GroupChatActivity.this, mEtContent);
                    getGroupInfo();
                } else {
                    isAtUser = false;
                }
            }
        });

        //切换显示menu菜单布局
        mIvMenu.setOnClickListener(v -> {
            // Switching to the menu also hides the member picker but leaves isAtUser unchanged.
            DisplayUtils.hideSoftInput(this, mEtContent);
            mMenuLayout.setVisibility(View.VISIBLE);
            mInputLayout.setVisibility(View.GONE);
            mSelectAtUserLayout.setVisibility(View.GONE);
        });

        //切换显示输入框布局
        mIvKeyboard.setOnClickListener(v -> {
            if (emojiShowType == 2) {
                //关闭emoji，显示系统键盘
                emojiShowType = 1;
                mEmojiLayout.setVisibility(View.GONE);
            }
            mMenuLayout.setVisibility(View.GONE);
            mInputLayout.setVisibility(View.VISIBLE);
        });

        //显示文案列表
        mTvMessage.setOnClickListener(v -> {
            // isFastDoubleClick filters rapid repeat taps so a single tap opens only one template
            // popup.
            if (!ButtonUtils.isFastDoubleClick()) {
                getQuickImMessageList();
            }
        });

        //emoji删除键
        mIvEmojiDel.setOnClickListener(v -> {
            int cursorPos = mEtContent.getSelectionStart();
            Editable editable = mEtContent.getText();
            // With only one char before the cursor, one char is deleted; at position 0 nothing
            // happens.
            if (cursorPos > 1) {
                String subStr = editable.toString().substring(cursorPos - 2, cursorPos);
                Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                // matches() needs the whole two-char string to match, so only the surrogate-pair
                // alternatives can succeed here.
                if (pattern.matcher(subStr).matches()) {
                    editable.delete(cursorPos - 2, cursorPos);
                } else {
                    editable.delete(cursorPos - 1, cursorPos);
                }
            } else if (cursorPos > 0) {
                editable.delete(cursorPos - 1, cursorPos);
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //系统键盘弹出时关闭emoji
                if (emojiShowType == 2) {
                    emojiShowType = 1;
                    mEmojiLayout.setVisibility(View.GONE);
                }
                if (isAtUser) {
                    mSelectAtUserLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

        //监听新消息
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }

    private void getQuickImMessageList() {
        // Falls back to type "0" when toType is empty, for example before group info has arrived.
        String type = TextUtils.isEmpty(toType) ? "0" : toType;
        PostApi.getQuickImMessageList(type, new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                QuickImMessageVO vo = new Gson().fromJson(response.body(), QuickImMessageVO.class);
                // A non-200 response shows the server's desc and opens no popup.
                if ("200".equals(vo.code)) {
                    popListAtBottom(mActivity, vo);
                } else {
                    ToastUtils.show(vo.desc);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Shows the templates by name in a bottom popup with a footer view. Tapping one dismisses the
     * popup and sends its template_content. The input is still enabled then, so sendTextMsg treats
     * it as a plain send and leaves the typed text alone.
     */
    private void popListAtBottom(Context context, QuickImMessageVO vo) {
        new XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .asCustom(new BottomPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.popup_quick_message;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
                        TextView tvTitle = findViewById(R.id.tv_title);
                        tvTitle.setText(R.string.select_want_to_send);
                        RecyclerView rv = findViewById(R.id.rv_quick_message);
                        rv.setLayoutManager(new LinearLayoutManager(context));
                        BaseQuickAdapter adapter = new BaseQuickAdapter<QuickImMessageVO.DataBean.ListBean, BaseViewHolder>(R.layout.item_quick_message, vo.data.list) {
                            @Override
                            protected void convert(@NonNull BaseViewHolder holder, QuickImMessageVO.DataBean.ListBean item) {
                                holder.setText(R.id.tv_data, item.name);
                            }
                        };
                        /**
                         * 添加footerView
                         */
                        adapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.popup_footer_layout, null));
                        rv.setAdapter(adapter);
                        adapter.setOnItemClickListener((adapter1, view, position) -> {
                            dismiss();
                            QuickImMessageVO.DataBean.ListBean bean = vo.data.list.get(position);
                            // Templates with empty content are skipped silently after the popup
                            // closes.
                            if (!TextUtils.isEmpty(bean.template_content)) {
                                sendTextMsg(bean.template_content);
                            }
                        });
                    }
                })
                .show();
    }

    private void popSelectAtUser() {
        // Builds a new adapter on each call from the current mIMGroupInfoMemberList. The down
        // arrow closes the picker and leaves mention mode.
        mSelectAtUserLayout.setVisibility(View.VISIBLE);
        mIvDown.setOnClickListener(view -> {
            isAtUser = false;
            mSelectAtUserLayout.setVisibility(View.GONE);
        });
        mRvAtUser.setLayoutManager(new LinearLayoutManager(mActivity));
        BaseQuickAdapter atUserAdapter = new BaseQuickAdapter<IMGroupInfoVo.IMGroupInfo.MemberListBean, BaseViewHolder>(R.layout.item_select_at_user, mIMGroupInfoMemberList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, IMGroupInfoVo.IMGroupInfo.MemberListBean item) {
                holder.setText(R.id.tv_name, item.getName());
                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                // A custom target receives the bitmap so offline members can be shown greyed via
                // GlideManager.grey instead of the original.
                Glide.with(mActivity).asBitmap().load(item.getPhoto())
                        .apply(new RequestOptions().placeholder(R.mipmap.chat_pic_holder)
                                .error(R.mipmap.chat_pic_holder)
                                .fallback(R.mipmap.chat_pic_holder)
                                .centerCrop()
                                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)))
                                .dontAnimate())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (item.is_online()) {
                                    ivPhoto.setImageBitmap(resource);
                                } else {
                                    ivPhoto.setImageBitmap(GlideManager.grey(resource));
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        };
        mRvAtUser.setAdapter(atUserAdapter);
        // The position indexes mIMGroupInfoMemberList directly, since the adapter was built on
        // that list with no header.
        atUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSelectAtUserLayout.setVisibility(View.GONE);
            IMGroupInfoVo.IMGroupInfo.MemberListBean item = mIMGroupInfoMemberList.get(position);
            updateInputText(item.getName(), item.getTencent_user_id());
        });
    }

    /**
     * Ignores picks with a null or empty name or id. Otherwise it appends displayInputString to
     * the current text and moves the cursor to the end.
     */
    private void updateInputText(String name, String userId) {
        if (name == null || userId == null || name.isEmpty() || userId.isEmpty()) {
            return;
        }
        updateAtUserInfoMap(name, userId);

        if (mEtContent != null) {
            mEtContent.setText(mEtContent.getText() + displayInputString);
            mEtContent.setSelection(mEtContent.getText().length());
        }
    }

    private void updateAtUserInfoMap(String name, String userId) {
        displayInputString = "";
        // This id is stored as a single entry under the whole name without being split.
        if (userId.equals("__kImSDK_MesssageAtALL__")) {
            atUserInfoMap.put(name, userId);
            displayInputString += name;
            displayInputString += " ";
            displayInputString += "@";
        } else {
            String[] names = name.split(" ");
            String[] userIds = userId.split(" ");
            boolean isNameLonger = names.length >= userIds.length;
            // Both branches run the same body; the loop bound is the shorter array, so no index
            // goes past either array.
            if (isNameLonger) {
                for (int i = 0; i < userIds.length; i++) {
                    atUserInfoMap.put(names[i], userIds[i]);
                    displayInputString += names[i];
                    displayInputString += " ";
                    displayInputString += "@";
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    atUserInfoMap.put(names[i], userIds[i]);
                    displayInputString += names[i];
                    displayInputString += " ";
                    displayInputString += "@";
                }
            }
        }
        // Removes the trailing "@" added after the last name, leaving a trailing space.
        if (!displayInputString.isEmpty()) {
            displayInputString = displayInputString.substring(0, displayInputString.length() - 1);
        }
    }

    /**
     * Maps the mention names that mEtContent reports to user ids through atUserInfoMap, skipping
     * names with no entry. Example: names ["Tom"] with map {Tom: u1, Ann: u2} give ["u1"]. Returns
     * null for a null or empty list.
     */
    private List<String> updateAtUserList(List<String> mentionList) {
        if (mentionList == null || mentionList.isEmpty()) {
            return null;
        }
        List<String> userList = new ArrayList<>();
        for (String tag : mentionList) {
            if (atUserInfoMap.containsKey(tag)) {
                userList.add(atUserInfoMap.get(tag));
            }
        }
        // Cleared after each lookup, so picks apply only to the next @-message.
        atUserInfoMap.clear();
        return userList;
    }

    /**
     * 获取emoji
     */
    private void getExpressionInfo() {
        PostApi.getExpressionInfo(new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                IMExpressionInfoVO vo = new Gson().fromJson(response.body(), IMExpressionInfoVO.class);
                // On "200" the panel is built and shown at once (state 2); any other code resets
                // to state 0, so the next tap on the emoji button tries again.
                if ("200".equals(vo.code)) {
                    IMExpressionInfoVO.DataBean data = vo.data;
                    //显示emoji
                    emojiShowType = 2;
                    mEmojiLayout.setVisibility(View.VISIBLE);
                    // The emoji are laid out in a grid of seven per row.
                    mRvEmoji.setLayoutManager(new GridLayoutManager(mActivity, 7));
                    BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emoji, data.expression) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder holder, String item) {
                            holder.setText(R.id.tv_data, item);
                        }
                    };
                    mRvEmoji.setAdapter(adapter);
                    // A tapped emoji is appended at the end of the text, not at the cursor, and
                    // the cursor then moves to the end.
                    adapter.setOnItemClickListener((adapter1, view, postion) -> {
                        String contentStr = mEtContent.getText().toString();
                        if (TextUtils.isEmpty(contentStr)) {
                            mEtContent.setText(data.expression.get(postion));
                        } else {
                            mEtContent.setText(contentStr + data.expression.get(postion));
                        }
                        mEtContent.setSelection(mEtContent.getText().length());
                    });
                } else {
                    //重置为未初始化
                    emojiShowType = 0;
                    mEmojiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 发送文本消息
     */
    private void sendTextMsg(String msg) {
        // Only the send button sends the input's text, and it disables the input until the send
        // ends. Other messages (templates, the order message) leave the input and its mentions.
        boolean fromInput = !mEtContent.isEnabled();
        // An @-message is sent only for a send-button send in mention mode. isAtUser is cleared
        // before sending, so the next message is plain whether this one succeeds or fails.
        if (isAtUser && fromInput) {
            isAtUser = false;
            List<String> userIds = updateAtUserList(mEtContent.getMentionList(true));
            // userIds can be null when no mention names were reported.
            V2TIMMessage imMessage = V2TIMManager.getMessageManager().createTextAtMessage(msg, userIds);
            // Arguments in order: no single receiver, group chatId, default priority 0, not
            // limited to online users, no offline push info.
            V2TIMManager.getMessageManager().sendMessage(imMessage, null, chatId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtils.show(getString(R.string.chat_send_fail));
                    isEnableChat = true;
                    mTvSend.setVisibility(View.VISIBLE);
                    mPbSending.setVisibility(View.INVISIBLE);
                    mEtContent.setEnabled(true);
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    // The clear is posted, so it runs after this callback has finished re-enabling
                    // the input.
                    new Handler().post(() -> mEtContent.setText(""));
                    mAdapter.addData(v2TIMMessage);
                    smoothScrollToBottom();
                    isEnableChat = true;
                    mTvSend.setVisibility(View.VISIBLE);
                    mPbSending.setVisibility(View.INVISIBLE);
                    mEtContent.setEnabled(true);
                }
            });
        } else {
            V2TIMManager.getInstance().sendGroupTextMessage(msg, chatId, 0, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    // fromInput was captured when sendTextMsg was called, so only send-button
                    // sends clear the input; template, order and chatMsg sends leave the typed
                    // text.
                    if (fromInput) {
                        new Handler().post(() -> mEtContent.setText(""));
                    }
                    mAdapter.addData(v2TIMMessage);
                    smoothScrollToBottom();
                    // Both outcomes restore the send controls, including for sends that never
                    // disabled them.
                    isEnableChat = true;
                    mTvSend.setVisibility(View.VISIBLE);
                    mPbSending.setVisibility(View.INVISIBLE);
                    mEtContent.setEnabled(true);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtils.show(R.string.chat_send_fail);
                    isEnableChat = true;
                    mTvSend.setVisibility(View.VISIBLE);
                    mPbSending.setVisibility(View.INVISIBLE);
                    mEtContent.setEnabled(true);
                }
            });
        }
    }

    /**
     * 发送图片消息
     */
    private void sendPicMsg(String picPath) {
        // No progress is shown for image sends; a failure only shows a toast, and only success
        // adds the message to the list.
        V2TIMMessage imMessage = V2TIMManager.getMessageManager().createImageMessage(picPath);
        V2TIMManager.getMessageManager().sendMessage(imMessage, null, chatId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(R.string.chat_send_fail);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                mAdapter.addData(v2TIMMessage);
                smoothScrollToBottom();
            }
        });
    }

    public void request() {
        final int SPAN_SIZE = 20;
        // Loads up to 20 messages older than lastMsg. The list is reversed into display order, and
        // index 0 becomes the new cursor, the oldest loaded.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, SPAN_SIZE, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                mAdapter.setUpFetching(false);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessageList) {
                mAdapter.setUpFetching(false);
                if (v2TIMMessageList.size() > 0) {
                    Collections.reverse(v2TIMMessageList);
                    // The first page replaces the list, scrolls down and turns up-fetch on; later
                    // pages are inserted at the top without scrolling.
                    if (lastMsg == null) {
                        mAdapter.setNewData(v2TIMMessageList);
                        smoothScrollToBottom();
                        mAdapter.setUpFetchEnable(true);
                    } else {
                        mAdapter.addData(0, v2TIMMessageList);
                    }
                    lastMsg = v2TIMMessageList.get(0);
                } else {
                    // An empty page ends paging by turning up-fetch off.
                    mAdapter.setUpFetchEnable(false);
                }
            }
        });
    }

    /**
     * Resets the cursor and disables up-fetch before loading the newest page. Any chatMsg then
     * goes out as a plain send, since the input is still enabled.
     */
    private void refresh() {
        lastMsg = null;
        mAdapter.setUpFetchEnable(false);
        request();
        if (!TextUtils.isEmpty(chatMsg)) {
            sendTextMsg(chatMsg);
        }
    }

    /**
     * 滚动到底部
     */
    private void smoothScrollToBottom() {
        // With no data there is no row to scroll to. The post lets the list lay out newly added
        // items before scrolling.
        if (mAdapter.getData().isEmpty()) {
            return;
        }

        mRecycler.post(() -> mRecycler.smoothScrollToPosition(getBottomDataPosition()));
    }

    private int getBottomDataPosition() {
        // Header rows come before the data, so with 1 header and 10 messages the last message is
        // at position 10.
        return mAdapter.getHeaderLayoutCount() + mAdapter.getData().size() - 1;
    }

    /**
     * The annotation ties this method to PRC_PHOTO_PICKER so EasyPermissions can run it again once
     * both permissions are granted.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Both storage and camera permissions are needed; without them the rationale is shown and
        // the permissions are requested instead.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots are saved under an "fdwm" folder on external storage, and the picker
            // allows only one photo.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "fdwm");

            BGAPhotoPickerActivity.IntentBuilder photoPickerIntentBuilder = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照保存照片的地方
                    .maxChooseCount(1) // 最多选择照片数量
                    .selectedPhotos(null) // 当前已选中的照片 List<String> 类型
                    .pauseOnScroll(false); // 滚动列表时是否暂停加载图片
            startActivityForResult(photoPickerIntentBuilder.build(), RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for RC_CHOOSE_PHOTO is handled. The first path is taken because
        // the picker was limited to one photo.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            sendPicMsg(BGAPhotoPickerActivity.getSelectedPhotos(data).get(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the SDK from delivering messages to this destroyed screen's
        // adapter.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
    }


}
