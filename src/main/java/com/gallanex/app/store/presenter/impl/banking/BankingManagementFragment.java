/*
 * Hosts the account management screen for the base data-fragment presenter. It supplies
 * BankingManagementDelegate as the view, a BankingDetailUseCaseHandler to load the detail, and a
 * ViewCallbackImpl that answers the delegate's clicks. The request carries no parameters, and the
 * handler's response is unwrapped into the BankingDetailModel that the delegate renders. Each
 * callback opens a screen through the Navigator singleton.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.banking.BankingDetailUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;

public class BankingManagementFragment extends CommonDataFragmentPresenter<
        BankingManagementDelegate,
        BankingManagementDelegate.ViewCallback,
        BankingDetailUseCaseHandler.RequestValues,
        BankingDetailUseCaseHandler.ResponseValue,
        BankingDetailModel> {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The centered title is set after the super call each time the options menu is created.
        setCenterTitle("账户管理");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected Class<? extends BankingManagementDelegate> getViewDelegateClass() {
        return BankingManagementDelegate.class;
    }

    @Override
    protected BankingDetailUseCaseHandler.RequestValues getDataRequestId() {
        // A new, empty RequestValues on each call; the detail load takes no parameters here.
        return new BankingDetailUseCaseHandler.RequestValues();
    }

    @Override
    protected UseCaseHandlerWrapper<BankingDetailUseCaseHandler.RequestValues, BankingDetailUseCaseHandler.ResponseValue>
    createUseCaseHandlerWrapper() {
        // Work runs on the thread executor and results come back on the post-execution thread. The
        // LOGIC repository is cast to BusinessRepo, so it must be of that type or the cast throws
        // ClassCastException.
        return new BankingDetailUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected BankingDetailModel transformUIData(BankingDetailUseCaseHandler.ResponseValue data) {
        // Only the wrapped model is passed on to the delegate.
        return data.getData();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BankingManagementDelegate.ViewCallback createViewCallback() {
        // A new callback instance is created on each call.
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonDelegateCallbackImpl
            implements BankingManagementDelegate.ViewCallback {

        @Override
        public void onApplyBankingAccountClick() {
            // Apply and re-apply both open the same apply screen; only the delegate's status check
            // tells them apart.
            Navigator.getInstance().navigateBankingAccountApplyScreen(getContext());
        }

        @Override
        public void onReApplyBankingAccountClick() {
            Navigator.getInstance().navigateBankingAccountApplyScreen(getContext());
        }

        @Override
        public void onViewPayRecordClick() {
            // Each record entry opens the same history screen with its own fixed integer: pay 4,
            // deposit 2, withdraw 1, refund 3.
            Navigator.getInstance().navigateBankingHistoryScreen(getContext(), 4);
        }

        @Override
        public void onViewDepositRecordClick() {
            Navigator.getInstance().navigateBankingHistoryScreen(getContext(), 2);
        }

        @Override
        public void onViewWithdrawRecordClick() {
            Navigator.getInstance().navigateBankingHistoryScreen(getContext(), 1);
        }

        @Override
        public void onViewRefundRecordClick() {
            Navigator.getInstance().navigateBankingHistoryScreen(getContext(), 3);
        }

        @Override
        public void onWithdrawClick() {
            // Withdraw and bound bank accounts each open their own screen, with only the context
            // passed.
            Navigator.getInstance().navigateBankingWithdrawScreen(getContext());
        }

        @Override
        public void onBindBankAccountClick() {
            Navigator.getInstance().navigateBindedBanksScreen(getContext());
        }
    }
}
