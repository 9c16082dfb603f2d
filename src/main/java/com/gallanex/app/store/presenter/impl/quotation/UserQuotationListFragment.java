/*
 * Shows the signed-in user's quotations of one type, optionally limited to one status, through the
 * paged list flow of the base fragment. The status written by writeArgs is read back in
 * onReadArgs, and getRequestId later copies it, with the quotation type and a creator id, into
 * each request. Pages come from the MyQuotationsUseCaseHandlerWrapper built in
 * createPagedListDataUseCaseHandler. Each response's list is shown via transformUIData, appended
 * to earlier pages in addMoreData, and compared with the page size in checkIfGotAllData to decide
 * when paging stops. Off-shelf update events show a message instead of going through the base
 * handling.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import java.util.List;

public class UserQuotationListFragment extends BaseQuotationListFragment<
            MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
            UserQuotationListDelegate> {
    /**
     * Bundle key for the optional status filter; the first tab of UserQuotationsFragmentSupport
     * writes no status, so mQuotationStatus stays null there.
     */
    private static final String KEY_QUOTATION_STATUS = "key_status";

    private CommonEnums.QuotationStatus mQuotationStatus;
    private UserQuotationListDelegate.ViewCallback mViewCallback;
    {
        // An instance initializer runs before any constructor body, so getViewCallback returns
        // this object from construction on.
        mViewCallback = new ViewCallbackImpl();
    }

    public static void writeArgs(Bundle args, CommonEnums.QuotationType type, CommonEnums.QuotationStatus status){
        // The status is stored first, then the type goes through the two-argument writeArgs; a
        // null status is stored as null.
        args.putSerializable(KEY_QUOTATION_STATUS, status);
        writeArgs(args, type);
    }

    @Override
    protected boolean requireUserAuthenticated() {
        // Login is required because getRequestId builds its request from the current user's
        // profile.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        if(args != null) {
            // A missing key or a null bundle leaves mQuotationStatus null.
            mQuotationStatus = (CommonEnums.QuotationStatus) args.getSerializable(KEY_QUOTATION_STATUS);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every entry the base menu added, so this list page contributes no menu items.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleQuotationUpdated(int action, @NonNull String qtId) {
        switch (action){
            // Only the off-shelf action bypasses the base class; every other action falls through
            // to super.
            case EventHolder.QuotationEditionEvent.ACTION_OFF_SHELF:
                // notify the user instead of refreshing the list
                showQuotationUpdateMessage();
                break;
            default:
                super.handleQuotationUpdated(action, qtId);
                break;
        }
    }

    @Override
    protected void handleQuotationReposted(EventHolder.QuotationEditionEvent quotationUpdateEvent) {
        super.handleQuotationReposted(quotationUpdateEvent);
    }

    @Override
    protected boolean checkIfGotAllData(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        List<QuotationModel> list = data.getQuotations();
        // A short page means the last page: with a page size of 20, 15 results return true, while
        // exactly 20 return false and allow one more load.
        if(list.size() < getPageSize()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Appends to initialData's list in place and returns that same object; if either list is
        // null nothing is appended.
        List<QuotationModel> list = initialData.getQuotations();
        if(list != null && data.getQuotations() != null) {
            list.addAll(data.getQuotations());
        }
        return initialData;
    }

    @Override
    protected MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqValues = new MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        UserProfile profile = UserManager.getInstance().getProfileSafely();

        // Admins request company-wide quotations keyed by the company id; any other user requests
        // only their own, keyed by the profile id.
        boolean isMyCompanyQuotation = UserDataHelper.isUserAdmin(profile);
        String companyId = isMyCompanyQuotation ? profile.getCompany().getId() : profile.getId();
        reqValues.setToGetMyCompanyData(isMyCompanyQuotation);
        reqValues.setUserOrCompanyCreator(companyId);
        // mQuotationType is not set in this class; it is the inherited field filled from the type
        // argument.
        reqValues.setQuotationType(mQuotationType);
        reqValues.setQuotationStatus(mQuotationStatus);
        return reqValues;
    }

    @Override
    protected Class<? extends UserQuotationListDelegate> getViewDelegateClass() {
        return UserQuotationListDelegate.class;
    }

    @Override
    public UserQuotationListDelegate.ViewCallback getViewCallback(){
        return mViewCallback;
    }

    @Override
    protected void onListItemClick(int position, QuotationModel item) {
        super.onListItemClick(position, item);
    }

    @Override
    protected PagedUseCaseHandlerWrapper<MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        // Builds a new handler on each call, using the application thread executor, the
        // post-execution thread and the LOGIC repo cast to BusinessRepo.
        return new MyQuotationsUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        return new DataLoadCallbackImpl();
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    @Override
    protected List<QuotationModel> transformUIData(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // The response's list is handed to the UI as is, with no conversion.
        return data.getQuotations();
    }

    /**
     * Adds nothing to the base callback; it exists so the delegate receives an object of its own
     * ViewCallback type.
     */
    class ViewCallbackImpl extends BaseViewCallbackImpl implements UserQuotationListDelegate.ViewCallback{
        ViewCallbackImpl() {

        }
    }

    /**
     * Each override only forwards to the base class, so every load, refresh and load-more outcome
     * gets the base behaviour.
     */
    class DataLoadCallbackImpl extends BaseDataLoadCallbackImpl{
        @Override
        protected void onLoadSucceed(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object where, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            super.onLoadSucceed(reqParams, where, data);
        }

        @Override
        protected void onRefreshSucceed(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object where, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            super.onRefreshSucceed(reqParams, where, data);
        }

        @Override
        protected void onLoadMoreSucceed(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object where, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            super.onLoadMoreSucceed(reqParams, where, data);
        }

        @Override
        protected void onLoadFailed(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object where, ApiException e) {
            super.onLoadFailed(reqParams,where, e);
        }

        @Override
        protected void onRefreshFailed(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object where, ApiException e) {
            super.onRefreshFailed(reqParams, where, e);
        }

        @Override
        protected void onLoadMoreFailed(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object where, ApiException e) {
            super.onLoadMoreFailed(reqParams, where, e);
        }
    }
}
