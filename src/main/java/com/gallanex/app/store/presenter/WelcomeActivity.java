/*
 * Runs the launch screen. onCreate sorts the incoming intent into one of three cases: a request to
 * show a single ad, a deep link to an app or web page, or a plain start. In some cases it finishes
 * at once, such as a launch with no link that is not the task root. On a plain start it loads or
 * fetches the user profile. Meanwhile, for returning users who have storage permission, an
 * AdManager is asked for a welcome ad after 400 ms. A ready ad shows with a three-second
 * countdown, and the countdown ending, the skip label, a pending ad and the loaded profile all
 * lead into checkWorkDone, which opens the main or guide screen once the ad step is settled and a
 * profile exists. Deep links go to PageDispatcher instead, and onDestroy detaches the ad listener
 * and cancels the profile request registered under TAG.
 */
package com.gallanex.app.store.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.app.AdManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.palette.ColorArt;
import com.gallanex.app.store.presenter.core.image.palette.FadingImageView;
import com.gallanex.app.store.presenter.core.perm2.Permission;
import com.gallanex.app.store.presenter.core.perm2.XXPermissions;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.theme.ThemeManager;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToolbarWrapperLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WelcomeActivity";

    /**
     * Intent extra keys. KEY_FINISH_FLAG is written by getCallingIntent(context, finish), and
     * KEY_FOR_AD and KEY_AD are written by getCallingIntentForAd. hasFinishClearTaskFlag and
     * isForAdPage read them back.
     */
    public static String KEY_FINISH_FLAG = "key_finish_flag";
    public static String KEY_FOR_AD = "key_for_ad";
    public static String KEY_AD = "key_ad";

    private Handler mHandler = new Handler();
    private UserPrefManager.LaunchPref mLaunchGuidePref;

    /**
     * Non-null when the intent carried an app page or a VIEW uri that PageDispatcher could parse.
     * When set, no ad is requested and onUserLoaded hands the page to PageDispatcher instead of
     * calling checkWorkDone.
     */
    private PageDispatcher.Page mPage;
    private WelcomeAdModel mAdModel;
    private AdCountDownTimer mAdCountDownTimer;
    private AdManager mAdManager;
    /**
     * Set to true when the countdown ends, the ad image is clicked or AdManager reports the ad as
     * pending. While an ad is expected, checkWorkDone will not navigate until this is true.
     */
    private boolean mAdLoadFinished;
    private long mCreatedAt;
    /**
     * mShouldLoadAd is true only for a launch after first boot with no deep-link page. Together
     * with mHasAdStoragePermission it decides both whether an ad is requested and whether
     * checkWorkDone has to wait for mAdLoadFinished.
     */
    private boolean mShouldLoadAd, mHasAdStoragePermission;
    /**
     * True when the activity was started by getCallingIntentForAd with a model. checkWorkDone then
     * just finishes instead of navigating.
     */
    private boolean mIsPageJustForAd;

    /**
     * The model is read back in isForAdPage with getSerializableExtra, so it has to survive as a
     * Serializable extra.
     */
    public static Intent getCallingIntentForAd(Context context, WelcomeAdModel adModel) {
        Intent intent = getCallingIntent(context, WelcomeActivity.class);
        intent.putExtra(KEY_FOR_AD, true);
        intent.putExtra(KEY_AD, adModel);
        return intent;
    }

    /**
     * With finish set to true, onCreate finishes immediately, but only when the launch also
     * carries both FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_TASK_ON_HOME.
     */
    public static Intent getCallingIntent(Context context, boolean finish) {
        Intent intent = getCallingIntent(context, WelcomeActivity.class);
        intent.putExtra(KEY_FINISH_FLAG, finish);
        return intent;
    }

    @Override
    protected void handleAndroidLayout() {

    }

    @Override
    protected boolean requireSwipeBack() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the view's window and screen positions and its visible rects to logcat, then tries
     * further View members through reflection. Each reflective call sits in its own try, so a
     * missing method or field only prints a stack trace and the remaining checks still run.
     */
    private void printForView(View mChildOfContent) {
        Log.d(TAG, "mChildOfContent " + mChildOfContent);
        // out receives only the window's visible display frame. rect is reused for every later
        // result, so each log line shows the value just written.
        Rect out = new Rect();
        int[] values = new int[2];
        mChildOfContent.getLocationInWindow(values);
        Log.d(TAG, "getLocationInWindow " + Arrays.toString(values));
        mChildOfContent.getLocationOnScreen(values);
        Log.d(TAG, "getLocationOnScreen " + Arrays.toString(values));
        Rect rect = new Rect();
        mChildOfContent.getLocalVisibleRect(rect);
        Log.d(TAG, "getLocalVisibleRect " + rect);
        mChildOfContent.getGlobalVisibleRect(rect);
        Log.d(TAG, "getGlobalVisibleRect " + rect);
        mChildOfContent.getWindowVisibleDisplayFrame(out);
        Log.d(TAG, "getWindowVisibleDisplayFrame " + out);
        try {
            Method methodOfGetWindowDisplayFrame = View.class.getMethod("getWindowDisplayFrame", Rect.class);
            methodOfGetWindowDisplayFrame.setAccessible(true);
            methodOfGetWindowDisplayFrame.invoke(mChildOfContent, rect);
            Log.d(TAG, "getWindowDisplayFrame " + rect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field fieldOfAttachInfo = View.class.getField("mAttachInfo");
            fieldOfAttachInfo.setAccessible(true);
            Object attachInfo = fieldOfAttachInfo.get(mChildOfContent);
            Log.d(TAG, "mAttachInfo " + attachInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isAttachedToWindow and getRootWindowInsets both exist from API 23 onward at the latest,
        // so this single M check covers both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "isAttachedToWindow " + mChildOfContent.isAttachedToWindow());
            Log.d(TAG, "getRootWindowInsets " + mChildOfContent.getRootWindowInsets());
        }
        try {
            Method methodOfGetBoundsOnScreen = View.class.getMethod("getBoundsOnScreen", Rect.class);
            methodOfGetBoundsOnScreen.setAccessible(true);
            methodOfGetBoundsOnScreen.invoke(mChildOfContent, rect);
            Log.d(TAG, "getBoundsOnScreen " + rect);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Method methodOfGetLocationInSurface = View.class.getMethod("getLocationInSurface", int[].class);
            methodOfGetLocationInSurface.setAccessible(true);
            // The cast makes the int array one varargs argument instead of leaving it open to
            // being read as the argument array itself.
            methodOfGetLocationInSurface.invoke(mChildOfContent, (Object)values);
            Log.d(TAG, "getLocationInSurface " + Arrays.toString(values));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once here. The result decides both whether a passed-in ad is shown and whether a
        // new ad is requested.
        mHasAdStoragePermission = XXPermissions.hasPermissions(this, Permission.Group.STORAGE);
        WelcomeAdModel adModel = null;
        // A relaunch from recents skips intent parsing entirely. adModel and mPage stay null, so
        // the plain-start path below runs.
        if (!isFromRecent()) {
            if ((adModel = isForAdPage()) == null) {
                // For example, an intent from getCallingIntent(context, true) that also carries
                // CLEAR_TASK and TASK_ON_HOME finishes here without showing anything.
                if (hasClearTaskFlag() && hasFinishClearTaskFlag()) {
                    finish();
                    return;
                }
                mPage = parseAppOrWebPage();
                // With no page to open, the activity continues only if it is the task root. When
                // it sits above other activities in the task, it simply finishes.
                if (mPage == null && !needStartApp()) {
                    finish();
                    return;
                }
            }
        }
        mIsPageJustForAd = adModel != null;
        // The layout must be set before showAdAndTick looks up iv_ad and tv_ad_ticker.
        setContentView(R.layout.activity_welcome);
        if (adModel != null) {
            if (mHasAdStoragePermission) {
                showAdAndTick(adModel);
            } else {
                // not have permission scenario.
                finish();
            }
        } else {
            mLaunchGuidePref = UserPrefManager.getInstance().getLaunchRecord();
            mCreatedAt = System.currentTimeMillis();
            // On first launch (not booted) or with a deep-link page, no ad is requested, and
            // checkWorkDone then does not wait for one.
            mShouldLoadAd = mLaunchGuidePref.isBooted() && mPage == null;
            if (mHasAdStoragePermission && mShouldLoadAd) {
                // The runnable can fire after the activity is gone, hence the isActivityDestroyed
                // guard before starting the ad request.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityDestroyed()) return;
                        tryShowAdView();
                    }
                }, 400);
            }
            // Runs alongside the ad request. Both paths end in checkWorkDone, which navigates only
            // once the ad condition holds and a profile exists.
            loadUser();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Runs only when the updateSplashUi resource is true. A night mode value of 2 counts as
        // dark, and the navigation bar is styled with the inverted flag.
        if (getResources().getBoolean(R.bool.updateSplashUi)) {
            ThemeManager themeManager = ThemeManager.getInstance(getApplicationContext());
            boolean isDarkTheme = (2 == themeManager.getApplyableNightMode());
            ToolbarWrapperLayout.processNavigationBar(this, !isDarkTheme);
        }
    }

    @Override
    protected boolean checkCriticalPermissions() {
        return true;
    }

    /**
     * An app page parsed from the intent takes precedence. Only ACTION_VIEW data uris are tried as
     * a fallback, and null is returned when neither matches.
     */
    private PageDispatcher.Page parseAppOrWebPage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        PageDispatcher.Page page = PageDispatcher.parseAppPage(intent);
        if (page == null) {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                page = PageDispatcher.parse(data);
            }
        }
        return page;
    }

    /**
     * True only when both FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_TASK_ON_HOME are set on the
     * launch intent.
     */
    private boolean hasClearTaskFlag() {
        Intent intent = getIntent();
        int flags = intent.getFlags();
        boolean hasClear = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean isTaskOnHome = (flags & Intent.FLAG_ACTIVITY_TASK_ON_HOME) != 0;
        intent.getBooleanExtra(KEY_FINISH_FLAG, false);
        return hasClear && isTaskOnHome;
    }

    /**
     * Returns the KEY_FINISH_FLAG extra, or false when the extra is absent.
     */
    private boolean hasFinishClearTaskFlag() {
        Intent intent = getIntent();
        int flags = intent.getFlags();
        boolean hasFinished = intent.getBooleanExtra(KEY_FINISH_FLAG, false);
        return hasFinished;
    }

    /**
     * True exactly when FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set, which Android adds when a task
     * is relaunched from recents.
     */
    private boolean isFromRecent() {
        Intent intent = getIntent();
        int flags = intent.getFlags();
        boolean launchedFromHistory = (flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        return !launchedFromHistory ? false : true;
    }

    private boolean needStartApp() {
        return isTaskRoot();
    }

    /**
     * Returns the model only when KEY_FOR_AD is true and KEY_AD holds a model. Otherwise it
     * returns null, which onCreate reads as not an ad page.
     */
    private WelcomeAdModel isForAdPage() {
        Intent intent = getIntent();
        int flags = intent.getFlags();
        boolean forAd = intent.getBooleanExtra(KEY_FOR_AD, false);
        if (!forAd) return null;
        WelcomeAdModel adModel = (WelcomeAdModel) intent.getSerializableExtra(KEY_AD);
        if (adModel == null) return null;
        return adModel;
    }

    /**
     * Used by the countdown end, a pending ad and onUserLoaded. Passing true means the ad step
     * ended normally, so mAdLoadFinished is still consulted.
     */
    private void checkWorkDone() {
        checkWorkDone(true);
    }

    /**
     * Passing false (a skip) proceeds at once. Otherwise navigation waits for mAdLoadFinished only
     * when an ad was expected and permitted. Example: a returning user with permission whose
     * cached profile arrives after 200 ms while the countdown still runs gets no navigation here,
     * and the timer's onFinish calls again later. With a null profile nothing happens.
     */
    private void checkWorkDone(boolean adLoadingFinished) {
        if (mIsPageJustForAd) {
            finish();
        } else if (!adLoadingFinished || !mShouldLoadAd || !mHasAdStoragePermission || mAdLoadFinished) {
            // next flow
            UserProfile userProfile = UserManager.getInstance().getProfile();
            if (userProfile != null) {
                // isBooted picks the main screen for returning users and the guide screen for a
                // first launch.
                if (mLaunchGuidePref.isBooted()) {
                    Navigator.getInstance().navigateMainScreen(WelcomeActivity.this);
                } else {
                    Navigator.getInstance().navigateGuideScreen(WelcomeActivity.this);
                }
                finish();
            }
        }
    }

    /**
     * Shows the ad image and ticker and loads the image from the ad's file path. On success it
     * tints the image background from the bitmap's ColorArt, enables fading, makes the image
     * clickable and clears the window background, so iv_ad must be a FadingImageView. The failure
     * callbacks do nothing, so a failed image load still leaves the countdown running.
     */
    private void showAdAndTick(final WelcomeAdModel adModel) {
        mAdModel = adModel;
        final ImageView imageView = (ImageView) findViewById(R.id.iv_ad);
        final TextView textView = (TextView) findViewById(R.id.tv_ad_ticker);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        File file = new File(adModel.getFilePath());
        ApplicationModule.getImageLoader().displayImage(this, file, imageView,
                new ImageLoader.OnFileImageLoadListenerExt() {
                    @Override
                    public void onLoadSucceed(File source, Bitmap bitmap) {
                        if (isActivityDestroyed()) return;
                        ColorArt colorArt = new ColorArt(bitmap);
                        ((FadingImageView)imageView).setBackgroundColor(colorArt.getBackgroundColor(), null);
                        ((FadingImageView)imageView).setFadeEnabled(true);
                        imageView.setOnClickListener(WelcomeActivity.this);
                        ViewCompat.setBackground(getWindow().getDecorView(), null);
                    }

                    @Override
                    public void onLoadFailed(File source, Exception e) {

                    }

                    @Override
                    public void onLoadSucceed(File source) {

                    }

                    @Override
                    public void onLoadFailed(File source) {

                    }
                });
        final AdCountDownTimer countDownTimer = new AdCountDownTimer(textView);
        // The ticker becomes clickable and the countdown begins only after 500 ms. Until then the
        // label keeps the initial text set by AdCountDownTimer.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroyed()) return;
                textView.setOnClickListener(WelcomeActivity.this);
                countDownTimer.start();
            }
        }, 500);
        // Kept so that clicking the ad can cancel the timer before its onFinish navigates.
        mAdCountDownTimer = countDownTimer;
    }

    @Override
    public void onClick(View v) {
        // Tapping the ticker skips the ad: checkWorkDone(false) ignores mAdLoadFinished.
        if (R.id.tv_ad_ticker == v.getId()) {
            checkWorkDone(false);
        } else if (R.id.iv_ad == v.getId() && mAdModel != null && !TextUtils.isEmpty(mAdModel.getUrl())) {
            // Builds a back stack of main then ad detail, so pressing back from the ad detail
            // screen lands in the main screen.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntent(MainActivity.getMainIntent(this));
            taskStackBuilder.addNextIntent(CommonHolderActivity.getAdDetailIntent(this, mAdModel));
            taskStackBuilder.startActivities();
            mAdLoadFinished = true;
            if (mAdCountDownTimer != null) {
                mAdCountDownTimer.cancel();
                mAdCountDownTimer = null;
            }
            finish();
        }
    }

    /**
     * A countdown driven by a Handler message loop. start fixes a stop time on the elapsedRealtime
     * clock and posts the first message immediately, and each message either finishes or ticks and
     * reschedules itself. A cancelled flag, checked under the same lock, drops a message that is
     * already being handled. It is a non-static inner class, so subclasses can reach activity
     * members.
     */
    public abstract class MyCountDownTimer {

        /**
         * Total duration of the countdown in millis.
         */
        private final long mMillisInFuture;

        /**
         * The interval in millis that the user receives callbacks
         */
        private final long mCountdownInterval;

        /**
         * Elapsed realtime when the countdown should stop.
         */
        private long mStopTimeInFuture;

        /**
         * boolean representing if the timer was cancelled
         */
        private boolean mCancelled = false;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
        }

        /**
         * Cancel the countdown.
         */
        public final synchronized void cancel() {
            mCancelled = true;
            // Sets the flag and removes queued messages, so a message already being handled is
            // also dropped.
            mHandler.removeMessages(MSG);
        }

        /**
         * Start the countdown.
         */
        public synchronized final MyCountDownTimer start() {
            mCancelled = false;
            // A zero or negative duration calls onFinish synchronously inside start.
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            // elapsedRealtime is used so that changes to the wall clock do not stretch or shorten
            // the countdown.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            return this;
        }


        /**
         * Callback fired on regular interval.
         * @param millisUntilFinished The amount of time until finished.
         */
        public abstract void onTick(long millisUntilFinished);

        /**
         * Callback fired when the time is up.
         */
        public abstract void onFinish();


        private static final int MSG = 1;


        // handles counting down
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                synchronized (MyCountDownTimer.this) {
                    if (mCancelled) {
                        return;
                    }

                    // Trace with 3000 ms and a 1000 ms interval: the first message sees about 3000
                    // and ticks, the next sees about 2000 and ticks, and the third sees just under
                    // 1000. That third tick falls into the remainder branch, and the following
                    // message sees 0 or less and finishes.
                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                        long delay;

                        if (millisLeft < mCountdownInterval) {
                            // In the last partial interval it waits exactly the time remaining,
                            // clamped at 0, so onFinish lands on the stop time.
                            delay = millisLeft - lastTickDuration;
                            if (delay < 0) {
                                delay = 0;
                            }
                        } else {
                            delay = mCountdownInterval - lastTickDuration;

                            // special case: user's onTick took more than interval to
                            // complete, skip to next interval
                            while (delay < 0) delay += mCountdownInterval;
                        }

                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        };
    }

    /**
     * Runs three seconds in one-second ticks. The constructor sets the starting label because the
     * first tick only arrives after the 500 ms delay in showAdAndTick.
     */
    final class AdCountDownTimer extends MyCountDownTimer {
        TextView textViewAdTicker;
        public AdCountDownTimer(TextView textView) {
            super(DateUtils.SECOND_IN_MILLIS * 3, DateUtils.SECOND_IN_MILLIS);
            this.textViewAdTicker = textView;
            this.textViewAdTicker.setText("3秒");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is rounded to whole seconds, so 2999 ms shows 3 and 1499 ms shows
            // 1.
            float ticker = (float) millisUntilFinished / (float) DateUtils.SECOND_IN_MILLIS;
            int _tick = Math.round(ticker);
            String text = String.format("%s秒", String.valueOf(_tick));
            textViewAdTicker.setText(text);
        }

        @Override
        public void onFinish() {
            // The flag is set before calling checkWorkDone so that its wait condition passes.
            mAdLoadFinished = true;
            if (!isActivityDestroyed()) {
                checkWorkDone();
            }
        }
    }


    /**
     * onAdReady shows the ad and starts its countdown, so navigation then waits for it.
     * onAdPending marks the ad step finished and proceeds straight away.
     */
    private void tryShowAdView() {
        mAdManager = new AdManager();
        mAdManager.setAdListener(new AdManager.AdLoadListener() {
            @Override
            public void onAdReady(WelcomeAdModel adModel) {
                if (isActivityDestroyed()) return;
                showAdAndTick(adModel);
            }

            @Override
            public void onAdPending() {
                mAdLoadFinished = true;
                if (!isActivityDestroyed()) {
                    checkWorkDone();
                }
            }
        });
        mAdManager.loadWelcomeAd();
    }

    /**
     * A cached profile leads to onUserLoaded after 200 ms. Otherwise a request is registered under
     * TAG, which onDestroy cancels. On success it continues after 400 ms and refreshes the user;
     * on error it shows a toast with the exception's display message and finishes.
     */
    private void loadUser() {
        UserProfile userProfile = UserManager.getInstance().getProfile();
        if (userProfile != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUserLoaded();
                }
            }, 200);
        } else {
            UserManager.getInstance().requestProfile(TAG, false, new UserManager.UserProfileLoadObserver() {
                @Override
                public void onUserProfileLoaded(boolean cancelled, UserProfile data) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onUserLoaded();
                        }
                    }, 400);
                    refreshUser(data);
                }

                @Override
                public void onUserProfileLoadedError(boolean cancelled, ApiException e) {
                    StyleHelper.showToast(getApplicationContext(),
                            "获取用户信息失败：" + e.getDisplayMessage());
                    finish();
                }
            });
        }
    }

    /**
     * A deep-link page bypasses checkWorkDone. The launch record is loaded first because
     * checkWorkDone reads isBooted from it.
     */
    private void onUserLoaded() {
        if (isActivityDestroyed()) return;
        if (mPage == null) {
            if (mLaunchGuidePref == null) {
                mLaunchGuidePref = UserPrefManager.getInstance().getLaunchRecord();
            }
            checkWorkDone();
        } else {
            PageDispatcher.handlePage(this, mPage);
        }
    }

    /**
     * For non-tourist profiles, it posts a second profile request with a true flag and no observer
     * to a later turn of the calling thread's looper.
     */
    private void refreshUser(UserProfile userProfile) {
        if (!userProfile.isTourist()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().requestProfile(true, null);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before cancelling, so any late ad result cannot reach this
        // activity.
        if (mAdManager != null) {
            mAdManager.setAdListener(null);
            mAdManager.cancel();
            mAdManager = null;
        }
        UserManager.getInstance().cancelRequestProfile(TAG);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
