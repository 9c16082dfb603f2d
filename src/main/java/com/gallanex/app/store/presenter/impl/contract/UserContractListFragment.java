/*
 * Shows a paged list of the signed-in user's contracts in one exchange direction, buy or sell, and
 * lets the user narrow it by product, contract status, exchange partner and date range. The
 * direction comes from the fragment arguments, and the delegate gets it once the activity exists.
 * Each filter choice arrives through ViewCallbackImpl, which stores it in a field and calls
 * clearAndLoadData; getRequestId then turns the stored fields into a request. DataCallbackImpl
 * passes a result on to the base presenter only when checkRequestMatchCurrent finds that the
 * request still equals the current filters. The product-category and partner lists are fetched by
 * short-lived handlers and kept for reuse, and opening a contract starts a bus subscription that
 * patches rows when that contract changes.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.UserContractListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Paged list presenter whose delegate is UserContractListDelegate, whose request is built from the
 * filter fields and whose page items are ContractModel rows taken straight from the response.
 */
public class UserContractListFragment extends
        CommonPagedListFragmentPresenter<UserContractListDelegate, UserContractListDelegate.ViewCallback,
                UserContractListUseCaseHandlerWrapper.RequestValues,
                ContractModel,
                UserContractListUseCaseHandlerWrapper.ResponseValue,
                List<ContractModel>> {

    /**
     * Bundle key shared by writeArgs and onReadArgs, so a caller and this fragment agree on where
     * the direction is stored.
     */
    private static final String KEY_EXCHANGE_DIR = "key_exchange_dir";

    /**
     * Callers fill the fragment's argument bundle with this before the fragment is shown;
     * onReadArgs later reads the same key back into mExchangeDir.
     */
    public static void writeArgs(Bundle args, CommonEnums.ExchangeDirection exchangeDir) {
        args.putSerializable(KEY_EXCHANGE_DIR, exchangeDir);
    }

    /**
     * Picks the menu title, whether the create item is offered, which partner relation is queried
     * and the direction sent with every list request.
     */
    protected CommonEnums.ExchangeDirection mExchangeDir; // 采购或者是销售

    /**
     * Created on demand by loadAndSetFilterProducts and set back to null when its load finishes,
     * so a later call builds a fresh handler.
     */
    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;
    /**
     * Cached category list; once set, loadOrSetFilterProducts hands it to the view without another
     * request.
     */
    private List<CommodityCategoryModel> mAllProductCategories;

    /**
     * Follows the same create-on-demand, null-after-completion pattern as the category handler.
     */
    private ExchangeCompanyListUseCaseHandlerWrapper mExchangeCompanyListUseCaseHandlerWrapper;
    private List<CompanyModel> mAllExchangePartners;

    /**
     * Null means no product filter; getRequestId then sends a null product id.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCurrentFilterProduct;

    /**
     * Null and STATUS_ALL both mean no status filter when a request is compared in
     * checkRequestMatchCurrent.
     */
    private CommonEnums.ContractStatus mCurrentFilterStatus;

    private CompanyModel mCurrentFilterExchangePartner;

    private Date mFilterDateStart;
    private Date mFilterDateEnd;

    /**
     * Non-null while the contract update subscription is live; registerContractUpdateEvent checks
     * it so only one subscriber is ever attached.
     */
    private Subscription mContractUpdateSubscription;

    /**
     * Created lazily by getViewCallback and then reused, so the delegate always talks to the same
     * callback object.
     */
    private ViewCallbackImpl mViewCallback;

    /**
     * Read in onRealResume, which clears it after a refresh so the reload runs at most once per
     * setting.
     */
    private boolean mToRefresh;

    @Override
    protected boolean requireUserAuthenticated() {
        // The base presenter is told this screen needs an authenticated user, which the menu code
        // relies on when it reads the profile.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        if (bundle != null) {
            // With a null bundle mExchangeDir stays null, and since only BUY is tested explicitly,
            // that case is handled like the sell direction.
            mExchangeDir = (CommonEnums.ExchangeDirection) bundle.getSerializable(KEY_EXCHANGE_DIR);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title is the purchase-contract one only for BUY; every other value, null included,
        // gets the sales-contract title.
        setCenterTitle(mExchangeDir == CommonEnums.ExchangeDirection.BUY ? "采购合同" :"销售合同");
        // Clearing first removes any items inherited from the base class or an earlier inflation,
        // so ids 0 and 1 below are the only entries.
        menu.clear();
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        boolean hasSellerRole = UserDataHelper.hasRole(userProfile, UserProfile.UserExchangeRole.SELLER);
        boolean hasBuyerRole = UserDataHelper.hasRole(userProfile, UserProfile.UserExchangeRole.BUYER);
        // Item id 0 is the search entry, handled in onOptionsItemSelected.
        menu.add(0, 0, 0, "搜索").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        // The create entry (id 1) appears only when the user's role fits the direction: a seller
        // viewing sales contracts, or a buyer viewing purchase contracts.
        if ((hasSellerRole && mExchangeDir == CommonEnums.ExchangeDirection.SELL) ||
                (hasBuyerRole && mExchangeDir == CommonEnums.ExchangeDirection.BUY)) {
            menu.add(0, 1, 1, "创建合同").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Ids here match those given in onCreateOptionsMenu; any other id falls through to the
        // base class.
        switch (item.getItemId()) {
            case 0:
                Navigator.getInstance().navigateUserContractsSearchScreen(getContext(), mExchangeDir);
                result = true;
                break;
            case 1:
                Navigator.getInstance().navigateNewContractGenerationScreen(getContext(), mExchangeDir);
                result = true;
                break;
        }
        return result || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
        // nothing to bind for now
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Each helper handler is unbound and dropped before the base class releases its own, so no
        // late callback reaches a fragment that is being torn down.
        if (mAllProductCategoriesUseCaseHandler!= null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }
        if (mExchangeCompanyListUseCaseHandlerWrapper != null) {
            mExchangeCompanyListUseCaseHandlerWrapper.unbind(true);
            mExchangeCompanyListUseCaseHandlerWrapper = null;
        }
        // Ending the bus subscription here means a later registerContractUpdateEvent call will
        // attach a new subscriber.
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
        // The delegate gets the direction before the filter products are loaded or set.
        getViewDelegate().setExchangeDirection(mExchangeDir);
        // Uses the cached categories when present, otherwise starts a load that pushes them to the
        // view.
        loadOrSetFilterProducts();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Refreshes the list with the current filters only when the flag is set, then clears the
        // flag.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onListItemClick(int position, ContractModel item) {
        super.onListItemClick(position, item);
        // 响应事件
        registerContractUpdateEvent();
        // The detail screen receives only the contract id of the tapped row.
        Navigator.getInstance().navigateContractDetailScreen(getContext(), item.getContractId());
    }

    protected void registerContractUpdateEvent() {
        // Guard so repeated item clicks reuse one subscription rather than stacking subscribers.
        if (mContractUpdateSubscription == null) {
            Subscriber<EventHolder.ContractUpdateEvent> subscriber = new Subscriber<EventHolder.ContractUpdateEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(final EventHolder.ContractUpdateEvent event) {
                    // Events that arrive before any data is loaded, or after the view delegate is
                    // gone, are dropped.
                    if (mData == null || getViewDelegate() == null) return;
                    // An event with an updated contract patches the matching row in place; an
                    // event with only a new contract id just shows a message.
                    if (event.updatedContract != null) {
                        getViewDelegate().findItemAndAction(event.updatedContract, new RecyclerViewHelper.ItemMatcher<ContractModel, ContractModel>() {
                            @Override
                            public boolean isMatch(int position, ContractModel item, ContractModel token) {
                                // Rows are matched by contract id, not by object identity, because
                                // the event carries its own copy of the contract.
                                return item.getContractId().equals(token.getContractId());
                            }
                        }, new AbsCommonListWrapperDelegate.ItemActionListener<ContractModel>() {
                            @Override
                            public void doAction(Object token, int position, ContractModel item) {
                                // Only the contract status and payment status are copied into the
                                // listed item; other fields keep their listed values.
                                item.setContractStatus(event.updatedContract.getContractStatus());
                                item.setContractPaymentStatus(event.updatedContract.getContractPaymentStatus());
                                getViewDelegate().refreshItemView(position);
                            }
                        });
                        // When the loaded page is still the first one, a full refresh also runs,
                        // since a status change may move the contract under the current filters;
                        // with later pages loaded only the patched row changes.
                        if (mCurrentLoadedPage == getFirstPageNumber()) {
                            getViewDelegate().showRefreshViewIfNecessary(true);
                            getRequestIdAndRefreshData();
                        }
                    } else if (event.newContractId != null){
                        getViewDelegate().showQuotationUpdateMessage();
                    }
                }
            };
            // Subscribes to contract update events on the shared event bus; the Subscription is
            // kept so onNullAndUnBindUseCaseHandlerWrapper can end it.
            mContractUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ContractUpdateEvent.class).subscribe(subscriber);
        }
    }

    @Override
    protected UserContractListUseCaseHandlerWrapper.RequestValues getRequestId() {
        UserContractListUseCaseHandlerWrapper.RequestValues requestValues = new UserContractListUseCaseHandlerWrapper.RequestValues();
        // Product and partner filters are sent as ids, or null when none is chosen.
        requestValues.setFilterProductId(mCurrentFilterProduct != null ? mCurrentFilterProduct.getId() : null);
        requestValues.setFilterContractStatus(mCurrentFilterStatus);
        requestValues.setFilterExchangePartner(mCurrentFilterExchangePartner != null ? mCurrentFilterExchangePartner.getId() : null);
        requestValues.setFilterDateStart(mFilterDateStart);
        requestValues.setFilterDateEnd(mFilterDateEnd);
        requestValues.setExchangeDirection(mExchangeDir);
        return requestValues;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<UserContractListUseCaseHandlerWrapper.RequestValues, UserContractListUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        // The paged list loads through this handler, built on the shared executor, post-execution
        // thread and the LOGIC repository.
        return new UserContractListUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<UserContractListUseCaseHandlerWrapper.RequestValues, UserContractListUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        // Returns null because the list loads only through the paged handler above.
        return null;
    }

    @Override
    protected UserContractListUseCaseHandlerWrapper.ResponseValue addMoreData(UserContractListUseCaseHandlerWrapper.ResponseValue initialData, UserContractListUseCaseHandlerWrapper.ResponseValue data) {
        // When the held data or either contract list is null, nothing is appended and initialData
        // comes back as it was, null included.
        if (initialData != null && initialData.getContracts() != null && data.getContracts() != null) {
            initialData.getContracts().addAll(data.getContracts());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(UserContractListUseCaseHandlerWrapper.ResponseValue data) {
        List<ContractModel> list = data.getContracts();
        return list.size() < getPageSize();
    }

    @Override
    protected List<ContractModel> transformUIData(UserContractListUseCaseHandlerWrapper.ResponseValue data) {
        // The UI list is the response's contract list itself, with no copy or conversion.
        return data.getContracts();
    }

    @Override
    public UserContractListDelegate.ViewCallback getViewCallback() {
        // Lazy creation keeps one ViewCallbackImpl for the fragment's lifetime.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends UserContractListDelegate> getViewDelegateClass() {
        return UserContractListDelegate.class;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<UserContractListUseCaseHandlerWrapper.RequestValues, UserContractListUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        // The data callback filters out responses whose filters no longer match before they reach
        // the base class.
        return new DataCallbackImpl();
    }

    @Override
    protected void clearData() {
        // After the base class clears its state, the held response is also set to null so the next
        // load starts from empty data.
        super.clearData();
        UserContractListUseCaseHandlerWrapper.ResponseValue mData = this.mData;
        this.mData = null;
    }

    /**
     * Returns true only when the request's product, status, partner and both dates all equal the
     * fields held now, so a response from an older filter choice is ignored.
     */
    protected boolean checkRequestMatchCurrent(UserContractListUseCaseHandlerWrapper.RequestValues requestValues) {
        boolean result = false;
        String productId = requestValues.getFilterProductId();
        // A chosen product matches only the same id; no chosen product matches only a request with
        // a null product id.
        if ((mCurrentFilterProduct != null ? mCurrentFilterProduct.getId().equals(productId) : productId == null)) {
            CommonEnums.ContractStatus status = requestValues.getFilterContractStatus();
            // A chosen status is compared by identity. With no status stored, a request with a
            // null status or STATUS_ALL is accepted.
            if (mCurrentFilterStatus != null ? mCurrentFilterStatus == status : status == null || status == CommonEnums.ContractStatus.STATUS_ALL) {
                String exchangePartnerId = requestValues.getFilterExchangePartner();
                // Partner ids follow the same rule as product ids.
                if (mCurrentFilterExchangePartner != null ? mCurrentFilterExchangePartner.getId().equals(exchangePartnerId) : exchangePartnerId == null) {
                    Date dateStart = requestValues.getFilterDateStart();
                    Date dateEnd = requestValues.getFilterDateEnd();
                    // Each date is compared on its own. A stored null date matches only a request
                    // that carries no such date.
                    if ((mFilterDateStart != null ? mFilterDateStart.equals(dateStart) : dateStart == null)
                            && (mFilterDateEnd != null ? mFilterDateEnd.equals(dateEnd) : dateEnd == null)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    protected void loadOrSetFilterProducts() {
        // Cached categories are pushed straight to the view, if it still exists, with no request.
        if (mAllProductCategories != null) {
            if (getViewDelegate() != null) {
                getViewDelegate().setFilterProductCategories(mAllProductCategories);
            }
        } else {
            // A null callback makes the loader push the result to the view itself.
            loadAndSetFilterProducts(null);
        }
    }

    /**
     * Loads the companies that trade with the user's company in the current direction; results go
     * to the given callback, or, when it is null, straight into the partner picker.
     */
    private void loadAndSetExchangePartnerFilter(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue> callback) {
        if (mExchangeCompanyListUseCaseHandlerWrapper == null) {
            mExchangeCompanyListUseCaseHandlerWrapper = new ExchangeCompanyListUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        // Drops any load still pending on this handler, so only the newest request can deliver.
        mExchangeCompanyListUseCaseHandlerWrapper.cancelPrevious();
        // Asks for page 1 with up to 500 companies in one call, so the picker gets every partner
        // from a single request.
        ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues = new ExchangeCompanyListUseCaseHandlerWrapper.RequestValues(1, 500);
        // Buying asks for the company's suppliers; any other direction asks for its customers.
        requestValues.setExchangeRelationOrDirection(mExchangeDir == CommonEnums.ExchangeDirection.BUY ? CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION);
        // The user's own company id is read from the profile and sent as the company whose
        // partners are listed.
        requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
        mExchangeCompanyListUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                // The partner list is stored before the callback runs, so it is kept even when the
                // caller shows it itself.
                mAllExchangePartners = data.getCompanyList();
                if (callback != null) {
                    callback.onLoadSucceed(requestValues, actonMark, token, data);
                } else if (getViewDelegate() != null) {
                    getViewDelegate().setAndShowExchangePartnerPicker(mAllExchangePartners);
                }
                // The handler is dropped once it has delivered, so the next call creates a new
                // one.
                mExchangeCompanyListUseCaseHandlerWrapper = null;
            }

            @Override
            public void onLoadFailed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, ApiException e) {
                if (callback != null) {
                    callback.onLoadFailed(requestValues, actonMark, token, e);
                }
                // A failed load also drops the handler; mAllExchangePartners keeps any earlier
                // value.
                mExchangeCompanyListUseCaseHandlerWrapper = null;
            }
        });
    }

    /**
     * Same flow as the partner loader, for the product categories used by the product filter.
     */
    private void loadAndSetFilterProducts(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        if (mAllProductCategoriesUseCaseHandler == null) {
            mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        // Any pending category request is cancelled so a repeated click cannot deliver twice.
        mAllProductCategoriesUseCaseHandler.cancelPrevious();
        mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                // Caching here lets loadOrSetFilterProducts skip the network next time.
                mAllProductCategories = data.getProductCategories();
                if (callback != null) {
                    callback.onLoadSucceed(requestValues, actonMark, token, data);
                } else if (getViewDelegate() != null) {
                    getViewDelegate().setFilterProductCategories(mAllProductCategories);
                }
                mAllProductCategoriesUseCaseHandler = null;
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, ApiException e) {
                if (callback != null) {
                    callback.onLoadFailed(requestValues, actonMark, token, e);
                }
                // On failure the cache is left as it was and the handler is dropped.
                mAllProductCategoriesUseCaseHandler = null;
            }
        });
    }

    /**
     * Order matters: held data is dropped and the list emptied before the loading view shows, and
     * the new request is built last so it carries the filters just set.
     */
    private void clearAndLoadData() {
        clearData();
        getViewDelegate().clearDataList();
        getViewDelegate().showLoadingView();
        getRequestIdAndLoadData();
    }

    /**
     * Receives the delegate's filter and picker events; every filter change that differs from the
     * stored value triggers clearAndLoadData.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements UserContractListDelegate.ViewCallback {

        @Override
        public void onLoadProductCategoriesClick() {
            // A progress indicator covers the category request; both outcomes below hide it, but
            // only while the view delegate still exists.
            StyleHelper.showProgress(getContext(), false);
            // Always refetches the categories, even when a cached list exists, and shows them in
            // the picker.
            loadAndSetFilterProducts(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        getViewDelegate().setAndShowProductCategoriesPicker(data.getProductCategories());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onLoadExchangePartnersClick() {
            // Fetches the partners and opens the partner picker with them, or shows a toast with
            // the error on failure.
            loadAndSetExchangePartnerFilter(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        getViewDelegate().setAndShowExchangePartnerPicker(data.getCompanyList());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object token, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onFilterProductChecked(CommodityCategoryModel.CommodityDetailedProductModel item) {
            // Reloads only on a real change: the reference differs, and either the new item is
            // null or it is not equal to the stored one. Two nulls, or equal items, leave the list
            // as it is.
            if (item != mCurrentFilterProduct && (item == null || !item.equals(mCurrentFilterProduct))) {
                mCurrentFilterProduct = item;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterExchangeCompanyChecked(CompanyModel item) {
            // Same change test as for the product filter, applied to the partner.
            if (mCurrentFilterExchangePartner != item && (item == null || !item.equals(mCurrentFilterExchangePartner))) {
                mCurrentFilterExchangePartner = item;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterDateChecked(Date start, Date end) {
            // When both dates are given, a change in either one reloads. When either is missing, a
            // reload happens only if a date filter was stored, and then both fields take the new
            // values. For example, with no dates stored, a start date with a null end does
            // nothing.
            if (start != null && end != null ? (!start.equals(mFilterDateStart) || !end.equals(mFilterDateEnd)) : (mFilterDateStart != null || mFilterDateEnd != null)) {
                mFilterDateStart = start;
                mFilterDateEnd = end;
                clearAndLoadData();
            }
        }

        @Override
        public void onFilterStatusChecked(CommonEnums.ContractStatus item) {
            // Statuses are enum values, so identity comparison is enough to spot a change.
            if (mCurrentFilterStatus != item) {
                mCurrentFilterStatus = item;
                if (mCurrentFilterStatus == null) {
                    // A cleared status is stored as STATUS_ALL, which checkRequestMatchCurrent
                    // treats like no status filter.
                    mCurrentFilterStatus = CommonEnums.ContractStatus.STATUS_ALL;
                }
                clearAndLoadData();
            }
        }
    }

    /**
     * Wraps each paged result callback so a response is passed on only while its request still
     * matches the current filters. A slow reply to an older filter is dropped rather than
     * overwriting the list.
     */
    class DataCallbackImpl extends CommonPagedLisDataCallbackImpl {

        @Override
        protected void onLoadSucceed(UserContractListUseCaseHandlerWrapper.RequestValues requestValues, Object token, UserContractListUseCaseHandlerWrapper.ResponseValue data) {
            // A load result for outdated filters is ignored, so it never replaces the data loaded
            // for the newer ones.
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadSucceed(requestValues, token, data);
            }
        }

        @Override
        protected void onLoadFailed(UserContractListUseCaseHandlerWrapper.RequestValues requestValues, Object token, ApiException e) {
            // Failures are filtered the same way, so an error from an older request does not show
            // over current data.
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadFailed(requestValues, token, e);
            }
        }

        @Override
        protected void onRefreshSucceed(UserContractListUseCaseHandlerWrapper.RequestValues requestValues, Object token, UserContractListUseCaseHandlerWrapper.ResponseValue data) {
            // Refresh results pass the same filter-match test before the base class applies them.
            if (checkRequestMatchCurrent(requestValues)) {
                super.onRefreshSucceed(requestValues, token, data);
            }
        }

        @Override
        protected void onRefreshFailed(UserContractListUseCaseHandlerWrapper.RequestValues requestValues, Object token, ApiException e) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onRefreshFailed(requestValues, token, e);
            }
        }

        @Override
        protected void onLoadMoreSucceed(UserContractListUseCaseHandlerWrapper.RequestValues requestValues, Object token, UserContractListUseCaseHandlerWrapper.ResponseValue data) {
            // A later page is appended only when it was requested under the filters still in
            // effect.
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadMoreSucceed(requestValues, token, data);
            }
        }

        @Override
        protected void onLoadMoreFailed(UserContractListUseCaseHandlerWrapper.RequestValues requestValues, Object token, ApiException e) {
            if (checkRequestMatchCurrent(requestValues)) {
                super.onLoadMoreFailed(requestValues, token, e);
            }
        }
    }
}
