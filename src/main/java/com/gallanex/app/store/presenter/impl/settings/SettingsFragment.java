/*
 * Presenter for the settings screen: it loads and shows the user's third-party account bindings,
 * runs bind and unbind requests, checks for app updates, confirms logout and opens the other
 * settings screens. View events arrive through SettingsViewCallbackImpl, which forwards them to
 * the fragment's private methods. Those methods start work through two lazily created use-case
 * wrappers or through AppManager, and the results come back to callbacks that write into the view
 * delegate. The wrappers and the update cancellation signal are shared fields that onDestroyView
 * releases. Async callbacks check getViewDelegate() first, so results that arrive after the view
 * is gone are skipped.
 */
package com.gallanex.app.store.presenter.impl.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.os.CancellationSignal;
import android.view.Menu;
import android.view.MenuInflater;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.app.AppUpdateModel;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.ThirdAccountBinderUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.ThirdAccountsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.RxActivityResult;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.wxapi.ShareHelper;

import rx.Single;
import rx.functions.Action1;

public class SettingsFragment extends BaseFragmentPresenter<SettingsViewDelegate, SettingsViewCallback> {
    /**
     * Created lazily by getViewCallback and then reused, so the delegate and the fragment always
     * share one callback instance.
     */
    private SettingsViewCallback mSettingsViewCallback;
    /**
     * Loads the user's third-party account status. It is created on the first load, reused
     * afterwards, and unbound and cleared in onDestroyView.
     */
    private ThirdAccountsUseCaseHandlerWrapper mThirdAccountsUseCaseHandlerWrapper;
    /**
     * Runs bind and unbind requests. It follows the same create, reuse and release cycle as the
     * loader wrapper above.
     */
    private ThirdAccountBinderUseCaseHandlerWrapper mThirdAccountBinderUseCaseHandlerWrapper;
    /**
     * Signal for the running update check. checkForUpdate cancels the old one and stores a new
     * one, and onDestroyView cancels it.
     */
    private CancellationSignal mUpdateCancellation;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the view delegate must already exist: the tourist branch of
        // loadThirdAccountsIfNecessary calls getViewDelegate() without a null check.
        loadThirdAccountsIfNecessary();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("设置");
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
    public void onDestroyView() {
        // Releases in-flight work before super.onDestroyView(). Nulling each field makes a later
        // load, bind or update check build a fresh wrapper or signal rather than reuse an unbound
        // one.
        if (mUpdateCancellation != null) {
            mUpdateCancellation.cancel();
            mUpdateCancellation = null;
        }
        if (mThirdAccountsUseCaseHandlerWrapper != null) {
            mThirdAccountsUseCaseHandlerWrapper.unbind(true);
            mThirdAccountsUseCaseHandlerWrapper = null;
        }
        if (mThirdAccountBinderUseCaseHandlerWrapper != null) {
            mThirdAccountBinderUseCaseHandlerWrapper.unbind(true);
            mThirdAccountBinderUseCaseHandlerWrapper = null;
        }
        super.onDestroyView();
    }

    @Override
    public SettingsViewCallback getViewCallback() {
        if (mSettingsViewCallback == null) {
            mSettingsViewCallback = new SettingsViewCallbackImpl();
        }
        return mSettingsViewCallback;
    }

    @Override
    protected Class<? extends SettingsViewDelegate> getViewDelegateClass() {
        return SettingsViewDelegate.class;
    }

    /**
     * Success path of loadThirdAccounts. The null check skips the update when the result arrives
     * after the view is destroyed.
     */
    private void onThirdUserAccountLoaded(UserThirdAccountStatusHolder.UserThirdAccounts thirdAccounts) {
        if (getViewDelegate() != null) {
            getViewDelegate().setThirdAccounts(true, thirdAccounts);
        }
    }

    /**
     * The exception is not shown here; the view only learns that loading failed and receives no
     * account data.
     */
    private void onThirdUserAccountLoadFailed(ApiException e) {
        if (getViewDelegate() != null) {
            getViewDelegate().setThirdAccounts(false, null);
        }
    }

    /**
     * Tourist profiles skip the request and see the default account holder, marked as loaded.
     * Every other profile starts a non-forced load.
     */
    private void loadThirdAccountsIfNecessary() {
        final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile.isTourist()) {
            getViewDelegate().setThirdAccounts(true, UserThirdAccountStatusHolder.UserThirdAccounts.createDefault());
        } else {
            loadThirdAccounts(false);
        }
    }

    /**
     * forceRefresh goes into the request through setForceUpdate. It is false from the initial load
     * and true from the reload click.
     */
    private void loadThirdAccounts(boolean forceRefresh) {
        if (mThirdAccountsUseCaseHandlerWrapper == null) {
            mThirdAccountsUseCaseHandlerWrapper = new ThirdAccountsUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(), (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        } else {
            // When the wrapper is reused, cancelPrevious is called on it before the new request is
            // built.
            mThirdAccountsUseCaseHandlerWrapper.cancelPrevious();
        }
        ThirdAccountsUseCaseHandlerWrapper.RequestValues requestValues = new ThirdAccountsUseCaseHandlerWrapper.RequestValues();
        requestValues.setForceUpdate(forceRefresh);
        mThirdAccountsUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<ThirdAccountsUseCaseHandlerWrapper.RequestValues, ThirdAccountsUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ThirdAccountsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ThirdAccountsUseCaseHandlerWrapper.ResponseValue data) {
                        onThirdUserAccountLoaded(data.getData());
                    }

                    @Override
                    public void onLoadFailed(ThirdAccountsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        onThirdUserAccountLoadFailed(e);
                    }
                });
    }

    /**
     * A repeated tap cancels the earlier signal before replacing it, so only the newest check
     * holds the stored signal. The progress shown here is hidden by UpdateListener's ready,
     * unnecessary and failed results, but only while the view exists.
     */
    private void checkForUpdate() {
        if (mUpdateCancellation != null) {
            mUpdateCancellation.cancel();
        }
        StyleHelper.showProgress(getContext(), true);
        mUpdateCancellation = new CancellationSignal();
        AppManager.getInstance().checkForUpdate(new UpdateListener(this), mUpdateCancellation);
    }

    /**
     * Sends a bind request (toUnbind false) or an unbind request for media. userData is read only
     * when binding, so unbind callers pass null. On success, the account state returned by the
     * server replaces the displayed one. On failure, bind errors go through onBindThirdAccount and
     * unbind errors are shown as a toast directly.
     */
    void bindOrBindThirdAccount(final boolean toUnbind, final SHARE_MEDIA media, ShareHelper.UserData userData) {
        StyleHelper.showProgress(getContext(), false);
        if (mThirdAccountBinderUseCaseHandlerWrapper == null) {
            mThirdAccountBinderUseCaseHandlerWrapper = new ThirdAccountBinderUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(), (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        } else {
            mThirdAccountBinderUseCaseHandlerWrapper.cancelPrevious();
        }
        // action 4 unbinds, action 1 binds
        ThirdAccountBinderUseCaseHandlerWrapper.RequestValues requestValues = new ThirdAccountBinderUseCaseHandlerWrapper.RequestValues(toUnbind ?
                4 : 1);
        // Only a bind carries the third-party user built from media and userData; both kinds carry
        // the platform derived from media.
        if (!toUnbind) {
            final ThirdUser thirdUser = UserDataHelper.transformThirdUser(media, userData);
            requestValues.setThirdUser(thirdUser);
        }
        requestValues.setPlatform(UserDataHelper.transformThirdPlatform(media));
        mThirdAccountBinderUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<ThirdAccountBinderUseCaseHandlerWrapper.RequestValues, ThirdAccountBinderUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ThirdAccountBinderUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ThirdAccountBinderUseCaseHandlerWrapper.ResponseValue data) {
                        // The whole success handling, including hiding the progress, is skipped
                        // when the view has already been destroyed.
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求成功");
                            getViewDelegate().setThirdAccounts(true, data.getData());
                        }
                    }

                    @Override
                    public void onLoadFailed(ThirdAccountBinderUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            // toUnbind is captured as final, so the failure branch matches the
                            // kind of request that was sent.
                            if (!toUnbind) {
                                onBindThirdAccount(media, e);
                            } else {
                                StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Checks for one specific raw server code inside the common custom-status error. Setting
     * handled stops the fallback toast from being shown a second time for that case.
     */
    void onBindThirdAccount(SHARE_MEDIA media, ApiException e) {
        boolean handled = false;
        if (e.getErrorCode() == ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON) {
            final String raw = e.getRawErrorCode();
            if (ApiResponseCode.API_CODE_BIND_PHONE_BIND_EXTRA.equals(raw)) {
                StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                handled = true;
            }
        }
        if (!handled) {
            StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
        }
    }

    /**
     * Gets third-party user data for media and then binds it. When UserDataHelper.MOCK_LOGIN_THIRD
     * is set, the data comes from a mock activity result; if no mock result is returned, it comes
     * from a mock user after 800 ms. Otherwise the platform login runs through ShareHelper.
     */
    private void loginAndBindThirdAccount(final SHARE_MEDIA media) {
        if (UserDataHelper.MOCK_LOGIN_THIRD) {
            Single<RxActivityResult.ActivityResult> single = UserDataHelper.mockLoginWechat(getActivity());
            if (single != null) {
                single.subscribe(new Action1<RxActivityResult.ActivityResult>() {
                    @Override
                    public void call(RxActivityResult.ActivityResult activityResult) {
                        // Any result other than RESULT_OK ends the flow with no bind and no
                        // message.
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            final ShareHelper.UserData userData = UserDataHelper.extractUserData(activityResult.getData());
                            bindOrBindThirdAccount(false, media, userData);
                        }
                    }
                });
            } else {
                StyleHelper.showProgress(getContext(), null, "模拟登陆第三方", false);
                // new Handler() uses the calling thread's looper, so run() executes back on this
                // thread after the 800 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the mock-login dialog before bindOrBindThirdAccount shows its own
                        // progress.
                        StyleHelper.hideProgress(getContext());
                        final ShareHelper.UserData userData = UserDataHelper.mockWechatUser();
                        bindOrBindThirdAccount(false, media, userData);
                    }
                }, 800L);
            }
        } else {
            ShareHelper.login(getActivity(), media, new ShareHelper.LoginListener() {
                // Start and cancel need no handling here, because no progress was shown for the
                // login itself.
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }

                @Override
                public void onLoginSucceed(SHARE_MEDIA media, ShareHelper.UserData data) {
                    // Binds with the media reported by the login, which shadows the outer
                    // parameter of the same name.
                    if (getViewDelegate() != null) {
                        bindOrBindThirdAccount(false, media, data);
                    }
                }

                @Override
                public void onLoginFailed(SHARE_MEDIA share_media, Throwable err, String optionalMessage) {
                    if (getViewDelegate() != null) {
                        StyleHelper.showToast(getContext(), "授权失败");
                    }
                }
            });
        }
    }

    /**
     * One object serves both the settings callbacks and the delegate's third-account callbacks.
     * Each method forwards to the fragment, to Navigator or to AppManager, using the hosting
     * activity.
     */
    private class SettingsViewCallbackImpl implements SettingsViewCallback, SettingsViewDelegate.ThirdAccountCallback {

        @Override
        public void onGestureSettingClick() {

        }

        @Override
        public void onPasswordSettingClick() {
            Navigator.getInstance().navigateUserPasswordResetScreen(getActivity());
        }

        @Override
        public void onAboutUsClick() {
            Navigator.getInstance().navigateAboutUsScreen(getActivity());
        }

        @Override
        public void onTermsClick() {
            Navigator.getInstance().navigateUserTermsScreen(getActivity());
        }

        @Override
        public void onAppPrivacyClick() {
            Navigator.getInstance().navigateAppPrivacyScreen(getActivity());
        }

        @Override
        public void onLogoutClick() {
            // The confirm dialog emits a Boolean, and logout runs only on true.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定退出吗?")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                AppManager.getInstance().logout(getActivity());
                            }
                        }
                    });
        }

        @Override
        public void onUpdateUserPhoneClick() {
            final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            // Tourists must authenticate first. On success, a new back stack is started (the main
            // screen on the ME tab, then settings, then phone update), so Back returns through
            // settings to the main screen.
            if (userProfile.isTourist()) {
                final RxActivityResult rxActivityResult = new RxActivityResult(getActivity());
                rxActivityResult.start(AuthenticatorActivity.getAuthenticateIntentRemain(getActivity(), true), true)
                        .subscribe(new Action1<RxActivityResult.ActivityResult>() {
                            @Override
                            public void call(RxActivityResult.ActivityResult activityResult) {
                                // Both RESULT_OK and a true value from
                                // AuthenticatorActivity.getResultValue are required before the
                                // stack is rebuilt.
                                if (Activity.RESULT_OK == activityResult.getResultCode()) {
                                    final Intent intent = activityResult.getData();
                                    if (AuthenticatorActivity.getResultValue(intent)) {
                                        final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getActivity());
                                        final Intent rootIntent = MainActivity.getMainIntent(getActivity(), MainActivity.TabEnum.ME);
                                        taskStackBuilder.addNextIntent(rootIntent);
                                        taskStackBuilder.addNextIntent(UserActivity.getSettingsIntent(getActivity()));
                                        taskStackBuilder.addNextIntent(UserActivity.getUserPhoneUpdateIntent(getActivity()));
                                        taskStackBuilder.startActivities();
                                    }
                                }
                            }
                        });
            } else {
                Navigator.getInstance().navigateUserPhoneUpdateScreen(getActivity());
            }
        }

        @Override
        public void onCheckForUpdateClick() {
            checkForUpdate();
        }

        /**
         * An unbind passes no user data. Platform values other than 1 and 2 are ignored.
         */
        @Override
        public void onUnbindThirdAccountClick(int platform) {
            // platform 1 is WeChat, 2 is QQ
            if (platform == 1) {
                bindOrBindThirdAccount(true, SHARE_MEDIA.WEIXIN, null);
            } else if (platform == 2) {
                bindOrBindThirdAccount(true, SHARE_MEDIA.QQ, null);
            }
        }

        /**
         * Tourists are sent to the authenticator screen instead of a third-party login. Platform
         * codes match onUnbindThirdAccountClick, and other values do nothing.
         */
        @Override
        public void onBindThirdAccountClick(int platform) {
            final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            if (userProfile.isTourist()) {
                Navigator.getInstance().navigateAuthenticatorScreen(getActivity());
            } else {
                if (platform == 1) {
                    loginAndBindThirdAccount(SHARE_MEDIA.WEIXIN);
                } else if (platform == 2) {
                    loginAndBindThirdAccount(SHARE_MEDIA.QQ);
                }
            }
        }

        /**
         * The platform argument is not used: the whole account list is reloaded with forceRefresh
         * true.
         */
        @Override
        public void onThirdAccountClickReload(int platform) {
            loadThirdAccounts(true);
        }
    }

    /**
     * Receives update-check results from AppManager. Each result passes to the default handling
     * and hides the progress started in checkForUpdate, but only while the view exists.
     */
    class UpdateListener extends AppManager.DefaultOnUpdateListener {

        public UpdateListener(Fragment fragment) {
            super(fragment);
        }

        @Override
        protected void onUserRefuseUpdate(AppUpdateModel appUpdateModel) {
            super.onUserRefuseUpdate(appUpdateModel);

        }

        @Override
        public void onUpdateReady(AppUpdateModel appUpdateModel) {
            if (getViewDelegate() != null) {
                super.onUpdateReady(appUpdateModel);
                StyleHelper.hideProgress(getContext());
            }
        }

        @Override
        public void onUpdateUnnecessary(AppUpdateModel appUpdateModel) {
            if (getViewDelegate() != null) {
                super.onUpdateUnnecessary(appUpdateModel);
                StyleHelper.hideProgress(getContext());
            }
        }

        @Override
        public void onUpdateRequestFailed(ApiException e) {
            if (getViewDelegate() != null) {
                super.onUpdateRequestFailed(e);
                StyleHelper.hideProgress(getContext());
            }
        }
    }
}
