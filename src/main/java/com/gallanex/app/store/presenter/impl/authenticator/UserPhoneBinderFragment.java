/*
 * Binds a phone number to a third-party account. It reuses the PasswordFindFragment form with an
 * editable phone field and no password section, and it sends verification codes of the BIND_PHONE
 * type. Each submit builds a phone-binder request that carries the third-party user and the
 * mUnbindPreviousAndForBind flag. A success response is read from its third-user status: a
 * connected, registered phone finishes authentication. A connected but unregistered phone moves to
 * the set-password page with the returned key. A bind that was not connected shows a message
 * chosen by failure reason, or a dialog. Confirmation dialogs set mUnbindPreviousAndForBind and
 * call onActionDoneClick, so the flag must be set before resubmitting.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.ThirdUserStatusHolder;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PhoneBinderUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class UserPhoneBinderFragment extends PasswordFindFragment {

    public static final String KEY_ARG_USER = "third_user";
    private ThirdUser mThirdUser;

    /**
     * The key must match the one read in onReadArgs. ThirdUser has to be Serializable for
     * putSerializable to accept it.
     */
    public static void writeArgs(Bundle bundle, ThirdUser thirdUser) {
        bundle.putSerializable(KEY_ARG_USER, thirdUser);
    }
    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        mThirdUser = (ThirdUser) arguments.getSerializable(KEY_ARG_USER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setCenterTitle("绑定手机号");
        TextView phone = ((TextView) getView(R.id.et_auth_phone_num));
        // Clears the phone text and makes the field editable so the user types the number to bind.
        phone.setEnabled(true);
        phone.setFocusable(true);
        phone.setText(null);
        getView(R.id.layout_auth_password).setVisibility(View.GONE);
        ((TextView) getView(R.id.btn_authenticator_submit)).setText("确认绑定");
    }

    @Override
    protected AuthenticatorChecker.ValidationMessage checkRequestValues(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues requestValues) {
        if (mChecker == null) {
            mChecker = new AuthenticatorChecker();
        }
        // The form's username carries the phone number, and it is checked together with the
        // verification code.
        return mChecker.checkBindUserForm(getActivity(), requestValues.getUsername(), requestValues.getVerificationCode());
    }

    @Override
    protected RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues getRequestValues() {
        RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues values = super.getRequestValues();
        // Only the username and verification code are kept from the base values, so any password
        // field is ignored.
        PhoneBinderUseCaseHandlerWrapper.RequestValues binderValues = new PhoneBinderUseCaseHandlerWrapper.RequestValues(values.getUsername(), values.getVerificationCode(), null);
        binderValues.setThirdPartUser(mThirdUser);
        // The flag is read at build time, so a dialog must set it before onActionDoneClick
        // rebuilds the request.
        binderValues.setUnbindPreviousAndForBind(mUnbindPreviousAndForBind);
        return binderValues;
    }

    @Override
    protected BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues, RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> getUseCaseHandler() {
        // A raw-typed handler is returned into the generic type through an unchecked conversion.
        BaseUserAuthenticatorHandlerWrapper handler = new PhoneBinderUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        return handler;
    }

    @Override
    protected RegistrationVerificationCodeHandlerWrapper.RequestValues createSendVerifyCodeForm(String phone) {
        // BIND_PHONE marks the code request as being for binding rather than registration.
        RegistrationVerificationCodeHandlerWrapper.RequestValues values = new RegistrationVerificationCodeHandlerWrapper.RequestValues(
                phone, RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType.BIND_PHONE);
        return values;
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues requestValues, RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {
        super.onAuthenticateRequestSuccess(requestValues, data);
        // The cast relies on getUseCaseHandler creating a PhoneBinderUseCaseHandlerWrapper.
        PhoneBinderUseCaseHandlerWrapper.ResponseValue responseValue = (PhoneBinderUseCaseHandlerWrapper.ResponseValue) data;
        ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus status = responseValue.getThirdUserStatus();

        if (status.phoneConnected) {
            ThirdUserStatusHolder.ConnectedThirdPhoneStatus connectedPhoneStatus = status.connectedPhoneStatus;
            // A registered phone means binding is complete. Otherwise a password must be set
            // before the account exists.
            if (connectedPhoneStatus.phoneRegistered) {
                // Phone connect success
                onBindPhoneSucceed();
            } else {
                if (getActivity() instanceof AuthenticateNavigationInterface) {
                    // The key is forwarded with the phone, the third-party user and the profile to
                    // the set-password page.
                    String key = connectedPhoneStatus.keyForRegistering;
                    ((AuthenticateNavigationInterface) getActivity()).onNavigateSetPhonePasswordPage(requestValues.getUsername(), key, mThirdUser, data.getUserProfile());
                }
            }
        } else {
            // Only a first attempt offers unbind-and-rebind for BIND_EXTRA. When the flag is
            // already true, that reason falls to the generic toast, so the offer cannot loop.
            if (!mUnbindPreviousAndForBind){
                if (status.failureReason == ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus.BIND_FAILURE_TOKEN_EXPIRED){
                    showTokenExpiredPop();
                } else if (status.failureReason == ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus.BIND_FAILURE_PHONE_LIMITED) {
                    StyleHelper.showToast(getActivity(), "绑定失败(此手机号受限制，无法绑定)");
                } else {
                    if (status.failureReason == ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus.BIND_FAILURE_BIND_EXTRA) {
                        // Phone already bound to another third-party account
                        showUnbindPreviousAndRebindPop();
                    } else {
                        StyleHelper.showToast(getActivity(), "绑定失败");
                    }

                }
            } else {
                if (status.failureReason == ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus.BIND_FAILURE_TOKEN_EXPIRED){
                    showTokenExpiredPop();
                } else if (status.failureReason == ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus.BIND_FAILURE_PHONE_LIMITED) {
                    StyleHelper.showToast(getActivity(), "绑定失败(此手机号受限制，无法绑定)");
                } else {
                    StyleHelper.showToast(getActivity(), "绑定失败");
                }
            }

        }
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {

    }

    /**
     * Set true by a confirmed unbind or retry dialog and set false when the retry dialog is
     * declined; a successful bind leaves it as it is.
     */
    boolean mUnbindPreviousAndForBind;

    @Override
    protected void onAuthenticateRequestFailed(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues requestValues, ApiException e) {
        super.onAuthenticateRequestFailed(requestValues, e);
        PhoneBinderUseCaseHandlerWrapper.RequestValues binderRequestValues = (PhoneBinderUseCaseHandlerWrapper.RequestValues) requestValues;
        // Only requests that asked to unbind the previous account can offer a retry. Plain bind
        // failures just show the error message.
        if (((PhoneBinderUseCaseHandlerWrapper.RequestValues) requestValues).isUnbindPreviousAndForBind()) {
            boolean shouldRetry = shouldRetryToBind(e);
            if (shouldRetry) {
                StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "绑定失败", false)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean o) {
                                // Confirming keeps the unbind flag and resubmits. Declining clears
                                // it, so a later manual submit is a plain bind.
                                if (o) {
                                    mUnbindPreviousAndForBind = true;
                                    onActionDoneClick();
                                } else {
                                    mUnbindPreviousAndForBind = false;

                                }
                            }
                        });
            } else {
                StyleHelper.showToast(getActivity(), "请求失败:" + e.getDisplayMessage());
            }
        } else {
            StyleHelper.showToast(getActivity(), "请求失败:" + e.getDisplayMessage());
        }
    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {

    }

    private boolean shouldRetryToBind(ApiException ex) {
        // Error code 2001 is the only code treated as retryable.
        return 2001 == ex.getErrorCode();
    }
    private boolean shouldRetryToBind(ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus status) {
        return false;
    }

    /**
     * The dialog text asks the user to exit and bind again. Confirming asks the host activity to
     * go back.
     */
    private void showTokenExpiredPop(){
        String text = "绑定信息失效，请退出重新绑定";
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", text, false)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        if (o) {
                            AuthenticateNavigationInterface navigationInterface =
                                    (AuthenticateNavigationInterface)getActivity();
                            navigationInterface.onBackClick();
                        }
                    }
                });
    }

    /**
     * Shown when the phone is bound to another third-party account. Confirming sets the flag
     * first, so the resubmitted request asks to unbind the old account.
     */
    private void showUnbindPreviousAndRebindPop() {
        String text = "该手机号码已绑定另外一个社交账号，是否要解绑旧社交账号，然后绑定当前社交账号？";
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", text)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        if (o) {
                            mUnbindPreviousAndForBind = true;
                            onActionDoneClick();
                        }
                    }
                });
    }

    /**
     * The instanceof check skips the callback when the host activity does not implement
     * AuthenticatorInterface.
     */
    private void onBindPhoneSucceed() {
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface) getActivity()).onAuthenticateFinished(true);
        }
    }

}
