/*
 * Shows incoming Tencent IM messages as system notifications through one shared instance. The
 * instance is created when the class loads and takes its context from MyApp, so the application
 * object must exist before this class is first used. The constructor gets the NotificationManager
 * and, on Android O and later, registers a single high-importance channel. notify builds each
 * notification on that channel, and getMessageContent supplies fallback text based on the
 * message's element type.
 */
package com.bs.fdwm.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bs.fdwm.MainActivity;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

public class MessageNotification {
    /**
     * Created eagerly, so the channel is set up when the class is first touched rather than when
     * the first message arrives.
     */
    private static MessageNotification sNotification = new MessageNotification();
    private Context mContext;
    private NotificationManager mManager;

    private static final String NOTIFICATION_CHANNEL_COMMON = "im_common_msg";

    /**
     * Thirty seconds, used as the notification timeout on Android O and later.
     */
    private static final int DIALING_DURATION = 30 * 1000;

    /**
     * Used together with the channel tag for every notification, so each new message replaces the
     * one before it instead of stacking.
     */
    private static final int NOTIFICATION_ID_COMMON = 520;

    private MessageNotification() {
        this.mContext = MyApp.getInstance();
        this.mManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager there is nothing to post to, so both channel creation and notify
        // return early.
        if (mManager == null) {
            return;
        }

        createNotificationChannel();
    }

    public static MessageNotification getInstance() {
        return sNotification;
    }

    /**
     * 创建 Notification Channel
     */
    private void createNotificationChannel() {
        if (mManager == null) {
            return;
        }

        // Channels exist only from Android O on. On older versions, sound, light and vibration
        // come from notification.defaults in notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 普通消息通知渠道
            NotificationChannel notificationChannelMsg =
                    new NotificationChannel(NOTIFICATION_CHANNEL_COMMON, "IM消息通知",
                            NotificationManager.IMPORTANCE_HIGH);
            notificationChannelMsg.setDescription("当程序处于后台时新消息会通过通知栏提醒用户");
            notificationChannelMsg.setBypassDnd(true);
            notificationChannelMsg.canBypassDnd();
            notificationChannelMsg
                    .setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannelMsg.enableLights(true);
            notificationChannelMsg.setLightColor(Color.RED);
            notificationChannelMsg.enableVibration(true);
            notificationChannelMsg.setVibrationPattern(new long[]{100, 200, 300,
                    400, 500, 400, 300, 200, 400});
            mManager.createNotificationChannel(notificationChannelMsg);
        }
    }

    /**
     * 发送通知
     */
    public void notify(V2TIMMessage message) {
        Logger.i("MessageNotification::V2TIMMessage:" + new Gson().toJson(message));
        if (mManager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(mContext, NOTIFICATION_CHANNEL_COMMON);
            // The notification is removed by the system after DIALING_DURATION milliseconds.
            // Earlier versions have no such timeout.
            builder.setTimeoutAfter(DIALING_DURATION);
        } else {
            builder = new Notification.Builder(mContext);
        }

        builder.setTicker("收到一条新消息");
        builder.setWhen(System.currentTimeMillis());
        // 优先使用离线推送中自定义的通知栏文案
        V2TIMOfflinePushInfo info = message.getOfflinePushInfo();
        String desc;
        if (null != info) {
            desc = info.getDesc();
        } else {
            desc = "";
        }

        String title = message.getNickName();
        if (TextUtils.isEmpty(desc)) {
            desc = getMessageContent(message);
        }

        Logger.i("MessageNotification::V2TIMMessage-->title:" + title + " ,desc:" + desc);
        builder.setContentTitle(title);
        builder.setContentText(desc);
        builder.setSmallIcon(R.mipmap.ic_feidu_launcher);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uptime in milliseconds, cast to int, gives a changing request code, so each call usually
        // gets its own PendingIntent rather than updating a shared one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // These are plain assignments, so they replace any flags and defaults that the builder
        // set, leaving only auto-cancel plus all default effects.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;

        mManager.notify(NOTIFICATION_CHANNEL_COMMON,
                NOTIFICATION_ID_COMMON, notification);
    }

    /**
     * 获取通知消息描述
     */
    public static String getMessageContent(V2TIMMessage message) {
        String content;
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                content = "[图片]";
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                content = message.getCustomElem().getDescription();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                content = message.getTextElem().getText();
                break;
            default:
                content = "";
                break;
        }

        return content;
    }
}
