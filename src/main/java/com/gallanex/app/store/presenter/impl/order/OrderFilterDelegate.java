/*
 * Drives the order filter panel. It builds one flat list of Integer header markers and model
 * objects, shows it in a RecyclerTagFlowLayout, tracks which tags are checked, and reads the
 * selection back into an OrderFilterModelImpl snapshot. setInitialData first settles the current
 * order status, company and date range, then hands the response to the base class.
 * wrapTotalDataList lays out, in this order: product and attributes, the region title and
 * warehouses, the company header, order statuses, transaction statuses (left out for
 * TYPE_EXACT_PRICE), and the date header. Later edits splice this list by finding header markers
 * with indexOf, so that marker order must hold. Company and dates are kept in fields rather than
 * checked tags; a dialog and a date picker change them.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.OrderTransactionStatusWrapper;
import com.gallanex.app.store.domain.model.common.ItemNameMapper;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences.FilterProduct;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences.FilterRegionAndWarehouse;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityDetailedProductModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences.OrderAndTransactionStatus;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.quotation.BaseFilterDelegate;
import com.gallanex.app.store.presenter.impl.quotation.BaseQuotationSettingsDelegate.ItemMatcher;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter.OnItemEventListener;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.DialogHelper.ChoiceOnClickListener;
import com.gallanex.app.store.utils.DialogHelper.OnAlertSelectId;
import com.gallanex.app.store.widget.RecyclerTagFlowLayout;
import com.gallanex.app.store.widget.picker.date.DatePickerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

/**
 * Base filter delegate bound to the order use case response, so mData carries totalStatusList,
 * totalOrderTransactionStatusList, initialStatus and the saved OrderFilterPreferences that the
 * methods below read.
 */
public class OrderFilterDelegate extends BaseFilterDelegate<OrderFilterUseCaseHandlerWrapper.ResponseValue> {

    /**
     * Host callback, assigned in presentView. showCompanyPicker uses it to ask the host for a
     * company list when none is loaded yet.
     */
    private ViewCallback mViewCallback;
    /**
     * These Integer markers are stored in mDataWrapped as list entries and also act as view types
     * through getListItemType. Each must therefore differ from every other type that method can
     * return.
     */
    public static final int ITEM_TITLE_COMPANY = 13;
    public static final int ITEM_TITLE_ORDER_STATUS_FILTER = 14;
    public static final int ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS = 141;
    public static final int ITEM_DATE = 15;

    /**
     * Index in mDataWrapped where the first overflowing order status sits, or would be inserted.
     * -1 means every status fits. Set in addOrderStatusList and shifted whenever a section above
     * the order statuses changes size.
     */
    private int mExpandPositionOrderStatus = -1;

    /**
     * The chosen trading company. It is not a checked tag. When nothing is chosen it holds the
     * placeholder from CompanyModel.createAnyCompany(). CompanyHeaderHolder reads getValue() on
     * it, so it must be non-null whenever that header is bound.
     */
    private CompanyModel mCurrentCompany;
    /**
     * The selected order status. Its status code filters the transaction status list, so it must
     * be set before the transaction section is built or rebuilt.
     */
    private CommonEnums.OrderStatusWrapper mCurrentOrderStatus;
    /**
     * Expand state of the order status section: STATUS_SHOWING_ALL (no toggle), STATUS_COLLAPSED
     * or STATUS_EXPANDED. addOrderStatusList moves it from SHOWING_ALL to COLLAPSED when the list
     * overflows.
     */
    private int mExpandStatusOrderStatus;
    /**
     * Company choices with the any company at index 0. Stays null until setAndShowCompanyPicker
     * supplies a list; until then showCompanyPicker defers to the host.
     */
    private List<CompanyModel> mTotalCompanyList;
    /**
     * Start and end are both set or both null; setAndFixCurrentDateRange and onDateFilterPicked
     * clear the pair when either side is missing.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;
    /**
     * Null unless setOrderEvaluationType is called. Null is treated like any non-exact type: the
     * transaction section is shown, and it is filtered as not pricing-delayed.
     */
    private CommonEnums.OrderEvaluationType mOrderEvaluationType = null;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    protected void onResetClick() {
        boolean needNotify = true;
        CompanyModel currentCompanyModelTmp;
        // reset only when both the company list and the status list start with the "any" item
        List<CompanyModel> totalCompanyList = mTotalCompanyList;
        if (totalCompanyList != null) {
            // fixTotalCompany puts the any company at index 0 of a loaded list, so this check
            // normally passes once a list is present.
            CompanyModel current = totalCompanyList.get(0);
            if (!"_id_any".equals(current.getId())) {
                needNotify = false;
            }
            currentCompanyModelTmp = current;
        } else {
            // With no list loaded, the current company is reused if it is already the any
            // placeholder; otherwise a new placeholder is created.
            if (mCurrentCompany != null && "_id_any".equals(mCurrentCompany.getId())) {
                currentCompanyModelTmp = mCurrentCompany;
            } else {
                currentCompanyModelTmp = CompanyModel.createAnyCompany();
            }
        }
        List<CommonEnums.OrderStatusWrapper> totalStatusList = mData.totalStatusList;
        // totalStatusList must be non-empty, since its first entry is taken as the reset target.
        CommonEnums.OrderStatusWrapper orderStatusWrapperTmp = totalStatusList.get(0);
        if (!orderStatusWrapperTmp.isAny()) {
            needNotify = false;
        }

        if (needNotify) {
            mCurrentCompany = currentCompanyModelTmp;
            mCurrentOrderStatus = orderStatusWrapperTmp;
            mFilterDateEnd = null;
            mFilterDateStart = null;

            super.onResetClick();

            resetCompanyPicker();
        }
    }

    /**
     * onExchangeCompanyClick fires when the company picker is opened with no list loaded.
     * setAndShowCompanyPicker is the entry point that then supplies the list and opens the dialog.
     */
    public interface ViewCallback extends BaseFilterDelegate.ViewCallback {
    	void onExchangeCompanyClick();
    }

    /**
     * Returns null before any list has been wrapped; otherwise returns a new snapshot each call.
     * Checked tags are sorted by runtime type into warehouses, attributes, order status and
     * transaction status, and tags of any other type are ignored. Product and region come from the
     * base class's current fields. Company and dates come from this class's fields.
     */
    public OrderFilterModelImpl getCheckedSettings() {
        List<Object> dataList = mDataWrapped;
        if (dataList == null) {
            return null;
        }
        RecyclerTagFlowLayout recyclerTagFlowLayout = (RecyclerTagFlowLayout) getView(R.id.layout_tag_layout);
        List<Object> checkedData = recyclerTagFlowLayout.getCheckedItems();
        OrderFilterModelImpl prefs = new OrderFilterModelImpl();
        for (Object e : checkedData) {
            if (e instanceof WarehouseModel) {
                prefs.addCheckedWarehouse((WarehouseModel) e);
            } else if (e instanceof CheckableAttribute) {
                prefs.addCheckedAttribute((CheckableAttribute) e);
            } else if (e instanceof CommonEnums.OrderStatusWrapper) {
                // Order and transaction statuses are single choice, so a setter is enough. If more
                // than one were checked, the last one in iteration order would win.
                prefs.setCheckedOrderStatus((CommonEnums.OrderStatusWrapper) e);
            } else if (e instanceof CommonEnums.OrderTransactionStatusWrapper) {
                prefs.setCheckedOrderTransactionStatus((CommonEnums.OrderTransactionStatusWrapper) e);
            }
        }
        prefs.setCheckedProduct(mCurrentProduct);
        prefs.setCheckedRegion(mCurrentRegion);
        prefs.setCheckedCompany(mCurrentCompany);
        // The snapshot stores the pair both-or-neither, matching the invariant kept on these
        // fields.
        prefs.setFilterDateRange(mFilterDateStart, mFilterDateEnd);
        return prefs;
    }

    private void resetCompanyPicker() {
    }

    /**
     * Must be called before the data is wrapped, because wrapTotalDataList and setCheckedStatus
     * read it and changing it later does not rebuild the list. Snapshots from getCheckedSettings
     * read this field live in isEmpty and getOrderAndTransactionStatus, since OrderFilterModelImpl
     * is an inner class.
     */
    public void setOrderEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        this.mOrderEvaluationType = evaluationType;
    }

    @Override
    public void setInitialData(OrderFilterUseCaseHandlerWrapper.ResponseValue data) {
        mCurrentOrderStatus = data.initialStatus;
        setAndFixCurrentCompany(data);
        setAndFixCurrentDateRange(data);
        super.setInitialData(data);
    }

    @Override
    protected void initializeExpandStatus() {
        super.initializeExpandStatus();
        this.mExpandStatusOrderStatus = STATUS_SHOWING_ALL;
    }

    // region [init data]

    @Override
    protected void resetToCollapsedIfNecessary() {
        // Only an expanded section is folded back. A section showing all stays that way, so a
        // short list never gains a toggle.
        super.resetToCollapsedIfNecessary();
        if (mExpandStatusOrderStatus == STATUS_EXPANDED) {
            mExpandStatusOrderStatus = STATUS_COLLAPSED;
        }
    }

    @Override
    protected List<Object> wrapTotalDataList() {
        // Left null for TYPE_EXACT_PRICE; the four-argument overload reads this list only when the
        // type is not exact price. Otherwise the full transaction list is narrowed by the current
        // order status, with the pricing-delayed flag passed through to the filter.
        List<CommonEnums.OrderTransactionStatusWrapper> initialOrderTransactionStatusList = null;
        if (mOrderEvaluationType != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            List<CommonEnums.OrderTransactionStatusWrapper> totalOrderTransactionStatusList = mData.totalOrderTransactionStatusList;
            initialOrderTransactionStatusList = OrderTransactionStatusWrapper.filterOrderTransactionStatus(
                    mOrderEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED, totalOrderTransactionStatusList, mCurrentOrderStatus.status);
        }

        return wrapTotalDataList(mData, mProductAttributeValuesOfCurrentProduct, mWarehouseListOfCurrentRegion, initialOrderTransactionStatusList);
    }

    // endregion

    // region [product and attributes]
    @Override
    public void setProductAttributes(CommodityDetailedProductModel productModel, SimpleCategoryAttributeValues target) {
        // The product section lies above the order statuses, so the overflow index moves by the
        // change in list size. The change can be negative. For example, 20 entries before and 23
        // after move an overflow index of 15 to 18.
        int previousCount = mDataWrapped.size();
        super.setProductAttributes(productModel, target);
        int countAdded = mDataWrapped.size() - previousCount;

        if (mExpandPositionOrderStatus >= 0) {
            mExpandPositionOrderStatus += countAdded;
        }
    }

    @Override
    protected List<Object> replaceProductAndAttributes(SimpleCategoryAttributeValues initialProductAttributeValues) {
        final List<Object> dataWrapped = mDataWrapped;
        final List<Object> dataList = new LinkedList<>();
        // product detail and attributes
        addProductAndAttributes(dataList, initialProductAttributeValues);

        // The int constant is autoboxed, so indexOf finds the Integer marker by value equality.
        int indexOfRegion = dataWrapped.indexOf(ITEM_TITLE_REGION_FILTER);
        if (indexOfRegion >= 0) {
            // sub list contains & after index of {@code indexOfRegion}
            dataList.addAll(dataWrapped.subList(indexOfRegion, dataWrapped.size()));
        }
        return dataList;
    }
    // endregion

    // region [region and warehouses]
    @Override
    public void setRegionWarehouses(RegionTreeModel newItem, List<WarehouseModel> target) {
        // Same overflow-index adjustment as setProductAttributes, since warehouses also sit above
        // the order statuses.
        int previousCount = mDataWrapped.size();
        super.setRegionWarehouses(newItem, target);
        int countAdded = mDataWrapped.size() - previousCount;

        if (mExpandPositionOrderStatus >= 0) {
            mExpandPositionOrderStatus += countAdded;
        }
    }

    @Override
    protected List<Object> replaceRegionWarehouses(List<WarehouseModel> warehouseModelList) {
        final List<Object> dataWrapped = mDataWrapped;
        final List<Object> dataList = new ArrayList<>();

        // region
        int indexOfWarehouse = dataWrapped.indexOf(ITEM_SUB_TITLE_WAREHOUSE);
        if (indexOfWarehouse >= 0) {
            // sub list before index of {@code indexOfWarehouse}
            dataList.addAll(dataWrapped.subList(0, indexOfWarehouse));
        }
        // warehouse
        addWarehouses(dataList, warehouseModelList);

        // sub list contains & after index of {@code indexOfCompany}
        int indexOfCompany = dataWrapped.indexOf(ITEM_TITLE_COMPANY);
        if (indexOfCompany >= 0) {
            dataList.addAll(dataWrapped.subList(indexOfCompany, dataWrapped.size()));
        }

        return dataList;
    }
    // endregion

    // region [checked status]
    @Override
    protected void setCheckedStatus() {
        // Re-reads the stored response, so saved preferences take over again: status, company and
        // dates are restored before the tags are re-checked.
        mCurrentOrderStatus = mData.initialStatus;
        setAndFixCurrentCompany(mData);
        setAndFixCurrentDateRange(mData);
        setCheckedStatus(mData);
    }

    @Override
    protected void clearCheckedStatus() {
        // Passing all nulls makes setCheckedStatusInternal fall back to the any entries in every
        // section, or to no entry where the base flags disable them.
        setCheckedStatusInternal(null, null, null, null);
    }

    private void setCheckedStatus(OrderFilterUseCaseHandlerWrapper.ResponseValue value) {
        OrderFilterPreferences prefModel = value.getPreferences();
        FilterProduct filterProduct = prefModel.getFilterProduct();
        FilterRegionAndWarehouse filterRegionAndWarehouse = prefModel.getFilterRegionAndWarehouse();
        // set order status
        CommonEnums.OrderStatusWrapper orderStatus = value.initialStatus;
        // set order and/or transaction status
        OrderAndTransactionStatus orderAndTransactionStatus = prefModel.getOrderAndTransactionStatus();
        CommonEnums.OrderTransactionStatusWrapper orderTransactionStatus = null;
        if (mOrderEvaluationType != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            // set order transaction status
            // default status : any
            int transactionStatus = -1;
            // Negative or missing saved codes mean any, which is code -1. For example, a saved
            // code of 2 looks up status 2, while a saved -5 looks up -1.
            if (orderAndTransactionStatus != null && orderAndTransactionStatus.getOrderTransactionStatus() >= 0) {
                transactionStatus = orderAndTransactionStatus.getOrderTransactionStatus();
            }
            orderTransactionStatus = OrderTransactionStatusWrapper.find(value.totalOrderTransactionStatusList, transactionStatus);
        }

        setCheckedStatusInternal(filterProduct, filterRegionAndWarehouse, orderStatus, orderTransactionStatus);
    }

    /**
     * Builds the whole checked set section by section (attributes, warehouses, order status,
     * transaction status) and replaces the layout's checked items in a single call. Each null
     * argument selects that section's any entry instead.
     */
    private void setCheckedStatusInternal(final FilterProduct filterProduct,
                                          final FilterRegionAndWarehouse filterRegionAndWarehouse,
                                          CommonEnums.OrderStatusWrapper checkedStatus,
                                          CommonEnums.OrderTransactionStatusWrapper checkedOrderTransactionStatus) {
        RecyclerTagFlowLayout recyclerTagFlowLayout = (RecyclerTagFlowLayout) getView(R.id.layout_tag_layout);
        List<Object> checkedList = new ArrayList<>();
        // Specific attributes are checked only when a product with attributes is saved; otherwise
        // the any attributes are checked, if the base flag asks for them.
        if (filterProduct != null && filterProduct.getCheckedProductAttribute() != null) {
            SimpleCategoryAttributeValues filterAttrs = filterProduct.getCheckedProductAttribute();
            // add brand
            addCheckedAttribute(checkedList, CheckableAttribute.ATTR_BRAND, filterAttrs.getAttributeValuesBrand());
            // add specs
            addCheckedAttribute(checkedList, CheckableAttribute.ATTR_SPECS, filterAttrs.getAttributeValuesSpecs());
            // material
            addCheckedAttribute(checkedList, CheckableAttribute.ATTR_MATERIAL, filterAttrs.getAttributeValuesMaterial());
        } else if (mAddAnyAttributeAtFrontWhenNotEmpty) {
            addCheckedAnyAttributes(checkedList);
        }


        // No saved region, or a region with no saved warehouses, both fall back to the any
        // warehouse when that flag is on.
        if (filterRegionAndWarehouse == null || filterRegionAndWarehouse.getCheckedRegion() == null) {
            if (mAddAnyWarehouseAtFrontNotEmpty) {
                addCheckedAnyWarehouse(checkedList);
            }
        } else {
            if (filterRegionAndWarehouse.getCheckedWarehouseList() != null && filterRegionAndWarehouse.getCheckedWarehouseList().size() > 0) {
                checkedList.addAll(filterRegionAndWarehouse.getCheckedWarehouseList());
            } else if (mAddAnyWarehouseAtFrontNotEmpty) {
                addCheckedAnyWarehouse(checkedList);
            }
        }

        if (checkedStatus != null) {
            checkedList.add(checkedStatus);
        } else {
            // pick "ANY" as default
            CommonEnums.OrderStatusWrapper statusAny = (CommonEnums.OrderStatusWrapper) getTargetItemInTotalDataList(null, new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    return toCheck instanceof CommonEnums.OrderStatusWrapper ? ((CommonEnums.OrderStatusWrapper) toCheck).isAny() : false;
                }
            });
            if (statusAny != null) {
                checkedList.add(statusAny);
            }
        }

        if (checkedOrderTransactionStatus != null) {
            checkedList.add(checkedOrderTransactionStatus);
        } else {
            // -1 is the transaction status code for any. Under TYPE_EXACT_PRICE the caller always
            // passes null, so this lookup runs there too.
            CommonEnums.OrderTransactionStatusWrapper transactionStatusAny = (CommonEnums.OrderTransactionStatusWrapper) getTargetItemInTotalDataList(null, new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    return toCheck instanceof CommonEnums.OrderTransactionStatusWrapper && ((CommonEnums.OrderTransactionStatusWrapper) toCheck).getStatus() == -1;
                }
            });

            if (transactionStatusAny != null) {
                checkedList.add(transactionStatusAny);
            }
        }

        recyclerTagFlowLayout.setCheckedItems(checkedList);
    }

    @Override
    protected Object getTargetItemInTotalDataList(Object val, ItemMatcher matcher) {
        if (mHiddenOrderStatusList != null && mHiddenOrderStatusList.size() > 0) {
            Object targetItemInList = getTargetItemInList(mHiddenOrderStatusList, val, matcher);
            if (targetItemInList != null) {
                return targetItemInList;
            }
        }
        return super.getTargetItemInTotalDataList(val, matcher);
    }

    // endregion

    /**
     * Wrap data list for adapter. Data is wrapped in parts: product and attributes,
     * regions and warehouses, company and order status, transaction status and date
     *
     * @param data                            response value of use case result
     * @param initialProductAttributeValues   initial or current attributes of product
     * @param initialWarehouseList            warehouses of region
     * @param initialOrderTransactionStatusList current transaction list, will be replaced while order status changed
     * @return wrapped data list
     */
    private List<Object> wrapTotalDataList(OrderFilterUseCaseHandlerWrapper.ResponseValue data,
                                           SimpleCategoryAttributeValues initialProductAttributeValues,
                                           List<WarehouseModel> initialWarehouseList,
                                           List<CommonEnums.OrderTransactionStatusWrapper> initialOrderTransactionStatusList) {
        // Each section is appended in display order. replaceRegionWarehouses,
        // replaceProductAndAttributes and replaceTransactionStatusList later locate sections by
        // these markers.
        final List<Object> dataList = new LinkedList<>();

        addProductAndAttributes(dataList, initialProductAttributeValues);

        dataList.add(ITEM_TITLE_REGION_FILTER);
        // warehouse
        addWarehouses(dataList, initialWarehouseList);

        // The company marker directly follows the warehouses and directly precedes the order
        // status title; the splice in replaceRegionWarehouses depends on that.
        dataList.add(ITEM_TITLE_COMPANY);
        addOrderStatusList(dataList, data.totalStatusList);

        if (mOrderEvaluationType != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            // transaction status
            dataList.add(ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS);
            // Non-null here, because wrapTotalDataList() computes it under the same condition.
            dataList.addAll(initialOrderTransactionStatusList);

            // measureListMaxItemAndCount returns the widest item in data1 and the count that fits
            // in data2. Only the width is stored, keyed by the sub-title marker, for
            // getMaxItemWidth.
            Tuple2<Integer, Integer> tuple2 = measureListMaxItemAndCount(initialOrderTransactionStatusList, 0, initialOrderTransactionStatusList.size());
            int maxItemCount = tuple2.getData2();
            int maxItemWidth = tuple2.getData1();
            mMaxItemWidth.put(ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS, maxItemWidth);
        }

        // date
        dataList.add(ITEM_DATE);

        return dataList;
    }

    /**
     * Order statuses beyond the first maxItemCount, or null when all fit. The overflow entries
     * stay in this list whether the section is expanded (also shown) or collapsed (not shown).
     */
    private List<CommonEnums.OrderStatusWrapper> mHiddenOrderStatusList;
    /**
     * Adds the order status title and the statuses, cutting the visible list to the count that
     * fits unless the section is expanded. For example, with 7 statuses of which 4 fit, the first
     * 4 are always added and the last 3 go to the hidden list. Those 3 also go into dataList only
     * when the section is expanded.
     */
    protected void addOrderStatusList(List<Object> dataList, List<CommonEnums.OrderStatusWrapper> statusList) {
        dataList.add(ITEM_TITLE_ORDER_STATUS_FILTER);

        int previousCount = dataList.size();
        Tuple2<Integer, Integer> tuple2 = measureListMaxItemAndCount(statusList, 0, statusList.size());
        int maxItemCount = tuple2.getData2();
        int maxItemWidth = tuple2.getData1();
        // Stored per section so getMaxItemWidth can size every order status tag the same.
        mMaxItemWidth.put(ITEM_TITLE_ORDER_STATUS_FILTER, maxItemWidth);

        int count = statusList.size();
        if (count > maxItemCount) {
            // reduce too many items to show up
            if (mHiddenOrderStatusList == null) {
                // The hidden list is reused and cleared on later wraps, so no overflow from an
                // earlier wrap survives.
                mHiddenOrderStatusList = new ArrayList<>();
            } else {
                mHiddenOrderStatusList.clear();
            }

            // The first overflow turns the section from show-all into collapsed, which makes the
            // header show its expand toggle.
            if (mExpandStatusOrderStatus == STATUS_SHOWING_ALL) {
                mExpandStatusOrderStatus = STATUS_COLLAPSED;
            }

            for (int i=0;i<count;i++) {
                CommonEnums.OrderStatusWrapper item = statusList.get(i);
                if (i < maxItemCount) {
                    dataList.add(item);
                } else {
                    if (mExpandStatusOrderStatus == STATUS_EXPANDED) {
                        dataList.add(item);
                        mHiddenOrderStatusList.add(item);
                    } else {
                        mHiddenOrderStatusList.add(item);
                    }
                }
            }
            // previousCount is taken after the title is added, so statuses start there. For
            // example, if the list held 10 entries after the title and 4 fit, the statuses fill
            // indexes 10 to 13 and the overflow index is 14.
            mExpandPositionOrderStatus = previousCount + maxItemCount;
        } else {
            // hidden list has no data
            dataList.addAll(statusList);
            // With no overflow there is nothing to expand, so both the hidden list and the index
            // are cleared.
            mHiddenOrderStatusList = null;
            mExpandPositionOrderStatus = -1;
        }
    }

    /**
     * Rebuilds the transaction section for the new status and resets its choice to the any
     * transaction status. The checked items of all other sections are kept and passed back with
     * the new list. Scrolling to the last position brings the end of the list, where the
     * transaction and date entries sit, into view.
     */
    private void onOrderStatusChanged(CommonEnums.OrderStatusWrapper newItem) {
        mCurrentOrderStatus = newItem;
        // mCurrentOrderStatus must be assigned first, because replaceTransactionStatusList filters
        // by it.
        mDataWrapped = replaceTransactionStatusList();

        RecyclerTagFlowLayout recyclerTagFlowLayout = (RecyclerTagFlowLayout) getView(R.id.layout_tag_layout);
        // clear checked type items
        recyclerTagFlowLayout.clearCheckedType(CommonEnums.OrderTransactionStatusWrapper.class);

        List<Object> checkedItems = recyclerTagFlowLayout.getCheckedItems();
        // Adds the any transaction entry to the remaining checked items, so the new transaction
        // section starts on any.
        addCheckedAnyOrderTransactionStatus(checkedItems);
        recyclerTagFlowLayout.setItems(mDataWrapped, checkedItems);

        int count = mDataWrapped.size();
        if (count > 0) {
            recyclerTagFlowLayout.scrollToPosition(count - 1, true);
        }
    }

    /**
     * Replace transaction list with new one while order status changed.
     */
    protected List<Object> replaceTransactionStatusList() {
        final List<Object> dataWrapped = mDataWrapped;
        final List<Object> dataList = new ArrayList<>();

        // transaction status title
        int indexOfTrans = dataWrapped.indexOf(ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS);
        // Everything before the transaction sub-title is kept. The sub-title plus a list filtered
        // by the current order status, then the date marker, replace the rest. Without the sub-title, as in the
        // TYPE_EXACT_PRICE layout, the list is copied unchanged.
        if (indexOfTrans >= 0) {
            // sub list before index of {@code indexOfTrans}
            dataList.addAll(dataWrapped.subList(0, indexOfTrans));

            // The filtered list depends on the current order status code. Pricing-delayed
            // evaluation passes true to the filter, and every other non-exact type passes false.
            if (mOrderEvaluationType != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                List<CommonEnums.OrderTransactionStatusWrapper> totalOrderTransactionStatusList = mData.totalOrderTransactionStatusList;

                dataList.add(ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS);
                // replace it
                final List<CommonEnums.OrderTransactionStatusWrapper> orderTransactionStatusList =
                        CommonEnums.OrderTransactionStatusWrapper.filterOrderTransactionStatus(
                                mOrderEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED,
                                totalOrderTransactionStatusList,
                                mCurrentOrderStatus.status);

                dataList.addAll(orderTransactionStatusList);
                dataList.add(ITEM_DATE);
            }
        } else {
            dataList.addAll(dataWrapped);
        }
        return dataList;
    }

    /**
     * Looks up the transaction entry whose id matches the text form of -1, the any code, through
     * IdMatcher. Nothing is added if no such entry exists.
     */
    protected void addCheckedAnyOrderTransactionStatus(List<Object> checkedList) {
        ItemMatcher idMatcher = new IdMatcher();
        OrderTransactionStatusWrapper orderTransactionStatusAny = (OrderTransactionStatusWrapper) getTargetItemInTotalDataList(
                String.valueOf(-1), idMatcher);
        if (orderTransactionStatusAny != null) {
            checkedList.add(orderTransactionStatusAny);
        }
    }

    // endregion

    // region [interaction items]
    @Override
    public boolean onListItemClick(RecyclerTagFlowLayout view, final int position, int type, final Object o) {
        if (o instanceof CommonEnums.OrderStatusWrapper || o instanceof CommonEnums.OrderTransactionStatusWrapper) {
            Class clz = o.getClass();
            int lastCheckedPosition = -1;
            List<Object> checkedItems = view.getCheckedItemsForType(clz);
            if (checkedItems != null && checkedItems.size() > 0) {
                final Object lastCheckedItem = checkedItems.get(0);
                // The match uses identity and the runtime class. The result is -1 when the
                // previous tag is not in mDataWrapped, for example a status hidden by collapsing,
                // and then only the clicked position is redrawn.
                lastCheckedPosition = getIndexInList(mDataWrapped, lastCheckedItem, new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        return clz.isAssignableFrom(toCheck.getClass()) && lastCheckedItem == toCheck;
                    }
                });

                view.clearCheckedType(clz);
            }

            view.addCheckedItem(o);

            if (lastCheckedPosition >= 0) {
                view.notifyItemChanged(lastCheckedPosition, null);
            }
            view.notifyItemChanged(position, null);

            // Only an order status change rebuilds the list, since transaction statuses depend on
            // it and not the reverse.
            if (o instanceof CommonEnums.OrderStatusWrapper) {
                onOrderStatusChanged((CommonEnums.OrderStatusWrapper) o);
            }

            return true;
        } else {
            return super.onListItemClick(view, position, type, o);
        }
    }
    // endregion

    // region [adapter and view holder]
    @Override
    protected int getListItemType(Object o) {
    	// Every Integer marker, including those defined by the base class, maps to its own value
    	// as view type. Other objects get their type from the base class.
    	return o instanceof Integer ? ((Integer) o).intValue() : super.getListItemType(o);
    }

    @Override
    protected CharSequence getListItemDisplayName(Object o) {
    	// Supplies labels for this class's four markers. The transaction sub-title label depends
    	// on whether evaluation is pricing-delayed. Every other item, or a marker without a label
    	// here, falls back to the base class.
    	CharSequence value = null;
    	if (o instanceof Integer) {
    		int viewType = (Integer) o;
    		switch (viewType) {
    			case ITEM_TITLE_COMPANY:
    				value = "交易公司";
    				break;
    			case ITEM_TITLE_ORDER_STATUS_FILTER:
    				value = "订单状态";
    				break;
    			case ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS:
                    if (mOrderEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
                        value = "点价状态";
                    } else {
                        value = "成交状态";
                    }
                    break;
    			case ITEM_DATE:
    				value = "日期";
    				break;
                default:
                    break;
            }

    	}

    	if (value == null) {
    		value = super.getListItemDisplayName(o);
    	}

    	return value;
    }

    @Override
    protected int getMaxItemWidth(Object item) {
        int key = -1;
        if (item instanceof CommonEnums.OrderStatusWrapper) {
            key = ITEM_TITLE_ORDER_STATUS_FILTER;
        } else if (item instanceof CommonEnums.OrderTransactionStatusWrapper) {
            key = ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS;
        }
        if (key != -1) {
            Integer maxWidth = mMaxItemWidth.get(key);
            return maxWidth == null ? -1 : maxWidth.intValue();
        } else {
            return super.getMaxItemWidth(item);
        }
    }

    /**
     * Header holder for the order status and transaction sub-title markers. It adds the
     * single-choice hint and the expand or collapse toggle.
     */
    class CommonItemHeaderHolderEx extends CommonItemHeaderHolder {

        public CommonItemHeaderHolderEx(ViewGroup parent, OnItemEventListener<Object> l) {
            super(parent, l);
        }

        @Override
        protected void onBindView(Object item) {
            // After the base binding, the two headers of this class are re-bound through
            // bindTopHeader.
            super.onBindView(item);
            if (item instanceof Integer) {
                int type = (int) item;
                switch (type) {
                    case ITEM_TITLE_ORDER_STATUS_FILTER:
                    case ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS:
                        bindTopHeader(item);
                        break;
                }
            }
        }

        @Override
        protected void bindTopHeader(Object item) {
            super.bindTopHeader(item);
            setVisible(R.id.tv_quotation_pref_top_stub, false);

            int type = getListItemType(item);
            boolean isSingleChoice = false;
            boolean showExpanded = false;

            switch (type) {
                case ITEM_TITLE_ORDER_STATUS_FILTER:
                    isSingleChoice = true;
                    showExpanded = true;
                    break;
                case ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS:
                    isSingleChoice = true;
                    break;
            }
            TextView subTitle = (TextView) getView(R.id.tv_quotation_pref_sub_title);
            subTitle.setText(String.format("(%s)", isSingleChoice ? "单选" : "多选"));

            int expandStatus = 0;
            if (showExpanded) {
                switch (type) {
                    case ITEM_TITLE_ORDER_STATUS_FILTER:
                        expandStatus = mExpandStatusOrderStatus;
                        break;
                }
            }

            TextView rightView = (TextView) getView(R.id.tv_quotation_pref_title_right);

            if (expandStatus == STATUS_EXPANDED || expandStatus == STATUS_COLLAPSED) {
                rightView.setVisibility(View.VISIBLE);
                Drawable drawable;
                if (expandStatus == STATUS_EXPANDED) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_icon_arrow_up);
                    rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tintDrawable(drawable);

                    rightView.setText("收起");
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_icon_arrow_down);
                    rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tintDrawable(drawable);

                    rightView.setText("展开");
                }
                // The holder is the click listener, so a tap on the toggle reaches onClick below.
                rightView.setOnClickListener(this);
            } else {
                rightView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_quotation_pref_title_right) {
                int type = getListItemType(getItem());
                expandOrCollapseItems(type);
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Company header row. It shows the current company's name, and a tap on the right-hand picker
     * opens the company chooser.
     */
    class CompanyHeaderHolder extends ProductItemHeaderHolder {
        public CompanyHeaderHolder(ViewGroup parent, OnItemEventListener<Object> l) {
            super(parent, l);
        }

        @Override
        protected void onBindView(Object item) {
            super.onBindView(item);

            setText(R.id.tv_quotation_pref_title, "交易公司");
            setText(R.id.tv_quotation_pref_sub_title, "(单选)");
            // Needs a non-null mCurrentCompany. setInitialData and setCheckedStatus always assign
            // one.
            setText(R.id.tv_picker_right, mCurrentCompany.getValue());
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_picker_right) {
                showCompanyPicker();
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Date header row. It shows the chosen range or nothing, and a tap on the right-hand picker
     * opens the date range dialog.
     */
    class DateHeaderHolder extends ProductItemHeaderHolder {
        public DateHeaderHolder(ViewGroup parent, OnItemEventListener<Object> l) {
            super(parent, l);
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
        }

        @Override
        protected void onBindView(Object item) {
            super.onBindView(item);

            String rightSubWarehouseArea;
            setText(R.id.tv_quotation_pref_title, "日期");
            TextView textView = (TextView) getView(R.id.tv_quotation_pref_sub_title);
            textView.setHint(null);
            textView.setText(null);

            // A half-set range shows nothing. A full range shows both ends in yyyy-MM-dd form,
            // joined by a hyphen.
            if (mFilterDateStart == null || mFilterDateEnd == null) {
                rightSubWarehouseArea = null;
            } else {
                rightSubWarehouseArea = String.format("%s-%s",
                        DateHelper.formatDate(mFilterDateStart, "yyyy-MM-dd"),
                        DateHelper.formatDate(mFilterDateEnd,"yyyy-MM-dd"));
            }
            setText(R.id.tv_picker_right, rightSubWarehouseArea);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_picker_right) {
                showDateFilterPop();
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    protected AbsItemViewHolder onCreateListItemHolder(RecyclerTagFlowLayout flowLayout,
                                                       ViewGroup parent, int viewType,
                                                       OnItemEventListener l) {
        AbsItemViewHolder holder = null;
        switch (viewType) {
            case ITEM_TITLE_COMPANY:
                holder = new CompanyHeaderHolder(parent, l);
                break;
            case ITEM_TITLE_ORDER_STATUS_FILTER:
            case ITEM_SUB_TITLE_ORDER_TRANSACTION_STATUS:
                holder = new CommonItemHeaderHolderEx(parent, l);
                break;
            case ITEM_DATE:
                holder = new DateHeaderHolder(parent, l);
                break;
        }
        if (holder == null) {
            holder = super.onCreateListItemHolder(flowLayout, parent, viewType, l);
        }
        return holder;
    }
    // endregion

    // region [expand && collapse]
    @Override
    protected void expandOrCollapseItems(int type) {
        super.expandOrCollapseItems(type);

        if (type == ITEM_TITLE_ORDER_STATUS_FILTER) {
            int statusToCheck = mExpandStatusOrderStatus;
            int expandPositionToCheck = mExpandPositionOrderStatus;
            List<CommonEnums.OrderStatusWrapper> hiddenListToCheck = mHiddenOrderStatusList;

            int tmp = toggleExpandStatus(mExpandStatusOrderStatus);
            if (tmp != -1) mExpandStatusOrderStatus = tmp;

            doExchangeOrCollapse(type, statusToCheck, expandPositionToCheck, hiddenListToCheck);
        }
    }

    @Override
    protected void onItemsExpandedOrCollapsed(int type, int previousCount) {
        switch (type) {
            case ITEM_SUB_TITLE_WAREHOUSE:
                int countAdded = mDataWrapped.size() - previousCount;

                if (mExpandPositionOrderStatus >= 0) {
                    mExpandPositionOrderStatus += countAdded;
                }

                onItemsExpandedOrCollapsed(ITEM_TITLE_ORDER_STATUS_FILTER, previousCount);

                break;
        }
        super.onItemsExpandedOrCollapsed(type, previousCount);
    }
    //endregion

    //region [date range]
    private void setAndFixCurrentDateRange(OrderFilterUseCaseHandlerWrapper.ResponseValue data) {
        // Leaves the fields as they are when the preferences carry no range. A saved range with
        // either end missing is cleared to no range.
        OrderFilterPreferences filterPreferences = data.getPreferences();
        if (filterPreferences != null && filterPreferences.getFilterDateRange() != null) {
            Tuple2<Date, Date> range = filterPreferences.getFilterDateRange();
            mFilterDateStart = range.getData1();
            mFilterDateEnd = range.getData2();
            if (mFilterDateStart == null || mFilterDateEnd == null) {
                mFilterDateStart = null;
                mFilterDateEnd = null;
            }
        }
    }
    //endregion

    // region [company]

    private void setAndFixCurrentCompany(OrderFilterUseCaseHandlerWrapper.ResponseValue data) {
        // Always assigns a company: the saved one, or a new any placeholder when the preferences
        // have none.
        OrderFilterPreferences filterPreferences = data.getPreferences();

        if (filterPreferences != null && filterPreferences.getFilterCompany() != null) {
            mCurrentCompany = filterPreferences.getFilterCompany();
        } else {
            mCurrentCompany = CompanyModel.createAnyCompany();
        }
    }

    private void fixTotalCompany(List<CompanyModel> totalCompanyList) {
        // make sure the "any" company is at the front of the list
        boolean needNotify = false;
        if (totalCompanyList.size() == 0) {
            needNotify = true;
        } else {
            if (!"_id_any".equals(totalCompanyList.get(0).getId())) {
                needNotify = true;
            }
        }
        if (needNotify) {
            totalCompanyList.add(0, CompanyModel.createAnyCompany());
        }
    }

    /**
     * Keeps the caller's list by reference after fixing it, then opens the dialog.
     */
    public void setAndShowCompanyPicker(List<CompanyModel> totalCompanyList) {
        fixTotalCompany(totalCompanyList);
        mTotalCompanyList = totalCompanyList;

        showCompanyPicker();
    }

    protected void showCompanyPicker() {
        // With no list loaded, the host is asked for one instead of opening an empty dialog.
        final List<CompanyModel> totalCompanyList = mTotalCompanyList;
        if (totalCompanyList != null) {
            showCompanyPicker(totalCompanyList, mCurrentCompany);
        } else {
            mViewCallback.onExchangeCompanyClick();
        }
    }

    /**
     * The company is not a checked tag, so only its header is redrawn to show the new name.
     * Nothing happens to the list if the marker is absent.
     */
    protected void onCompanyPicked(CompanyModel companyModel) {
        mCurrentCompany = companyModel;
        int index = getIndexInList(mDataWrapped, ITEM_TITLE_COMPANY,
                new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        return toCheck instanceof Integer && ((int)toCheck) == ITEM_TITLE_COMPANY;
                    }
                });
        if (index >= 0) {
            RecyclerTagFlowLayout recyclerTagFlowLayout = (RecyclerTagFlowLayout) getView(R.id.layout_tag_layout);
            recyclerTagFlowLayout.notifyItemChanged(index, null);
        }
    }

    /**
     * Opens a single-choice dialog with the current company preselected. Preselection uses
     * indexOf, which relies on CompanyModel equality; if there is no match, nothing is
     * preselected. Only a callback of type 1 applies a choice, taking the first checked index.
     */
    protected void showCompanyPicker(final List<CompanyModel> totalCompanyList, CompanyModel currentCompany) {
        Context context = getActivity();
        List items = totalCompanyList;
        ItemNameMapper mapper = new ItemNameMapper() {
            @Override
            public CharSequence getDisplayName(Object o) {
                return o instanceof CompanyModel ? ((CompanyModel) o).getValue() : o.toString();
            }
        };
        OnAlertSelectId alertDo = null;
        DialogInterface.OnCancelListener cancelListener = null;
        boolean isChoiceType = true;
        boolean isSingleChoice = true;
        // check the current company
        List<Integer> checkedPosition = null;
        if (currentCompany != null) {
            int index = totalCompanyList.indexOf(currentCompany);
            if (index >= 0) {
                checkedPosition = new ArrayList<>(1);
                checkedPosition.add(index);
            }
        }
        ChoiceOnClickListener choiceOnClickListener = new ChoiceOnClickListener() {
            @Override
            public void onClick(int type, List<Integer> checkedIndex) {
                if (type == 1) {
                    CompanyModel checked = totalCompanyList.get(checkedIndex.get(0));
                    onCompanyPicked(checked);
                }
            }
        };
        DialogHelper.showDialog(context, "选择公司", items, mapper, alertDo, cancelListener, isChoiceType, isSingleChoice, checkedPosition, choiceOnClickListener);
    }

    // endregion [company]

    // region [date]

    protected void onDateFilterPicked(Date start, Date end) {
        // A half-set result clears both ends. Otherwise start moves to the beginning of its day
        // and end to the end of its day, so the range covers both days fully. Only the date header
        // is redrawn.
        mFilterDateStart = start;
        mFilterDateEnd = end;
        if (mFilterDateStart == null || mFilterDateEnd == null) {
            mFilterDateStart = null;
            mFilterDateEnd = null;
        } else {
            mFilterDateStart = DatePickerHelper.adjustToStartOfDay(mFilterDateStart);
            mFilterDateEnd = DatePickerHelper.adjustToEndOfDay(mFilterDateEnd);
        }
        int index = getIndexInList(mDataWrapped, ITEM_DATE,
                new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        return toCheck instanceof Integer && ((int)toCheck) == ITEM_DATE;
                    }
                });
        if (index >= 0) {
            RecyclerTagFlowLayout recyclerTagFlowLayout = (RecyclerTagFlowLayout) getView(R.id.layout_tag_layout);
            recyclerTagFlowLayout.notifyItemChanged(index, null);
        }
    }

    private void showDateFilterPop() {
        // With no range set, the picker opens on today for both ends.
        Date start = mFilterDateStart;
        Date end = mFilterDateEnd;
        if (start == null || end == null) {
            start = DatePickerHelper.today();
            end = start;
        }

        // The presenter's context must be an Activity for this cast to succeed.
        DatePickerHelper.showDatePickerDialog((Activity) getViewPresenter().getContext(), start, end)
                .subscribe(new Action1<Tuple3<Boolean, Date, Date>>() {
                    @Override
                    public void call(Tuple3<Boolean, Date, Date> dateDateTuple3) {
                        if (dateDateTuple3 != null) {
                            Boolean isFromSubmit = dateDateTuple3.getData1();
                            // Only a result from the submit action changes the range; other
                            // emissions are ignored.
                            if (isFromSubmit) {
                                onDateFilterPicked(dateDateTuple3.getData2(), dateDateTuple3.getData3());
                            }
                        }
                    }
                });
    }

    // endregion

    // region [checked settings]

    public class OrderFilterModelImpl implements OrderFilterPreferences {
        private List<String> checkedBrands;
        private List<String> checkedSpecs;
        private List<String> checkedMaterial;
        private CommodityDetailedProductModel checkedProduct;
        private RegionTreeModel checkedRegion;
        private List<WarehouseModel> checkedWarehouses;
        private CompanyModel checkedCompany;
        private CommonEnums.OrderStatusWrapper checkedOrderStatus;
        private CommonEnums.OrderTransactionStatusWrapper checkedOrderTransactionStatus;

        public void setCheckedOrderTransactionStatus(CommonEnums.OrderTransactionStatusWrapper checkedOrderTransactionStatus) {
            this.checkedOrderTransactionStatus = checkedOrderTransactionStatus;
        }

        public void setCheckedOrderStatus(CommonEnums.OrderStatusWrapper checkedOrderStatus) {
            this.checkedOrderStatus = checkedOrderStatus;
        }

        public CommonEnums.OrderStatusWrapper getCheckedOrderStatus() {
            return checkedOrderStatus;
        }

        public void setCheckedCompany(CompanyModel checkedCompany) {
            this.checkedCompany = checkedCompany;
        }

        void setCheckedProduct(CommodityDetailedProductModel product) {
            this.checkedProduct = product;
        }

        /**
         * Lists are created on first use per attribute type, and values keep their check order. A
         * type outside brand, specs and material is ignored.
         */
        void addCheckedAttribute(CheckableAttribute checkableAttribute) {
            List<String> list = null;
            switch (checkableAttribute.type) {
                case CheckableAttribute.ATTR_BRAND:
                    if (checkedBrands == null) {
                        checkedBrands = new ArrayList<>();
                    }
                    list = checkedBrands;
                    break;
                case CheckableAttribute.ATTR_SPECS:
                    if (checkedSpecs == null) {
                        checkedSpecs = new ArrayList<>();
                    }
                    list = checkedSpecs;
                    break;
                case CheckableAttribute.ATTR_MATERIAL:
                    if (checkedMaterial == null) {
                        checkedMaterial = new ArrayList<>();
                    }
                    list = checkedMaterial;
                    break;
            }
            if (list != null) {
                list.add(checkableAttribute.value);
            }
        }

        void setCheckedRegion(RegionTreeModel region) {
            this.checkedRegion = region;
        }

        void addCheckedWarehouse(WarehouseModel warehouse) {
            if (checkedWarehouses == null) {
                checkedWarehouses = new ArrayList<>();
            }
            checkedWarehouses.add(warehouse);
        }

        private QuotationFilterPrefModel.FilterProductModel filterProductInner;
        private QuotationFilterPrefModel.FilterRegionAndWarehouseModel filterRegionAndWarehouseInner;
        private SimpleCategoryAttributeValues filterAttributesInner;
        private Tuple2<Date, Date> filterDateRange;
        private Date filterDateStart;
        private Date filterDateEnd;

        @Override
        public FilterProduct getFilterProduct() {
            if (checkedProduct == null) {
                return null;
            } else {
                if (filterAttributesInner == null) {
                    filterAttributesInner = new SimpleCategoryAttributeValues(checkedProduct.getId());
                }
                filterAttributesInner.setCategoryId(checkedProduct.getId());
                filterAttributesInner.setAttributeValuesBrand(checkedBrands);
                filterAttributesInner.setAttributeValuesMaterial(checkedMaterial);
                filterAttributesInner.setAttributeValuesSpecs(checkedSpecs);
                if (filterProductInner == null) {
                    filterProductInner = new QuotationFilterPrefModel.FilterProductModel(checkedProduct, filterAttributesInner);
                } else {
                    filterProductInner.setCheckedProduct(checkedProduct);
                    filterProductInner.setCheckedProductAttribute(filterAttributesInner);
                }
                return filterProductInner;
            }
        }

        @Override
        public FilterRegionAndWarehouse getFilterRegionAndWarehouse() {
            if (checkedRegion == null) {
                return null;
            } else {
                if (filterRegionAndWarehouseInner == null) {
                    filterRegionAndWarehouseInner = new QuotationFilterPrefModel.FilterRegionAndWarehouseModel(
                            checkedRegion, checkedWarehouses);
                } else {
                    filterRegionAndWarehouseInner.setCheckedRegion(checkedRegion);
                    filterRegionAndWarehouseInner.setCheckedWarehouseList(checkedWarehouses);
                }
                return filterRegionAndWarehouseInner;
            }
        }

        @Override
        public boolean isEmpty() {
            return (checkedOrderStatus == null || checkedOrderStatus.isAny()) &&
                    (mOrderEvaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE || (checkedOrderTransactionStatus == null || -1 == checkedOrderTransactionStatus.getStatus())) &&
                    (checkedRegion == null || "any_region".equals(checkedRegion.getKey())) &&
                    (checkedWarehouses == null || checkedWarehouses.size() <= 0 || "any_warehouse".equals(checkedWarehouses.get(0).getId())) &&
                    (checkedCompany == null || "_id_any".equals(checkedCompany.getId())) &&
                    (checkedProduct == null || "any_product_detail".equals(checkedProduct.getId())) &&
                    (checkedBrands == null || checkedBrands.size() <= 0 || "attribute_any".equals(checkedBrands.get(0))) &&
                    (checkedSpecs == null || checkedSpecs.size() <= 0 || "attribute_any".equals(checkedSpecs.get(0))) &&
                    (checkedMaterial == null || checkedMaterial.size() <= 0 || "attribute_any".equals(checkedMaterial.get(0)));
        }

        @Override
        public Tuple2<Date, Date> getFilterDateRange() {
            if (filterDateRange == null) {
                filterDateRange = new Tuple2<>(filterDateStart, filterDateEnd);
            }
            return filterDateRange;
        }

        /**
         * Stores both ends or neither, like the delegate's own date fields.
         */
        public void setFilterDateRange(Date filterDateStart, Date filterDateEnd) {
            this.filterDateEnd = filterDateEnd;
            this.filterDateStart = filterDateStart;

            if (this.filterDateStart == null || this.filterDateEnd == null) {
                this.filterDateStart = null;
                this.filterDateEnd = null;
            }
        }

        /**
         * Two nulls count as the same day, and one null never matches. Otherwise year, month and
         * day of month are compared in the default Calendar time zone, so times of day are
         * ignored.
         */
        private boolean sameDay(Date date1, Date date2) {
            if (date1 == null && date2 == null) {
                return true;
            } else if (date1 == null && date2 != null) {
                return false;
            } else if (date1 != null && date2 == null) {
                return false;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH);
            int month_date1 = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTime(date2);
            int year2 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH);
            int month_date2 = calendar.get(Calendar.DAY_OF_MONTH);
            return year1 == year2 && month1 == month2 && month_date1 == month_date2;
        }

        /**
         * Day-level hash consistent with sameDay. Calendar months start at 0, so year 1, month 0,
         * day 1 gives (1 * 12 + 0) * 31 + 1 = 373. Null hashes to 0.
         */
        private int dayHash(Date date) {
            if (date == null) {
                return 0;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) * 31 + calendar.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public CompanyModel getFilterCompany() {
            return checkedCompany;
        }

        /**
         * A single instance that every call to getOrderAndTransactionStatus overwrites and
         * returns.
         */
        private OrderAndTransactionStatusImpl statusInner = new OrderAndTransactionStatusImpl();
        @Override
        public OrderAndTransactionStatus getOrderAndTransactionStatus() {

            if (checkedOrderStatus == null || checkedOrderStatus.isAny()) {
                statusInner.orderStatus = null;
            } else {
                statusInner.orderStatus = checkedOrderStatus.status;
            }

            if (mOrderEvaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                statusInner.orderTransactionStatus = -1;
            } else if (checkedOrderTransactionStatus == null) {
                statusInner.orderTransactionStatus = -1;
            } else {
                statusInner.orderTransactionStatus = checkedOrderTransactionStatus.getStatus();
            }


            return statusInner;
        }

        class OrderAndTransactionStatusImpl implements OrderAndTransactionStatus {
            private CommonEnums.OrderStatus orderStatus;
            private int orderTransactionStatus;

            @Override
            public CommonEnums.OrderStatus getOrderStatus() {
                return orderStatus;
            }

            @Override
            public int getOrderTransactionStatus() {
                return orderTransactionStatus;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OrderFilterModelImpl)) return false;

            OrderFilterModelImpl that = (OrderFilterModelImpl) o;

            if (checkedProduct != null ? !checkedProduct.equals(that.checkedProduct) : that.checkedProduct != null)
                return false;
            if (checkedBrands != null ? !checkedBrands.equals(that.checkedBrands) : that.checkedBrands != null)
                return false;
            if (checkedSpecs != null ? !checkedSpecs.equals(that.checkedSpecs) : that.checkedSpecs != null)
                return false;
            if (checkedMaterial != null ? !checkedMaterial.equals(that.checkedMaterial) : that.checkedMaterial != null)
                return false;
            if (checkedRegion != null ? !checkedRegion.equals(that.checkedRegion) : that.checkedRegion != null)
                return false;
            if (checkedWarehouses != null ? !checkedWarehouses.equals(that.checkedWarehouses) : that.checkedWarehouses != null)
                return false;
            if (checkedCompany != null ? !checkedCompany.equals(that.checkedCompany) : that.checkedCompany != null)
                return false;
            if (checkedOrderStatus != null ? !checkedOrderStatus.equals(that.checkedOrderStatus) : that.checkedOrderStatus != null)
                return false;
            if (!sameDay(this.filterDateStart, that.filterDateStart) || !sameDay(this.filterDateEnd, that.filterDateEnd))
                return false;

            return checkedOrderTransactionStatus != null ? checkedOrderTransactionStatus.equals(that.checkedOrderTransactionStatus) : that.checkedOrderTransactionStatus == null;

        }

        @Override
        public int hashCode() {
            int result = checkedProduct != null ? checkedProduct.hashCode() : 0;
            result = 31 * result + (checkedBrands != null ? checkedBrands.hashCode() : 0);
            result = 31 * result + (checkedSpecs != null ? checkedSpecs.hashCode() : 0);
            result = 31 * result + (checkedMaterial != null ? checkedMaterial.hashCode() : 0);
            result = 31 * result + (checkedRegion != null ? checkedRegion.hashCode() : 0);
            result = 31 * result + (checkedWarehouses != null ? checkedWarehouses.hashCode() : 0);
            result = 31 * result + (checkedCompany != null ? checkedCompany.hashCode() : 0);
            result = 31 * result + (checkedOrderStatus != null ? checkedOrderStatus.hashCode() : 0);
            result = 31 * result + (checkedOrderTransactionStatus != null ? checkedOrderTransactionStatus.hashCode() : 0);
            result = 31 * result + dayHash(filterDateStart);
            result = 31 * result + dayHash(filterDateEnd);

            return result;
        }
    }

    // endregion
}
