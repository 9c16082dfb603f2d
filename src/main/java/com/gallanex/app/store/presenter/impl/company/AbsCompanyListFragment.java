/*
 * Serves as the base for paged company-list screens: it supplies ExchangeCompanyListDelegate as
 * the view and tells the paged presenter how to merge and end pages. addMoreData appends each new
 * page onto the first response. checkIfGotAllData stops loading after a short page, and
 * transformUIData passes the accumulated company list to the UI.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;

import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.usecase.company.CompanyListValuesHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.util.List;

public abstract class AbsCompanyListFragment<
        C extends ExchangeCompanyListDelegate.ViewCallback,
        T extends CompanyListValuesHolder.CompanyListRequestValues,
        R extends CompanyListValuesHolder.CompanyListResponseValue>
        extends CommonPagedListFragmentPresenter<ExchangeCompanyListDelegate, C, T, CompanyModel, R, List<CompanyModel>> {

    private ExchangeCompanyListDelegate.ViewCallback mViewCallback;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
    }

    @Override
    protected boolean enablePaged() {
        return true;
    }

    @Override
    protected R addMoreData(R initialData, R data) {
        // If the first response or either list is null, the new page is dropped and the first
        // response is returned unchanged. The data argument itself must be non-null.
        if (initialData != null && initialData.getCompanyList() != null && data.getCompanyList() != null) {
            initialData.getCompanyList().addAll(data.getCompanyList());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(R data) {
        // A short page marks the end: with a page size of 20, a page of 15 stops loading, while a
        // full page of 20 asks for one more page even if that page comes back empty.
        return data.getCompanyList().size() < getPageSize();
    }

    @Override
    protected List<CompanyModel> transformUIData(R data) {
        return data.getCompanyList();
    }

    @Override
    public C getViewCallback() {
        // The callback is created on the first call and the same instance is returned afterwards.
        if (mViewCallback == null) mViewCallback = new AbsViewCallbackImpl();
        return (C) mViewCallback;
    }

    @Override
    protected Class<? extends ExchangeCompanyListDelegate> getViewDelegateClass() {
        return ExchangeCompanyListDelegate.class;
    }

    @Override
    protected void onListItemClick(int position, CompanyModel item) {
        super.onListItemClick(position, item);
    }

    protected class AbsViewCallbackImpl
            extends CommonDataListFragmentPresenter<ExchangeCompanyListDelegate, C, T, CompanyModel, R, List<CompanyModel>>.CommonListDelegateCallbackImpl
            implements ExchangeCompanyListDelegate.ViewCallback {

    }
}
