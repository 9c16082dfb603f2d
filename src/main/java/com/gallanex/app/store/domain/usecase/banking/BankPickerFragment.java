/*
 * Shows a pick-one list of all banks by plugging AllBanksUseCaseHandler into the shared
 * CommonListPickFragment. The base fragment drives the flow: it asks this class for a use case
 * handler and a default request, and turns a list choice event back into a response. Most
 * lifecycle overrides here only defer to the superclass. Requests use the handler's default of
 * page 1 with a 0x1388 page size.
 */
package com.gallanex.app.store.domain.usecase.banking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BankModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickFragment;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;

public class BankPickerFragment extends CommonListPickFragment<AllBanksUseCaseHandler.RequestValues, BankModel, AllBanksUseCaseHandler.ResponseValue> {

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Called after super.onCreateOptionsMenu so that the base menu is built first. The title
        // is a fixed string.
        setCenterTitle("选择银行");
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return super.getViewDelegateClass();
    }

    @Override
    protected UseCaseHandlerWrapper<AllBanksUseCaseHandler.RequestValues, AllBanksUseCaseHandler.ResponseValue> createListDataUseCaseHandler() {
        // Both factory methods yield the same kind of handler, so plain and paged list loading
        // share one AllBanksUseCaseHandler setup. Each call builds a new instance.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected PagedUseCaseHandlerWrapper<AllBanksUseCaseHandler.RequestValues, AllBanksUseCaseHandler.ResponseValue> createPagedListDataUseCaseHandler() {
        // Dependencies come from ApplicationModule. The repo cast throws ClassCastException if the
        // LOGIC repo is not a BusinessRepo.
        return new AllBanksUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected AbsListPickerDelegate.ViewCallback<BankModel> createViewCallback() {
        return super.createViewCallback();
    }

    @Override
    protected AllBanksUseCaseHandler.RequestValues getRequestId() {
        // Returns a fresh default request each time: page 1 with page size 0x1388, so the whole
        // bank list is requested as one page.
        return new AllBanksUseCaseHandler.RequestValues();
    }

    @Override
    protected AllBanksUseCaseHandler.ResponseValue makeResponseData(EventHolder.ListChoiceEvent event) {
        // Wraps event.totalItems, not a single selection, in a ResponseValue of the same type the
        // handler emits.
        return new AllBanksUseCaseHandler.ResponseValue(event.totalItems);
    }
}
