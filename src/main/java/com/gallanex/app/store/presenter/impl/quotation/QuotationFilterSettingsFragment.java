/*
 * Presents the quotation filter settings screen for one quotation type. The base presenter loads
 * the initial filter data, and a sticky event-bus event for the same type can replace mData. When
 * the user picks a product category or a region, the view callback asks for that item's attributes
 * or warehouses. These come from two LRU caches or are fetched through use case handlers, and are
 * shown only if the pick is still current. Submitting reads the checked settings from the view and
 * saves them, then updates mData with the new picks and cached values, posts it on the event bus
 * and closes the fragment.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.QuotationFilterSaveUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The generic arguments fix the view delegate, its callback, the request type, and one
 * ResponseValue type for both raw and view data, which is why transformUIData can hand data
 * through unchanged.
 */
public class QuotationFilterSettingsFragment extends
        CommonDataFragmentPresenter<QuotationFilterDelegateV2,
                QuotationFilterDelegateV2.ViewCallback,
                QuotationFilterUseCaseHandlerWrapper.RequestValues,
                QuotationFilterUseCaseHandlerWrapper.ResponseValue,
                QuotationFilterUseCaseHandlerWrapper.ResponseValue>{

    /**
     * Read from the arguments. It is sent with the initial, attribute and warehouse requests,
     * filters which sticky events are accepted, and tags the posted update event.
     */
    private CommonEnums.QuotationType mQuotationType;
    private QuotationPrefSettingsDelegate.QuotationPrefs mQuotationPrefsSnap;
    /**
     * Created lazily on the first uncached category pick and then reused, so cancelPrevious can
     * drop an earlier attribute request still running.
     */
    private ProductAttributesUseCaseHandlerWrapper mProductAttributesUseCaseHandler;
    /**
     * Created lazily on the first warehouse fetch; reusing one instance lets cancelPrevious abort
     * a query still running for a previously picked region.
     */
    private UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper mWarehouseQueryUseCaseHandlerWrapper;
    /**
     * Most recent region passed to loadRegionWarehouses. A warehouse reply is shown only if its
     * region still equals this, so a slow reply for an older pick is cached but not displayed.
     */
    private RegionTreeModel mLatestPickedRegion;

    /**
     * Holds at most 16 entries and evicts the least recently used, so an evicted category is
     * simply fetched again on its next pick.
     */
    private LruCache<String, SimpleCategoryAttributeValues> mProductAttributes = new LruCache<>(16);// 缓存不同商品条件对应的属性参数，key=商品品名id
    /**
     * Holds at most 8 entries, including the full list stored by onDataRequestSucceed; a region
     * whose list was evicted is fetched or filtered again when picked.
     */
    private LruCache<String, List<WarehouseModel>> mRegionWarehouses = new LruCache<>(8);// 缓存地区对应的仓库列表，key=地区keyId，以及特定的标签“any_warehouse”
    /**
     * Sticky event subscription made in onCreate and released in onDestroy, so the bus no longer
     * calls into a destroyed fragment.
     */
    private Subscription mSubscription;

    /**
     * Stores the quotation type in the fragment's argument bundle under the same QuotationPage key
     * that onReadArgs reads back.
     */
    public static void writeArgs(Bundle bundle, CommonEnums.QuotationType quotationType) {
        QuotationPage.writeQuotationType(bundle, quotationType);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // Null when the bundle is null; the event filter in onCreate then accepts only events
        // whose quotationType is also null.
        mQuotationType = QuotationPage.readQuotationType(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A sticky subscription also receives the most recent event of this class posted before
        // subscribing, so mData can be filled from an earlier post.
        mSubscription = EventBusFactory.getEventBus().toObservableSticky(EventHolder.QuotationFilterTokenEvent.class)
                .subscribe(new Action1<EventHolder.QuotationFilterTokenEvent>() {
                    @Override
                    public void call(EventHolder.QuotationFilterTokenEvent event) {
                        // Events for a different quotation type are ignored, leaving mData as it
                        // is.
                        if (mQuotationType == event.quotationType) {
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
        // The null check plus reset keeps a repeated onDestroy from unsubscribing twice.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("筛选条件设置");
        // Clearing after the base call removes any items the menu already holds, so this screen
        // shows only its centred title.
        menu.clear();
    }
    /**
     * Runs once the host activity exists and passes the quotation type read from the arguments to
     * the view delegate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 行情数据传递
        getViewDelegate().setQuotationType(mQuotationType);
    }


    /**
     * Builds the request for the initial filter data; only the quotation type is set.
     */
    @Override
    protected QuotationFilterUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        QuotationFilterUseCaseHandlerWrapper.RequestValues requestValues =
                new QuotationFilterUseCaseHandlerWrapper.RequestValues();
        requestValues.setQuotationType(mQuotationType);
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<QuotationFilterUseCaseHandlerWrapper.RequestValues, QuotationFilterUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        // Creates the handler for the initial load from the application-provided executor,
        // post-execution thread and LOGIC business repository.
        return new QuotationFilterUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected void onDataRequestSucceed(
            QuotationFilterUseCaseHandlerWrapper.RequestValues requestValues,
            Object extra,
            QuotationFilterUseCaseHandlerWrapper.ResponseValue data,
            QuotationFilterUseCaseHandlerWrapper.ResponseValue viewData) {
        // After the base handling, seeds both caches from the initial response, so the preselected
        // product, the preselected region and the unfiltered warehouse list need no later request.
        super.onDataRequestSucceed(requestValues, extra, data, viewData);

        // cache default warehouses
        if(data.totalWarehouseList != null) {
            // The full warehouse list is stored under a fixed tag instead of a region key.
            mRegionWarehouses.put("any_warehouse", data.totalWarehouseList);
        }
        if(data.initialRegion != null && data.initialWarehouseList != null) { // 另外，根据已选的地区，缓存该地区的仓库列表
            mRegionWarehouses.put(data.initialRegion.getKey(), data.initialWarehouseList);
        }
        // cache default product attributes
        if(data.initialProduct != null && data.initialProductAttributeValues != null) {
            // Each part is cached only when the response carries both the item and its values.
            mProductAttributes.put(data.initialProduct.getKey(), data.initialProductAttributeValues);
        }
        if(getViewDelegate() != null) {
            // do nothing ...
        }
    }


    @Override
    protected QuotationFilterUseCaseHandlerWrapper.ResponseValue transformUIData(QuotationFilterUseCaseHandlerWrapper.ResponseValue data) {
        // Raw and view data share one type, so the response goes to the view unchanged.
        return data;
    }

    @Override
    protected Class<? extends QuotationFilterDelegateV2> getViewDelegateClass() {
        return QuotationFilterDelegateV2.class;
    }

    final void checkAndSaveQuotationsPrefs() {
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<QuotationFilterUseCaseHandlerWrapper.RequestValues, QuotationFilterUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        return new DataLoadCallback();
    }

    @Override
    protected QuotationFilterDelegateV2.ViewCallback createViewCallback() {
        return new ViewDelegateCallbackImpl();
    }

    /**
     * Load callback that adds one step to the base refresh and load handling: it rebuilds the
     * options menu once data arrives, but only while a view delegate exists.
     */
    class DataLoadCallback
            extends CommonDataFragmentPresenter<QuotationFilterDelegateV2, QuotationFilterDelegateV2.ViewCallback, QuotationFilterUseCaseHandlerWrapper.RequestValues, QuotationFilterUseCaseHandlerWrapper.ResponseValue, QuotationFilterUseCaseHandlerWrapper.ResponseValue>
            .CommonDataLoadCallbackImpl {

        @Override
        protected void onRefreshSucceed(
                QuotationFilterUseCaseHandlerWrapper.RequestValues defaultRequestValues,
                Object extra,
                QuotationFilterUseCaseHandlerWrapper.ResponseValue data) {
            super.onRefreshSucceed(defaultRequestValues, extra, data);
            if(getViewDelegate() != null) {
                // invalidateOptionsMenu makes the activity call onCreateOptionsMenu again, which
                // resets the title and clears the menu.
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        protected void onLoadSucceed(
                QuotationFilterUseCaseHandlerWrapper.RequestValues defaultRequestValues,
                Object extra,
                QuotationFilterUseCaseHandlerWrapper.ResponseValue data) {
            super.onLoadSucceed(defaultRequestValues, extra, data);
            if(getViewDelegate() != null) {
                getActivity().invalidateOptionsMenu();
            }

        }
    }

    /**
     * Pushes attributes to the view only while a view delegate exists, so callbacks arriving after
     * the view is gone do nothing.
     */
    private void populateProductAttributes(CommodityCategoryModel.CommodityDetailedProductModel category,
                                           SimpleCategoryAttributeValues target) {
        if(getViewDelegate() != null) {
            getViewDelegate().setProductAttributes(category, target);
        }
    }
    /**
     * Shows cached attributes for the picked category at once, otherwise fetches them. oldItem is
     * kept so that a failed fetch can put the picker back on the previous category if the failed
     * one is still selected.
     */
    private void loadProductAttributes(CommodityCategoryModel.CommodityDetailedProductModel oldItem,
                                       final CommodityCategoryModel.CommodityDetailedProductModel categoryModel) {
        SimpleCategoryAttributeValues target = mProductAttributes.get(categoryModel.getId());
        if(target != null) {// 有缓存
            populateProductAttributes(categoryModel, target);
        } else { // 无缓存

            // 实例化 mProductAttributesUseCaseHandler
            if(mProductAttributesUseCaseHandler == null) {
                mProductAttributesUseCaseHandler = new ProductAttributesUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            // Drops any earlier attribute request still in flight before starting the new one.
            mProductAttributesUseCaseHandler.cancelPrevious();

            // Progress is hidden in both callbacks, but only while the view delegate exists.
            StyleHelper.showProgress(getContext());
            ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues requestValues =
                    new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues(categoryModel.getId());
            requestValues.setQuotationType(mQuotationType);
            mProductAttributesUseCaseHandler.execute(requestValues,
                    UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    new UseCaseHandlerWrapper.DataLoadCallback<ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues, ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {

                        @Override
                        public void onLoadSucceed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                                  ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                            if(data.getCategoryAttributes() != null) {
                                // The response is cached even if the user has since picked another
                                // category, so returning to this one needs no request.
                                mProductAttributes.put(id.getCategory(), data.getCategoryAttributes());
                            }

                            if(getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                // If the user picked category B while A's request ran, A's
                                // attributes are cached but not shown, because the selected
                                // category is now B.
                                if(categoryModel.equals(getViewDelegate().getSelectedProductCategory())) {
                                    populateProductAttributes(categoryModel, data.getCategoryAttributes());
                                }
                            }

                        }

                        @Override
                        public void onLoadFailed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                                 ApiException e) {
                            if(getViewDelegate() != null) {
                                StyleHelper.showToast(getContext(), "获取数据失败: " + e.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                                if(categoryModel.equals(getViewDelegate().getSelectedProductCategory())) {
                                    // Reverts the picker to oldItem, which is null when there was
                                    // no earlier pick.
                                    getViewDelegate().restoreProductCategory(oldItem);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Passes the region and its warehouses to the view delegate when one exists; target can be
     * null when a warehouse response carried no list.
     */
    private void populateRegionWarehouses(RegionTreeModel newItem, List<WarehouseModel> target) {
        if(getViewDelegate() != null) {
            getViewDelegate().setRegionWarehouses(newItem, target);
        }
    }

    /**
     * Keeps the warehouses whose region key equals region and, if any match, puts the
     * any-warehouse entry first. It returns null rather than an empty list when nothing matches,
     * which the caller treats as a reason to query the server. For example, matches W1 and W2 give
     * [any, W1, W2].
     */
    private List<WarehouseModel> filterWarehouses(List<WarehouseModel> all, String region) {
        List<WarehouseModel> filterList = null;
        for(WarehouseModel e : all) {
            if(region.equals(e.getRegionKey())) {
                if(filterList == null) {
                    filterList = new ArrayList<>();
                }
                filterList.add(e);
            }
        }
        if(filterList != null && filterList.size() > 0) {
            filterList.add(0, WarehouseModel.createAnyWarehouse());
        }
        return filterList;
    }

    /**
     * Records newItem as the latest pick. It then tries, in order, the cached list for its key, a
     * list filtered from a cached full list, and finally a server query.
     */
    private void loadRegionWarehouses(RegionTreeModel oldItem, final RegionTreeModel newItem) {
        mLatestPickedRegion = newItem;
        if("any_region".equals(newItem.getKey())){
        }
            List<WarehouseModel> target = mRegionWarehouses.get(newItem.getKey());
            if(target != null) {// 有缓存
                populateRegionWarehouses(newItem, target);
            } else { // 无缓存
                // 看缓存中是否已有该子地区的仓库信息
                List<WarehouseModel> all = mRegionWarehouses.get("any_region");
                // A full list found under the key read above is narrowed to this region; a
                // non-null result is cached and shown without any request.
                if(all != null) {
                    target = filterWarehouses(all, newItem.getKey());
                    if(target != null) {
                        mRegionWarehouses.put(newItem.getKey(), target);
                        populateRegionWarehouses(newItem, target);
                        return;
                    }
                }
                // 实例化 mWarehouseQueryUseCaseHandlerWrapper
                if(mWarehouseQueryUseCaseHandlerWrapper == null) {
                    mWarehouseQueryUseCaseHandlerWrapper = new UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                }
                // Drops any warehouse query still running for an earlier region.
                mWarehouseQueryUseCaseHandlerWrapper.cancelPrevious();

                StyleHelper.showProgress(getContext());
                // The request carries the region key and the quotation type.
                UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.QuotationWarehouseRequestValues requestValues =
                        new UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.QuotationWarehouseRequestValues(newItem.getKey(), mQuotationType);
                mWarehouseQueryUseCaseHandlerWrapper.execute(requestValues,
                        UseCaseHandlerWrapper.LoadActonMark.LOAD,
                        null,
                        new UseCaseHandlerWrapper.DataLoadCallback<UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues, UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.ResponseValue>() {

                            @Override
                            public void onLoadSucceed(UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues id,
                                                      UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                                      UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.ResponseValue data) {
                                if(data.getList() != null) {
                                    // Cached under the region from the request, even when a newer
                                    // region has been picked since.
                                    mRegionWarehouses.put(id.getRegion(), data.getList());
                                }

                                if(getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    // Guards against stale replies: after picking R1 and then R2,
                                    // R1's late result is cached but not shown, because the latest
                                    // pick is R2.
                                    if (newItem.equals(mLatestPickedRegion)) {
                                        populateRegionWarehouses(newItem, data.getList());
                                    }
                                }

                            }

                            @Override
                            public void onLoadFailed(UserQuotationPrefsUseCases.WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues id,
                                                     UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                                     ApiException e) {
                                // On failure the picked region stays selected; a toast shows the
                                // error's display message and the progress is hidden.
                                if(getViewDelegate() != null) {
                                    StyleHelper.showToast(getContext(), "获取数据失败: " + e.getDisplayMessage());
                                    StyleHelper.hideProgress(getContext());
                                }
                            }
                        });
            }
    }

    /**
     * Receives user actions from the view delegate and turns them into cache lookups, loads or the
     * save.
     */
    class ViewDelegateCallbackImpl
            extends CommonDataFragmentPresenter<QuotationFilterDelegateV2, QuotationFilterDelegateV2.ViewCallback, QuotationFilterUseCaseHandlerWrapper.RequestValues, QuotationFilterUseCaseHandlerWrapper.ResponseValue, QuotationFilterUseCaseHandlerWrapper.ResponseValue>
            .CommonDelegateCallbackImpl implements QuotationFilterDelegateV2.ViewCallback {

        @Override
        public void onProductCategoryPicked(
                CommodityCategoryModel.CommodityDetailedProductModel oldItem,
                CommodityCategoryModel.CommodityDetailedProductModel newItem) {
            // Only a first pick or a different item triggers a load; picking the same category
            // again does nothing.
            if(oldItem == null || !newItem.equals(oldItem)) {
                loadProductAttributes(oldItem, newItem);
            }
        }

        @Override
        public void onRegionPicked(RegionTreeModel oldItem, RegionTreeModel newItem) {
            // Same rule as for categories: reselecting the current region causes no lookup.
            if(oldItem == null || !newItem.equals(oldItem)) {
                loadRegionWarehouses(oldItem, newItem);
            }
        }

        @Override
        public void onResetClick(
                CommodityCategoryModel.CommodityDetailedProductModel productModel,
                SimpleCategoryAttributeValues productAttributeValuesOfCurrentProduct,
                RegionTreeModel regionModel,
                List<WarehouseModel> warehouseListOfCurrentRegion) {

        }

        @Override
        public void onSubmitClick() {
            saveFilterSettings();
        }
    }

    /**
     * Builds a fresh save handler on each call, reads the checked settings from the view and saves
     * them; nothing happens when the view returns null settings. On success it updates the shared
     * data, posts the update event and closes the screen; on failure it only hides the progress.
     */
    private void saveFilterSettings() {
        QuotationFilterSaveUseCaseHandlerWrapper quotationFilterSaveUseCaseHandlerWrapper =
                new QuotationFilterSaveUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        final QuotationFilterPreferences filterPreferences = getViewDelegate().getCheckedSettings();

        if(filterPreferences != null) {
            StyleHelper.showProgress(getContext(), false);
            quotationFilterSaveUseCaseHandlerWrapper.execute(
                    new QuotationFilterSaveUseCaseHandlerWrapper.RequestValues(filterPreferences),
                    UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    new UseCaseHandlerWrapper.DataLoadCallback<QuotationFilterSaveUseCaseHandlerWrapper.RequestValues, QuotationFilterSaveUseCaseHandlerWrapper.ResponseValue>() {

                        @Override
                        public void onLoadSucceed(QuotationFilterSaveUseCaseHandlerWrapper.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                                  QuotationFilterSaveUseCaseHandlerWrapper.ResponseValue data) {

                            // Runs only while the view still exists, so a save that completes
                            // after the screen is gone posts no event and does not try to finish
                            // the fragment.
                            if(getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                notifyQuotationFilterUpdate(filterPreferences);
                                finishFragment();
                            }

                        }

                        @Override
                        public void onLoadFailed(QuotationFilterSaveUseCaseHandlerWrapper.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                                 ApiException e) {
                            if(getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                            }
                        }
                    });
        }
    }

    /**
     * Builds the update event from prefs and mData. mData is modified in place, not copied, so the
     * presenter's own data changes too. The product and region parts are replaced only when prefs
     * carries them and their checked item differs from the current initial one.
     */
    private void notifyQuotationFilterUpdate(QuotationFilterPreferences prefs) {
        EventHolder.QuotationFilterUpdateEvent event = new EventHolder.QuotationFilterUpdateEvent();

        event.quotationFilterPreferences = prefs;
        event.quotationType = mQuotationType;

        QuotationFilterUseCaseHandlerWrapper.ResponseValue responseValue = mData;

        // When the checked product changed, its attributes come from the cache; a never-fetched or
        // evicted entry leaves initialProductAttributeValues null.
        if(prefs.getFilterProduct() != null && (responseValue.initialProduct == null || !responseValue.initialProduct.equals(prefs.getFilterProduct().getCheckedProduct()))) {
            responseValue.initialProduct = prefs.getFilterProduct().getCheckedProduct();
            if(responseValue.initialProduct != null) {
                responseValue.initialProductAttributeValues = mProductAttributes.get(responseValue.initialProduct.getId());
            } else {
                responseValue.initialProductAttributeValues = null;
            }
        }
        // Same rule for the region: the warehouse list for the new region comes from
        // mRegionWarehouses, and is null if it was never cached or was evicted.
        if(prefs.getFilterRegionAndWarehouse() != null && (responseValue.initialRegion == null || !responseValue.initialRegion.equals(prefs.getFilterRegionAndWarehouse().getCheckedRegion()))) {
            responseValue.initialRegion = prefs.getFilterRegionAndWarehouse().getCheckedRegion();
            if(responseValue.initialRegion != null) {
                responseValue.initialWarehouseList = mRegionWarehouses.get(responseValue.initialRegion.getKey());
            } else {
                responseValue.initialWarehouseList = null;
            }
        }
        // The full prefs are stored on the response after the initial fields are synced.
        responseValue.setPreferences(prefs);

        event.responseValue = responseValue;
        EventBusFactory.getEventBus().post(event);
    }
}
