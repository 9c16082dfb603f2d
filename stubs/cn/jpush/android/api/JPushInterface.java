// Stand-in for the JPush Android SDK, written for this project: there is no push service here,
// so every call is accepted and nothing is registered or delivered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty in this stub, whereas the JPush SDK's init starts its push service and registers with
     * the JPush servers.
     */
    public static void init(Context context) {
    }

    /** No registration happens without the push service: the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Does nothing here, while the SDK stops receiving pushes until resumePush is called.
     */
    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
    }

    public static void cleanTags(Context context, int sequence) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
