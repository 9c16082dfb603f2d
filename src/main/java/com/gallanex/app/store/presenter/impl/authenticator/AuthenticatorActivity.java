/*
 * Runs the sign-in flow as one activity whose pages are fragments stacked in a single content
 * container, then routes the app once the flow ends. Static builders store how the caller wants to
 * be answered (restart, stay, new main screen, pending intent or result receiver) as intent
 * extras, which finishMeForLogin reads at the end. Pages call back through the two interfaces to
 * push, pop or reset fragments, and each back stack change runs shouldDisplayHomeUp, which ends
 * the flow when the stack is empty. The profile captured in onCreate is compared with the final
 * one to choose between posting an event, closing, or rebuilding the activity stack.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.ActivityUtils;

import java.util.List;
import java.util.ListIterator;

/**
 * Hosts the login, registration, password recovery and phone binding pages and
 * decides where to go once the user has logged in.
 */
public class AuthenticatorActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener,
        AuthenticatorInterface, AuthenticateNavigationInterface {

    /**
     * Sets the AUTH type and restart false, and attaches no pending intent or receiver, so at the
     * end the answer goes back through setResultValue.
     */
    public static Intent getAssociatedAccountIntent(Context context) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, AuthenticatorActivity.class);
        intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_RESTART, false);
        intentToLaunch.putExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_AUTH);
        return intentToLaunch;
    }

    /**
     * Only this builder sets the remain extra; with mustRemain true, finishMeForLogin closes just
     * this screen, posting a login event first if the user changed, unless this is the last
     * activity counted.
     */
    public static Intent getAuthenticateIntentRemain(Context context, boolean mustRemain) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, AuthenticatorActivity.class);
        intentToLaunch.putExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_LOGIN);
        intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_REMAIN, mustRemain);
        return intentToLaunch;
    }

    /**
     * With restart true, finishMeForLogin clears every activity and rebuilds the main screen
     * before any pending intent, receiver or result is sent.
     */
    public static Intent getAuthenticateIntentRestart(Context context, boolean restart) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, AuthenticatorActivity.class);
        intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_RESTART, restart);
        intentToLaunch.putExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_LOGIN);
        return intentToLaunch;
    }

    /**
     * With createNewMain false, existing MainActivity instances are kept out of the delayed clear
     * when the user changes; without this extra the flag defaults to true.
     */
    public static Intent getAuthenticateIntentDefault(Context context, boolean createNewMain) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, AuthenticatorActivity.class);
        intentToLaunch.putExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_LOGIN);
        intentToLaunch.putExtra(KEY_AUTH_LOGIN_CREATE_NEW_MAIN, createNewMain);
        return intentToLaunch;
    }


    public static Intent getAuthenticateIntentRestart(Context context) {
        return getAuthenticateIntentRestart(context, false);
    }

    /**
     * Both branches store restart false; a given pending intent is sent with RESULT_OK at the end
     * and takes precedence over a receiver and over setResult.
     */
    public static Intent getAuthenticateIntent(Context context, final PendingIntent pendingIntent) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, AuthenticatorActivity.class);
        intentToLaunch.putExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_LOGIN);
        if (pendingIntent != null) {
            intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_RESTART, false);
            intentToLaunch.putExtra(KEY_AUTH_PI, pendingIntent);
        } else {
            intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_RESTART, false);
        }
        return intentToLaunch;
    }

    /**
     * A given receiver gets RESULT_OK with a null bundle at the end instead of the activity result
     * being set.
     */
    public static Intent getAuthenticateIntent(Context context, final ResultReceiver resultReceiver) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, AuthenticatorActivity.class);
        intentToLaunch.putExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_LOGIN);
        if (resultReceiver != null) {
            intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_RESTART, false);
            intentToLaunch.putExtra(KEY_AUTH_RECEIVER, resultReceiver);
        } else {
            intentToLaunch.putExtra(KEY_AUTH_LOGIN_MUST_RESTART, false);
        }
        return intentToLaunch;
    }

    private boolean isIntentForLogin() {
        return true;
    }

    private int getIntentType() {
        // Falls back to the LOGIN type when the launching intent carries none.
        return getIntent().getIntExtra(KEY_AUTH_TYPE, KEY_AUTH_TYPE_LOGIN);
    }

    private static final String TAG = "AuthenticatorActivity";

    /**
     * Extra keys and type values written by the static builders and read back in finishMeForLogin;
     * both sides must use the same constants.
     */
    private static final String KEY_AUTH_LOGIN_MUST_RESTART = "Key_restart";
    private static final String KEY_AUTH_LOGIN_CREATE_NEW_MAIN = "Key_create_new_main";
    private static final String KEY_AUTH_LOGIN_MUST_REMAIN = "Key_remain";
    //用于Pending Intent传送
    private static final String KEY_AUTH_PI = "Key_pi";
    private static final String KEY_AUTH_RECEIVER = "key_receiver";

    private static final String KEY_AUTH_TYPE = "key_auth_type";
    private static final int KEY_AUTH_TYPE_LOGIN = 100;
    private static final int KEY_AUTH_TYPE_AUTH = 101;

    /**
     * Profile captured at creation, before any login, and compared at finish to decide whether the
     * user changed.
     */
    private UserProfile mPreUserProfile;

    public AuthenticatorActivity() {
        super();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the Wechat delivery check passes, the helper takes over: no layout or fragment is
        // set up here and mPreUserProfile stays null.
        if (UserDataHelper.checkDeliveryWechat(this)) {
            UserDataHelper.loginWechatAndDelivery(this);
        } else {
            setContentView(R.layout.activity_common);
            setupView();
            if (isIntentForLogin()) {
                mPreUserProfile = UserManager.getInstance().getProfileSafely();
            }
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes finishMeForLogin read the extras of the latest launch
        // rather than the first one.
        setIntent(intent);
    }

    private void setupView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered before the first page is pushed so later back stack changes reach
        // shouldDisplayHomeUp.
        fragmentManager.addOnBackStackChangedListener(this);
        showAuthenticateFragment();
        showBottomLayout(true);
        showHomeAsUp(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean onHomeUpClick() {
        // Popping the last entry empties the back stack, which through onBackStackChanged ends the
        // flow.
        popFragmentV4();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    @Override
    public void onAuthenticateFinished(boolean isRegister) {
        // Only a true flag ends the flow; false leaves the current page in place.
        if (isRegister) {
            if (isIntentForLogin()) {
                finishMeForLogin();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onRegisterFinished(boolean success) {
        if (success) {
            popFragmentV4();//返回前页
        }
    }

    @Override
    public void onFindPasswordFinished(boolean success) {
        if (success) {
            popFragmentV4();//返回前页
        }

    }

    @Override
    public void onNavigateAuthenticatePage() {
        showAuthenticateFragment();
    }

    @Override
    public void onNavigateRegistrationPage() {
        showRegistrationFragment();
    }

    @Override
    public void onNavigateFindPasswordPage() {
        showFindPasswordFragment();
    }

    @Override
    public void onNavigateBindUserPage(ThirdUser thirdUser) {
        // The third-party user travels in the bundle handed to ActivityUtils.newInstance, and the
        // page is pushed onto the shared content container like every other page.
        Bundle bundle = new Bundle();
        UserPhoneBinderFragment.writeArgs(bundle, thirdUser);
        Fragment fragment = ActivityUtils.newInstance(UserPhoneBinderFragment.class, bundle);
        pushFragmentV4(R.id.real_content, fragment);
    }

    @Override
    public void onNavigateSetPhonePasswordPage(String thirdPartyUserId, String thirdPartyUserType, ThirdUser mThirdUser, UserProfile mTouristProfile) {
        Bundle bundle = new Bundle();
        // All four values go into the bundle, including the tourist profile, which may be passed
        // through as given.
        UserPhoneBinderAndRegisterationFragment
                .writeArgs(bundle, thirdPartyUserId, thirdPartyUserType, mThirdUser, mTouristProfile);
        Fragment fragment = ActivityUtils.newInstance(UserPhoneBinderAndRegisterationFragment.class,
                bundle);
        pushFragmentV4(R.id.real_content, fragment);
    }

    private void showRegistrationFragment() {
        Fragment fragment = null;
        if (isIntentForLogin()) {
            fragment =
                    ActivityUtils.newInstance(RegistrationFragment.class, null);
        } else {
            fragment =
                    ActivityUtils.newInstance(RegistrationFragment.class, null);
        }
        pushFragmentV4(R.id.real_content, fragment);
    }

    private void showFindPasswordFragment() {
        Fragment fragment = null;
        if (isIntentForLogin()) {
            fragment = ActivityUtils.newInstance(PasswordFindFragment.class,
                    null);
        } else {
            fragment = ActivityUtils.newInstance(PasswordFindFragment.class,
                    null);
        }
        pushFragmentV4(R.id.real_content, fragment);
    }

    private void showAuthenticateFragment() {
        // The count is read once before popping, because each pop shrinks it.
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        // The listener is detached while popping; otherwise reaching zero entries would run
        // shouldDisplayHomeUp and finish the activity in the middle of the reset.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        for (int i = 0; i < count; i++) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Fragments still attached after the pops are removed with commitNow, so the container is
        // empty before the login page is pushed.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                if (f != null) {
                    ft.remove(f);
                }
            }
            ft.commitNow();
        }
        Fragment fragment = null;
        // isIntentForLogin returns true, so the login fragment is the one pushed here.
        if (isIntentForLogin()) {
            fragment =
                    ActivityUtils.newInstance(LoginFragment.class, null);
        }
        pushFragmentV4(R.id.real_content,
                fragment);
    }

    private void finishMeForLogin() {
        // A missing or tourist profile counts as not logged in; any other profile counts as logged
        // in.
        boolean logged = false;
        UserProfile newUser = UserManager.getInstance().getProfileSafely();
        if (newUser == null || newUser.isTourist()) {
            logged = false;
        } else {
            logged = true;
        }
        Intent intent = getIntent();
        // Restart takes priority over every other extra: the method returns before any pending
        // intent, receiver or result is sent.
        if (intent.hasExtra(KEY_AUTH_LOGIN_MUST_RESTART)) {
            boolean restart = getIntent().getBooleanExtra(KEY_AUTH_LOGIN_MUST_RESTART, false);
            if (restart) {
                BaseActivity.clearAllActivities();
                Navigator.getInstance().clearAndNavigateMainScreen(this, false, logged);
                return;
            }
        }
        // A pending intent is preferred over a receiver, and either replaces setResult; any
        // Throwable from send is caught so finishing continues.
        PendingIntent pendingIntent = intent.getParcelableExtra(KEY_AUTH_PI);
        ResultReceiver resultReceiver = intent.getParcelableExtra(KEY_AUTH_RECEIVER);
        if (pendingIntent != null) {
            try {
                pendingIntent.send(this, Activity.RESULT_OK, new Intent());
            } catch (Throwable throwable) {
            }
        } else if (resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_OK, null);
        } else {
            setResultValue(logged);
        }
        // Example: launched while no other screen is open, the count is 1, so the main screen
        // opens with the new login state and the remain and user-change checks are skipped.
        final int count = BaseActivity.getActivityCount();
        //如果只剩下登录这个Activity了,那么必须打开主页,否则主页是没人管理的。
        if (count <= 1) {
            Navigator.getInstance().navigateMainScreen(this, false, logged);
            finish();
            return;
        }

        //找出登录或退出前,用户是谁.
        boolean userChanged = false;
        // Example: a tourist profile before and a real account after compare unequal through
        // UserProfile.equals, so userChanged is true; a profile before and null after also counts
        // as changed; null before and null after counts as unchanged and triggers a profile
        // request.
        if (mPreUserProfile == null && newUser == null) {
            userChanged = false;
            //触发请求
            UserManager.getInstance().requestProfile(false, null);
        } else if (newUser != null && newUser.equals(mPreUserProfile)) {
            userChanged = false;
        } else {
            userChanged = true;
        }
        //如果要求留在当前页面,那么只关闭登录页面
        if (intent.hasExtra(KEY_AUTH_LOGIN_MUST_REMAIN)) {
            // The posted event carries the new profile, which may be null, together with the
            // logged flag, so screens that stay open can update themselves.
            boolean mustRemain = getIntent().getBooleanExtra(KEY_AUTH_LOGIN_MUST_REMAIN, false);
            if (mustRemain) {
                if (userChanged) {
                    EventBusFactory.getEventBus().post(new EventHolder.LoginOrOutEvent(newUser,
                            logged));
                }
                finish();
                return;
            }
        }
        if (!userChanged) {//没有用户进来或退出，直接关闭当前页面
            if (count <= 1) {
                Navigator.getInstance().navigateMainScreen(this, false, logged);
                finish();
            } else {
                finish();
            }
        } else {
            //采用新Activity的方式,属于整个堆栈的重设
            boolean createNewMainActivity = true;
            // Defaults to creating a new main activity when the extra is missing.
            if (intent.hasExtra(KEY_AUTH_LOGIN_CREATE_NEW_MAIN)) {
                createNewMainActivity = intent.getBooleanExtra(KEY_AUTH_LOGIN_CREATE_NEW_MAIN,
                        true);
            }

            // The list is taken before navigating, so the later clear only touches activities that
            // existed before the new main screen was requested.
            final List<Activity> activities = collectActivitiesToFinish(createNewMainActivity);

            Navigator.getInstance().navigateNewMainScreen(this, createNewMainActivity, logged);

            // Clearing is deferred by 200 ms on a Handler bound to the current thread's looper,
            // after navigateNewMainScreen has already been called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.clearAllActivities(activities);
                }
            }, 200);
        }
    }

    @NonNull
    private List<Activity> collectActivitiesToFinish(boolean createNewMainActivity) {
        boolean mainActivityIsSameInstance = !createNewMainActivity;

        List<Activity> activities = collectionAllActivities();
        //如果主页不重新创建,需要把主页从需要关闭的Activity队列中移除
        if (mainActivityIsSameInstance) {
            ListIterator<Activity> it = activities.listIterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity.getClass() == MainActivity.class) {
                    it.remove();
                }
            }
        }
        return activities;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @SuppressWarnings("JavaDoc")
    void shouldDisplayHomeUp() {
        // Runs on every back stack change; an empty stack means the last page was popped, so the
        // whole flow ends through finishMeForLogin.
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            if (isIntentForLogin()) {
                finishMeForLogin();
            } else {
                finish();
            }
        } else {
            // In this branch the count is positive, so home-up is shown when an action bar exists
            // and the bottom layout is hidden.
            boolean canback = false;
            if (count > 0) {
                canback = true;
            }
            if (getSupportActionBar() != null) {
                showHomeAsUp(canback);
            }
            if (canback) {
                showBottomLayout(false);
            } else {
                showBottomLayout(true);
            }
        }
    }

    private void showBottomLayout(boolean display) {
        // 底部信息现在不显示

    }

    private void trackLogin() {

    }

    private void setResultValue(boolean log) {
        // Copies the launching intent so its extras go back to the caller with log_status added; a
        // null intent gives a fresh one.
        Intent from = getIntent();
        if (from == null) {
            from = new Intent();
        } else {
            from = new Intent(from);
        }
        from.putExtra("log_status", log);
        setResult(Activity.RESULT_OK, from);
    }

    public static boolean getResultValue(Intent intent) {
        // Reads the log_status flag written by setResultValue; a missing flag reads as not logged
        // in.
        return intent.getBooleanExtra("log_status", false);
    }
}
