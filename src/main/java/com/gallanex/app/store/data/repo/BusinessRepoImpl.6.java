package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.cache.OrderFilterSettingsHelper;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.product.AutoProductKeyValues;
import com.gallanex.app.store.data.entity.product.AutoUserQuotationPrefs;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.Func4;

/**
 * Repository that assembles the order and quotation filter screens by combining saved filter
 * preferences, the user's quotation preferences, the product category tree and the region tree,
 * then adding product attributes and warehouses for the initial selection.
 */
public class BusinessRepoImpl implements BusinessRepo {

    BusinessServiceApi mBusinessServiceApi;
    Context mContext;

    @Override
    public Observable<OrderFilterPrefModel> getOrderFilterPrefs(CommonEnums.QuotationType quotationType, CommonEnums.OrderQuotationType orderQuotationTypeIn, CommonEnums.OrderEvaluationType orderEvaluationTypeIn) {
        // Saved order filter preferences come from the shared settings helper for this quotation,
        // order quotation and evaluation type.
        return OrderFilterSettingsHelper.getInstance().getOrderFilterPrefsObservable(mContext, quotationType, orderQuotationTypeIn, orderEvaluationTypeIn);
    }

    @Override
    public Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> getOrderFilterPrefAndDetails(final UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.RequestValues requestValues) {
        Observable<OrderFilterPrefModel> orderFilterPrefModelObservable = getOrderFilterPrefs(requestValues.getQuotationType(), requestValues.getOrderQuotationType(), requestValues.getEvaluationType());
        Observable<QuotationPrefModel> quotationPrefModelObservable = getQuotationPrefModel();
        // Zip emits one filter per set of one item from each of the four sources, so if any source
        // completes without emitting, no filter is produced; an error in any source fails the
        // whole chain.
        Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> orderFilterObservable = Observable.zip(
                orderFilterPrefModelObservable,
                quotationPrefModelObservable,
                getAllProductCategories(),
                getNationalRegions(),
                new Func4<OrderFilterPrefModel, QuotationPrefModel, List<CommodityCategoryModel>, List<RegionTreeModel>, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                    @Override
                    public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(OrderFilterPrefModel filterPrefModel, QuotationPrefModel userQuotationPrefModel, List<CommodityCategoryModel> allCategoryModels, List<RegionTreeModel> allRegionModels) {
                        // The any-category entry is kept at index 0 of the emitted list, which is
                        // changed in place; the key check stops a second copy being inserted when
                        // the list already starts with one.
                        if (allCategoryModels.size() == 0 || !"any_category".equals(allCategoryModels.get(0).getKey())) {
                            allCategoryModels.add(0, CommodityCategoryModel.createAnyProductCategory());
                        }
                        CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
                        if (filterPrefModel.getFilterProduct() != null &&
                                filterPrefModel.getFilterProduct().getCheckedProduct() != null) {
                            initialProduct = filterPrefModel.getFilterProduct().getCheckedProduct();
                        } else {
                            CommodityCategoryModel firstCategory = allCategoryModels.get(0);
                            if (!"any_category".equals(firstCategory.getKey())) {
                                initialProduct = firstCategory.getProductList().get(0).getDetailedProductList().get(0);
                            } else {
                                initialProduct = CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail();
                            }
                        }
                        if (allRegionModels.size() == 0 || !"any_region".equals(allRegionModels.get(0).getKey())) {
                            allRegionModels.add(0, RegionTreeModel.createAnyRegion());
                        }
                        RegionTreeModel initialRegion;
                        if (filterPrefModel.getFilterRegionAndWarehouse() != null &&
                                filterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion() != null) {
                            initialRegion = filterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion();

                        } else {
                            // With no saved region, the any-region entry at index 0 becomes the
                            // initial region, so the warehouse step below queries all warehouses.
                            initialRegion = allRegionModels.get(0);
                        }

                        UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter orderFilter = new UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter();
                        orderFilter.totalRegionList = allRegionModels;
                        orderFilter.totalProducts = allCategoryModels;
                        orderFilter.totalOrderStatusList = CommonEnums.createOrderStatusList(requestValues.getEvaluationType());
                        orderFilter.filterPrefModel = filterPrefModel;
                        orderFilter.userQuotationPrefModel = userQuotationPrefModel;
                        orderFilter.initialProduct = initialProduct;
                        orderFilter.initialRegion = initialRegion;

                        CommonEnums.OrderStatusWrapper initialOrderStatus;
                        if (filterPrefModel.getOrderAndTransactionStatus() != null &&
                                filterPrefModel.getOrderAndTransactionStatus().getOrderStatus() != null) {
                            CommonEnums.OrderStatus orderStatus = filterPrefModel.getOrderAndTransactionStatus().getOrderStatus();
                            // The saved status is matched against the list built for this
                            // evaluation type; the match's status field is read below when
                            // transaction statuses are built.
                            initialOrderStatus = CommonEnums.OrderStatusWrapper.find(orderFilter.totalOrderStatusList, orderStatus);
                        } else {
                            // Relies on createOrderStatusList returning at least one entry; its
                            // head is the default status.
                            initialOrderStatus = orderFilter.totalOrderStatusList.get(0);
                        }
                        orderFilter.initialStatus = initialOrderStatus;

                        CommonEnums.OrderEvaluationType type = requestValues.getEvaluationType();
                        // Exact-price orders get no transaction status lists, so both transaction
                        // fields keep their initial values.
                        if (type != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                            // The delayed-pricing flag selects which transaction statuses exist
                            // and how they are filtered.
                            boolean isFuturePriceType = type == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
                            orderFilter.totalOrderTransactionStatusList =
                                    CommonEnums.OrderTransactionStatusWrapper.createAll(isFuturePriceType);
                            // The initial transaction statuses are those that fit the initial
                            // order status.
                            orderFilter.initialOrderTransactionStatusList =
                                    CommonEnums.OrderTransactionStatusWrapper.filterOrderTransactionStatus(
                                            isFuturePriceType, orderFilter.totalOrderTransactionStatusList, initialOrderStatus.status);
                        }
                        return orderFilter;
                    }
                }
        );

        // concatMap runs the attribute lookup, then the warehouse lookup, one after the other on
        // the same filter object, so each step sees the fields set by the one before.
        return orderFilterObservable.concatMap(new Func1<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter, Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> call(final UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter filter) {
                Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> observable;
                // The any-product-detail id means no concrete product is chosen, so no attribute
                // request is made and the attribute values are cleared to null.
                if ("any_product_detail".equals(filter.initialProduct.getId())) {
                    filter.initialProductAttributeValues = null;
                    observable = Observable.just(filter);
                } else {
                    // Attributes are requested for the initial detailed product id.
                    ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues productRequestValues = new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues(filter.initialProduct.getId());
                    observable = getAvailableProductAttributes(productRequestValues).map(new Func1<SimpleCategoryAttributeValues, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(SimpleCategoryAttributeValues simpleCategoryAttributeValues) {
                            filter.initialProductAttributeValues = simpleCategoryAttributeValues;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        }).concatMap(new Func1<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter, Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> call(final UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter filter) {
                Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> observable;
                // For the any-region entry the warehouse query gets a null region, and the same
                // list serves as both the initial and the total warehouse list.
                if ("any_region".equals(filter.initialRegion.getKey())) {
                    observable = queryOrderWarehouseList(null).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(List<WarehouseModel> warehouseModels) {
                            //查询所有仓库的情况
                            filter.initialWarehouseList = warehouseModels;
                            filter.totalWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                } else {
                    observable = queryOrderWarehouseList(filter.initialRegion.getKey()).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(List<WarehouseModel> warehouseModels) {
                            // The query result stays whole in totalWarehouseList, while the
                            // initial selection is narrowed to warehouses of the chosen region
                            // key.
                            List<WarehouseModel> filterWarehouseModels = filterWarehouses(warehouseModels, filter.initialRegion.getKey());
                            filter.initialWarehouseList = filterWarehouseModels;
                            filter.totalWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        });
    }

    /**
     * Quotation counterpart of getOrderFilterPrefAndDetails: status and source lists are fixed,
     * and the quotation type is passed to both the attribute and the warehouse requests.
     */
    @Override
    public Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> getQuotationFilterPrefAndDetails(final UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.RequestValues requestValues) {
        Observable<QuotationFilterPrefModel> quotationFilterPrefModelObservable =
                getQuotationFilterPrefs(requestValues.getQuotationType());
        Observable<QuotationPrefModel> quotationPrefModelObservable = getQuotationPrefModel();


        Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> quotationFilterObservable = Observable.zip(
                quotationFilterPrefModelObservable,
                quotationPrefModelObservable,
                getAllProductCategories(),
                getNationalRegions(),
                new Func4<QuotationFilterPrefModel,
                        QuotationPrefModel,
                        List<CommodityCategoryModel>,
                        List<RegionTreeModel>,
                        UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                    @Override
                    public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter
                    call(QuotationFilterPrefModel quotationFilterPrefModel,
                         QuotationPrefModel userQuotationPrefModel,
                         List<CommodityCategoryModel> allCategoryModels,
                         List<RegionTreeModel> allRegionModels) {
                        // Same any-category rule as the order filter: insert at index 0 only when
                        // the list does not already start with that entry.
                        if (allCategoryModels.size() == 0 || !"any_category".equals(allCategoryModels.get(0).getKey())) {
                            allCategoryModels.add(0, CommodityCategoryModel.createAnyProductCategory());
                        }
                        CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
                        if (quotationFilterPrefModel.getFilterProduct() != null &&
                                quotationFilterPrefModel.getFilterProduct().getCheckedProduct() != null) {
                            initialProduct = quotationFilterPrefModel.getFilterProduct().getCheckedProduct();
                        } else {
                            CommodityCategoryModel firstCategory = allCategoryModels.get(0);
                            if (!"any_category".equals(firstCategory.getKey())) {
                                initialProduct = firstCategory.getProductList().get(0).getDetailedProductList().get(0);
                            } else {
                                initialProduct = CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail();
                            }
                        }
                        // The any-region entry is kept at index 0 in the same way, and it is the
                        // default when no region is saved.
                        if (allRegionModels.size() == 0 || !"any_region".equals(allRegionModels.get(0).getKey())) {
                            allRegionModels.add(0, RegionTreeModel.createAnyRegion());
                        }
                        RegionTreeModel initialRegion;
                        if (quotationFilterPrefModel.getFilterRegionAndWarehouse() != null &&
                                quotationFilterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion() != null) {
                            initialRegion = quotationFilterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion();

                        } else {
                            initialRegion = allRegionModels.get(0);
                        }

                        UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter orderFilter = new UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter();
                        orderFilter.totalRegionList = allRegionModels;
                        orderFilter.totalProducts = allCategoryModels;
                        // Arrays.asList gives fixed-size lists, so adding or removing entries
                        // later throws UnsupportedOperationException; the ALL entry comes first.
                        orderFilter.totalStatusList = Arrays.asList(CommonEnums.QuotationStatus.STATUS_ALL, CommonEnums.QuotationStatus.STATUS_ON_SALE, CommonEnums.QuotationStatus.STATUS_SOLD_OUT);
                        orderFilter.totalSourceList = Arrays.asList(CommonEnums.QuotationSourceType.ALL, CommonEnums.QuotationSourceType.FROM_EXCHANGE_PARTNER, CommonEnums.QuotationSourceType.FROM_NON_EXCHANGE_PARTNER);
                        orderFilter.quotationFilterModel = quotationFilterPrefModel;
                        orderFilter.userQuotationPrefModel = userQuotationPrefModel;
                        orderFilter.initialProduct = initialProduct;
                        orderFilter.initialRegion = initialRegion;
                        return orderFilter;
                    }


                });


        return quotationFilterObservable.concatMap(new Func1<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter, Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> call(final UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter filter) {
                Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> observable;
                if ("any_product_detail".equals(filter.initialProduct.getId())) {
                    filter.initialProductAttributeValues = null;
                    observable = Observable.just(filter);
                } else {
                    ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues productRequestValues = new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues(filter.initialProduct.getId());
                    // The quotation type goes with the product id so the attributes fit the
                    // requested quotation type.
                    productRequestValues.setQuotationType(requestValues.getQuotationType());
                    observable = getAvailableProductAttributes(productRequestValues).map(new Func1<SimpleCategoryAttributeValues, UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter call(SimpleCategoryAttributeValues simpleCategoryAttributeValues) {
                            filter.initialProductAttributeValues = simpleCategoryAttributeValues;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        }).concatMap(new Func1<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter, Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> call(final UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter filter) {
                Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> observable;
                // A null region key asks for warehouses of every region for this quotation type.
                if ("any_region".equals(filter.initialRegion.getKey())) {
                    //查询所有仓库的情况
                    observable = queryQuotationWarehouseList(null, requestValues.getQuotationType()).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter call(List<WarehouseModel> warehouseModels) {
                            filter.initialWarehouseList = warehouseModels;
                            filter.totalWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                } else {
                    observable = queryQuotationWarehouseList(filter.initialRegion.getKey(), requestValues.getQuotationType()).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter call(List<WarehouseModel> warehouseModels) {
                            // Here the result is neither narrowed with filterWarehouses nor stored
                            // in totalWarehouseList, unlike the any-region branch and the order
                            // variant.
                            filter.initialWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        });
    }


    /**
     * Gives an empty preference model without a network call when there is no user id or it is the
     * INVALID_USER_ID marker; otherwise fetches the user's saved quotation preferences.
     */
    @NonNull
    private Observable<QuotationPrefModel> getQuotationPrefModel() {
        return UserHelper.getInstance(mContext).getUserId().flatMap(new Func1<String, Observable<QuotationPrefModel>>() {
            @Override
            public Observable<QuotationPrefModel> call(String uid) {
                Observable<QuotationPrefModel> observable;
                if (uid == null || "INVALID_USER_ID".equals(uid)) {
                    observable = Observable.just(QuotationPrefModel.createEmpty());
                } else {
                    observable = mBusinessServiceApi.getUserQuotationPrefs(BusinessServiceApi.BaseForm.create()).map(new Func1<AutoValueHttpResult<AutoUserQuotationPrefs>, QuotationPrefModel>() {
                        @Override
                        public QuotationPrefModel call(AutoValueHttpResult<AutoUserQuotationPrefs> result) {
                            // The payload is mapped as returned; no result status is checked
                            // before mapping.
                            AutoUserQuotationPrefs prefs = result.data();
                            return BusinessMapper.mapUserQuotationPrefs(prefs);
                        }
                    });
                }
                return observable;
            }
        });
    }

    /**
     * Combines the user's quotation preferences with all categories and regions into one
     * preference object; emits only once all three sources have emitted.
     */
    @Override
    public Observable<UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference> getUserQuotationPrefsAndDetail() {

        Observable<QuotationPrefModel> quotationPrefModelObservable = getQuotationPrefModel();
        return Observable.zip(
                quotationPrefModelObservable,
                getAllProductCategories(),
                getNationalRegions(),
                new Func3<QuotationPrefModel, List<CommodityCategoryModel>, List<RegionTreeModel>, UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference>() {
                    @Override
                    public UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference
                    call(QuotationPrefModel quotationPrefModel, List<CommodityCategoryModel> commodityCategoryModels, List<RegionTreeModel> allRegionModels) {
                        return new UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference(allRegionModels, commodityCategoryModels, quotationPrefModel);
                    }
                }
        );
    }

    /**
     * Fetches attribute keys and values for one product category; the same category string is
     * passed to the mapper so the result is tagged with it.
     */
    @Override
    public Observable<SimpleCategoryAttributeValues> getProductAttributes(final String productCategory) {
        return mBusinessServiceApi.getProductAttributesV2(new BusinessServiceApi.ProductAttributesForm(productCategory))
                .map(new Func1<AutoValueHttpResult<List<AutoProductKeyValues>>, SimpleCategoryAttributeValues>() {
                    @Override
                    public SimpleCategoryAttributeValues call(AutoValueHttpResult<List<AutoProductKeyValues>> httpResultList) {
                        List<AutoProductKeyValues> list = httpResultList.data();
                        SimpleCategoryAttributeValues simpleCategoryAttributeValues =
                                BusinessMapper.mapSimpleProductAttributes(productCategory, list);
                        return simpleCategoryAttributeValues;
                    }
                });
    }

}
