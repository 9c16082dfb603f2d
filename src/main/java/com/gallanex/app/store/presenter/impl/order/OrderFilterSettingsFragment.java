/*
 * Drives the order filter settings screen, which is keyed by a quotation type, an order quotation
 * type and an evaluation type read from the fragment arguments. Those three values go into the
 * filter-data request, pick the exchange direction for the company list, and match sticky
 * OrderFilterTokenEvent posts whose response then replaces mData. When the user picks a product
 * category or a region, the view delegate calls back here. Attributes or warehouses then come from
 * LRU caches or from a use-case load, and the results reach the delegate only if that item is
 * still selected. Submitting saves the checked preferences, patches mData in place, posts an
 * OrderFilterUpdateEvent and closes the screen.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.OrderFilterSaveUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.quotation.QuotationPage;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The same ResponseValue type serves as both the loaded data and the UI data, because
 * transformUIData returns its argument unchanged.
 */
public class OrderFilterSettingsFragment extends CommonDataFragmentPresenter<OrderFilterDelegate,
        OrderFilterDelegate.ViewCallback,
        OrderFilterUseCaseHandlerWrapper.RequestValues,
        OrderFilterUseCaseHandlerWrapper.ResponseValue,
        OrderFilterUseCaseHandlerWrapper.ResponseValue> {

    /**
     * These three fields identify which filter set this screen edits. They are set only in
     * onReadArgs, compared against incoming token events, and copied into every load, save and
     * update event.
     */
    private CommonEnums.QuotationType mQuotationType;
    private CommonEnums.OrderQuotationType mOrderQuotationType;
    private CommonEnums.OrderEvaluationType mEvaluationType;

    private ProductAttributesUseCaseHandlerWrapper mProductAttributesUseCaseHandler;
    /**
     * Maps a category id to its attribute values, holding up to 16 entries. Successful attribute
     * loads fill it, and notifyFilterSettingsUpdate reads it, so an evicted entry yields null
     * attribute values there.
     */
    private LruCache<String, SimpleCategoryAttributeValues> mProductAttributes = new LruCache<>(16);
    /**
     * Maps a region key to its warehouses, holding up to 8 entries. The "any_region" entry, once
     * loaded, is the source that filterWarehouses narrows for other regions without a server call.
     */
    private LruCache<String, List<WarehouseModel>> mRegionWarehouses = new LruCache<>(8);
    private ExchangeCompanyListUseCaseHandlerWrapper mExchangeCompanyListUseCaseHandlerWrapper;
    /**
     * Stays null until a load returns a non-null list. Null means "not loaded yet", so a null
     * result from the server causes a reload on the next request.
     */
    private List<CompanyModel> mExchangeCompanyList;

    private WarehouseQueryUseCaseHandlerWrapper mWarehouseQueryUseCaseHandlerWrapper;
    private Subscription mSubscription;
    /**
     * Records the region of the most recent loadRegionWarehouses call, so that a warehouse
     * response for an older pick is cached but not shown.
     */
    private RegionTreeModel mLatestPickedRegion;

    /**
     * The keys written here must match the ones onReadArgs reads back. The quotation type goes
     * through the QuotationPage helper, not a key of its own.
     */
    public static void writeArgs(Bundle b, CommonEnums.QuotationType quotationType, CommonEnums.OrderQuotationType orderQuotationType, CommonEnums.OrderEvaluationType evaluationType) {
        QuotationPage.writeQuotationType(b, quotationType);
        b.putSerializable("key_order_quotation_type", orderQuotationType);
        b.putSerializable("key_eval_type", evaluationType);
    }

    @Override
    protected void onReadArgs(Bundle b) {
        super.onReadArgs(b);
        // With a null bundle all three types stay null. getExchangeDirection then takes its else
        // branches and yields MY_CUSTOMER_SELL_ACTION.
        if (b != null) {
            mOrderQuotationType = (CommonEnums.OrderQuotationType) b.getSerializable("key_order_quotation_type");
            mEvaluationType = (CommonEnums.OrderEvaluationType) b.getSerializable("key_eval_type");
            mQuotationType = QuotationPage.readQuotationType(b);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lives from onCreate to onDestroy. The event's response object itself,
        // not a copy, becomes mData, and notifyFilterSettingsUpdate later mutates that same
        // object.
        mSubscription = EventBusFactory.getEventBus().toObservableSticky(EventHolder.OrderFilterTokenEvent.class).subscribe(new Action1<EventHolder.OrderFilterTokenEvent>() {
            @Override
            public void call(EventHolder.OrderFilterTokenEvent event) {
                // All three types must match, compared by identity as enum constants. Events meant
                // for other filter screens are ignored.
                if (event.quotationType == mQuotationType &&
                        event.evaluationType == mEvaluationType && event.orderQuotationType == mOrderQuotationType) {
                    mData = event.responseValue;
                }
            }
        });
    }

    @Override
    protected void setup() {
        super.setup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset let onDestroy run more than once without unsubscribing twice.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("筛选条件");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The delegate receives the evaluation type before the base class's onActivityCreated
        // runs.
        getViewDelegate().setOrderEvaluationType(mEvaluationType);
        super.onActivityCreated(savedInstanceState);
        // Preloads the company list silently, with showUi false, so that a later click can open
        // the picker straight from memory.
        loadExchangeCompanyListAndShowUi(false);
    }

    @Override
    protected Class<? extends OrderFilterDelegate> getViewDelegateClass() {
        return OrderFilterDelegate.class;
    }

    @Override
    protected OrderFilterUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        // A fresh request is built on each call from the current three types.
        final OrderFilterUseCaseHandlerWrapper.RequestValues requestValues = new OrderFilterUseCaseHandlerWrapper.RequestValues();
        requestValues.setQuotationType(mQuotationType);
        requestValues.setOrderQuotationType(mOrderQuotationType);
        requestValues.setEvaluationType(mEvaluationType);
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<OrderFilterUseCaseHandlerWrapper.RequestValues, OrderFilterUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        return new OrderFilterUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected OrderFilterUseCaseHandlerWrapper.ResponseValue transformUIData(OrderFilterUseCaseHandlerWrapper.ResponseValue data) {
        return data;
    }

    @Override
    protected OrderFilterDelegate.ViewCallback createViewCallback() {
        return new ViewDelegateCallbackImpl();
    }

    /**
     * Receives user actions from the view delegate and routes them to the loaders and the save
     * path below.
     */
    class ViewDelegateCallbackImpl extends CommonDelegateCallbackImpl implements OrderFilterDelegate.ViewCallback {
        /**
         * Reset is handled entirely in the delegate; the presenter does nothing here.
         */
        @Override
        public void onResetClick(CommodityCategoryModel.CommodityDetailedProductModel productModel, SimpleCategoryAttributeValues productAttributeValuesOfCurrentProduct, RegionTreeModel regionModel, List<WarehouseModel> warehouseListOfCurrentRegion) {
        }

        @Override
        public void onProductCategoryPicked(CommodityCategoryModel.CommodityDetailedProductModel oldItem, CommodityCategoryModel.CommodityDetailedProductModel newItem) {
            // Loads only when the pick changes. A null oldItem marks the first pick. newItem must
            // be non-null because equals is called on it.
            if (oldItem == null || !newItem.equals(oldItem)) {
                loadProductAttributes(oldItem, newItem);
            }
        }

        @Override
        public void onRegionPicked(RegionTreeModel oldItem, RegionTreeModel newItem) {
            // Same rule as the category pick: no reload when the same region is chosen again.
            if (oldItem == null || !newItem.equals(oldItem)) {
                loadRegionWarehouses(oldItem, newItem);
            }
        }

        @Override
        public void onSubmitClick() {
            saveFilterSettings();
        }

        @Override
        public void onExchangeCompanyClick() {
            loadExchangeCompanyListAndShowUi(true);
        }
    }

    /**
     * Mall quotation or bill flips the mapping. For example, MALL_QUOTATION_OR_BILL with BILL
     * gives MY_CUSTOMER_SELL_ACTION, while any other order quotation type with BILL gives
     * MY_SUPPLIER_BUY_ACTION, and non-BILL quotation types get the opposite.
     */
    private CommonEnums.ExchangeRelationOrDirection getExchangeDirection() {
        final CommonEnums.ExchangeRelationOrDirection direction;
        if (mOrderQuotationType == CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL) {
            if (mQuotationType == CommonEnums.QuotationType.BILL) {
                direction = CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
            } else {
                direction = CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
            }
        } else {
            if (mQuotationType == CommonEnums.QuotationType.BILL) {
                direction = CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
            } else {
                direction = CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
            }
        }
        return direction;
    }

    /**
     * A cached list answers at once, and the picker opens only when showUi is true. Otherwise a
     * load starts, and its callbacks store the list and open the picker only for a user-triggered
     * call.
     */
    private void loadExchangeCompanyListAndShowUi(final boolean showUi) {
        if (mExchangeCompanyList != null) {
            if (showUi) {
                getViewDelegate().setAndShowCompanyPicker(mExchangeCompanyList);
            }
        } else {
            // load
            if (mExchangeCompanyListUseCaseHandlerWrapper == null) {
                mExchangeCompanyListUseCaseHandlerWrapper = new ExchangeCompanyListUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            } else {
                // Reusing the handler cancels any earlier request. If the silent preload is still
                // running when the user clicks, it is replaced by a load that will show the
                // picker.
                mExchangeCompanyListUseCaseHandlerWrapper.cancelPrevious();
            }

            final ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues = new ExchangeCompanyListUseCaseHandlerWrapper.RequestValues();
            requestValues.setExchangeRelationOrDirection(getExchangeDirection());
            // The request is scoped to the company of the current user's profile.
            requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());

            if(showUi) {
                // Progress appears only for user-triggered loads; the silent preload gives no
                // feedback.
                StyleHelper.showProgress(getContext(), false);
            }

            mExchangeCompanyListUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
                    // The list is stored even if the view is gone, so a later click can reuse it.
                    mExchangeCompanyList = data.getCompanyList();
                    // The delegate null check skips UI work when the callback arrives after the
                    // view has been torn down.
                    if (getViewDelegate() != null) {
                        if (showUi) {
                            StyleHelper.hideProgress(getContext());
                            getViewDelegate().setAndShowCompanyPicker(data.getCompanyList());
                        }
                    }
                }

                @Override
                public void onLoadFailed(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    // The list stays null after a failure, so the next click retries the load. A
                    // silent preload failure shows nothing.
                    if (getViewDelegate() != null) {
                        if (showUi) {
                            StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when there is no view delegate, so late callbacks cannot touch a destroyed
     * view.
     */
    private void populateRegionWarehouses(final RegionTreeModel newItem, final List<WarehouseModel> target) {
        if (getViewDelegate() != null) {
            getViewDelegate().setRegionWarehouses(newItem, target);
        }
    }

    /**
     * Returns null, not an empty list, when no warehouse has the given region key, and region must
     * be non-null. For example, three warehouses of which two have key "A" give [any-warehouse,
     * w1, w2].
     */
    private List<WarehouseModel> filterWarehouses(List<WarehouseModel> all, String region) {
        List<WarehouseModel> filterList = null;
        for (WarehouseModel e : all) {
            if (region.equals(e.getRegionKey())) {
                if (filterList == null) {
                    filterList = new ArrayList<>();
                }
                filterList.add(e);
            }
        }
        if (filterList != null && filterList.size() > 0) {
            // The "any warehouse" choice is put first, ahead of the matching warehouses.
            filterList.add(0, WarehouseModel.createAnyWarehouse());
        }
        return filterList;
    }

    /**
     * Looks in three places in turn: the cache entry for the region key, then a list filtered from
     * the cached "any_region" warehouses, then a server query.
     */
    private void loadRegionWarehouses(final RegionTreeModel oldItem, final RegionTreeModel newItem) {
        mLatestPickedRegion = newItem;
        if ("any_region".equals(newItem.getKey())) {

        }

        // try load from cache.
        List<WarehouseModel> target = mRegionWarehouses.get(newItem.getKey());
        if (target != null) {
            // load succeed
            populateRegionWarehouses(newItem, target);
        } else {
            // create from the cached "any region" warehouse list.
            List<WarehouseModel> all = mRegionWarehouses.get("any_region");
            if (all != null) {
                // A derived list is cached under the region key. When nothing matches, target is
                // null and the method falls through to the server query.
                target = filterWarehouses(all, newItem.getKey());
                if (target != null) {
                    mRegionWarehouses.put(newItem.getKey(), target);
                    populateRegionWarehouses(newItem, target);
                    return;
                }
            }
            // load from server.
            if (mWarehouseQueryUseCaseHandlerWrapper == null) {
                mWarehouseQueryUseCaseHandlerWrapper = new WarehouseQueryUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            // Cancels any previous warehouse request so that at most one runs. The
            // mLatestPickedRegion check still guards against a response that was already
            // delivered.
            mWarehouseQueryUseCaseHandlerWrapper.cancelPrevious();
            StyleHelper.showProgress(getContext());
            final WarehouseQueryUseCaseHandlerWrapper.OrderWarehouseRequestValues requestValues = new WarehouseQueryUseCaseHandlerWrapper.OrderWarehouseRequestValues(newItem.getKey());
            mWarehouseQueryUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues, WarehouseQueryUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, WarehouseQueryUseCaseHandlerWrapper.ResponseValue data) {
                    if (data.getList() != null) {
                        // A null list is not cached. A response for "any_region" fills the source
                        // that later picks filter from.
                        mRegionWarehouses.put(id.getRegion(), data.getList());
                    }
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        // Progress is hidden for every response, but the list is shown only if
                        // this region is still the latest pick.
                        if (newItem.equals(mLatestPickedRegion)) {
                            populateRegionWarehouses(newItem, data.getList());
                        }
                    }
                }

                @Override
                public void onLoadFailed(WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    // A failed load caches nothing and leaves the picked region as it is, so
                    // picking that region again retries the request.
                    if (getViewDelegate() != null) {
                        StyleHelper.showToast(getContext(), "获取数据失败: " + e.getDisplayMessage());
                        StyleHelper.hideProgress(getContext());
                    }
                }
            });
        }
    }

    private void populateProductAttributes(final CommodityCategoryModel.CommodityDetailedProductModel category, final SimpleCategoryAttributeValues target) {
        if (getViewDelegate() != null) {
            getViewDelegate().setProductAttributes(category, target);
        }
    }

    /**
     * Serves attributes from the cache by category id, or loads them with a single cancellable
     * request and shows a progress indicator while it runs.
     */
    private void loadProductAttributes(final CommodityCategoryModel.CommodityDetailedProductModel oldItem, final CommodityCategoryModel.CommodityDetailedProductModel categoryModel) {
        SimpleCategoryAttributeValues target = mProductAttributes.get(categoryModel.getId());
        if (target != null) {
            // load succeed
            populateProductAttributes(categoryModel, target);
        } else {
            if (mProductAttributesUseCaseHandler == null) {
                mProductAttributesUseCaseHandler = new ProductAttributesUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            mProductAttributesUseCaseHandler.cancelPrevious();
            StyleHelper.showProgress(getContext());
            mProductAttributesUseCaseHandler.execute(new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues(categoryModel.getId()), UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues, ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    if (data.getCategoryAttributes() != null) {
                        // The response is cached under the request's category, and null attributes
                        // are not cached.
                        mProductAttributes.put(id.getCategory(), data.getCategoryAttributes());
                    }
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        // Staleness is judged by the delegate's current selection, not by a stored
                        // field as for regions.
                        if (categoryModel.equals(getViewDelegate().getSelectedProductCategory())) {
                            // still the latest selected;
                            populateProductAttributes(categoryModel, data.getCategoryAttributes());
                        }
                    }
                }

                @Override
                public void onLoadFailed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.showToast(getContext(), "获取数据失败: " + e.getDisplayMessage());
                        StyleHelper.hideProgress(getContext());

                        // Rolls the picker back to the previous category, which may be null after
                        // a failed first pick, but only if the failed category is still selected.
                        if (categoryModel.equals(getViewDelegate().getSelectedProductCategory())) {
                            // restore the category.
                            getViewDelegate().restoreProductCategory(oldItem);
                        }
                    }
                }
            });
        }
    }

    /**
     * A new save wrapper is made per call, with no cancellation of earlier saves.
     */
    private void saveFilterSettings() {
        final OrderFilterSaveUseCaseHandlerWrapper wrapper = new OrderFilterSaveUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        final OrderFilterPreferences filterPreferences = getViewDelegate().getCheckedSettings();
        // When the delegate returns null preferences, nothing is saved and no progress is shown.
        if (filterPreferences != null) {
            StyleHelper.showProgress(getContext(), false);
            final OrderFilterSaveUseCaseHandlerWrapper.RequestValues requestValues = new OrderFilterSaveUseCaseHandlerWrapper.RequestValues(filterPreferences);
            requestValues.setQuotationType(mQuotationType);
            requestValues.setEvaluationType(mEvaluationType);
            requestValues.setOrderQuotationType(mOrderQuotationType);
            wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<OrderFilterSaveUseCaseHandlerWrapper.RequestValues, OrderFilterSaveUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(OrderFilterSaveUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, OrderFilterSaveUseCaseHandlerWrapper.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        // The update event is posted before the fragment finishes, so listeners
                        // get the new preferences as this screen closes.
                        notifyFilterSettingsUpdate(filterPreferences);
                        finishFragment();
                    }
                }

                @Override
                public void onLoadFailed(OrderFilterSaveUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    // A failed save only hides progress; the screen stays open with its choices,
                    // so Submit can be pressed again.
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                    }
                }
            });
        }
    }

    /**
     * Updates mData in place rather than copying it, then posts it so listeners get the same
     * response object. It expects mData and initialRegion to be set; equals is called on the
     * latter.
     */
    private void notifyFilterSettingsUpdate(final OrderFilterPreferences prefs) {
        EventHolder.OrderFilterUpdateEvent event = new EventHolder.OrderFilterUpdateEvent();
        // The event carries the three types so that receivers can tell which filter set changed.
        event.quotationType = mQuotationType;
        event.orderQuotationType = mOrderQuotationType;
        event.evaluationType = mEvaluationType;
        event.filterPreferences = prefs;
        // update responseValue
        final OrderFilterUseCaseHandlerWrapper.ResponseValue responseValue = mData;
        // The product is replaced only when the prefs carry a product filter whose checked product
        // differs. Its attribute values come from the cache, and they are null if they were
        // evicted or never loaded.
        if (prefs.getFilterProduct() != null && (responseValue.initialProduct == null || !responseValue.initialProduct.equals(prefs.getFilterProduct().getCheckedProduct()))) {
            responseValue.initialProduct = prefs.getFilterProduct().getCheckedProduct();
            if (responseValue.initialProduct != null) {
                responseValue.initialProductAttributeValues = mProductAttributes.get(responseValue.initialProduct.getId());
            } else {
                responseValue.initialProductAttributeValues = null;
            }
        }
        // The region is handled like the product, except that initialRegion must already be
        // non-null. The warehouse list comes from the region-key cache and may be null on a miss.
        if (prefs.getFilterRegionAndWarehouse() != null && !responseValue.initialRegion.equals(prefs.getFilterRegionAndWarehouse().getCheckedRegion())) {
            responseValue.initialRegion = prefs.getFilterRegionAndWarehouse().getCheckedRegion();
            if (responseValue.initialRegion != null) {
                responseValue.initialWarehouseList = mRegionWarehouses.get(responseValue.initialRegion.getKey());
            } else {
                responseValue.initialWarehouseList = null;
            }
        }
        // Order status is copied only from prefs of the delegate's OrderFilterModelImpl type;
        // other prefs leave the status fields as they were.
        if (prefs instanceof OrderFilterDelegate.OrderFilterModelImpl) {
            responseValue.initialStatus = ((OrderFilterDelegate.OrderFilterModelImpl) prefs).getCheckedOrderStatus();
            // Exact-price evaluation clears the transaction status list. Other types filter the
            // full list by the checked status, passing whether pricing is delayed, and
            // initialStatus must be non-null for that.
            if (mEvaluationType != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                responseValue.initialOrderTransactionStatusList = CommonEnums.OrderTransactionStatusWrapper.filterOrderTransactionStatus(mEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED, responseValue.totalOrderTransactionStatusList, responseValue.initialStatus.status);
            } else {
                responseValue.initialOrderTransactionStatusList = null;
            }
        }
        // The response stores the submitted prefs before it goes out in the event.
        responseValue.setPreferences(prefs);
        event.responseValue = responseValue;
        // The posted event holds the same mutated object as mData, as the javadoc above describes.
        EventBusFactory.getEventBus().post(event);
    }
}
