/*
 * Lets the user pick a company account as the contract title from one unpaged list, which comes
 * either from ContractTitleListUseCaseHandler or from the items carried by the incoming pick
 * event. Both paths pass through filterExchangeDirectionCompany, which edits the list in place.
 * The exchange direction and current exchange company used by that filter come from the pick
 * event, so they only take effect once onReceivePickEvent has run; while either is null, that part
 * of the filter is skipped. A delegate callback also lets the user go on to bind a new company.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractTitleListUseCaseHandler;
import com.gallanex.app.store.domain.usecase.user.UserRelatedCompanyListUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ContractTitlePickerFragment extends CommonListPickFragment<
        ContractTitleListUseCaseHandler.RequestValues,
        CompanyAccountModel, UserRelatedCompanyListUseCaseHandler.ResponseValue> {

    private CommonEnums.ExchangeDirection mExchangeDirection;
    private SimpleCompanyModel mCurrentExchangeCompany;

    @Override
    protected void onReceivePickEvent(EventHolder.ListChoiceEvent event) {
        super.onReceivePickEvent(event);
        // The casts assume ext holds an ExchangeDirection and ext2 a SimpleCompanyModel, and any
        // other type throws ClassCastException; a null in either simply turns off the matching
        // filter rule.
        mExchangeDirection = (CommonEnums.ExchangeDirection) mListChoiceEvent.ext;
        mCurrentExchangeCompany = (SimpleCompanyModel) mListChoiceEvent.ext2;
    }

    @Override
    protected boolean enablePaged() {
        // The list loads in one request through createListDataUseCaseHandler, and the paged
        // factory below returns null alongside this.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This runs after the super call, so this fixed title is the last one set on the menu.
        setCenterTitle("更换抬头");
    }

    @Override
    protected PagedUseCaseHandlerWrapper<ContractTitleListUseCaseHandler.RequestValues,
            UserRelatedCompanyListUseCaseHandler.ResponseValue> createPagedListDataUseCaseHandler() {
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<ContractTitleListUseCaseHandler.RequestValues, UserRelatedCompanyListUseCaseHandler.ResponseValue> createListDataUseCaseHandler() {
        // A new handler is built on each call from the application-wide executor, the
        // post-execution thread and the user repository.
        UseCaseHandlerWrapper useCaseHandlerWrapper = new ContractTitleListUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER)
        );
        return useCaseHandlerWrapper;
    }

    /**
     * Removes companies whose business direction doesn't match the exchange direction,
     * as well as the company currently on the other side of the exchange.
     */
    private void filterExchangeDirectionCompany(List<CompanyAccountModel> total) {
        // A null list is left untouched, and any other list is changed in place, so it must
        // support removal.
        if (total != null) {
            // ListIterator.remove deletes the current element during the walk without throwing
            // ConcurrentModificationException.
            ListIterator<CompanyAccountModel> it = total.listIterator();
            while (it.hasNext()) {
                CompanyAccountModel e = it.next();
                // An account is kept by default, so it stays when the direction is unknown on
                // either side; for example, a set direction with an account direction of null
                // keeps the account unless its company id is excluded below.
                boolean isMatch = true;
                if (mExchangeDirection != null && e.getEmpBusinessDirection() != null) {
                    isMatch = e.getEmpBusinessDirection().isMatch(mExchangeDirection);
                }
                // This rule overrides any direction match, so the company already on the other
                // side is always dropped; getId() must not be null, since equals is called on it.
                if (mCurrentExchangeCompany != null && mCurrentExchangeCompany.getId().equals(e.getCompanyId())) {
                    isMatch = false;
                }
                if (!isMatch) {
                    it.remove();
                }
            }
        }
    }

    @Override
    protected List<CompanyAccountModel> transformUIData(UserRelatedCompanyListUseCaseHandler.ResponseValue data) {
        List<CompanyAccountModel> dataList = super.transformUIData(data);
        filterExchangeDirectionCompany(dataList);
        return dataList;
    }

    @Override
    protected ContractTitleListUseCaseHandler.RequestValues getRequestId() {
        return null;
    }

    @Override
    protected UserRelatedCompanyListUseCaseHandler.ResponseValue makeResponseData(EventHolder.ListChoiceEvent event) {
        // The copy means filtering never removes items from the event's own list; a null
        // totalItems makes the ArrayList constructor throw NullPointerException.
        List<CompanyAccountModel> total = new ArrayList<>(event.totalItems);
        filterExchangeDirectionCompany(total);
        return new UserRelatedCompanyListUseCaseHandler.ResponseValue(total);
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return ContractTitlePickerDelegate.class;
    }

    @Override
    protected AbsListPickerDelegate.ViewCallback<CompanyAccountModel> createViewCallback() {
        return new MyViewCallbackImpl();
    }

    @Override
    public AbsListPickerDelegate.ViewCallback<CompanyAccountModel> getViewCallback() {
        return super.getViewCallback();
    }

    /**
     * The class is non-static, so it can use the enclosing fragment for the context in
     * onBindNewCompanyClick.
     */
    class MyViewCallbackImpl extends ViewCallbackImpl implements ContractTitlePickerDelegate.ViewCallback {

        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onListItemClick(int position, CompanyAccountModel item) {
            super.onListItemClick(position, item);
        }

        @Override
        public void onBindNewCompanyClick() {
            // getContext() can return null if the fragment is no longer attached.
            Navigator.getInstance().navigateExtraCompanyAuthenticatorScreen(ContractTitlePickerFragment.this.getContext(), null);
        }
    }
}
