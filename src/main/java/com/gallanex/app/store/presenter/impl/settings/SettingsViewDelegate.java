/*
 * Drives the settings screen: it binds clicks on the settings rows, routes each to the presenter's
 * view callback, and fills the screen from the user profile, the app version and the theme state.
 * WeChat and QQ bind status is kept in mUserThirdAccounts and drawn by updateThirdAccountStatus or
 * updateThirdAccountLoadFailedStatus, both of which write the same two state-parent views. The
 * presenter feeds results in through setThirdAccounts, and the row clicks read that cached state
 * to choose between binding and unbinding. Type code 1 means WeChat and 2 means QQ in every
 * ThirdAccountCallback call made here.
 */
package com.gallanex.app.store.presenter.impl.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.presenter.ui.theme.ThemeManager;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

/**
 * Also acts as the retry listener for both third-account state parents, so a retry tap on either
 * one lands in onRetryClick(View).
 */
public class SettingsViewDelegate extends AbsViewDelegate<ViewPresenter<? extends SettingsViewCallback>> implements
        BaseUserTrackedBusinessDelegate.StateParent.OnRetryClickListener {
    /**
     * Set in bindView from the presenter; onViewClick does nothing while it is null.
     */
    private SettingsViewCallback mCallback;
    /**
     * Same object as mCallback, but only when the presenter's callback also implements
     * ThirdAccountCallback; otherwise it stays null.
     */
    private ThirdAccountCallback mThirdAccountCallback;
    /**
     * Last successfully loaded bind status; null until setThirdAccounts succeeds, which the views
     * show as loading and the account rows treat as not clickable.
     */
    private UserThirdAccountStatusHolder.UserThirdAccounts mUserThirdAccounts;

    public SettingsViewDelegate() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_settings_layout;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // Each listed id is routed to onViewClick; any id left out here is never dispatched there.
        bindClickEvent(R.id.settings_item_update_password,
                R.id.settings_item_about_us,
                R.id.settings_item_terms,
                R.id.settings_logout,
                R.id.settings_item_check_for_update,
                R.id.settings_item_app_privacy,
                R.id.settings_item_third_account_wechat,
                R.id.settings_item_third_account_qq,
                R.id.settings_item_update_phone);
        // for tourist
        final UserProfile profile = UserManager.getInstance().getProfileSafely();
        // Tourist profiles get no logout row; every other profile shows it again, so a reused view
        // does not keep a stale hidden state.
        if (profile.isTourist()) {
            mViewHolder.setVisible(R.id.settings_logout, false);
        } else {
            mViewHolder.setVisible(R.id.settings_logout, true);
        }
        // The QQ row is only hidden, never re-shown, when the platform flag is off.
        if (!UserDataHelper.HAS_PLATFORM_QQ) {
            mViewHolder.setVisible(R.id.settings_item_third_account_qq, false);
        }
        // Runs before any load result arrives, so with mUserThirdAccounts null both rows start in
        // the loading state.
        updateThirdAccountStatus();
        setText(R.id.settings_item_current_version,
                AppHelper.getPackageVersionName(getViewPresenter().getContext()));

        // The switch starts from the current explicit night-mode setting and is set before the
        // listener is attached, so the initial setChecked does not trigger a theme change.
        SwitchCompat switchCompat = getView(R.id.settings_item_update_theme);
        final boolean isInNightMode = ThemeManager.getInstance(getActivity().getApplicationContext())
                .isInExplicitNightMode();
        switchCompat.setChecked(isInNightMode);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new mode, then recreates the activity so the new theme applies;
                // presentView runs again on the new instance and re-reads the mode.
                ThemeManager.getInstance(getActivity().getApplicationContext())
                        .config(getActivity(), isChecked, true);
                getActivity().recreate();
            }
        });
    }

    /**
     * Keeps the callback after the base binding so onViewClick can reach the presenter.
     */
    @Override
    public void bindView(ViewPresenter<? extends SettingsViewCallback> viewPresenter) {
        super.bindView(viewPresenter);
        mCallback = viewPresenter.getViewCallback();
        // The third-account callback is optional; when it is missing the WeChat and QQ rows
        // silently ignore clicks.
        if (mCallback instanceof ThirdAccountCallback) {
            mThirdAccountCallback = (ThirdAccountCallback) mCallback;
        }
    }

    /**
     * Maps the tapped state parent back to its account type: the WeChat parent reloads type 1, the
     * QQ parent type 2, and any other view is ignored.
     */
    @Override
    public void onRetryClick(View retry) {
        if (retry.getId() == R.id.settings_item_third_account_wechat_status_parent) {
            mThirdAccountCallback.onThirdAccountClickReload(1);
        } else if (retry.getId() == R.id.settings_item_third_account_qq_status_parent) {
            mThirdAccountCallback.onThirdAccountClickReload(2);
        }
    }

    /**
     * The no-argument retry is unused here; only the per-view variant is acted on.
     */
    @Override
    public void onRetryClick() {

    }

    /**
     * Draws one account after a failed load: a null status leaves the retry state with the failure
     * text in the error view, while a cached status switches back to content and shows the bound
     * label, with the nickname in parentheses when it is not empty, or the unbound label.
     */
    void updateThirdAccountFailedStatusView(BaseUserTrackedBusinessDelegate.StateParent stateParent,
                                            TextView viewStatus,
                                            UserThirdAccountStatusHolder.ThirdAccountBoundStatus status) {
        // Retry is shown first so the failure case ends on it; the non-null branch overrides it
        // with showContent.
        stateParent.showRetry();
        TextView errorView = (TextView) stateParent.getErrorView();
        if (status == null) {
            errorView.setText("加载失败");
        } else {
            stateParent.showContent();
            if (status.bound) {
                if (TextUtils.isEmpty(status.thirdUser.getNickname())) {
                    viewStatus.setText(String.format("已绑定"));
                } else {
                    viewStatus.setText(String.format("已绑定(%s)", status.thirdUser.getNickname()));
                }
            } else {
                viewStatus.setText("未绑定");
            }
        }
    }

    /**
     * Draws one account after a successful load or at startup: null means still loading, otherwise
     * the same bound/unbound label as the failure path, e.g. a bound account with nickname "Tom"
     * reads as the bound text followed by "(Tom)".
     */
    void updateThirdAccountStatusView(BaseUserTrackedBusinessDelegate.StateParent stateParent,
                                      TextView viewStatus,
                                      UserThirdAccountStatusHolder.ThirdAccountBoundStatus status) {
        if (status == null) {
            stateParent.showLoading();
        } else {
            stateParent.showContent();
            if (status.bound) {
                if (TextUtils.isEmpty(status.thirdUser.getNickname())) {
                    viewStatus.setText(String.format("已绑定"));
                } else {
                    viewStatus.setText(String.format("已绑定(%s)", status.thirdUser.getNickname()));
                }
            } else {
                viewStatus.setText("未绑定");
            }
        }
    }

    /**
     * Called when a load fails; it keeps any previously loaded status visible and falls back to
     * the retry state only for accounts with nothing cached.
     */
    void updateThirdAccountLoadFailedStatus() {
        BaseUserTrackedBusinessDelegate.StateParent stateParentWechat =
                getView(R.id.settings_item_third_account_wechat_status_parent);
        BaseUserTrackedBusinessDelegate.StateParent stateParentQQ =
                getView(R.id.settings_item_third_account_qq_status_parent);
        TextView viewStatusQQ = getView(stateParentQQ, R.id.settings_item_third_account_qq_status);
        TextView viewStatusWechat = getView(stateParentWechat,
                R.id.settings_item_third_account_wechat_status);
        // Listeners are attached only on failure, so retry taps are meaningful only after a load
        // has failed.
        stateParentWechat.setOnRetryClickListener(this);
        stateParentQQ.setOnRetryClickListener(this);

        if (mUserThirdAccounts != null) {
            UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusQQ = mUserThirdAccounts.getThirdAccountBoundStatusQQ();
            UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusWehcat = mUserThirdAccounts.getThirdAccountBoundStatusWechat();
            updateThirdAccountFailedStatusView(stateParentQQ, viewStatusQQ, statusQQ);
            updateThirdAccountFailedStatusView(stateParentWechat, viewStatusWechat, statusWehcat);
        } else {
            updateThirdAccountFailedStatusView(stateParentQQ, viewStatusQQ, null);
            updateThirdAccountFailedStatusView(stateParentWechat, viewStatusWechat, null);
        }
    }

    /**
     * Looks up both state parents and their status text views, then draws each account from the
     * cached data or as loading.
     */
    void updateThirdAccountStatus() {
        BaseUserTrackedBusinessDelegate.StateParent stateParentWechat =
                getView(R.id.settings_item_third_account_wechat_status_parent);
        BaseUserTrackedBusinessDelegate.StateParent stateParentQQ =
                getView(R.id.settings_item_third_account_qq_status_parent);
        TextView viewStatusQQ = getView(stateParentQQ, R.id.settings_item_third_account_qq_status);
        TextView viewStatusWechat = getView(stateParentWechat,
                R.id.settings_item_third_account_wechat_status);
        // With no cached data both accounts get a null status, which the view method turns into
        // the loading state.
        if (mUserThirdAccounts != null) {
            UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusQQ = mUserThirdAccounts.getThirdAccountBoundStatusQQ();
            UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusWehcat = mUserThirdAccounts.getThirdAccountBoundStatusWechat();
            updateThirdAccountStatusView(stateParentQQ, viewStatusQQ, statusQQ);
            updateThirdAccountStatusView(stateParentWechat, viewStatusWechat, statusWehcat);
        } else {
            updateThirdAccountStatusView(stateParentQQ, viewStatusQQ, null);
            updateThirdAccountStatusView(stateParentWechat, viewStatusWechat, null);
        }
    }

    /**
     * Entry point for the presenter's load result; on failure the earlier mUserThirdAccounts is
     * kept rather than cleared, and thirdAccounts is ignored.
     */
    public void setThirdAccounts(boolean loadSuccess, UserThirdAccountStatusHolder.UserThirdAccounts thirdAccounts) {
        if (loadSuccess) {
            mUserThirdAccounts = thirdAccounts;
            updateThirdAccountStatus();
        } else {
            updateThirdAccountLoadFailedStatus();
        }
    }

    /**
     * Dispatches clicks to the presenter; most rows map straight to one callback method, while the
     * account and phone rows first check state or ask for confirmation.
     */
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        if (mCallback != null) {
            switch (view.getId()) {
                case R.id.settings_item_update_password:
                    mCallback.onPasswordSettingClick();
                    break;
                case R.id.settings_logout:
                    mCallback.onLogoutClick();
                    break;
                case R.id.settings_item_terms:
                    mCallback.onTermsClick();
                    break;
                case R.id.settings_item_about_us:
                    mCallback.onAboutUsClick();
                    break;
                case R.id.settings_item_check_for_update:
                    mCallback.onCheckForUpdateClick();
                    break;
                case R.id.settings_item_app_privacy:
                    mCallback.onAppPrivacyClick();
                    break;
                // A bound WeChat account asks for confirmation and unbinds type 1 only on confirm;
                // an unbound one starts binding type 1 straight away.
                case R.id.settings_item_third_account_wechat:
                    // Clicks are ignored until both the optional callback and a loaded status
                    // exist, so nothing happens while the row is still loading.
                    if (mThirdAccountCallback != null && mUserThirdAccounts != null) {
                        UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusWechat =
                                mUserThirdAccounts.getThirdAccountBoundStatusWechat();
                        if (statusWechat.bound) {
                            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定要解除绑定吗?")
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean ok) {
                                            if (ok) {
                                                // unbind status
                                                mThirdAccountCallback.onUnbindThirdAccountClick(1);
                                            }
                                        }
                                    });
                        } else {
                            mThirdAccountCallback
                                    .onBindThirdAccountClick(1);
                        }
                    }
                    break;
                // Same flow as WeChat, using type 2 for QQ.
                case R.id.settings_item_third_account_qq:
                    if (mThirdAccountCallback != null && mUserThirdAccounts != null) {
                        UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusQQ =
                                mUserThirdAccounts.getThirdAccountBoundStatusQQ();
                        if (statusQQ.bound) {
                            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定要解除绑定吗?")
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean ok) {
                                            if (ok) {
                                                // unbind status
                                                mThirdAccountCallback.onUnbindThirdAccountClick(2);
                                            }
                                        }
                                    });
                        } else {
                            mThirdAccountCallback
                                    .onBindThirdAccountClick(2);
                        }
                    }
                    break;
                // Builds a confirmation that shows the current number, which getStaredPhoneNumber
                // formats before display, and warns that the old number will stop working;
                // tourists get no dialog.
                case R.id.settings_item_update_phone:
                    String phone = "-";
                    final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
                    // Returns from the whole method, not just the switch, for a missing or tourist
                    // profile.
                    if (userProfile == null || userProfile.isTourist()) {
                        return;
                    }
                    if (userProfile != null) {
                        phone = userProfile.getMobilePhone();
                    }
                    String mobile = UserDataHelper.getStaredPhoneNumber(phone);
                    String text = String.format("当前绑定的手机号码为%s，" +
                            "是否确认要更换此号码？更换后，旧手机号码将不能登录，所有数据（包括密码）" +
                            "将和新号码绑定。", mobile);
                    // The phone change is requested from the presenter only when the user confirms
                    // the dialog.
                    StyleHelper.showConfirmDialog(getActivity(), "温馨提示", text)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean ok) {
                                    if (ok) {
                                        mCallback.onUpdateUserPhoneClick();
                                    }
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Optional extra callback the presenter's view callback may implement to handle third-account
     * actions; each method takes 1 for WeChat or 2 for QQ.
     */
    public interface ThirdAccountCallback extends ViewDelegateCallback {
        /**
         * Called only after the user confirms unbinding an account shown as bound.
         */
        void onUnbindThirdAccountClick(int type);

        /**
         * Called straight away for an account shown as unbound.
         */
        void onBindThirdAccountClick(int type);

        /**
         * Called from a retry tap on the matching state parent after a failed load.
         */
        void onThirdAccountClickReload(int type);
    }
}
