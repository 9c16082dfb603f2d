/*
 * Handles the broadcast fired when one of the app's notifications is tapped. The intent carries
 * either a test flag or a serialized AutoMessage. onReceive sends a message to
 * PushNotificationHandler.openTargetPage and otherwise starts the launcher activity. getIntent and
 * getIntentForTest build the explicit intents that onReceive reads, so both sides share the same
 * extra keys. testNotification builds a sample message, wraps getIntent in a broadcast
 * PendingIntent and posts it on a high-importance channel, so tapping it comes back into onReceive
 * through the message path.
 */
package com.gallanex.app.store.presenter.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.utils.AppHelper;

/**
 * <p>通过通知方式触发的 Receiver</p>
 */
public class DispatcherReceiver extends BroadcastReceiver {
    /**
     * These extra keys are used both by the intent builders and by isForTest/readMessage, so
     * renaming one side breaks the round trip.
     */
    private static final String KEY_TEST = "test";
    private static final String KEY_MESSAGE = "msg";

    public static Intent getIntentForTest(Context context) {
        Intent intent = new Intent(context, DispatcherReceiver.class);
        intent.putExtra(KEY_TEST, true);
        return intent;
    }

    public static Intent getIntent(Context context, AutoMessage message) {
        Intent intent = new Intent(context, DispatcherReceiver.class);
        intent.putExtra(KEY_MESSAGE, message);
        return intent;
    }

    /**
     * A missing extra reads as false, so ordinary message intents are never taken for test
     * intents.
     */
    private static boolean isForTest(Intent intent) {
        return intent.getBooleanExtra(KEY_TEST, false);
    }

    /**
     * Returns null when the extra is absent; an extra stored under this key with another
     * Serializable type makes the cast throw ClassCastException.
     */
    private static AutoMessage readMessage(Intent intent) {
        return (AutoMessage) intent.getSerializableExtra(KEY_MESSAGE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("---DispatcherReceiver onReceive----------");
        // The test check runs before the message is read, so an intent carrying both extras only
        // posts the test notification.
        if (isForTest(intent)) {
            testNotification();
            return;
        }
        AutoMessage message = readMessage(intent);
        if (message != null) {
            PushNotificationHandler.openTargetPage(context, message);
        } else { // 没有消息内容，则直接启动首页
            context.startActivity(OnlineMessageHelper.NavHelper.getLauncherIntent(context));
        }
    }

    void testNotification() {
        // Sample JSON payload, passed as the last argument of AutoMessage.create so the opened
        // page has extra data to work with.
        String extra = "{\"companyName\":\"示例企业\",\"stockNum\":\"1\",\"priceType\":\"2\",\"priceType2\":2,\n " +
                "\"id\":\"f6d69ff472344b0d869ac14ea1cba460\",\n \"userType\":\"卖家\",\"releaseCode\":\"8d99d8b8ce4043519d42725d74b4f8e6\",\n " +
                "\"userName\":\"张三\",\"categoryName\":\"螺纹钢\",\"customerOrderCode\":\"RB20121516020006\",\"deed\":\"采购\"}";
        AutoMessage message = AutoMessage.create(
                "id",
                "displayId",
                EntityEnums.SystemMessageType.PICKUP_LETTER,
                StringBooleanEntity.FALSE,
                "title",
                "content",
                null,
                null,
                "",
                "",
                extra
        );

        // Used as the PendingIntent request code. Intent equality ignores extras, so with
        // FLAG_UPDATE_CURRENT repeated tests reuse one PendingIntent and swap in the latest
        // message.
        int NOTIFICATION_ID = 1;
        Context context = ApplicationModule.getContext();
        Intent broadcastIntent = DispatcherReceiver.getIntent(context, message);
        if (broadcastIntent != null) {
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id is derived from the package name, so every test posts to the same
            // channel. Re-creating a channel with an existing id does not change its importance,
            // lights or vibration.
            String channelId = context.getPackageName() + "_msg";
            // Channels exist only from API 26. On older versions the builder ignores the channel
            // id and relies on the priority and defaults set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = AppHelper.getPackageName(context);
                // Falls back to the app_name resource when the helper returns no label.
                if (name == null) name = context.getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // The pattern alternates wait and vibrate durations in milliseconds, starting with
                // a 100 ms wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
            Notification notification =
                    new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(message.title())
                            .setContentText(message.content())
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setContentIntent(contentIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message.content()))
                            .setPriority(Notification.PRIORITY_MAX)
                            .build();
            // Auto-cancel dismisses the notification once it is tapped. Plain assignment leaves
            // this as the only flag set.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Math.abs keeps the printed id non-negative, except for a hash of Integer.MIN_VALUE,
            // which stays negative.
            NOTIFICATION_ID = Math.abs(message.id().hashCode());
            // Posting under the fixed id 1 means each test notification replaces the previous one.
            notificationManager.notify(1, notification);
            System.out.println("---DispatcherReceiver testNotification----------" + NOTIFICATION_ID);
        }
    }
}
