/*
 * Shows a paged list of checkup models for one exchange direction, filtered by status, exchange
 * partner and a date range. The direction comes from fragment arguments written by writeArgs and
 * read back in onReadArgs. Each load copies the current filter fields into a request through
 * getRequestId. When the user picks a filter, ViewCallbackImpl updates those fields and restarts
 * the list through clearAndLoadData. DataCallbackImpl passes on only responses whose request still
 * matches the filters, checked by checkRequestMatchCurrent. Product categories and exchange
 * partners are fetched by separate handler wrappers that are created on demand, dropped after each
 * load and released in onNullAndUnBindUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Date;
import java.util.List;

import rx.Subscription;

public class UserCheckupListFragment extends CommonPagedListFragmentPresenter<UserCheckupListDelegate
        , UserCheckupListDelegate.ViewCallback
        , UserCheckupListUseCaseHandlerWrapper.RequestValues
        , CheckupModel
        , UserCheckupListUseCaseHandlerWrapper.ResponseValue
        , List<CheckupModel>> {
	@Override
	protected boolean requireUserLogin() {
		return super.requireUserLogin();
	}
	
	@Override
	protected boolean requireUserAsAdmin() {
		return super.requireUserAsAdmin();
	}
	
	/**
	 * Returns true unconditionally, so this screen asks for an authenticated user rather than
	 * deferring to the base class like the two checks above.
	 */
	@Override
	protected boolean requireUserAuthenticated() {
		return true;
	}
	/**
	 * Argument key shared by writeArgs and onReadArgs; both must use the same key or the direction
	 * reads back as null.
	 */
	private static final String KEY_EXCHANGE_DIR = "key_exchange_dir";
    /**
     * Stores the direction as a Serializable in the caller's bundle before the fragment is
     * created, and onReadArgs casts it back to ExchangeDirection.
     */
    public static void writeArgs(Bundle args, CommonEnums.ExchangeDirection exchangeDirection) {
        args.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
    }

    //============================ 页面参数 ==================================
    protected CommonEnums.ExchangeDirection mExchangeDir;

    //============================= 过滤数据 ================================
    private CommonEnums.CheckupStatus mCurrentFilterStatus;
    /**
     * Partner filter; null means no partner filter, and only its id is sent in the request.
     */
    private CompanyModel mCurrentFilterExchangePartner;
    /**
     * Cached by the partner load; the picker click path fetches again and does not read this
     * cache.
     */
    private List<CompanyModel> mAllExchangePartners;
    /**
     * Non-null once categories have loaded, which lets loadOrSetFilterProducts reuse them instead
     * of fetching again.
     */
    private List<CommodityCategoryModel> mAllProductCategories;
    /**
     * Either date may be null; both are sent as they are and compared one by one in
     * checkRequestMatchCurrent.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;

    /**
     * Read in onRealResume to trigger one refresh when the screen comes back.
     */
    private boolean mToRefresh;
    private UserCheckupListDelegate.ViewCallback mViewCallback;
    private ExchangeCompanyListUseCaseHandlerWrapper mExchangeCompanyListUseCaseHandlerWrapper;
    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;
    private Subscription mContractUpdateSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // With no arguments the direction stays null, so the menu's create item is hidden and the
        // partner load asks for customers, as any direction other than BUY does.
        if(bundle != null) {
            mExchangeDir = (CommonEnums.ExchangeDirection) bundle.getSerializable(KEY_EXCHANGE_DIR);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        setCenterTitle("结算单");
        // The menu is cleared after super so that only the items added here appear.
        menu.clear();
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        boolean hasSeller = UserDataHelper.hasRole(userProfile, UserProfile.UserExchangeRole.SELLER);
        boolean hasBuyer = UserDataHelper.hasRole(userProfile, UserProfile.UserExchangeRole.BUYER);
        // Item ids 0 and 1 are the ones onOptionsItemSelected switches on, so changing an id here
        // means changing the matching case.
        menu.add(0 ,0, 0, "搜索").setShowAsActionFlags(0);
        // Creating a checkup is offered only to a user with the seller role while the screen shows
        // the SELL direction.
        if(hasSeller && mExchangeDir == CommonEnums.ExchangeDirection.SELL) {
            menu.add(0 ,1 ,1, "创建结算单").setShowAsActionFlags(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case 0:
                Navigator.getInstance().navigateCheckupSearchScreen(getContext(), mExchangeDir);
                ret = true;
                break;
            case 1:
                Navigator.getInstance().navigateCheckupGenerationScreen(getContext());
                ret = true;
                break;
            default:
                break;
        }
        // Ids other than 0 and 1 fall through to the base class, so its own menu handling still
        // works.
        return  ret ? ret : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Each helper wrapper is unbound and nulled before super runs, so a callback that arrives
        // later does not reach this fragment and the next load builds a new wrapper.
        if(mAllProductCategoriesUseCaseHandler != null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }

        if(mExchangeCompanyListUseCaseHandlerWrapper != null) {
            mExchangeCompanyListUseCaseHandlerWrapper.unbind(true);
            mExchangeCompanyListUseCaseHandlerWrapper = null;
        }

        if(mContractUpdateSubscription != null) {
            mContractUpdateSubscription.unsubscribe();
            mContractUpdateSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate gets the direction before the category filter is filled.
        getViewDelegate().setExchangeDirection(mExchangeDir);
        loadOrSetFilterProducts();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The flag is cleared after the refresh starts, so one request to refresh causes one
        // reload and not one on every resume.
        if(mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onListItemClick(int position, CheckupModel item) {
        super.onListItemClick(position, item);
        // Called before opening the detail screen; it does nothing in this class and is there for
        // subclasses to override.
        registerContractUpdateEvent();
        Navigator.getInstance().navigateCheckupDetailScreen(getContext(), item.getCheckupId());
    }
    
    protected  void registerContractUpdateEvent() {
    	
    }

    @Override
    protected UserCheckupListUseCaseHandlerWrapper.RequestValues getRequestId() {
        // Built anew from the current filter fields for each request. The same object later comes
        // back in the callbacks, where checkRequestMatchCurrent compares it with the filters then
        // in force.
        UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues = new UserCheckupListUseCaseHandlerWrapper.RequestValues();
        requestValues.setFilterStatus(mCurrentFilterStatus);
        // Only the partner id is sent, and null stands for no partner filter;
        // checkRequestMatchCurrent compares against this id.
        requestValues.setFilterExchangePartner(mCurrentFilterExchangePartner != null ? mCurrentFilterExchangePartner.getId() : null);
        requestValues.setFilterDateStart(mFilterDateStart);
        requestValues.setFilterDateEnd(mFilterDateEnd);
        requestValues.setExchangeDirection(mExchangeDir);
        return requestValues;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<UserCheckupListUseCaseHandlerWrapper.RequestValues, UserCheckupListUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        return new UserCheckupListUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),ApplicationModule.providePostExecutionThread()
                ,ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<UserCheckupListUseCaseHandlerWrapper.RequestValues, UserCheckupListUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        // Returns null because this screen supplies only the paged handler from
        // createPagedListDataUseCaseHandler.
        return null;
    }

    @Override
    protected UserCheckupListUseCaseHandlerWrapper.ResponseValue addMoreData(UserCheckupListUseCaseHandlerWrapper.ResponseValue initialData, UserCheckupListUseCaseHandlerWrapper.ResponseValue data) {
        // Appends the new page to the list already held, in place, and returns the same object. If
        // initialData or either list is null nothing is appended, and initialData is returned as
        // it was.
        if(initialData != null && initialData.getList() != null && data.getList() != null) {
            initialData.getList().addAll(data.getList());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(UserCheckupListUseCaseHandlerWrapper.ResponseValue data) {
        List<CheckupModel> list = data.getList();
        // A page shorter than the page size marks the end: with a page size of 20, a response of
        // 15 items returns true and 20 items returns false.
        return list.size() < getPageSize();
    }

    @Override
    protected List<CheckupModel> transformUIData(UserCheckupListUseCaseHandlerWrapper.ResponseValue data) {
        return data.getList();
    }

    @Override
    public UserCheckupListDelegate.ViewCallback getViewCallback() {
        if(mViewCallback == null) mViewCallback = new ViewCallbackImpl();
        return mViewCallback;
    }

    @Override
    protected Class<? extends UserCheckupListDelegate> getViewDelegateClass() {
        return UserCheckupListDelegate.class;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<UserCheckupListUseCaseHandlerWrapper.RequestValues, UserCheckupListUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        return new DataCallbackImpl();
    }

    @Override
    protected void clearData() {
        super.clearData();
        // The inherited mData is nulled as well, so the next page cannot be appended to results
        // from an earlier filter.
        mData = null;
    }

    @Override
    protected void onDataRequestSucceed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, UserCheckupListUseCaseHandlerWrapper.ResponseValue data, List<CheckupModel> transformedData) {
        super.onDataRequestSucceed(requestValues, extra, data, transformedData);
    }

    /**
     * Every load, refresh and load-more result is forwarded to the base handling only if its
     * request still matches the current filters. Example: the status filter changes from A to B
     * while page one for A is loading; when A's response arrives the status check fails and it is
     * dropped, so it cannot overwrite B's list.
     */
    class DataCallbackImpl extends CommonPagedLisDataCallbackImpl {
        @Override
        protected void onLoadSucceed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, UserCheckupListUseCaseHandlerWrapper.ResponseValue data) {
            if(checkRequestMatchCurrent(requestValues)) super.onLoadSucceed(requestValues, extra, data);
        }

        @Override
        protected void onLoadFailed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, ApiException e) {
            if(checkRequestMatchCurrent(requestValues)) super.onLoadFailed(requestValues, extra, e);
        }

        @Override
        protected void onRefreshSucceed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, UserCheckupListUseCaseHandlerWrapper.ResponseValue data) {
            if(checkRequestMatchCurrent(requestValues)) super.onRefreshSucceed(requestValues, extra, data);
        }

        @Override
        protected void onRefreshFailed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, ApiException e) {
            if(checkRequestMatchCurrent(requestValues)) super.onRefreshFailed(requestValues, extra, e);
        }

        @Override
        protected void onLoadMoreSucceed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, UserCheckupListUseCaseHandlerWrapper.ResponseValue data) {
            if(checkRequestMatchCurrent(requestValues)) super.onLoadMoreSucceed(requestValues, extra, data);
        }

        @Override
        protected void onLoadMoreFailed(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, ApiException e) {
            if(checkRequestMatchCurrent(requestValues)) super.onLoadMoreFailed(requestValues, extra, e);
        }
    }

    protected boolean checkRequestMatchCurrent(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues) {
        // The checks run in order (status, partner, dates) and return false at the first mismatch.
        boolean ret = true;
        // 检查状态
        CommonEnums.CheckupStatus status = requestValues.getFilterStatus();
        // With a status filter set, the request status must be the same constant. With none set,
        // the request must carry null or STATUS_ALL; onFilterStatusChecked turns a null pick into
        // STATUS_ALL, so the field is null only before any status is chosen.
        ret &= mCurrentFilterStatus != null ? mCurrentFilterStatus == status : status == null || status == CommonEnums.CheckupStatus.STATUS_ALL;
        if(!ret) return ret;

        // 检查交易方
        String tp = requestValues.getFilterExchangePartner();
        // If a partner is chosen, its id must equal the request's id; if none is chosen, the
        // request must carry no partner.
        ret &= mCurrentFilterExchangePartner != null ? mCurrentFilterExchangePartner.getId().equals(tp) : tp == null;
        if(!ret) return ret;

        // 检查合同日期
        Date ds = requestValues.getFilterDateStart();
        Date de = requestValues.getFilterDateEnd();
        // Each date matches on its own: equal when the current date is set, absent otherwise.
        ret &= (mFilterDateStart != null ? mFilterDateStart.equals(ds) : ds == null)
                && (mFilterDateEnd != null ? mFilterDateEnd.equals(de) : de == null);

        return ret;
    }

    /**
     * Order matters: stored data and the visible list are cleared and the loading view shown
     * before the new request is built from the updated filter fields.
     */
    private void clearAndLoadData() {
        clearData();
        getViewDelegate().clearDataList();
        getViewDelegate().showLoadingView();
        getRequestIdAndLoadData();
    }

    protected void loadOrSetFilterProducts() {
        // Cached categories are pushed to the delegate only if it exists. Without a cache, a load
        // with a null callback pushes them when it succeeds.
        if(mAllProductCategories != null) {
            if(getViewDelegate() != null) getViewDelegate().setFilterProductCategories(mAllProductCategories);
        } else {
            loadAndSetFilterProducts(null);
        }
    }

    private void loadAndSetExchangePartnerFilter(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue> callback) {
        // Created on first use; the load callbacks null it again, so the next call builds a new
        // wrapper.
        if(mExchangeCompanyListUseCaseHandlerWrapper == null) {
            mExchangeCompanyListUseCaseHandlerWrapper = new ExchangeCompanyListUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),ApplicationModule.providePostExecutionThread()
                    ,ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
        }

        // 搜索我的交易伙伴
        mExchangeCompanyListUseCaseHandlerWrapper.cancelPrevious();
        // Fixed arguments 1 and 500 are passed to the request constructor.
        ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues = new ExchangeCompanyListUseCaseHandlerWrapper.RequestValues(1, 500);
        // BUY asks for the user's suppliers; any other direction, null included, asks for the
        // user's customers.
        requestValues.setExchangeRelationOrDirection(mExchangeDir == CommonEnums.ExchangeDirection.BUY ? CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION);
        // The company id comes from the logged-in profile and its company.
        requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
        mExchangeCompanyListUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                        // The list is cached before control passes on. A given callback decides
                        // what to show; with no callback the picker is opened directly, if a
                        // delegate exists.
                        mAllExchangePartners = data.getCompanyList();
                        if(callback != null) {
                            callback.onLoadSucceed(id, action, extra, data);
                        } else if(getViewDelegate() != null) {
                            getViewDelegate().setAndShowExchangePartnerPicker(mAllExchangePartners);
                        }
                        // The wrapper is nulled on success and on failure alike, so each call to
                        // this method starts from a new wrapper.
                        mExchangeCompanyListUseCaseHandlerWrapper = null;
                    }

                    @Override
                    public void onLoadFailed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        // With no callback a failure is not passed on, and only the wrapper
                        // reference is cleared.
                        if(callback != null) callback.onLoadFailed(id, action, extra, e);
                        mExchangeCompanyListUseCaseHandlerWrapper = null;
                    }
                });
    }

    private void loadAndSetFilterProducts(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        // Same lazy pattern as the partner wrapper: created here, nulled once a result arrives.
        if(mAllProductCategoriesUseCaseHandler == null) {
            mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),ApplicationModule.providePostExecutionThread()
                    ,ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
        }

        // 搜索所有产品种类
        mAllProductCategoriesUseCaseHandler.cancelPrevious();
        // The request carries no filter of its own, so every call asks for the same full category
        // list.
        mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>(){
                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // Caching here is what later lets loadOrSetFilterProducts skip the
                        // network.
                        mAllProductCategories = data.getProductCategories();
                        if(callback != null) {
                            callback.onLoadSucceed(id, action, extra, data);
                        } else if(getViewDelegate() != null) {
                            getViewDelegate().setFilterProductCategories(mAllProductCategories);
                        }
                        mAllProductCategoriesUseCaseHandler = null;
                    }

                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if(callback != null) callback.onLoadFailed(id, action, extra, e);
                        mAllProductCategoriesUseCaseHandler = null;
                    }
                });
    }

    /**
     * Receives filter choices from the delegate. Each filter method compares the new value with
     * the current one and calls clearAndLoadData only when it differs, so picking the same value
     * again does not reload.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements UserCheckupListDelegate.ViewCallback {
        @Override
        public void onLoadExchangePartnersClick() {
            // Each click fetches the partners again. On success the progress indicator is hidden
            // and the picker opens; on failure a toast shows the error's display message. Both
            // happen only while a delegate exists.
            loadAndSetExchangePartnerFilter(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                    if(getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        getViewDelegate().setAndShowExchangePartnerPicker(data.getCompanyList());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if(getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onFilterExchangeCompanyChecked(CompanyModel item) {
            // Reloads only when the pick differs by both reference and equals. Example: choosing
            // null while a partner is set passes the first test and the null check, so the partner
            // filter is cleared and the list reloads.
            if(mCurrentFilterExchangePartner != item && (item == null || !item.equals(mCurrentFilterExchangePartner))) {
                mCurrentFilterExchangePartner = item;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterDateChecked(Date start, Date end) {
            // With both dates given, it reloads if either differs from the current pair. If either
            // date is null, it updates and reloads only when a date filter is already set.
            // Example: with no dates set, a start date with a null end changes nothing.
            if(start != null && end != null ? !start.equals(mFilterDateStart) || !end.equals(mFilterDateEnd) : mFilterDateStart != null || mFilterDateEnd != null) {
                mFilterDateStart = start;
                mFilterDateEnd = end;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterStatusChecked(CommonEnums.CheckupStatus item) {
            if(mCurrentFilterStatus != item) {
                mCurrentFilterStatus = item;
                // A null pick is stored as STATUS_ALL; checkRequestMatchCurrent treats the two the
                // same when no filter is set.
                if(mCurrentFilterStatus == null) mCurrentFilterStatus =  CommonEnums.CheckupStatus.STATUS_ALL;
                clearAndLoadData();
            }
        }
    }
}
