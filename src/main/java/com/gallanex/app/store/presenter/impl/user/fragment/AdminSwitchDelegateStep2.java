/*
 * Runs the second step of the admin handover: the current user requests a verification code sent
 * to their own phone, enters it and confirms. populateData must run first; it stores the DataForm
 * and shows the user's masked number. The presenter calls setVerificationSenderSucceed after a
 * code is sent, which locks the send button behind a 60-second countdown. getRequestForm collects
 * the typed code, and setAdminSwitchSucceed swaps to the result panel using the target employee.
 * destroyView cancels any countdown.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

public class AdminSwitchDelegateStep2 extends CommonViewDelegate<ViewPresenter<AdminSwitchDelegateStep2.ViewCallback>,Void> {
    private ViewCallback mViewCallback;
    /**
     * Set by cancelTimer and cleared only in onFinish. While it is true, startTimer does nothing.
     */
    private boolean mTimerCancelled = false;
    /**
     * True from startTimer until onFinish, so cancelTimer restores the button only if a countdown
     * was started.
     */
    private boolean mTimerStarted = false;
    private MyCountDownTimer mMyCountDownTimer;
    private DataForm mDataForm;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_admin_switch2;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewHolder.setVisible(R.id.layout_switch_and_auth_form,true);
        mViewHolder.setVisible(R.id.layout_switch_and_auth_result,false);
        bindClickEvent(R.id.tv_auth_verification_sender,R.id.btn_login_and_auth);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    public void destroyView(Bundle outState) {
        cancelTimer();
        super.destroyView(outState);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_auth_verification_sender: {
                // There is no null check here, so presentView must have run with a non-null
                // callback before clicks arrive.
                mViewCallback.onVerificationSenderClick();
                break;
            }
            case R.id.btn_login_and_auth: {
                mViewCallback.onLoginClick();
                break;
            }
        }
    }

    public void setAdminSwitchSucceed() {
        mViewHolder.setVisible(R.id.layout_switch_and_auth_form,false);
        mViewHolder.setVisible(R.id.layout_switch_and_auth_result,true);

        // Requires populateData to have been called, since mDataForm and its targetEmployee are
        // dereferenced without checks.
        EmployeeModel targetEmployee = mDataForm.targetEmployee;
        String mobile = targetEmployee.getMobilePhone();
        String content = String.format("您已成功将账户%s设置为超级管理员，现在您的身份已降级为管理员，请重新登录。",
                TextUtils.isEmpty(mobile) ? "-" : UserDataHelper.getStaredPhoneNumber(mobile));
        setText(R.id.tv_admin_switch_success_hint,content);
    }

    public void setVerificationSenderSucceed() {
        startTimer();
    }

    public RequestForm getRequestForm() {
        RequestForm requestForm = new RequestForm();
        // The code is taken as typed, so it may be empty; no validation happens here.
        requestForm.verification = getTextValue(R.id.et_auth_verification);
        return requestForm;
    }

    public void populateData(DataForm dataForm) {
        mDataForm = dataForm;
        // The me field is not declared in DataForm itself, so it comes from
        // AbsViewDelegate.BaseDataForm.
        UserProfile userProfile = dataForm.me;
        String mobile = userProfile.getMobilePhone();
        String hint = String.format("请点击获取验证码并且输入您的手机（%s）接收到的验证码",
                TextUtils.isEmpty(mobile) ? "-" : UserDataHelper.getStaredPhoneNumber(mobile));
        setText(R.id.tv_auth_verification_hint,hint);
    }

    private void startTimer() {
        if (!mTimerCancelled) {
            mTimerStarted = true;
            TextView tvAuthVerificationSender = getView(R.id.tv_auth_verification_sender);
            // The send button stays disabled until onFinish or cancelTimer re-enables it.
            tvAuthVerificationSender.setEnabled(false);
            mMyCountDownTimer = new MyCountDownTimer();
            mMyCountDownTimer.start();
        }
    }

    private void cancelTimer() {
        // The flag is set even if no countdown ever ran, so a later startTimer on this instance is
        // ignored.
        mTimerCancelled = true;
        if (mTimerStarted) {
            TextView tvAuthVerificationSender = getView(R.id.tv_auth_verification_sender);
            tvAuthVerificationSender.setEnabled(true);
            tvAuthVerificationSender.setText("获取验证码");
            if (mMyCountDownTimer != null) {
                mMyCountDownTimer.cancel();
                mMyCountDownTimer = null;
            }
        }
    }

    final class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer() {
            // A 60,000 ms total with a 1,000 ms interval gives one tick roughly every second.
            super(60 * 1000,1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView tvAuthVerificationSender = getView(R.id.tv_auth_verification_sender);
            // Integer division truncates, so 59,800 ms left shows 59 seconds.
            tvAuthVerificationSender.setText("剩余"+String.valueOf(millisUntilFinished / 1000)+"秒");
        }

        @Override
        public void onFinish() {
            TextView tvAuthVerificationSender = getView(R.id.tv_auth_verification_sender);
            tvAuthVerificationSender.setEnabled(true);
            tvAuthVerificationSender.setText("获取验证码");
            // Clearing both flags here lets a later send success start a fresh countdown.
            mTimerCancelled = false;
            mTimerStarted = false;
        }
    }

    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onVerificationSenderClick();
        void onLoginClick();
    }

    /**
     * Carries the employee chosen in step one; its phone number is used in the success text.
     */
    static class DataForm extends AbsViewDelegate.BaseDataForm {
        EmployeeModel targetEmployee;
    }

    class RequestForm {
        String verification;
    }
}
