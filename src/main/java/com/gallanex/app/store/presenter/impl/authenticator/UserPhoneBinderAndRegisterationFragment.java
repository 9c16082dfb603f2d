/*
 * Sets a password for a phone number while binding it to a third-party account, reusing the
 * PasswordFindFragment form. writeArgs stores the phone, a registration key, the third-party user
 * and a profile, and onReadArgs reads them back when the fragment starts. The form shows only the
 * password and recommendation-code sections. Validation and the request both use the stored phone
 * instead of form input. The request goes to the phone-binder-and-registration use case, and on
 * success the host activity is told authentication finished.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PhoneBinderAndRegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StyleHelper;

public class UserPhoneBinderAndRegisterationFragment extends PasswordFindFragment {

    public static final String KEY_ARG_PHONE = "_phone";
    public static final String KEY_ARG_KEY = "_key";
    public static final String KEY_ARG_THIRD_USER = "third_user";
    public static final String KEY_ARG_USER = "_user";

    private String mKeyForPassword;
    private String mCurrentPhone;
    private ThirdUser mThirdUser;
    private UserProfile mUserProfile;

    /**
     * Takes the same four values the binder fragment passes to onNavigateSetPhonePasswordPage. The
     * keys must match those read in onReadArgs. putSerializable only compiles because ThirdUser
     * and UserProfile are Serializable.
     */
    public static void writeArgs(Bundle bundle, String phone, String key, ThirdUser thirdUser, UserProfile userProfile) {
        bundle.putString(KEY_ARG_PHONE, phone);
        bundle.putString(KEY_ARG_KEY, key);
        bundle.putSerializable(KEY_ARG_THIRD_USER, thirdUser);
        bundle.putSerializable(KEY_ARG_USER, userProfile);
    }

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // The phone comes from the arguments because the phone input is hidden in onViewCreated,
        // so the form never holds it.
        mCurrentPhone = arguments.getString(KEY_ARG_PHONE);
        mKeyForPassword = arguments.getString(KEY_ARG_KEY);
        mThirdUser = (ThirdUser) arguments.getSerializable(KEY_ARG_THIRD_USER);
        mUserProfile = (UserProfile) arguments.getSerializable(KEY_ARG_USER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setCenterTitle("设置密码");
        // Hiding the phone and verification sections leaves a form with only the password and
        // recommendation code.
        getView(R.id.layout_auth_phone_num).setVisibility(View.GONE);
        getView(R.id.layout_auth_verification).setVisibility(View.GONE);
        getView(R.id.layout_auth_password).setVisibility(View.VISIBLE);
        getView(R.id.layout_auth_recommendation_code).setVisibility(View.VISIBLE);
        ((TextView) getView(R.id.btn_authenticator_submit)).setText("确认");
    }

    @Override
    protected AuthenticatorChecker.ValidationMessage checkRequestValues(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues requestValues) {
        // mChecker is a shared field that is created on first use and reused on later submits.
        if (mChecker == null) {
            mChecker = new AuthenticatorChecker();
        }
        // Checks the stored phone with the typed password as a login form, since the phone field
        // is not shown.
        String phone = mCurrentPhone;
        return mChecker.checkLoginForm(getActivity(), phone, requestValues.getPassword());
    }

    @Override
    protected RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues getRequestValues() {
        // The base class builds values from the form, but only the password and recommendation
        // code are kept from them.
        RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues values = super.getRequestValues();
        String phone = mCurrentPhone;
        PhoneBinderAndRegistrationUseCaseHandlerWrapper.RequestValues binderAndRegisterValues = new PhoneBinderAndRegistrationUseCaseHandlerWrapper.RequestValues(phone, values.getPassword(), values.getRecommendationCode(), null);
        // The key from the arguments ties this request to the earlier bind response that asked for
        // a password.
        binderAndRegisterValues.setUniqueKey(mKeyForPassword);
        binderAndRegisterValues.setThirdPartUser(mThirdUser);
        return binderAndRegisterValues;
    }

    @Override
    protected BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues, RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> getUseCaseHandler() {
        PhoneBinderAndRegistrationUseCaseHandlerWrapper handler = new PhoneBinderAndRegistrationUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        // The cast goes through the raw type, which Java allows with only an unchecked warning, so
        // the handler fits the generic return type whatever its own type arguments are.
        return (BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues, RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue>) (BaseUserAuthenticatorHandlerWrapper) handler;
    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {
        StyleHelper.showToast(getActivity(), "请求失败:" + e.getDisplayMessage());
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {
        StyleHelper.showToast(getActivity(), "密码设置成功");
        // The instanceof check means a host activity that lacks the interface just gets the toast
        // and no callback.
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface) getActivity()).onAuthenticateFinished(true);
        }
    }

    private void onBindPhoneSucceed() {
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface) getActivity()).onAuthenticateFinished(true);
        }
    }

}
