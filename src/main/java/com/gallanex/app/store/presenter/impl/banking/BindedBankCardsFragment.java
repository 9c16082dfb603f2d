/*
 * Presents the bound-card list and handles its add, rebind and delete actions. The list is fetched
 * in a single BindedBanksUseCaseHandler request under fake paging and is then treated as complete.
 * After the first successful load the options menu is rebuilt so that the add item appears.
 * Deleting a card goes through a confirm dialog and BankBindingActionUseCase, and on success the
 * row is removed locally. Adding or rebinding a card first subscribes to BankBindingUpdateEvent
 * and then opens the binding screen, so a later event reloads the list; onDestroyView releases
 * that subscription.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.banking.BankBindingActionUseCase;
import com.gallanex.app.store.domain.usecase.banking.BindedBanksUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class BindedBankCardsFragment extends CommonPagedListFragmentPresenter<
        BindedBankCardsDelegate,
        BindedBankCardsDelegate.ViewCallback,
        BindedBanksUseCaseHandler.RequestValues,
        BindedBankModel,
        BindedBanksUseCaseHandler.ResponseValue,
        List<BindedBankModel>> {
    /**
     * Holds at most one event-bus subscription. It is created lazily by
     * registerBankBindingUpdateEvent and cleared in onDestroyView.
     */
    private Subscription mListenerSubscription;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("关联银行卡");
        // The add item exists only after data has loaded; onDataRequestSucceed invalidates the
        // menu so that this method runs again with mData set.
        if (mData != null) {
            menu.add("添加银行卡")
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The listener is subscribed before navigating, so a
                            // BankBindingUpdateEvent published afterwards refreshes this list.
                            registerBankBindingUpdateEvent();
                            Navigator.getInstance().navigateBankBindingScreen(getContext());
                            return true;
                        }
                    });
        }
    }

    void navigateBankingScreen() {
        Intent intentToLaunch = BankingsActivity.getBankingManagementIntent(getContext());
        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intentToLaunch);
    }

    /**
     * Together with checkIfGotAllData returning true and addMoreData keeping initialData, one
     * response is taken as the whole list. Any further page's data would be dropped in favour of
     * the first response.
     */
    @Override
    protected boolean isFakedPaged() {
        return true;
    }

    @Override
    protected boolean enablePaged() {
        return super.enablePaged();
    }

    @Override
    protected boolean checkIfGotAllData(BindedBanksUseCaseHandler.ResponseValue data) {
        return true;
    }

    @Override
    protected BindedBanksUseCaseHandler.ResponseValue addMoreData(BindedBanksUseCaseHandler.ResponseValue initialData, BindedBanksUseCaseHandler.ResponseValue data) {
        return initialData;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<BindedBanksUseCaseHandler.RequestValues, BindedBanksUseCaseHandler.ResponseValue> createPagedListDataUseCaseHandler() {
        return new BindedBanksUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<BindedBanksUseCaseHandler.RequestValues, BindedBanksUseCaseHandler.ResponseValue> createListDataUseCaseHandler() {
        // The list and paged paths share the same handler type, and each call builds a new
        // instance.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected BindedBanksUseCaseHandler.RequestValues getRequestId() {
        // The request carries no parameters; each load gets a fresh instance.
        return new BindedBanksUseCaseHandler.RequestValues();
    }

    @Override
    protected List<BindedBankModel> transformUIData(BindedBanksUseCaseHandler.ResponseValue data) {
        // Rows are the response's list exactly as returned.
        return data.getList();
    }

    @Override
    protected Class<? extends BindedBankCardsDelegate> getViewDelegateClass() {
        return BindedBankCardsDelegate.class;
    }

    @Override
    protected BindedBankCardsDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops refreshes aimed at a view that no longer exists. Setting the field
        // to null lets the next registration create a new subscription when the view comes back.
        if (mListenerSubscription != null) {
            mListenerSubscription.unsubscribe();
            mListenerSubscription = null;
        }
    }

    @Override
    protected void onDataRequestSucceed(BindedBanksUseCaseHandler.RequestValues requestValues, Object extra,
                                        BindedBanksUseCaseHandler.ResponseValue data, List<BindedBankModel> dataList) {
        super.onDataRequestSucceed(requestValues, extra, data, dataList);
        if (getActivity() != null) {
            // Rebuilds the menu so onCreateOptionsMenu sees the loaded mData and adds the add-card
            // item.
            getActivity().invalidateOptionsMenu();
        }
    }

    private void confirmAndDelete(final BindedBankModel item) {
        String message;
        // With a tail, the bank name falls back to "银行" when missing; for example, tail "1234"
        // with a null name gives "确定删除尾号为1234的银行卡？". Without a tail, a generic prompt is used.
        if (item.getBanCardNoTail() != null) {
            String bankName = item.getBankName() == null ? "银行" : item.getBankName();
            message = String.format("确定删除尾号为%s的%s卡？", item.getBanCardNoTail(), bankName);
        } else {
            message = "确定删除此银行卡?";
        }
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", message)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean confirmed) {
                        // Only a true result posts the deletion; otherwise the dialog closes and
                        // no request is sent.
                        if (confirmed) {
                            doPost(item);
                        }
                    }
                });
    }

    private void doPost(final BindedBankModel item) {
        // The deletion is identified solely by the card's id.
        BankBindingActionUseCase.DeletionRequestValues requestValues = new BankBindingActionUseCase.DeletionRequestValues(item.getId());
        BankBindingActionUseCase useCase = new BankBindingActionUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        // The progress indicator is shown before the request starts; both callbacks hide it, but
        // only while the fragment still has a view.
        StyleHelper.showProgress(getContext());
        useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<BankBindingActionUseCase.BaseRequestValues, BankBindingActionUseCase.ResponseValue>() {
            @Override
            public void onLoadSucceed(BankBindingActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, BankBindingActionUseCase.ResponseValue data) {
                if (getView() != null) {
                    // On success the row is removed in place instead of reloading the list.
                    notifyBankBindingUpdated(item);
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交成功");
                }
            }

            @Override
            public void onLoadFailed(BankBindingActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getView() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交失败:" + e.getDisplayMessage());
                }
            }
        });
    }

    private void notifyBankBindingUpdated(BindedBankModel item) {
        if (getViewDelegate() != null) {
            getViewDelegate().removeItemView(item);
        }
    }

    void registerBankBindingUpdateEvent() {
        // The null check keeps repeated add or rebind taps from stacking multiple listeners that
        // would each trigger a reload.
        if (mListenerSubscription == null) {
            mListenerSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.BankBindingUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.BankBindingUpdateEvent>() {
                        @Override
                        public void call(EventHolder.BankBindingUpdateEvent bankBindingUpdateEvent) {
                            if (getViewDelegate() != null) {
                                // Reloads through the inherited refresh path, but only while the
                                // delegate still exists.
                                getRequestIdAndRefreshData();
                            }
                        }
                    });
        }
    }

    /**
     * Bridges delegate row clicks to this fragment. Rebind opens the binding screen with the
     * tapped card, whereas the menu's add action opens it without a card.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements BindedBankCardsDelegate.ViewCallback {

        @Override
        public void onRebindBankClick(int itemPosition, BindedBankModel item) {
            registerBankBindingUpdateEvent();
            Navigator.getInstance().navigateBankBindingScreen(getContext(), item);
        }

        @Override
        public void onDeleteBankClick(int itemPosition, BindedBankModel item) {
            confirmAndDelete(item);
        }
    }
}
