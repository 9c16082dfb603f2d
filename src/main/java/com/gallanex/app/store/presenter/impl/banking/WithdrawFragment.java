/*
 * Runs the account withdrawal screen: the base presenter loads banking details and the list of
 * bound banks through WithdrawRequesterUseCaseHandler, and hands that pair to WithdrawDelegate.
 * When the user taps withdraw, the form is read from the delegate, checked, confirmed in a dialog,
 * and then posted through WithdrawPosterUseCaseHandler. The mHasPostSuccess flag is shared by
 * these paths. It is set after a successful post, kept across recreation through the saved state,
 * and once set it changes what setup, back and home-up do.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.banking.WithdrawResultModel;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.banking.WithdrawPosterUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.WithdrawRequesterUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

public class WithdrawFragment extends CommonDataFragmentPresenter<WithdrawDelegate,
        WithdrawDelegate.Callback,
        WithdrawRequesterUseCaseHandler.RequestValues,
        WithdrawRequesterUseCaseHandler.ResponseValue,
        Tuple2<BankingDetailModel, List<BindedBankModel>>> {
    /**
     * Bundle key under which mHasPostSuccess is saved and restored.
     */
    private static final String KEY_FINISHED = "key_finished";
    /**
     * False until a post succeeds while the view still exists. Once true, setup shows the result
     * instead of loading, and back or up leave for the banking management screen.
     */
    private boolean mHasPostSuccess;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the success state when the fragment is recreated, so a finished withdrawal is not
        // shown again as an empty form.
        outState.putBoolean(KEY_FINISHED, this.mHasPostSuccess);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restored before super.onActivityCreated, so the flag already holds its saved value when
        // the base class handles this callback. The containsKey check leaves the default false for
        // bundles that lack the key.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FINISHED)) {
            this.mHasPostSuccess = savedInstanceState.getBoolean(KEY_FINISHED);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean interceptBackPressed() {
        boolean intercept;
        // After a successful post, back is always consumed and redirected to the banking screen.
        // Otherwise the base class decides.
        if (this.mHasPostSuccess) {
            navigateBankingScreen();
            intercept = true;
        } else {
            intercept = super.interceptBackPressed();
        }
        return intercept;
    }

    @Override
    public boolean onHomeUpClick() {
        boolean intercept;
        // Mirrors interceptBackPressed, so the toolbar up button and the system back button behave
        // the same after success.
        if (this.mHasPostSuccess) {
            navigateBankingScreen();
            intercept = true;
        } else {
            intercept = super.onHomeUpClick();
        }
        return intercept;
    }

    void navigateBankingScreen() {
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity. The banking management screen is then started fresh with CLEAR_TOP.
        ActivityCompat.finishAffinity(getActivity());
        Intent intent = BankingsActivity.getBankingManagementIntent(getContext());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    @Override
    protected void setup() {
        // After a restored success, the data view and a positive result are shown without calling
        // super.setup().
        if(mHasPostSuccess){
            // already submitted successfully: show the result directly
            getViewDelegate().showDataView();
            getViewDelegate().showPostResult(true);
        }else {
            super.setup();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("账户提现");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Class<? extends WithdrawDelegate> getViewDelegateClass() {
        return WithdrawDelegate.class;
    }

    @Override
    protected WithdrawRequesterUseCaseHandler.RequestValues getDataRequestId() {
        // The load request carries no fields; every instance is constructed the same way.
        WithdrawRequesterUseCaseHandler.RequestValues requestValues = new WithdrawRequesterUseCaseHandler.RequestValues();

        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<WithdrawRequesterUseCaseHandler.RequestValues, WithdrawRequesterUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        // Uses the application-wide worker and post-execution threads, and the LOGIC repository
        // cast to BusinessRepo.
        return new WithdrawRequesterUseCaseHandler(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected Tuple2<BankingDetailModel, List<BindedBankModel>> transformUIData(WithdrawRequesterUseCaseHandler.ResponseValue data) {
        // The response's Tuple2 is passed to the UI unchanged.
        return data.getData();
    }

    ///////////////////////////////////////////////////////////////////////////
    // WithdrawDelegate.Callback impl
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected WithdrawDelegate.Callback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Routes the delegate's button events to this fragment's posting and navigation methods.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements WithdrawDelegate.Callback {

        @Override
        public void onWithdrawClick() {
            confirmAndPost();
        }

        @Override
        public void onNavigateBankingScreenClick() {
            navigateBankingScreen();
        }
    }

    private void confirmAndPost() {
        final WithdrawPosterUseCaseHandler.RequestValues.WithdrawForm form = getViewDelegate().getRequestForm();
        // When the form reports invalid, an empty bank id is checked before an empty amount. Only
        // the first missing field gets a toast, and the method returns.
        boolean valid = form.areFieldsValid();
        if(!valid){
            if(TextUtils.isEmpty(form.bankId)){
                StyleHelper.showToast(getContext(), "请选择提现的银行卡");
                return;
            }
            if(TextUtils.isEmpty(form.value)){
                StyleHelper.showToast(getContext(), "请输入提现金额");
                return;
            }
        }
        // The post starts only if the dialog emits true; a false emission does nothing. The form
        // is final so the callback can capture it.
        StyleHelper.showConfirmDialog(getActivity(),"温馨提示","确定提交吗？")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean confirmed) {
                        if(confirmed){
                            doPost(form);
                        }
                    }
                });
    }

    private void doPost(WithdrawPosterUseCaseHandler.RequestValues.WithdrawForm form) {
        WithdrawPosterUseCaseHandler.RequestValues requestValues = new WithdrawPosterUseCaseHandler.RequestValues();
        requestValues.setForm(form);
        // A new poster handler is built for each submission, with the same executors and
        // repository as the loader.
        WithdrawPosterUseCaseHandler handler = new WithdrawPosterUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        // Show progress
        StyleHelper.showProgress(getContext(), false);
        // The progress indicator shown just before is hidden in both callbacks, but only while the
        // view exists.
        handler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<WithdrawPosterUseCaseHandler.RequestValues, WithdrawPosterUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(WithdrawPosterUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, WithdrawPosterUseCaseHandler.ResponseValue data) {
                // Called before the view check, so it runs even if the fragment's view is gone.
                notifyWithdrawSucceed(data.getData());
                // A null view means the UI is torn down. Progress, the toast and mHasPostSuccess
                // are then left untouched.
                if (getView() != null) {
                    StyleHelper.hideProgress(WithdrawFragment.this.getContext());
                    StyleHelper.showToast(WithdrawFragment.this.getContext(), "提交成功");
                    mHasPostSuccess = true;
                    getViewDelegate().showPostResult(true);
                }
            }

            @Override
            public void onLoadFailed(WithdrawPosterUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getView() != null) {
                    StyleHelper.hideProgress(WithdrawFragment.this.getContext());
                    StyleHelper.showToast(WithdrawFragment.this.getContext(), "提交失败:" + e.getDisplayMessage());
                    // On failure the negative result is shown, and mHasPostSuccess stays false, so
                    // back and up keep their default behaviour.
                    getViewDelegate().showPostResult(false);
                }
            }
        });
    }

    /**
     * Receives the post's result model after success; its body is empty.
     */
    private void notifyWithdrawSucceed(WithdrawResultModel data) {
        // nothing to do.
    }
}
