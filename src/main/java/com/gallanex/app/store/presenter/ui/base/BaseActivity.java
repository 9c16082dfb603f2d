/*
 * Base activity that most screens of the app extend: it keeps a static list of live activities,
 * binds a toolbar with an optional centered title, and checks critical permissions at creation.
 * onCreate adds the instance to that list, may ask UserManager for the user profile, wires
 * swipe-back and then finishes at once if critical permissions are missing. setContentView locates
 * the toolbar and status-bar wrapper, so toolbar helpers only work after it has run. Touch,
 * action-mode and back events go to fragments through FragmentKeyEventDispatcher before the
 * activity handles them. Started and resumed flags follow the lifecycle and drive the analytics
 * session calls and isAppVisible.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.learn.SwipeBackHelper;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.core.perm2.OnPermissionRequestCallback;
import com.gallanex.app.store.presenter.core.perm2.XXPermissions;
import com.gallanex.app.store.presenter.core.process.AppLifeCycleManager;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.theme.ThemeManager;
import com.gallanex.app.store.utils.AndroidBug5497Workaround;
import com.gallanex.app.store.utils.FragmentKeyEventDispatcher;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToolbarWrapperLayout;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.drawable.ScaleBitmapDrawable;
import com.gallanex.app.store.wxapi.ShareHelper;
import com.gallanex.app.store.wxapi.StaticsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

@SuppressWarnings({"unused", "null"})
public abstract class BaseActivity extends ObserveAppCompatActivity
        implements NavigatorInterface.BackHandlerInterface,
        UserManager.UserProfileLoadObserver {
    // Shared registry of live instances in creation order: onCreate appends and onDestroy removes,
    // so the last entry is the most recently created activity not yet destroyed. Only this class
    // adds entries, so each one is a BaseActivity.
    private static List<Activity> mActivities = new LinkedList<>();
    // True between onResume and onPause; onPause reads it to decide whether a session pause is
    // reported.
    private boolean            mIsResumed    = false;
    // True between onStart and onStop; isAppVisible reads it on the top activity.
    private boolean            mIsStarted    = false;

    // Both views stay null until setContentView runs initTitleBar and finds them; the title
    // setters skip their work while the title view is null.
    private Toolbar            mToolbar;
    private TextView           mTvTitle;
    // When true, onTitleChanged copies the activity title into the centered TextView;
    // setTitle(title, flag) and setSubTitle(subTitle, flag) change it.
    private boolean            mTitleCenter  = true;

    @Override
    public void triggerSearch(String query, Bundle appSearchData) {
        super.triggerSearch(query, appSearchData);
    }

    // Merges extras into the intent and mutates the given bundle. The intent's own extras win on a
    // shared key: with intent {id=1} and bundle {id=2}, the bundle becomes {id=1}, which is then
    // written back. A null bundle leaves the intent unchanged.
    protected static void writeIntentArgs(Intent intent, Bundle bundle) {
        if (bundle != null) {
            if (intent.getExtras() != null) {
                bundle.putAll(intent.getExtras());
            }
            intent.putExtras(bundle);
        }
    }

    // A context that is not an Activity, such as the application context, has no task to launch
    // into, so NEW_TASK is added in that case only.
    public static Intent getCallingIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeManager.NightModeLogger.logBeforeOnCreate(this);
        super.onCreate(savedInstanceState);
        mActivities.add(this);

        handleAndroidLayout();

        // The lookup runs only when the subclass opts in and no profile is cached. The simple
        // class name is the key that onDestroy later cancels, so two live instances of one
        // subclass share a key.
        if (requireLoadUser() && UserManager.getInstance().getProfile() == null) {
            UserManager.getInstance().requestProfile(getClass().getSimpleName(), false, this);
        }

        // Swipe-back is wrapped before the permission check, so it is set up even when the
        // activity finishes right after.
        SwipeBackHelper.wrapOnCreate(this, requireSwipeBack());
        // A missing critical permission ends the activity during onCreate, and the post-create
        // night-mode logging is skipped in that case.
        boolean resumeNext = checkCriticalPermissions();
        if (!resumeNext) {
            finish();
        } else {
            ThemeManager.NightModeLogger.logOnCreate(this);
            ThemeManager.NightModeLogger.logAfterOnCreate(this);
        }
    }

    // Subclasses may override this to loosen the gate that onCreate applies.
    protected boolean checkCriticalPermissions() {
        return XXPermissions.hasAllCriticalPermissions(this);
    }

    // The check runs 400 ms later on the main looper, and only if the activity has not been
    // destroyed in the meantime.
    protected void checkAndShowCriticalPermissionsDelayed(boolean exitWhenDenied) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed()) {
                    checkAndShowCriticalPermissions(exitWhenDenied);
                }
            }
        }, 400L);
    }

    // Nothing happens when every critical permission is held. Otherwise exitWhenDenied=true shows
    // a toast and ends the app; false first shows a non-cancelable confirm dialog whose result
    // either ends the app or starts the system permission request.
    protected void checkAndShowCriticalPermissions(boolean exitWhenDenied) {
        if (!XXPermissions.hasAllCriticalPermissions(this)) {
            if (exitWhenDenied) {
                StyleHelper.showToast(this.getApplicationContext(),
                        "您未授予聚点商城app必要的权限，程序将无法运行。您可以到手机系统设置中开启必要的权限");
                finishAndKill();
            } else {
                StyleHelper.showConfirmDialog(this, "温馨提示",
                        "为了让本应用能正常运行，聚点商城app需要申请必要权限(读取存储卡、获取手机状态)。", false)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (!ok) {
                                    finishAndKill();
                                } else {
                                    doRequestCriticalPermissions();
                                }
                            }
                        });
            }
        }
    }

    // The activity finishes first; the app-wide kill runs on a Handler 2000 ms later. The Handler
    // is bound to the calling thread's looper, so this must be called from a thread that has one,
    // such as the main thread.
    private void finishAndKill() {
        finish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.getInstance().kill();
            }
        }, 2000L);
    }

    // Granting everything needs no action. A denial with forceExit, or a cancel, shows a toast and
    // opens the permission settings screen. Any other denial clears the fragments held inside
    // fragments and then ends the app.
    private void doRequestCriticalPermissions() {
        OnPermissionRequestCallback callback = new OnPermissionRequestCallback() {
            @Override
            public void onPermissionGranted(List<String> granted, boolean isAll) {

            }

            @Override
            public void onPermissionDenied(List<String> denied, boolean forceExit) {
                if (forceExit) {
                    StyleHelper.showToast(BaseActivity.this.getApplicationContext(),
                            "您未授予聚点商城app必要的权限，程序将无法运行。");
                    XXPermissions.gotoPermissionSettings(BaseActivity.this);

                } else {
                    AppManager.getInstance().clearFragmentManagerInsideFragments(BaseActivity.this);
                    StyleHelper.showToast(BaseActivity.this.getApplicationContext(),
                            "您未授予聚点商城app必要的权限，程序将无法运行。您可以到手机系统设置中开启必要的权限");

                    finishAndKill();
                }
            }

            @Override
            public void onPermissionCancel() {
                StyleHelper.showToast(BaseActivity.this.getApplicationContext(),
                        "您未授予聚点商城app必要的权限，程序将无法运行。");
                XXPermissions.gotoPermissionSettings(BaseActivity.this);
            }
        };
        // The booted flag from the cached launch record is passed on to
        // XXPermissions.checkCriticalPermissions.
        UserPrefManager.LaunchPref launchPref = UserPrefManager.getInstance()
                .getLaunchRecordFromCache();
        XXPermissions.checkCriticalPermissions(this, callback, launchPref.isBooted());
    }


    // Defaults to on; subclasses return false to turn off swipe-back in onCreate.
    protected boolean requireSwipeBack() {
        return true;
    }

    // Defaults to off; the same value gates both the profile request in onCreate and its cancel in
    // onDestroy, so an override should not change its answer during the activity's life.
    protected boolean requireLoadUser() {
        return false;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState,
                             @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fragments get the first look at every touch; if one consumes it, the normal view
        // dispatch is skipped.
        boolean handled = FragmentKeyEventDispatcher.handleTouchEvent(this.getSupportFragmentManager(), ev);
        if (handled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        FragmentKeyEventDispatcher.handleActionModeStarted(this.getSupportFragmentManager(), mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        FragmentKeyEventDispatcher.handleActionModeFinished(this.getSupportFragmentManager(), mode);
    }

    private Resources mResources;

    // Called from onCreate before any setContentView, so it works on the content container itself
    // rather than on subclass views.
    protected void handleAndroidLayout() {
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    // Resources are wrapped lazily on first call, and that one wrapper is returned for the rest of
    // the activity's life.
    @Override
    public Resources getResources() {
        if (mResources == null) {
            mResources = new ScaleBitmapDrawable.MyVectorEnabledTintResources(this, super.getResources());
        }
        return  mResources == null ? super.getResources() : mResources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.handleOnActivityResult(this, requestCode, resultCode, data); // 处理分享
    }

    @Override
    public void onDestroy() {
        // Cancels the profile request under the same simple-class-name key used in onCreate.
        if (requireLoadUser()) {
            UserManager.getInstance().cancelRequestProfile(getClass().getSimpleName());
        }
        mActivities.remove(this);
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    // Finishes every tracked activity that is not already finishing or destroyed, then empties the
    // registry at once rather than waiting for each onDestroy.
    public static void clearAllActivities() {
        for (Activity activity : mActivities) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    // Finishes the given activities but leaves the static registry alone; their entries drop out
    // only as each onDestroy runs. A null list does nothing.
    public static void clearAllActivities(List<Activity> activityList) {
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    // Returns a copy, so callers can iterate while activities are added or removed.
    public static List<Activity> collectionAllActivities() {
        return mActivities != null ? new ArrayList<Activity>(mActivities) : new ArrayList<Activity>();
    }

    // Matching is by simple class name, so a subclass or a class with the same simple name in
    // another package does not match the same way as an exact class check would. For example, two
    // classes both named MainActivity in different packages both match.
    public static List<Activity> findActivityListByClass(@NonNull Class<? extends Activity> clazz) {
        List<Activity> list = new ArrayList<>();
        for (Activity activity : mActivities) {
            if (clazz.getSimpleName().equals(activity.getClass().getSimpleName())) {
                list.add(activity);
            }
        }
        return list;
    }

    // Returns the earliest created match, because the registry is in creation order, or null if
    // none exists.
    public static Activity findActivityByClass(@NonNull Class<? extends Activity> clazz) {
        for (Activity activity : mActivities) {
            if (clazz.getSimpleName().equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }
        return null;
    }

    public static int getActivityCount() {
        return mActivities.size();
    }

    // False when nothing is tracked; otherwise true only if the most recently created activity is
    // between onStart and onStop.
    public static boolean isAppVisible() {
        BaseActivity topActivity = (BaseActivity) getTopActivity();
        return topActivity == null ? false : topActivity.isActivityStarted();
    }

    // The last registered activity, or null when the registry is empty.
    public static Activity getTopActivity() {
        int size = mActivities.size();
        return size <= 0 ? null : mActivities.get(size - 1);
    }

    /**
     * Get the ToolbarID,the subclasses can override it.
     */
    @IdRes
    protected int getToolbarId() {
        return R.id.my_awesome_toolbar;
    }

    @IdRes
    protected int getCenterTitleViewId() {
        return R.id.toolbar_center_title;
    }

    @IdRes
    protected int getCenterSubTitleViewId() {
        return R.id.toolbar_center_subtitle;
    }

    /**
     * set title for toolbar
     */
    protected void setToolbarTitle(CharSequence title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected void setToolbarTitle(String title) {

        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected boolean showHomeAsUpEnabled() {
        return false;
    }

    protected void showHomeAsUp(boolean flag) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(flag);
    }

    @Nullable
    @Override
    public ActionBar getActionBar() {
        return super.getActionBar();
    }

    @Nullable
    @Override
    public android.support.v7.app.ActionBar getSupportActionBar() {
        return super.getSupportActionBar();
    }

    // Runs on every setTitle call; with centering on, the same text goes into the centered
    // TextView as well.
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleCenter) {
            setToolbarTitle(title);
        }
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    // Both overloads bind the toolbar and status bar right after inflation, so layouts must
    // include the toolbar ids for the title helpers to work.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
        initStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleBar();
        initStatusBar();
    }

    // Picks the status-bar appearance from the night mode that ThemeManager would apply: light
    // status-bar content in day mode, dark in night mode, always transparent. Layouts without the
    // wrapper view are skipped.
    protected void initStatusBar() {
        boolean nightMode = AppCompatDelegate.MODE_NIGHT_YES == ThemeManager.getInstance(getApplicationContext()).getApplyableNightMode();
        ToolbarWrapperLayout wrapper = (ToolbarWrapperLayout) findViewById(R.id.toolbar_wrapper);
        if (wrapper != null) {
            wrapper.setLightStatusBar(!nightMode);
            wrapper.setTransparentStatusBar(true);
            wrapper.process();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    public void setTitle(CharSequence title, boolean titleCenter) {
        // The flag is set first, because onTitleChanged reads it during super.setTitle.
        mTitleCenter = titleCenter;
        if (titleCenter) {
            super.setTitle(title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    public void setCenterTitleVisibility(boolean visible) {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // Looks the subtitle view up inside the toolbar on each call. An empty or null subtitle hides
    // it and sets the title to 17sp; any other text shows it and shrinks the title to 15sp so both
    // lines fit.
    public void setSubTitle(CharSequence subTitle) {
        TextView textView = (TextView) ViewHelper.getView(mToolbar, getCenterSubTitleViewId());
        if (textView != null) {
            if (TextUtils.isEmpty(subTitle)) {
                textView.setVisibility(View.GONE);
                textView.setText(null);
                if (mTvTitle != null) {
                    mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            } else {
                if (mTvTitle != null) {
                    mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(subTitle);
            }
        }
    }

    // Despite its name this toggles the action bar's built-in title display, not the centered
    // subtitle view.
    public void setSubTitleEnable(boolean enable) {
        getSupportActionBar().setDisplayShowTitleEnabled(enable);

    }

    // Centered mode reuses the toolbar subtitle view; otherwise the action bar's own title and
    // subtitle are shown.
    public void setSubTitle(CharSequence subTitle, boolean titleCenter) {
        if (titleCenter) {
            setSubTitle(subTitle);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setSubtitle(subTitle);
        }
        // Unlike setTitle(title, flag), the flag is stored after the subtitle is applied, so it
        // affects only later title changes.
        mTitleCenter = titleCenter;
    }

    // Searches the whole decor view for the toolbar id; when it is missing, mToolbar stays null
    // and no support action bar is installed.
    private void initTitleBar() {
        View decor = getWindow().getDecorView();
        mToolbar = (Toolbar) ViewHelper.getView(decor, getToolbarId());
        if (mToolbar != null) {
            try {
                // Reflection writes a private Toolbar field to center the navigation button
                // vertically; any failure is printed and setup goes on.
                Field field = Toolbar.class.getDeclaredField("mButtonGravity");
                field.setAccessible(true);
                field.set(mToolbar, Gravity.CENTER_VERTICAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSupportActionBar(mToolbar);
            mTvTitle = (TextView) ViewHelper.getView(mToolbar, getCenterTitleViewId());
            // The built-in title is hidden only when a centered title view exists, so the title is
            // not drawn twice.
            if (mTvTitle != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUpEnabled());
        }
    }

    // With now=true the add runs synchronously and is allowed after state is saved; otherwise a
    // normal asynchronous commit is used.
    protected void addFragmentV4(int containerViewId, Fragment fragment, boolean now) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(containerViewId, fragment);
        if (now) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    protected void addFragmentV4(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(containerViewId, fragment);
        transaction.commit();
    }

    protected void addFragmentV4(int containerViewId, Fragment fragment,
                                 String tag) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(containerViewId, fragment, tag);
        transaction.commit();
    }

    protected void addFragment(int containerViewId, android.app.Fragment fragment) {
        getFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }

    // Tags the fragment with its simple class name and adds nothing to the back stack, so Back
    // does not undo this replace.
    protected void replaceFragmentV4(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(containerViewId, fragment, fragment.getClass()
                .getSimpleName());
        transaction.commit();
    }

    // Uses the fragment's simple class name as its tag.
    protected void pushFragmentV4(int id, Fragment fragment) {
        pushFragmentV4(id, fragment, fragment.getClass().getSimpleName());
    }

    protected void pushFragmentV4(int id, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The back-stack entry has no name, so popFragmentV4 undoes exactly the most recent push.
        fragmentTransaction.replace(id, fragment, tag).addToBackStack(null);
        fragmentTransaction.commit();
    }

    // Platform-fragment version: tagged by simple class name, with the back-stack entry named by
    // the full class name.
    protected void pushFragment(int id, android.app.Fragment fragment) {
        getFragmentManager().beginTransaction().replace(id, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    protected void popFragmentV4() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppLifeCycleManager.getInstance().reportOnUserLeaveHint(this);
        Log.d(getClass().getSimpleName(), "BaseActivity onUserLeaveHint");
    }

    @Override
    public void onStart() {
        ThemeManager.NightModeLogger.logBeforeOnStart(this);
        super.onStart();
        mIsStarted = true;
        ThemeManager.NightModeLogger.logAfterOnStart(this);
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        ThemeManager.NightModeLogger.logSetTheme(this, resid);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        StaticsHelper.getStaticsInterface().onSessionResume(this);
    }

    // The flag is read before clearing so onSessionPause is reported only when the matching
    // onSessionResume ran.
    @Override
    public void onPause() {
        boolean resumed = mIsResumed;
        mIsResumed = false;
        super.onPause();
        if (resumed) {
            StaticsHelper.getStaticsInterface().onSessionPause(this);
        }
    }

    // Cleared before super.onStop, so isAppVisible already sees the activity as hidden while the
    // stop is in progress.
    @Override
    public void onStop() {
        mIsStarted = false;
        super.onStop();
    }

    @Override
    public boolean isActivityResumed() {
        return this.mIsResumed;
    }

    public boolean isActivityStarted() {
        return this.mIsStarted;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.d(getClass().getSimpleName(), "BaseActivity onUserInteraction");
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
    }


    @Override
    public boolean onSupportNavigateUp() {
        LogHelper.getSystem().d(getClass().getSimpleName(), "onSupportNavigateUp");
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onCreateSupportNavigateUpTaskStack(builder);
        LogHelper.getSystem().d(getClass().getSimpleName(), "onCreateSupportNavigateUpTaskStack");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogHelper.getSystem().d(getClass().getSimpleName(), "onPrepareOptionsMenu");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        LogHelper.logAll(getClass().getSimpleName(), getClass().getName()
                + " supportInvalidateOptionsMenu");
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        LogHelper.logAll(getClass().getSimpleName(), getClass().getName()
                + " supportInvalidateOptionsMenu");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogHelper.getSystem().d(getClass().getSimpleName(), "onCreateOptionsMenu");
        LogHelper.logAll(getClass().getSimpleName(), getClass().getName()
                + " onCreateOptionsMenu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        LogHelper.getSystem().d(getClass().getSimpleName(), "onOptionsMenuClosed");
        super.onOptionsMenuClosed(menu);

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        LogHelper.getSystem().d(getClass().getSimpleName(), "onMenuOpened");
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        LogHelper.getSystem().d(getClass().getSimpleName(), "onPrepareOptionsPanel");
        return super.onPrepareOptionsPanel(view, menu);
    }

    // Subclasses return true to take over the home-up button; only then is onHomeUpClick called.
    protected boolean onInterceptHomeUpClick() {
        return false;
    }

    // Default handling when intercepted: finish this activity and report the click consumed.
    protected boolean onHomeUpClick() {
        finish();
        return true;
    }

    // A fragment signaling that it is done ends the whole activity.
    @Override
    public void handleFragmentFinished(Fragment finishedFragment) {
        finish();
    }

    @Override
    public void setSelectedFragment(NavigatorInterface.BackHandledFragment selectedFragment) {

    }

    // Fragments may consume Back first; the activity's default behavior runs only if none did.
    @Override
    public void onBackPressed() {
        // 对 Back 按键的传递
        boolean handled = FragmentKeyEventDispatcher.handleBackPress(this);
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Without interception the home item goes to the superclass handling instead of
            // onHomeUpClick.
            if (onInterceptHomeUpClick()) {
                return onHomeUpClick();
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Alive means neither finishing nor destroyed; below API 17 isDestroyed is unavailable, so
    // only isFinishing is checked there.
    protected boolean checkActivityAlive() {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) && !isFinishing();
    }

    // Receives the result of the profile request made in onCreate, since this activity is passed
    // as its observer; both callbacks are empty here for subclasses to override.
    @Override
    public void onUserProfileLoaded(boolean forceNew, UserProfile data) {
    }

    @Override
    public void onUserProfileLoadedError(boolean forceNew, ApiException e) {
    }
}
