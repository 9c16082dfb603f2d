/*
 * Drives the second step of handing the admin role to another employee. It reads the chosen
 * EmployeeModel from its arguments and shows it beside the current user's profile. The user
 * requests a verification code, then submits that code with the target employee's id. Both
 * requests run through use-case wrappers built from ApplicationModule's executors and user repo,
 * and their callbacks touch the UI only while a context or view delegate still exists. After a
 * successful switch, the stored user is cleared and mSwitchSucceed sends back and home-up to the
 * authenticator screen.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.AdminSwitchUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.UserVerificationCodeHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorChecker;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;

public class AdminSwitchFragmentStep2 extends BaseFragmentPresenter<AdminSwitchDelegateStep2, AdminSwitchDelegateStep2.ViewCallback> {
    /**
     * Bundle key shared by writeArgs and onReadArgs; both must use it for the target employee to
     * arrive.
     */
    private static final String KEY_EMP = "key_emp";

    /**
     * The employee who is to become the new admin; checkAndPost reads its id, so the arguments
     * must carry it.
     */
    private EmployeeModel mEmployeeModel;
    /**
     * Set only in the admin-switch success callback; from then on, back and home-up go to the
     * authenticator screen instead of their default behaviour.
     */
    private boolean mSwitchSucceed;
    /**
     * Call this on the argument bundle before the fragment is shown; the employee is stored as a
     * Serializable under KEY_EMP.
     */
    public static void writeArgs(final Bundle bundle, final EmployeeModel employeeModel) {
        bundle.putSerializable(KEY_EMP, employeeModel);
    }

    @Override
    protected void onReadArgs(final Bundle bundle) {
        super.onReadArgs(bundle);
        mEmployeeModel = (EmployeeModel) bundle.getSerializable(KEY_EMP);
    }

    @Override
    protected boolean requireUserAsAdmin() {
        // Returning true asks the base presenter to require that the current user is an admin on
        // this screen.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("更换超级管理员");
        // The always-visible submit action runs checkAndPost, and returning true marks the click
        // as consumed.
        menu.add("确认提交").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                checkAndPost();
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filled in once the activity is created, so the screen shows the current profile and the
        // target employee from the start.
        populateData();
    }

    @Override
    public boolean interceptBackPressed() {
        final boolean result;
        // After a successful switch the user has been cleared, so back goes to the authenticator
        // screen and the press is consumed.
        if (mSwitchSucceed) {
            navigateAuthenticatorScreen();
            result = true;
        } else {
            result = super.interceptBackPressed();
        }
        return result;
    }

    private void navigateAuthenticatorScreen() {
        Navigator.getInstance().navigateAuthenticatorScreenDefault(getContext(), true);
    }

    @Override
    public boolean onHomeUpClick() {
        final boolean intercepted;
        // Mirrors interceptBackPressed, so home-up also cannot lead back into screens of the
        // cleared user.
        if (mSwitchSucceed) {
            navigateAuthenticatorScreen();
            intercepted = true;
        } else {
            intercepted = super.onHomeUpClick();
        }
        return intercepted;
    }

    @Override
    public void onDestroyView() {
        // Unbinding and nulling the verification-code wrapper makes sendVerification build a fresh
        // one if the view is created again.
        if (mUserVerificationCodeHandlerWrapper != null) {
            mUserVerificationCodeHandlerWrapper.unbind();
            mUserVerificationCodeHandlerWrapper = null;
        }
        super.onDestroyView();
    }

    /**
     * Routes view events back to this presenter: the send button triggers sendVerification and the
     * login button opens the authenticator screen.
     */
    class ViewCallbackImpl implements AdminSwitchDelegateStep2.ViewCallback {

        @Override
        public void onRetry() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onVerificationSenderClick() {
            sendVerification();
        }


        @Override
        public void onLoginClick() {
            navigateAuthenticatorScreen();
        }
    }

    @Override
    public AdminSwitchDelegateStep2.ViewCallback getViewCallback() {
        return null;
    }

    @Override
    protected Class<? extends AdminSwitchDelegateStep2> getViewDelegateClass() {
        return AdminSwitchDelegateStep2.class;
    }

    @Override
    protected AdminSwitchDelegateStep2.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }


    private void populateData() {
        // The form pairs the current profile, from getProfileSafely, with the employee read from
        // the arguments, so the delegate can show both sides of the switch.
        final AdminSwitchDelegateStep2.DataForm form = new AdminSwitchDelegateStep2.DataForm();
        form.me = UserManager.getInstance().getProfileSafely();
        form.targetEmployee = mEmployeeModel;
        getViewDelegate().populateData(form);
    }

    /**
     * Created lazily on the first send and reused after that; onDestroyView resets it.
     */
    private UserVerificationCodeHandlerWrapper mUserVerificationCodeHandlerWrapper;
    private void sendVerification() {
        // Either callback hides this progress, but only while getContext() is non-null.
        StyleHelper.showProgress(getContext(), false);
        if (mUserVerificationCodeHandlerWrapper == null) {
            mUserVerificationCodeHandlerWrapper = new UserVerificationCodeHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (UserRepo)ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        }
        // Cancels any send still in flight, so repeated taps leave only the latest request to
        // report back.
        mUserVerificationCodeHandlerWrapper.cancelPrevious();
        UserVerificationCodeHandlerWrapper.RequestValues requestValues =
                new UserVerificationCodeHandlerWrapper.RequestValues(AppHelper.getAndroidId(getContext()));
        mUserVerificationCodeHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<UserVerificationCodeHandlerWrapper.RequestValues, BaseUserAuthenticatorHandlerWrapper.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(UserVerificationCodeHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, BaseUserAuthenticatorHandlerWrapper.ResponseValue data) {
                        // Skips all UI work if the fragment has lost its context by the time the
                        // response arrives.
                        if (getContext() != null) {
                            StyleHelper.hideProgress(getContext());
                            onSendMessageRequestFinished(null);
                        }
                    }

                    @Override
                    public void onLoadFailed(UserVerificationCodeHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getContext() != null) {
                            StyleHelper.hideProgress(getContext());
                            onSendMessageRequestFinished(e);
                        }
                    }
                });
    }
    /**
     * A null exception means success: the toast reports that the code was sent and the delegate is
     * told so. Otherwise the toast appends the error's display message.
     */
    private void onSendMessageRequestFinished(ApiException exception) {
        if (getViewDelegate() != null) {
            if (exception == null) {
                StyleHelper.showToast(getActivity(), "验证码发送成功");
                getViewDelegate().setVerificationSenderSucceed();
            } else {
                StyleHelper.showToast(getActivity(), "验证码发送失败:" + exception.getDisplayMessage());
            }
        }
    }

    /**
     * Created on the first submit and reused for later checks.
     */
    private AuthenticatorChecker mAuthenticatorChecker;
    private void checkAndPost() {

        // The delegate supplies the entered verification code; only that field is validated and
        // sent.
        final AdminSwitchDelegateStep2.RequestForm form = getViewDelegate().getRequestForm();

        // check form.
        if (mAuthenticatorChecker == null) {
            mAuthenticatorChecker = new AuthenticatorChecker();
        }
        final AuthenticatorChecker.ValidationMessage validationMessage = mAuthenticatorChecker.checkUserVerificationForm(getContext(), form.verification);
        // A null validation message counts as a pass, as does one whose status is true. Any other
        // result shows its message and sends nothing.
        if (validationMessage == null || validationMessage.getStatus()) {
            // Unlike the verification wrapper, this one is built anew on each submit and is held
            // by no field.
            AdminSwitchUseCaseHandlerWrapper handlerWrapper = new AdminSwitchUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                    (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
            // The request carries the target employee's id together with the entered code.
            final String targetEmployeeId = mEmployeeModel.getId();
            final AdminSwitchUseCaseHandlerWrapper.RequestValues requestValues = new AdminSwitchUseCaseHandlerWrapper.
                    RequestValues(targetEmployeeId, form.verification);
            StyleHelper.showProgress(getContext(), false);
            handlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    new UseCaseHandlerWrapper.DataLoadCallback<AdminSwitchUseCaseHandlerWrapper.RequestValues, AdminSwitchUseCaseHandlerWrapper.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(AdminSwitchUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AdminSwitchUseCaseHandlerWrapper.ResponseValue data) {
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "更换超级管理员成功");
                                // The flag is set before the user is cleared, so back and home-up
                                // already redirect by the time the session is gone.
                                mSwitchSucceed = true;
                                getViewDelegate().setAdminSwitchSucceed();

                                // Clears the stored user and stops its services through the
                                // application context, which leaves the authenticator screen as
                                // the only way forward.
                                AppManager.getInstance().clearUserAndStopServices(getContext().getApplicationContext());
                            }
                        }

                        @Override
                        public void onLoadFailed(AdminSwitchUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "更换超级管理员失败：" + e.getDisplayMessage());
                            }
                        }
                    });
        } else {
            StyleHelper.showToast(getContext(), validationMessage.getMessage());
        }
    }
}
