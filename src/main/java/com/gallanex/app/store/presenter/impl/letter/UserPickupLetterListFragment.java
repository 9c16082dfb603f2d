/*
 * Shows a paged, filterable list of pickup letters for one exchange direction, which is taken from
 * the fragment arguments. The product, partner, status, date-range and sort fields are packed into
 * every page request by getRequestId. Each page callback then passes through
 * checkRequestMatchCurrent, so replies issued under an earlier filter choice are dropped. A filter
 * change in ViewCallbackImpl clears the data and the view, shows loading and requests again.
 * Product categories and exchange partners for the filter pickers come from their own use case
 * wrappers, which are released after each reply and unbound in
 * onNullAndUnBindUseCaseHandlerWrapper.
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
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;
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

public class UserPickupLetterListFragment extends CommonPagedListFragmentPresenter<UserPickupLetterListDelegate, UserPickupLetterListDelegate.ViewCallback, UserPickupLetterListUseCaseHandlerWrapper.RequestValues, PickupLetterModel, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue, List<PickupLetterModel>> {
    /**
     * Bundle key shared by writeArgs and onReadArgs; both must use the same constant or the
     * direction is lost.
     */
    private static final String KEY_EXCHANGE_DIR = "key_exchange_dir";

    /**
     * Stores the direction in the bundle the caller passes as fragment arguments. Without it
     * mExchangeDir stays null: the create item is never added, and the partner loader falls to the
     * customer-sell relation because null is not BUY.
     */
    public static void writeArgs(Bundle args, CommonEnums.ExchangeDirection exchangeDirection) {
        args.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
    }

    /**
     * Direction of this list, null if no argument was given. It is sent with every page request,
     * chooses the partner relation and gates the create menu item.
     */
    protected CommonEnums.ExchangeDirection mExchangeDir;
    /**
     * Cached category list; once non-null, loadOrSetFilterProducts reuses it instead of fetching
     * again.
     */
    private List<CommodityCategoryModel> mAllProductCategories;
    /**
     * Overwritten on every successful partner load, whether or not a caller callback was given.
     */
    private List<CompanyModel> mAllExchangePartners;
    /**
     * Product, partner and date filters are null when unfiltered; getRequestId then sends null for
     * them.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCurrentFilterProduct;
    private CompanyModel mCurrentFilterExchangePartner;
    /**
     * Null only until the user first picks a status, because onFilterStatusChecked maps null to
     * STATUS_ALL.
     */
    private CommonEnums.PickupLetterStatus mCurrentFilterStatus;
    private Date mFilterDateStart;
    private Date mFilterDateEnd;
    /**
     * Sort key as an int; it is compared by value both when the user changes it and when a reply
     * is matched.
     */
    private int mSortBy = UserPickupLetterListUseCaseHandlerWrapper.RequestValues.SORT_BY_DEFAULT;
    /**
     * When true, the next onRealResume refreshes once and resets it to false.
     */
    private boolean mToRefresh;

    /**
     * Created lazily by getViewCallback so the same instance is returned on every call.
     */
    private UserPickupLetterListDelegate.ViewCallback mViewCallback;
    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;
    private ExchangeCompanyListUseCaseHandlerWrapper mExchangeCompanyListUseCaseHandlerWrapper;
    /**
     * Unsubscribed and nulled on unbind; registerContractUpdateEvent is an empty hook in this
     * class.
     */
    private Subscription mContractUpdateSubscription;

    @Override
    protected boolean requireUserLogin() {
        return super.requireUserLogin();
    }

    @Override
    protected boolean requireUserAsAdmin() {
        return super.requireUserAsAdmin();
    }

    @Override
    protected boolean requireUserAuthenticated() {
        // Unlike the login and admin checks, which defer to the base class, this list always
        // requires an authenticated user.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // A null bundle leaves mExchangeDir as it was.
        if (bundle != null) {
            mExchangeDir = (CommonEnums.ExchangeDirection) bundle.getSerializable(KEY_EXCHANGE_DIR);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("提货函");
        // Clears whatever super added so only the items below remain.
        menu.clear();
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        boolean sellerRole = UserDataHelper.hasRole(userProfile, UserProfile.UserExchangeRole.SELLER);
        boolean buyerRole = UserDataHelper.hasRole(userProfile, UserProfile.UserExchangeRole.BUYER);
        // item id 0: search
        final MenuItem searchItem = menu.add(Menu.NONE, 0, 0, "搜索");
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        // The create item is added only for users with the buyer role on the BUY list; its id 1
        // and the search id 0 must match the cases in onOptionsItemSelected.
        if (buyerRole && mExchangeDir == CommonEnums.ExchangeDirection.BUY) {
            // item id 1: create pickup letter
            final MenuItem addItem = menu.add(Menu.NONE, 1, 1, "创建提货函");
            addItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Both screens receive the current direction; other ids fall through to super, and an
        // unhandled item returns super's answer.
        switch (item.getItemId()) {
            case 1:
                Navigator.getInstance().navigatePickupLetterGenerationScreen(getContext(), mExchangeDir);
                handled = true;
                break;
            case 0:
                Navigator.getInstance().navigatePickupSearchScreen(getContext(), mExchangeDir);
                handled = true;
                break;
            default:
                break;
        }
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Each helper wrapper is unbound and nulled before the base class releases the list
        // wrapper; the null lets the next loadAndSet call build a fresh wrapper.
        if (mAllProductCategoriesUseCaseHandler != null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }
        if (mExchangeCompanyListUseCaseHandlerWrapper != null) {
            mExchangeCompanyListUseCaseHandlerWrapper.unbind(true);
            mExchangeCompanyListUseCaseHandlerWrapper = null;
        }
        if (mContractUpdateSubscription != null) {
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
        // Runs after super.onActivityCreated, where the delegate is used without a null check; the
        // direction is set before the filter data.
        getViewDelegate().setExchangeDirection(mExchangeDir);
        // Fills the product filter from the cache or starts a fetch with no callback, whose
        // success hands the categories straight to the delegate.
        loadOrSetFilterProducts();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // One-shot refresh: the flag is cleared after the request is started, so later resumes do
        // not reload.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onListItemClick(int position, PickupLetterModel data) {
        super.onListItemClick(position, data);
        // The hook runs before navigation, so anything it registers is active while the detail
        // screen is open.
        registerContractUpdateEvent();
        Navigator.getInstance().navigatePickupLetterDetailScreen(getContext(), data.getLetterId());
    }

    protected void registerContractUpdateEvent() {
    }

    @Override
    protected UserPickupLetterListUseCaseHandlerWrapper.RequestValues getRequestId() {
        // A fresh request is built each time from the current fields; products and partners are
        // sent by id. Example: product "p1" chosen and nothing else gives productId "p1", null
        // status, partner and dates, the current direction and mSortBy.
        final UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues = new UserPickupLetterListUseCaseHandlerWrapper.RequestValues();
        requestValues.setFilterProductId(mCurrentFilterProduct != null ? mCurrentFilterProduct.getId() : null);
        requestValues.setFilterStatus(mCurrentFilterStatus);
        requestValues.setFilterExchangePartner(mCurrentFilterExchangePartner != null ? mCurrentFilterExchangePartner.getId() : null);
        requestValues.setFilterDateStart(mFilterDateStart);
        requestValues.setFilterDateEnd(mFilterDateEnd);
        requestValues.setExchangeDirection(mExchangeDir);
        requestValues.setSortBy(mSortBy);
        return requestValues;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<UserPickupLetterListUseCaseHandlerWrapper.RequestValues, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        // Paged loading uses the app thread executor, the post-execution thread and the logic
        // repository.
        return new UserPickupLetterListUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<UserPickupLetterListUseCaseHandlerWrapper.RequestValues, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        // Null because this screen loads only through the paged wrapper above.
        return null;
    }

    @Override
    protected UserPickupLetterListUseCaseHandlerWrapper.ResponseValue addMoreData(UserPickupLetterListUseCaseHandlerWrapper.ResponseValue initialData, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue data) {
        // Appends the new page to initialData's own list in place and returns initialData; if
        // initialData or either list is null, initialData is returned unchanged and the new page
        // is not merged.
        if (initialData != null && initialData.getList() != null && data.getList() != null) {
            initialData.getList().addAll(data.getList());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(UserPickupLetterListUseCaseHandlerWrapper.ResponseValue data) {
        final List<PickupLetterModel> list = data.getList();
        // A short page marks the end. With a page size of 20, a page of 7 items ends paging; a
        // full page of 20 allows another request, which may come back empty.
        return list.size() < getPageSize();
    }

    @Override
    protected List<PickupLetterModel> transformUIData(UserPickupLetterListUseCaseHandlerWrapper.ResponseValue data) {
        // The UI receives the response list object itself, not a copy made here.
        return data.getList();
    }

    @Override
    public UserPickupLetterListDelegate.ViewCallback getViewCallback() {
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends UserPickupLetterListDelegate> getViewDelegateClass() {
        return UserPickupLetterListDelegate.class;
    }

    @Override
    @NonNull
    protected UseCaseHandlerWrapper.DataLoadCallback<UserPickupLetterListUseCaseHandlerWrapper.RequestValues, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        return new DataCallbackImpl();
    }

    @Override
    protected void clearData() {
        super.clearData();
        final UserPickupLetterListUseCaseHandlerWrapper.ResponseValue oldData = mData;
        // Dropping mData makes the next reply start a new list instead of being appended to old
        // pages.
        mData = null;
    }

    @Override
    protected void onDataRequestSucceed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestid, Object token, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue extra, List<PickupLetterModel> transformedData) {
        super.onDataRequestSucceed(requestid, token, extra, transformedData);
    }

    /**
     * A page response is applied only when every filter it was requested with still equals the
     * current one, so late results from an earlier filter choice are dropped. A null current
     * status matches a request with null or STATUS_ALL. Each end of the date range is compared on
     * its own, a null current end matching only a null request end. Products and
     * partners are compared by id. Keep this in step with getRequestId, or every response will be
     * discarded.
     */
    protected boolean checkRequestMatchCurrent(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestid) {
        // Checks run nested in the order product, status, partner, dates, sort; the first mismatch
        // leaves matched false.
        boolean matched = false;
        {
            String productId = requestid.getFilterProductId();
            if (mCurrentFilterProduct != null ? mCurrentFilterProduct.getId().equals(productId) : productId == null) {
                final CommonEnums.PickupLetterStatus status = requestid.getFilterStatus();
                // Example: after onFilterStatusChecked(null) the current status is STATUS_ALL,
                // which is non-null, so only a request carrying exactly STATUS_ALL passes here.
                if (mCurrentFilterStatus != null ? mCurrentFilterStatus == status : (status == null || status == CommonEnums.PickupLetterStatus.STATUS_ALL)) {

                    final String exchangePartner = requestid.getFilterExchangePartner();
                    if (mCurrentFilterExchangePartner != null ? mCurrentFilterExchangePartner.getId().equals(exchangePartner) : exchangePartner == null) {

                        final Date start = requestid.getFilterDateStart();
                        final Date end = requestid.getFilterDateEnd();
                        // Date.equals compares millisecond values, so both ends must be the same
                        // instants that were sent.
                        if ((mFilterDateStart != null ? mFilterDateStart.equals(start) : start == null) && (mFilterDateEnd != null ? mFilterDateEnd.equals(end) : end == null)) {
                            // Sort keys are ints and compared with ==.
                            if (mSortBy == requestid.getSortBy()) {
                                matched = true;
                            }
                        }
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Order matters: data and view are cleared and loading shown before the request is built from
     * the fields the caller just changed.
     */
    private void clearAndLoadData() {
        clearData();
        getViewDelegate().clearDataList();
        getViewDelegate().showLoadingView();
        getRequestIdAndLoadData();
    }

    /**
     * Uses the cache when present; the delegate null check covers calls made while no view is
     * attached.
     */
    protected void loadOrSetFilterProducts() {
        if (mAllProductCategories != null) {
            if (getViewDelegate() != null) {
                getViewDelegate().setFilterProductCategories(mAllProductCategories);
            }
        } else {
            loadAndSetFilterProducts(null);
        }
    }

    /**
     * With a callback, the reply is passed on to it; without one, the delegate shows the partner
     * picker directly. An existing wrapper is reused, and cancelPrevious drops any request still
     * running on it.
     */
    private void loadAndSetExchangePartnerFilter(UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue> callback) {
        if (mExchangeCompanyListUseCaseHandlerWrapper == null) {
            mExchangeCompanyListUseCaseHandlerWrapper = new ExchangeCompanyListUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        mExchangeCompanyListUseCaseHandlerWrapper.cancelPrevious();
        final ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues = new ExchangeCompanyListUseCaseHandlerWrapper.RequestValues(1, 500);
        // BUY asks for my suppliers' buy actions; any other direction, null included, asks for my
        // customers' sell actions.
        final CommonEnums.ExchangeRelationOrDirection relationOrDirection = mExchangeDir == CommonEnums.ExchangeDirection.BUY ?
                CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        requestValues.setExchangeRelationOrDirection(relationOrDirection);
        // The current profile's company id is sent as the requesting company.
        requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
        mExchangeCompanyListUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                        // Cached before the callback runs, so the list is stored on both paths.
                        mAllExchangePartners = data.getCompanyList();
                        if (callback != null) {
                            callback.onLoadSucceed(requestValues, action, extra, data);
                        } else {
                            if (getViewDelegate() != null) {
                                getViewDelegate().setAndShowExchangePartnerPicker(mAllExchangePartners);
                            }
                        }
                        // Nulled on success and failure alike, so each load ends with no live
                        // wrapper held.
                        mExchangeCompanyListUseCaseHandlerWrapper = null;
                    }

                    @Override
                    public void onLoadFailed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        // With no callback a failure shows nothing: no picker and no message.
                        if (callback != null) {
                            callback.onLoadFailed(requestValues, action, extra, e);
                        }
                        mExchangeCompanyListUseCaseHandlerWrapper = null;
                    }
                });
    }

    /**
     * Same pattern as the partner loader, for the product category tree.
     */
    private void loadAndSetFilterProducts(UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        if (mAllProductCategoriesUseCaseHandler == null) {
            mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        mAllProductCategoriesUseCaseHandler.cancelPrevious();
        mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // Caching here makes later loadOrSetFilterProducts calls skip the network.
                        mAllProductCategories = data.getProductCategories();
                        if (callback != null) {
                            callback.onLoadSucceed(requestValues, action, extra, data);
                        } else {
                            if (getViewDelegate() != null) {
                                getViewDelegate().setFilterProductCategories(mAllProductCategories);
                            }
                        }
                        mAllProductCategoriesUseCaseHandler = null;
                    }

                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (callback != null) {
                            callback.onLoadFailed(requestValues, action, extra, e);
                        }
                        mAllProductCategoriesUseCaseHandler = null;
                    }
                });
    }

    /**
     * Every load, refresh and load-more outcome, success or failure, reaches the base class only
     * when the request still matches the current filters; stale failures are dropped too, so an
     * old error cannot show over a new list.
     */
    class DataCallbackImpl extends CommonPagedLisDataCallbackImpl {
        @Override
        protected void onLoadSucceed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues, Object token, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue extra) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadSucceed(requestValues, token, extra);
            }
        }

        @Override
        protected void onLoadFailed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues, Object token, ApiException e) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadFailed(requestValues, token, e);
            }
        }

        @Override
        protected void onRefreshSucceed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues, Object token, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue extra) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onRefreshSucceed(requestValues, token, extra);
            }
        }

        @Override
        protected void onRefreshFailed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues, Object token, ApiException e) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onRefreshFailed(requestValues, token, e);
            }
        }

        @Override
        protected void onLoadMoreSucceed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues, Object token, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue extra) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadMoreSucceed(requestValues, token, extra);
            }
        }

        @Override
        protected void onLoadMoreFailed(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues, Object token, ApiException e) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadMoreFailed(requestValues, token, e);
            }
        }
    }

    /**
     * Handles user filter and sort choices; each real change resets the list and reloads with the
     * new request.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements UserPickupLetterListDelegate.ViewCallback {

        @Override
        public void onFilterSortByChecked(int type) {
            // Same steps as clearAndLoadData, run only when the key actually changes.
            if (mSortBy != type) {
                mSortBy = type;
                clearData();
                getViewDelegate().clearDataList();
                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData();
            }

        }

        @Override
        public void onLoadProductCategoriesClick() {
            // Progress is shown before the fetch; both outcomes hide it only while the delegate is
            // still attached.
            StyleHelper.showProgress(getContext(), false);
            loadAndSetFilterProducts(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        // Shows the picker from this reply's list; the field cache was already set
                        // by loadAndSetFilterProducts.
                        getViewDelegate().setAndShowProductCategoriesPicker(data.getProductCategories());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onLoadExchangePartnersClick() {
            // Results go through this callback, so the picker is opened here, while
            // mAllExchangePartners is still updated by the loader.
            loadAndSetExchangePartnerFilter(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        getViewDelegate().setAndShowExchangePartnerPicker(data.getCompanyList());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onFilterProductChecked(CommodityCategoryModel.CommodityDetailedProductModel item) {
            // The identity check runs first; equals then skips a reload when the same product
            // arrives as another instance. A null item clears an active filter and reloads.
            if (item != mCurrentFilterProduct) {
                if (item != null && item.equals(mCurrentFilterProduct)) {
                    return;
                }
                mCurrentFilterProduct = item;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterExchangeCompanyChecked(CompanyModel item) {
            if (mCurrentFilterExchangePartner != item) {
                // Same identity-then-equals rule as the product filter, applied to companies.
                if (item != null && item.equals(mCurrentFilterExchangePartner)) {
                    return;
                }
                mCurrentFilterExchangePartner = item;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterDateChecked(Date start, Date end) {
            // When both dates are given, nothing happens if both equal the current ends; otherwise
            // nothing happens only if both current ends are already null. Example: current (D1,
            // D2) with (D1, D2) returns, while (null, null) clears both and reloads.
            if ((start != null && end != null) ? (start.equals(mFilterDateStart) && end.equals(mFilterDateEnd)) :
                    (mFilterDateStart == null && mFilterDateEnd == null)) {
                return;
            }
            mFilterDateStart = start;
            mFilterDateEnd = end;
            clearAndLoadData();

        }

        @Override
        public void onFilterStatusChecked(CommonEnums.PickupLetterStatus item) {
            // Compared by reference, which works for enum constants.
            if (mCurrentFilterStatus != item) {
                mCurrentFilterStatus = item;
                // Null is stored as STATUS_ALL, so once a status has been picked the field is
                // never null again and replies must carry STATUS_ALL exactly.
                if (mCurrentFilterStatus == null) {
                    mCurrentFilterStatus = CommonEnums.PickupLetterStatus.STATUS_ALL;
                }
                clearAndLoadData();
            }

        }

    }

}
