/*
 * Runs a one-to-one chat screen on Tencent's IM SDK for the conversation whose peer ID arrives as
 * the "chatId" intent extra. On start it loads chat settings from the app's own API, which decide
 * between the free-text input bar and the quick-phrase menu bar, then pages local history from the
 * SDK and marks the conversation read. New messages arrive through an SDK listener registered in
 * setListener and removed in onDestroy. Outgoing text, quick phrases and picked photos go through
 * the SDK, and each success is appended to the shared adapter and scrolled into view. The fields
 * emojiShowType, isEnableChat and lastMsg carry state between these callbacks.
 */
package com.bs.fdwm.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.ChatAdapter;
import com.bs.fdwm.bean.IMChatInfoVO;
import com.bs.fdwm.bean.IMExpressionInfoVO;
import com.bs.fdwm.bean.QuickImMessageVO;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.DisplayUtils;
import com.bs.fdwm.utils.SoftKeyBoardListener;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.fdwm.view.TIMMentionEditText;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringCallback;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SingleChatActivity extends BaseActivity {
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private ImageView mIvEmoji;
    private ImageView mIvPic;
    private FrameLayout mFlSend;
    private TextView mTvSend;
    private TIMMentionEditText mEtContent;
    private RecyclerView mRecycler;
    private ChatAdapter mAdapter;
    /**
     * Peer user ID from the intent. Every SDK and API call here uses it, and incoming messages are
     * filtered against it.
     */
    private String chatId;
    private V2TIMAdvancedMsgListener advancedMsgListener;
    /**
     * Paging anchor for history. Null means the next request loads the newest page; otherwise it
     * holds the oldest message shown so far.
     */
    private V2TIMMessage lastMsg = null;
    private FrameLayout mFlContent;
    private boolean isEnableChat = true;//防止连续提交
    private ProgressBar mPbSending;
    private View mInputLayout;
    private View mMenuLayout;
    private ImageView mIvMenu;
    private ImageView mIvKeyboard;
    private ImageView mIvMenuPic;
    private TextView mTvMessage;
    /**
     * Receiver type from getChatInfo. It stays null until that call succeeds, which is why
     * getQuickImMessageList falls back to "0".
     */
    private String toType;

    private View mEmojiLayout;
    private RecyclerView mRvEmoji;
    /**
     * Moves 0 → 2 only when getExpressionInfo succeeds. After that, the emoji button, send,
     * keyboard button and keyboard-show event only switch it between 1 and 2.
     */
    private int emojiShowType = 0;  // 0 关闭；1 键盘；2 表情；
    private ImageView mIvEmojiDel;


    /**
     * Binds views and creates the listener object, which is only registered later in setListener.
     * Ends by requesting chat info, the first history page and a read mark.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_chat);
        chatId = getIntent().getStringExtra("chatId");
        ImmersionBar.with(this).keyboardEnable(true).init();

        mBase_ok_tv.setText(R.string.report);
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
        mEmojiLayout = getViewById(R.id.emoji_layout);
        mRvEmoji = getViewById(R.id.rv_emoji);
        mIvEmojiDel = getViewById(R.id.iv_emoji_del);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation pinned to the bottom, as chat lists
        // are.
        layoutManager.setStackFromEnd(true);
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new ChatAdapter(false);
        mRecycler.setAdapter(mAdapter);
        layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);

        // Runs on every new SDK message, not just this peer's. The user ID check keeps other
        // conversations out of this adapter.
        advancedMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                //当前启动着会话
                if (chatId.equals(msg.getUserID())) {
                    mAdapter.addData(msg);
                    smoothScrollToBottom();
                    // Each incoming message in the open chat is marked read both in the SDK and in
                    // the app server's unread badge.
                    markRead();
                    updateRead();
                }
            }
        };

        getChatInfo();
        // Up-fetch stays off until the first history page arrives. request() then turns it on, so
        // scrolling to the top can't fire a second request for the same page.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setUpFetchEnable(false);
        refresh();
        markRead();
    }

    /**
     * 获取聊天信息
     */
    private void getChatInfo() {
        // Only a response with code "200" and non-null data changes the UI. Other codes and noNet
        // leave the layout as inflated.
        PostApi.getChatInfo(chatId, new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                IMChatInfoVO imChatInfoVO = new Gson().fromJson(response.body(), IMChatInfoVO.class);
                if ("200".equals(imChatInfoVO.code)) {
                    if (imChatInfoVO.getData() != null) {
                        IMChatInfoVO.IMChatInfo chatInfo = imChatInfoVO.getData();
                        mBase_title_tv.setText(chatInfo.getReceive_name());
                        mAdapter.setChatInfo(chatInfo);
                        toType = chatInfo.getTo_type();

                        // With input allowed, is_need_pop picks the menu bar first (its keyboard
                        // button can still switch to text) or the text bar alone with the menu
                        // button hidden. With input not allowed, only the menu bar shows and its
                        // keyboard button is hidden, so free text can't be reached.
                        if (chatInfo.isIs_input()) {
                            if (chatInfo.isIs_need_pop()) {//是否高效显示快速回复，true:是，false:否
                                mInputLayout.setVisibility(View.GONE);
                                mMenuLayout.setVisibility(View.VISIBLE);
                            } else {
                                mInputLayout.setVisibility(View.VISIBLE);
                                mMenuLayout.setVisibility(View.GONE);
                                mIvMenu.setVisibility(View.GONE);
                            }
                        } else {
                            mInputLayout.setVisibility(View.GONE);
                            mMenuLayout.setVisibility(View.VISIBLE);
                            mIvKeyboard.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void noNet() {
            }
        });
    }

    /**
     * 标记所有消息为已读。
     */
    private void markRead() {
        // Marks every message from chatId as read in the SDK. Both outcomes are ignored.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatId, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * 移除聊天消息角标
     */
    private void updateRead() {
        // Clears the server-side unread badge for this chat, typed "single". The response body is
        // not read.
        PostApi.removeChatUnRead(chatId, "single", new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mBase_ok_tv.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, ReportActivity.class));
        });

        // Whitespace-only text counts as empty: the picture button comes back and the send button
        // is hidden. Any edit also re-arms isEnableChat.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isEnableChat = true;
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

        mTvSend.setOnClickListener(v -> {
            DisplayUtils.hideSoftInput(this, mEtContent);
            if (emojiShowType == 2) {//关闭表情
                emojiShowType = 1;
                mEmojiLayout.setVisibility(View.GONE);
            }
            // isEnableChat blocks double taps. The spinner and disabled input stay until
            // sendTextMsg's callback restores them. The disabled state is also how sendTextMsg
            // tells that the text came from the input.
            if (isEnableChat) {
                isEnableChat = false;
                mPbSending.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.INVISIBLE);
                mEtContent.setEnabled(false);
                sendTextMsg(mEtContent.getText().toString());
            }
        });

        // In state 0 the emoji set has never loaded, so it is fetched and the panel opens only on
        // success. States 1 and 2 just hide or show the panel already built.
        mIvEmoji.setOnClickListener(v -> {
            if (emojiShowType == 0) {
                DisplayUtils.hideSoftInput(this, mEtContent);
                getExpressionInfo();
            } else if (emojiShowType == 1) {//表情
                DisplayUtils.hideSoftInput(this, mEtContent);
                emojiShowType = 2;
                mEmojiLayout.setVisibility(View.VISIBLE);
            } else if (emojiShowType == 2) {//关闭表情
                emojiShowType = 1;
                mEmojiLayout.setVisibility(View.GONE);
            }
        });

        mIvPic.setOnClickListener(v -> {
            choicePhotoWrapper();
        });
        mIvMenuPic.setOnClickListener(v -> {
            choicePhotoWrapper();
        });
        // Fired by the adapter when the list nears the top while up-fetch is on. The fetching flag
        // is cleared in both of request's callbacks.
        mAdapter.setUpFetchListener(() -> {
            mAdapter.setUpFetching(true);
            request();
        });

        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is dismissed.
        mFlContent.setOnTouchListener((v, event) -> {
            DisplayUtils.hideSoftInput(this, mRecycler);
            return false;
        });
        mFlContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom means the content area shrank, typically when the keyboard
                // opens, so the latest message is scrolled back into view.
                if (bottom < oldBottom) {
                    smoothScrollToBottom();
                }
            }
        });

        mIvMenu.setOnClickListener(v -> {//高频快捷输入
            DisplayUtils.hideSoftInput(this, mEtContent);
            mMenuLayout.setVisibility(View.VISIBLE);
            mInputLayout.setVisibility(View.GONE);
        });
        mIvKeyboard.setOnClickListener(v -> {//软键盘
            if (emojiShowType == 2) {//关闭表情
                emojiShowType = 1;
                mEmojiLayout.setVisibility(View.GONE);
            }
            mMenuLayout.setVisibility(View.GONE);
            mInputLayout.setVisibility(View.VISIBLE);
        });
        mTvMessage.setOnClickListener(v -> {//快捷短语
            // Skips rapid repeat taps so that only one quick-phrase request and popup are created.
            if (!ButtonUtils.isFastDoubleClick()) {
                getQuickImMessageList();
            }
        });

        // Deletes backwards from the cursor. If the two chars before it form a surrogate pair in
        // the pattern's emoji ranges, both are removed. Otherwise one char is removed, and nothing
        // happens at position 0.
        mIvEmojiDel.setOnClickListener(v -> {
            // 判断光标的位置
            int len = mEtContent.getSelectionStart();
            Editable editText = mEtContent.getText();
            boolean isDeleted = false;
            // Needs at least two chars before the cursor for the two-char substring. For example,
            // cursor 1 skips straight to the single-char delete.
            if (len > 1) {
                String checkStr = editText.toString().substring(len - 2, len);
                Pattern p = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(checkStr);
                isDeleted = m.matches();
                if (isDeleted) {
                    editText.delete(len - 2, len);
                }
            }
            if (!isDeleted) {
                if (len > 0) {
                    editText.delete(len - 1, len);
                }
            }
        });

        // When the keyboard opens, the emoji panel is hidden so the two don't stack. State 1 means
        // the panel can be reopened without another fetch.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (emojiShowType == 2) {//关闭表情
                    emojiShowType = 1;
                    mEmojiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // activity.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }



    /**
     * 聊天窗-全部快捷语
     */
    private void getQuickImMessageList() {
        // Fetches phrases for the receiver type. A "200" response opens the bottom popup; any
        // other code toasts the server's desc.
        PostApi.getQuickImMessageList((TextUtils.isEmpty(toType) ? "0" : toType), new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                QuickImMessageVO quickImMessageVO = new Gson().fromJson(response.body(), QuickImMessageVO.class);
                if ("200".equals(quickImMessageVO.code)) {
                    popListAtBottom(mActivity, quickImMessageVO);
                } else {
                    ToastUtils.show(quickImMessageVO.desc);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Builds a bottom sheet listing phrase names. Tapping one closes it and sends its
     * template_content as a text message, while the input box is left untouched.
     */
    private void popListAtBottom(Context context, QuickImMessageVO quickImMessageVO) {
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

                        RecyclerView rvQuickMessage = findViewById(R.id.rv_quick_message);
                        rvQuickMessage.setLayoutManager(new LinearLayoutManager(context));
                        // The adapter uses the response's list directly, so position i in the
                        // click handler indexes that same list.
                        BaseQuickAdapter adapter = new BaseQuickAdapter<QuickImMessageVO.DataBean.ListBean, BaseViewHolder>(R.layout.item_quick_message, quickImMessageVO.data.list) {
                            @Override
                            protected void convert(BaseViewHolder helper, QuickImMessageVO.DataBean.ListBean item) {
                                helper.setText(R.id.tv_data, item.name);
                            }
                        };
                        adapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.popup_footer_layout, null));
                        rvQuickMessage.setAdapter(adapter);

                        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                            dismiss();
                            QuickImMessageVO.DataBean.ListBean contentBean = quickImMessageVO.data.list.get(i);
                            // Empty templates are skipped, so only non-empty text reaches the SDK.
                            if (!TextUtils.isEmpty(contentBean.template_content))
                                sendTextMsg(contentBean.template_content);
                        });
                    }
                }).show();
    }

    /**
     * 获取表情
     */
    private void getExpressionInfo() {
        // On success the panel opens with a fresh 7-column grid. Any other code resets the state
        // to 0 and hides the panel, so the next emoji tap fetches again.
        PostApi.getExpressionInfo(new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                IMExpressionInfoVO imExpressionInfoVO = new Gson().fromJson(response.body(), IMExpressionInfoVO.class);
                if ("200".equals(imExpressionInfoVO.code)) {
                    IMExpressionInfoVO.DataBean data = imExpressionInfoVO.data;
                    emojiShowType = 2;
                    mEmojiLayout.setVisibility(View.VISIBLE);
                    mRvEmoji.setLayoutManager(new GridLayoutManager(mActivity, 7));
                    BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emoji, data.expression) {
                        @Override
                        protected void convert(BaseViewHolder helper, String item) {
                            helper.setText(R.id.tv_data, item);
                        }
                    };
                    mRvEmoji.setAdapter(adapter);
                    // Appends the tapped emoji to the current text and moves the cursor to the
                    // end. Setting the text runs afterTextChanged, which shows the send button.
                    adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                        String strEmoji = mEtContent.getText().toString();
                        if (TextUtils.isEmpty(strEmoji)) {
                            mEtContent.setText(data.expression.get(i));
                        } else {
                            mEtContent.setText(strEmoji + data.expression.get(i));
                        }
                        //光标移动到最后
                        mEtContent.setSelection(mEtContent.getText().length());
                    });
                } else {
                    emojiShowType = 0;
                    mEmojiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }


    private void sendTextMsg(String msgStr) {
        // Only the send button sends the input's text, and it disables the input until the send
        // ends. A quick phrase leaves the input as it is.
        boolean fromInput = !mEtContent.isEnabled();
        // Sends plain text to chatId. Both callbacks restore the send button, spinner, input and
        // isEnableChat, so a failed send can be retried.
        V2TIMManager.getInstance().sendC2CTextMessage(msgStr, chatId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The clear is posted to run after this callback. It fires afterTextChanged, which
                // swaps the send button back to the picture button.
                if (fromInput) {
                    new Handler().post(() -> mEtContent.setText(""));
                }

                // Only messages the SDK confirms as sent are shown. Nothing is added
                // optimistically before the callback.
                mAdapter.addData(v2TIMMessage);
                smoothScrollToBottom();

                isEnableChat = true;
                mTvSend.setVisibility(View.VISIBLE);
                mPbSending.setVisibility(View.INVISIBLE);
                mEtContent.setEnabled(true);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(desc);

                isEnableChat = true;
                mTvSend.setVisibility(View.VISIBLE);
                mPbSending.setVisibility(View.INVISIBLE);
                mEtContent.setEnabled(true);
            }
        });
    }

    /**
     * Sends the picked file path as an image message. The null group ID makes it a one-to-one send
     * to chatId. It never locks the input, so failure only toasts.
     */
    private void sendPicMsg(String url) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(url);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatId, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                mAdapter.addData(v2TIMMessage);
                smoothScrollToBottom();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(R.string.chat_send_fail);
            }
        });
    }

    public void request() {
        // Loads up to 20 messages older than lastMsg, or the newest 20 when lastMsg is null. Each
        // page is reversed so that index 0 is the first row shown, and that row becomes the next
        // anchor.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, 20, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                mAdapter.setUpFetching(false);
                if (v2TIMMessages.size() > 0) {
                    Collections.reverse(v2TIMMessages);
                    // For example, the first call with null replaces the list with 20 messages,
                    // scrolls down and enables up-fetch. A later page is inserted at position 0
                    // above the existing rows. An empty page disables up-fetch because history is
                    // exhausted.
                    if (lastMsg == null) {
                        mAdapter.setNewData(v2TIMMessages);
                        smoothScrollToBottom();
                        mAdapter.setUpFetchEnable(true);
                    } else {
                        mAdapter.addData(0, v2TIMMessages);
                    }
                    lastMsg = v2TIMMessages.get(0);
                } else {
                    mAdapter.setUpFetchEnable(false);
                }
            }

            @Override
            public void onError(int code, String desc) {
                mAdapter.setUpFetching(false);
            }
        });
    }

    /**
     * Resets paging and disables up-fetch, so the next request loads the newest page and replaces
     * the list.
     */
    private void refresh() {
        lastMsg = null;
        mAdapter.setUpFetchEnable(false);
        request();
    }

    /**
     * 滚动到最底部的一条数据
     */
    private void smoothScrollToBottom() {
        // An empty list would give position -1 (0 headers + 0 − 1), so the scroll is skipped.
        if (mAdapter.getData().isEmpty()) {
            return;
        }

        //滚动到最后一条正文数据底部，使于显示一个完整的正文内容
        mRecycler.post(() -> mRecycler.smoothScrollToPosition(getBottomDataPosition()));
    }

    /**
     * 获取正文最底部的数据索引，适用聊天信息的滚动到底部时使用
     */
    private int getBottomDataPosition() {
        // Adapter position of the last message, counting header rows. With 1 header and 5
        // messages: 1 + 5 − 1 = 5.
        return mAdapter.getHeaderLayoutCount() + mAdapter.getData().size() - 1;
    }

    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Opens the picker only with both storage and camera permission. Otherwise it asks, and a
        // grant re-invokes this method through the annotation.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "fdwm");

            // maxChooseCount(1) limits the result to one photo, which onActivityResult reads at
            // index 0.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)    // 拍照后照片的存放目录
                    .maxChooseCount(1)              // 最多选择照片数量
                    .selectedPhotos(null)   // 当前已选中的照片 url 的 List
                    .pauseOnScroll(false)            // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return a non-OK result and send nothing.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            sendPicMsg(selectedPhotos.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops incoming messages from reaching this activity's adapter
        // after destroy.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
    }
}
