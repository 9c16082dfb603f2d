/*
 * Wraps the push SDK behind a process-wide singleton that keeps the first Context it receives.
 * Every call except getPushId is skipped while the public static mIsDisable flag is true. init
 * sets debug mode and starts the SDK. bindUser resumes push and registers the user's id as the
 * alias. unbindUser clears notifications, tags and alias and then stops push. start and
 * clearPushNotifications are static and use the context they are passed instead of the stored one.
 */
package com.gallanex.app.store.presenter.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.gallanex.app.store.domain.model.user.UserProfile;

public class PushManager {
    private static PushManager sPushManager;
    public static boolean mIsDisable = false;
    private Context mContext;

    private PushManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The context passed to
     * any later call is ignored.
     */
    public synchronized static PushManager getInstance(Context context) {
        if (sPushManager == null) {
            sPushManager = new PushManager(context);
        }
        return sPushManager;
    }

    public void init(boolean isDebugModel) {
        if (!mIsDisable) {
            JPushInterface.setDebugMode(isDebugModel);
            JPushInterface.init(mContext);
        }
    }

    /**
     * Unlike the other methods, this ignores mIsDisable and uses the caller's context.
     */
    public String getPushId(Context context) {
        String rid = JPushInterface.getRegistrationID(context);
        return rid;
    }

    public void stop() {
        if (!mIsDisable) {
            JPushInterface.stopPush(mContext);
        }
    }

    public static void start(Context context) {
        if (!mIsDisable) {
            JPushInterface.init(context);
            JPushInterface.resumePush(context.getApplicationContext());
        }
    }

    public void clearAllPushNotifications() {
        if (!mIsDisable) {
            JPushInterface.clearAllNotifications(mContext);
        }
    }

    public static void clearPushNotifications(Context context, int id) {
        if (!mIsDisable) {
            JPushInterface.clearNotificationById(context.getApplicationContext(), id);
        }
    }

    public void unbindUser() {
        if (!mIsDisable) {
            Context context = mContext;
            // The sequence is the absolute hash of the current time in milliseconds and is passed
            // as the request sequence for the tag and alias calls. Two calls within the same
            // millisecond get the same value.
            int sequence = Math.abs(String.valueOf(System.currentTimeMillis()).hashCode());
            // Notifications, tags and alias are cleared while the SDK is still running, and
            // stopPush comes last.
            JPushInterface.clearAllNotifications(context);
            JPushInterface.cleanTags(context, sequence);
            JPushInterface.deleteAlias(context, sequence);
            JPushInterface.stopPush(context);
        }
    }

    public void bindUser(UserProfile userProfile) {
        if (!mIsDisable) {
            Context context = mContext;
            int sequence = Math.abs(String.valueOf(System.currentTimeMillis()).hashCode());
            // Push is resumed first, so a user bound after unbindUser stopped push receives
            // messages again before the alias is set.
            JPushInterface.resumePush(context.getApplicationContext());
            JPushInterface.setAlias(context, sequence, userProfile.getId());
        }
    }

}
