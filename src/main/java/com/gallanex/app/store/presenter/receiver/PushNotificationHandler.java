/*
 * Turns push-notification bundles into PushNotification objects and acts on them when a
 * notification arrives or is tapped. On arrival the current user profile is requested first: a
 * missing or tourist profile unbinds the device from the push user, otherwise the parsed
 * notification is checked and, for types the message enum marks to skip, the shown notification is
 * cleared. On a tap the notification's target intent is built and openIntentPage chooses how to
 * launch it, depending on whether any BaseActivity is alive. PushTransferActivity is a short-lived
 * activity that relaunches a carried intent and finishes at once.
 */
package com.gallanex.app.store.presenter.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.WelcomeActivity;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {
    private static final String TAG = "PushNotificationHandler";

    /**
     * Public parsing entry point; it delegates to parseV2, so payloads wrapped under "information"
     * are accepted. Returns null for a null bundle, an empty extra string or a payload without a
     * type.
     */
    public static PushNotification parseNotification(final Bundle bundle) {
        return parseV2(bundle);
    }

    /**
     * Parsing and handling happen only inside the profile callback, so nothing is done until the
     * profile result arrives, and nothing at all when loading reports an error. The application
     * context is captured before the asynchronous request.
     */
    private static void checkUserLogin(Context context, Bundle bundle) {
        final Context appContext = context.getApplicationContext();
        UserManager.getInstance().requestProfile(false, new UserManager.UserProfileLoadObserver() {
            @Override
            public void onUserProfileLoaded(boolean isOnline, UserProfile profile) {
                if (appContext != null) {
                    // A null profile or a tourist profile means no logged-in user, so the device
                    // is unbound and the notification is not processed.
                    if (profile == null || profile.isTourist()) {
                        // unbind user device
                        PushManager.getInstance(appContext).unbindUser();
                    } else {
                        // Goes through the PushNotification overload, which ignores a null parse
                        // result.
                        handleNotificationReceived(context, parseNotification(bundle));
                    }
                }
            }

            @Override
            public void onUserProfileLoadedError(boolean isOnline, ApiException e) {
            }
        });

    }

    /**
     * Returns before any work is done; everything is deferred until UserManager delivers the
     * profile.
     */
    public static void handleNotificationReceived(Context context, Bundle bundle) {
        checkUserLogin(context, bundle);
    }

    /**
     * A bundle that fails to parse gives null, which the overload below turns into opening the
     * launcher.
     */
    public static void handleNotificationClicked(Context context, Bundle bundle) {
        final PushNotification notification = parseNotification(bundle);
        handleNotificationClicked(context, notification);
    }

    /**
     * Switches to the application context before the synchronous check; a null notification does
     * nothing.
     */
    public static void handleNotificationReceived(final Context context, final PushNotification notification) {
        if (notification != null) {
            Context appContext = context.getApplicationContext();
            handleNotificationReceivedSync(appContext, notification);
        }
    }

    /**
     * The only effect is clearing the displayed notification with this push notification id when
     * the raw type string is one shouldSkipMessage accepts. The raw string is set by parseV2;
     * parse leaves it null, so such notifications are not cleared here.
     */
    public static void handleNotificationReceivedSync(Context context, PushNotification notification) {
        if (notification != null) {
            if (notification.getMessageTypeString() != null && EntityEnums.SystemMessageType.shouldSkipMessage(notification.getMessageTypeString())) {
                PushManager.clearPushNotifications(context, notification.getPushNotificationId());
            }
        }
    }

    /**
     * A null notification still opens the launcher so the tap is not lost. Otherwise the cached
     * profile, which may be null, is read synchronously before the target page is opened.
     */
    public static void handleNotificationClicked(final Context context, final PushNotification notification) {
        if (notification == null) {
            context.startActivity(OnlineMessageHelper.NavHelper.getLauncherIntent(context));
        } else {
            UserProfile profile = UserManager.getInstance().getProfile();
            handleNotification(context, profile,notification);
            openTargetPage(context, notification);
        }
    }

    /**
     * Same routing as the PushNotification overload; a null target intent from the helper opens
     * the launcher.
     */
    public static void openTargetPage(Context context, AutoMessage message) {
        Intent targetIntent = OnlineMessageHelper.getMessageTargetIntent(context, message);
        openIntentPage(context, targetIntent);
    }

    /**
     * Routing rules: no target opens the launcher; a main-activity target with the app alive also
     * just opens the launcher, since the app comes forward; with no live activity a back stack is
     * built so that back from the target leads through the app's own screens.
     */
    public static void openIntentPage(Context context, Intent targetIntent) {
        if (targetIntent == null) {
            context.startActivity(OnlineMessageHelper.NavHelper.getLauncherIntent(context));
        } else {
            boolean isMainIntent = MainActivity.isMainActivityIntent(targetIntent);
            if (isMainIntent) {
                // BaseActivity.getActivityCount counts live app activities; 0 means the tap
                // arrived with no app screen open, so the branch below builds the stack [welcome,
                // target].
                if (BaseActivity.getActivityCount() >= 1) {
                    context.startActivity(OnlineMessageHelper.NavHelper.getLauncherIntent(context));
                } else {
                    // TaskStackBuilder starts every added intent together and shows the last one;
                    // pressing back walks down through the earlier entries.
                    TaskStackBuilder builder = TaskStackBuilder.create(context);
                    Intent callIntent = WelcomeActivity.getCallingIntent(context, true);
                    builder.addNextIntent(callIntent);
                    builder.addNextIntent(targetIntent);
                    builder.startActivities();
                }
            } else {
                // jump to target activity
                if (BaseActivity.getActivityCount() >= 1) {
                    // method picks one of three launch strategies; with the value 2 the target is
                    // handed to PushTransferActivity.
                    int method = 2;
                    if (method == 1) {
                        Activity activity = BaseActivity.getTopActivity();
                        int flags = targetIntent.getFlags();
                        flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;
                        targetIntent.setFlags(flags);
                        activity.startActivity(targetIntent);
                    } else if (method == 2) {
                        // start the target through a transfer activity in a new task
                        int flags = targetIntent.getFlags();
                        // NEW_TASK is removed from the target so the transfer activity starts it
                        // as an ordinary launch from an activity; the transfer activity itself
                        // carries NEW_TASK, which a non-activity context needs.
                        flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;
                        targetIntent.setFlags(flags);
                        PushTransferActivity.startV2(context, targetIntent);
                    } else {
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(targetIntent);
                    }
                } else {
                    // No live activity: the stack is welcome, main, target, so back from the
                    // target lands on the main screen rather than leaving the app.
                    TaskStackBuilder builder = TaskStackBuilder.create(context);
                    Intent callIntent = WelcomeActivity.getCallingIntent(context, true);
                    builder.addNextIntent(callIntent);
                    builder.addNextIntent(MainActivity.getMainIntent(context));
                    builder.addNextIntent(targetIntent);
                    builder.startActivities();
                }
            }
        }
    }

    /**
     * Overload used when a tapped push notification is handled.
     */
    public static void openTargetPage(Context context, PushNotification notification) {
        Intent targetIntent = OnlineMessageHelper.getMessageTargetIntent(context, notification);
        openIntentPage(context, targetIntent);
    }

    private static void handleNotification(final Context context, final UserProfile profile, final PushNotification notification) {
    }

    /**
     * Steps: the extra string is unwrapped by parseRealContent, a "type" value is required and
     * "id" is optional. Example: extra {"information":"{\"type\":\"3\",\"id\":\"42\"}"} yields
     * messageTypeString "3", messageId "42" and an extra map holding both keys. The enum parse may
     * return null; the notification is still built with the raw string kept.
     */
    private static PushNotification parseV2(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        String extraString = bundle.getString("cn.jpush.android.EXTRA");
        if (extraString == null || extraString.isEmpty()) {
            return null;
        }

        Map realContentMap = parseRealContent(extraString);
        if (realContentMap == null) {
            return null;
        }

        Object messageType = realContentMap.get(EXTRA_KEY_TYPE);
        Object messageId = realContentMap.get(EXTRA_KEY_ID);
        if (messageType == null) {
            return null;
        }
        EntityEnums.SystemMessageType type = EntityEnums.SystemMessageType.parse(messageType.toString());
        // A missing id becomes an empty string here, whereas parse rejects the message.
        String id = messageId == null ? "" : messageId.toString();
        PushNotification notification = null;
        try {
            // Falls back to the notification content title when no plain title key is present.
            String title = bundle.getString("cn.jpush.android.TITLE");
            if (title == null) {
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            }
            String content = bundle.getString("cn.jpush.android.ALERT");
            // Bundle.getInt returns 0 when the key is absent.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String pushMessageId = bundle.getString("cn.jpush.android.MSG_ID");
            notification = new PushNotification();
            notification.setPushMessageId(pushMessageId);
            notification.setPushNotificationId(notificationId);
            notification.setTitle(title);
            notification.setContent(content);
            notification.setMessageId(id);
            notification.setMessageType(type);
            notification.setMessageTypeString(messageType.toString());
            // The whole unwrapped map, type and id included, becomes the extra.
            notification.setExtra(realContentMap);
        } catch (Exception e) {
            Log.e(TAG, "parse message extra JSON error!", e);
            notification = null;
        }
        return notification;
    }

    /**
     * Older format: "type" and "id" must be top-level strings and extra values come from a nested
     * "extra" object. Unlike parseV2, it rejects an empty id or an unrecognised type and does not
     * set messageTypeString.
     */
    private static PushNotification parse(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String extraString = bundle.getString("cn.jpush.android.EXTRA");
        if (extraString == null || extraString.isEmpty()) {
            return null;
        }

        PushNotification notification = null;
        try {
            JSONObject extraObject = new JSONObject(extraString);
            // getString throws JSONException for a missing key, which the outer catch turns into
            // null.
            String messageType = extraObject.getString(EXTRA_KEY_TYPE);
            EntityEnums.SystemMessageType type = EntityEnums.SystemMessageType.parse(messageType);
            String messageId = extraObject.getString(EXTRA_KEY_ID);

            // A null enum value means the type string was not recognised.
            if (TextUtils.isEmpty(messageId) || type == null) {
                // ignore message which type or id is null
                return null;
            }

            Map<String, Object> extra = null;
            try {
                // If "extra" is absent, the cast of null succeeds and the map is created, then
                // keys() throws, so extra stays an empty map. If "extra" is not an object, the
                // cast fails first and extra stays null.
                JSONObject extraJson = (JSONObject) extraObject.opt(EXTRA_KEY_EXTRA);
                extra = new HashMap<>();
                Iterator<String> iterator = extraJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = extraJson.opt(key);
                    extra.put(key, value);
                }
            } catch (Exception e) {
            }

            String title = bundle.getString("cn.jpush.android.TITLE");
            if (title == null) {
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            }
            String content = bundle.getString("cn.jpush.android.ALERT");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String pushMessageId = bundle.getString("cn.jpush.android.MSG_ID");
            notification = new PushNotification();
            notification.setPushMessageId(pushMessageId);
            notification.setPushNotificationId(notificationId);
            notification.setTitle(title);
            notification.setContent(content);
            notification.setMessageId(messageId);
            notification.setMessageType(type);
            notification.setExtra(extra);
        } catch (Exception e) {
            Log.e(TAG, "parse message extra JSON error!", e);
            notification = null;
        }
        return notification;
    }


    /**
     * Keys read from the unwrapped payload map.
     */
    private static final String EXTRA_KEY_TYPE = "type";
    private static final String EXTRA_KEY_ID = "id";
    private static final String EXTRA_KEY_EXTRA = "extra";

    /**
     * Accepts the payload either directly or wrapped under "information" as an object or a JSON
     * string. Example: {"information":{"type":"1"}} and {"type":"1"} both yield {type="1"}. Any
     * other "information" value, such as a number, or a parse error gives null. Map values are raw
     * JSON values, so nested objects stay JSONObject instances.
     */
    public static Map parseRealContent(String contentWrapper){

        try {
            JSONObject messageObject = new JSONObject(contentWrapper);
            JSONObject realContent = null;
            if(messageObject.has("information")){
                Object value = messageObject.get("information");
                if(value instanceof JSONObject){
                    realContent = (JSONObject) value;
                }else if(value instanceof String){
                    realContent = new JSONObject((String)value);
                }
            }else{
                realContent = messageObject;
            }
            if(realContent != null){
                Map<String,Object> extras = new HashMap<>();
                Iterator<String> iterator = realContent.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    extras.put(key,realContent.opt(key));
                }
                return extras;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 打印所有的 intent extra 数据
    static String printBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Each known key is read with its own type, because Bundle.getString returns null for a
        // value stored as int or boolean.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and skipped; no line is written for it.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each JSON key becomes its own line with the bundle key repeated, for
                        // example key:cn.jpush.android.EXTRA, value: [type - 1].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // All remaining keys are assumed to hold strings.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Plain data holder built by the parsers. messageType may be null when the enum parse fails,
     * so messageTypeString keeps the raw text; pushNotificationId is the id used to clear the
     * displayed notification.
     */
    public static class PushNotification {
        private String title;
        private String content;
        private String messageId;
        private EntityEnums.SystemMessageType messageType;
        private String messageTypeString;
        private Map<String, Object> extra;
        private String pushMessageId;
        private int pushNotificationId;

        public EntityEnums.SystemMessageType getMessageType() {
            return messageType;
        }

        public void setMessageType(EntityEnums.SystemMessageType messageType) {
            this.messageType = messageType;
        }

        public String getMessageTypeString() {
            return messageTypeString;
        }

        public void setMessageTypeString(String messageTypeString) {
            this.messageTypeString = messageTypeString;
        }

        public Map<String, Object> getExtra() {
            return extra;
        }

        public void setExtra(Map<String, Object> extra) {
            this.extra = extra;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public int getPushNotificationId() {
            return pushNotificationId;
        }

        public void setPushNotificationId(int pushNotificationId) {
            this.pushNotificationId = pushNotificationId;
        }

        public String getPushMessageId() {
            return pushMessageId;
        }

        public void setPushMessageId(String pushMessageId) {
            this.pushMessageId = pushMessageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Only title, content and messageId are printed.
         */
        @Override
        public String toString() {
            return "PushNotification{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", messageId='" + messageId + '\'' +
                    '}';
        }
    }

    /**
     * Trampoline activity with no layout: onCreate sends a carried PendingIntent and/or starts a
     * carried Intent, then finishes in the same call.
     */
    public static class PushTransferActivity extends Activity {
        private static final String TAG = "PushTransferActivity";

        /**
         * The target travels as a parcelable extra under "_intent_"; NEW_TASK lets this be called
         * from a non-activity context.
         */
        public static void startV2(Context context, Intent intent) {
            Intent activityIntent = new Intent(context, PushTransferActivity.class);
            activityIntent.putExtra("_intent_", intent);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);

        }

        /**
         * Wraps the target in a PendingIntent with request code 1 and flags 0; with flags 0, a
         * matching existing PendingIntent is reused with its original extras.
         */
        public static void startV1(Context context, Intent intent) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
            Intent activityIntent = new Intent(context, PushTransferActivity.class);
            activityIntent.putExtra("_pi_", pendingIntent);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);

        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // send pending intent if it exists
            PendingIntent pendingIntent = getIntent().getParcelableExtra("_pi_");
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            // start target activity if intent is exist
            Intent intent = getIntent().getParcelableExtra("_intent_");
            if (intent != null) {
                startActivity(intent);
            }
            // Finishes whether or not anything was started, so the activity does not stay on the
            // back stack.
            finish();
        }

        @Override
        protected void onStart() {
            super.onStart();
            // The lifecycle callbacks below only log through the system logger.
            LogHelper.getSystem().d(TAG, "onStart");
        }

        @Override
        protected void onResume() {
            super.onResume();
            LogHelper.getSystem().d(TAG, "onResume");
        }

        @Override
        protected void onPause() {
            super.onPause();
            LogHelper.getSystem().d(TAG, "onPause");
        }

        @Override
        protected void onStop() {
            super.onStop();
            LogHelper.getSystem().d(TAG, "onStop");
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            LogHelper.getSystem().d(TAG, "onDestroy");
        }
    }
}
