/*
 * Shows a paged list of invoice records under a centered title, built on the common paged list
 * presenter. Pages come from an InvoiceListUseCase wired to the logic repo. Each new page is
 * appended into the first response's list, and paging stops once a page arrives with fewer items
 * than the page size. Tapping a row opens the invoice detail screen for that item's id.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceListUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.util.List;

/**
 * 开票历史
 */

public class InvoiceListFragment extends CommonPagedListFragmentPresenter<InvoiceListDelegate, InvoiceListDelegate.ViewCallback, InvoiceListUseCase.RequestValues, InvoiceModel, InvoiceListUseCase.ResponseValue, List<InvoiceModel>> {

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the centered title from a fixed literal each time the options menu is built.
        setCenterTitle("\u5f00\u7968\u5386\u53f2");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected List<InvoiceModel> transformUIData(InvoiceListUseCase.ResponseValue responseValue) {
        // Rows are shown straight from the response's list, with no mapping.
        return responseValue.getList();
    }

    @Override
    protected Class<? extends InvoiceListDelegate> getViewDelegateClass() {
        return InvoiceListDelegate.class;
    }

    @Override
    protected boolean checkIfGotAllData(InvoiceListUseCase.ResponseValue responseValue) {
        // A page shorter than the page size is the last one. With a page size of 20, a page of 13
        // items returns true here, while a full page of 20 falls through to the base class rule.
        if (responseValue.getList().size() < getPageSize()) {
            return true;
        }
        return super.checkIfGotAllData(responseValue);
    }

    @Override
    protected InvoiceListUseCase.ResponseValue addMoreData(InvoiceListUseCase.ResponseValue base, InvoiceListUseCase.ResponseValue append) {
        // Merges pages in place: the new page's items are appended to the base response's own
        // list, and that same base object is returned, so it builds up across every page loaded.
        // If either list is null, the base comes back unchanged.
        if (base.getList() != null && append.getList() != null) {
            base.getList().addAll(append.getList());
        }
        return base;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<InvoiceListUseCase.RequestValues, InvoiceListUseCase.ResponseValue> createPagedListDataUseCaseHandler() {
        // The repo is cast to BusinessRepo, so the logic repo must be of that type.
        return new InvoiceListUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected UseCaseHandlerWrapper<InvoiceListUseCase.RequestValues, InvoiceListUseCase.ResponseValue> createListDataUseCaseHandler() {
        return null;
    }

    @Override
    protected InvoiceListUseCase.RequestValues getRequestId() {
        // Fixed request values that do not depend on anything read in onReadArgs.
        return new InvoiceListUseCase.RequestValues(1, -1);
    }

    @Override
    protected InvoiceListDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Row click handler that keeps the base click behavior, then opens the detail screen for the
     * tapped item.
     */
    class ViewCallbackImpl extends CommonDataListFragmentPresenter<InvoiceListDelegate, InvoiceListDelegate.ViewCallback, InvoiceListUseCase.RequestValues, InvoiceModel, InvoiceListUseCase.ResponseValue, List<InvoiceModel>>.CommonListDelegateCallbackImpl implements InvoiceListDelegate.ViewCallback {
        @Override
        public void onListItemClick(int position, InvoiceModel item) {
            super.onListItemClick(position, item);
            Navigator.getInstance().navigateInvoiceDetailScreen(getContext(), item.getId());
        }
    }

}
