/*
 * Runs a screen where an admin picks another company employee to become super administrator, then
 * confirms the choice with an SMS verification code. The presenter loads the company's employee
 * list through a paged use case and removes the signed-in user from it. The menu's confirm action
 * then validates the chosen candidate and opens a code dialog owned by AuthenticatorHelper. That
 * dialog's confirm callback runs the switch request, and mSwitchSucceed, once set, changes how
 * back, up, refresh, retry, the menu and saved state behave.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.CompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.AdminSwitchUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.UserVerificationCodeHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;

import java.util.List;
import java.util.ListIterator;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Presenter for the switch screen, bound to AdminSwitchDelegate; employees come in as
 * EmployeeModel items and reach the view as a CompanyUserCollectionsModel.
 */
public class AdminSwitchFragmentStep1 extends CommonPagedListFragmentPresenter<AdminSwitchDelegate,
        AdminSwitchDelegate.ViewCallback, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        EmployeeModel,
        EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        CompanyUserCollectionsModel> {

    /**
     * Bundle keys used to carry the success state and the chosen employee across recreation; both
     * are written only after a successful switch.
     */
    private static final String KEY_FINISHED = "key_finished";
    private static final String KEY_CHECKED_EMP = "key_checked_emp";

    /**
     * Created lazily by checkAndNext and released in onNullAndUnBindUseCaseHandlerWrapper; after
     * release a fresh helper is built on the next confirm.
     */
    private AuthenticatorHelper mAuthenticatorHelper;

    /**
     * Read in onRealResume: when true the list is requested again once and the flag is cleared.
     */
    private boolean mToRefresh;
    /**
     * Set by a successful switch or restored from saved state. While true, back and up go to the
     * authenticator screen, the confirm menu item is hidden, and refresh and retry keep the
     * success view.
     */
    private boolean mSwitchSucceed;
    /**
     * Assigned here only from saved state; setup uses it together with mSwitchSucceed to redraw
     * the success view without reloading the list.
     */
    private EmployeeModel mCheckedEmp;

    /**
     * One callback instance handed to the view delegate by getViewCallback, so every view event
     * reaches the same ViewCallbackImpl.
     */
    private AdminSwitchDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();

    @Override
    protected boolean requireUserAsAdmin() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean interceptBackPressed() {
        boolean handled = false;
        if (mSwitchSucceed) {
            navigateAuthenticatorScreen();
            handled = true;
        } else {
            handled = super.interceptBackPressed();
        }
        return handled;
    }

    @Override
    public boolean onHomeUpClick() {
        boolean handled = false;
        if (mSwitchSucceed) {
            navigateAuthenticatorScreen();
            handled = true;
        } else {
            handled = super.onHomeUpClick();
        }
        return handled;
    }

    /**
     * The true argument is passed through to Navigator's default authenticator route, which
     * onLoginClick also uses.
     */
    private void navigateAuthenticatorScreen() {
        Navigator.getInstance().navigateAuthenticatorScreenDefault(getContext(), true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("更换超级管理员");
        // The confirm item appears only once list data exists and before a switch has succeeded.
        // onDataRequestSucceed and doSwitchAdmin invalidate the menu so this check runs again when
        // either state changes.
        if (mData != null && !mSwitchSucceed) {
            menu.add("确认").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    checkAndNext();
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the success flag and chosen employee before the super call, so both fields hold
        // their saved values before later lifecycle steps such as setup read them.
        if (savedInstanceState != null) {
            mSwitchSucceed = savedInstanceState.getBoolean(KEY_FINISHED);
            mCheckedEmp = (EmployeeModel) savedInstanceState.getSerializable(KEY_CHECKED_EMP);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The employee saved is the one currently chosen in the view delegate, and it is written
        // only when the switch has succeeded. After a failed or pending switch nothing is saved,
        // and the screen loads the list again.
        EmployeeModel employeeModel = getViewDelegate().getCandidateEmployee();
        if (mSwitchSucceed) {
            outState.putBoolean(KEY_FINISHED, mSwitchSucceed);
            outState.putSerializable(KEY_CHECKED_EMP, employeeModel);
        }
    }

    @Override
    protected void setup() {
        // When a restored success state has its employee, the list request is skipped and the
        // success view is drawn directly. Otherwise the base setup runs its normal data loading.
        if (mSwitchSucceed && mCheckedEmp != null) {
            getViewDelegate().showDataView();
            getViewDelegate().setAdminSwitchSucceed(mCheckedEmp);
        } else {
            super.setup();
        }
    }


    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The flag is cleared after the refresh is started, so a later resume does not request the
        // list again unless something sets mToRefresh again.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        if (mAuthenticatorHelper != null) {
            mAuthenticatorHelper.cancel();
            mAuthenticatorHelper = null;
        }
    }

    @Override
    protected PagedUseCaseHandlerWrapper<EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        // Employee pages are fetched from the LOGIC repository, cast to BusinessRepo, on the
        // shared thread executor, and results are posted on the post-execution thread.
        return new EmployeeListUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createListDataUseCaseHandler() {
        // Returns null because this screen loads through the paged handler from
        // createPagedListDataUseCaseHandler.
        return null;
    }

    @Override
    protected EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        String myCompany = UserManager.getInstance().getProfileSafely().getCompany().getId();
        EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setMyCompany(myCompany);
        return requestValues;
    }

    @Override
    protected EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        if (initialData != null
                && initialData.getEmployeeModels() != null && data.getEmployeeModels() != null
                ) {
            initialData.getEmployeeModels().addAll(data.getEmployeeModels());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        return true;
    }

    @Override
    protected CompanyUserCollectionsModel transformUIData(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        boolean showMyself = false;
        List<EmployeeModel> list = data.getEmployeeModels();
        if (!showMyself) {
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            String me = userProfile.getId();
            // The iterator's remove is used so entries can be dropped during the walk without a
            // concurrent-modification error.
            ListIterator<EmployeeModel> it = list.listIterator();
            while (it.hasNext()) {
                EmployeeModel e = it.next();
                if (e.getId().equals(me)) {
                    it.remove();
                }
            }
        }
        CompanyUserCollectionsModel model = new CompanyUserCollectionsModel();
        model.setEmployList(list);
        return model;
    }

    @Override
    protected void onDataRequestSucceed(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, Object extra, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data, CompanyUserCollectionsModel uiData) {
        super.onDataRequestSucceed(requestValues, extra, data, uiData);
        if (getViewDelegate() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected Class<? extends AdminSwitchDelegate> getViewDelegateClass() {
        return AdminSwitchDelegate.class;
    }

    @Override
    public AdminSwitchDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    /**
     * Passes only if AppManager confirms the user is an admin, which may first prompt for
     * authentication, and the item is not the signed-in user.
     */
    private boolean checkActionPrivilege(EmployeeModel item) {
        boolean allowed = AppManager.getInstance().checkAdminAndAuthenticateIfNecessary(getActivity(), true);
        if (allowed) {
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            allowed = !(item.getId().equals(userProfile.getId()));
        }
        return allowed;
    }

    @Override
    protected void onListItemClick(int position, EmployeeModel item) {
        super.onListItemClick(position, item);
        if (!checkActionPrivilege(item)) {
            return;
        }
    }

    /**
     * Handles the confirm menu item by running its checks in order and stopping at the first that
     * fails: a candidate is chosen, the signed-in user is audited, the candidate is not the
     * signed-in user, and a mobile number is bound. Only when all pass does the code dialog open.
     */
    private void checkAndNext() {
        EmployeeModel employeeModel = getViewDelegate().getCandidateEmployee();
        if (employeeModel == null) {
            StyleHelper.showNormalToast(getContext(), "请选择一个员工");
            return;
        }

        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (!userProfile.isUserAudited()) {
            StyleHelper.showNormalToast(getContext(), "您无权限进行此操作");
            return;
        }

        String me = userProfile.getId();
        if (employeeModel.getId().equals(me)) {
            StyleHelper.showNormalToast(getContext(), "您自己已经是超级管理员了");
            return;
        }
        String mobile = UserManager.getInstance().getProfileSafely().getMobilePhone();
        // A verification code can only be sent to a bound mobile number, so an empty number ends
        // here with a toast and no dialog.
        if (TextUtils.isEmpty(mobile)) {
            StyleHelper.showNormalToast(getContext(), "您未绑定手机号");
        } else {

            // The helper is created once and reused for later openings, until
            // onNullAndUnBindUseCaseHandlerWrapper cancels it. The callback is set on every
            // opening so it holds the current candidate.
            if (mAuthenticatorHelper == null) {
                mAuthenticatorHelper = new AuthenticatorHelper(getActivity());
            }
            mAuthenticatorHelper.setAuthenticatorCallback(new AuthenticatorHelper.AuthenticatorCallback() {
                @Override
                public void onAuthenticatorClick(String code) {
                    doSwitchAdmin(employeeModel, code);
                }
            });
            mAuthenticatorHelper.showAuthenticatorDialog();
        }
    }

    /**
     * Builds a fresh use case for every attempt and sends the target employee's id with the
     * entered code. The outcome is shown only while the view delegate still exists.
     */
    private void doSwitchAdmin(EmployeeModel employeeModel, String verification) {

        AdminSwitchUseCaseHandlerWrapper useCaseHandlerWrapper = new AdminSwitchUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));

        String targetEmployeeId = employeeModel.getId();

        AdminSwitchUseCaseHandlerWrapper.RequestValues requestValues = new AdminSwitchUseCaseHandlerWrapper.RequestValues(targetEmployeeId, verification);
        // The progress indicator shown here is hidden in both load callbacks, but only while the
        // view delegate is still present.
        StyleHelper.showProgress(getContext(), false);
        useCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<AdminSwitchUseCaseHandlerWrapper.RequestValues, AdminSwitchUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(AdminSwitchUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AdminSwitchUseCaseHandlerWrapper.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "更换超级管理员成功");
                    // The flag must be set before invalidateOptionsMenu below, so the rebuilt menu
                    // leaves out the confirm item. It also switches back, up, refresh and retry to
                    // their success behaviour.
                    mSwitchSucceed = true;
                    if (mAuthenticatorHelper != null) {
                        // Closes the code dialog by unsubscribing it and cancelling any pending
                        // code request. The helper itself stays available.
                        mAuthenticatorHelper.dismissDialog();
                    }
                    getViewDelegate().setAdminSwitchSucceed(employeeModel);
                    //  更换超级管理员成功之后，清除用户数据并停止服务
                    AppManager.getInstance().clearUserAndStopServices(getContext().getApplicationContext());
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }

            }

            @Override
            public void onLoadFailed(AdminSwitchUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    // On failure the dialog stays open and mSwitchSucceed stays false, so the user
                    // can try again with the same or a new code.
                    StyleHelper.showToast(getContext(), "更换超级管理员失败：" + e.getDisplayMessage());
                }
            }
        });
    }

    /**
     * Receives view events for this screen. List events come from the base callback
     * implementation, and refresh and retry are adjusted here for the success state.
     */
    class ViewCallbackImpl extends CommonDataListFragmentPresenter<AdminSwitchDelegate,
            AdminSwitchDelegate.ViewCallback, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            EmployeeModel,
            EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
            CompanyUserCollectionsModel>.CommonListDelegateCallbackImpl
            implements AdminSwitchDelegate.ViewCallback {


        @Override
        public void onNextClick() {

        }

        @Override
        public void onLoginClick() {
            Navigator.getInstance().navigateAuthenticatorScreenDefault(getContext(), true);
        }

        @Override
        public void onRefresh() {
            if (mSwitchSucceed) {
                getViewDelegate().showRefreshViewIfNecessary(false);
            } else {
                super.onRefresh();
            }

        }


        @Override
        public void onRetry() {
            if (mSwitchSucceed) {
                getViewDelegate().setAdminSwitchSucceedView();
            } else {
                super.onRetry();
            }

        }
    }

    /**
     * Owns the verification-code dialog. It sends a code request to the user's mobile, runs a
     * 60-second countdown on the send button, and passes the entered code to AuthenticatorCallback
     * when the dialog is confirmed.
     */
    static class AuthenticatorHelper {

        public interface AuthenticatorCallback {
            void onAuthenticatorClick(String code);
        }

        /**
         * Set in the constructor and nulled by cancel(). The send-request callbacks check it so
         * that nothing is shown after cancellation.
         */
        private Context mContext;
        /**
         * A reused scratch rectangle for getGlobalVisibleRect, so visibility checks do not
         * allocate.
         */
        private Rect mVisibleRect;

        private AuthenticatorCallback mAuthenticatorCallback;

        private MyCountDownTimer mMyCountDownTimer;
        /**
         * The current dialog's root view, used to find the send button for the timer and for
         * visibility checks; cancel() clears it.
         */
        private ViewGroup mDialogContentView;
        /**
         * Handle to the open dialog's subscription; unsubscribing it is how dismissDialog and
         * cancel close the dialog.
         */
        private Subscription mDialogSubscription;
        /**
         * mTimerCancelled is set by cancelTimer and is cleared in MyCountDownTimer.onFinish and
         * when showAuthenticatorDialogV0 opens a new dialog.
         * While it is true, startTimer does nothing.
         */
        private boolean mTimerCancelled = false;
        /**
         * True from the start of a countdown until it finishes or is cancelled. cancelTimer only
         * touches the button while this is set.
         */
        private boolean mTimerStarted = false;

        /**
         * Created on the first send and reused, so cancelPrevious can cancel an earlier request
         * still in flight.
         */
        private UserVerificationCodeHandlerWrapper mUserVerificationCodeHandlerWrapper;

        public AuthenticatorHelper(Context context) {
            mVisibleRect = new Rect();
            mContext = context;
        }

        public void setAuthenticatorCallback(AuthenticatorCallback callback) {
            mAuthenticatorCallback = callback;
        }

        /**
         * Closes the dialog and its pending request but keeps the context and timer state, so the
         * same helper can open another dialog later.
         */
        public void dismissDialog() {
            cancelDialogRequest();
            if (mDialogSubscription != null) {
                mDialogSubscription.unsubscribe();
                mDialogSubscription = null;
            }
        }

        /**
         * Full teardown: cancels the request, resets the countdown button, and closes the dialog.
         * The content view and context are cleared last, because cancelTimer still needs the
         * content view.
         */
        public void cancel() {
            cancelDialogRequest();
            cancelTimer();
            if (mDialogSubscription != null) {
                mDialogSubscription.unsubscribe();
                mDialogSubscription = null;
            }
            mDialogContentView = null;
            mContext = null;
        }

        private void cancelDialogRequest() {
            if (mUserVerificationCodeHandlerWrapper != null) {
                mUserVerificationCodeHandlerWrapper.unbind();
                mUserVerificationCodeHandlerWrapper = null;
            }
        }

        public void showAuthenticatorDialog() {
            // Opens the dialog using the masked mobile number as the hint target, or "-" when no
            // number is bound.
            showAuthenticatorDialogV0(getTargetUserMobile());
        }

        public void showAuthenticatorDialogV0(String target) {

            // Cleared so a countdown can start in the new dialog even if an earlier dialog's timer
            // was cancelled.
            mTimerCancelled = false;
            Activity activity = ActivityUtils.scanForActivity(mContext);
            // Inflated with no parent because StyleHelper.showCommonDialog places the view; the
            // reference is kept for the timer and visibility checks.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_verification, null);
            mDialogContentView = (ViewGroup) contentView;
            TextView viewHint = (TextView) contentView.findViewById(R.id.tv_auth_verification_hint);
            viewHint.setText(String.format("请点击获取验证码并且输入您的手机（%s）接收到的验证码", target));
            View viewSender = contentView.findViewById(R.id.tv_auth_verification_sender);
            TextView viewConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
            TextView viewCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            viewConfirm.setText("提交");
            viewCancel.setText("取消");

            viewSender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVerification();
                }
            });

            TextView tvVerification = (TextView) contentView.findViewById(R.id.et_auth_verification);
            // The confirm button is enabled only while the code field holds text, so an empty code
            // cannot be submitted from this dialog.
            tvVerification.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String verification = s.toString();
                    viewConfirm.setEnabled(!TextUtils.isEmpty(verification));
                }
            });


            // Stores the subscription so the dialog can be closed later. On every dismissal the
            // listener cancels the pending send and resets the countdown, and the dialog holds the
            // dialog.
            mDialogSubscription = StyleHelper.showCommonDialog(activity, contentView,
                    viewCancel, viewConfirm,
                    false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cancelDialogRequest();
                            cancelTimer();
                        }
                    })
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer result) {
                            // A result of 1 is handled as confirm: the code is read from the field
                            // and passed to the callback. Any other result does nothing.
                            if (result == 1) {
                                String verification = extractVerification(contentView);
                                if (mAuthenticatorCallback != null) {
                                    mAuthenticatorCallback.onAuthenticatorClick(verification);
                                }
                            }
                        }
                    });
        }

        public void showAuthenticatorDialog(String target) {
            // A second form of the dialog, built from a layout id. Its views are wired in the show
            // listener, and an empty code on confirm is refused with a toast by the confirm
            // checker.
            StyleHelper.showCommonDialog(
                    ActivityUtils.scanForActivity(mContext),
                    R.layout.dialog_verification, "帐户验证",
                    null, "取消", "提交",
                    0,
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // The views are looked up from the window's decor view, which also
                            // becomes mDialogContentView for the timer and visibility checks.
                            final Dialog dialog = (Dialog) dialogInterface;
                            View view = dialog.getWindow().getDecorView();
                            mDialogContentView = (ViewGroup) view;
                            TextView viewHint = (TextView) view.findViewById(R.id.tv_auth_verification_hint);
                            viewHint.setText(String.format("请点击获取验证码并且输入您的手机（%s）接收到的验证码", target));
                            View viewSender = view.findViewById(R.id.tv_auth_verification_sender);
                            final View viewConfirm = view.findViewById(R.id.tv_confirm);

                            viewSender.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendVerification();
                                }
                            });
                            TextView tvVerification = (TextView) view.findViewById(R.id.et_auth_verification);
                            tvVerification.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String verification = s.toString();
                                    viewConfirm.setEnabled(!TextUtils.isEmpty(verification));
                                }
                            });
                        }
                    },
                    new StyleHelper.DialogConfirmChecker<View>() {
                        @Override
                        public boolean onConfirmClick(StyleHelper.DialogResult<View> result) {
                            View view = result.contentView;
                            boolean confirmed;
                            String verification = extractVerification(view);
                            if (TextUtils.isEmpty(verification)) {
                                confirmed = false;
                                ToastUtil.showNormalToast(mContext, "请输入验证码");
                            } else {
                                confirmed = true;
                            }
                            return confirmed;
                        }
                    }).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    // Unsubscribing this dialog also cancels any pending code request.
                    cancelDialogRequest();
                }
            }).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
                @Override
                public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                    // The result is null-checked here, and only a result of 1 with a content view
                    // passes the code on.
                    if (viewDialogResult != null) {
                        if (viewDialogResult.result == 1) {
                            View view = viewDialogResult.contentView;
                            String verification = extractVerification(view);
                            if (mAuthenticatorCallback != null) {
                                mAuthenticatorCallback.onAuthenticatorClick(verification);
                            }
                        }
                    }
                }
            });
        }

        @NonNull
        private String getTargetUserMobile() {
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            String mobile = userProfile.getMobilePhone();
            return TextUtils.isEmpty(mobile) ? "-" : UserDataHelper.getStaredPhoneNumber(mobile);
        }

        @NonNull
        private String extractVerification(View view) {
            // Reads the raw text of the code field in the given view, so the view must contain
            // et_auth_verification.
            TextView tvVerification = (TextView) view.findViewById(R.id.et_auth_verification);
            return tvVerification.getText().toString();
        }

        boolean isVisibleToUser(View view) {
            // True only when the view is attached to a window and some part of it is on screen, as
            // reported by getGlobalVisibleRect.
            return ViewCompat.isAttachedToWindow(view) && view.getGlobalVisibleRect(mVisibleRect);
        }

        boolean isVisibleToUser() {
            // Guards against a cancelled helper and a closed dialog before checking visibility on
            // screen.
            return mContext != null && mDialogContentView != null && isVisibleToUser(mDialogContentView);
        }

        private void onSendMessageRequestFinished(ApiException e) {
            // The toast and countdown are skipped when the dialog is no longer visible, so a late
            // response after dismissal shows nothing. A null exception means the send succeeded.
            if (isVisibleToUser()) {
                if (e == null) {
                    StyleHelper.showToast(mContext, "验证码发送成功");
                    startTimer();
                } else {
                    StyleHelper.showToast(mContext, "验证码发送失败" + ":" + e.getDisplayMessage());
                }
            }
        }

        private void sendVerification() {
            // Progress is shown before the request and hidden in both callbacks when the context
            // is still set.
            StyleHelper.showProgress(mContext, false);
            if (mUserVerificationCodeHandlerWrapper == null) {
                mUserVerificationCodeHandlerWrapper = new UserVerificationCodeHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
            }
            // Drops any earlier send still in flight, so repeated taps leave only the latest
            // request able to report.
            mUserVerificationCodeHandlerWrapper.cancelPrevious();
            UserVerificationCodeHandlerWrapper.RequestValues requestValues
                    = new UserVerificationCodeHandlerWrapper.RequestValues(AppHelper.getAndroidId(mContext));
            String mobile = UserManager.getInstance().getProfileSafely().getMobilePhone();
            requestValues.setTarget(mobile);
            mUserVerificationCodeHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    new UseCaseHandlerWrapper.DataLoadCallback<UserVerificationCodeHandlerWrapper.RequestValues, BaseUserAuthenticatorHandlerWrapper.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(UserVerificationCodeHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, BaseUserAuthenticatorHandlerWrapper.ResponseValue data) {
                            if (mContext != null) {
                                StyleHelper.hideProgress(mContext);
                                onSendMessageRequestFinished(null);
                            }

                        }

                        @Override
                        public void onLoadFailed(UserVerificationCodeHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                            if (mContext != null) {
                                StyleHelper.hideProgress(mContext);
                                onSendMessageRequestFinished(e);
                            }
                        }
                    });
        }

        private void startTimer() {
            // Does nothing when the countdown was cancelled or there is no dialog view. A response
            // that arrives after dismissal therefore cannot start a timer.
            if (!mTimerCancelled && mDialogContentView != null) {
                TextView view = (TextView) mDialogContentView.findViewById(R.id.tv_auth_verification_sender);
                startTimer(view);
            }
        }

        private void startTimer(TextView view) {
            // Disables the send button for the countdown so no new code can be requested until it
            // finishes or is cancelled.
            if (!mTimerCancelled) {
                mTimerStarted = true;
                final TextView textView = view;
                textView.setEnabled(false);
                mMyCountDownTimer = new MyCountDownTimer(textView);
                mMyCountDownTimer.start();
            }
        }

        private void cancelTimer() {
            // Marks the countdown cancelled even when none is running, which blocks a later
            // startTimer until a new dialog opens or a timer finishes.
            mTimerCancelled = true;
            if (mTimerStarted) {
                TextView view = (TextView) mDialogContentView.findViewById(R.id.tv_auth_verification_sender);
                cancelTimer(view);
            }
        }

        private void cancelTimer(TextView textView) {
            // Restores the send button's text and enabled state and stops the running timer, but
            // only when a countdown had started.
            mTimerCancelled = true;
            if (mTimerStarted) {
                textView.setEnabled(true);
                textView.setText("获取验证码");
                if (mMyCountDownTimer != null) {
                    mMyCountDownTimer.cancel();
                    mMyCountDownTimer = null;
                }
            }
        }

        /**
         * Inner class so onFinish can reset the helper's timer flags; it updates only the send
         * button it was given.
         */
        final class MyCountDownTimer extends CountDownTimer {
            private TextView mTextView;

            public MyCountDownTimer(TextView textView) {
                // Runs for 60,000 ms with a tick every 1,000 ms.
                super(60000, 1000);
                mTextView = textView;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                TextView textView = mTextView;
                textView.setText("剩余" + String.valueOf((millisUntilFinished / 1000)) + "秒");
            }

            @Override
            public void onFinish() {
                TextView textView = mTextView;
                textView.setEnabled(true);
                textView.setText("获取验证码");
                mTimerCancelled = false;
                mTimerStarted = false;
            }
        }
    }


}
