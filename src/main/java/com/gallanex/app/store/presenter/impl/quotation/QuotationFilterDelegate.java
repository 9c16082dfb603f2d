/*
 * Builds and drives a quotation filter screen as one flat list of mixed items shown in a
 * RecyclerTagFlowLayout: Integer header markers, attribute tags, warehouses, source types and
 * statuses. setInitialData stores the current product, region, attribute values and warehouses,
 * then wrapTotalDataList builds mDataWrapped in a fixed section order and setCheckedStatus marks
 * the preferred entries. Taps arrive at onListItemClick, which keeps source and status
 * single-choice and applies the any-versus-specific rules of handleClick to warehouses and
 * attribute groups. Long groups are measured against the screen width and cut to one row, with the
 * rest kept in hidden lists that onExpandOrCollapseItems splices in and out at stored positions.
 * Product and region changes go out through ViewCallback, the host answers through
 * setProductAttributes, setRegionWarehouses or restoreProductCategory, and getCheckedPrefs reads
 * the checked tags back into a QuotationFilterPrefModelImpl.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.widget.RecyclerTagFlowLayout;
import com.gallanex.app.store.widget.picker.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the item listener of its own tag layout in presentView, so every tag tap
 * reaches onListItemClick; the response value type is what setInitialData receives and what mData
 * holds.
 */
@Deprecated
public class QuotationFilterDelegate extends BaseQuotationSettingsDelegate<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue>
        implements RecyclerTagFlowLayout.ItemEventListener {

    /**
     * Obtained in presentView by casting the view presenter's callback, so the host's callback
     * object must implement this interface. The delegate reports picks here and the host replies
     * by calling setProductAttributes, setRegionWarehouses or restoreProductCategory.
     */
    public interface ViewCallback extends ViewDelegateCallback {
        /**
         * Sent from onProductCategoryChanged after mCurrentProduct already holds newProduct; the
         * attribute tags still belong to the previous product until setProductAttributes is
         * called, and restoreProductCategory puts oldProduct back.
         */
        void onProductCategoryPicked(
                CommodityCategoryModel.CommodityDetailedProductModel oldProduct,
                CommodityCategoryModel.CommodityDetailedProductModel newProduct);

        /**
         * Sent by the reset button only when the first category or the first region is not the any
         * entry, because the delegate cannot rebuild those sections without data it does not hold.
         * initialProductAttributeValues is always null here, and initialWarehouseList is null
         * whenever the first region is a specific one.
         */
        void onResetClick(
                CommodityCategoryModel.CommodityDetailedProductModel initialProduct,
                SimpleCategoryAttributeValues initialProductAttributeValues,
                RegionTreeModel initialRegion,
                List<WarehouseModel> initialWarehouseList);

        /**
         * Sent from the region picker path and from a tap on a RegionTreeModel tag; in both cases
         * mNextRegion is set to newRegion first, so setRegionWarehouses later accepts only the
         * reply for this region.
         */
        void onRegionPicked(RegionTreeModel oldRegion, RegionTreeModel newRegion);

        /**
         * Carries no data; the checked state lives in the tag layout, and getCheckedPrefs is what
         * turns it into a preferences model.
         */
        void onSubmitClick();
    }
    /**
     * Integer markers stored in mDataWrapped serve three roles: they are the header items
     * themselves, getListItemType returns them unchanged as view types, and they key
     * mMaxItemWidth. Tags use view type 2, so none of these values may be 2.
     */
    public static final int ITEM_TITLE_PRODUCT_FILTER = 11;

    public static final int ITEM_TITLE_REGION_FILTER = 12;
    public static final int ITEM_TITLE_SOURCE_FILTER = 13;
    public static final int ITEM_TITLE_STATUS_FILTER = 14;
    public static final int ITEM_SUB_TITLE_ATTR_BRAND = 111;
    public static final int ITEM_SUB_TITLE_ATTR_SPECS = 112;
    public static final int ITEM_SUB_TITLE_ATTR_MATERIAL = 113;
    /**
     * Also the anchor replaceWarehouses finds with indexOf to cut out and rebuild the warehouse
     * section.
     */
    public static final int ITEM_SUB_TITLE_WAREHOUSE = 121;
    /**
     * May gain an any warehouse at index 0, because addWarehouses inserts it into the list it is
     * given rather than into a copy.
     */
    private List<WarehouseModel> mWarehouseListOfCurrentRegion;
    private SimpleCategoryAttributeValues mProductAttributeValuesOfCurrentProduct;
    private CommodityCategoryModel.CommodityDetailedProductModel mCurrentProduct;
    private RegionTreeModel mCurrentRegion;
    /**
     * Region asked for but not yet confirmed; setRegionWarehouses compares replies against it with
     * equals and drops those for any other region.
     */
    private RegionTreeModel mNextRegion;
    private OptionsPickerView mProductCategoryPickerView;
    private RegionsHelper mRegionsHelper;
    private ViewCallback mViewCallback;
    /**
     * Flat adapter list holding every visible row in display order. It must stay in step with the
     * layout's own items, since expand and collapse edit both side by side and positions computed
     * from this list are passed to the layout's notify calls.
     */
    private List<Object> mDataWrapped;
    /**
     * Widest measured tag width in pixels for each group, keyed by the group's header marker;
     * onBindListItemHolder uses it as the max width of tags that flex-grow to fill their row.
     */
    private SparseArray<Integer> mMaxItemWidth = new SparseArray<>(5);

    /**
     * Tags of each group that fall past the first row. They stay here while the group is expanded
     * too, so a collapse knows exactly what to remove, and getTargetItemInTotalDataList searches
     * them so collapsed tags can still be found and checked.
     */
    private List<CheckableAttribute> mHiddenAttrsBrand;
    private List<CheckableAttribute> mHiddenAttrsMaterial;
    private List<CheckableAttribute> mHiddenAttrsSpecs;
    private List<WarehouseModel> mHiddenWarehouseList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotations_filter;
    }
    /**
     * Expand states per group: SHOWING_ALL means the group fits and no toggle is drawn; COLLAPSED
     * and EXPANDED appear only after a group overflowed one row, and are the only states the
     * header toggle flips between.
     */
    private int STATUS_EXPANDED = 1;
    private int STATUS_COLLAPSED = 2;
    private int STATUS_SHOWING_ALL = 3;
    /**
     * Current state of each group's toggle; set by the list builders, flipped by
     * onExpandOrCollapseItems and read by the header holder to pick the arrow and label.
     */
    private int mExpandStatusWarehouse;
    private int mExpandStatusAttrMaterial;
    private int mExpandStatusAttrSpecs;
    private int mExpandStatusAttrBrand;

    /**
     * Wires the screen once the view exists: casts the presenter's callback, hooks tag taps into
     * this class, disables pull-to-refresh and routes the reset and submit buttons to onViewClick.
     */
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
        RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        // Bottom padding is a raw 20 pixels, not converted from dp, so it looks smaller on denser
        // screens.
        recyclerTagFlowLayout.setPadding(recyclerTagFlowLayout.getPaddingLeft(),
                recyclerTagFlowLayout.getPaddingTop(),
                recyclerTagFlowLayout.getPaddingRight(),
                20);
        recyclerTagFlowLayout.setItemEventListener(this);

        if (this.mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setEnabled(false);
        }

        int[] clickIds = {R.id.tv_filter_reset, R.id.tv_filter_submit};
        bindClickEvent(clickIds);
    }

    /**
     * Passed to getName of the source and status enums to choose their labels, and reported back
     * by the preferences model's getQuotationType.
     */
    private CommonEnums.QuotationType mQuotationType = CommonEnums.QuotationType.QUOTATION;
    /**
     * When false and the current product is the any product, the product section holds only its
     * title and no attribute groups.
     */
    private boolean mShowAttributeWhenProductAny = true;
    /**
     * Left false here, so attribute groups with no values produce no tags and
     * addProductAndAttribute drops their header as well.
     */
    private boolean mAddAnyAndShowAttributeWhenEmptyOrNull = false;
    /**
     * True here: a null or empty warehouse list is replaced by a single any warehouse, which
     * guarantees the warehouse marker is always in the list.
     */
    boolean mAddAnyAndShowWarehouseWhenEmptyOrNull = true;
    /**
     * Switches on the any-first layout of attribute groups, the any checks in setCheckedStatus,
     * and the any rules of handleClick for attribute taps.
     */
    boolean mAddAnyAttributeAtFrontWhenNotEmpty = true;
    /**
     * Same role for warehouses: any warehouse at the front, any checked by default, and
     * handleClick applied to warehouse taps.
     */
    boolean mAddAnyWarehouseAtFrontNotEmpty = true;

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.mQuotationType = quotationType;
    }

    /**
     * Reset rebuilds the filter to its defaults either here or through the host; submit only
     * notifies the host.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.tv_filter_reset:
                // Turns expanded groups back to collapsed before any rebuild, so the rebuilt
                // groups start on one row with their toggle still shown.
                resetToCollapsedIfNecessary();
                RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);

                boolean restoreAll = true;
                if (!restoreAll) {
                    mDataWrapped = wrapTotalDataList(mData, mProductAttributeValuesOfCurrentProduct,
                            mWarehouseListOfCurrentRegion);
                    recyclerTagFlowLayout.setItems(mDataWrapped, null);
                    setCheckedStatus(mData);
                } else {
                    // The default product and region are the first entries of the total lists, so
                    // both lists must be non-empty or get(0) throws.
                    CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
                    SimpleCategoryAttributeValues initialProductAttributeValues;
                    // Only a reset to "any" product and "any" region can be rebuilt locally
                    boolean resetLocally = true;
                    CommodityCategoryModel firstCategory = mData.totalProducts.get(0);
                    // A first category keyed "any_category" means the default is the any product,
                    // which needs no attribute values; otherwise the default is the first detailed
                    // product of the first product of that category, whose attribute values must
                    // be fetched by the host.
                    if (!"any_category".equals(firstCategory.getKey())) {
                        CommodityCategoryModel.CommodityProductModel initialProductSection = firstCategory.getProductList().get(0);
                        initialProduct = initialProductSection.getDetailedProductList().get(0);
                        resetLocally = false;
                        initialProductAttributeValues = null;
                    }else{
                        initialProduct = CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail();
                        initialProductAttributeValues = null;
                    }
                    RegionTreeModel initialRegion;
                    List<WarehouseModel> initialWareHouseList;

                    RegionTreeModel firstRegion = mData.totalRegionList.get(0);
                    // The same test for the region: with "any_region" first, every warehouse in
                    // mData.totalWarehouseList belongs to the default, while a specific first
                    // region needs its warehouses loaded by the host.
                    if (!"any_region".equals(firstRegion.getKey())) {
                        initialRegion = firstRegion;
                        initialWareHouseList = null;
                        resetLocally = false;
                    }else{
                        initialRegion = firstRegion;
                        initialWareHouseList = mData.totalWarehouseList;
                    }
                    // Local path: replaces the current selection, rebuilds the whole list, then
                    // calls setCheckedStatus with four nulls, which checks the any attribute of
                    // each group, the any warehouse, the ALL source and STATUS_ALL wherever those
                    // entries exist, and finally moves the product picker back to its first
                    // option.
                    if (resetLocally) {
                        this.mCurrentProduct = initialProduct;
                        this.mProductAttributeValuesOfCurrentProduct = initialProductAttributeValues;
                        this.mCurrentRegion = initialRegion;
                        this.mWarehouseListOfCurrentRegion = initialWareHouseList;
                        mDataWrapped = wrapTotalDataList(mData, mProductAttributeValuesOfCurrentProduct,
                                mWarehouseListOfCurrentRegion);
                        recyclerTagFlowLayout.setItems(mDataWrapped, null);
                        setCheckedStatus(null, null,
                                null, null);
                        resetProductCategoryPicker();
                        resetRegionPicker();
                    }else{
                        // The current list stays as it is until the host loads the missing data
                        // and feeds it back.
                        mViewCallback.onResetClick(initialProduct, initialProductAttributeValues,
                                initialRegion, initialWareHouseList);
                    }
                }
                break;
            case R.id.tv_filter_submit:
                mViewCallback.onSubmitClick();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null before setInitialData has built the list. Checked tags are sorted by type; any
     * entries count as well, so a checked any warehouse is added as a WarehouseModel and a checked
     * any attribute adds the string "attribute_any" to its group. Product and region come from the
     * fields rather than from checks, and if two sources or statuses were checked the last one
     * read wins.
     */
    QuotationFilterPrefModelImpl getCheckedPrefs() {
        if (mDataWrapped == null) {
            return null;
        }
        RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        List<Object> checkedData = recyclerTagFlowLayout.getCheckedItems();
        Log.d("QuotationFilterSettingModelImpl", "checkedData " + checkedData);
        QuotationFilterPrefModelImpl model = new QuotationFilterPrefModelImpl();
        for (Object e : checkedData) {
            if (e instanceof CommonEnums.QuotationSourceType) {
                model.setCheckedSourceType((CommonEnums.QuotationSourceType) e);
            } else if (e instanceof CommonEnums.QuotationStatus) {
                model.setCheckedStatus((CommonEnums.QuotationStatus) e);
            } else if (e instanceof WarehouseModel) {
                model.addCheckedWarehouse((WarehouseModel) e);
            } else if (e instanceof CheckableAttribute) {
                model.addCheckedAttribute((CheckableAttribute) e);
            }
        }
        model.setCheckedProduct(mCurrentProduct);
        model.setCheckedRegion(mCurrentRegion);
        return model;
    }

    /**
     * Order matters: expand states go back to SHOWING_ALL so every group is measured afresh, the
     * fields are set before wrapTotalDataList reads them, and checks are applied after setItems
     * because the lookups search mDataWrapped and the hidden lists. data.initialProduct must be
     * non-null, as the list builder reads its id.
     */
    @Override
    public void setInitialData(UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue data) {
        super.setInitialData(data);
        resetProductAttrsExpandStatus();
        resetWarehouseExpandStatus();
        mCurrentRegion = data.initialRegion;
        mCurrentProduct = data.initialProduct;
        mProductAttributeValuesOfCurrentProduct = data.initialProductAttributeValues;
        mWarehouseListOfCurrentRegion = data.initialWarehouseList;
        mDataWrapped = wrapTotalDataList();
        RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        recyclerTagFlowLayout.setItems(mDataWrapped, null);

        setCheckedStatus(data);
    }

    /**
     * Rebuilds from the current fields; every full rebuild in this class goes through the
     * three-argument form.
     */
    protected List<Object> wrapTotalDataList() {
        return wrapTotalDataList(mData, mProductAttributeValuesOfCurrentProduct, mWarehouseListOfCurrentRegion);
    }

    /**
     * Takes the first region of the picked tuple as the pending region; mCurrentRegion is left as
     * is until setRegionWarehouses confirms it. The region header row is found by its Integer
     * marker and rebound.
     */
    private void onRegionChanged(Tuple2<List<Integer>, List<RegionTreeModel>> pair) {
        RegionTreeModel oldItem = mCurrentRegion;
        mNextRegion = pair.getData2().get(0);
        int index = getIndexInList(mDataWrapped, ITEM_TITLE_REGION_FILTER,
                new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        return (toCheck instanceof Integer)
                                && ((Integer) toCheck).intValue() ==
                                ITEM_TITLE_REGION_FILTER;
                    }
                });
        if (index >= 0) {
            RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
            recyclerTagFlowLayout.notifyItemChanged(index, null);
        }

        if (mViewCallback != null) {
            mViewCallback.onRegionPicked(oldItem, mNextRegion);
        }
    }

    /**
     * The RegionsHelper is created once and reused; its listener forwards picks to
     * onRegionChanged. The whole region list is offered, with the current region as the checked
     * item when there is one.
     */
    private void showRegionPicker() {
        if (mRegionsHelper == null) {
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListenerV2() {
                @Override
                public void onRegionPicked(Tuple2<List<Integer>, List<RegionTreeModel>> pair) {
                    onRegionChanged(pair);
                }
            });
        }
        List<RegionTreeModel> allItems = mData.totalRegionList;
        List<Integer> currentIds = null;
        List<RegionTreeModel> checkedItems = mCurrentRegion == null ?
                null : Arrays.asList(mCurrentRegion);
        mRegionsHelper.loadAndShowAddressTree1RegionPicker(
                ActivityUtils.scanForActivity(getActivity()),
                allItems, true, currentIds, checkedItems, true);
    }

    private void resetRegionPicker() {

    }

    /**
     * The picker is built on the first call and then only shown again, so the user-preferred
     * products it lists are computed once, from the data present at that first call; later picks
     * come back through onProductCategoryChanged.
     */
    protected void showProductCategoryPicker(TextView pivotView) {
        List<CommodityCategoryModel> allProductCategories = mData.totalProducts;
        if (mProductCategoryPickerView != null) {
            mProductCategoryPickerView.show();
        }else{
            List<CommodityCategoryModel.CommodityDetailedProductModel> userProducts =
                    findUserPrefProducts(allProductCategories, mData.userQuotationPrefModel);
            mProductCategoryPickerView =
                    PickerViewHelper.createAllAndUserProductCategoryOptionsV2(getViewPresenter().getContext(),
                            allProductCategories,
                            userProducts, pivotView,
                            null, false,
                            new PickerViewHelper.OnOptionPickListenerV2() {
                                @Override
                                public void onOptionPicked(OptionsPickerView pickerView, TextView view, Object oldItem, Object newItem, List extra) {
                                    onProductCategoryChanged((CommodityCategoryModel.CommodityDetailedProductModel)oldItem,
                                            (CommodityCategoryModel.CommodityDetailedProductModel)newItem);
                                }
                            });
            mProductCategoryPickerView.show();
        }
    }

    /**
     * Flattens every detailed product of every category, skipping null product or detail lists,
     * then looks up each preferred id in preference order and keeps the first product with that
     * id. Ids without a match are skipped, and a null preference model gives an empty list.
     * Example: preferred ids [b, a] over products a, b, c give [b, a].
     */
    protected List<CommodityCategoryModel.CommodityDetailedProductModel> findUserPrefProducts(
            List<CommodityCategoryModel> allProductCategories,
            QuotationPrefModel userQuotationPrefModel) {
        List<CommodityCategoryModel.CommodityDetailedProductModel> targetList = new ArrayList<>();
        if (userQuotationPrefModel != null) {
            List dataList = new ArrayList();
            CommodityCategoryModel.CommodityDetailedProductModel target = null;

            for (CommodityCategoryModel c : allProductCategories) {
                List<CommodityCategoryModel.CommodityProductModel> productModels = c.getProductList();
                if (productModels != null) {
                    for (CommodityCategoryModel.CommodityProductModel p : productModels) {
                        List<CommodityCategoryModel.CommodityDetailedProductModel> detailedProductModelList = p.getDetailedProductList();
                        if (detailedProductModelList != null) {
                            dataList.addAll(detailedProductModelList);
                        }

                    }
                }
            }
            List<String> prefProductIds = userQuotationPrefModel.getPrefProducts();
            if(prefProductIds != null) {
                ItemMatcher productCategoryMatcher = new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        if (toCheck instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                            return ((CommodityCategoryModel.CommodityDetailedProductModel) toCheck)
                                    .getId().equals(pivot);
                        }
                        return false;
                    }
                };
                for(String id: prefProductIds) {
                    target = (CommodityCategoryModel.CommodityDetailedProductModel) getTargetItemInList(dataList, id,
                            productCategoryMatcher);
                    if (target != null) {
                        targetList.add(target);
                    }
                }
            }

        }
        return targetList;
    }

    /**
     * Moves the picker back to the first option of its first two columns; does nothing if the
     * picker was never opened.
     */
    private void resetProductCategoryPicker() {
        if (mProductCategoryPickerView != null) {
            mProductCategoryPickerView.setSelectOptions(0, 0);
        }
    }

    /**
     * The response's preferences must be a QuotationFilterPrefModel, since they are cast to it
     * before the four filter parts are read out.
     */
    private void setCheckedStatus(UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue value) {
        RecyclerTagFlowLayout view = getView(R.id.layout_tag_layout);
        QuotationFilterPrefModel settingModel = (QuotationFilterPrefModel) value.getPreferences();
        BaseFilterPreferences.FilterProduct filterProduct =  settingModel.getFilterProduct();
        BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse = settingModel.getFilterRegionAndWarehouse();
        CommonEnums.QuotationSourceType checkedSource = settingModel.getFilterQuotationSource();
        CommonEnums.QuotationStatus checkedStatus = settingModel.getFilterQuotationStatus();

        setCheckedStatus(filterProduct, filterRegionAndWarehouse, checkedSource, checkedStatus);
    }

    /**
     * Builds the full checked list from scratch and hands it to setCheckedItems, replacing earlier
     * checks. In each section the given values are checked, or the section's any entry when there
     * are none. The local mDataWrapped is the same list as the field.
     */
    private void setCheckedStatus(
            BaseFilterPreferences.FilterProduct filterProduct,
            BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse,
            CommonEnums.QuotationSourceType checkedSource,
            CommonEnums.QuotationStatus checkedStatus) {
        RecyclerTagFlowLayout view = getView(R.id.layout_tag_layout);
        final List<Object> mDataWrapped = this.mDataWrapped;

        List<Object> checkedList = new ArrayList<>();
        //process checkable attribute
        if (filterProduct != null && filterProduct.getCheckedProductAttribute() != null) {
            SimpleCategoryAttributeValues filterAttrs = filterProduct.getCheckedProductAttribute();
            addCheckedAttribute(checkedList, CheckableAttribute.ATTR_BRAND, filterAttrs.getAttributeValuesBrand());
            addCheckedAttribute(checkedList, CheckableAttribute.ATTR_SPECS, filterAttrs.getAttributeValuesSpecs());
            addCheckedAttribute(checkedList, CheckableAttribute.ATTR_MATERIAL, filterAttrs.getAttributeValuesMaterial());

        } else if (mAddAnyAttributeAtFrontWhenNotEmpty){
            addCheckedAnyAttributes(checkedList);
        }

        // Warehouses
        if (filterRegionAndWarehouse != null && filterRegionAndWarehouse.getCheckedRegion() != null) {
            if (filterRegionAndWarehouse.getCheckedWarehouseList() != null
                    && filterRegionAndWarehouse.getCheckedWarehouseList().size() > 0) {
                checkedList.addAll(filterRegionAndWarehouse.getCheckedWarehouseList());
            } else if (mAddAnyWarehouseAtFrontNotEmpty){
                addCheckedAnyWarehouse(checkedList);
            }
        } else if (mAddAnyWarehouseAtFrontNotEmpty) {
            addCheckedAnyWarehouse(checkedList);
        }

        // Source
        if (checkedSource != null) {
            checkedList.add(checkedSource);
        } else {
            // The ALL source is looked up in the lists rather than added directly, so it is
            // checked only if it is actually present there.
            CommonEnums.QuotationSourceType sourceTypeAny = (CommonEnums.QuotationSourceType)
                    getTargetItemInTotalDataList(null, new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    if (toCheck instanceof CommonEnums.QuotationSourceType) {
                        return toCheck.equals(CommonEnums.QuotationSourceType.ALL);
                    }
                    return false;
                }
            });
            if (sourceTypeAny != null) {
                checkedList.add(sourceTypeAny);
            }
        }

        // Status
        if (checkedStatus != null) {
            checkedList.add(checkedStatus);
        }else {
            // Same lookup for STATUS_ALL; nothing is checked for status if it is missing from the
            // lists.
            CommonEnums.QuotationStatus statusAny = (CommonEnums.QuotationStatus)
                    getTargetItemInTotalDataList(null, new ItemMatcher() {
                        @Override
                        public boolean isMatch(Object toCheck, Object pivot) {
                            if (toCheck instanceof CommonEnums.QuotationStatus) {
                                return toCheck.equals(CommonEnums.QuotationStatus.STATUS_ALL);
                            }
                            return false;
                        }
                    });
            if (statusAny != null) {
                checkedList.add(statusAny);
            }
        }


        Log.d("QuotationFilterSettingModelImpl", "QuotationFilterDelegate setCheckStatus " + checkedList);
        view.setCheckedItems(checkedList);
    }

    /**
     * IdMatcher compares "any_warehouse" with getId of each item; items getId does not convert,
     * such as the Integer markers, are compared as they are and never match the string. Visible
     * items are searched before hidden ones.
     */
    private void addCheckedAnyWarehouse(List<Object> checkedList) {
        ItemMatcher idMatcher = new IdMatcher();
        WarehouseModel warehouseAny = (WarehouseModel) getTargetItemInTotalDataList("any_warehouse",
                 idMatcher);
        if (warehouseAny != null) {
            checkedList.add(warehouseAny);
        }
    }

    /**
     * Checks the any tag of each of the three groups independently; a group with no any tag is
     * logged and left without a check.
     */
    private void addCheckedAnyAttributes(List checkedList) {
        int[] attributes = {CheckableAttribute.ATTR_BRAND, CheckableAttribute.ATTR_SPECS, CheckableAttribute.ATTR_MATERIAL};
        CheckableAttribute attributeAny = null;
        for (int attribute : attributes) {
            ItemMatcher typeAndValueAttributeMatcher = new TypeAndValueAttributeMatcher(attribute);
            attributeAny = (CheckableAttribute) getTargetItemInTotalDataList(CheckableAttribute.ATTRIBUTE_ANY,
                     typeAndValueAttributeMatcher);
            if (attributeAny != null) {
                checkedList.add(attributeAny);
            }else{
                Log.e("setCheckedStatus", "get attributeAny return null for " + attribute);
            }
        }
    }

    /**
     * Each value is matched by both type and value, so the same text in the brand and material
     * groups stays two separate tags. Values not found in any list are logged and skipped; an
     * empty or null value list checks the group's any tag instead, when the any-front flag is on.
     */
    private void addCheckedAttribute(List checkedList, int attribute, List<String> attributeValues) {
        ItemMatcher typeAndValueAttributeMatcher;
        CheckableAttribute customAttribute;
        typeAndValueAttributeMatcher = new TypeAndValueAttributeMatcher(attribute);
        if (attributeValues != null && attributeValues.size() > 0) {
            for (String value : attributeValues) {
                customAttribute = (CheckableAttribute) getTargetItemInTotalDataList(value,
                        typeAndValueAttributeMatcher);
                assert customAttribute != null;
                if (customAttribute != null) {
                    checkedList.add(customAttribute);
                } else {
                    Log.e("setCheckedStatus", "get CheckableAttribute return null for " + value + "; data list: " + mDataWrapped);
                }
            }
        }else {
            if (mAddAnyAttributeAtFrontWhenNotEmpty) {
                customAttribute = (CheckableAttribute) getTargetItemInTotalDataList(
                        CheckableAttribute.ATTRIBUTE_ANY,
                        typeAndValueAttributeMatcher);
                if (customAttribute != null) {
                    checkedList.add(customAttribute);
                } else {
                    Log.e("setCheckedStatus", "get attributeAny return null");
                }
            }
        }
    }

    /**
     * Position 0 is always the product header, since addProductAndAttributes adds
     * ITEM_TITLE_PRODUCT_FILTER first, so rebinding it shows the restored product.
     */
    public void restoreProductCategory(CommodityCategoryModel.CommodityDetailedProductModel oldItem) {
        mCurrentProduct = oldItem;
        RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        recyclerTagFlowLayout.notifyItemChanged(0, null);
    }

    /**
     * Rebuilds only the product section and keeps everything from the region marker on. The
     * warehouse expand position moves by the change in length: a list of 20 whose product section
     * grows from 8 to 12 rows gives countAdded 4, so a warehouse position of 15 becomes 19. Checks
     * of other types survive, while all attribute checks are replaced by the three any tags.
     */
    public void setProductAttributes(
            CommodityCategoryModel.CommodityDetailedProductModel productModel,
            SimpleCategoryAttributeValues target) {
        resetProductAttrsExpandStatus();
        mCurrentProduct = productModel;
        mProductAttributeValuesOfCurrentProduct = target;
        int previousCount = mDataWrapped.size();
        mDataWrapped = replaceProductAndAttributes(mDataWrapped, target);
        int countAdded = mDataWrapped.size() - previousCount;
        // Only the warehouse position needs shifting here; the brand, specs and material positions
        // were just recomputed by the rebuild.
        if (mExpandPositionWarehouse >= 0) {
            mExpandPositionWarehouse += countAdded;
        }
        RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        // 移除所有CheckableAttribute, 添加 all的attribute
        recyclerTagFlowLayout.clearCheckedType(CheckableAttribute.class);
        List checkedItems = recyclerTagFlowLayout.getCheckedItems();
        addCheckedAnyAttributes(checkedItems);
        recyclerTagFlowLayout.setItems(mDataWrapped, checkedItems);
    }


    /**
     * Ignores replies for any region other than mNextRegion, so a late answer for an earlier pick
     * cannot overwrite a newer one; newItem must be non-null. The warehouse section is rebuilt,
     * its old checks are dropped and the any warehouse is checked, while other checks are kept.
     */
    public void setRegionWarehouses(RegionTreeModel newItem,
                                    List<WarehouseModel> target) {
        if (newItem.equals(mNextRegion)) {
            resetWarehouseExpandStatus();
            mCurrentRegion = newItem;
            mDataWrapped = replaceWarehouses(mDataWrapped, target);
            // Assigned after replaceWarehouses, so the stored list already contains any any
            // warehouse that was inserted into target.
            mWarehouseListOfCurrentRegion = target;
            RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
            recyclerTagFlowLayout.clearCheckedType(WarehouseModel.class);
            List checkedItems = recyclerTagFlowLayout.getCheckedItems();
            addCheckedAnyWarehouse(checkedItems);
            recyclerTagFlowLayout.setItems(mDataWrapped, checkedItems);
        }
    }

    /**
     * Only EXPANDED becomes COLLAPSED; SHOWING_ALL is left alone. mDataWrapped is not touched
     * here, so this must be followed by a full rebuild, as the reset path does.
     */
    private void resetToCollapsedIfNecessary() {
        if (mExpandStatusAttrBrand == STATUS_EXPANDED) {
            mExpandStatusAttrBrand = STATUS_COLLAPSED;
        }
        if (mExpandStatusAttrMaterial == STATUS_EXPANDED) {
            mExpandStatusAttrMaterial = STATUS_COLLAPSED;
        }
        if (mExpandStatusAttrSpecs == STATUS_EXPANDED) {
            mExpandStatusAttrSpecs = STATUS_COLLAPSED;
        }
        if (mExpandStatusWarehouse == STATUS_EXPANDED) {
            mExpandStatusWarehouse = STATUS_COLLAPSED;
        }
    }

    /**
     * SHOWING_ALL lets the next build decide afresh: a group that overflows one row then becomes
     * COLLAPSED, one that fits stays without a toggle.
     */
    private void resetProductAttrsExpandStatus() {
        mExpandStatusAttrBrand = STATUS_SHOWING_ALL;
        mExpandStatusAttrMaterial = STATUS_SHOWING_ALL;
        mExpandStatusAttrSpecs = STATUS_SHOWING_ALL;
    }

    private void resetWarehouseExpandStatus() {
        mExpandStatusWarehouse = STATUS_SHOWING_ALL;
    }

    /**
     * Measures by display names, so every item in the list must have a non-null display name, or
     * toString throws.
     */
    private Tuple2<Integer, Integer> measureListMaxItemAndCount(
             List list, int start, int end) {
        List<String> stringList = new ArrayList<>(list.size());
        for (Object obj : list) {
            stringList.add(getListItemDisplayName(obj).toString());
        }
        return measureStringListMaxItemAndCount(stringList, start, end);
    }

    /**
     * Returns the widest tag width and how many leading tags fit on one row. The row width is the
     * screen width minus 15 dp on each side; maxItem is that width divided by the widest tag, and
     * the loop then adds tags while the measured width with margins stays under the row. Example:
     * a 1080 px screen at density 3 gives 990; a widest tag of 300 gives maxItem 3; if four tags
     * measure 800 and five measure 1000, the result count is 4. If maxItem already reaches the
     * list size, it is returned unchanged and may exceed the size.
     */
    private Tuple2<Integer, Integer> measureStringListMaxItemAndCount(
            List<String> stringList, int start, int end) {
        // end is clamped to the list size, so callers can pass the full size safely.
        List<String> subList = stringList.subList(start, Math.min(end, stringList.size()));
        int maxItemWidth = RecyclerTagFlowLayout.measureMaxItemWidth(getActivity(), subList);
        int hPaddingParent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getViewPresenter().getContext().getResources()
                        .getDisplayMetrics());
        int hPaddingItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                RecyclerTagFlowLayout.CONTENT_ITEM_H_PADDING,
                getActivity().getResources()
                        .getDisplayMetrics());
        int hMarginItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                RecyclerTagFlowLayout.CONTENT_ITEM_H_MARGIN,
                getActivity().getResources()
                        .getDisplayMetrics());
        hPaddingItem += hMarginItem;
        int parentWidth = DeviceHelper.getScreensize(getActivity())[0] - hPaddingParent * 2;
        final int maxItem = parentWidth / (maxItemWidth);
        int totalWidth = 0;
        int realCount = maxItem;
        int nextCount = maxItem;
        while (totalWidth < parentWidth && realCount < subList.size()) {
            realCount = nextCount;
            totalWidth = RecyclerTagFlowLayout.measureItemsWidthWithMargins(getActivity(),
                    subList, 0, nextCount + 1);
            nextCount++;
        }
        Log.d("measureMaxItem", "measureMaxItemWidth maxItemWidth " + maxItemWidth + " for " + stringList.size());
        Log.d("measureMaxItem", "measureMaxItemWidth maxItem " + maxItem + " for " + stringList.size());
        Log.d("measureMaxItem", String.format("measureMaxItemWidth realCount %s, totalWidth %s, parentWidth %s for %s ", realCount, totalWidth, parentWidth, stringList.size()));
        return new Tuple2<>(maxItemWidth, realCount);
    }

    /**
     * Adds one attribute group and returns its expand position and its new state. An empty or null
     * group adds nothing, not even its header. Otherwise the header goes first, and previousCount
     * is the index of the first tag. Example: 5 rows before the header gives previousCount 6; with
     * 10 tags and 4 fitting, rows 6 to 9 are shown and the hidden tags begin at 10, which is
     * returned. expandHidden must be non-null.
     */
    private Tuple2<Integer, Integer> addProductAndAttribute(List<Object> dataList,
            List<CheckableAttribute> attributes, int titleType, int expandStatus,
                                                            int attrType, List expandHidden) {
        Tuple2<Integer, Integer> result;
        if (attributes != null && attributes.size() > 0) {
            dataList.add(titleType);
            int previousCount = dataList.size();
            Tuple2<Integer, Integer> measuredResult = measureListMaxItemAndCount(attributes, 0, attributes.size());
            int maxItem = measuredResult.getData2();
            int maxWidth = measuredResult.getData1();
            mMaxItemWidth.put(titleType, maxWidth);
            int count = attributes.size();
            if (count > maxItem) {
                if (expandStatus == STATUS_SHOWING_ALL) {
                    expandStatus = STATUS_COLLAPSED;
                }
                expandHidden.clear();
                for (int i = 0; i < count; i++) {
                    final CheckableAttribute item = attributes.get(i);
                    if (i < maxItem) {
                        dataList.add(item);
                    } else {
                        // An expanded group shows every tag but still records the overflow, so a
                        // later collapse knows which tags to take out.
                        if (expandStatus == STATUS_EXPANDED) {
                            dataList.add(item);
                            expandHidden.add(item);
                        } else {
                            expandHidden.add(item);
                        }
                    }
                }
                result = new Tuple2<>(previousCount + maxItem, expandStatus);
            } else {
                dataList.addAll(attributes);
                expandHidden.clear();
                result = new Tuple2<>(-1, STATUS_SHOWING_ALL);
            }
        }else{
            expandHidden.clear();
            result = new Tuple2<>(-1, expandStatus);
        }
        return result;
    }

    /**
     * Clears and reuses an existing list, so each hidden-list field keeps the same object across
     * rebuilds.
     */
    private List createEmptyList(List list) {
        if (list == null) {
            list = new ArrayList<>();
        }else{
            list.clear();
        }
        return list;
    }

    /**
     * The product header is always added first, which restoreProductCategory relies on. The any
     * product gets either no groups or a single any tag per group, while a real product gets tags
     * built from categoryAttributeValues, which must then be non-null. mCurrentProduct must be
     * non-null.
     */
    private void addProductAndAttributes(List<Object> dataList, SimpleCategoryAttributeValues
            categoryAttributeValues) {
        Tuple3<List<CheckableAttribute>, List<CheckableAttribute>,
                List<CheckableAttribute>> attrsWrapped;

        dataList.add(ITEM_TITLE_PRODUCT_FILTER);
        if ("any_product_detail".equals(mCurrentProduct.getId())) {
            if (!mShowAttributeWhenProductAny) {
                return;
            }
            attrsWrapped = buildAnyAttributes();
        }else{
            attrsWrapped = buildAttributesV2(categoryAttributeValues);
        }

        mHiddenAttrsBrand = createEmptyList(mHiddenAttrsBrand);
        mHiddenAttrsSpecs = createEmptyList(mHiddenAttrsSpecs);
        mHiddenAttrsMaterial = createEmptyList(mHiddenAttrsMaterial);
        List<CheckableAttribute> bandsList = attrsWrapped.getData1();
        List<CheckableAttribute> specsList = attrsWrapped.getData2();
        List<CheckableAttribute> materialsList = attrsWrapped.getData3();
        // Groups are added in the order brand, specs, material, and each stores the expand
        // position and state returned for it.
        Tuple2<Integer, Integer> result =
                addProductAndAttribute(dataList, bandsList, ITEM_SUB_TITLE_ATTR_BRAND,
                        mExpandStatusAttrBrand, 1, mHiddenAttrsBrand);
        mExpandPositionBrand = result.getData1();
        mExpandStatusAttrBrand = result.getData2();

        result = addProductAndAttribute(dataList, specsList, ITEM_SUB_TITLE_ATTR_SPECS,
                mExpandStatusAttrSpecs, 2, mHiddenAttrsSpecs);

        mExpandPositionSpecs = result.getData1();
        mExpandStatusAttrSpecs = result.getData2();

        result = addProductAndAttribute(dataList, materialsList, ITEM_SUB_TITLE_ATTR_MATERIAL,
                mExpandStatusAttrMaterial, 3, mHiddenAttrsMaterial);

        mExpandPositionMaterial = result.getData1();
        mExpandStatusAttrMaterial = result.getData2();
    }

    /**
     * Builds a fresh product section and appends everything from the region marker to the end of
     * the old list; without a region marker the result holds only the product section.
     */
    private List<Object> replaceProductAndAttributes(List dataList, SimpleCategoryAttributeValues
            categoryAttributeValues) {
        List<Object> dataListNew = new LinkedList<>();
        addProductAndAttributes(dataListNew, categoryAttributeValues);
        int indexOfRegion = dataList.indexOf(ITEM_TITLE_REGION_FILTER);
        if (indexOfRegion >= 0) {
            dataListNew.addAll(dataList.subList(indexOfRegion, dataList.size()));
        }
        return dataListNew;
    }

    /**
     * A null or empty list first becomes a single any warehouse, added into the caller's list when
     * one was given. The front check that follows then finds the any id already in place and does
     * not add a second one. The cut to one row works as for attributes, and
     * mExpandPositionWarehouse marks where hidden warehouses begin, or -1 when they all fit.
     */
    private void addWarehouses(List<Object> dataList, List<WarehouseModel> warehouseModelList) {
        if ((warehouseModelList == null || warehouseModelList.size() == 0)
                && mAddAnyAndShowWarehouseWhenEmptyOrNull) {
            if (warehouseModelList == null) {
                warehouseModelList = new ArrayList<>(1);
            }
            warehouseModelList.add(WarehouseModel.createAnyWarehouse());
        }
        if (warehouseModelList != null
                && warehouseModelList.size() > 0) {
            dataList.add(ITEM_SUB_TITLE_WAREHOUSE);
            int previousCount = dataList.size();
            if (mAddAnyWarehouseAtFrontNotEmpty
                    && !"any_warehouse".equals(warehouseModelList.get(0).getId())) {
                // Inserted into the caller's list, so the caller's own warehouse list gains this
                // entry.
                warehouseModelList.add(0, WarehouseModel.createAnyWarehouse());
            }
            Tuple2<Integer, Integer> result = measureListMaxItemAndCount(
                    warehouseModelList,0, warehouseModelList.size());
            int maxItem = result.getData2();
            int maxWidth = result.getData1();

            mMaxItemWidth.put(ITEM_SUB_TITLE_WAREHOUSE, maxWidth);
            int count = warehouseModelList.size();
            if (count > maxItem) {
                if (mHiddenWarehouseList == null) {
                    mHiddenWarehouseList = new ArrayList<>();
                }else{
                    mHiddenWarehouseList.clear();
                }
                if (mExpandStatusWarehouse == STATUS_SHOWING_ALL) {
                    mExpandStatusWarehouse = STATUS_COLLAPSED;
                }
                for (int i = 0; i < count; i++) {
                    final WarehouseModel item = warehouseModelList.get(i);
                    if (i < maxItem) {
                        dataList.add(item);
                    } else {
                        if (mExpandStatusWarehouse == STATUS_EXPANDED) {
                            dataList.add(item);
                            mHiddenWarehouseList.add(item);
                        } else {
                            mHiddenWarehouseList.add(item);
                        }
                    }
                }
                mExpandPositionWarehouse = previousCount + maxItem;
            } else {
                dataList.addAll(warehouseModelList);
                mHiddenWarehouseList = null;
                mExpandPositionWarehouse = -1;
            }
        }else{
            mHiddenWarehouseList = null;
            mExpandPositionWarehouse = -1;
        }
    }

    /**
     * Keeps the part before the warehouse marker, rebuilds the warehouses, then keeps everything
     * from the source marker on. The product section and region marker carry over only if the
     * warehouse marker exists, which addWarehouses ensures while
     * mAddAnyAndShowWarehouseWhenEmptyOrNull is true.
     */
    private List<Object> replaceWarehouses(List dataList, List<WarehouseModel> warehouseModelList) {
        List<Object> dataListNew = new ArrayList<>();
        int indexOfWarehouse = dataList.indexOf(ITEM_SUB_TITLE_WAREHOUSE);
        if (indexOfWarehouse >= 0) {
            dataListNew.addAll(dataList.subList(0, indexOfWarehouse));
        }
        addWarehouses(dataListNew, warehouseModelList);
        int indexOfSource = dataList.indexOf(ITEM_TITLE_SOURCE_FILTER);
        if (indexOfSource >= 0) {
            dataListNew.addAll(dataList.subList(indexOfSource, dataList.size()));
        }
        return dataListNew;
    }

    /**
     * Section order is fixed: product and its attribute groups, region marker and warehouses,
     * source marker and sources, status marker and statuses; replaceProductAndAttributes and
     * replaceWarehouses depend on this order. Source and status lists are never cut to one row,
     * only measured for their widest tag.
     */
    private List<Object> wrapTotalDataList(UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue data,
                                   SimpleCategoryAttributeValues categoryAttributeValues,
                                   List<WarehouseModel> warehouseList) {
        List<Object> dataList = new LinkedList<>();

        addProductAndAttributes(dataList, categoryAttributeValues);

        // add regions and warehouse
        dataList.add(ITEM_TITLE_REGION_FILTER);
        addWarehouses(dataList, warehouseList);

        // sources
        dataList.add(ITEM_TITLE_SOURCE_FILTER);
        List<CommonEnums.QuotationSourceType> sourceList = data.totalSourceList;
        // Inserts ALL into the response's own list, which must be non-empty; later rebuilds find
        // ALL already at index 0 and do not add it twice.
        if (sourceList.get(0) != CommonEnums.QuotationSourceType.ALL) {
            sourceList.add(0, CommonEnums.QuotationSourceType.ALL);
        }
        Tuple2<Integer, Integer> result = measureListMaxItemAndCount(sourceList, 0, sourceList.size());
        int maxWidth = result.getData1();

        mMaxItemWidth.put(ITEM_TITLE_SOURCE_FILTER, maxWidth);
        dataList.addAll(sourceList);

        // status
        dataList.add(ITEM_TITLE_STATUS_FILTER);
        List<CommonEnums.QuotationStatus> statusList = data.totalStatusList;

        // Same rule for statuses: STATUS_ALL goes to the front of the response's own list unless
        // it is already first.
        if (statusList.get(0) != CommonEnums.QuotationStatus.STATUS_ALL) {
            statusList.add(0, CommonEnums.QuotationStatus.STATUS_ALL);
        }
        maxWidth = measureListMaxItemAndCount(statusList, 0, statusList.size()).getData1();

        mMaxItemWidth.put(ITEM_TITLE_STATUS_FILTER, maxWidth);
        dataList.addAll(statusList);

        return dataList;
    }

    /**
     * Reads the three value lists of one product and passes them on; each list must be non-null,
     * since appendGroupAttribute iterates it directly.
     */
    private Tuple3<
            List<CheckableAttribute>,
            List<CheckableAttribute>,
            List<CheckableAttribute>
        > buildAttributesV2(SimpleCategoryAttributeValues categoryAttributeValues) {
        return buildAttributesV2(categoryAttributeValues.getAttributeValuesBrand(),
                categoryAttributeValues.getAttributeValuesSpecs(),
                categoryAttributeValues.getAttributeValuesMaterial());
    }

    /**
     * Turns each value list into typed tags without duplicates. With the any-front flag, every
     * non-empty group gets an any tag at index 0 unless it already starts with one, so three brand
     * values give four brand tags. Empty groups stay empty while
     * mAddAnyAndShowAttributeWhenEmptyOrNull is false.
     */
    private Tuple3<
            List<CheckableAttribute>,
            List<CheckableAttribute>,
            List<CheckableAttribute>
            > buildAttributesV2(List<String> brands, List<String> specs, List<String> materials) {
        List<CheckableAttribute> attrsBrands = new ArrayList<>();
        List<CheckableAttribute> attrsSpecs = new ArrayList<>();
        List<CheckableAttribute> attrsMaterial = new ArrayList<>();
        appendGroupAttribute(attrsBrands, CheckableAttribute.ATTR_BRAND, brands);
        appendGroupAttribute(attrsSpecs, CheckableAttribute.ATTR_SPECS, specs);
        appendGroupAttribute(attrsMaterial, CheckableAttribute.ATTR_MATERIAL, materials);
        if (mAddAnyAndShowAttributeWhenEmptyOrNull) {
            attrsBrands = buildAnyAttributeIfNecessary(attrsBrands, CheckableAttribute.ATTR_BRAND);
            attrsMaterial = buildAnyAttributeIfNecessary(attrsMaterial, CheckableAttribute.ATTR_MATERIAL);
            attrsSpecs = buildAnyAttributeIfNecessary(attrsSpecs, CheckableAttribute.ATTR_SPECS);
        }
        if (mAddAnyAttributeAtFrontWhenNotEmpty) {
            if (attrsBrands.size() > 0 && !CheckableAttribute.ATTRIBUTE_ANY.equals(attrsBrands.get(0).value)) {
                attrsBrands.add(0, CheckableAttribute.createAnyAttribute(CheckableAttribute.ATTR_BRAND));
            }
            if (attrsSpecs.size() > 0 && !CheckableAttribute.ATTRIBUTE_ANY.equals(attrsSpecs.get(0).value)) {
                attrsSpecs.add(0, CheckableAttribute.createAnyAttribute(CheckableAttribute.ATTR_SPECS));
            }
            if (attrsMaterial.size() > 0 && !CheckableAttribute.ATTRIBUTE_ANY.equals(attrsMaterial.get(0).value)) {
                attrsMaterial.add(0, CheckableAttribute.createAnyAttribute(CheckableAttribute.ATTR_MATERIAL));
            }
        }

        return new Tuple3<>(attrsBrands, attrsSpecs, attrsMaterial);
    }

    /**
     * Fills a null or empty group with a single any tag of the given type; non-empty groups are
     * returned as they are.
     */
    private List<CheckableAttribute> buildAnyAttributeIfNecessary(
            List<CheckableAttribute> attributes, int type) {
        if (attributes == null || attributes.size() == 0) {
            if (attributes == null) {
                attributes = new ArrayList<>(1);
            }
            attributes.add(CheckableAttribute.createAnyAttribute(type));
        }
        return attributes;
    }

    /**
     * Used for the any product: each group holds exactly one any tag, so each group header appears
     * with a single choice.
     */
    private Tuple3<
            List<CheckableAttribute>,
            List<CheckableAttribute>,
            List<CheckableAttribute>
            > buildAnyAttributes() {
        List<CheckableAttribute> attrsBrands = new ArrayList<>();
        List<CheckableAttribute> attrsSpecs = new ArrayList<>();
        List<CheckableAttribute> attrsMaterial = new ArrayList<>();
        attrsBrands.add(wrapAsCheckableAttribute(CheckableAttribute.ATTR_BRAND,
                CheckableAttribute.ATTRIBUTE_ANY));

        attrsSpecs.add(wrapAsCheckableAttribute(CheckableAttribute.ATTR_SPECS,
                CheckableAttribute.ATTRIBUTE_ANY));
        attrsMaterial.add(wrapAsCheckableAttribute(CheckableAttribute.ATTR_MATERIAL,
                CheckableAttribute.ATTRIBUTE_ANY));
        return new Tuple3<>(attrsBrands, attrsSpecs, attrsMaterial);
    }

    /**
     * Groups a product's values by attribute type in a SparseArray keyed by ATTR_BRAND, ATTR_SPECS
     * and ATTR_MATERIAL, without adding any tags.
     */
    private SparseArray<List<CheckableAttribute>> buildAttributes(
            CommodityCategoryModel.CommodityDetailedProductModel product,
            SimpleCategoryAttributeValues categoryAttributeValues) {
        return buildAttributes(product, categoryAttributeValues.getAttributeValuesBrand(),
                categoryAttributeValues.getAttributeValuesSpecs(),
                categoryAttributeValues.getAttributeValuesMaterial());
    }

    private SparseArray<List<CheckableAttribute>> buildAttributes(
            CommodityCategoryModel.CommodityDetailedProductModel product,
            List<String> brands, List<String> specs, List<String> materials) {
        SparseArray<List<CheckableAttribute>> mAttributeGroup = new SparseArray<>(4);
        List<CheckableAttribute> attrsBrands = new ArrayList<>();
        List<CheckableAttribute> attrsSpecs = new ArrayList<>();
        List<CheckableAttribute> attrsMaterial = new ArrayList<>();
        appendGroupAttribute(attrsBrands, CheckableAttribute.ATTR_BRAND, brands);
        appendGroupAttribute(attrsMaterial, CheckableAttribute.ATTR_MATERIAL, materials);
        appendGroupAttribute(attrsSpecs, CheckableAttribute.ATTR_SPECS, specs);

        mAttributeGroup.put(CheckableAttribute.ATTR_BRAND, attrsBrands);
        mAttributeGroup.put(CheckableAttribute.ATTR_SPECS, attrsSpecs);
        mAttributeGroup.put(CheckableAttribute.ATTR_MATERIAL, attrsMaterial);
        return mAttributeGroup;
    }

    /**
     * A tag is skipped when the list already contains one equal to it, so repeated values yield a
     * single tag.
     */
    private <T> void appendGroupAttribute(List<CheckableAttribute> target, int type, List<String> attributeStrings) {
        for (String value : attributeStrings) {
            CheckableAttribute checkableAttribute = wrapAsCheckableAttribute(type, value);
            if (!target.contains(checkableAttribute)) {
                target.add(checkableAttribute);
            }
        }
    }

    /**
     * A null value yields null instead of a tag.
     */
    private CheckableAttribute wrapAsCheckableAttribute(int type, String value) {
        return value == null ? null : new CheckableAttribute(type, value);
    }

    /**
     * Searches the visible list first, then the hidden brand, material, specs and warehouse lists,
     * and returns the first match; null or empty lists are skipped and null means no list matched.
     * lastTarget is the pivot handed to the matcher.
     */
    protected Object getTargetItemInTotalDataList(Object lastTarget, ItemMatcher matcher) {
        List[] containers = {mDataWrapped, mHiddenAttrsBrand, mHiddenAttrsMaterial, mHiddenAttrsSpecs,
                mHiddenWarehouseList};
        Object target = null;
        for (List container: containers) {
            if (container != null && container.size() > 0) {
                target = getTargetItemInList(container, lastTarget, matcher);
                if (target != null) {
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Returns whether this class dealt with the tap. Source and status are single-choice: the
     * checked one of the same class is found by identity, its checks cleared, the tapped item
     * checked and both rows rebound, so tapping the checked item keeps it checked. Region tags go
     * to the callback, and warehouses and attributes follow handleClick.
     */
    @Override
    public boolean onListItemClick(RecyclerTagFlowLayout flowLayout,
                                   int position, int actionId, Object tag) {
        boolean handled = false;
        if (tag instanceof CommonEnums.QuotationSourceType
                || tag instanceof CommonEnums.QuotationStatus) {
            Class clz;
            if (tag instanceof CommonEnums.QuotationSourceType) {
                clz = CommonEnums.QuotationSourceType.class;
            }else{
                clz = CommonEnums.QuotationStatus.class;
            }
            List<Object> checkedItems = flowLayout.getCheckedItemsForType(clz);
            int lastCheckedPosition = -1;
            if (checkedItems != null && checkedItems.size() > 0) {
                Object lastCheckedItem = checkedItems.get(0);
                final Class finalClz = clz;
                lastCheckedPosition = getIndexInList(mDataWrapped, lastCheckedItem, new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        return finalClz.isAssignableFrom(toCheck.getClass())
                                && lastCheckedItem == toCheck;
                    }
                });
                flowLayout.clearCheckedType(tag.getClass());
            }
            flowLayout.addCheckedItem(tag);

            if (lastCheckedPosition >= 0) {
                flowLayout.notifyItemChanged(lastCheckedPosition, null);
            }
            flowLayout.notifyItemChanged(position, null);
            handled = true;


        }else if (tag instanceof RegionTreeModel) {
            List<Object> checkedItems = flowLayout.getCheckedItemsForType(RegionTreeModel.class);
            RegionTreeModel oldItem = null;
            if (checkedItems != null && checkedItems.size() != 0) {
                oldItem = (RegionTreeModel) checkedItems.get(0);
            }
            // Set before the callback so the host's reply passes the check in setRegionWarehouses.
            mNextRegion = (RegionTreeModel)tag;
            mViewCallback.onRegionPicked(oldItem, (RegionTreeModel) tag);
            handled = true;
        }else if (tag instanceof WarehouseModel) {
            if (mAddAnyWarehouseAtFrontNotEmpty) {
                handled = handleClick(flowLayout, null, tag.getClass(),
                        position, tag, "any_warehouse");
            }
        }else if (tag instanceof CheckableAttribute) {
            if (mAddAnyAttributeAtFrontWhenNotEmpty) {
                CheckableAttribute checkableAttribute = (CheckableAttribute) tag;
                // The type matcher limits the group to tags of the tapped tag's attribute type, so
                // brand checks do not count toward specs or material; "attribute_any" is the value
                // of CheckableAttribute.ATTRIBUTE_ANY.
                RecyclerTagFlowLayout.ItemMatcher itemMatcher = new TypeAttributeMatcher(checkableAttribute.type);
                handled = handleClick(flowLayout, itemMatcher,
                        tag.getClass(), position, tag, "attribute_any");
            }
        }

        return handled;
    }

    /**
     * Warehouses map to their id and attributes to their value, and a KeyModel then maps to its
     * key; anything else comes back unchanged. Example: an any brand tag gives "attribute_any".
     */
    private Object getId(Object obj) {
        if (obj == null) {
            return null;
        }else if (obj instanceof WarehouseModel) {
            obj = ((WarehouseModel) obj).getId();
        }else if (obj instanceof CheckableAttribute) {
            obj = ((CheckableAttribute) obj).value;
        }
        if (obj instanceof KeyModel) {
            obj = ((KeyModel) obj).getKey();
        }
        return obj;
    }

    /**
     * Rules for one multi-choice group. Tapping the any entry while others are checked clears them
     * and checks only any. Tapping it with nothing checked just checks it. Tapping another entry
     * while any is checked swaps any out for it. Tapping it while other entries are checked adds
     * it, or unchecks it if it was checked already. With nothing checked, it returns false and
     * checks nothing here. idOfAny is compared with
     * getId of each item.
     */
    private boolean handleClick(RecyclerTagFlowLayout flowLayout, RecyclerTagFlowLayout.ItemMatcher itemMatcher,
                                final Class clz, int position, Object tag, final String idOfAny) {
        boolean handled = true;
        List<Object> checkedItems;
        // With a matcher the group is found by the matcher, otherwise by class alone, as for
        // warehouses.
        if (itemMatcher != null) {
            checkedItems = flowLayout.getCheckedItemsForType(null, itemMatcher);
        } else {
            checkedItems = flowLayout.getCheckedItemsForType(clz);
        }
        int count = 0;
        if (checkedItems != null) {
            count = checkedItems.size();
        }
        Log.d("handleClick", String.format("click item %s, type %s, checkedItems count %s, %s",
                getId(tag), clz.getSimpleName(), count, checkedItems));

        Log.d("handleClick", String.format("total checked items: %s",
                flowLayout.getCheckedItems()));
        if (idOfAny.equals(getId(tag))) {
            if (checkedItems != null && checkedItems.size() > 0) {

                // Iterates over a copy, so removing checks cannot disturb the loop even if
                // checkedItems reflects the layout's own state.
                for (Object checkedItem : new ArrayList<>(checkedItems)) {
                    flowLayout.removeCheckedItem(checkedItem);
                }
                flowLayout.addCheckedItem(tag);
                Log.d("handleClick", String.format("点击任意, 选中任意 %s, position %s", getId(tag), position));
                flowLayout.notifyItemChanged(position, null);

                // Finds the rows of the entries just unchecked by equals, skipping the any entry
                // and items of other classes, so each of them is redrawn without its check.
                ItemMatcher matcher = new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object pivot) {
                        return clz.isAssignableFrom(toCheck.getClass())
                                && !idOfAny.equals(getId(toCheck))
                                && toCheck.equals(pivot);
                    }
                };
                for (int i = 0; i < checkedItems.size(); i++) {
                    Object lastCheckedItem = checkedItems.get(i);
                    int lastCheckedPosition = getIndexInList(mDataWrapped, lastCheckedItem, matcher);
                    Log.d("handleClick", String.format("点击任意, 取消其他选中 %s, position %s", getId(lastCheckedItem), lastCheckedPosition));
                    flowLayout.notifyItemChanged(lastCheckedPosition, null);
                }

            }else{
                flowLayout.addCheckedItem(tag);
                flowLayout.notifyItemChanged(position, null);
            }
        }else{
            boolean itemChange = true;
            Object any = null;
            if (checkedItems != null && checkedItems.size() > 0) {
                for (Object checkedItem : checkedItems) {
                    if (idOfAny.equals(getId(checkedItem))) {
                        any = checkedItem;
                        break;
                    }
                }
                // Swapping any for the tapped entry needs two redraws: the any row, located by
                // class and id, and the tapped row.
                if (any != null) {
                    ItemMatcher matcher = new ItemMatcher() {
                        @Override
                        public boolean isMatch(Object toCheck, Object pivot) {
                            return clz.isAssignableFrom(toCheck.getClass())
                                    && idOfAny.equals(getId(toCheck))
                                    && pivot.equals(toCheck);
                        }
                    };
                    int positionOfAny = getIndexInList(mDataWrapped, any, matcher);
                    flowLayout.removeCheckedItem(any);
                    flowLayout.notifyItemChanged(positionOfAny, null);
                    itemChange = false;
                    flowLayout.addCheckedItem(tag);
                    flowLayout.notifyItemChanged(position, null);
                }
            }else {
                itemChange = false;
                handled = false;
            }
            // Toggles the tapped entry among other specific checks. Unchecking the only checked
            // entry leaves the group with no check at all, and the next tap on a specific entry
            // then takes the unhandled path.
            if (itemChange) {
                if (checkedItems.contains(tag)) {
                    flowLayout.removeCheckedItem(tag);
                } else {
                    flowLayout.addCheckedItem(tag);
                }
                flowLayout.notifyItemChanged(position, null);
            }
        }
        return handled;
    }

    /**
     * The selection changes at once, before the host supplies attribute values; until
     * setProductAttributes arrives, the attribute groups still show the previous product's tags.
     */
    protected void onProductCategoryChanged(
            CommodityCategoryModel.CommodityDetailedProductModel oldItem,
            CommodityCategoryModel.CommodityDetailedProductModel newItem) {
        mCurrentProduct = newItem;
        if (mViewCallback != null) {
            mViewCallback.onProductCategoryPicked(oldItem, newItem);
        }
    }

    protected CommodityCategoryModel.CommodityDetailedProductModel getSelectedProductCategory() {
        return mCurrentProduct;
    }

    protected RegionTreeModel getSelectedRegion() {
        return mCurrentRegion;
    }

    /**
     * Every case falls through to default, so any Integer marker becomes its own view type; all
     * other items get type 2, the tag type checked in onBindListItemHolder and absent from
     * onCreateListItemHolder.
     */
    @Override
    protected int getListItemType(Object obj) {
        int layoutType = 2;
        if (obj instanceof Integer) {
            switch ((int)obj) {
                case ITEM_TITLE_PRODUCT_FILTER:
                case ITEM_SUB_TITLE_ATTR_BRAND:
                case ITEM_SUB_TITLE_ATTR_MATERIAL:
                case ITEM_SUB_TITLE_ATTR_SPECS:
                case ITEM_TITLE_REGION_FILTER:
                case ITEM_SUB_TITLE_WAREHOUSE:
                case ITEM_TITLE_SOURCE_FILTER:
                case ITEM_TITLE_STATUS_FILTER:
                default:
                    layoutType = (int)obj;
                    break;
            }
        }
        return layoutType;
    }

    /**
     * Markers map to fixed section labels, except ITEM_TITLE_PRODUCT_FILTER, which has none
     * because its holder sets its own title. An any attribute gets a fixed label instead of its
     * internal value, source and status names depend on mQuotationType, and unknown objects give
     * null.
     */
    @Override
    protected CharSequence getListItemDisplayName(Object obj) {
        CharSequence displayName = null;
        if (obj instanceof Integer) {
            switch ((int)obj) {
                case ITEM_SUB_TITLE_ATTR_BRAND:
                    displayName = "品牌";
                    break;
                case ITEM_SUB_TITLE_ATTR_MATERIAL:
                    displayName = "材质";
                    break;
                case ITEM_SUB_TITLE_ATTR_SPECS:
                    displayName = "规格";
                    break;
                case ITEM_TITLE_REGION_FILTER:
                    displayName = "区域";
                    break;
                case ITEM_TITLE_SOURCE_FILTER:
                    displayName = "来源";
                    break;
                case ITEM_TITLE_STATUS_FILTER:
                    displayName = "状态";
                    break;
                case ITEM_SUB_TITLE_WAREHOUSE:
                    displayName = "仓库";
                    break;
            }
        } else if (obj instanceof CheckableAttribute) {
            if (CheckableAttribute.ATTRIBUTE_ANY.equals(
                    ((CheckableAttribute) obj).value)) {
                displayName = "不限";
            } else {
                displayName = ((CheckableAttribute) obj).value;
            }
        } else if (obj instanceof CommonEnums.QuotationSourceType) {
            displayName = ((CommonEnums.QuotationSourceType)obj).getName(mQuotationType);
        } else if (obj instanceof CommonEnums.QuotationStatus) {
            displayName = ((CommonEnums.QuotationStatus)obj).getName(mQuotationType);
        } else if (obj instanceof WarehouseModel) {
            displayName = ((WarehouseModel)obj).getValue();
        } else if (obj instanceof SimpleWarehouse) {
            displayName = ((SimpleWarehouse)obj).getValue();
        } else if (obj instanceof RegionTreeModel) {
            displayName = ((RegionTreeModel)obj).getValue();
        } else if (obj instanceof CharSequence) {
            displayName = obj.toString();
        }
        return displayName;
    }

    /**
     * Builds only header rows; the region header reuses the product header layout through its
     * subclass, and tag rows get no holder from this method.
     */
    @Override
    protected AbsItemViewHolder onCreateListItemHolder(RecyclerTagFlowLayout parent,
                                                       ViewGroup contentView,
                                                       int viewType,
                                                       RecyclerViewArrayAdapter.OnItemEventListener l) {
        AbsItemViewHolder holder;
        switch (viewType) {
            case ITEM_TITLE_PRODUCT_FILTER:
                holder = new ProductItemHeaderHolder(contentView, l);
                break;
            case ITEM_TITLE_REGION_FILTER:
                holder = new RegionItemHeaderHolder(contentView, l);
                break;
            case ITEM_SUB_TITLE_ATTR_BRAND:
            case ITEM_SUB_TITLE_ATTR_MATERIAL:
            case ITEM_SUB_TITLE_ATTR_SPECS:
            case ITEM_SUB_TITLE_WAREHOUSE:
            case ITEM_TITLE_SOURCE_FILTER:
            case ITEM_TITLE_STATUS_FILTER:
                holder = new CommonItemHeaderHolder(contentView, l);
                break;
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    protected boolean onInterceptBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder,
                                                    Object item, int position) {
        return false;
    }

    /**
     * Tags only: each tag is mapped to its group's marker, and when that group was measured it
     * flex-grows to share its row while never growing past the widest tag of its group. Regions
     * and other tags keep key -1 and are left as bound.
     */
    @Override
    protected void onBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder,
                                        Object item, int position) {
        int viewType = getListItemType(item);
        if (viewType == 2) {
            ViewGroup.LayoutParams layoutParams = holder.getItemHolder().itemView.getLayoutParams();
            int key = -1;
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLayoutParams = (FlexboxLayoutManager.LayoutParams) layoutParams;
                if (item instanceof WarehouseModel) {
                    key = ITEM_SUB_TITLE_WAREHOUSE;
                } else if (item instanceof CommonEnums.QuotationStatus) {
                    key = ITEM_TITLE_STATUS_FILTER;
                } else if (item instanceof CommonEnums.QuotationSourceType) {
                    key = ITEM_TITLE_SOURCE_FILTER;
                } else if (item instanceof CheckableAttribute) {
                    int attrType = ((CheckableAttribute) item).type;
                    switch (attrType) {
                        case CheckableAttribute.ATTR_BRAND:
                            key = ITEM_SUB_TITLE_ATTR_BRAND;
                            break;
                        case CheckableAttribute.ATTR_SPECS:
                            key = ITEM_SUB_TITLE_ATTR_SPECS;
                            break;
                        case CheckableAttribute.ATTR_MATERIAL:
                            key = ITEM_SUB_TITLE_ATTR_MATERIAL;
                            break;
                    }
                }
                if (key > 0){
                    Integer maxWidth = mMaxItemWidth.get(key);
                    if (maxWidth != null) {
                        flexboxLayoutParams.setFlexGrow(1f);
                        // if is grow 1f, then will grow parent fill
                        flexboxLayoutParams.setMaxWidth(maxWidth);
                    }
                }
            }
        }
    }

    /**
     * Index in mDataWrapped where each group's hidden tags begin, or -1 when the group has none;
     * kept in step by shiftExpandPositions and reset by every rebuild of that group.
     */
    private int mExpandPositionWarehouse = -1;
    private int mExpandPositionBrand = -1;
    private int mExpandPositionSpecs = -1;
    private int mExpandPositionMaterial = -1;

    /**
     * Only positions strictly after pivot move, so the group being toggled keeps its own position.
     * Example: expanding brand at 10 with 5 hidden tags moves a warehouse position of 30 to 35.
     */
    private void shiftExpandPositions(int pivot, int delta) {
        if (mExpandPositionBrand > pivot) {
            mExpandPositionBrand += delta;
        }
        if (mExpandPositionSpecs > pivot) {
            mExpandPositionSpecs += delta;
        }
        if (mExpandPositionMaterial > pivot) {
            mExpandPositionMaterial += delta;
        }
        if (mExpandPositionWarehouse > pivot) {
            mExpandPositionWarehouse += delta;
        }
    }

    /**
     * Reads the old state before flipping it and acts on the old one: EXPANDED removes the hidden
     * tags, COLLAPSED inserts them at the stored position. SHOWING_ALL, a position of -1 or a
     * missing hidden list change nothing. Items are added or removed in both mDataWrapped and the
     * layout without notifying each time, then one range notification covers them all.
     */
    private void onExpandOrCollapseItems(final int type) {
        int expandStatus = -1;
        int expandPosition = -1;
        List expandList = null;

        switch (type) {
            case ITEM_SUB_TITLE_ATTR_BRAND:
                expandStatus = mExpandStatusAttrBrand;
                expandPosition = mExpandPositionBrand;
                expandList = mHiddenAttrsBrand;
                if (mExpandStatusAttrBrand == STATUS_EXPANDED) {
                    mExpandStatusAttrBrand = STATUS_COLLAPSED;
                } else if (mExpandStatusAttrBrand == STATUS_COLLAPSED) {
                    mExpandStatusAttrBrand = STATUS_EXPANDED;
                }
                break;
            case ITEM_SUB_TITLE_ATTR_SPECS:
                expandStatus = mExpandStatusAttrSpecs;
                expandPosition = mExpandPositionSpecs;
                expandList = mHiddenAttrsSpecs;
                if (mExpandStatusAttrSpecs == STATUS_EXPANDED) {
                    mExpandStatusAttrSpecs = STATUS_COLLAPSED;
                } else if (mExpandStatusAttrSpecs == STATUS_COLLAPSED) {
                    mExpandStatusAttrSpecs = STATUS_EXPANDED;
                }
                break;
            case ITEM_SUB_TITLE_ATTR_MATERIAL:
                expandStatus = mExpandStatusAttrMaterial;
                expandPosition = mExpandPositionMaterial;
                expandList = mHiddenAttrsMaterial;
                if (mExpandStatusAttrMaterial == STATUS_EXPANDED) {
                    mExpandStatusAttrMaterial = STATUS_COLLAPSED;
                } else if (mExpandStatusAttrMaterial == STATUS_COLLAPSED) {
                    mExpandStatusAttrMaterial = STATUS_EXPANDED;
                }
                break;
            case ITEM_SUB_TITLE_WAREHOUSE:
                expandStatus = mExpandStatusWarehouse;
                expandPosition = mExpandPositionWarehouse;
                expandList = mHiddenWarehouseList;
                if (mExpandStatusWarehouse == STATUS_EXPANDED) {
                    mExpandStatusWarehouse = STATUS_COLLAPSED;
                } else if (mExpandStatusWarehouse == STATUS_COLLAPSED) {
                    mExpandStatusWarehouse = STATUS_EXPANDED;
                }
                break;
        }
        if (expandList != null && expandPosition >= 0) {
            final int expandType = type;
            ItemMatcher matcher = new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    return (toCheck instanceof Integer)
                            && ((Integer) toCheck).intValue() ==
                            expandType;
                }
            };
            // The header row is rebound after the change so its arrow and label match the flipped
            // state.
            int headerPosition = getIndexInList(mDataWrapped, expandType, matcher);
            RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);

            if (expandStatus == STATUS_EXPANDED) {
                Log.d("expandOrCollapseItems", "remove start: count " + mDataWrapped.size() + " " + recyclerTagFlowLayout.getItemCount());
                for (int i = 0; i < expandList.size(); i++) {
                    Object model = expandList.get(i);
                    // Removed by object, not by position, so the first equal item in the list is
                    // the one taken out.
                    boolean result = mDataWrapped.remove(model);
                    recyclerTagFlowLayout.removeItem(model, false);
                    Log.d("expandOrCollapseItems", "remove " + (expandPosition + i) + "==>" + model + " " + result);
                }
                if (headerPosition >= 0) {
                    recyclerTagFlowLayout.notifyItemChanged(headerPosition, null);
                }
                recyclerTagFlowLayout.notifyItemRangeRemoved(expandPosition,
                        expandList.size());
                shiftExpandPositions(expandPosition, -expandList.size());
                Log.d("expandOrCollapseItems", "remove finished: count " + mDataWrapped.size() + " " + recyclerTagFlowLayout.getItemCount());

            } else if (expandStatus == STATUS_COLLAPSED) {
                Log.d("expandOrCollapseItems", "add start: count " + mDataWrapped.size() + " " + recyclerTagFlowLayout.getItemCount());
                for (int i = 0; i < expandList.size(); i++) {
                    Object model = expandList.get(i);
                    mDataWrapped.add(expandPosition + i, model);
                    recyclerTagFlowLayout.addItem(expandPosition + i, model, false);
                    Log.d("expandOrCollapseItems", "add " + (expandPosition + i) + "==>" + model);
                }
                if (headerPosition >= 0) {
                    recyclerTagFlowLayout.notifyItemChanged(headerPosition, null);
                }
                recyclerTagFlowLayout.notifyItemRangeInserted(expandPosition,
                        expandList.size());
                shiftExpandPositions(expandPosition, expandList.size());
                Log.d("expandOrCollapseItems", "add finished: count " + mDataWrapped.size() + " " + recyclerTagFlowLayout.getItemCount());
            }

        }

    }

    /**
     * A tag carrying an attribute type and a string value; the any tag of a group is a normal tag
     * whose value is ATTRIBUTE_ANY, so a real value equal to that string would be treated as any.
     */
    static class CheckableAttribute
            extends QuotationProductAttributeHelper.Attribute<String> {

        public static final int ATTR_BRAND = 1;
        public static final int ATTR_SPECS = 2;
        public static final int ATTR_MATERIAL = 3;
        public static final String ATTRIBUTE_ANY = "attribute_any";

        public CheckableAttribute(int type, String value) {
            super(type, value);
        }

        public static CheckableAttribute createAnyAttribute(int type) {
            return new CheckableAttribute(type, ATTRIBUTE_ANY);
        }

    }

    /**
     * Header for source, status and the attribute and warehouse sub-groups. Its minimum width is
     * the full screen width, which keeps it on a row of its own in the flex layout, and the
     * right-hand view is the group's expand toggle.
     */
    public class CommonItemHeaderHolder extends AbsItemViewHolder<Object> {
        public CommonItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
            super(parent, R.layout.layout_item_quotation_filter_common_header,
                    new int[]{R.id.tv_quotation_pref_title_right}, l);
            itemView.setMinimumWidth(DeviceHelper.getScreensize(parent.getContext())[0]);
        }

        @Override

        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object item) {
            if (item instanceof Integer) {
                switch ((int)item) {
                    case ITEM_TITLE_SOURCE_FILTER:
                    case ITEM_TITLE_STATUS_FILTER:
                        bindTopHeader(item);
                        break;

                    case ITEM_SUB_TITLE_ATTR_BRAND:
                    case ITEM_SUB_TITLE_ATTR_MATERIAL:
                    case ITEM_SUB_TITLE_ATTR_SPECS:
                    case ITEM_SUB_TITLE_WAREHOUSE:
                        final int type = (int)item;
                        bindSecondHeader(type);
                        break;
                }
            }

        }

        /**
         * The toggle is shown only for COLLAPSED and EXPANDED; its arrow points up when expanded
         * and down when collapsed. isSingleChoice stays false, so every sub-group is labelled
         * multi-choice.
         */
        private void bindSecondHeader(int item) {
            TextView textView = getView(R.id.tv_quotation_pref_title);
            textView.setText(getListItemDisplayName(item));
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.textColorSecondary));
            int type = getListItemType(item);
            boolean isSingleChoice = false;
            boolean showExpanded = false;
            switch (type) {
                case ITEM_SUB_TITLE_ATTR_BRAND:
                case ITEM_SUB_TITLE_ATTR_MATERIAL:
                case ITEM_SUB_TITLE_ATTR_SPECS:
                case ITEM_SUB_TITLE_WAREHOUSE:
                    showExpanded = true;
                    break;
            }
            TextView subTitle = getView(R.id.tv_quotation_pref_sub_title);

            subTitle.setText(String.format("(%s)", isSingleChoice? "单选" : "多选"));
            int expandStatus = 0;
            if (showExpanded) {
                switch (type) {
                    case ITEM_SUB_TITLE_ATTR_BRAND:
                        expandStatus = mExpandStatusAttrBrand;
                        break;
                    case ITEM_SUB_TITLE_ATTR_MATERIAL:
                        expandStatus = mExpandStatusAttrMaterial;
                        break;
                    case ITEM_SUB_TITLE_ATTR_SPECS:
                        expandStatus = mExpandStatusAttrSpecs;
                        break;
                    case ITEM_SUB_TITLE_WAREHOUSE:
                        expandStatus = mExpandStatusWarehouse;
                        break;
                }
            }

            TextView rightView = getView(R.id.tv_quotation_pref_title_right);
            if (expandStatus == STATUS_EXPANDED
                    || expandStatus == STATUS_COLLAPSED) {
                rightView.setVisibility(View.VISIBLE);
                if (expandStatus == STATUS_EXPANDED) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_icon_arrow_up);
                    rightView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawable, null);
                    tintDrawable(drawable);
                    rightView.setText("收起");
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_icon_arrow_down);
                    rightView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawable, null);
                    tintDrawable(drawable);
                    rightView.setText("展开");
                }
                rightView.setOnClickListener(this);
            } else {
                rightView.setVisibility(View.GONE);
            }
        }

        private void tintDrawable(Drawable drawable) {
            int accent = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            // mutate stops the tint from spreading to other users of the same drawable resource.
            drawable.getCurrent().mutate().setColorFilter(accent, PorterDuff.Mode.SRC_IN);
        }

        /**
         * Top headers are marked single-choice for region, status and source, and get a tinted
         * background with larger text.
         */
        private void bindTopHeader(Object item) {
            TextView textView = getView(R.id.tv_quotation_pref_title);
            textView.setText(getListItemDisplayName(item));
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.titleTextColor));
            setVisible(R.id.tv_quotation_pref_top_divider, false);
            setVisible(R.id.tv_quotation_pref_top_stub, true);
            setVisible(R.id.tv_quotation_pref_bottom_stub, false);
            setVisible(R.id.tv_quotation_pref_top_space, true);
            textView.setBackgroundColor(0x40DFF1FF);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.f);

            int type = getListItemType(item);
            boolean isSingleChoice = false;
            switch (type) {
                case ITEM_TITLE_REGION_FILTER:
                case ITEM_TITLE_STATUS_FILTER:
                case ITEM_TITLE_SOURCE_FILTER:
                    isSingleChoice = true;
                    break;
            }
            TextView subTitle = getView(R.id.tv_quotation_pref_sub_title);
            subTitle.setText(String.format("(%s)", isSingleChoice? "单选" : "多选"));
        }

        protected boolean clickEnable() {
            return false;
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }

        /**
         * The bound item is the marker itself, so getListItemType returns the group key handed to
         * onExpandOrCollapseItems.
         */
        public void onClick(View view) {
            if (view.getId() == R.id.tv_quotation_pref_title_right) {
                int type = getListItemType(getItem());
                onExpandOrCollapseItems(type);
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Shows the current product and opens the product picker anchored on the tapped text view;
     * mCurrentProduct must be non-null whenever this row is bound.
     */
    public class ProductItemHeaderHolder extends AbsItemViewHolder<Object> {
        public ProductItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
            super(parent, R.layout.layout_item_quotation_filter_product_header,
                    new int[]{R.id.tv_picker_right}, l);
            itemView.setMinimumWidth(DeviceHelper.getScreensize(parent.getContext())[0]);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object item) {
            setText(R.id.tv_quotation_pref_title, "品种");
            setText(R.id.tv_quotation_pref_sub_title, "(单选)");
            setText(R.id.tv_picker_right, mCurrentProduct.getValue());
            PickerViewHelper.setPickerSelectedItem((TextView) getView(R.id.tv_picker_right),
                    mCurrentProduct, mCurrentProduct.getValue(), true);
        }

        protected boolean clickEnable() {
            return true;
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }

        public void onClick(View view) {
            if (view.getId() == R.id.tv_picker_right) {
                showProductCategoryPicker((TextView) view);
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Calls the product binding first and then overwrites its texts, so both mCurrentProduct and
     * mCurrentRegion must be non-null when the region header is bound; a tap opens the region
     * picker instead.
     */
    public class RegionItemHeaderHolder extends ProductItemHeaderHolder {
        public RegionItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
            super(parent, l);
        }

        @Override
        protected void onBindView(Object item) {
            super.onBindView(item);
            setText(R.id.tv_quotation_pref_title, "地区");
            setText(R.id.tv_quotation_pref_sub_title, "(单选)");
            setText(R.id.tv_picker_right, mCurrentRegion.getValue());
            PickerViewHelper.setPickerSelectedItem((TextView) getView(R.id.tv_picker_right),
                    mCurrentRegion, mCurrentRegion.getValue(), true);
        }

        public void onClick(View view) {
            if (view.getId() == R.id.tv_picker_right) {
                showRegionPicker();
            } else {
                super.onClick(view);
            }
        }

    }

    /**
     * Matches when the pivot equals getId of the item, so the pivot must be non-null.
     */
    class IdMatcher implements ItemMatcher {

        @Override
        public boolean isMatch(Object toCheck, Object pivot) {
            return pivot.equals(getId(toCheck));
        }
    }

    /**
     * Replaces the id test entirely: matches only attribute tags of the same type whose value
     * equals the pivot.
     */
    class TypeAndValueAttributeMatcher extends IdMatcher {
        int type;

        public TypeAndValueAttributeMatcher(int type) {
            this.type = type;
        }

        @Override
        public boolean isMatch(Object toCheck, Object pivot) {
            if (toCheck instanceof CheckableAttribute) {
                return type == ((CheckableAttribute) toCheck).type
                        && pivot.equals(((CheckableAttribute) toCheck).value);
            }
            return false;
        }
    }

    /**
     * Matches every attribute tag of one type whatever its value, which is how handleClick gathers
     * the checks of a single group.
     */
    class TypeAttributeMatcher implements ItemMatcher {
        int type;

        public TypeAttributeMatcher(int type) {
            this.type = type;
        }

        @Override
        public boolean isMatch(Object toCheck, Object pivot) {
            return toCheck instanceof CheckableAttribute
                    && type == ((CheckableAttribute) toCheck).type;
        }
    }

    /**
     * Filled by getCheckedPrefs from the checked tags; the attribute and warehouse lists stay null
     * until something is added to them.
     */
    class QuotationFilterPrefModelImpl implements QuotationFilterPreferences {
        private CommodityCategoryModel.CommodityDetailedProductModel checkedProduct;
        private List<String> checkedBrands;
        private List<String> checkedSpecs;
        private List<String> checkedMaterial;

        private RegionTreeModel checkedRegion;
        private List<WarehouseModel> checkedWarehouses;

        private CommonEnums.QuotationSourceType checkedSourceType;
        private CommonEnums.QuotationStatus checkedStatus;

        private QuotationFilterPrefModel.FilterProductModel filterProductInner;
        private QuotationFilterPrefModel.FilterRegionAndWarehouseModel filterRegionAndWarehouseInner;
        private SimpleCategoryAttributeValues filterAttributesInner;

        public void setCheckedSourceType(CommonEnums.QuotationSourceType checkedSourceType) {
            this.checkedSourceType = checkedSourceType;
        }

        public void setCheckedStatus(CommonEnums.QuotationStatus checkedStatus) {
            this.checkedStatus = checkedStatus;
        }

        void setCheckedProduct(CommodityCategoryModel.CommodityDetailedProductModel checkedProduct) {
            this.checkedProduct = checkedProduct;
        }

        /**
         * Sorts each value into its group's list, creating the list on first use; tags of other
         * types are dropped.
         */
        void addCheckedAttribute(CheckableAttribute checkableAttribute) {
            List destList = null;
            switch (checkableAttribute.type) {
                case CheckableAttribute.ATTR_BRAND:
                    if (checkedBrands == null) {
                        checkedBrands = new ArrayList<>();
                    }
                    destList = checkedBrands;
                    break;
                case CheckableAttribute.ATTR_SPECS:
                    if (checkedSpecs == null) {
                        checkedSpecs = new ArrayList<>();
                    }
                    destList = checkedSpecs;
                    break;
                case CheckableAttribute.ATTR_MATERIAL:
                    if (checkedMaterial == null) {
                        checkedMaterial = new ArrayList<>();
                    }
                    destList = checkedMaterial;
                    break;
            }
            if (destList != null) {
                destList.add(checkableAttribute.value);
            }
        }

        void setCheckedRegion(RegionTreeModel checkedRegion) {
            this.checkedRegion = checkedRegion;
        }

        void addCheckedWarehouse(WarehouseModel warehouse) {
            if (checkedWarehouses == null) {
                checkedWarehouses =new  ArrayList<>();
            }
            checkedWarehouses.add(warehouse);
        }

        /**
         * Reuses the inner attribute and product objects and refreshes them from the fields on
         * every call; groups with nothing checked pass null lists through.
         */
        @Override
        public BaseFilterPreferences.FilterProduct getFilterProduct() {
            if (checkedProduct == null) {
                return null;
            }else{
                if (filterAttributesInner == null) {
                    filterAttributesInner = new SimpleCategoryAttributeValues(checkedProduct.getId());
                }
                filterAttributesInner.setCategoryId(checkedProduct.getId());
                filterAttributesInner.setAttributeValuesBrand(checkedBrands);
                filterAttributesInner.setAttributeValuesMaterial(checkedMaterial);
                filterAttributesInner.setAttributeValuesSpecs(checkedSpecs);
                if (filterProductInner == null) {
                    filterProductInner = new QuotationFilterPrefModel.FilterProductModel
                            (checkedProduct, filterAttributesInner);
                }else{
                    filterProductInner.setCheckedProduct(checkedProduct);
                    filterProductInner.setCheckedProductAttribute(filterAttributesInner);
                }
                return filterProductInner;
            }
        }

        /**
         * Returns null without a region; otherwise reuses one inner object refreshed with the
         * current region and warehouses, which may be null.
         */
        @Override
        public BaseFilterPreferences.FilterRegionAndWarehouse getFilterRegionAndWarehouse() {
            if (checkedRegion == null) {
                return null;
            }else{
                if (filterRegionAndWarehouseInner == null) {
                    filterRegionAndWarehouseInner = new QuotationFilterPrefModel.FilterRegionAndWarehouseModel(checkedRegion, checkedWarehouses);
                }else{
                    filterRegionAndWarehouseInner.setCheckedRegion(checkedRegion);
                    filterRegionAndWarehouseInner.setCheckedWarehouseList(checkedWarehouses);
                }
                return filterRegionAndWarehouseInner;
            }
        }

        @Override
        public CommonEnums.QuotationSourceType getFilterQuotationSource() {
            return checkedSourceType;
        }

        @Override
        public CommonEnums.QuotationType getQuotationType() {
            return mQuotationType;
        }

        @Override
        public CommonEnums.QuotationStatus getFilterQuotationStatus() {
            return checkedStatus;
        }

        /**
         * The region is not considered here, and getFilterProduct is non-null whenever a product
         * was set, so a model from getCheckedPrefs counts as empty only when mCurrentProduct was
         * null.
         */
        @Override
        public boolean isEmpty() {
            return checkedSourceType == null
                    && checkedStatus == null
                    && getFilterProduct() == null;
        }

        @Override
        public String toString() {
            return "QuotationFilterSettingModelImpl{" +
                    "checkedProduct=" + checkedProduct +
                    ", checkedBrands=" + checkedBrands +
                    ", checkedSpecs=" + checkedSpecs +
                    ", checkedMaterial=" + checkedMaterial +
                    ", checkedRegion=" + checkedRegion +
                    ", checkedWarehouses=" + checkedWarehouses +
                    ", checkedSourceType=" + checkedSourceType +
                    ", checkedStatus=" + checkedStatus +
                    ", filterProductInner=" + filterProductInner +
                    ", filterAttributesInner=" + filterAttributesInner +
                    ", filterRegionAndWarehouseInner=" + filterRegionAndWarehouseInner +
                    '}';
        }
    }
}
