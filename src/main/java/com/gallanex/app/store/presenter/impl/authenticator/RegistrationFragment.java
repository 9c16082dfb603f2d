/*
 * Drives the registration screen on the shared auth layout. BaseAuthFragment calls back into it
 * for the use case handler, the request values and validation. It reads the phone, password,
 * verification and recommendation fields, checks them, and reports the outcome to the host
 * activity. A separate handler sends SMS verification codes. After a successful send, a 60-second
 * countdown disables the sender, and two flags track whether the timer is running or blocked.
 * Subclasses override the handler, request values, checks, verification-code type and result
 * callbacks to reuse this flow for other forms.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.wxapi.StaticsHelper;

public class RegistrationFragment extends BaseAuthFragment<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues,
        RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> {

    /**
     * Once cancelTimer sets this, startTimer does nothing until onFinish or a new view clears it.
     */
    private boolean mTimerCancelled = false;
    /**
     * Set when a countdown begins and cleared in onFinish. cancelTimer restores the sender view
     * only while this is true.
     */
    private boolean mTimerStarted = false;
    private MyCountDownTimer mMyCountDownTimer;
    private EditText mEtPassword;
    private TextView mBtnSubmit;

    /**
     * Created on first use by whichever runs first, checkRequestValues or onSendVerificationClick.
     * It is protected so subclasses can share the same instance.
     */
    protected AuthenticatorChecker mChecker;
    /**
     * Built on the first send and reused for later sends. onDestroyView unbinds it and sets it to
     * null.
     */
    private RegistrationVerificationCodeHandlerWrapper mVerificationCodeHandler;

    void displayCaptcha(final ImageView imageView) {
        // The current time in the query makes each request URL different, so each call asks the
        // server for a new image.
        String url = com.gallanex.app.store.data.config.RestConstants.httpHostMain + "/api/user/register/captcha?time=" + System.currentTimeMillis();
        final BaseUserTrackedBusinessDelegate.StateParent stateParent = (BaseUserTrackedBusinessDelegate.StateParent) mViewHolder.getView(R.id.layout_auth_captcha_parent);
        stateParent.showLoading();
        View child = stateParent.getContentView();
        child.setVisibility(View.VISIBLE);
        // A retry calls this method again, which shows loading and requests a fresh URL.
        stateParent.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                displayCaptcha(imageView);
            }
        });
        ImageLoader imageLoader = ImageLoaderFactory.getImageLoader();
        imageLoader.displayImage(getActivity(), url, imageView, false, false, new ImageLoader.OnUrlImageLoadListener() {
            @Override
            public void onLoadSucceed(String s) {
                // isAttachedToWindow exists only from API 19. The window-token check below covers
                // every version, so a late result on a detached view changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!imageView.isAttachedToWindow()) {
                        return;
                    }
                }
                if (imageView.getWindowToken() == null) {
                    return;
                }
                stateParent.showContent();
            }

            @Override
            public void onLoadFailed(String s) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!imageView.isAttachedToWindow()) {
                        return;
                    }
                }
                if (imageView.getWindowToken() == null) {
                    return;
                }
                stateParent.showRetry();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The previous onDestroyView's cancelTimer left this true. Without the reset, startTimer
        // would never run again on the recreated view.
        mTimerCancelled = false;
        setCenterTitle("用户注册");
        mEtPassword = (EditText) getView(R.id.et_auth_password);
        mEtPassword.setHint("请输入密码，至少8位");
        mBtnSubmit = (TextView)getView(R.id.btn_authenticator_submit);
        mBtnSubmit.setText(R.string.auth_text_registration);
        CheckBox cbPasswordVisibility = (CheckBox) getView(R.id.cb_auth_password_visibility);
        CheckBox cbUserProtocol = (CheckBox)getView(R.id.cb_authenticator_user_protocol);
        cbPasswordVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isPwdInvisible) {
                if (!isPwdInvisible) {
                    //密码不可见。
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.requestFocus();
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.requestFocus();
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                }
            }
        });
        cbUserProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isAgreeProtocol) {
                if (isAgreeProtocol) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
        // Checks the agreement by default after the listener is attached, so the listener ties the
        // submit state to it.
        cbUserProtocol.setChecked(true);

        getView(R.id.layout_auth_verification).setVisibility(View.VISIBLE);
        getView(R.id.layout_auth_recommendation_code).setVisibility(View.VISIBLE);
        getView(R.id.layout_authenticator_extra).setVisibility(View.VISIBLE);
        getView(R.id.layout_authenticator_user_protocol).setVisibility(View.VISIBLE);
        getView(R.id.layout_authenticator_extra_action).setVisibility(View.GONE);

        // Both clicks reach onViewClick, which sends them on by view id.
        bindClickEvent(R.id.tv_auth_verification_sender);
        bindClickEvent(R.id.tv_authenticator_user_protocol_viewer);
    }


    @Override
    public void onDestroyView() {
        // Drops the handler so a later send builds a new one. cancelTimer then sets
        // mTimerCancelled, so a send result that arrives late cannot start a countdown on this
        // view.
        if (mVerificationCodeHandler != null) {
            mVerificationCodeHandler.unbind(true);
            mVerificationCodeHandler = null;
        }
        cancelTimer();
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_auth_login;
    }

    @Override
    protected int getActionDoneViewId() {
        return R.id.btn_authenticator_submit;
    }

    @NonNull
    protected RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues extractAllFields() {
        // Reads every field as plain text, so an empty field yields an empty string, never null.
        EditText etPhone = (EditText) getView(R.id.et_auth_phone_num);
        EditText etPassword = (EditText) getView(R.id.et_auth_password);
        EditText etVerificationCode = (EditText) getView(R.id.et_auth_verification);
        EditText etRecommendationCode = (EditText) getView(R.id.et_auth_recommendation_code);
        EditText etCaptcha = (EditText) getView(R.id.et_auth_captcha);
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String verificationCode = etVerificationCode.getText().toString();
        String recommendationCode = etRecommendationCode.getText().toString();
        etCaptcha.getText().toString();
        RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues ret = new RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues(phone, password, verificationCode);
        // The constructor takes only three values, so the recommendation code is set separately.
        ret.setRecommendationCode(recommendationCode);
        return ret;
    }

    @Override
    protected RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues getRequestValues() {
        return extractAllFields();
    }

    @Override
    protected BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues,
                RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> getUseCaseHandler() {

        return new RegistrationUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
    }

    @Override
    protected AuthenticatorChecker.ValidationMessage checkRequestValues(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues values) {
        if (mChecker == null) {
            mChecker = new AuthenticatorChecker();
        }
        // The recommendation code is not validated.
        return mChecker.checkRegistrationForm(getContext(), values.getUsername(), values.getPassword(), values.getVerificationCode());
    }


    @Override
    protected void onActionDoneClick() {
        super.onActionDoneClick();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Any other clicked id is left to the parent's handling.
        switch (v.getId()) {
            case R.id.tv_auth_verification_sender:
                onSendVerificationClick();
                break;
            case R.id.tv_authenticator_user_protocol_viewer:
                Navigator.getInstance().navigateUserTermsScreen(getContext());
                break;
        }
    }

    private void startTimer() {
        // Does nothing after cancelTimer until onFinish or a new view resets the flag. Otherwise
        // it disables the sender and starts a fresh 60-second timer.
        if (!mTimerCancelled) {
            mTimerStarted = true;
            TextView btnCaptcha = (TextView) getView(R.id.tv_auth_verification_sender);
            btnCaptcha.setEnabled(false);
            mMyCountDownTimer = new MyCountDownTimer();
            mMyCountDownTimer.start();
        }
    }


    private void cancelTimer() {
        // Set on every call, even when no countdown ran, so any later startTimer is blocked.
        mTimerCancelled = true;
        if (mTimerStarted) {
            TextView btnCaptcha = (TextView) getView(R.id.tv_auth_verification_sender);
            btnCaptcha.setEnabled(true);
            btnCaptcha.setText("获取验证码");
            if (mMyCountDownTimer != null) {
                mMyCountDownTimer.cancel();
                mMyCountDownTimer = null;
            }
        }
    }

    protected void onSendVerificationClick() {
        EditText etPhone = (EditText) getView(R.id.et_auth_phone_num);
        String phone = etPhone.getText().toString();
        if (mChecker == null) {
            mChecker = new AuthenticatorChecker();
        }
        // Only the phone is checked here, using the login-form rule. A null result is treated as
        // valid.
        AuthenticatorChecker.ValidationMessage valid = mChecker.checkLoginForm(getContext(), phone);
        if (valid == null || valid.getStatus()) {

            StyleHelper.showProgress(getContext(),false);
            if (mVerificationCodeHandler == null) {
                mVerificationCodeHandler = new RegistrationVerificationCodeHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
            }
            // The request comes from createSendVerifyCodeForm, so a subclass chooses the code
            // type.
            mVerificationCodeHandler.execute(createSendVerifyCodeForm(phone), UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    new UseCaseHandlerWrapper.DataLoadCallback<RegistrationVerificationCodeHandlerWrapper.RequestValues,
                            RegistrationVerificationCodeHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(RegistrationVerificationCodeHandlerWrapper.RequestValues requestValues,
                                          UseCaseHandlerWrapper.LoadActonMark loadMore, Object oldData, RegistrationVerificationCodeHandlerWrapper.ResponseValue user) {
                    // Results can arrive after the fragment is detached. Then getContext() is null
                    // and the whole callback is skipped, progress dialog included.
                    if (getContext() != null) {
                        StyleHelper.hideProgress(getContext());
                        onSendMessageRequestFinished(null);
                        // The countdown starts only after a successful send. A failure just shows
                        // a toast and leaves the sender enabled.
                        startTimer();
                    }
                }

                @Override
                public void onLoadFailed(RegistrationVerificationCodeHandlerWrapper.RequestValues requestValues,
                                         UseCaseHandlerWrapper.LoadActonMark loadMore, Object oldData, ApiException error) {
                    if (getContext() != null) {
                        StyleHelper.hideProgress(getContext());
                        onSendMessageRequestFinished(error);
                    }
                }
            });
        } else {
            StyleHelper.showToast(getContext(), valid.getMessage());
        }
    }

    protected RegistrationVerificationCodeHandlerWrapper.RequestValues createSendVerifyCodeForm(String phone) {
        return new RegistrationVerificationCodeHandlerWrapper.RequestValues(phone,
                RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType.REGISTRATION);
    }

    private void onSendMessageRequestFinished(ApiException e) {
        if (e == null) {
            StyleHelper.showToast(getActivity(),"验证码发送成功");
        } else {
            StyleHelper.showToast(getActivity(),"验证码发送失败:" + e.getDisplayMessage());
        }
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {
        // Runs the parent's success handling, shows a toast, tells the host activity, then logs
        // the "event_register" event on the application context.
        super.onAuthenticateRequestSuccess(data);
        StyleHelper.showToast(getContext(),"注册成功");
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface)getActivity()).onAuthenticateFinished(true);
        }
        StaticsHelper.getStaticsInterface().onEvent(getContext().getApplicationContext(), "event_register");

    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {
        super.onAuthenticateRequestFailed(e);
        // The failure toast is inside this check, so a host that does not implement
        // AuthenticatorInterface shows no registration-failure toast.
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface)getActivity()).onRegisterFinished(false);
            StyleHelper.showToast(getContext(),"注册失败: " + e.getDisplayMessage());
        }
    }

    /**
     * Counts down 60 seconds on the verification code sender, one tick per second.
     */
    final class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer() {
            // Gives a 60000 ms total with a tick every 1000 ms.
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView tvVerifySender = (TextView) getView(R.id.tv_auth_verification_sender);
            // Integer division drops the fraction, so 45800 ms remaining shows as 45.
            tvVerifySender.setText("剩余" + String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            TextView tvVerifySender = (TextView) getView(R.id.tv_auth_verification_sender);
            // Re-enables the sender and clears both flags so the next successful send can start a
            // new countdown.
            tvVerifySender.setEnabled(true);
            tvVerifySender.setText("发送验证码");

            mTimerCancelled = false;
            mTimerStarted = false;
        }
    }
}
