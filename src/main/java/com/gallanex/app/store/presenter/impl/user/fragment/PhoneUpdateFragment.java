/*
 * Turns the password-recovery form into a change-phone-number screen. onViewCreated shows the
 * verification-code row, hides the other sections and reopens the phone field for a new number.
 * The overrides supply the parent's flow with validation through checkPhoneUpdateForm, an
 * UPDATE_PHONE verification-code request, a phone-update request built from the form, and a
 * PhoneUpdateUseCaseHandlerWrapper to run it. Before anything is sent, a dialog shows the current
 * number masked and asks for confirmation. On success the updated profile is broadcast and the
 * screen closes.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PhoneUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorChecker;
import com.gallanex.app.store.presenter.impl.authenticator.PasswordFindFragment;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class PhoneUpdateFragment extends PasswordFindFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCenterTitle("更换手机号");
        ((TextView)getView(R.id.btn_authenticator_submit)).setText("确认更换");

        // The layout is shared with password recovery, so the sections a phone change does not use
        // are hidden here.
        getView(R.id.layout_auth_verification).setVisibility(View.VISIBLE);
        getView(R.id.layout_auth_recommendation_code).setVisibility(View.GONE);
        getView(R.id.layout_authenticator_extra).setVisibility(View.GONE);
        getView(R.id.layout_authenticator_user_protocol).setVisibility(View.GONE);
        getView(R.id.layout_authenticator_extra_action).setVisibility(View.GONE);

        TextView phoneInput = (TextView) getView(R.id.et_auth_phone_num);
        TextView pwdInput = (TextView) getView(R.id.et_auth_password);
        // The phone field is cleared and made editable and focused because it now takes the new
        // number; the password field asks for the existing account password.
        phoneInput.setText(null);
        phoneInput.setEnabled(true);
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        phoneInput.setHint("请输入新手机号");
        pwdInput.setHint("请输入原有账号密码");
    }

    @Override
    protected AuthenticatorChecker.ValidationMessage checkRequestValues(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues requestValues) {
        // The checker is created on the first validation; the username field carries the new phone
        // number.
        if(mChecker == null) mChecker = new AuthenticatorChecker();
        return mChecker.checkPhoneUpdateForm(getContext(), requestValues.getUsername(), requestValues.getPassword(), requestValues.getVerificationCode());
    }

    @Override
    protected RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues getRequestValues() {
        RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues form = extractAllFields();
        // Fields come from extractAllFields and are copied into a phone-update request, with the
        // fourth argument left null.
        return new PhoneUpdateUseCaseHandlerWrapper.RequestValues(form.getUsername(), form.getPassword(), form.getVerificationCode(), null);
    }

    @Override
    protected RegistrationVerificationCodeHandlerWrapper.RequestValues createSendVerifyCodeForm(String phoneNumber) {
        // Tags the code request as UPDATE_PHONE so the code is requested for a phone change.
        return new RegistrationVerificationCodeHandlerWrapper.RequestValues(phoneNumber
                ,RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType.UPDATE_PHONE);
    }

    @Override
    protected BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues, RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> getUseCaseHandler() {
        // The raw cast lets the phone-update handler be returned as the registration-typed handler
        // the parent expects; each call builds a new handler with the app's executors and user
        // repository.
        return (BaseUserAuthenticatorHandlerWrapper) new PhoneUpdateUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor()
                , ApplicationModule.providePostExecutionThread()
                , (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
    }

    @Override
    protected void onActionDoneClick() {
        super.onActionDoneClick();
    }

    @Override
    protected void onCheckValidAndSubmit(final RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues requestValues) {
        // The warning shows the bound number masked by getStaredPhoneNumber, or "-" when the
        // profile has no number; for example, an empty mobile gives a dialog that names "-".
        final UserProfile profile = UserManager.getInstance().getProfileSafely();
        String mobile = profile.getMobilePhone();
        String hint = String.format("当前绑定手机号为%s，是否确认更换新手机号？更换后，原有手机号将无法登录系统，所有数据（包括密码）将和新手机号绑定。"
                , TextUtils.isEmpty(mobile) ? "-": UserDataHelper.getStaredPhoneNumber(mobile));
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", hint)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        // Only a confirmed dialog continues to the parent's submit; cancelling
                        // sends nothing and leaves the form as it is.
                        if(ok){
                            PhoneUpdateFragment.super.onCheckValidAndSubmit(requestValues);
                        }
                    }
                });
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {
        // post 事件
        EventBusFactory.getEventBus().post(EventHolder.UserEvent.createUserUpdateEvent(data.getUserProfile()));
        finishFragment();
    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {
        super.onAuthenticateRequestFailed(e);
    }
}
