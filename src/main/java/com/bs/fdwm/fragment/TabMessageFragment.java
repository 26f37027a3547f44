/*
 * Shows the merchant's chat conversation list, loaded page by page from the server, and keeps the
 * Tencent IM SDK logged in so list entries can open chats. Login status is checked on resume, on
 * each incoming message, on item taps and on an IMReloginEvent. When logged out, reLogin uses the
 * id and signature cached in the app-wide user bean, or fetches a fresh signature, then logs in,
 * sets up offline push and reloads the list. Paging goes through the shared pageInfo: refresh
 * resets it, and request moves it forward after each successful load of 10 items. The fragment
 * also shows a customer service online time and lets the user change it through a dialog and a
 * server call.
 */
package com.bs.fdwm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.GroupChatActivity;
import com.bs.fdwm.activity.SingleChatActivity;
import com.bs.fdwm.adapter.ConversationAdapter;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.IMConversationVO;
import com.bs.fdwm.bean.IMUserSignVO;
import com.bs.fdwm.bean.MerchantConfigInfoVO;
import com.bs.fdwm.bean.PageInfo;
import com.bs.fdwm.event.IMReloginEvent;
import com.bs.fdwm.service.HuaWeiPushService;
import com.bs.fdwm.view.EditOnlineTimeDialog;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMessageFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName() + "\t";
    private UserBean userBean;
    /**
     * Shared by refresh and request: request reads the page when it is called and writes page + 1
     * only after a successful load.
     */
    private PageInfo pageInfo = new PageInfo();
    private TextView mTvOnekeyRead;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    /**
     * These three views are swapped in as the adapter's empty view: loading during refresh, empty
     * when page 1 has no items, and error when page 1 fails for lack of network.
     */
    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;
    private ConversationAdapter mAdapter;
    /**
     * Last online time confirmed by the server. It is filled by getMerchantConfigInfo, changed
     * only after setMerchantConfigInfo succeeds, and passed to the dialog as its starting text.
     */
    private String mOnlineTime = "";
    private TextView mTvOnlineTime;
    private EditOnlineTimeDialog editOnlineTimeDialog;
    private TextView mTvEdit;

    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate registered.
     */
    private V2TIMAdvancedMsgListener advancedMsgListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .titleBar(R.id.fl_title)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new message reloads the whole list from the first page and posts the
        // Main_GetMsgCount event, but only while the SDK reports a logged-in state.
        advancedMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                if(V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED){
                    refresh();
                    EventBus.getDefault().post(new EventBusModel("Main_GetMsgCount"));
                }
            }

        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_message, null, false);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in reloads the list, and logged out starts reLogin. While a login is in progress
        // nothing is done, because a successful loginIM refreshes on its own.
        int status = V2TIMManager.getInstance().getLoginStatus();
        switch (status) {
            case V2TIMManager.V2TIM_STATUS_LOGINED://已登录。
                refresh();
                break;
            case V2TIMManager.V2TIM_STATUS_LOGINING://连接中。
                break;
            case V2TIMManager.V2TIM_STATUS_LOGOUT://未登录。
                reLogin();
                break;
        }
    }

    private void initView(View view) {
        mTvOnekeyRead = view.findViewById(R.id.tv_onekey_read);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRv = view.findViewById(R.id.rv);
        mTvOnlineTime = view.findViewById(R.id.tv_online_time);
        mTvEdit = view.findViewById(R.id.tv_edit);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConversationAdapter();
        mRv.setAdapter(mAdapter);

        // The adapter's own load-more is off, so paging comes only from the SmartRefreshLayout
        // load-more listener set in initEvent.
        mAdapter.setEnableLoadMore(false);
        // Inflated with mRv as parent but not attached, so they get RecyclerView layout params and
        // stay free to be set as empty views later.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, mRv, false);
        mLoadingView = getLayoutInflater().inflate(R.layout.layout_loading, mRv, false);
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, mRv, false);

        initEvent();
    }

    /**
     * Without cached user data a signature is fetched from the server. Otherwise the cached id and
     * signature are used, and if login then fails with one of the codes checked in loginIM, a
     * fresh signature is fetched anyway.
     */
    private void reLogin(){
        userBean = MyApp.getInstance().getUserBean();
        if (userBean == null || userBean.getData() == null) {
            getUserSign();
        } else {
            String tencent_user_id = userBean.getData().getTencent_user_id();
            String tencent_user_sig = userBean.getData().getTencent_user_sig();
            loginIM(tencent_user_id, tencent_user_sig);
        }
    }

    private void getUserSign() {
        PostApi.getIMUserSign(new StringCallback(getActivity()) {
            @Override
            public void Success(Response<String> response) {
                IMUserSignVO imUserSignVO = new Gson().fromJson(response.body(), IMUserSignVO.class);
                // The code is compared as the string "200", and the data is used only then.
                if ("200".equals(imUserSignVO.code) && imUserSignVO.getData() != null) {
                    String tencent_user_id = imUserSignVO.getData().getTencent_user_id();//腾讯云用户id
                    String user_sig = imUserSignVO.getData().getUser_sig();//腾讯云用户id 的 签名字符串
                    loginIM(tencent_user_id, user_sig);
                    // The new id and signature go back into the app user bean so the next reLogin
                    // can skip the network. If the app has no user bean, nothing is cached and the
                    // next reLogin fetches again.
                    userBean = MyApp.getInstance().getUserBean();
                    if (userBean != null && userBean.getData() != null) {
                        userBean.getData().setTencent_user_id(tencent_user_id);
                        userBean.getData().setTencent_user_sig(user_sig);
                        MyApp.getInstance().setUserBean(userBean);
                    }
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void loginIM(String userId, String userSig) {
        V2TIMManager.getInstance().login(
                userId, userSig, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // After login the list is reloaded and offline push is set up with a fixed
                        // numeric id and the token held by HuaWeiPushService. Both push callbacks
                        // are empty, so a failed push setup changes nothing here.
                        refresh();
                        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(Long.parseLong("12777"), HuaWeiPushService.TOKEN);
                        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Only these error codes lead to fetching a new signature, which logs in
                        // again. On any other error the SDK stays logged out until the next
                        // resume, item tap or relogin event.
                        if (6014 == code || 6206 == code || 6208 == code || 70001 == code || 70169 == code || 70202 == code || 70500 == code) {
                            getUserSign();
                        }
                    }
                });
    }

    private void initEvent() {
        mTvOnekeyRead.setOnClickListener(this);
        // Pull-to-refresh restarts from the first page, and load-more asks for whatever page
        // pageInfo holds next. Load-more is off while the items do not fill the screen.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> request());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap needs a live IM login. Without one it only starts reLogin, and the user must
            // tap again. The chat type "single" or "group" picks the activity, with the chat id
            // passed as "chatId". Any other type does nothing.
            if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                IMConversationVO.IMConversationList.IMConversation bean = mAdapter.getItem(position);
                if("single".equals(bean.getChat_type())){
                    Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                    intent.putExtra("chatId", bean.getChat_id());
                    startActivity(intent);
                }else if("group".equals(bean.getChat_type())){
                    Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                    intent.putExtra("chatId", bean.getChat_id());
                    startActivity(intent);
                }
            } else {
                reLogin();
            }
        });

        mTvEdit.setOnClickListener(v -> showEditOnlineTimeDialog());
    }

    @Override
    public void initData() {
        // Only the online time is loaded here. The conversation list is loaded from onResume or
        // after a successful login.
        getMerchantConfigInfo();
    }

    private void refresh() {
        // The loading view shows while the list is empty, and the page counter is reset before
        // asking the server again.
        mAdapter.setEmptyView(mLoadingView);
        pageInfo.reset();
        request();
    }

    //获取客服在线时间
    private void getMerchantConfigInfo() {
        PostApi.getMerchantConfigInfo(new StringCallback(getActivity()) {
            @Override
            public void Success(Response<String> response) {
                MerchantConfigInfoVO bean = new Gson().fromJson(response.body(), MerchantConfigInfoVO.class);
                if ("200".equals(bean.code)) {
                    MerchantConfigInfoVO.MerchantConfigInfo data = bean.getData();
                    mOnlineTime = data.im_service_online_time;
                    mTvOnlineTime.setText(mOnlineTime);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void setMerchantConfigInfo(String onlineTime) {
        PostApi.setMerchantConfigInfo(onlineTime, new StringCallback(getActivity()) {
            @Override
            public void Success(Response<String> response) {
                BaseVO bean = new Gson().fromJson(response.body(), BaseVO.class);
                if ("200".equals(bean.code)) {
                    // The field and label change only once the server answers "200", so the shown
                    // text matches what was saved.
                    mOnlineTime = onlineTime;
                    mTvOnlineTime.setText(onlineTime);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void request() {
        // The page is captured before the async call, so the callback works with the page this
        // request asked for.
        int page = pageInfo.getPage();
        PostApi.getIMMessageList(page, 10, new StringCallback(getActivity()) {
            @Override
            public void Success(Response<String> response) {
                IMConversationVO bean = new Gson().fromJson(response.body(), IMConversationVO.class);
                if ("200".equals(bean.code)) {
                    IMConversationVO.IMConversationList data = bean.getData();
                    if (data != null && data.getList() != null) {
                        // Page 1 replaces the adapter data and switches to the empty view if no
                        // items came back. Later pages are appended.
                        if (page == 1) {
                            if(data.getList().size()==0){
                                mAdapter.setEmptyView(mEmptyView);
                            }
                            mAdapter.setNewData(data.getList());
                        } else {
                            mAdapter.addData(data.getList());
                        }

                        // The page size is 10, and a short page ends paging. Example: page 1
                        // returns 10 items, so load-more stays on and page becomes 2. Page 2 then
                        // returns 3 items, which are appended, no more data is set, and page
                        // becomes 3.
                        if (data.getList().size() < 10) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }
                        pageInfo.setPage(page + 1);
                    } else {
                        // A null data block or list is handled the same way as a non-200 code.
                        loadNoData(page);
                    }
                } else {
                    loadNoData(page);
                }
            }

            @Override
            public void noNet() {
                // Without network, page 1 shows the error view, and later pages stop load-more.
                loadError(page);
            }

            @Override
            public void onFinish() {
                // The same request serves both pull-to-refresh and load-more, so both indicators
                // are stopped whatever the outcome.
                super.onFinish();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Page 1 clears the list, shows the error view and turns load-more back on for the next pull.
     * Later pages keep their items and end load-more with no more data.
     */
    private void loadError(int page) {
        if (page == 1) {
            mAdapter.setEmptyView(mErrorView);
            mAdapter.setNewData(null);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Same as loadError, except page 1 shows the empty view instead of the error view.
     */
    private void loadNoData(int page) {
        if (page == 1) {
            mAdapter.setEmptyView(mEmptyView);
            mAdapter.setNewData(null);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_onekey_read:
                // Asks the server to mark everything read. On "200" it reloads the list and posts
                // Main_GetMsgCount, so the unread count can be fetched again.
                PostApi.removeUnRead(new MyStringCallback(getActivity()) {
                    @Override
                    public void Success(Response<String> response) {
                        BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                        if("200".equals(baseVO.code)){
                            refresh();
                            EventBus.getDefault().post(new EventBusModel("Main_GetMsgCount"));
                        }
                    }

                    @Override
                    public void noNet() {
                    }
                });
                break;
        }
    }

    private void showEditOnlineTimeDialog() {
        // Any earlier dialog is dismissed and dropped first, so at most one exists, and each new
        // one opens with the current mOnlineTime.
        if (editOnlineTimeDialog != null) {
            editOnlineTimeDialog.hide();
            editOnlineTimeDialog.dismiss();
            editOnlineTimeDialog = null;
        }
        editOnlineTimeDialog = new EditOnlineTimeDialog(getContext(), mOnlineTime, new EditOnlineTimeDialog.CallBack() {
            @Override
            public void onSubmit(String onlineTime) {
                // Submitting only sends the value to the server. The label changes later, in
                // setMerchantConfigInfo, once the server confirms.
                setMerchantConfigInfo(onlineTime);
            }
        });

        editOnlineTimeDialog.show();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the SDK from calling refresh on this fragment after it is
        // destroyed.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
        if (editOnlineTimeDialog != null) {
            editOnlineTimeDialog.hide();
            editOnlineTimeDialog.dismiss();
            editOnlineTimeDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMReloginEvent(IMReloginEvent event){
        reLogin();
    }
}
