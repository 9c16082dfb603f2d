/*
 * Builds and runs a filter screen shown as one flat list in a tag flow layout, with Integer header
 * markers placed between selectable items: a product header with brand, specs and material
 * attribute groups, a region header, and a warehouse group. Subclasses lay out the list and set
 * checked items through the abstract wrap, replace and checked-status methods. This class measures
 * how many items of each group fit on a row, hides the rest behind an expand toggle, and keeps the
 * recorded insert positions in step as groups grow or shrink. Product and region picks go to the
 * ViewCallback host, and the new group data comes back through setProductAttributes or
 * setRegionWarehouses. Within each attribute group and the warehouse group, an "any" item is kept
 * exclusive with the concrete items when the front-insertion flags are on.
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
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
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
import java.util.List;

/**
 * The class is its own item event listener for the tag layout, so every list item click first
 * passes through onListItemClick.
 */
public abstract class BaseFilterDelegate<T extends UserQuotationPrefsUseCases.BaseFilterResponseValue> extends BaseQuotationSettingsDelegate<T> implements RecyclerTagFlowLayout.ItemEventListener {

    /**
     * Header marker values are stored as Integers in mDataWrapped, and getListItemType returns the
     * marker itself as the view type, so these values must stay different from the content item
     * type 2.
     */
    public static final int ITEM_TITLE_PRODUCT_FILTER = 11;
    public static final int ITEM_TITLE_REGION_FILTER = 12;

    /**
     * Sub-header markers, each also a key of mMaxItemWidth; getMaxItemWidth pairs the three
     * attribute markers with CheckableAttribute types 1 to 3.
     */
    public static final int ITEM_SUB_TITLE_ATTR_BRAND = 111;
    public static final int ITEM_SUB_TITLE_ATTR_SPECS = 112;
    public static final int ITEM_SUB_TITLE_ATTR_MATERIAL = 113;
    public static final int ITEM_SUB_TITLE_WAREHOUSE = 121;


    /**
     * Items of each group past the count that fits on a row. They stay here while the group is
     * expanded, so collapsing knows what to remove. getTargetItemInTotalDataList searches them, so
     * collapsed items can still be found and checked.
     */
    private List<CheckableAttribute> mHiddenAttrsBrand;
    private List<CheckableAttribute> mHiddenAttrsSpecs;
    private List<CheckableAttribute> mHiddenAttrsMaterial;
    private List<WarehouseModel> mHiddenWarehouseList;

    /**
     * Per-group state, one of the STATUS_ values. SHOWING_ALL is the starting value before
     * measuring, and the measuring code turns it into COLLAPSED only when the group overflows.
     */
    private int mExpandStatusAttrBrand;
    private int mExpandStatusAttrSpecs;
    private int mExpandStatusAttrMaterial;
    private int mExpandStatusWarehouse;
    /**
     * Widest measured label per group, keyed by the sub-header marker; read while binding content
     * items to cap their width.
     */
    protected SparseArray<Integer> mMaxItemWidth = new SparseArray<>(5);

    /**
     * toggleExpandStatus switches only between STATUS_EXPANDED and STATUS_COLLAPSED;
     * STATUS_SHOWING_ALL means everything fits and the header shows no toggle.
     */
    protected int STATUS_EXPANDED = 1;
    protected int STATUS_COLLAPSED = 2;
    protected int STATUS_SHOWING_ALL = 3;

    /**
     * Index in mDataWrapped where a group's hidden items start: the header index plus one plus the
     * visible count, or -1 when nothing is hidden. Later groups' positions are shifted whenever an
     * earlier group changes size.
     */
    private int mExpandPositionBrand = -1;
    private int mExpandPositionSpecs = -1;
    private int mExpandPositionMaterial = -1;
    private int mExpandPositionWarehouse = -1;

    /**
     * Flat list given to the tag layout: Integer header markers, each followed by its group's
     * items. It is changed in place on expand and collapse and replaced on rebuilds.
     */
    protected List<Object> mDataWrapped;
    protected CommodityCategoryModel.CommodityDetailedProductModel mCurrentProduct;
    protected SimpleCategoryAttributeValues mProductAttributeValuesOfCurrentProduct;
    protected RegionTreeModel mCurrentRegion;
    protected List<WarehouseModel> mWarehouseListOfCurrentRegion;

    /**
     * Build flags. They control whether attributes show when the any-product item is current,
     * whether empty attribute or warehouse groups get one any item, and whether an any item is put
     * in front of non-empty groups. The two front flags also turn on the exclusive any handling in
     * onListItemClick.
     */
    protected boolean mShowAttributeWhenProductAny = true;
    protected boolean mAddAnyAndShowAttributeWhenEmptyOrNull = false;

    protected boolean mAddAnyAndShowWarehouseWhenEmptyOrNull = true;

    protected boolean mAddAnyAttributeAtFrontWhenNotEmpty = true;
    protected boolean mAddAnyWarehouseAtFrontNotEmpty = true;

    /**
     * Created on the first showRegionPicker call and reused afterwards.
     */
    private RegionsHelper mRegionsHelper;
    private ViewCallback mViewCallback;
    /**
     * Built on first use and afterwards only shown again, so its item lists are the ones from the
     * first call.
     */
    private OptionsPickerView mProductCategoryPickerView;
    /**
     * Region most recently picked that is still waiting for its warehouses; setRegionWarehouses
     * ignores replies for any other region.
     */
    private RegionTreeModel mNextRegion;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotations_filter;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The host's view callback must implement ViewCallback, or this cast throws
        // ClassCastException.
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();

        RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
        // Keeps the existing left, top and right padding and sets the bottom padding to 20 raw
        // pixels, since setPadding takes pixels.
        tagFlowLayout.setPadding(tagFlowLayout.getPaddingLeft(), tagFlowLayout.getPaddingTop(), tagFlowLayout.getPaddingRight(), 20);
        // Sends item clicks to onListItemClick below.
        tagFlowLayout.setItemEventListener(this);

        // Pull-to-refresh is turned off for the filter list when the base class provides one.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }

        bindClickEvent(new int[]{R.id.tv_filter_reset, R.id.tv_filter_submit});
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_filter_reset:
                onResetClick();
                break;
            case R.id.tv_filter_submit:
                mViewCallback.onSubmitClick();
                break;
        }
    }

    /**
     * 展开的分组恢复为折叠，
     * 重置为初始的品种、地区及选中状态
     */
    protected void onResetClick() {
        resetToCollapsedIfNecessary();
        RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
        boolean restoreAll = true;
        if (!restoreAll) {
            mDataWrapped = wrapTotalDataList();
            tagFlowLayout.setItems(mDataWrapped, null);
            setCheckedStatus();
        } else {
            initializeExpandStatus();
            CommodityCategoryModel.CommodityDetailedProductModel checkedProduct = null;
            SimpleCategoryAttributeValues checkedProductAttributeValues = null;
            boolean hasDetailedProduct = true;
            // Both totalProducts and totalRegionList must hold at least one entry, because their
            // first elements are read unconditionally.
            List<CommodityCategoryModel> totalProductCategory = mData.totalProducts;
            CommodityCategoryModel firstNoAny = totalProductCategory.get(0);
            // When the first category is a real category and not the any-category entry, its first
            // product's first detailed product becomes the reset choice, and the reset is handed
            // to the host.
            if (!"any_category".equals(firstNoAny.getKey())) {
                checkedProduct = firstNoAny.getProductList().get(0).getDetailedProductList().get(0);
                hasDetailedProduct = false;
            } else {
                checkedProduct = CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail();
            }

            RegionTreeModel checkedRegion = null;
            List<WarehouseModel> checkedWarehouses = null;
            boolean hasOneWarehouse = true;
            List<RegionTreeModel> totalRegionList = mData.totalRegionList;
            RegionTreeModel firstNoAnyRegion = totalRegionList.get(0);
            // A real first region also sends the reset to the host; for the any-region entry, the
            // full warehouse list is used directly.
            if (!"any_region".equals(firstNoAnyRegion.getKey())) {
                checkedRegion = firstNoAnyRegion;
                hasOneWarehouse = false;
            } else {
                checkedRegion = firstNoAnyRegion;
                checkedWarehouses = mData.totalWarehouseList;
            }

            // The reset is done locally only when both product and region are the any entries. The
            // attribute values stay null in that case.
            if(hasDetailedProduct && hasOneWarehouse){
                mCurrentProduct = checkedProduct;
                mProductAttributeValuesOfCurrentProduct = checkedProductAttributeValues;
                mCurrentRegion = checkedRegion;
                mWarehouseListOfCurrentRegion = checkedWarehouses;
                // The state fields are assigned before wrapping because the list builders read
                // them. The list is then set with no checked items before the subclass's
                // clearCheckedStatus runs.
                mDataWrapped = wrapTotalDataList();
                tagFlowLayout.hackClearCache();
                tagFlowLayout.setItems(mDataWrapped, null);
                clearCheckedStatus();
                resetProductCategoryPicker();
                resetRegionPicker();
            } else {
                // The host receives the chosen product, null attribute values, the region, and for
                // an any region the full warehouse list.
                mViewCallback.onResetClick(checkedProduct, checkedProductAttributeValues, checkedRegion, checkedWarehouses);
            }
        }
    }

    /**
     * Order matters here. The current-selection fields must be set before wrapping, because the
     * builders read them (addProductAndAttributes reads mCurrentProduct). setCheckedStatus runs
     * after setItems so it can find the items it checks.
     */
    @Override
    public void setInitialData(T data) {
        super.setInitialData(data);
        // Every group starts at SHOWING_ALL, so the measuring pass decides which groups collapse.
        initializeExpandStatus();
        mCurrentRegion = data.initialRegion;
        mCurrentProduct = data.initialProduct;
        mProductAttributeValuesOfCurrentProduct = data.initialProductAttributeValues;
        mWarehouseListOfCurrentRegion = data.initialWarehouseList;
        mDataWrapped = wrapTotalDataList();
        RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
        tagFlowLayout.setItems(mDataWrapped, null);
        setCheckedStatus();
    }


    /**
     * Subclasses mark the initially selected items in the tag layout here; it is called after the
     * list has been set.
     */
    protected abstract void setCheckedStatus();

    /**
     * Called by a local reset after the list has been set with no checked items.
     */
    protected abstract void clearCheckedStatus();

    /**
     * Builds the whole flat list from the current selections; addProductAndAttributes and
     * addWarehouses are available to build the groups.
     */
    protected abstract List<Object> wrapTotalDataList();

    /**
     * Handles a pick from the region picker. Only the first picked region is used, so the picked
     * list must not be empty.
     */
    private void onRegionChanged(Tuple2<List<Integer>, List<RegionTreeModel>> picked) {
        RegionTreeModel oldItem = mCurrentRegion;
        // The pick is only stored as pending; mCurrentRegion changes when setRegionWarehouses
        // receives warehouses for this same region.
        mNextRegion = picked.getData2().get(0);
        // Finds the region header row by its Integer marker so it can be rebound; a missing header
        // gives -1 and is skipped.
        int indexOfHeader = getIndexInList(mDataWrapped, ITEM_TITLE_REGION_FILTER,
                new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object target) {
                        return toCheck instanceof Integer && ((Integer) toCheck) == ITEM_TITLE_REGION_FILTER;
                    }
                });
        if (indexOfHeader >= 0) {
            RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
            tagFlowLayout.notifyItemChanged(indexOfHeader, null);
        }
        if (mViewCallback != null) {
            // oldItem is the region that is still current, so the host sees both the previous
            // choice and the pending one.
            mViewCallback.onRegionPicked(oldItem, mNextRegion);
        }
    }

    /**
     * Called by the host with the warehouses of a region. Replies for any region other than the
     * pending one are dropped, so a slow reply for an earlier pick cannot overwrite a later one.
     */
    public void setRegionWarehouses(RegionTreeModel newItem, List<WarehouseModel> target) {
        if (newItem.equals(mNextRegion)) {
            // The new warehouse group starts at SHOWING_ALL so it is measured and collapsed
            // afresh.
            initializeWarehouseExpandStatus();
            // mCurrentRegion is set before the list is replaced, so the region header binds the
            // new name.
            mCurrentRegion = newItem;
            mDataWrapped = replaceRegionWarehouses(target);
            mWarehouseListOfCurrentRegion = target;
            RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
            // Warehouse checks from the old region are cleared, other checked items are kept, and
            // the any-warehouse of the rebuilt list is checked in their place. The lookup runs
            // after mDataWrapped is replaced so that it finds the new item.
            tagFlowLayout.clearCheckedType(WarehouseModel.class);
            List<Object> checkedItems = tagFlowLayout.getCheckedItems();
            addCheckedAnyWarehouse(checkedItems);
            tagFlowLayout.setItems(mDataWrapped, checkedItems);
        }
    }

    /**
     * Returns the flat list with the warehouse group swapped for the given warehouses.
     */
    protected abstract List<Object> replaceRegionWarehouses(List<WarehouseModel> target);

    private void showRegionPicker() {
        // The listener sends every pick to onRegionChanged.
        if (mRegionsHelper == null) {
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListenerV2() {
                @Override
                public void onRegionPicked(Tuple2<List<Integer>, List<RegionTreeModel>> picked) {
                    onRegionChanged(picked);
                }
            });
        }
        // The current region is passed as the preselected entry; with no current region nothing is
        // preselected. The any entry may be picked.
        List<RegionTreeModel> allItems = mData.totalRegionList;
        List<Integer> selectOptions = null;
        List<RegionTreeModel> selectedDatas = null;
        if (mCurrentRegion != null) {
            selectedDatas = Arrays.asList(mCurrentRegion);
        }
        boolean canCheckAny = true;
        mRegionsHelper.loadAndShowAddressTree1RegionPicker(ActivityUtils.scanForActivity(getActivity()), allItems, true, selectOptions, selectedDatas, canCheckAny);
    }

    private void resetRegionPicker() {
    }


    /**
     * Shows the product picker anchored at the header's picker view.
     */
    protected void showProductCategoryPicker(TextView pivotView) {
        List<CommodityCategoryModel> allItems = mData.totalProducts;
        // An existing picker is simply shown again; the lists, user preferences, current product
        // and pivot view below are read only when the picker is first created.
        if (mProductCategoryPickerView != null) {
            mProductCategoryPickerView.show();
        } else {
            QuotationPrefModel userPref = mData.userQuotationPrefModel;
            List<CommodityCategoryModel.CommodityDetailedProductModel> userProducts = findUserPrefProducts(allItems, userPref);
            // The picker lists all categories plus the user's preferred detailed products found by
            // findUserPrefProducts.
            mProductCategoryPickerView = PickerViewHelper.createAllAndUserProductCategoryOptionsV2(getViewPresenter().getContext(), allItems, userProducts, pivotView, mCurrentProduct, false, new PickerViewHelper.OnOptionPickListenerV2() {
                @Override
                public void onOptionPicked(OptionsPickerView pickerView, TextView pivotView, Object oldItem, Object newItem, List list) {
                    // Both items are cast to detailed product models before the change is applied.
                    onProductCategoryChanged((CommodityCategoryModel.CommodityDetailedProductModel) oldItem, (CommodityCategoryModel.CommodityDetailedProductModel) newItem);
                }
            });
            mProductCategoryPickerView.show();
        }
    }

    /**
     * Collects every detailed product of each product whose id is in the user's preferred ids. It
     * scans category by category, and within a category follows the preference order. Example:
     * prefs [p2, p1] and one category holding p1 (detailed d1) and p2 (d2, d3) give [d2, d3, d1].
     * A null preference model or a null or empty id list gives an empty list, and categories with
     * no product list are skipped.
     */
    protected List<CommodityCategoryModel.CommodityDetailedProductModel> findUserPrefProducts(List<CommodityCategoryModel> allItems, QuotationPrefModel userPref) {
        List<CommodityCategoryModel.CommodityDetailedProductModel> targetList = new ArrayList<>();
        ItemMatcher productCategoryMatcher = new ItemMatcher() {
            @Override
            public boolean isMatch(Object toCheck, Object target) {
                // Matches products by id equality; any other element type never matches.
                return toCheck instanceof CommodityCategoryModel.CommodityProductModel ? ((CommodityCategoryModel.CommodityProductModel) toCheck).getId().equals(target) : false;
            }
        };
        if (userPref != null) {
            List<String> prefProductIds = userPref.getPrefProducts();
            if (prefProductIds != null && prefProductIds.size() != 0) {
                for (CommodityCategoryModel c : allItems) {
                    List<CommodityCategoryModel.CommodityProductModel> productModels = c.getProductList();
                    if (productModels != null) {
                        findAndGetUserDetailedProducts(targetList, prefProductIds, productModels, productCategoryMatcher);
                    }
                }
            }
        }
        return targetList;
    }

    /**
     * Appends to container the detailed products of each product in productModels that matches a
     * preferred id; a product without a detailed list adds nothing.
     */
    private void findAndGetUserDetailedProducts(List<CommodityCategoryModel.CommodityDetailedProductModel> container, List<String> prefProductIds, List<CommodityCategoryModel.CommodityProductModel> productModels, ItemMatcher productCategoryMatcher) {
        if (prefProductIds != null) {
            for (String id : prefProductIds) {
                CommodityCategoryModel.CommodityProductModel target = (CommodityCategoryModel.CommodityProductModel) getTargetItemInList(productModels, id, productCategoryMatcher);
                if (target != null && target.getDetailedProductList() != null) {
                    container.addAll(target.getDetailedProductList());
                }
            }
        }
        return;
    }

    /**
     * Sets an existing picker back to index 0 for both selection arguments; nothing happens before
     * the picker has been built.
     */
    private void resetProductCategoryPicker() {
        if (mProductCategoryPickerView != null) {
            mProductCategoryPickerView.setSelectOptions(0, 0);
        }
    }

    /**
     * Adds the any-warehouse to checkedItems when it exists anywhere in the data, hidden
     * warehouses included. IdMatcher compares each item's id.
     */
    protected void addCheckedAnyWarehouse(List<Object> checkedItems) {
        ItemMatcher idMatcher = new IdMatcher();
        WarehouseModel wm = (WarehouseModel) getTargetItemInTotalDataList("any_warehouse", idMatcher);
        if (wm != null) {
            checkedItems.add(wm);
        }
    }

    /**
     * Adds the any item of each of the three attribute types to checkedItems. The type check is
     * needed because all three groups use the same any value. A missing item is only logged.
     */
    protected void addCheckedAnyAttributes(List checkedItems) {
        for (int type : new int[]{CheckableAttribute.ATTR_BRAND, CheckableAttribute.ATTR_SPECS, CheckableAttribute.ATTR_MATERIAL}) {
            TypeAndValueAttributeMatcher matcher = new TypeAndValueAttributeMatcher(type);
            CheckableAttribute attr = (CheckableAttribute) getTargetItemInTotalDataList("attribute_any", matcher);
            if (attr != null) {
                checkedItems.add(attr);
            } else {
                Log.e("setCheckedStatus", "get attributeAny return null for " + type);
            }
        }
    }

    /**
     * Maps each selected value of one attribute type to its CheckableAttribute in the visible or
     * hidden lists and adds it to checkedItems; values that are not found are logged and skipped.
     * With a null or empty value list and the front flag on, that type's any item is checked
     * instead.
     */
    protected void addCheckedAttribute(List checkedItems, int type, List<String> attributeList) {
        TypeAndValueAttributeMatcher matcher = new TypeAndValueAttributeMatcher(type);
        if (attributeList != null && attributeList.size() > 0) {
            for (String attr : attributeList) {
                CheckableAttribute ca = (CheckableAttribute) getTargetItemInTotalDataList(attr, matcher);
                assert ca != null;
                if (ca != null) {
                    checkedItems.add(ca);
                } else {
                    Log.e("setCheckedStatus", "get CheckableAttribute return null for " + attr + "; data list: " + mDataWrapped);
                }
            }
        } else if (mAddAnyAttributeAtFrontWhenNotEmpty) {
            CheckableAttribute attr = (CheckableAttribute) getTargetItemInTotalDataList("attribute_any", matcher);
            if (attr != null) {
                checkedItems.add(attr);
            } else {
                Log.e("setCheckedStatus", "get attributeAny return null");
            }
        }
    }

    /**
     * Sets the current product back and rebinds row 0, which assumes the product header is the
     * first list item; binding that row reads mCurrentProduct.
     */
    public void restoreProductCategory(CommodityCategoryModel.CommodityDetailedProductModel oldItem) {
        mCurrentProduct = oldItem;
        RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
        tagFlowLayout.notifyItemChanged(0, null);
    }

    public void setProductAttributes(CommodityCategoryModel.CommodityDetailedProductModel newItem, SimpleCategoryAttributeValues target) {
        // Attribute groups restart at SHOWING_ALL so the new values are measured fresh.
        initializeProductExpandStatus();
        mCurrentProduct = newItem;
        mProductAttributeValuesOfCurrentProduct = target;
        // The change in list length shifts the warehouse group's expand position, which assumes
        // the warehouse group lies after the product section. Example: 12 items before and 15
        // after move a warehouse expand position of 10 to 13.
        int prevCount = mDataWrapped.size();
        mDataWrapped = replaceProductAndAttributes(target);
        int countDiff = mDataWrapped.size() - prevCount;
        if (mExpandPositionWarehouse >= 0) {
            mExpandPositionWarehouse += countDiff;
        }
        RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
        Log.d("QuotationFilterSettingModelImpl", "setProductAttributes checkedItems before: " + tagFlowLayout.getCheckedItems());
        // Old attribute checks are dropped, other checked items are kept, and each type's any item
        // is checked. The lookup needs the new mDataWrapped and hidden lists, so it comes after
        // the replace.
        tagFlowLayout.clearCheckedType(CheckableAttribute.class);
        List checkedItems = tagFlowLayout.getCheckedItems();
        addCheckedAnyAttributes(checkedItems);
        Log.d("QuotationFilterSettingModelImpl", "setProductAttributes checkedItems after: " + checkedItems);
        tagFlowLayout.setItems(mDataWrapped, checkedItems);
    }


    /**
     * Returns the flat list with the product section rebuilt from the given attribute values.
     */
    protected abstract List<Object> replaceProductAndAttributes(SimpleCategoryAttributeValues target);

    /**
     * Only EXPANDED groups change; SHOWING_ALL and COLLAPSED groups keep their status.
     */
    protected void resetToCollapsedIfNecessary() {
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

    protected void initializeExpandStatus() {
        initializeProductExpandStatus();
        initializeWarehouseExpandStatus();
    }

    /**
     * Sets every attribute group to SHOWING_ALL; the next measuring pass collapses the ones that
     * overflow.
     */
    protected void initializeProductExpandStatus() {
        mExpandStatusAttrBrand = STATUS_SHOWING_ALL;
        mExpandStatusAttrSpecs = STATUS_SHOWING_ALL;
        mExpandStatusAttrMaterial = STATUS_SHOWING_ALL;
    }


    protected void initializeWarehouseExpandStatus() {
        mExpandStatusWarehouse = STATUS_SHOWING_ALL;
    }

    // data1 - maxItemWidth, data2 - maxItemCount
    protected Tuple2<Integer, Integer> measureListMaxItemAndCount(List list, int from, int to) {
        // Measures the display labels of the elements; to cover a whole group, pass 0 and its
        // size.
        List<String> stringList = new ArrayList<>(list.size());
        for (Object e : list) {
            stringList.add(getListItemDisplayName(e).toString());
        }
        return measureStringListMaxItemAndCount(stringList, from, to);
    }

    /**
     * Measures the labels in [from, min(to, size)). Returns the widest label width and how many
     * labels fit on one row, where the row is the screen width minus 15dp of padding on each side.
     */
    protected Tuple2<Integer, Integer> measureStringListMaxItemAndCount(List<String> list, int from, int to) {
        List<String> listForMeasure = list.subList(from, Math.min(to, list.size()));
        int maxItemWidth = RecyclerTagFlowLayout.measureMaxItemWidth(getActivity(), listForMeasure);
        int hPaddingParent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getViewPresenter().getContext().getResources().getDisplayMetrics());
        int hPaddingItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RecyclerTagFlowLayout.CONTENT_ITEM_H_PADDING, getActivity().getResources().getDisplayMetrics());
        int hMarginItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RecyclerTagFlowLayout.CONTENT_ITEM_H_MARGIN, getActivity().getResources().getDisplayMetrics());
        int hPaddingMarginItem = hPaddingItem + hMarginItem;
        int parentWidth = DeviceHelper.getScreensize(getActivity())[0] - hPaddingParent * 2;
        // Starting count is how many items of the widest width fit; the loop below refines it with
        // the real widths.
        int maxItem = parentWidth / maxItemWidth;
        int calItem = maxItem;
        int totalWidth = 0;
        // grow the count while the measured items still fit into the parent width
        while (totalWidth < parentWidth && maxItem < listForMeasure.size()) {
            // Worked example: a parent of 345 px and a widest item of 100 px give a start of 3. If
            // the first 4 items measure 300 px, the count becomes 4. If the first 5 then measure
            // 380 px, the loop stops and returns 4. The loop is skipped when the start already
            // covers the whole list.
            maxItem = calItem;
            totalWidth = RecyclerTagFlowLayout.measureItemsWidthWithMargins(getActivity(), listForMeasure, 0, calItem + 1);
            ++calItem;
        }
        Log.d("measureMaxItem", "measureMaxItemWidth maxItemWidth " + maxItemWidth + " for " + list.size());
        Log.d("measureMaxItem", "measureMaxItemWidth maxItem " + parentWidth / maxItemWidth + " for " + list.size());
        Log.d("measureMaxItem", String.format("measureMaxItemWidth realCount %s, totalWidth %s, parentWidth %s for %s ", maxItem, totalWidth, parentWidth, list.size()));
        return new Tuple2<>(maxItemWidth, maxItem);
    }

    /**
     * Appends one attribute group and its header to targetList, fills hiddenContainer with the
     * items past the per-row count, and records the widest width. Returns the expand position and
     * the possibly updated status; a null or empty group adds nothing and returns -1 with the
     * status unchanged.
     */
    protected Tuple2<Integer, Integer> addProductAndAttribute(List<Object> targetList, List<CheckableAttribute> containerList, int headerType, int headerStatus, int attributeType, List hiddenContainer) {
        if (containerList != null && containerList.size() > 0) {
            targetList.add(headerType);
            // Index of the first item after the header; the hidden items start at startIndex plus
            // the visible count.
            int startIndex = targetList.size();
            Tuple2<Integer, Integer> maxItemAndCount = measureListMaxItemAndCount(containerList, 0, containerList.size());
            int maxItem = maxItemAndCount.getData2();
            int maxItemWidth = maxItemAndCount.getData1();
            mMaxItemWidth.put(headerType, maxItemWidth);
            int size = containerList.size();
            // Example: 8 items of which 5 fit, with the header added at index 1 so startIndex is
            // 2. Items 0 to 4 go to indices 2 to 6, and the expand position is 7, where expanding
            // inserts items 5 to 7.
            if (size > maxItem) {
                // A group being measured for the first time starts collapsed once it overflows; an
                // EXPANDED or COLLAPSED status is kept.
                if (headerStatus == STATUS_SHOWING_ALL) {
                    headerStatus = STATUS_COLLAPSED;
                }
                hiddenContainer.clear();
                for (int i = 0; i < size; ++i) {
                    CheckableAttribute e = containerList.get(i);
                    if (i < maxItem) {
                        targetList.add(e);
                    } else {
                        // Expanded groups show the overflow items too, but still record them as
                        // hidden so collapsing can remove them.
                        if (headerStatus == STATUS_EXPANDED) {
                            targetList.add(e);
                            hiddenContainer.add(e);
                        } else {
                            hiddenContainer.add(e);
                        }
                    }
                }
                Integer expandPosition = startIndex + maxItem;
                Integer status = headerStatus;
                return new Tuple2<>(expandPosition, status);
            } else {
                // Everything fits, so the status is returned unchanged: a fresh group stays
                // SHOWING_ALL and its header shows no toggle.
                targetList.addAll(containerList);
                hiddenContainer.clear();
                Integer expandPosition = -1;
                Integer status = headerStatus;
                return new Tuple2<>(expandPosition, status);
            }
        } else {
            hiddenContainer.clear();
            Integer expandPosition = -1;
            Integer status = headerStatus;
            return new Tuple2<>(expandPosition, status);
        }
    }

    /**
     * Returns the given list emptied, keeping the same instance, or a new list when given null.
     */
    protected List createEmptyList(List contain) {
        List result;
        if (contain == null) {
            result = new ArrayList();
        } else {
            result = contain;
            contain.clear();
        }
        return result;
    }

    protected void addProductAndAttributes(List<Object> targetList, SimpleCategoryAttributeValues attrValues) {
        // The product title is added even when the attributes are left out.
        targetList.add(ITEM_TITLE_PRODUCT_FILTER);
        Tuple3<List<CheckableAttribute>, List<CheckableAttribute>, List<CheckableAttribute>> attributesWrapper;
        // For the any-product entry, each group holds only its any item, unless attributes are
        // turned off for that case. Otherwise the groups come from the given values, which must
        // then be non-null; mCurrentProduct must be non-null.
        if ("any_product_detail".equals(mCurrentProduct.getId())) {
            if (!mShowAttributeWhenProductAny) {
                return;
            }
            attributesWrapper = buildAnyAttributes();
        } else {
            attributesWrapper = buildAttributesV2(attrValues);
        }
        // Hidden lists are emptied before the groups are rebuilt, reusing existing instances.
        mHiddenAttrsBrand = createEmptyList(mHiddenAttrsBrand);
        mHiddenAttrsSpecs = createEmptyList(mHiddenAttrsSpecs);
        mHiddenAttrsMaterial = createEmptyList(mHiddenAttrsMaterial);
        List<CheckableAttribute> attrsBrand = attributesWrapper.getData1();
        List<CheckableAttribute> attrsSpecs = attributesWrapper.getData2();
        List<CheckableAttribute> attrsMaterial = attributesWrapper.getData3();
        // Groups go in brand, specs, material order, which matches how onItemsExpandedOrCollapsed
        // shifts later groups' positions. Each call's expand position and status are stored back
        // for its group.
        Tuple2<Integer, Integer> expandPositionAndStatus = addProductAndAttribute(targetList, attrsBrand, ITEM_SUB_TITLE_ATTR_BRAND, mExpandStatusAttrBrand, CheckableAttribute.ATTR_BRAND, mHiddenAttrsBrand);
        mExpandPositionBrand = expandPositionAndStatus.getData1();
        mExpandStatusAttrBrand = expandPositionAndStatus.getData2();
        expandPositionAndStatus = addProductAndAttribute(targetList, attrsSpecs, ITEM_SUB_TITLE_ATTR_SPECS, mExpandStatusAttrSpecs, CheckableAttribute.ATTR_SPECS, mHiddenAttrsSpecs);
        mExpandPositionSpecs = expandPositionAndStatus.getData1();
        mExpandStatusAttrSpecs = expandPositionAndStatus.getData2();
        expandPositionAndStatus = addProductAndAttribute(targetList, attrsMaterial, ITEM_SUB_TITLE_ATTR_MATERIAL, mExpandStatusAttrMaterial, CheckableAttribute.ATTR_MATERIAL, mHiddenAttrsMaterial);
        mExpandPositionMaterial = expandPositionAndStatus.getData1();
        mExpandStatusAttrMaterial = expandPositionAndStatus.getData2();
    }

    /**
     * Appends the warehouse header and items to targetList. Overflow collapses as in the attribute
     * groups, but the position and status are written straight to the warehouse fields.
     */
    protected void addWarehouses(List<Object> targetList, List<WarehouseModel> source) {
        // With the empty-group flag on, a null or empty source becomes a single any-warehouse;
        // when source is not null, the item is added to that same list object.
        if ((source == null || source.size() == 0) && mAddAnyAndShowWarehouseWhenEmptyOrNull) {
            if (source == null) {
                source = new ArrayList<>(1);
            }
            source.add(WarehouseModel.createAnyWarehouse());
        }
        if (source != null && source.size() > 0) {
            targetList.add(ITEM_SUB_TITLE_WAREHOUSE);
            int startIndex = targetList.size();
            // Puts an any-warehouse in front unless the first item already is one, so a group
            // filled above does not get a second. This insert also goes into the given source
            // list.
            if (mAddAnyWarehouseAtFrontNotEmpty && !"any_warehouse".equals(source.get(0).getId())) {
                source.add(0, WarehouseModel.createAnyWarehouse());
            }
            Tuple2<Integer, Integer> maxItemAndCount = measureListMaxItemAndCount(source, 0, source.size());
            int maxItem = maxItemAndCount.getData2();
            int maxItemWidth = maxItemAndCount.getData1();
            mMaxItemWidth.put(ITEM_SUB_TITLE_WAREHOUSE, maxItemWidth);
            int size = source.size();
            if (size > maxItem) {
                // The hidden list is reused when it exists; unlike the attribute lists, it is set
                // to null when nothing overflows.
                if (mHiddenWarehouseList == null) {
                    mHiddenWarehouseList = new ArrayList<>();
                } else {
                    mHiddenWarehouseList.clear();
                }
                if (mExpandStatusWarehouse == STATUS_SHOWING_ALL) {
                    mExpandStatusWarehouse = STATUS_COLLAPSED;
                }
                for (int i = 0; i < size; ++i) {
                    WarehouseModel e = source.get(i);
                    if (i < maxItem) {
                        targetList.add(e);
                    } else {
                        if (mExpandStatusWarehouse == STATUS_EXPANDED) {
                            targetList.add(e);
                            mHiddenWarehouseList.add(e);
                        } else {
                            mHiddenWarehouseList.add(e);
                        }
                    }
                }
                // Same position rule as addProductAndAttribute: startIndex plus the visible count.
                mExpandPositionWarehouse = startIndex + maxItem;
            } else {
                targetList.addAll(source);
                mHiddenWarehouseList = null;
                mExpandPositionWarehouse = -1;
            }
        } else {
            mHiddenWarehouseList = null;
            mExpandPositionWarehouse = -1;
        }
    }

    /**
     * attrValues must not be null; its three value lists are passed on.
     */
    private Tuple3<List<CheckableAttribute>, List<CheckableAttribute>, List<CheckableAttribute>> buildAttributesV2(SimpleCategoryAttributeValues attrValues) {
        return buildAttributesV2(attrValues.getAttributeValuesBrand(), attrValues.getAttributeValuesSpecs(), attrValues.getAttributeValuesMaterial());
    }

    /**
     * Builds the brand, specs and material groups from strings, skipping attributes already
     * contained. When that flag is on, empty groups first get an any item. The front flag then
     * puts an any item ahead of any group not already starting with one. Example with both flags
     * on: brand [] becomes [any], and specs [A, B] becomes [any, A, B].
     */
    private Tuple3<List<CheckableAttribute>, List<CheckableAttribute>, List<CheckableAttribute>> buildAttributesV2(List<String> brandList, List<String> specsList, List<String> materialList) {
        List<CheckableAttribute> brandAttrs = new ArrayList<>();
        List<CheckableAttribute> specsAttrs = new ArrayList<>();
        List<CheckableAttribute> materialAttrs = new ArrayList<>();
        appendGroupAttribute(brandAttrs, CheckableAttribute.ATTR_BRAND, brandList);
        appendGroupAttribute(specsAttrs, CheckableAttribute.ATTR_SPECS, specsList);
        appendGroupAttribute(materialAttrs, CheckableAttribute.ATTR_MATERIAL, materialList);
        if (mAddAnyAndShowAttributeWhenEmptyOrNull) {
            brandAttrs = buildAnyAttributeIfNecessary(brandAttrs, CheckableAttribute.ATTR_BRAND);
            materialAttrs = buildAnyAttributeIfNecessary(materialAttrs, CheckableAttribute.ATTR_MATERIAL);
            specsAttrs = buildAnyAttributeIfNecessary(specsAttrs, CheckableAttribute.ATTR_SPECS);
        }
        if (mAddAnyAttributeAtFrontWhenNotEmpty) {
            if (brandAttrs.size() > 0 && !CheckableAttribute.ATTRIBUTE_ANY.equals(brandAttrs.get(0).value)) {
                brandAttrs.add(0, CheckableAttribute.createAnyAttribute(CheckableAttribute.ATTR_BRAND));
            }
            if (specsAttrs.size() > 0 && !CheckableAttribute.ATTRIBUTE_ANY.equals(specsAttrs.get(0).value)) {
                specsAttrs.add(0, CheckableAttribute.createAnyAttribute(CheckableAttribute.ATTR_SPECS));
            }
            if (materialAttrs.size() > 0 && !CheckableAttribute.ATTRIBUTE_ANY.equals(materialAttrs.get(0).value)) {
                materialAttrs.add(0, CheckableAttribute.createAnyAttribute(CheckableAttribute.ATTR_MATERIAL));
            }
        }
        return new Tuple3<>(brandAttrs, specsAttrs, materialAttrs);
    }

    /**
     * Returns source unchanged when it has items, or else a list holding only the type's any item.
     */
    private List<CheckableAttribute> buildAnyAttributeIfNecessary(List<CheckableAttribute> source, int type) {
        if (source == null || source.size() == 0) {
            if (source == null) {
                source = new ArrayList<>(1);
            }
            source.add(CheckableAttribute.createAnyAttribute(type));
        }
        return source;
    }


    /**
     * Each of the three groups holds only its any item.
     */
    private Tuple3<List<CheckableAttribute>, List<CheckableAttribute>, List<CheckableAttribute>> buildAnyAttributes() {
        List<CheckableAttribute> brandList = new ArrayList<>();
        List<CheckableAttribute> specsList = new ArrayList<>();
        List<CheckableAttribute> materialList = new ArrayList<>();
        brandList.add(wrapAsCheckableAttribute(CheckableAttribute.ATTR_BRAND, CheckableAttribute.ATTRIBUTE_ANY));
        specsList.add(wrapAsCheckableAttribute(CheckableAttribute.ATTR_SPECS, CheckableAttribute.ATTRIBUTE_ANY));
        materialList.add(wrapAsCheckableAttribute(CheckableAttribute.ATTR_MATERIAL, CheckableAttribute.ATTRIBUTE_ANY));
        return new Tuple3<>(brandList, specsList, materialList);
    }

    private SparseArray<List<CheckableAttribute>> buildAttributes(CommodityCategoryModel.CommodityDetailedProductModel detailedProductModel, SimpleCategoryAttributeValues attrValues) {
        return buildAttributes(detailedProductModel, attrValues.getAttributeValuesBrand(), attrValues.getAttributeValuesSpecs(), attrValues.getAttributeValuesMaterial());
    }

    private SparseArray<List<CheckableAttribute>> buildAttributes(CommodityCategoryModel.CommodityDetailedProductModel detailedProductModel, List<String> attributeValuesBrand, List<String> attributeValuesSpecs, List<String> attributeValuesMaterial) {
        SparseArray<List<CheckableAttribute>> mAttributeGroup = new SparseArray<>(4);
        List<CheckableAttribute> brandList = new ArrayList<>();
        List<CheckableAttribute> specsList = new ArrayList<>();
        List<CheckableAttribute> materialList = new ArrayList<>();
        appendGroupAttribute(brandList, CheckableAttribute.ATTR_BRAND, attributeValuesBrand);
        appendGroupAttribute(materialList, CheckableAttribute.ATTR_MATERIAL, attributeValuesMaterial);
        appendGroupAttribute(specsList, CheckableAttribute.ATTR_SPECS, attributeValuesSpecs);
        mAttributeGroup.put(CheckableAttribute.ATTR_BRAND, brandList);
        mAttributeGroup.put(CheckableAttribute.ATTR_SPECS, specsList);
        mAttributeGroup.put(CheckableAttribute.ATTR_MATERIAL, materialList);
        return mAttributeGroup;
    }

    /**
     * sourceList must not be null. Values are wrapped in order, and an attribute already in
     * targetList by equals is not added twice.
     */
    private <T> void appendGroupAttribute(List<CheckableAttribute> targetList, int attributeType, List<String> sourceList) {
        for (String e : sourceList) {
            CheckableAttribute attribute = wrapAsCheckableAttribute(attributeType, e);
            if (!targetList.contains(attribute)) {
                targetList.add(attribute);
            }
        }
    }

    /**
     * A null value gives null instead of an attribute.
     */
    private CheckableAttribute wrapAsCheckableAttribute(int type, String value) {
        return value == null ? null : new CheckableAttribute(type, value);
    }


    /**
     * Searches the visible list first, then the hidden brand, material, specs and warehouse lists,
     * and returns the first match or null. This lets checked-state code find items that are
     * currently collapsed out of the visible list.
     */
    protected Object getTargetItemInTotalDataList(Object target, ItemMatcher matcher) {
        Object result = null;
        List[] dataLists = new List[]{mDataWrapped, mHiddenAttrsBrand, mHiddenAttrsMaterial, mHiddenAttrsSpecs, mHiddenWarehouseList};
        for (List list : dataLists) {
            if (list != null && list.size() > 0) {
                result = getTargetItemInList(list, target, matcher);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the click was fully handled here; false leaves it to the layout. An item
     * that is already checked is never handled here.
     */
    @Override
    public boolean onListItemClick(RecyclerTagFlowLayout parent, int position, int viewType, Object o) {
        boolean handled = false;
        int oldPosition = -1;
        boolean isChecked = parent.isItemChecked(o);
        if (isChecked) {
            // 有点绕，在回调时候已经选中了--这里不要处理-
            handled = false;
        } else {
            // Source type and status enums are single-choice per enum type. The old checked item
            // is found by identity in mDataWrapped and its type is cleared; the clicked item is
            // then checked and both rows are rebound.
            if (o instanceof CommonEnums.QuotationSourceType || o instanceof CommonEnums.QuotationStatus) {
                Class checkableType = (o instanceof CommonEnums.QuotationSourceType) ? CommonEnums.QuotationSourceType.class : CommonEnums.QuotationStatus.class;
                // checked item changed, clear previous checked-item first
                final List<Object> lastCheckedItems = parent.getCheckedItemsForType(checkableType);
                if (lastCheckedItems != null && lastCheckedItems.size() > 0) {
                    final Object lastCheckedItem = lastCheckedItems.get(0);
                    oldPosition = getIndexInList(mDataWrapped, lastCheckedItem,
                            new ItemMatcher() {
                                @Override
                                public boolean isMatch(Object toCheck, Object target) {
                                    return checkableType.isAssignableFrom(toCheck.getClass())
                                            && lastCheckedItem == toCheck;
                                }
                            });
                    parent.clearCheckedType(o.getClass());
                }
                // updateItemChecked
                parent.addCheckedItem(o);
                if (oldPosition >= 0) {
                    parent.notifyItemChanged(oldPosition, null);
                }
                parent.notifyItemChanged(position, null);
                handled = true;
            } else if (o instanceof RegionTreeModel) {
                // A region click does not change checks here. It stores the region as pending and
                // reports the old and new regions to the host; setRegionWarehouses applies the
                // change later, and only for this pending region.
                List<Object> checkedItems = parent.getCheckedItemsForType(RegionTreeModel.class);
                RegionTreeModel oldRegion = (checkedItems == null || checkedItems.size() == 0 ? null : (RegionTreeModel) checkedItems.get(0));
                mNextRegion = (RegionTreeModel) o;
                mViewCallback.onRegionPicked(oldRegion, (RegionTreeModel) o);
                handled = true;
            } else if (o instanceof WarehouseModel) {
                // Warehouses get the exclusive any handling only when the front any-warehouse is
                // on; otherwise the click is not handled here.
                handled = mAddAnyWarehouseAtFrontNotEmpty ? handleClick(parent, null, o.getClass(), position, o, "any_warehouse") : false;
            } else if (o instanceof CheckableAttribute) {
                if (mAddAnyAttributeAtFrontWhenNotEmpty) {
                    // All attribute groups share one class, so a matcher on the attribute type
                    // limits the exclusive any handling to the clicked item's own group.
                    TypeAttributeMatcher checkedItemsMatcher = new TypeAttributeMatcher(((CheckableAttribute) o).type);
                    handled = handleClick(parent, checkedItemsMatcher, o.getClass(), position, o, CheckableAttribute.ATTRIBUTE_ANY);
                }
            }
        }
        return handled;
    }

    /**
     * Key used to compare items: a warehouse's id or an attribute's value, then a KeyModel's key
     * when the item or that value is a KeyModel. Anything else stays itself, and null stays null.
     */
    private Object getId(Object item) {
        if (item == null) {
            return null;
        }
        Object targetKey = item;
        if (item instanceof WarehouseModel) {
            targetKey = ((WarehouseModel) item).getId();
        }
        if (item instanceof CheckableAttribute) {
            targetKey = ((CheckableAttribute) item).value;
        }
        if (targetKey instanceof KeyModel) {
            targetKey = ((KeyModel) targetKey).getKey();
        }
        return targetKey;
    }

    /**
     * Applies the any rule to one group and returns true when it changed the checks itself. The
     * group is the checked items matching checkedItemsMatcher, or all checked items of the type
     * when there is no matcher.
     */
    private boolean handleClick(final RecyclerTagFlowLayout parent, RecyclerTagFlowLayout.ItemMatcher checkedItemsMatcher, final Class explicitType, final int position, final Object o, final String idOfAny) {
        // 如果选中 任意， 阻塞掉切换；其他选中 则 清掉任意的
        final Class type = explicitType != null ? explicitType : o.getClass();
        List<Object> checkedItems = checkedItemsMatcher != null ? parent.getCheckedItemsForType(null, checkedItemsMatcher) : parent.getCheckedItemsForType(type);
        int checkedCount = checkedItems != null ? checkedItems.size() : 0;
        Log.d("handleClick", String.format("click item %s, type %s, checkedItems count %s, %s", getId(o), type.getSimpleName(), checkedCount, checkedItems));
        Log.d("handleClick", String.format("total checked items: %s", parent.getCheckedItems()));
        boolean intercept = false;
        // Clicking the any item while others are checked clears the group, checks any, and rebinds
        // its row and each previously checked row. With nothing checked, it just checks any.
        if (idOfAny.equals(getId(o))) {
            intercept = true;
            if (checkedItems != null && checkedItems.size() > 0) {
                if (checkedItemsMatcher != null) {
                    parent.clearCheckedType(null, checkedItemsMatcher);
                } else {
                    parent.clearCheckedType(type);
                }
                parent.addCheckedItem(o);
                Log.d("handleClick", String.format("点击任意, 选中任意 %s, position %s", getId(o), position));
                parent.notifyItemChanged(position, null);
                // Finds the rows of the previously checked concrete items by equality, leaving out
                // the any item.
                ItemMatcher matcher = new ItemMatcher() {
                    @Override
                    public boolean isMatch(Object toCheck, Object target) {
                        return (type.isAssignableFrom(toCheck.getClass())
                                && !idOfAny.equals(getId(toCheck))
                                && toCheck.equals(target)
                        );
                    }
                };
                for (int i = 0; i < checkedItems.size(); ++i) {
                    Object lastCheckedItem = checkedItems.get(i);
                    int oldPosition = getIndexInList(mDataWrapped, lastCheckedItem, matcher);
                    Log.d("handleClick", String.format("点击任意, 取消其他选中 %s, position %s", getId(lastCheckedItem), oldPosition));
                    parent.notifyItemChanged(oldPosition, null);
                }
            } else {
                parent.addCheckedItem(o);
                parent.notifyItemChanged(position, null);
            }
        } else if (checkedItems != null && checkedItems.size() > 0) {
            // Clicking a concrete item while the group's any item is checked unchecks any and
            // rebinds its row before checking the clicked item.
            Object anyItem = null;
            for (Object e : checkedItems) {
                if (idOfAny.equals(getId(e))) {
                    anyItem = e;
                    break;
                }
            }
            if (anyItem != null) {
                intercept = true;
                final int oldPosition = getIndexInList(mDataWrapped, anyItem,
                        new ItemMatcher() {
                            @Override
                            public boolean isMatch(Object toCheck, Object target) {
                                return (type.isAssignableFrom(toCheck.getClass())
                                        && idOfAny.equals(getId(toCheck))
                                        && target.equals(toCheck)
                                );
                            }
                        });
                parent.removeCheckedItem(anyItem);
                parent.notifyItemChanged(oldPosition, null);
                parent.addCheckedItem(o);
                parent.notifyItemChanged(position, null);
            } else {
                // With other concrete items already checked, the clicked one is simply added, so
                // the group is multi-choice.
                intercept = true;
                // updateItemChecked
                parent.addCheckedItem(o);
                parent.notifyItemChanged(position, null);
            }
        }
        // A concrete item clicked in a group with nothing checked is not handled here, and false
        // is returned.
        return intercept;
    }

    /**
     * Region header row. It reuses the product header layout, but shows mCurrentRegion, which must
     * be non-null, and opens the region picker.
     */
    public class RegionItemHeaderHolder extends ProductItemHeaderHolder {
        public RegionItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> itemEventListener) {
            super(parent, itemEventListener);
        }

        @Override
        protected void onBindView(Object o) {
            // super binds the product values first, so mCurrentProduct must be non-null too; the
            // texts are then replaced with the region's.
            super.onBindView(o);
            setText(R.id.tv_quotation_pref_title, "地区");
            setText(R.id.tv_quotation_pref_sub_title, "(单选)");
            setText(R.id.tv_picker_right, mCurrentRegion.getValue());
            PickerViewHelper.setPickerSelectedItem((TextView) getView(R.id.tv_picker_right), mCurrentRegion, mCurrentRegion.getValue(), true);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_picker_right) {
                showRegionPicker();
            } else {
                super.onClick(v);
            }
        }
    }


    /**
     * Product header row; its picker view is registered as a click view and opens the product
     * picker.
     */
    public class ProductItemHeaderHolder extends AbsItemViewHolder<Object> {

        public ProductItemHeaderHolder(ViewGroup parent, final RecyclerViewArrayAdapter.OnItemEventListener<Object> itemEventListener) {
            super(parent, R.layout.layout_item_quotation_filter_product_header, new int[]{R.id.tv_picker_right}, itemEventListener);
            // A minimum width equal to the screen width makes the header fill a whole row of the
            // flex layout.
            itemView.setMinimumWidth(DeviceHelper.getScreensize(parent.getContext())[0]);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object o) {
            setText(R.id.tv_quotation_pref_title, "品种");
            setText(R.id.tv_quotation_pref_sub_title, "(单选)");
            // Shows the current product's name; mCurrentProduct must be non-null when the row
            // binds.
            setText(R.id.tv_picker_right, mCurrentProduct.getValue());
            PickerViewHelper.setPickerSelectedItem((TextView) getView(R.id.tv_picker_right), mCurrentProduct, mCurrentProduct.getValue(), true);
        }

        @Override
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

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_picker_right) {
                showProductCategoryPicker((TextView) v);
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Host contract for picks, submit and non-local resets; product and region picks are reported
     * before the new group data is applied.
     */
    public interface ViewCallback extends BaseQuotationSettingsDelegate.ViewDelegateCallback {

        void onProductCategoryPicked(CommodityCategoryModel.CommodityDetailedProductModel oldItem, CommodityCategoryModel.CommodityDetailedProductModel newItem);

        void onRegionPicked(RegionTreeModel oldItem, RegionTreeModel newItem);

        void onSubmitClick();

        void onResetClick(CommodityCategoryModel.CommodityDetailedProductModel checkedProduct, SimpleCategoryAttributeValues attributeValues, RegionTreeModel checkedRegion, List<WarehouseModel> warehouseList);
    }

    /**
     * Unlike a region, a picked product becomes current at once. The attributes are replaced only
     * when setProductAttributes is called, and restoreProductCategory can set the product back.
     */
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel oldItem, CommodityCategoryModel.CommodityDetailedProductModel newItem) {
        mCurrentProduct = newItem;
        if (mViewCallback != null) {
            mViewCallback.onProductCategoryPicked(oldItem, newItem);
        }
    }

    public CommodityCategoryModel.CommodityDetailedProductModel getSelectedProductCategory() {
        return mCurrentProduct;
    }

    /**
     * Returns the applied region, not a pending pick.
     */
    protected RegionTreeModel getSelectedRegion() {
        return mCurrentRegion;
    }

    /**
     * Matches any CheckableAttribute of one type and ignores target, so one attribute group can be
     * treated as a unit.
     */
    protected class TypeAttributeMatcher implements ItemMatcher {

        int type;

        public TypeAttributeMatcher(int type) {
            this.type = type;
        }

        @Override
        public boolean isMatch(Object toCheck, Object target) {
            return toCheck instanceof CheckableAttribute && this.type == ((CheckableAttribute) toCheck).type;
        }
    }

    /**
     * Matches an attribute of one type whose value equals target; target must not be null.
     */
    protected class TypeAndValueAttributeMatcher extends IdMatcher {

        int type;

        public TypeAndValueAttributeMatcher(int type) {
            this.type = type;
        }

        @Override
        public boolean isMatch(Object toCheck, Object target) {
            return toCheck instanceof CheckableAttribute ? this.type == ((CheckableAttribute) toCheck).type && target.equals(((CheckableAttribute) toCheck).value) : false;
        }
    }

    /**
     * Matches when target equals the item's key from getId; target must not be null.
     */
    public class IdMatcher implements ItemMatcher {
        @Override
        public boolean isMatch(Object toCheck, Object target) {
            return target.equals(getId(toCheck));
        }
    }

    /**
     * Integer markers are their own view type; every other item is content type 2, which
     * onBindListItemHolder checks for.
     */
    @Override
    protected int getListItemType(Object o) {
        int type = 2;
        if (o instanceof Integer) {
            type = (int) o;
            switch (type) {
                case ITEM_SUB_TITLE_ATTR_BRAND:
                case ITEM_SUB_TITLE_ATTR_SPECS:
                case ITEM_SUB_TITLE_ATTR_MATERIAL:
                case ITEM_SUB_TITLE_WAREHOUSE:
                    break;
            }
        }
        return type;
    }

    /**
     * The same label is used on screen and for width measuring. An attribute holding ATTRIBUTE_ANY
     * shows a fixed label instead of the marker string, and unknown markers or types give null.
     */
    @Override
    protected CharSequence getListItemDisplayName(Object o) {
        CharSequence value = null;
        if (o instanceof Integer) {
            int type = (int) o;
            switch (type) {
                case ITEM_TITLE_REGION_FILTER:
                    value = "区域";
                    break;
                case ITEM_SUB_TITLE_ATTR_BRAND:
                    value = "品牌";
                    break;
                case ITEM_SUB_TITLE_ATTR_SPECS:
                    value = "规格";
                    break;
                case ITEM_SUB_TITLE_ATTR_MATERIAL:
                    value = "材质";
                    break;
                case ITEM_SUB_TITLE_WAREHOUSE:
                    value = "仓库";
                    break;
            }
        } else if (o instanceof CheckableAttribute) {
            if (CheckableAttribute.ATTRIBUTE_ANY.equals(((CheckableAttribute) o).value)) {
                value = "不限";
            } else {
                value = ((CheckableAttribute) o).value;
            }
        } else if (o instanceof WarehouseModel) {
            value = ((WarehouseModel) o).getValue();
        } else if (o instanceof SimpleWarehouse) {
            value = ((SimpleWarehouse) o).getValue();
        } else if (o instanceof RegionTreeModel) {
            value = ((RegionTreeModel) o).getValue();
        } else if (o instanceof CharSequence) {
            value = o.toString();
        } else if (o instanceof ValueModel) {
            value = ((ValueModel) o).getValue().toString();
        }
        return value;
    }

    /**
     * Creates holders for header markers only; any other type gets null here.
     */
    @Override
    protected AbsItemViewHolder onCreateListItemHolder(RecyclerTagFlowLayout parent, ViewGroup itemView, int type, RecyclerViewArrayAdapter.OnItemEventListener itemEventListener) {
        AbsItemViewHolder holder = null;
        switch (type) {
            case ITEM_TITLE_PRODUCT_FILTER:
                holder = new ProductItemHeaderHolder(itemView, itemEventListener);
                break;
            case ITEM_TITLE_REGION_FILTER:
                holder = new RegionItemHeaderHolder(itemView, itemEventListener);
                break;
            case ITEM_SUB_TITLE_ATTR_BRAND:
            case ITEM_SUB_TITLE_ATTR_SPECS:
            case ITEM_SUB_TITLE_ATTR_MATERIAL:
            case ITEM_SUB_TITLE_WAREHOUSE:
                holder = new CommonItemHeaderHolder(itemView, itemEventListener);
                break;
        }
        return holder;
    }


    @Override
    protected boolean onInterceptBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder, Object o, int position) {
        return false;
    }

    /**
     * Content items with a measured group width may grow to fill their row, up to the widest label
     * width measured for their group; items without a measured width keep their layout.
     */
    @Override
    protected void onBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder, Object o, int position) {
        if (getListItemType(o) == 2) {
            ViewGroup.LayoutParams params = holder.getItemHolder().itemView.getLayoutParams();
            if (params instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexBoxParams = (FlexboxLayoutManager.LayoutParams) params;
                int maxItemWidth = getMaxItemWidth(o);
                if (maxItemWidth >= 0) {
                    flexBoxParams.setFlexGrow(1);
                    flexBoxParams.setMaxWidth(maxItemWidth);
                }
            }
        }
    }

    /**
     * Maps a warehouse or attribute to its group's sub-header key and returns that group's
     * measured width. Returns -1 for other items and for groups that have not been measured yet.
     */
    protected int getMaxItemWidth(Object o) {
        int result = -1;
        int listItemKey = -1;
        if (o instanceof WarehouseModel) {
            listItemKey = ITEM_SUB_TITLE_WAREHOUSE;
        } else if (o instanceof CheckableAttribute) {
            int attrType = ((CheckableAttribute) o).type;
            switch (attrType) {
                case CheckableAttribute.ATTR_BRAND:
                    listItemKey = ITEM_SUB_TITLE_ATTR_BRAND;
                    break;
                case CheckableAttribute.ATTR_SPECS:
                    listItemKey = ITEM_SUB_TITLE_ATTR_SPECS;
                    break;
                case CheckableAttribute.ATTR_MATERIAL:
                    listItemKey = ITEM_SUB_TITLE_ATTR_MATERIAL;
                    break;
            }
        }
        if (listItemKey > 0) {
            Integer maxItemWidth = mMaxItemWidth.get(listItemKey);
            if (maxItemWidth != null) {
                result = maxItemWidth;
            }
        }
        return result;
    }

    /**
     * EXPANDED and COLLAPSED swap; any other status, such as SHOWING_ALL, gives -1, so callers
     * leave it unchanged.
     */
    protected int toggleExpandStatus(int currentStatus) {
        return currentStatus == STATUS_EXPANDED ? STATUS_COLLAPSED : (currentStatus == STATUS_COLLAPSED ? STATUS_EXPANDED : -1);
    }

    protected void expandOrCollapseItems(final int type) {
        int toCheckStatus = -1;
        int toCheckExpandPosition = -1;
        List toCheckItemList = null;
        switch (type) {
            case ITEM_SUB_TITLE_ATTR_BRAND:
                // The status is read before toggling, so doExchangeOrCollapse acts on the old
                // status, while the header it rebinds already reads the new one.
                toCheckStatus = mExpandStatusAttrBrand;
                toCheckExpandPosition = mExpandPositionBrand;
                toCheckItemList = mHiddenAttrsBrand;
                int toggleStatus = toggleExpandStatus(mExpandStatusAttrBrand);
                if (toggleStatus != -1) {
                    mExpandStatusAttrBrand = toggleStatus;
                }
                break;
            case ITEM_SUB_TITLE_ATTR_SPECS:
                toCheckStatus = mExpandStatusAttrSpecs;
                toCheckExpandPosition = mExpandPositionSpecs;
                toCheckItemList = mHiddenAttrsSpecs;
                toggleStatus = toggleExpandStatus(mExpandStatusAttrSpecs);
                if (toggleStatus != -1) {
                    mExpandStatusAttrSpecs = toggleStatus;
                }
                break;
            case ITEM_SUB_TITLE_ATTR_MATERIAL:
                toCheckStatus = mExpandStatusAttrMaterial;
                toCheckExpandPosition = mExpandPositionMaterial;
                toCheckItemList = mHiddenAttrsMaterial;
                toggleStatus = toggleExpandStatus(mExpandStatusAttrMaterial);
                if (toggleStatus != -1) {
                    mExpandStatusAttrMaterial = toggleStatus;
                }
                break;
            case ITEM_SUB_TITLE_WAREHOUSE:
                toCheckStatus = mExpandStatusWarehouse;
                toCheckExpandPosition = mExpandPositionWarehouse;
                toCheckItemList = mHiddenWarehouseList;
                toggleStatus = toggleExpandStatus(mExpandStatusWarehouse);
                if (toggleStatus != -1) {
                    mExpandStatusWarehouse = toggleStatus;
                }
                break;
        }
        // prevCount lets the expand positions of later groups be shifted by the size change.
        int prevCount = mDataWrapped.size();
        if (doExchangeOrCollapse(type, toCheckStatus, toCheckExpandPosition, toCheckItemList)) {
            onItemsExpandedOrCollapsed(type, prevCount);
        }
    }

    /**
     * Shifts the expand positions of every group after the changed one by the same difference.
     * Recursion walks brand, specs, material and warehouse with the original prevCount, and
     * warehouse ends it. Example: expanding brand by 4 items moves specs 12 to 16, material 20 to
     * 24 and warehouse 30 to 34; positions of -1 are skipped.
     */
    protected void onItemsExpandedOrCollapsed(int type, int prevCount) {
        int countDiff = mDataWrapped.size() - prevCount;
        switch (type) {
            case ITEM_SUB_TITLE_ATTR_BRAND:
                if (mExpandPositionSpecs >= 0) {
                    mExpandPositionSpecs += countDiff;
                }
                onItemsExpandedOrCollapsed(ITEM_SUB_TITLE_ATTR_SPECS, prevCount);
                break;
            case ITEM_SUB_TITLE_ATTR_SPECS:
                if (mExpandPositionMaterial >= 0) {
                    mExpandPositionMaterial += countDiff;
                }
                onItemsExpandedOrCollapsed(ITEM_SUB_TITLE_ATTR_MATERIAL, prevCount);
                break;
            case ITEM_SUB_TITLE_ATTR_MATERIAL:
                if (mExpandPositionWarehouse >= 0) {
                    mExpandPositionWarehouse += countDiff;
                }
                onItemsExpandedOrCollapsed(ITEM_SUB_TITLE_WAREHOUSE, prevCount);
                break;
        }
    }

    /**
     * Inserts or removes a group's hidden items at its expand position, in both mDataWrapped and
     * the layout, and returns true. Nothing happens and false is returned when the group has no
     * hidden list, no expand position, or status SHOWING_ALL.
     */
    protected boolean doExchangeOrCollapse(final int type, int toCheckStatus, int toCheckExpandPosition, List toCheckItemList) {
        if (toCheckItemList != null && toCheckExpandPosition >= 0) {
            int headerPosition = getIndexInList(mDataWrapped, type, new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object target) {
                    return toCheck instanceof Integer && ((Integer) toCheck) == type;
                }
            });
            RecyclerTagFlowLayout tagFlowLayout = getView(R.id.layout_tag_layout);
            int position = toCheckExpandPosition;
            // Old status EXPANDED means collapse. Each hidden item is removed by equality, the
            // header is rebound for its new arrow, and the range from the expand position is
            // reported removed, which relies on the hidden items sitting together there.
            if (toCheckStatus == STATUS_EXPANDED) {
                Log.d("expandOrCollapseItems", "remove start: count " + mDataWrapped.size() + " " + tagFlowLayout.getItemCount());
                for (int i = 0; i < toCheckItemList.size(); ++i) {
                    Object model = toCheckItemList.get(i);
                    boolean removed = mDataWrapped.remove(model);
                    tagFlowLayout.removeItem(model, false);
                    Log.d("expandOrCollapseItems", "remove " + (position + i) + "==>" + model + " " + removed);
                }
                if (headerPosition >= 0) {
                    tagFlowLayout.notifyItemChanged(headerPosition, null);
                }
                tagFlowLayout.notifyItemRangeRemoved(position, toCheckItemList.size());
                Log.d("expandOrCollapseItems", "remove finished: count " + mDataWrapped.size() + " " + tagFlowLayout.getItemCount());
                return true;
            } else if (toCheckStatus == STATUS_COLLAPSED) {
                // Old status COLLAPSED means expand: the hidden items are inserted in order right
                // after the visible ones.
                Log.d("expandOrCollapseItems", "add start: count " + mDataWrapped.size() + " " + tagFlowLayout.getItemCount());
                for (int i = 0; i < toCheckItemList.size(); ++i) {
                    Object model = toCheckItemList.get(i);
                    mDataWrapped.add(position + i, model);
                    tagFlowLayout.addItem(position + i, model, false);
                    Log.d("expandOrCollapseItems", "add " + (position + i) + "==>" + model);
                }
                if (headerPosition >= 0) {
                    tagFlowLayout.notifyItemChanged(headerPosition, null);
                }
                tagFlowLayout.notifyItemRangeInserted(position, toCheckItemList.size());
                Log.d("expandOrCollapseItems", "add finished: count " + mDataWrapped.size() + " " + tagFlowLayout.getItemCount());
                return true;
            }
        }
        return false;
    }

    /**
     * Sub-header row for the attribute and warehouse groups, with an expand or collapse toggle.
     */
    public class CommonItemHeaderHolder extends AbsItemViewHolder<Object> {

        public CommonItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> itemEventListener) {
            super(parent, R.layout.layout_item_quotation_filter_common_header, new int[]{R.id.tv_quotation_pref_title_right}, itemEventListener);
            itemView.setMinimumWidth(DeviceHelper.getScreensize(parent.getContext())[0]);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object o) {
            if (o instanceof Integer) {
                int headerType = (int) o;
                switch (headerType) {
                    case ITEM_SUB_TITLE_ATTR_BRAND:
                    case ITEM_SUB_TITLE_ATTR_SPECS:
                    case ITEM_SUB_TITLE_ATTR_MATERIAL:
                    case ITEM_SUB_TITLE_WAREHOUSE:
                        bindSecondHeader(headerType);
                        break;
                }
            }
            // Full screen width plus wrap-before puts the header on its own flex line.
            if (itemView.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexBoxParams = (FlexboxLayoutManager.LayoutParams) itemView.getLayoutParams();
                flexBoxParams.setWidth(DeviceHelper.getScreensize(getContext())[0]);
                flexBoxParams.setWrapBefore(true);
            }
        }

        protected void bindTopHeader(Object o) {
            final TextView textView = (TextView) getView(R.id.tv_quotation_pref_title);
            textView.setText(getListItemDisplayName(o));
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.titleTextColor));
            setVisible(R.id.tv_quotation_pref_top_divider, false);
            setVisible(R.id.tv_quotation_pref_top_stub, true);
            setVisible(R.id.tv_quotation_pref_bottom_stub, false);
            setVisible(R.id.tv_quotation_pref_top_space, true);
            textView.setBackgroundColor(0x40dff1ff);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        /**
         * Sets the title and a multi-choice subtitle, since all four group types are marked
         * multi-choice. The toggle is shown only for EXPANDED or COLLAPSED groups; a group that
         * fits stays SHOWING_ALL and hides it.
         */
        protected void bindSecondHeader(int headerType) {
            final TextView textView = (TextView) getView(R.id.tv_quotation_pref_title);
            textView.setText(getListItemDisplayName(headerType));

            {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.textColorSecondary));
            // For these markers, getListItemType returns the marker itself.
            int toCheckType = getListItemType(headerType);
            boolean isSingleChoice = false;
            boolean shouldShowExpand = false;
            switch (toCheckType) {
                case ITEM_SUB_TITLE_ATTR_BRAND:
                case ITEM_SUB_TITLE_ATTR_SPECS:
                case ITEM_SUB_TITLE_ATTR_MATERIAL:
                case ITEM_SUB_TITLE_WAREHOUSE:
                    isSingleChoice = false;
                    shouldShowExpand = true;
                    break;
            }
            TextView subTitle = (TextView) getView(R.id.tv_quotation_pref_sub_title);
            subTitle.setText(String.format("(%s)", isSingleChoice ? "单选" : "多选"));
            int expandState = 0;
            if (shouldShowExpand) {
                switch (toCheckType) {
                    case ITEM_SUB_TITLE_ATTR_BRAND:
                        expandState = mExpandStatusAttrBrand;
                        break;
                    case ITEM_SUB_TITLE_ATTR_SPECS:
                        expandState = mExpandStatusAttrSpecs;
                        break;
                    case ITEM_SUB_TITLE_ATTR_MATERIAL:
                        expandState = mExpandStatusAttrMaterial;
                        break;
                    case ITEM_SUB_TITLE_WAREHOUSE:
                        expandState = mExpandStatusWarehouse;
                        break;
                }
            }
            TextView rightTv = (TextView) getView(R.id.tv_quotation_pref_title_right);
            if (expandState == STATUS_EXPANDED || expandState == STATUS_COLLAPSED) {
                rightTv.setVisibility(View.VISIBLE);
                if (expandState == STATUS_EXPANDED) {
                    // EXPANDED shows an up arrow and COLLAPSED a down arrow, each tinted with the
                    // primary color.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_icon_arrow_up);
                    rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tintDrawable(drawable);
                    rightTv.setText("收起");
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_icon_arrow_down);
                    rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tintDrawable(drawable);
                    rightTv.setText("展开");
                }
                // The listener is set on every bind, so a reused holder keeps responding.
                rightTv.setOnClickListener(this);
            } else {
                rightTv.setVisibility(View.GONE);
            }
        }

        /**
         * mutate keeps the color filter from reaching other drawables that share this resource's
         * state.
         */
        protected void tintDrawable(Drawable drawable) {
            int colorAccent = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            drawable.getCurrent().mutate().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        }

        @Override
        protected boolean clickEnable() {
            return false;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_quotation_pref_title_right) {
                // The bound item is the header marker, so its type picks the group to toggle.
                int type = getListItemType(getItem());
                expandOrCollapseItems(type);
            } else {
                super.onClick(v);
            }
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }
    }

    /**
     * Attribute item of one group, typed 1 for brand, 2 for specs and 3 for material. The value
     * ATTRIBUTE_ANY marks the group's any item, so matching code needs both type and value to tell
     * the groups apart.
     */
    public static class CheckableAttribute extends QuotationProductAttributeHelper.Attribute<String> {

        public static final String ATTRIBUTE_ANY = "attribute_any";
        public static final int ATTR_BRAND = 1;
        public static final int ATTR_SPECS = 2;
        public static final int ATTR_MATERIAL = 3;

        public CheckableAttribute(int type, String value) {
            super(type, value);
        }

        public static CheckableAttribute createAnyAttribute(int type) {
            return new CheckableAttribute(type, ATTRIBUTE_ANY);
        }
    }

}
