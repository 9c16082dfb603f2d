/*
 * Connects the app to the business websocket through BusinessWsHelper. A single process-wide
 * instance registers itself for common messages, statistics and connection events. It posts a
 * system notification for each common message that is not skipped, and passes common, silent and
 * statistics messages on to the observers added to it. Its state is the application context, two
 * observer lists and an initialized flag. The manual send methods initialize first while that flag
 * is false, and a disconnect clears it, so the next manual send starts the helper again. Static
 * helpers map a message type and its extras to the screen to open, build a back stack behind that
 * screen, find the package's single launcher activity and clean up the app label; small activities
 * show task-affinity details.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.core.WebSocketRefreshHelper;
import com.gallanex.app.store.presenter.impl.contract.activity.ContractsActivity;
import com.gallanex.app.store.presenter.impl.instrument.InstrumentDetail;
import com.gallanex.app.store.presenter.impl.order.OrdersActivity;
import com.gallanex.app.store.presenter.receiver.DispatcherReceiver;
import com.gallanex.app.store.presenter.receiver.PushNotificationHandler;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Acts as the listener for all three BusinessWsHelper callback kinds, so every incoming websocket
 * message reaches this one object before any observer sees it.
 */
public class OnlineMessageHelper implements BusinessWsHelper.CommonMessageListener,
        BusinessWsHelper.StaticsMessageListener, WebSocketRefreshHelper.WebSocketListener {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static OnlineMessageHelper sOnlineMessageHelper;

    /**
     * Holds the application context only, so the static singleton never keeps an activity alive.
     */
    private Context mContext;
    /**
     * Observers are notified in the order they were added; the add methods skip an observer
     * already present by equals, so each appears at most once.
     */
    private List<MessageObserver> mMessageObservers = new LinkedList<>();
    private List<SilentMessageObserver> mSilentMessageObservers = new LinkedList<>();
    /**
     * Set true by initialize, and false by stop and by onDisconnect; the manual send methods read
     * it to decide whether to start the helper again.
     */
    private boolean mIsInitialize = false;

    private OnlineMessageHelper() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context argument is
     * used only on the first call and ignored afterwards.
     */
    public static synchronized OnlineMessageHelper getInstance(Context context) {
        if (sOnlineMessageHelper == null) {
            sOnlineMessageHelper = new OnlineMessageHelper();
            sOnlineMessageHelper.mContext = context.getApplicationContext();
        }
        return sOnlineMessageHelper;
    }

    /**
     * All listeners are set before start, so messages that arrive as soon as the connection opens
     * are already routed here.
     */
    public void initialize() {
        BusinessWsHelper helper = BusinessWsHelper.getInstance(mContext);
        helper.setCommonMessageListener(this);
        helper.setStaticsMessageListener(this);
        helper.setWebSocketListener(this);
        helper.start();
        mIsInitialize = true;
    }

    /**
     * Listeners and the callback are detached before the helper stops, so no message is delivered
     * during shutdown; only the message observers are cleared, and silent observers stay
     * registered across stop and a later initialize.
     */
    public void stop() {
        BusinessWsHelper helper = BusinessWsHelper.getInstance(mContext);
        helper.setStaticsMessageListener(null);
        helper.setCommonMessageListener(null);
        helper.setCallback(null);
        helper.setWebSocketListener(null);
        mMessageObservers.clear();
        helper.stop();
        mIsInitialize = false;
    }

    /**
     * After a disconnect the flag is false, so a manual refresh reconnects first and then sends
     * the notification request followed by the statistics request.
     */
    public void sendMessageManually() {
        if (!mIsInitialize) {
            initialize();
        }
        BusinessWsHelper helper = BusinessWsHelper.getInstance(mContext);
        helper.sendNotificationRequestMessage();
        helper.sendStaticsMessage();
    }

    /**
     * Same as sendMessageManually, but the second request asks for silent messages instead of
     * statistics.
     */
    public void sendSilentMessageManually() {
        if (!mIsInitialize) {
            initialize();
        }
        BusinessWsHelper helper = BusinessWsHelper.getInstance(mContext);
        helper.sendNotificationRequestMessage();
        helper.sendSilentRequestMessage();
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect() {
        // Clearing the flag is the only reaction to a lost connection; the helper is started again
        // on the next manual send.
        mIsInitialize = false;
    }

    @Override
    public void onReceiveMessage(AutoMessage model) {
        // show in notification bar
        if (!EntityEnums.SystemMessageType.shouldSkipMessage(model.messageType())) {
            showNotification(mContext, model);
            // Null entries in the list are passed over rather than called.
            for (MessageObserver e : mMessageObservers) {
                if (e != null) {
                    e.onReceiveMessage(model);
                }
            }
        }
    }

    @Override
    public void onReceiveSilentMessage(MessageDataHolder.CommonSilentMessageEntity model) {
        // Silent messages go to observers only; no notification is posted for them.
        for (SilentMessageObserver e : mSilentMessageObservers) {
            if (e != null) {
                e.onReceiveSilentMessage(model);
            }
        }
    }

    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity entity) {
        // Statistics go to MessageObserver instances only, not to silent observers.
        for (MessageObserver e : mMessageObservers) {
            if (e != null) {
                e.onReceiveStaticMessage(entity);
            }
        }
    }

    /**
     * Because add keeps the list free of duplicates, this removes the one matching entry, or does
     * nothing when the observer was never added.
     */
    public void removeMessageObserver(MessageObserver o) {
        if (mMessageObservers.contains(o)) {
            mMessageObservers.remove(o);
        }
    }

    public void addMessageObserver(MessageObserver o) {
        if (!mMessageObservers.contains(o)) {
            mMessageObservers.add(o);
        }
    }

    public void removeSilentMessageObserver(SilentMessageObserver o) {
        if (mSilentMessageObservers.contains(o)) {
            mSilentMessageObservers.remove(o);
        }
    }

    public void addSilentMessageObserver(SilentMessageObserver o) {
        if (!mSilentMessageObservers.contains(o)) {
            mSilentMessageObservers.add(o);
        }
    }

    /**
     * Returns null when the type is null, when the extras cannot be mapped, for any type not
     * listed, and for INSTRUMENT_ALERT or CONTRACT when the id is missing. For example, a
     * PICKUP_LETTER with no business id falls back to the main screen instead of returning null.
     */
    public static Intent getMessageTargetIntent(Context context, AutoMessage message) {
        Intent intent = null;
        EntityEnums.SystemMessageType messageType = message.messageType();
        if (messageType != null) {
            Map<String, JsonHelper.StringObject> extraMap = BusinessMapper.mapMessageExtra3(message);
            if (extraMap != null) {
                switch (messageType) {
                    case ORDER: {
                        // Unlike the contract and instrument cases, the order id is passed on even
                        // when it is null.
                        String orderId = AutoMessage.getOrderIdFromMessage(extraMap);
                        intent = OrdersActivity.getOrderDetailIntent(context, orderId);
                        break;
                    }
                    case QUOTA_APPLY:
                    case QUOTA_AUDIT:
                    case QUOTA_ADDITION: {
                        intent = CommonHolderActivity.getMessageListIntent(context, CommonEnums.MessageTypeGroup.TYPE_QUOTA);
                        break;
                    }
                    // These three types carry no target record, so they open the main screen.
                    case SYSTEM_COMMON:
                    case CA_UPDATE:
                    case EMPLOYEE_UPDATE: {
                        intent = MainActivity.getMainIntent(context);
                        break;
                    }
                    case EMPLOYEE_APPLY: {
                        intent = CommonHolderActivity.getEmployeeApplyListIntent(context);
                        break;
                    }
                    case INSTRUMENT_ALERT: {
                        String instrument = AutoMessage.getInstrumentSymbolFromMessage(extraMap);
                        if (instrument != null) {
                            intent = InstrumentDetail.getIntentExt(context, instrument);
                        }
                        break;
                    }
                    case CONTRACT: {
                        String contractId = AutoMessage.getContractIdFromMessage(extraMap);
                        if (contractId != null) {
                            intent = ContractsActivity.getContractDetailIntent(context, contractId);
                        }
                        break;
                    }
                    case PICKUP_LETTER: {
                        String pickId = AutoMessage.getCommonBusinessIdFromMessage(extraMap);
                        // A present id opens the pickup letter's detail page; an absent one opens
                        // the main screen.
                        intent = (pickId != null) ? ContractsActivity.getPickupLetterDetailIntent(context, pickId) : MainActivity.getMainIntent(context);
                        break;
                    }
                    case CHECKUP: {
                        String pickId = AutoMessage.getCommonBusinessIdFromMessage(extraMap);
                        intent = (pickId != null) ? ContractsActivity.getCheckupDetailIntent(context, pickId) : MainActivity.getMainIntent(context);
                        break;
                    }
                    default:
                        break;

                }
            }
        }
        return intent;
    }

    /**
     * Mirrors the AutoMessage overload for push payloads, reading the extras map directly.
     * SYSTEM_COMMON, CA_UPDATE and EMPLOYEE_UPDATE are not listed here, so they fall to the
     * default case and return null. Instrument alerts use InstrumentDetail.getIntent rather than
     * getIntentExt.
     */
    public static Intent getMessageTargetIntent(Context context, PushNotificationHandler.PushNotification notification) {
        Intent intent = null;
        EntityEnums.SystemMessageType messageType = notification.getMessageType();
        if (messageType != null) {
            Map<String, Object> extra = notification.getExtra();
            if (extra != null) {
                switch (messageType) {
                    case ORDER: {
                        String orderId = AutoMessage.getOrderIdFromMessage(extra);
                        intent = OrdersActivity.getOrderDetailIntent(context, orderId);
                        break;
                    }
                    case QUOTA_APPLY:
                    case QUOTA_AUDIT:
                    case QUOTA_ADDITION: {
                        intent = CommonHolderActivity.getMessageListIntent(context, CommonEnums.MessageTypeGroup.TYPE_QUOTA);
                        break;
                    }
                    case EMPLOYEE_APPLY: {
                        intent = CommonHolderActivity.getEmployeeApplyListIntent(context);
                        break;
                    }
                    case INSTRUMENT_ALERT: {
                        String instrument = AutoMessage.getInstrumentSymbolFromMessage(extra);
                        if (instrument != null) {
                            intent = InstrumentDetail.getIntent(context, instrument);
                        }
                        break;
                    }
                    case CONTRACT: {
                        String contractId = AutoMessage.getContractIdFromMessage(extra);
                        if (contractId != null) {
                            intent = ContractsActivity.getContractDetailIntent(context, contractId);
                        }
                        break;
                    }
                    case PICKUP_LETTER: {
                        String pickId = AutoMessage.getCommonBusinessIdFromMessage(extra);
                        intent = (pickId != null) ? ContractsActivity.getPickupLetterDetailIntent(context, pickId) : MainActivity.getMainIntent(context);
                        break;
                    }
                    case CHECKUP: {
                        String pickId = AutoMessage.getCommonBusinessIdFromMessage(extra);
                        intent = (pickId != null) ? ContractsActivity.getCheckupDetailIntent(context, pickId) : MainActivity.getMainIntent(context);
                        break;
                    }
                    default:
                        break;

                }
            }
        }
        return intent;
    }

    /**
     * A tap fires a broadcast to the intent from DispatcherReceiver rather than opening an
     * activity directly; when that intent is null, no notification is posted.
     */
    private void showNotification(Context context, AutoMessage entity) {
        Intent intent = DispatcherReceiver.getIntent(context, entity);

        // A hash is turned into a non-negative id: for example, an id whose hash is -42 gets 42. A
        // different message id whose hash is 42 would then share the same slot, and its
        // notification would replace the earlier one.
        int requestCode = Math.abs(entity.id().hashCode());
        if (intent != null) {
            // Each message has its own request code (its notification id), so its PendingIntent
            // keeps its own extras; FLAG_UPDATE_CURRENT refreshes only a same message's.
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel id comes from the package name, so each application package gets its own
            // channel.
            String channelId = context.getPackageName() + "_msg"; // 每个app必须弄自己的通知栏的.

            // Notification channels exist only from API 26; below that the builder ignores the
            // channel id. Creating a channel that already exists does not reset the importance or
            // vibration the user has chosen for it.
            if (Build.VERSION.SDK_INT >= 26) {
                // The channel name is the value from AppHelper.getPackageName, or the app_name
                // string when that returns null.
                CharSequence channelName = AppHelper.getPackageName(context);
                if (channelName == null) {
                    channelName = context.getResources().getString(R.string.app_name);
                }
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                // The first value is the delay before vibrating; after it the values alternate
                // between vibrating and pausing, in milliseconds.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(channel);
            }
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(entity.title())
                    .setContentText(entity.content())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pi).setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(entity.content()))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();

            // Plain assignment replaces any flags the builder set with auto-cancel alone, so the
            // notification is dismissed when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The same value as the request code, so a second notify for the same message id
            // replaces its notification in place.
            int NOTIFICATION_ID = Math.abs(entity.id().hashCode());
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Reads the application's icon resource id from its ApplicationInfo; any exception from the
     * lookup leaves the result at 0.
     */
    private static int getNotificationIcon(Context context) {
        int res = 0;
        try {
            res = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0).icon;
        } catch (Throwable e) {
        }

        return res;
    }

    /**
     * Posts simple notifications on its own fixed channel; sendNotification chooses the channel
     * builder on API 26 and above and the channel-less compat builder below it.
     */
    class NotificationUtils extends ContextWrapper {
        public static final String id = "channel_1";
        public static final String name = "channel_name_1";
        private NotificationManager manager;

        public NotificationUtils(Context context) {
            super(context);
        }

        //创建通知渠道
        @TargetApi(26)
        public void createNotificationChannel() {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            getManager().createNotificationChannel(channel);
        }

        //获取通知管理器
        private NotificationManager getManager() {
            if (manager == null) {
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return manager;
        }

        //android 8.0以上的通知
        @RequiresApi(api = Build.VERSION_CODES.O)
        public Notification.Builder getChannelNotification(String title, String content) {
            // The builder is tied to the fixed channel id, so createNotificationChannel must run
            // before the notification is posted, as sendNotification does.
            return new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setAutoCancel(true);
        }

        //低于android 8.0的通知
        public NotificationCompat.Builder getNotification_25(String title, String content) {
            return new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setAutoCancel(true);
        }

        //发送通知
        public void sendNotification(String title, String content) {
            // The id is fixed, so each call replaces the notification posted by the previous call
            // instead of adding another.
            int notificationId = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                Notification notification = getChannelNotification(title, content).build();
                getManager().notify(notificationId, notification);
            } else {
                Notification notification = getNotification_25(title, content).build();
                getManager().notify(notificationId, notification);
            }
        }
    }

    /**
     * Produces a one-line display label for the app. It strips HTML formatting, cuts the text at
     * the first line break or control character, turns other space characters into plain spaces,
     * trims the ends and then ellipsizes it. An empty result falls back to the package name. For
     * example, "Foo\tBar" becomes "Foo", because tab is a control character. If the package lookup
     * fails, the method returns null.
     */
    @NonNull
    public CharSequence loadSafeLabel(Context context) {
        CharSequence label = null;
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return label;
        }
        String rawLabel = ai.loadLabel(context.getPackageManager()).toString();

        // only html tags like "b", "i", "s", "u" changes label display
        String noFormat = Html.fromHtml(rawLabel).toString();

        // cut the label at the first line break or control char, turn other spaces into plain ones
        int length = noFormat.length();
        int cp;
        // The loop steps by code point, so a surrogate pair is checked as one character rather
        // than as two halves.
        for (int i = 0; i < length; i += Character.charCount(cp)) {
            cp = noFormat.codePointAt(i);
            int type = Character.getType(cp);
            if (type == Character.LINE_SEPARATOR || type == Character.CONTROL || type == Character.PARAGRAPH_SEPARATOR) {
                noFormat = noFormat.substring(0, i);
                break;
            }
            if (type == Character.SPACE_SEPARATOR) {
                // Every space separator is a single char, so this replacement keeps the string
                // length and the length read before the loop stays valid.
                noFormat = noFormat.substring(0, i) + " " + noFormat.substring(Character.charCount(cp) + i);
            }
        }

        // Trimming runs after the scan, so text that was only spaces ends up empty and takes the
        // package-name fallback below.
        noFormat = noFormat.trim();

        // replace long text with '...'
        if (noFormat.isEmpty()) {
            label = context.getPackageName();
        } else {
            TextPaint tp = new TextPaint();
            tp.setTextSize(42f);
            // The text is measured at a text size of 42 pixels and cut to fit 500 pixels, with an
            // ellipsis at the end.
            label = TextUtils.ellipsize(noFormat, tp, 500f, TextUtils.TruncateAt.END);
        }

        return label;
    }

    public static class NavHelper {

        /**
         * The first intent clears the task and starts MainActivity as its root, and the target is
         * placed above it, so pressing back from the target returns to the main screen.
         */
        private static Intent[] buildTargetIntents(Context context, Intent target) {
            Intent[] intents = new Intent[]{
                    Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)),
                    target
            };
            return intents;
        }

        /**
         * The returned PendingIntent is the one built from MainActivity.getMainIntent and the
         * target, under request code 1 with the application context. Because of
         * FLAG_UPDATE_CURRENT, a later call with an equivalent target reuses that PendingIntent
         * and replaces its extras.
         */
        public static PendingIntent getTargetPendingIntent(Context context, Intent target) {
            PendingIntent result = PendingIntent.getActivities(context, 0, buildTargetIntents(context, target), PendingIntent.FLAG_CANCEL_CURRENT);
            Intent mainIntent = MainActivity.getMainIntent(context.getApplicationContext());
            result = PendingIntent.getActivities(context.getApplicationContext(), 1, new Intent[]{mainIntent, target}, PendingIntent.FLAG_UPDATE_CURRENT);
            return result;
        }

        /**
         * Returns null unless the package has exactly one launcher activity.
         */
        public static Intent getLauncherIntent(Context ctx) {
            return getLauncherIntent(ctx.getPackageName(), ctx.getPackageManager());
        }

        private static Intent getLauncherIntent(String packageName, PackageManager pm) {
            Intent intent = null;

            // Scan launchable activities in the given package
            Intent probe = new Intent(Intent.ACTION_MAIN, null);
            probe.addCategory(Intent.CATEGORY_LAUNCHER);
            probe.setPackage(packageName);
            List<ResolveInfo> activities = pm.queryIntentActivities(probe, 0);

            // Not exactly one launcher activity found
            if (activities == null || activities.size() != 1) return null;

            // Get the only entry and build the launch activity intent
            ResolveInfo info = activities.get(0);
            ComponentName name = new ComponentName(packageName, info.activityInfo.name);
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(name);
            // NEW_TASK lets the intent be started from a non-activity context;
            // RESET_TASK_IF_NEEDED brings back an existing task in the same way as a launch from
            // the home screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            return intent;
        }
    }

    /**
     * A diagnostic screen that shows, in a dialog, its own task affinity and task id next to the
     * root activity of its task and that activity's affinity; subclasses change only the page name
     * shown.
     */
    public static class DumpActivity extends Activity {

        String getPageString() {
            return "DumpActivity";
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            int taskId = this.getTaskId();
            ActivityManager.RunningTaskInfo myTask = null;
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Looks through at most 12 running tasks for the one whose id matches this activity's
            // task id.
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(12);
            if (!tasksInfo.isEmpty()) {
                String currentPackageName = this.getPackageName();
                int noOfTasks = tasksInfo.size();
                for (int i = 0; i < noOfTasks; i++) {
                    ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(i);
                    int tmpTaskId = taskInfo.id;
                    if (taskId == tmpTaskId) {
                        myTask = taskInfo;
                        break;
                    }
                }
            }

            // baseActivity is the activity at the root of the matched task.
            ComponentName rootActivity = myTask.baseActivity;
            String rootActivityTaskAffinity = getActivityTaskInfo(rootActivity);
            ComponentName me = new ComponentName(this, getClass());
            String myTaskAffinity = getActivityTaskInfo(me);
            final String text = String.format("my:%s, myTaskAffinity: %s, myTaskId: %s, rootActivity: %s, rootActivityTaskAffinity: %s", getPageString(), myTaskAffinity, taskId, rootActivity.getClassName(), rootActivityTaskAffinity);
            // The Handler is created on the main thread in onCreate, so the dialog opens 200 ms
            // later on that thread; the dialog's result is not used.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StyleHelper.showConfirmDialog(DumpActivity.this, "提示", text)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {

                                }
                            });
                }
            }, 200);
        }

        /**
         * Returns the taskAffinity that the package manager reports for the component, or null
         * when the component cannot be found; the exception is only printed.
         */
        String getActivityTaskInfo(ComponentName componentName) {
            String result = null;
            ActivityInfo info = null;
            try {
                PackageManager pm = this.getPackageManager();
                info = pm.getActivityInfo(componentName, 0);
                result = info.taskAffinity;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Differs from DumpActivity only in the page name shown in the dialog.
     */
    public static class DumpWithoutTaskAffinityActivity extends DumpActivity {

        @Override
        String getPageString() {
            return "DumpWithoutTaskAffinityActivity";
        }
    }

    /**
     * Differs from DumpActivity only in the page name shown in the dialog.
     */
    public static class DumpWithTaskAffinityActivity extends DumpActivity {

        @Override
        String getPageString() {
            return "DumpWithTaskAffinityActivity";
        }
    }

    /**
     * onReceiveMessage gets only messages that pass the skip check, and only after
     * showNotification has run for them; onReceiveStaticMessage gets every statistics response.
     */
    public interface MessageObserver {
        void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity entity);

        void onReceiveMessage(AutoMessage entity);
    }

    /**
     * Receives every silent message, with no skip check and no notification.
     */
    public interface SilentMessageObserver {
        void onReceiveSilentMessage(MessageDataHolder.CommonSilentMessageEntity model);
    }
}
