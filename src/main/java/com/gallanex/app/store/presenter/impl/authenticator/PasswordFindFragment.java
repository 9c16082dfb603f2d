/*
 * Turns the registration form it inherits into a password-reset screen, reusing the parent's
 * layout, field reading, verification-code sending and countdown. After the parent's view setup it
 * changes the title and button text, hides the recommendation-code, user-protocol and extra-action
 * rows, and either locks the phone field to the logged-in user's number or leaves it editable. It
 * swaps in a password-find use case and rewrites the parent's request values into that use case's
 * request type. It validates with the forgot-password check and asks for verification codes of the
 * FIND_PASSWORD type. It reports the result to the host activity through onFindPasswordFinished.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PasswordFindUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

public class PasswordFindFragment extends RegistrationFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The parent's setup runs first, so every title, text and visibility change below
        // overrides it. The parent also checks the hidden protocol box, which leaves the submit
        // button enabled.
        super.onViewCreated(view, savedInstanceState);
        setCenterTitle("重置密码");
        ((TextView)getView(R.id.btn_authenticator_submit)).setText("重置密码");

        getView(R.id.layout_auth_verification).setVisibility(View.VISIBLE);
        getView(R.id.layout_auth_recommendation_code).setVisibility(View.GONE);
        getView(R.id.layout_authenticator_extra).setVisibility(View.VISIBLE);
        getView(R.id.layout_authenticator_user_protocol).setVisibility(View.GONE);
        getView(R.id.layout_authenticator_extra_action).setVisibility(View.GONE);

        TextView tvPhone = (TextView) getView(R.id.et_auth_phone_num);
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        // A tourist profile or one without a mobile number gets an empty, editable field. For
        // example, a logged-in user with a stored number gets it filled in and cannot change it.
        if (profile.isTourist() || TextUtils.isEmpty(profile.getMobilePhone())) {
            tvPhone.setText(null);
            tvPhone.setEnabled(true);
            tvPhone.setFocusable(true);
            tvPhone.setFocusableInTouchMode(true);
        } else {
            // A logged-in user's phone number is fixed and not editable
            tvPhone.setText(profile.getMobilePhone());
            tvPhone.setEnabled(false);
            tvPhone.clearFocus();
            tvPhone.setFocusable(false);
            tvPhone.hasFocus();
        }
    }

    @Override
    protected BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues,
                RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> getUseCaseHandler() {
        // The password-find wrapper has different type parameters, so the raw cast lets it be
        // returned where the registration-typed handler is declared.
        return (BaseUserAuthenticatorHandlerWrapper) new PasswordFindUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
    }

    @Override
    protected RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues getRequestValues() {
        RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues src = super.getRequestValues();
        // Copies the phone, password and code the parent read into the password-find request type.
        // The recommendation code the parent set is not carried over.
        return new PasswordFindUseCaseHandlerWrapper.UseCaseImpl.RequestValues(src.getUsername(), src.getPassword(),
                src.getVerificationCode(), null);
    }

    @Override
    protected AuthenticatorChecker.ValidationMessage checkRequestValues(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues values) {
        if (mChecker == null) {
            mChecker = new AuthenticatorChecker();
        }
        // Only the phone, new password and verification code are checked. The recommendation code
        // plays no part here.
        return mChecker.checkForgotPasswordForm(getContext(), values.getUsername(), values.getPassword(), values.getVerificationCode());
    }

    @Override
    protected RegistrationVerificationCodeHandlerWrapper.RequestValues createSendVerifyCodeForm(String phone) {
        // Same send flow as registration, but the code is requested for the password-find purpose.
        return new RegistrationVerificationCodeHandlerWrapper.RequestValues(phone,
                RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType.FIND_PASSWORD);
    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {
        // Does not call the parent's handler, so registration's failure toast and its
        // onRegisterFinished callback are skipped. The host activity is told only when it
        // implements AuthenticatorInterface.
        StyleHelper.showToast(getActivity(), "密码设置失败:" + e.getDisplayMessage());
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface)getActivity()).onFindPasswordFinished(false);
        }
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {
        // Like failure, this bypasses the parent's registration handling, so no registration event
        // is logged.
        StyleHelper.showToast(getActivity(), "密码设置成功");
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface)getActivity()).onFindPasswordFinished(true);
        }
    }
}
