/*
 * Receives push messages through UmengMessageService and turns each into a status-bar
 * notification. onMessage parses the "body" extra into a UMessage, logs its fields and calls
 * showNotification. showNotification fills a custom layout with the title and text and adds icons,
 * auto-cancel and default sound/vibration/light. Tapping broadcasts to UmengPushReceiver with the
 * message's "action" extra in a bundle. Any exception while handling a message is only logged, and
 * no notification is shown.
 */
package com.dordavio.chaoshi.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.receiver.UmengPushReceiver;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();
    private NotificationManager  notificationManager;
    private Notification         notification;

    @Override
    public void onMessage(Context context, Intent intent) {
        try {

            // 取得消息体
            String message = intent.getStringExtra("body");
            // Malformed JSON throws here and is caught below, so the message is dropped.
            UMessage msg = new UMessage(new JSONObject(message));

            LogUtils.log(TAG, "message=" + message); // 消息体
            LogUtils.log(TAG, "custom=" + msg.extra.toString()); // 自定义消息的内容
            LogUtils.log(TAG, "title=" + msg.title); // 通知标题
            LogUtils.log(TAG, "url=" + msg.url); // 获取跳转的url
            LogUtils.log(TAG, "text=" + msg.text); // 通知内容

            showNotification(context, msg);

        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }
    }

    public void showNotification(Context context, UMessage msg) {
        LogUtils.log("msg.toString()", " ------ " + msg.toString());

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // 使用自定义的notificationView
        RemoteViews notificationView = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_view);
        notificationView.setTextViewText(R.id.notification_title, msg.title);
        notificationView.setTextViewText(R.id.notification_text, msg.text);
        notificationView.setImageViewResource(R.id.notification_large_icon, R.drawable.ic_notification);
        builder.setContent(notificationView);
        // The notification icon resource is decoded into the large-icon bitmap, and the stream is
        // closed whatever decoding does.
        InputStream iconStream = getResources().openRawResource(R.drawable.ic_notification);
        try {
            builder
                    .setLargeIcon(BitmapFactory.decodeStream(iconStream));
        } finally {
            try {
                iconStream.close();
            } catch (IOException e) {
                LogUtils.log(TAG, e.getMessage());
            }
        }
        builder.setSmallIcon(R.drawable.ic_notification);// 和上面的setLargeIcon共存

        // 点击状态栏的图标后，自动删除消息
        builder.setAutoCancel(true);
        // 添加震动、声音、呼吸灯
        builder.setDefaults(Notification.DEFAULT_ALL);

        // 取出自定义的action，交给UmengPushReceiver处理
        String str_action = msg.extra.get("action");
        // A missing action is passed on as an empty string so the receiver always finds the key.
        str_action = StringUtils.isEmpty(str_action) ? "" : str_action;
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("umeng_extra", str_action);
        intent.putExtra("bundle", data);
        intent.setClass(getApplicationContext(), UmengPushReceiver.class);
        // builder_id serves as both request code and notification id. A later message with the
        // same id replaces the shown notification, and FLAG_UPDATE_CURRENT replaces the pending
        // intent's extras.
        int alertId = msg.builder_id;
        PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(context,
                alertId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingNotificationIntent);

        notification = builder.build();
        // The custom view is attached again after build so the built notification uses this
        // layout.
        notification.contentView = notificationView;
        notificationManager.notify(alertId, notification);
    }

}
