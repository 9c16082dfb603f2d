/*
 * Runs the app's main screen, where a bottom navigation bar drives a TabFragmentViewLayout. The
 * layout looks up each tab's fragment class and arguments in TabEnum by menu item id, and hides
 * the toolbar on the home tab. Launch intents from getMainIntent carry a marker flag, an optional
 * starting tab and a from-login flag; onCreate and onNewIntent read the tab to select it.
 * FabHandler manages a share button that hides when a list or the app bar scrolls one way and
 * returns when scrolled back. Its scroll counters and the company-toast flag survive recreation
 * through the instance-state bundle.
 */
package com.gallanex.app.store.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.app.AdManager;
import com.gallanex.app.store.presenter.core.perm2.XXPermissions;
import com.gallanex.app.store.presenter.data.helper.FutureWsHelper;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.front.DashBoardFragment;
import com.gallanex.app.store.presenter.impl.front.FrontPageFragmentNested;
import com.gallanex.app.store.presenter.impl.instrument.InstrumentTabParent;
import com.gallanex.app.store.presenter.impl.news.WebNewsListFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.ProfileFragment;
import com.gallanex.app.store.presenter.receiver.PushManager;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.helper.AppStartChecker;
import com.gallanex.app.store.utils.FragmentKeyEventDispatcher;
import com.gallanex.app.store.utils.ToolbarWrapperLayout;
import com.gallanex.app.store.widget.BottomNavigationViewHelper;
import com.gallanex.app.store.widget.TabFragmentViewLayout;
import com.gallanex.app.store.widget.drawable.TextDrawable;
import com.gallanex.app.store.widget.toast.Toasty;
import com.gallanex.app.store.wxapi.ShareHelper;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 应用主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Extra key for the flag that the screen was opened straight after login; only
     * showCurrentCompany reads it.
     */
    private static final String KEY_FROM_LOGIN = "KEY_login";
    /**
     * Extra key that marks an intent as built by getMainIntent(Context, TabEnum), which every
     * getMainIntent overload reaches; isMainActivityIntent checks it.
     */
    private static final String KEY_MAIN = "KEY_main";
    /**
     * Extra key holding the TabEnum to select, stored as a Serializable because Java enums are
     * serializable.
     */
    private static final String KEY_TAB = "KEY_TAB";
    /**
     * Created in setupFab, so it is null until onCreate reaches that call; onSaveInstanceState
     * null-checks it for that reason.
     */
    private FabHandler mFabHandler;
    private FloatingActionButton mFab;
    /**
     * Created lazily by testRequestPermission; permission and activity results are forwarded to it
     * only once it exists.
     */
    private EasyPermissions.Tester mTester;
    /**
     * Holds the action mode currently on screen, set in onActionModeStarted and cleared when it
     * ends; while it is non-null, back presses and touches finish it first.
     */
    private ActionMode mActionMode;
    private ToolbarWrapperLayout mToolbarWrapperLayout;
    /**
     * Keeps the company toast to at most one showing per activity; InstanceStateHelper carries it
     * across recreation so a rotation does not show it again.
     */
    private boolean mCurrentCompanyShown = false;

    /**
     * Delegates to the TabEnum overload with a null tab, so the intent has no tab extra, and then
     * adds the login flag.
     */
    public static Intent getMainIntent(Context context, boolean fromLogin) {
        Intent intent = getMainIntent(context, null);
        intent.putExtra(KEY_FROM_LOGIN, fromLogin);
        return intent;
    }

    /**
     * Same as calling the login overload with fromLogin false.
     */
    public static Intent getMainIntent(Context context) {
        return getMainIntent(context, false);
    }

    /**
     * Every overload ends here; a null tab leaves KEY_TAB out, so getCallingTab later returns null
     * and no tab is forced.
     */
    public static Intent getMainIntent(Context context, TabEnum tabs) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, MainActivity.class);
        intentToLaunch.putExtra(KEY_MAIN, true);
        if (tabs != null) {
            intentToLaunch.putExtra(KEY_TAB, tabs);
        }
        return intentToLaunch;
    }

    /**
     * Returns false for any intent that lacks the KEY_MAIN extra.
     */
    public static boolean isMainActivityIntent(Intent intent) {
        return intent.getBooleanExtra(KEY_MAIN, false);
    }

    /**
     * Returns null when the current intent has no tab extra.
     */
    private TabEnum getCallingTab() {
        return (TabEnum) getIntent().getSerializableExtra(KEY_TAB);
    }

    @Override
    protected boolean requireSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, because the support FragmentActivity restores
        // fragments from this key there; with the key gone, the tab layout creates its fragments
        // fresh.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            // 丢弃系统保存的 Fragment 状态，避免恢复时重建旧的 Fragment
            Parcelable fragmentState = savedInstanceState.getParcelable(FRAGMENTS_TAG);
            if (fragmentState != null) {
                savedInstanceState.remove(FRAGMENTS_TAG);
            }

        }
        // On first launch the bundle is null and the flag stays false; otherwise it is restored
        // before showCurrentCompany runs at the end of onCreate.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbarWrapperLayout = (ToolbarWrapperLayout) findViewById(R.id.toolbar_wrapper);
        TabFragmentViewLayout tabFragmentViewLayout = (TabFragmentViewLayout) findViewById(R.id.front_content_layout);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.front_content_bottom_nav);
        // hide shift mode for bottom-navigation-view
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // Tapping the tab that is already selected asks its fragment to scroll to the top, but
        // only if the fragment implements InteractiveFragment; other fragments ignore the tap.
        tabFragmentViewLayout.setOnTabItemReselectedListener(new TabFragmentViewLayout.OnTabItemReselectedListener() {
            @Override
            public void onTabItemReselected(TabFragmentViewLayout layout, int tabId) {
                final Fragment fragment = layout.getCurrentFragment();
                if (fragment instanceof NavigatorInterface.InteractiveFragment) {
                    ((NavigatorInterface.InteractiveFragment) fragment).onScrollTopClick();
                }
            }
        });
        // Maps a bottom-nav menu id to its fragment class with a linear search over TabEnum; an id
        // that matches no constant yields null.
        tabFragmentViewLayout.setFragmentTabContentProvider(new TabFragmentViewLayout.FragmentTabContentProvider() {
            @Override
            public Class<?> getTabContentFragment(int tag) {
                Class klazz = null;
                final TabEnum[] all = TabEnum.values();
                for (TabEnum e : all) {
                    if (e.getId() == tag) {
                        klazz = e.getKlazz();
                        break;
                    }
                }

                return klazz;
            }

            @Override
            public Bundle getTabContentFragmentArgs(int tag) {
                Bundle bundle = null;
                String arg = null;
                final TabEnum[] all = TabEnum.values();
                for (TabEnum e : all) {
                    if (e.getId() == tag) {
                        arg = e.getName();
                        break;
                    }
                }
                if (arg != null) {
                    bundle = new Bundle();
                    BaseFragment.writeArgs(bundle, arg);
                }
                return bundle;
            }
        });
        tabFragmentViewLayout.setOnTabChangedListener(new TabFragmentViewLayout.OnTabChangeListener() {
            @Override
            public void onTabChanged(TabFragmentViewLayout viewLayout, int tabId) {
                // Only the home tab hides the toolbar; every other tab id shows it.
                boolean finalVisibleFlag = tabId != R.id.navigation_home; // 首页不显示
                // change toolbar appear
                final ToolbarWrapperLayout toolbarWrapperLayout = mToolbarWrapperLayout;
                if (tabFragmentViewLayout != null) {
                    mToolbarWrapperLayout.setToolbarVisible(finalVisibleFlag);
                }
            }
        });

        // Binds the navigation view to the layout through the support fragment manager, after the
        // listeners and content provider above are set.
        tabFragmentViewLayout.setupWithBottomNavigationView(getSupportFragmentManager(), bottomNavigationView);

        // The layout index is the enum's ordinal, so TabEnum's declaration order must match the
        // tab order; for example NEWS, ordinal 3, selects the fourth tab.
        TabEnum tab = getCallingTab();
        if (tab != null) {
            tabFragmentViewLayout.setCurrentTab(tab.ordinal());
        }

        // The online message helper is started only for profiles that are not tourists.
        if (!UserManager.getInstance().getProfileSafely().isTourist()) {
            OnlineMessageHelper.getInstance(getApplication()).initialize();
        }

        // Passes the saved bundle so the FAB's scroll counters survive recreation.
        setupFab(savedInstanceState);
        // Kept in a field so onDestroy can cancel its pending work.
        mAppStartChecker = new AppStartChecker();
        mAppStartChecker.showAppDialogsIfNecessary(this);
        registerPush();
        // show current company info
        showCurrentCompany();
        syncWelcomeAd();
    }

    /**
     * Fragments use this handler to attach their RecyclerView and click action to the shared FAB;
     * it is null before setupFab runs.
     */
    public FabHandler getFabHandler() {
        return mFabHandler;
    }

    /**
     * The FAB shows a round text drawable in the theme colour and starts hidden until some caller
     * shows it through setFabVisibility.
     */
    void setupFab(Bundle savedInstanceState) {
        // setup FAB
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_share);
        mFab = fab;
        fab.setImageDrawable(TextDrawable.DrawableProvider.getRound("分享", ContextCompat.getColor(getApplication(), R.color.textColorTheme)));
        fab.setVisibility(View.VISIBLE);
        mFabHandler = new FabHandler(fab);
        mFabHandler.setFabVisibility(false); // 默认不显示
        // Restores only the scroll listener's counters; the FAB itself stays hidden.
        mFabHandler.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFabHandler != null) {
            mFabHandler.saveState(outState);
        }
        // Runs after super so that the company flag is written into the same bundle the system
        // keeps.
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Starts the critical-permission check with false and reports true to the caller whatever the
     * check finds.
     */
    @Override
    protected boolean checkCriticalPermissions() {
        checkAndShowCriticalPermissions(false);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mTester != null) {
            // Results reach the tester only after testRequestPermission has created it.
            mTester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the tester on the first call and reuses it after that.
     */
    public void testRequestPermission() {
        if (mTester == null) {
            mTester = new EasyPermissions.Tester(this);
        }
        mTester.myPermissionTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the permission settings screen re-runs the critical-permission check,
        // delayed and with true; every other result goes to the tester if one exists.
        if (requestCode == XXPermissions.REQUEST_CODE_SETTINGS) {
            checkAndShowCriticalPermissionsDelayed(true);
        }
        else {
            if (mTester != null) {
                mTester.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The toast needs three things: it has not been shown yet, the intent came from login, and the
     * user is audited. The flag is set only when the toast actually shows.
     */
    private void showCurrentCompany() {
        if (!mCurrentCompanyShown) { // 第一次展示
            boolean fromLogin = getIntent().getBooleanExtra(KEY_FROM_LOGIN, false);
            if (fromLogin) { // 登陆后第一次进入这个界面
                final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
                if (userProfile.isUserAudited()) {
                    String name = userProfile.getCompany().getName();
                    CharSequence message = String.format("当前登录公司\n%s", name);
                    Toasty.custom(this, message, null, 0, 1, false, false).show();
                    mCurrentCompanyShown = true;
                }
            }
        }
    }

    /**
     * A non-tourist profile binds push delivery to that user; a tourist or a null profile unbinds
     * it instead.
     */
    private void registerPush() {
        final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile != null && !userProfile.isTourist()) {
            PushManager.getInstance(getApplication()).bindUser(userProfile);
        } else {
            PushManager.getInstance(getApplication()).unbindUser();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {// only when singleTask or singleTop, this method available
        super.onNewIntent(intent);
        setIntent(intent); // 更新 intent，以便读取新的目标 tab
        // An intent without a tab extra leaves the current tab unchanged.
        TabEnum tab = getCallingTab();
        if (tab != null) {
            final TabFragmentViewLayout tabFragmentViewLayout = (TabFragmentViewLayout) findViewById(R.id.front_content_layout);
            tabFragmentViewLayout.setCurrentTab(tab.ordinal());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Back is handled in order: end the action mode, then let fragments consume it, then jump to
     * the first tab. Only when none of these applies does the activity handle back itself.
     */
    @Override
    public void onBackPressed() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        } else {
            if (!FragmentKeyEventDispatcher.handleBackPress(this) && !restoreFirstTab()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * For example, on tab 2 this selects tab 0 and returns true; on tab 0 it returns false, so the
     * back press falls through to the activity.
     */
    private boolean restoreFirstTab() {
        boolean restored = false;
        final TabFragmentViewLayout tabFragmentViewLayout = (TabFragmentViewLayout) findViewById(R.id.front_content_layout);
        final BottomNavigationView view = (BottomNavigationView) findViewById(R.id.front_content_bottom_nav);
        final int tab = tabFragmentViewLayout.getCurrentTab();
        if (tab > 0) {
            tabFragmentViewLayout.setCurrentTab(0);
            restored = true;
        }
        return restored;
    }

    @Override
    public void onDestroy() {
        // Cancels the checker and the ad sync and nulls their fields, so no pending work calls
        // back into a destroyed activity.
        if (mAppStartChecker != null) {
            mAppStartChecker.cancelAll();
            mAppStartChecker = null;
        }
        // Stops the application-wide helper instance on every destroy of this activity.
        FutureWsHelper.getInstance(getApplication()).stop();
        ShareHelper.handleRelease(this);
        if (mAdManager != null) {
            mAdManager.cancel();
            mAdManager = null;
        }
        super.onDestroy();
    }

    /**
     * Both fields are set in onCreate and released in onDestroy.
     */
    private AppStartChecker mAppStartChecker;
    private AdManager mAdManager;

    /**
     * Each onCreate starts a new ad sync; the manager is kept so onDestroy can cancel it.
     */
    private void syncWelcomeAd() {
        mAdManager = new AdManager();
        mAdManager.syncAdContentIfNecessary();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed;
        // The touch-down that ends the action mode is consumed. The later move and up events of
        // that same gesture go to super, since mActionMode is already null by then.
        if (mActionMode != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击任何地方时，结束 action mode
            mActionMode.finish();
            mActionMode = null;
            consumed = true; // 防止继续往下传播
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }
        return consumed;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Tracked so that back presses and touches can end the mode.
        mActionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        mActionMode = null;
    }

    /**
     * Persists only the company-toast flag, under the "company_shown" key.
     */
    static class InstanceStateHelper {
        static void saveInstanceState(Bundle outState, MainActivity activity) {
            outState.putBoolean("company_shown", activity.mCurrentCompanyShown);
        }

        static void restoreInstanceState(Bundle savedInstanceState, MainActivity activity) {
            if (savedInstanceState != null) {
                activity.mCurrentCompanyShown = savedInstanceState.getBoolean("company_shown", false);
            }
        }
    }

    /**
     * An inner class, so it can look up the activity's app bar with findViewById. One
     * MyHidingScrollListener serves both the RecyclerView and the AppBarLayout, so both feed the
     * same distance counter.
     */
    public class FabHandler {
        private FloatingActionButton mFab;
        private MyHidingScrollListener mMyHidingScrollListener;

        public FabHandler(FloatingActionButton floatingActionButton) {
            mFab = floatingActionButton;
            mMyHidingScrollListener = new MyHidingScrollListener();
        }

        public FloatingActionButton getFloatingActionButton() {
            return mFab;
        }

        public void saveState(Bundle out) {
            mMyHidingScrollListener.saveState(out);
        }

        public void restoreState(Bundle savedInstanceState) {
            mMyHidingScrollListener.restoreState(savedInstanceState);
        }

        /**
         * Removes the shared listener from the given list and from the app bar; it does nothing
         * when there is no FAB.
         */
        public void unregisterFabListener(RecyclerView recyclerView) {
            if (mFab != null) {
                if (recyclerView != null) {
                    recyclerView.removeOnScrollListener(this.mMyHidingScrollListener);
                }
                final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
                if (appBarLayout != null && mMyHidingScrollListener != null) {
                    appBarLayout.removeOnOffsetChangedListener(mMyHidingScrollListener);
                }
            }
        }

        /**
         * Each call replaces the FAB's click listener, so the most recently registered click
         * action is the one that runs.
         */
        public void registerFabListener(RecyclerView recyclerView, View.OnClickListener onClickListener) {
            if (mFab != null) {
                if (recyclerView != null) {
                    recyclerView.addOnScrollListener(mMyHidingScrollListener);
                }
                mFab.setOnClickListener(onClickListener);
                final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
                if (appBarLayout != null) {
                    if (mMyHidingScrollListener == null) {
                        mMyHidingScrollListener = new MyHidingScrollListener();
                    }

                    appBarLayout.addOnOffsetChangedListener(mMyHidingScrollListener);
                }
            }
        }


        /**
         * Slides the FAB back to its laid-out position with decelerating motion.
         */
        private void moveFabToShow() {
            if (mFab != null) {
                final FloatingActionButton fab = mFab;
                fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }
        }

        /**
         * Moves the FAB down by its height plus its bottom margin so it leaves the screen edge
         * completely; for example 56 px plus 16 px gives 72 px. The FAB's layout params must be
         * FrameLayout.LayoutParams, or the cast fails.
         */
        private void moveFabToHide() {
            if (mFab != null) {
                final FloatingActionButton fab = this.mFab;
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fab.getLayoutParams();
                final int fabBottomMargin = lp.bottomMargin;
                fab.animate().translationY(fab.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2.0f)).start();
            }
        }

        /**
         * Adds up scrolling in whichever direction would change the FAB's visibility, and flips
         * visibility once the total passes 20 px. The view tag keyed by mTag on the app bar acts
         * as an idle flag that run() sets two seconds after the last offset change it handled.
         */
        class MyHidingScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener, Runnable {
            private static final int HIDE_THRESHOLD = 20;
            static final String KEY_SCROLLED_DISTANCE = "key_scroll_dis";
            static final String KEY_CONTROLS_VISIBLE = "key_con_vi";

            private int scrolledDistance = 0;
            private boolean controlsVisible = true;
            /**
             * The last app-bar offset seen, used to turn absolute offsets into deltas.
             */
            private int mLastOffset;
            private AppBarLayout mAppBarLayout;
            private int mTag = 1895825392;

            public void saveState(Bundle out) {
                if (out != null) {
                    out.putInt(KEY_SCROLLED_DISTANCE, scrolledDistance);
                    out.putBoolean(KEY_CONTROLS_VISIBLE, controlsVisible);
                }
            }

            /**
             * Defaults are visible controls and zero distance when the keys are absent.
             */
            public void restoreState(Bundle savedInstanceState) {
                if (savedInstanceState != null) {
                    controlsVisible = savedInstanceState.getBoolean(KEY_CONTROLS_VISIBLE, true);
                    scrolledDistance = savedInstanceState.getInt(KEY_SCROLLED_DISTANCE);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A missing tag counts as idle; the tag is then cleared, so a later call marks
                // itself busy until run() fires again.
                Boolean isIdleTag = (Boolean) appBarLayout.getTag(mTag);
                if (isIdleTag == null) {
                    isIdleTag = true;
                }
                // reset tag, and invalidate this when post a Runnable
                appBarLayout.setTag(mTag, false);
                // The app-bar offset is 0 when fully expanded and negative as it collapses, so
                // collapsing gives a positive dy, matching a RecyclerView scrolled downwards.
                int dy = mLastOffset - verticalOffset;
                // A jump of more than 30 px after an idle period only resyncs mLastOffset without
                // moving the FAB; for example going from 0 to -100 after idling gives dy 100 and
                // is ignored.
                if (Math.abs(dy) > 30 && isIdleTag) { // 大幅目录移动
                    mLastOffset = verticalOffset;
                } else {
                    this.handleScrolled(dy);
                    mLastOffset = verticalOffset;
                    // set tag at here, and invalidate this when reach here again.
                    mAppBarLayout = appBarLayout;
                    // Restarts the two-second timer that marks the app bar idle again.
                    appBarLayout.removeCallbacks(this);
                    appBarLayout.postDelayed(this, 2000);
                }

            }

            @Override
            public void run() {
                if (mAppBarLayout != null) {
                    mAppBarLayout.setTag(mTag, true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.handleScrolled(dy);
            }

            /**
             * The threshold is checked before dy is added, so hiding happens on the call after the
             * total has passed 20. For example, while visible: dy 15 makes 15, dy 10 makes 25, and
             * the next call hides the FAB and resets to 0, returning true. Scrolling against the
             * pending direction never lowers the total.
             */
            boolean handleScrolled(int dy) {
                boolean consumed = true;
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    moveFabToHide();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    moveFabToShow();
                    controlsVisible = true;
                    scrolledDistance = 0;
                } else {
                    if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                        scrolledDistance += dy;
                    }
                    consumed = false;
                }
                return consumed;
            }
        }

        /**
         * Uses the FAB's own hide/show animation, separate from the scroll translation, and leaves
         * the listener's controlsVisible unchanged.
         */
        public void setFabVisibility(boolean visible) {
            if (mFab != null) {
                if (!visible) {
                    mFab.hide();
                } else {
                    mFab.show();
                }
            }
        }

    }


    /**
     * Each constant pairs a display name, used as the fragment argument, with the tab's fragment
     * class and its bottom-nav menu id. The ordinal serves as the layout's tab index, so the order
     * of the constants matters.
     */
    public static enum TabEnum {
        FRONT("首页", FrontPageFragmentNested.class, R.id.navigation_home),
        FUTURE("行情", InstrumentTabParent.class, R.id.navigation_futures),
        DASHBOARD("工作台", DashBoardFragment.class, R.id.navigation_dashboard),
        NEWS("资讯", WebNewsListFragment.class, R.id.navigation_news),
        ME("我", ProfileFragment.class, R.id.navigation_notifications);

        private String name;

        private Class klazz;
        private int id;

        private TabEnum(String name, Class fragmentClass, int id) {
            this.name = name;
            this.klazz = fragmentClass;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Class getKlazz() {
            return klazz;
        }
    }

}
