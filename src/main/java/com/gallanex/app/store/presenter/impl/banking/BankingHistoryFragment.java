/*
 * Shows a paged list of banking records filtered by one record type, which is read from the
 * fragment arguments and sent with every request. The type also chooses the page title; an unknown
 * type uses the base page name. Each page response is appended to the first one, and loading stops
 * once a page returns fewer items than the page size. The base presenter drives loading and paging
 * through the handler, request and merge hooks overridden here.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.banking.BankingHistoryListUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 资金流向记录
 */
public class BankingHistoryFragment extends CommonPagedListFragmentPresenter<BankingRecordListDelegate,
        BankingRecordListDelegate.ViewCallback,
        BankingHistoryListUseCaseHandler.RequestValues,
        BankingRecordModel,
        BankingHistoryListUseCaseHandler.ResponseValue,
        List<BankingRecordModel>> {

    public static final String KEY_PAGE_TYPE = "page_type";

    /**
     * Source-retained marker for int record types; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BankingRecordType {
    }

    /**
     * The type is read back in onReadArgs and also sent as the request's type filter.
     */
    public static void writeArgs(Bundle bundle, @BankingRecordType int type) {
        bundle.putInt(KEY_PAGE_TYPE, type);
    }

    @BankingRecordType
    private int mBankingRecordType;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);

        // Without a bundle, or without the key, the type stays or becomes 0, which matches no case
        // in getPageName, so the default title is used.
        if (bundle != null) {
            mBankingRecordType = bundle.getInt(KEY_PAGE_TYPE);
        }
    }

    @Override
    protected String getPageName() {
        String typeText = null;
        switch (mBankingRecordType) {
            case 1:
                typeText = "提现";
                break;
            case 2:
                typeText = "充值";
                break;
            case 3:
                typeText = "退款";
                break;
            case 4:
                typeText = "支付";
                break;
        }
        // For example, type 2 gives the label followed by "记录"; type 0 or 5 leaves typeText null
        // and falls back to super.getPageName().
        return (typeText != null) ? String.format("%s记录", typeText) : super.getPageName();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle(getPageName());
    }

    @Override
    protected boolean isFakedPaged() {
        return false;
    }

    @Override
    protected boolean enablePaged() {
        return super.enablePaged();
    }

    @Override
    protected boolean checkIfGotAllData(BankingHistoryListUseCaseHandler.ResponseValue data) {
        // With a page size of 20, a page of 12 items ends loading; a full page of 20 triggers
        // another request, which may come back empty.
        return (data.getList().size() < getPageSize());
    }

    @Override
    protected BankingHistoryListUseCaseHandler.ResponseValue addMoreData(BankingHistoryListUseCaseHandler.ResponseValue initialData, BankingHistoryListUseCaseHandler.ResponseValue data) {
        // Mutates and returns the first response, so the accumulated list keeps growing in place
        // across pages.
        initialData.getList().addAll(data.getList());
        return initialData;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<BankingHistoryListUseCaseHandler.RequestValues, BankingHistoryListUseCaseHandler.ResponseValue> createPagedListDataUseCaseHandler() {
        return new BankingHistoryListUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected UseCaseHandlerWrapper<BankingHistoryListUseCaseHandler.RequestValues, BankingHistoryListUseCaseHandler.ResponseValue> createListDataUseCaseHandler() {
        // The plain and paged loaders use the same handler type, so both paths send the same
        // request.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected BankingHistoryListUseCaseHandler.RequestValues getRequestId() {
        // A fresh request is built each time, carrying the current record type.
        BankingHistoryListUseCaseHandler.RequestValues request = new BankingHistoryListUseCaseHandler.RequestValues();
        request.setType(mBankingRecordType);
        return request;
    }

    @Override
    protected List<BankingRecordModel> transformUIData(BankingHistoryListUseCaseHandler.ResponseValue data) {
        return data.getList();
    }

    @Override
    protected Class<? extends BankingRecordListDelegate> getViewDelegateClass() {
        return BankingRecordListDelegate.class;
    }

    @Override
    protected BankingRecordListDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses the base list callback unchanged; it only adds the delegate's ViewCallback interface.
     */
    class ViewCallbackImpl extends CommonDataListFragmentPresenter<BankingRecordListDelegate,
            BankingRecordListDelegate.ViewCallback,
            BankingHistoryListUseCaseHandler.RequestValues,
            BankingRecordModel,
            BankingHistoryListUseCaseHandler.ResponseValue,
            List<BankingRecordModel>>.CommonListDelegateCallbackImpl
            implements BankingRecordListDelegate.ViewCallback {

    }
}
