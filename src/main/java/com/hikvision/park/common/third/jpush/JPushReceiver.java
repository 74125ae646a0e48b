/*
 * Handles JPush broadcasts, of which only custom messages do real work. For a signed-in user, the
 * JSON extra is parsed into a Message2 and marked unread with the user ID. It is then stored in
 * the database, counted in preferences under a per-user key, and shown as a system notification
 * when a token is present. Registration, notification, rich-push and connection broadcasts are
 * only logged.
 */
package com.hikvision.park.common.third.jpush;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cloud.api.ApiServiceFactory;
import com.cloud.api.UserSession;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.third.greendao.DatabaseManager;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.common.util.MessageIntentFactory;
import com.hikvision.park.taiyuan.R;

import com.google.gson.Gson;

/**
 * <p> 信息接收器</p>
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Gson built by ApiServiceFactory, used to read the JSON extra of each custom message.
     */
    Gson jsonParser = ApiServiceFactory.createGson();

    /**
     * 解析JPUSH信息
     */
    private Message2 parseMessage(Bundle extras) {
        // Fields come from the JSON in the EXTRA key; title and content from the JPush extras then
        // overwrite whatever the JSON held.
        String title = extras.getString("cn.jpush.android.TITLE");
        String content = extras.getString("cn.jpush.android.MESSAGE");
        String extra = extras.getString("cn.jpush.android.EXTRA");
        Message2 message = jsonParser.fromJson(extra, Message2.class);
        // A null result, such as from a missing extra, drops the message: nothing is stored,
        // counted or shown.
        if (message == null) {
            PLog.e("Message parse from Json is null");
            return null;
        }
        // A message without its own time gets the receipt time.
        if (TextUtils.isEmpty(message.getMsgTime())) {
            message.setMsgTime(DateUtils.timeStampToStr(System.currentTimeMillis()));
        }
        // 设置为未读
        message.setMsgState(0);
        message.setTitle(title);
        message.setContent(content);
        return message;
    }

    /**
     * Returns the channel ID for notifications. On Android 8.0 and later it is the package name,
     * and the channel is created once with vibration and public lock-screen visibility; earlier
     * versions get null because they have no channels.
     */
    public static String ensureNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName();
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = mNotificationManager.getNotificationChannel(channelId);
            // An existing channel is left alone, so changing the settings below has no effect
            // where the channel already exists.
            if (channel == null) {
                String channelName = context.getResources().getString(R.string.push_message);
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // 振动
                channel.enableVibration(true);
                // 锁屏显示
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                mNotificationManager.createNotificationChannel(channel);
            }
            return channelId;
        }
        return null;
    }

    /**
     * 处理收到的消息
     */
    private void handleReceivedMessage(Context context, Bundle extras) {
        // Without a signed-in user that has an ID, the message is dropped before parsing.
        UserInfo userInfo = UserSession.getInstance(context).getUserInfo();
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        // The steps run in order: store, then bump the per-user count, then notify; an exception
        // in an earlier step stops the later ones.
        Message2 message = parseMessage(extras);
        if (message == null) {
            return;
        }
        // 用户ID
        message.setUserId(userInfo.getUserId());
        // 存库
        saveMessage(context, message);
        // 本地计数
        incrementReceivedCount(context, userInfo.getUserId());
        // 状态处理
        showIfLoggedIn(context, message);
    }

    /**
     * 保存信息
     */
    private void saveMessage(Context context, Message2 message) {
        // Each save opens the shared manager's session, inserts or replaces by key, then closes
        // everything.
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        databaseManager.getSession().getMessageDao().insertOrReplace(message);
        databaseManager.closeAll();
    }

    /**
     * 增加收到消息的数量
     */
    private void incrementReceivedCount(Context appContext, Long userId) {
        if (userId == null) {
            return;
        }
        String keyName = "MESSAGE_RECEIVED_COUNT_" + userId;
        // The count lives in preferences under a per-user key, for user 42
        // "MESSAGE_RECEIVED_COUNT_42"; a missing value starts at 0.
        int count = (int) SPUtils.get(appContext, keyName, 0);
        // A negative stored value is reset first, so -3 becomes 1 after the increment, while 5
        // becomes 6.
        if (count < 0) {
            count = 0;
        }
        count++;
        SPUtils.put(appContext, keyName, count);
    }

    /**
     * 显示通知栏状态
     */
    private void showIfLoggedIn(Context context, Message2 message) {
        // Lock and foreground state only go into the debug log below; whether to notify depends
        // only on a non-empty token.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenLock = keyguardManager.inKeyguardRestrictedInputMode();
        boolean isForeground = AppUtils.isRunningForeground(context);
        UserSession userSession = UserSession.getInstance(context);
        boolean isLogin = !TextUtils.isEmpty(userSession.getToken());
        PLog.d("Whether is logged in? " + (isLogin ? "[yes]" : "[no]") + ", whether is screen off/lock?" + (isScreenLock ? "[yes]" : "[no], ") + (isForeground ? "[yes]" : "[no]"));
        if (isLogin) {
            showNotification(context, message);
        }
    }

    /**
     * 显示单个消息通知栏状态
     */
    private void showNotification(Context context, Message2 message) {
        Intent intent = MessageIntentFactory.createIntent(context, message, true);
        UserSession userSession = UserSession.getInstance(context);
        // The ID from nextNotifyId serves as both the PendingIntent request code and the
        // notification ID; distinct IDs keep each message as its own notification with its own tap
        // target.
        int reqCode = userSession.nextNotifyId();
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so a
        // reused ID carries this message's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ensureNotificationChannel(context))
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(R.drawable.jpush_notification_icon)
                // 点击自动移除
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT);
        NotificationManagerCompat.from(context).notify(reqCode, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is logged and ignored, whatever its action.
        if (bundle == null) {
            PLog.e("Receive message which has no extras bundle!!!");
            return;
        }

        String messageInfo = "";
        // Each action is matched by its JPush name; every branch except the custom-message one
        // only builds a log line.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            messageInfo = "[MyReceiver] 接收Registration Id : " + regId;

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            PLog.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Custom messages are the only broadcasts that get stored and shown, and they return
            // early so the shared log line is skipped.
            handleReceivedMessage(context, bundle);
            return;

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            PLog.d("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            messageInfo = "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId;

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            messageInfo = "[MyReceiver] 用户点击打开了通知";

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            messageInfo = "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA");

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            messageInfo = "[MyReceiver]" + intent.getAction() + " connected state change to " + connected;

        } else {
            messageInfo = "[MyReceiver] Unhandled intent - " + intent.getAction();
        }
        PLog.d(messageInfo);
    }
}
