/*
 * Application subclass that sets up process-wide services and reacts to global user events.
 * attachBaseContext installs MultiDex and calls Reflection.unseal before onCreate runs. onCreate
 * then stores the application context and initialises, in order, the application module, theme,
 * push, the instrument time listener, the user-event listener, the optional X5 web view,
 * statistics and error reporting, lifecycle callbacks and a location request. It loads the quote
 * configuration only when isMainProcess says this is the main process. The event listener sends
 * the top activity to authentication on a type-1 user event.
 */
package com.gallanex.app.store.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.statics.ErrorReporter;
import com.gallanex.app.store.domain.statics.ErrorReporterFactory;
import com.gallanex.app.store.domain.usecase.app.AdManager;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.process.AppLifeCycleManager;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationPrivMgr;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.receiver.PushManager;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.theme.ThemeManager;
import com.gallanex.app.store.utils.ANRError;
import com.gallanex.app.store.utils.ANRWatchDog;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.widget.X5WebViewHelper;
import com.gallanex.app.store.wxapi.ShareHelper;
import com.gallanex.app.store.wxapi.StaticsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.weishu.reflection.Reflection;

import rx.Subscriber;
import rx.Subscription;

/**
 * Application entrance
 */

public class AppExt extends Application implements AppLifeCycleManager.AppLifeCycleCallback {
    /**
     * Holds the application context from onCreate onward.
     */
    private static Context sContext;

    private AdManager mAdManager;
    /**
     * Subscription returned from the event bus in registerEventListener.
     */
    private Subscription mSubscription;

    protected void registerEventListener() {
        // Only UserEvent objects from the shared bus arrive here; because onError is empty, an
        // error ends the subscription silently.
        mSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.UserEvent.class)
                .subscribe(new Subscriber<EventHolder.UserEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EventHolder.UserEvent userEvent) {
                        // Only eventType 1 triggers any action; every other type is ignored.
                        if (userEvent.eventType == 1) {
                            // With an activity count of zero there is nothing to navigate from, so
                            // the event is dropped.
                            if (BaseActivity.getActivityCount() == 0) {
                                return;
                            }
                            Activity activity = BaseActivity.getTopActivity();
                            // Skips when there is no top activity, or when it is already an
                            // AuthenticatorActivity, so a second authentication screen is not
                            // opened on top of it.
                            if (activity instanceof AuthenticatorActivity || activity == null) {
                                return;
                            }
                            final UserProfile profile = userEvent.userProfileModel;
                            // A tourist profile or a missing profile goes to the authenticator
                            // screen; any other profile goes through AppManager.forceAuthenticate
                            // instead.
                            if (profile != null) {
                                profile.getId();
                                if (profile.isTourist()) {
                                    Navigator.getInstance().navigateAuthenticatorScreen(activity);
                                } else {
                                    AppManager.getInstance().forceAuthenticate(activity);
                                }
                            } else {
                                Navigator.getInstance().navigateAuthenticatorScreen(activity);
                            }
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install runs here, before onCreate, so that classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this);
        // Reflection.unseal from the weishu reflection library lifts the platform's hidden API
        // restrictions for this process; it runs before the reflective calls in
        // closeAndroidPDialog.
        Reflection.unseal(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // sContext must be set before ApplicationModule.init, which receives it.
        sContext = getApplicationContext();
        ApplicationModule.init(sContext);
        // config the app theme
        ThemeManager.getInstance(this)
                .config(this);

        closeAndroidPDialog();
        // Push notification
        PushManager.getInstance(getApplicationContext()).init(false);
        FuturesDataHelper.InstrumentOpenHelper.listenTimeChanged(getApplicationContext());
        // register the bus listener for global data
        registerEventListener();
        // X5WebView
        if (X5WebViewHelper.shouldUseX5()) {
            X5WebViewHelper.initialize(this);
        }

        // Both flags are set to false just before the check, so initUm is called.
        StaticsHelper.mIsDisable = false;
        PushManager.mIsDisable = false;

        if (!StaticsHelper.mIsDisable) {
            // 初始化SDK
            initUm();
        }
        // App lifecycle listeners
        AppLifeCycleManager cycleManager = AppLifeCycleManager.getInstance();
        // This application is registered for the foreground and background callbacks before the
        // manager is attached to it.
        cycleManager.registerCallback(this);
        cycleManager.attach(this);

        // Init GrowingIO
        initGrowingIO();

        // Fire the gps requesting.
        AppManager.getInstance().tryGetLocation(this);

        // Processes that isMainProcess treats as push processes skip the quote configuration.
        if (isMainProcess()) {
            // Load the update quote configuration.
            QuotationPrivMgr.getInstance(this).loadConfig();
        }
    }

    private void initANRWatchDog() {
        ANRWatchDog anrWatchDog = new ANRWatchDog(2000);
        anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                try {
                    // The error is first written into a throwaway in-memory stream and then
                    // rethrown; if that write fails with an IOException, a RuntimeException
                    // wrapping it is thrown instead of the ANRError.
                    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(error);
                    throw error;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        anrWatchDog.start();
    }

    private void initGrowingIO() {
    }

    /**
     * All setup here is limited to the main process. The statistics flag is copied from the push
     * flag, which onCreate has set to false. The share and statistics helpers are then initialised
     * with the same key string.
     */
    private void initUm() {
        if (isMainProcess()) {
            StaticsHelper.mIsDisable = PushManager.mIsDisable;
            ShareHelper.init(this, "YOUR_UMENG_APP_KEY", "app", null);
            StaticsHelper.init(this, "YOUR_UMENG_APP_KEY", "app");

            //设置错误报告Implementation
            ErrorReporter reporter = new ErrorReporterImpl(getApplicationContext());
            ErrorReporterFactory.getInstance().injectErrorReporter(reporter);
        }
    }

    @Override
    public void onAppToForeground(int count, Activity activity) {

    }

    @Override
    public void onAppToBackground(int count, Activity activity) {
        // mAdManager may be null; when it is set, moving to the background calls its cancel().
        if (mAdManager != null) {
            mAdManager.cancel();
        }
    }

    /**
     * Example: a process whose name equals the package name returns true at once; a name
     * containing ":pushcore" or "o.rong.push" returns false; any other name, including null,
     * returns true, so an unlisted secondary process counts as main.
     */
    private boolean isMainProcess() {
        String processName = AppHelper.getCurProcessName(getApplicationContext());
        String mainProcess = getApplicationContext().getPackageName();
        if (mainProcess.equals(processName)) {
            return true;
        }
        // Processes of push components are not the main process
        final String[] blocks = new String[]{
                "o.rong.push", // 融云
                ":pushcore"};
        if (processName != null) {
            for (String block : blocks) {
                if (processName.contains(block)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only on API 28 and later. The first block looks up the PackageParser$Package constructor
     * that takes a String and makes it accessible, without calling it. The second block gets the
     * current ActivityThread and sets its hidden mHiddenApiWarningShown field to true. Exceptions
     * in either block are printed and ignored, so startup continues.
     */
    private static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each overload forwards to StaticsHelper's statistics interface with the stored context; the
     * classifier-only form passes an empty username.
     */
    class ErrorReporterImpl implements ErrorReporter {

        private Context context;

        public ErrorReporterImpl(Context context) {
            this.context = context;
        }

        @Override
        public void reportError(String classifier) {
            StaticsHelper.getStaticsInterface().reportError(context, "", classifier);
        }

        @Override
        public void reportError(String username, String classifier) {
            StaticsHelper.getStaticsInterface().reportError(context, username, classifier);
        }

        @Override
        public void reportError(String username, Throwable e) {
            StaticsHelper.getStaticsInterface().reportError(context, username, e);
        }
    }

    /**
     * Holds the target activity through a weak reference so a pending ad callback does not keep it
     * alive.
     */
    class AdLoadListenerImpl implements AdManager.AdLoadListener {

        private WeakReference<Activity> mActivity;

        public void setActivity(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onAdReady(WelcomeAdModel model) {
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            Activity activity = mActivity.get();
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only the
            // isFinishing check below guards the start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            final Intent intent = WelcomeActivity.getCallingIntentForAd(mActivity.get(), model);
            activity.startActivity(intent);
        }

        @Override
        public void onAdPending() {
            mAdManager.syncAdContentIfNecessary();
        }
    }
}
