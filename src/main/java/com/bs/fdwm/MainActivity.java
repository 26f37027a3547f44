/*
 * Hosts the main tabbed screen and acts as the app-wide hub for instant messaging, vendor push and
 * EventBus requests. initView builds five tabs with their fragments, binds DemoBackService, may
 * prompt for notification permission and builds the logout dialog. It then fetches the auto-accept
 * status and checks for an app update, adds the IM new-message listener and starts the push SDK
 * for the device brand. onResume refreshes the unread count and logs back into IM when the SDK
 * reports a logout; a successful login registers the offline-push token with IM. EventBus events,
 * handled on the main thread, drive printing, order dispatch, prep-time changes, logout, location
 * sending and Bluetooth checks. onDestroy undoes the registrations made in initView.
 */
package com.bs.fdwm;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aries.ui.view.tab.CommonTabLayout;
import com.aries.ui.view.tab.listener.CustomTabEntity;
import com.aries.ui.view.tab.listener.OnTabSelectListener;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.EventDelivery;
import com.bs.fdwm.bean.IMMessageCountVO;
import com.bs.fdwm.bean.IMUserSignVO;
import com.bs.fdwm.bean.LocationMsgModel;
import com.bs.fdwm.bean.ModifyPrepareTime;
import com.bs.fdwm.bean.MyInfoBean;
import com.bs.fdwm.bean.VersionModel;
import com.bs.fdwm.fragment.TabHomeFragment;
import com.bs.fdwm.fragment.TabMessageFragment;
import com.bs.fdwm.fragment.TabMineFragment;
import com.bs.fdwm.fragment.TabOperationFragment;
import com.bs.fdwm.fragment.TabOrderFragment;
import com.bs.fdwm.receiver.MiMessageReceiver;
import com.bs.fdwm.service.DemoBackService;
import com.bs.fdwm.service.HuaWeiPushService;
import com.bs.fdwm.utils.AesUtil;
import com.bs.fdwm.utils.BadgerUtil;
import com.bs.fdwm.utils.BrandUtils;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.CommentUtil;
import com.bs.fdwm.utils.LocationUtils;
import com.bs.fdwm.utils.MessageNotification;
import com.bs.fdwm.view.ModifyPrepareTimeDialog;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.ActivityCollector;
import com.bs.xyplibs.utils.SPUtils;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private FragmentManager manager;
    private CommonTabLayout mTabLayout;
    private PlayServiceConnection mPlayServiceConnection;
    /**
     * Created in initFragment; switchToFragment maps tab positions 0 to 4 to one, two, three,
     * message and four, in that order.
     */
    private BaseFragment taboneFragment, tabtwoFragment, tabthreeFragment, tabMessageFragment, tabfourFragment;
    /**
     * Starts as a bare Fragment that is never added, so the first showFragment call always differs
     * from it and has something to pass to hide.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Set only by getSvbStatus: true when the server's Auto_receive value is "1", false otherwise.
     */
    boolean isOpen = false;//是否开启自动接单  默认false

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Indexed by tab position in initview, so both icon arrays must keep the same five-entry order
     * as titleList there.
     */
    private int[] mIconUnselectIds = {
            R.drawable.home_03_06, R.drawable.home_03_07,
            R.drawable.home_03_05, R.drawable.tab_message_nor, R.drawable.home_03_08};
    private int[] mIconSelectIds = {
            R.drawable.home_03_02, R.drawable.home_03_03,
            R.drawable.home_03, R.drawable.tab_message_sel, R.drawable.home_03_04};

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept in a field because the same connection object must be passed to unbindService in
        // onDestroy.
        mPlayServiceConnection = new PlayServiceConnection();
        SPUtils.getInstance().setIsLogin("1");
        // Registered before the network calls below start, so events they lead to are delivered;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mBase_head_layout.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        setlayoutview(R.layout.activity_main);

        mTabLayout = findViewById(R.id.tabLayout);
        initview();
        initFragment();
        // Must run after initFragment, which creates the fragments. The Mine fragment is added
        // first and then hidden when Home is shown, so both are in the container from the start
        // while only Home is visible.
        showFragment(tabfourFragment);
        showFragment(taboneFragment);

        Intent intent = new Intent();
        intent.setClass(this, DemoBackService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; it stays bound until
        // onDestroy unbinds it.
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
        if (!CommentUtil.isNotificationEnabled(this)) {
            AlertView alertView = new AlertView(getString(R.string.wxts), getString(R.string.open_notification),
                    getString(R.string.cancel),
                    new String[]{getString(R.string.confirm)}, null, mActivity, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Only item position 0 triggers the permission request; any other position
                    // just closes the alert.
                    switch (position) {
                        case 0:
                            CommentUtil.requestNotificationPermission(mActivity);
                            break;
                    }
                }
            });
            alertView.show();
        }

        initLogoutDialog();
        // 获取接单开关状态，true：开启状态；否则：关闭状态
        getSvbStatus();
        // Type 0 makes the check silent when the app is already current; the
        // check_app_version_update event passes the type, and 1 shows a "latest version" toast.
        versionUpdate(0);
        /**
         * 消息监听器，监听收到的新消息
         */
        advancedMsgListener = new V2TIMAdvancedMsgListener() {
            // 接收到新消息的回调
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                super.onRecvNewMessage(v2TIMMessage);
                Logger.e("---MainActivity---V2TIMAdvancedMsgListener---");
                MessageNotification.getInstance().notify(v2TIMMessage);
                // isFastDoubleClick throttles the sound and the count request, so a burst of
                // messages plays the sound once, but every message still gets its own notification
                // on the line above.
                if (!ButtonUtils.isFastDoubleClick()) {
                    CommentUtil.playdefaultMedia(getApplicationContext());
                    getMessageCount();
                }
            }
        };
        // Added to the process-wide message manager, which holds a reference to this activity;
        // onDestroy removes it.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);

        // OPPO PUSH 服务
        HeytapPushManager.init(this, true);
        // init must run before isSupportPush; loginIM also calls isSupportPush to choose the OPPO
        // branch.
        Logger.i("手机是否支持OPPO PUSH服务:" + HeytapPushManager.isSupportPush());

        // Only the first matching brand is set up. The push token itself is passed to IM either
        // here (Huawei) or after an IM login in loginIM.
        if (BrandUtils.isBrandHuawei()) {
            // 华为 PUSH 服务
            try {
                String token = HmsInstanceId.getInstance(this).getToken("YOUR_HUAWEI_APP_ID", "HCM");
                // An empty token leaves HuaWeiPushService.TOKEN at its previous value, and that
                // value is what the config below and loginIM send.
                if (!TextUtils.isEmpty(token)) {
                    HuaWeiPushService.TOKEN = token;
                }
                //传入BusinessID与token
                V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(Long.parseLong("12777"), HuaWeiPushService.TOKEN);
                V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            } catch (ApiException e) {
            }
        } else if (BrandUtils.isBrandXiaoMi()) {
            // 小米 PUSH 服务
            if (shouldInit()) {
                MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            }
        } else if (BrandUtils.isBrandOppo()) {
            // OPPO PUSH 服务
        } else if (BrandUtils.isBrandVivo()) {
            // Vivo PUSH 服务
            try {
                // Only starts the Vivo client here; the token that IM needs is requested in
                // loginIM through VUpsManager.
                PushClient.getInstance(getApplicationContext()).initialize();
                PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                    }
                });
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
        } else if (BrandUtils.isGoogleServiceSupport()) {
            // 谷歌服务
        }
    }

    /**
     * Returns true only when a running process entry has this process's pid and the application's
     * default process name, meaning the code runs in the main process rather than a separately
     * named one.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private Dialog logoutDialog;

    /**
     * Built once at startup and shown by the account_logout event. Confirm clears the cached user,
     * JPush notifications and alias, finishes every collected activity and opens LoginActivity by
     * class name. Any exception in either button is caught and dropped.
     */
    private void initLogoutDialog() {
        logoutDialog = new Dialog(MainActivity.this, R.style.custom_confirm_dialog);
        LinearLayout logoutDialogView = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.view_custom_confirm_dialog, null);
        TextView tvDialogContent = logoutDialogView.findViewById(R.id.tv_dialog_content);
        TextView tvCancel = logoutDialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tvConfirm = logoutDialogView.findViewById(R.id.tv_dialog_confirm);
        tvDialogContent.setText(getString(R.string.logout_info));
        tvCancel.setOnClickListener((v) -> {
            try {
                logoutDialog.dismiss();
            } catch (Exception e) {
            }
        });
        tvConfirm.setOnClickListener((v) -> {
            try {
                MyApp.getInstance().setUserBean(null);
                JPushInterface.clearAllNotifications(mActivity);
                JPushInterface.setAlias(mActivity, 0, "");
                ActivityCollector.finishAll();
                Class clazz = Class.forName("com.bs.fdwm.activity.LoginActivity");
                startActivity(new Intent(mActivity, clazz));
            } catch (Exception e) {
            }
        });
        logoutDialog.setContentView(logoutDialogView);
        logoutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = logoutDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The back key cannot close the dialog, so the user must choose cancel or confirm.
        logoutDialog.setCancelable(false);
        //获得当前窗体的尺寸属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20; //设置y坐标
        //测量对话框内容的尺寸
        logoutDialogView.measure(0, 0);
        lp.width = logoutDialogView.getMeasuredWidth();  //宽度
        lp.height = logoutDialogView.getMeasuredHeight();  //高度
        lp.alpha = 9.0f; //设置透明度
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted rerun of locationTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The first four fragments get a "tag" argument of 1 to 4; the message fragment is created
     * without arguments.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("tag", 1);
        taboneFragment = new TabHomeFragment();
        taboneFragment.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("tag", 2);
        tabtwoFragment = new TabOrderFragment();
        tabtwoFragment.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("tag", 3);
        tabthreeFragment = new TabOperationFragment();
        tabthreeFragment.setArguments(bundle3);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("tag", 4);
        tabfourFragment = new TabMineFragment();
        tabfourFragment.setArguments(bundle4);
        tabMessageFragment = new TabMessageFragment();
    }

    /**
     * Does nothing when the fragment is already current. Otherwise it hides the current one and
     * adds the target to fl_main on its first use, or shows it again later. Only fragments shown
     * and hidden here stay in the container.
     */
    private void showFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // New fragments are committed with commitAllowingStateLoss, so the add still goes
                // through after the state has been saved; re-showing an added fragment uses plain
                // commit.
                ft.add(R.id.fl_main, fragment).hide(fragment).show(fragment).commitAllowingStateLoss();
            } else {
                ft.show(fragment).commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the task to the background instead of finishing, so the activity, its IM
            // listener and its service binding stay alive.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one tab entry per title; index is copied into a final local each pass so each
     * anonymous entry keeps its own position.
     */
    private void initview() {
        final List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.tabone_text));
        titleList.add(getResources().getString(R.string.tabtwo_text));
        titleList.add(getResources().getString(R.string.tabthress_text));
        titleList.add(getResources().getString(R.string.tab_message_text));
        titleList.add(getResources().getString(R.string.tabfour_text));
        for (int i = 0; i < titleList.size(); i++) {
            final int index = i;
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(index);
                }

                @Override
                public int getTabSelectedIcon() {
                    return mIconSelectIds[index];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mIconUnselectIds[index];
                }
            };
            mTabEntities.add(customTabEntity);
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchToFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Positions outside 0 to 4 are ignored. The message tab is position 3, which is the index
     * getMessageCount uses for the unread badge.
     */
    private void switchToFragment(int pos) {
        switch (pos) {
            case 0:
                showFragment(taboneFragment);
                break;
            case 1:
                showFragment(tabtwoFragment);
                break;
            case 2:
                showFragment(tabthreeFragment);
                break;
            case 3:
                showFragment(tabMessageFragment);
                break;
            case 4:
                showFragment(tabfourFragment);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the badge is refreshed even if events were missed
        // while the activity was in the background.
        getMessageCount();
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            reLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private UserBean userBean;

    // 重新登录
    private void reLogin() {
        userBean = MyApp.getInstance().getUserBean();
        if (userBean == null || userBean.getData() == null) {
            getUserSign();
        } else {
            loginIM(userBean.getData().getTencent_user_id(), userBean.getData().getTencent_user_sig());
        }
    }

    /**
     * 同步IM用户
     */
    private void getUserSign() {
        // On code "200" with data, logs into IM with the returned id and sig, then writes them
        // into the cached user bean so the next reLogin can skip this request. Failures and other
        // codes are ignored.
        PostApi.getIMUserSign(new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                IMUserSignVO userSignVO = new Gson().fromJson(response.body(), IMUserSignVO.class);
                if ("200".equals(userSignVO.code) && userSignVO.getData() != null) {
                    String user_id = userSignVO.getData().getTencent_user_id();
                    String user_sig = userSignVO.getData().getUser_sig();
                    loginIM(user_id, user_sig);
                    userBean = MyApp.getInstance().getUserBean();
                    if (userBean != null && userBean.getData() != null) {
                        userBean.getData().setTencent_user_id(user_id);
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

    /**
     * 登录 IM
     */
    private void loginIM(String user_id, String user_sig) {
        // The order of checks differs from initView: after Huawei and Xiaomi, OPPO is chosen by
        // HeytapPushManager.isSupportPush() rather than by brand, and Vivo is only tried when
        // Heytap push is unsupported.
        V2TIMManager.getInstance().login(user_id, user_sig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (BrandUtils.isBrandHuawei()) {
                    // 华为 PUSH 服务
                    // 传入BusinessID与token
                    V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(Long.parseLong("12777"), HuaWeiPushService.TOKEN);
                    V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.i("Huawei PUSH服务 setOfflinePushConfig::onSuccess");
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Logger.i("Huawei PUSH服务 setOfflinePushConfig::onError-->code:" + code + ", desc:" + desc);
                        }
                    });
                } else if (BrandUtils.isBrandXiaoMi()) {
                    // 小米 PUSH 服务
                    // 传入BusinessID与regId
                    Logger.i("Mi PUSH服务 证书 ID:21051, regId:" + MiMessageReceiver.mRegId);
                    // The regId is the static value held by MiMessageReceiver at the moment login
                    // succeeds.
                    V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(Long.parseLong("21051"), MiMessageReceiver.mRegId);
                    V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.i("Mi PUSH服务 setOfflinePushConfig::onSuccess");
                        }
                        @Override
                        public void onError(int code, String desc) {
                            Logger.i("Mi PUSH服务 setOfflinePushConfig::onError-->code:" + code + ", desc:" + desc);
                        }
                    });
                } else if (HeytapPushManager.isSupportPush()) {
                    // OPPO PUSH 服务
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //Android 8.0上面对于api有所调整，所以需要主动创建NotificationChannel，否则接收不到通知
                        NotificationChannel notificationChannel = new NotificationChannel("im_common_msg", "IM消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription("当程序处于后台时新消息会通过通知栏提醒用户");
                        NotificationManager notificationManager = mActivity.getSystemService(NotificationManager.class);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                    }
                    // The registration id arrives asynchronously in onRegister, and the IM config
                    // is set only when code is 0.
                    HeytapPushManager.register(mActivity, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new ICallBackResultService() {
                        @Override
                        public void onRegister(int code, String token) {
                            Logger.i("OPPO PUSH服务 code:" + code + ", registerId:" + token);
                            if (code == 0) {
                                //传入BusinessID与申请的推送证书ID
                                V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(Long.parseLong("12800"), token);
                                V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Logger.i("OPPO PUSH服务 setOfflinePushConfig::onSuccess");
                                    }
                                    @Override
                                    public void onError(int code, String desc) {
                                        Logger.i("OPPO PUSH服务 setOfflinePushConfig::onError-->code:" + code + ", desc:" + desc);
                                    }
                                });
                            }
                        }
                        @Override
                        public void onUnRegister(int code) {
                        }
                        @Override
                        public void onSetPushTime(int code, String msg) {
                        }
                        @Override
                        public void onGetPushStatus(int code, int status) {
                        }
                        @Override
                        public void onGetNotificationStatus(int code, int status) {
                        }
                    });
                    HeytapPushManager.requestNotificationPermission();
                } else if (BrandUtils.isBrandVivo()) {
                    // Vivo PUSH 服务
                    VUpsManager.getInstance().registerToken(
                            MainActivity.this.mActivity,
                            "YOUR_VIVO_APP_ID",
                            "YOUR_VIVO_APP_KEY",
                            "YOUR_VIVO_APP_SECRET",
                            new UPSRegisterCallback() {
                        @Override
                        public void onResult(TokenResult tokenResult) {
                            Logger.i("Vivo PUSH服务 tokenResult::Code:" + tokenResult.getReturnCode());
                            // Only return code 0 passes the token to IM; other codes are just
                            // logged.
                            if (tokenResult.getReturnCode() == 0) {
                                //传入BusinessID与申请的推送证书ID
                                V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(Long.parseLong("12802"), tokenResult.getToken());
                                V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Logger.i("Vivo PUSH服务 setOfflinePushConfig::onSuccess");
                                    }
                                    @Override
                                    public void onError(int code, String desc) {
                                        Logger.i("Vivo PUSH服务 setOfflinePushConfig::onError-->code:" + code + ", desc:" + desc);
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Only these codes lead to a retry: getUserSign fetches a new sig and calls
                // loginIM again. Any other error code is dropped.
                if (6014 == code || 6206 == code || 6208 == code || 70001 == code || 70169 == code || 70202 == code || 70500 == code) {
                    getUserSign();
                }
            }
        });
    }

    /**
     * 获取消息条数
     */
    private void getMessageCount() {
        // An empty or "0" Notice_counts hides the tab-3 badge and clears the launcher badge. A
        // number such as "5" shows 5 on tab 3 and on the launcher icon. A non-numeric value such
        // as "x" makes parseInt throw, which clears the launcher badge but leaves the tab badge
        // unchanged.
        PostApi.getMessageCount(new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                IMMessageCountVO messageCount = new Gson().fromJson(response.body(), IMMessageCountVO.class);
                if ("200".equals(messageCount.code) && messageCount.getData() != null) {
                    String counts = messageCount.getData().getNotice_counts();
                    if (TextUtils.isEmpty(counts) || "0".equals(counts)) {
                        mTabLayout.hideMsg(3);
                        BadgerUtil.addBadger(mActivity,0);
                    } else {
                        try {
                            int number = Integer.parseInt(counts);
                            mTabLayout.showMsg(3, number);
                            BadgerUtil.addBadger(mActivity,number);
                        } catch (Exception e) {
                            BadgerUtil.addBadger(mActivity,0);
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
     * Assigned in initView and removed in onDestroy; it must be the same instance for the removal
     * to match.
     */
    private V2TIMAdvancedMsgListener advancedMsgListener;


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Holds at most one delivery alert; a new EventDelivery dismisses the one still showing before
     * it builds the next.
     */
    private AlertView alertView;

    /**
     * Handles requests by code string on the main thread; codes not listed are ignored. The
     * payload type depends on the code: the order id, via toString, for printing; an Integer for
     * the version check, cast directly; a WebSocket for the location request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusModel eventBusModel) {
        switch (eventBusModel.getCode()) {
            case "blue_tooth_print_order1":
                printOrder(eventBusModel.getObject().toString());
                break;
            case "check_app_version_update":
                versionUpdate((int) eventBusModel.getObject());
                break;
            case "account_logout":
                if (logoutDialog != null && !logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
                break;
            case "send_location_to_websocket":
                WebSocket mWebSocket = (WebSocket) eventBusModel.getObject();
                // The location arrives in a callback, and only then is the message built and sent
                // on the socket taken from the event.
                LocationUtils.getLocation(getApplicationContext(), new LocationUtils.LocationCallback() {
                    @Override
                    public void GetLocation(double lat, double lng) {
                        Log.i("lyk", "当前位置:" + lat + "," + lng);
                        LocationMsgModel locationMsgModel = new LocationMsgModel();
                        // Main 2 and sub 1 are fixed message-type fields in the JSON sent over the
                        // socket.
                        locationMsgModel.setMain(2);
                        locationMsgModel.setSub(1);
                        LocationMsgModel.ContentBean contentBean = new LocationMsgModel.ContentBean();
                        // Coordinates are sent as strings from Double.toString, so a latitude of
                        // 31.5 becomes "31.5".
                        contentBean.setLat(lat + "");
                        contentBean.setLng(lng + "");
                        locationMsgModel.setContent(contentBean);
                        String locationMsgJson = new Gson().toJson(locationMsgModel);
                        Log.i("lyk", locationMsgJson);
                        // The JSON is encrypted with AesUtil before sending, so the socket
                        // receives the encrypted string rather than the raw JSON.
                        String encryptResultStr = AesUtil.encrypt("YOUR_AES_KEY", "0000000000000000", locationMsgJson);
                        Log.i("lyk", "加密后:" + encryptResultStr);
                        mWebSocket.send(encryptResultStr);
                    }
                });
                break;
            case "Main_GetMsgCount":
                getMessageCount();
                break;
            case "search_blue_devices":
                searchBlueDevices();
                break;
        }
    }

    /**
     * The receipt printer is a paired Bluetooth device: its name becomes the Mine tab's printer
     * status. With Bluetooth off, the system is asked to switch it on.
     */
    private void searchBlueDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String status;
        if (adapter == null) {
            status = getString(R.string.blue_tooth_unsupported);
        } else if (!adapter.isEnabled()) {
            status = getString(R.string.blue_tooth_off);
            // The status posted below is still the "off" text; nothing here checks again after the
            // user turns Bluetooth on.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } else {
            status = getString(R.string.blue_tooth_no_printer);
            // Only the first device that the bonded set returns is used; its name replaces the "no
            // printer" text, and with no bonded device that text stays.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                status = device.getName();
                break;
            }
        }
        // The result always goes out as change_blue_tooth_connect_status, including the
        // unsupported and off cases, so the listener receives a status string every time.
        EventBus.getDefault().post(new EventBusModel("change_blue_tooth_connect_status", status));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventDelivery eventDelivery) {
        if (this.alertView != null && this.alertView.isShowing()) {
            this.alertView.dismiss();
        }
        // A null order id gives an information alert with a single button and no click handler;
        // otherwise the alert offers a choice for that order.
        if (eventDelivery.getOrder_id() == null) {
            this.alertView = new AlertView(getString(R.string.wxts), getString(R.string.notification_content2),
                    null,
                    new String[]{getString(R.string.ok)}, null, mActivity, AlertView.Style.Alert, null);
        } else {
            this.alertView = new AlertView(getString(R.string.wxts), getString(R.string.shangpin_40),
                    getString(R.string.shangpin_25),
                    new String[]{getString(R.string.shangpin_24)}, null, mActivity, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Item position 0 sends step "1" and any other position sends step "2" for the
                    // same order id.
                    switch (position) {
                        case 0:
                            dispatchOrder(eventDelivery.getOrder_id(), "1");
                            break;
                        default:
                            dispatchOrder(eventDelivery.getOrder_id(), "2");
                            break;
                    }
                }
            });
        }
        this.alertView.setCancelable(true);
        this.alertView.show();
    }

    private void dispatchOrder(String orderId, String step) {
        // The server's desc is always shown as a toast. Codes "200" and "201" both count as
        // success and post refresh_order_list so order screens reload.
        PostApi.DispatchOrder(orderId, step, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void printOrder(String orderId) {
        // Same response handling as dispatchOrder: toast the desc, and on "200" or "201" post
        // refresh_order_list.
        PostApi.printOrder(orderId, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(ModifyPrepareTime event) {
        // The dialog is built on the context carried by the event, not on this activity, and the
        // order name comes from the event too.
        ModifyPrepareTimeDialog dialog = new ModifyPrepareTimeDialog(event.getContext(), R.style.bs_my_dialog_theme, event.getName());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setDialogClickListener(new ModifyPrepareTimeDialog.RewardListDialogListener() {
            @Override
            public void onConfirm(String minutes) {
                modifyPrepareTime(event.getOrder_id(), minutes);
            }
        });
        dialog.show();
    }

    private void modifyPrepareTime(String orderId, String minutes) {
        // The minutes entered in the dialog go unchanged to the server for that order; success
        // follows the same "200"/"201" rule and refresh event.
        PostApi.modifyPrepareTime(orderId, minutes, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each step undoes one registration from initView: EventBus, the IM message listener and
        // the service binding.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
        unbindService(mPlayServiceConnection);
    }


    /**
     * 获取接单开关状态
     */
    private void getSvbStatus() {
        // A null data object leaves isOpen unchanged. Any Auto_receive value other than "1",
        // including null, sets it to false.
        PostApi.getMyInfo(new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                MyInfoBean bean = new Gson().fromJson(response.body(), MyInfoBean.class);
                if (bean.getData() == null) {
                    return;
                }
                String status = bean.getData().getAuto_receive();
                if ("1".equals(status)) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 检测软件是否更新
     */
    private void versionUpdate(final int type) {
        // The local version is sent as a string. A returned sign of "1" opens the update prompt,
        // and ismust "1" makes the update forced. Any other sign counts as up to date.
        String currentVersion = "" + CommentUtil.getLocalVersion(this);
        PostApi.versionUpdate(currentVersion, new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                VersionModel model = new Gson().fromJson(response.body(), VersionModel.class);
                VersionModel.DataBean dataBean = model.getData();
                if (dataBean == null) {
                    return;
                }
                if ("1".equals(dataBean.getSign())) {
                    boolean isForce = false;
                    if ("1".equals(dataBean.getIsmust())) {
                        isForce = true;
                    }
                    CommentUtil.updateVersion(mActivity, getString(R.string.app_name), dataBean.getUpdate_content(), dataBean.getUrl(), isForce);
                } else {
                    if (type == 1) {
                        showToast(getString(R.string.last_version));
                    }
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * When both location permissions are already held, nothing happens. Otherwise EasyPermissions
     * asks for them with RC_LOCATION_PERM, and the annotation calls this method again once they
     * are granted.
     */
    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void locationTask() {
        //判断是否获取权限
        if (!EasyPermissions.hasPermissions(this, LOCATIONS)) {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_location),
                    RC_LOCATION_PERM,
                    LOCATIONS);
        }
    }

    private static final String[] LOCATIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int RC_LOCATION_PERM = 123;
    public static boolean isBlueConnect = false;

    /**
     * Joins the denied permissions with newlines and drops the last one, so ["A", "B"] becomes
     * "A\nB". The toast and the settings dialog appear only when at least one of them is
     * permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //用户拒绝了权限，如果彻底拒绝
        StringBuffer sb = new StringBuffer();
        for (String p : perms) {
            sb.append(p);
            sb.append("\n");
        }
        // 去掉末尾多余的换行
        if (sb.length() > 0) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //弹出提示框
            Toast.makeText(this, "已拒绝权限" + sb + "并不再询问", Toast.LENGTH_SHORT).show();
            new AppSettingsDialog
                    .Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show();
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;//禁止侧滑动
    }


    /**
     * Both callbacks are empty and the binder is never used; the object exists so bindService and
     * unbindService have a connection to refer to.
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


}
