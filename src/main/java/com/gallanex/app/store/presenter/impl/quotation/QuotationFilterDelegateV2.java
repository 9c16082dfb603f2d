/*
 * Builds and manages a tag-flow filter list for quotations, extending a base filter delegate with
 * two single-choice sections for quotation source and quotation status. wrapTotalDataList flattens
 * the preference response into one list of boxed Integer header markers, each followed by its
 * selectable items, and caches each section's widest item width in mMaxItemWidth for later layout.
 * setCheckedStatusInternal pushes saved preferences into the flow layout as checked items and
 * falls back to the ALL entries when nothing is saved. getCheckedSettings reads the checked items
 * back into a QuotationFilterSettingModelImpl. mQuotationType is shared by the display names and
 * every settings model, so it should be set before items are named.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.widget.RecyclerTagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QuotationFilterDelegateV2 extends BaseFilterDelegate<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue> {

    /**
     * View-type values for the two extra header markers. They sit in the data list as boxed
     * Integers, and getListItemType returns the Integer's own value, so these values must differ
     * from every other Integer marker used by the base delegate.
     */
    public static final int ITEM_TITLE_QUOTATION_SOURCE = 13;
    public static final int ITEM_TITLE_QUOTATION_STATUS = 14;

    /**
     * Defaults to QUOTATION. Display names and each settings model's getQuotationType read it at
     * call time, so changing it later also changes what already-built models report.
     */
    private CommonEnums.QuotationType mQuotationType = CommonEnums.QuotationType.QUOTATION;

    public interface ViewCallback extends BaseFilterDelegate.ViewCallback{

    }

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.mQuotationType = quotationType;
    }

    /**
     * 重写父类方法增加对自定义Item类型的支持
     */
    @Override
    protected int getMaxItemWidth(Object item) {
        // -1 means no custom type. Both constants are positive, so the type > 0 test below
        // separates them from this sentinel.
        int type = -1;
        if(item instanceof CommonEnums.QuotationStatus){
            type = ITEM_TITLE_QUOTATION_STATUS;
        }else if(item instanceof CommonEnums.QuotationSourceType){
            type = ITEM_TITLE_QUOTATION_SOURCE;
        }
        if(type > 0){
            // Width measured in wrapTotalDataList for this section; -1 if the list has not been
            // wrapped yet.
            Integer count = mMaxItemWidth.get(type);
            return count == null ? -1 : count;
        }
        return super.getMaxItemWidth(item);
    }

    @Override
    protected int getListItemType(Object item) {
        // Header markers are boxed Integers whose value is their own view type; for example,
        // Integer 13 yields type 13 and is bound by ItemHeaderHolderExt.
        if(item instanceof Integer){
            return ((Integer) item).intValue();
        }
        return super.getListItemType(item);
    }

    /**
     * 重写父类方法增加对自定义Item名称的支持
     */
    @Override
    protected CharSequence getListItemDisplayName(Object item) {
        // Source and status names depend on mQuotationType. Any item still without a name,
        // including Integer markers other than the two custom ones, falls back to the base class.
        CharSequence name = null;
        if(item instanceof Integer){
            int itemType = ((Integer) item).intValue();
            switch (itemType){
                case ITEM_TITLE_QUOTATION_SOURCE:
                    name = "来源";
                    break;
                case ITEM_TITLE_QUOTATION_STATUS:
                    name = "状态";
                    break;
            }
        }else if(item instanceof CommonEnums.QuotationSourceType){
            name = ((CommonEnums.QuotationSourceType) item).getName(this.mQuotationType);
        }else if(item instanceof CommonEnums.QuotationStatus){
            name = ((CommonEnums.QuotationStatus) item).getName(this.mQuotationType);
        }
        return name == null ? super.getListItemDisplayName(item) : name;
    }

    /**
     * 为自定义的 header 类型创建 ViewHolder，其余类型交给父类
     */
    @Override
    protected AbsItemViewHolder onCreateListItemHolder(RecyclerTagFlowLayout parent, ViewGroup view, int viewType, RecyclerViewArrayAdapter.OnItemEventListener listener) {
        AbsItemViewHolder holder = null;
        switch (viewType) {
            case ITEM_TITLE_QUOTATION_STATUS:
            case ITEM_TITLE_QUOTATION_SOURCE:
                holder = new ItemHeaderHolderExt(view,listener);
                break;
        }
        // Any view type not handled above, including the base header types, goes to the parent.
        if (holder == null) {
            holder = super.onCreateListItemHolder(parent, view, viewType, listener);
        }
        return holder;
    }

    public QuotationFilterSettingModelImpl getCheckedSettings(){
        // Null until the base class has built mDataWrapped, so callers must handle a null result
        // before any data arrives.
        if(mDataWrapped == null){
            return null;
        }
        RecyclerTagFlowLayout flowLayout = getView(R.id.layout_tag_layout);
        List<Object> checkedList = flowLayout.getCheckedItems();
        QuotationFilterSettingModelImpl filterModel = new QuotationFilterSettingModelImpl();
        // Each checked item is routed by its runtime type. Source and status are single values, so
        // if more than one were checked, the last one in the list wins; warehouses and attributes
        // accumulate.
        for(Object item : checkedList){
            if(item instanceof CommonEnums.QuotationSourceType){
                filterModel.setCheckedSourceType((CommonEnums.QuotationSourceType) item);
            }else if(item instanceof CommonEnums.QuotationStatus){
                filterModel.setCheckedQuotationStatus((CommonEnums.QuotationStatus) item);
            }else if(item instanceof WarehouseModel){
                filterModel.addCheckedWarehouse((WarehouseModel) item);
            }else if(item instanceof CheckableAttribute){
                filterModel.addCheckedAttribute((CheckableAttribute)item);
            }
        }
        // Product and region come from the delegate's current selection fields, not from checked
        // tags.
        filterModel.setCheckedProduct(mCurrentProduct);
        filterModel.setCheckedRegion(mCurrentRegion);
        return filterModel;
    }

    @Override
    protected List<Object> wrapTotalDataList() {
        // Rebuilds the full list from the stored response plus the attribute values and warehouses
        // of the current product and region.
        return wrapTotalDataList(mData,mProductAttributeValuesOfCurrentProduct,mWarehouseListOfCurrentRegion);
    }

    @Override
    protected List<Object> replaceProductAndAttributes(SimpleCategoryAttributeValues initialProductAttributeValues) {
        // Replaces only the product section: the new product and attribute items are built first,
        // then everything from the region title marker to the end is kept. indexOf boxes the int
        // constant and matches the Integer marker by equals; if no marker is found, only the new
        // product section is returned.
        List<Object> originData = this.mDataWrapped;
        List<Object> dataList = new LinkedList<>();
        addProductAndAttributes(dataList, initialProductAttributeValues);
        int indexOfRegion = originData.indexOf(ITEM_TITLE_REGION_FILTER);
        if (indexOfRegion >= 0) {
            dataList.addAll(originData.subList(indexOfRegion, originData.size()));
        }
        return dataList;
    }

    @Override
    protected List<Object> replaceRegionWarehouses(List<WarehouseModel> warehouseModelList) {
        // Keeps items before the warehouse subtitle, inserts the new warehouses, then keeps
        // everything from the source header on, so the source and status sections survive a region
        // change. Without the warehouse subtitle the leading part is dropped; without the source
        // header the trailing sections are dropped.
        List<Object> originData = this.mDataWrapped;
        List<Object> dataList = new ArrayList<>();
        int indexOfWarehouse = originData.indexOf(ITEM_SUB_TITLE_WAREHOUSE);
        if (indexOfWarehouse >= 0) {
            dataList.addAll(originData.subList(0,indexOfWarehouse));
        }
        addWarehouses(dataList, warehouseModelList);
        int indexOfSource = originData.indexOf(ITEM_TITLE_QUOTATION_SOURCE);
        if(indexOfSource >= 0){
            dataList.addAll(originData.subList(indexOfSource, originData.size()));
        }
        return dataList;
    }

    @Override
    protected void setCheckedStatus() {
        // Applies the preferences held in the stored response mData.
        setCheckedStatus(mData);
    }
    @Override
    protected void clearCheckedStatus() {
        // All four nulls make setCheckedStatusInternal fall back to the any-entries and the ALL
        // items, so clearing resets to the default selection rather than to nothing.
        setCheckedStatusInternal(null,null,null,null);
    }

    private void setCheckedStatus(UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue preferences) {
        // The response and its getPreferences result are dereferenced without checks, so both must
        // be non-null here.
        QuotationFilterPreferences source = preferences.getPreferences();
        final BaseFilterPreferences.FilterProduct filterProduct = source.getFilterProduct();
        final BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse = source.getFilterRegionAndWarehouse();
        final CommonEnums.QuotationSourceType checkedSource = source.getFilterQuotationSource();
        final CommonEnums.QuotationStatus checkedStatus = source.getFilterQuotationStatus();
        setCheckedStatusInternal(filterProduct,filterRegionAndWarehouse,checkedSource,checkedStatus);
    }
    private void setCheckedStatusInternal(BaseFilterPreferences.FilterProduct filterProduct, BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse, CommonEnums.QuotationSourceType checkedSource, CommonEnums.QuotationStatus checkedStatus) {
        RecyclerTagFlowLayout flowLayout = getView(R.id.layout_tag_layout);
        List<Object> checkedList = new ArrayList<>();
        // With no saved attributes, the any-attribute entries are checked only when the base flag
        // asks for them. Otherwise brand, specs and material go in with type codes 1, 2 and 3, the
        // same codes the settings model's addCheckedAttribute maps back to each list.
        if(filterProduct == null || filterProduct.getCheckedProductAttribute() == null){
            if(mAddAnyAttributeAtFrontWhenNotEmpty){
                addCheckedAnyAttributes(checkedList);
            }
        }else {
            SimpleCategoryAttributeValues values = filterProduct.getCheckedProductAttribute();
            addCheckedAttribute(checkedList, 1, values.getAttributeValuesBrand());
            addCheckedAttribute(checkedList, 2, values.getAttributeValuesSpecs());
            addCheckedAttribute(checkedList, 3, values.getAttributeValuesMaterial());
        }
        // A missing region and a region with no warehouses both fall back to the any-warehouse
        // entry under the same flag; only a non-empty warehouse list is checked as it stands.
        if(filterRegionAndWarehouse == null || filterRegionAndWarehouse.getCheckedRegion() == null){
            if(mAddAnyWarehouseAtFrontNotEmpty){
                addCheckedAnyWarehouse(checkedList);
            }
        }else if(filterRegionAndWarehouse.getCheckedWarehouseList() == null || filterRegionAndWarehouse.getCheckedWarehouseList().size()<=0){
            if(mAddAnyWarehouseAtFrontNotEmpty){
                addCheckedAnyWarehouse(checkedList);
            }
        }else{
            checkedList.addAll(filterRegionAndWarehouse.getCheckedWarehouseList());
        }
        if(checkedSource != null){
            checkedList.add(checkedSource);
        }else{
            // With no saved source, the ALL source item is looked up in the total list. The
            // matcher tests only the item's type and its equality with ALL and never reads the
            // expected value, so the key string does not change the result. If ALL is absent,
            // nothing is checked for this section.
            CommonEnums.QuotationSourceType quotationSourceType = (CommonEnums.QuotationSourceType) getTargetItemInTotalDataList("any_warehouse", new BaseQuotationSettingsDelegate.ItemMatcher() {
                @Override
                public boolean isMatch(Object item, Object expect) {
                    return item instanceof CommonEnums.QuotationSourceType ? item.equals(CommonEnums.QuotationSourceType.ALL) : false;
                }
            });
            if(quotationSourceType != null){
                checkedList.add(quotationSourceType);
            }
        }

        if(checkedStatus != null){
            checkedList.add(checkedStatus);
        }else{
            // Same fallback for status, looking for STATUS_ALL instead.
            CommonEnums.QuotationStatus quotationSourceType = (CommonEnums.QuotationStatus) getTargetItemInTotalDataList("any_warehouse", new BaseQuotationSettingsDelegate.ItemMatcher() {
                @Override
                public boolean isMatch(Object item, Object expect) {
                    return item instanceof CommonEnums.QuotationStatus ? item.equals(CommonEnums.QuotationStatus.STATUS_ALL) : false;
                }
            });
            if(quotationSourceType != null){
                checkedList.add(quotationSourceType);
            }
        }

        // Checked items reach the flow layout as one list, ordered as attributes, warehouses,
        // source and then status.
        flowLayout.setCheckedItems(checkedList);
    }

    private List<Object> wrapTotalDataList(UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue quotationPreferences,SimpleCategoryAttributeValues initialProductAttributeValues, List<WarehouseModel> initialWarehouseList){
        // Sections are laid out in a fixed order: product and attributes, region header,
        // warehouses, source header with its types, then status header with its statuses.
        // replaceProductAndAttributes and replaceRegionWarehouses rely on this order when cutting
        // the list at marker indexes.
        List<Object> dataList = new LinkedList<>();
        addProductAndAttributes(dataList,initialProductAttributeValues);
        dataList.add(Integer.valueOf(ITEM_TITLE_REGION_FILTER));
        addWarehouses(dataList,initialWarehouseList);

        dataList.add(ITEM_TITLE_QUOTATION_SOURCE);
        List<CommonEnums.QuotationSourceType> sourceTypes = quotationPreferences.totalSourceList;
        // ALL is forced to the front by inserting into the response's own list, so that list must
        // be non-empty and mutable. A second call finds ALL already first and adds nothing. For
        // example, [A, B] becomes [ALL, A, B], and the widest of those three is stored under key
        // 13.
        if (sourceTypes.get(0) != CommonEnums.QuotationSourceType.ALL) {
            sourceTypes.add(0, CommonEnums.QuotationSourceType.ALL);
        }
        // Only the width from the measured pair is stored per section; getMaxItemWidth then
        // returns that one width for every item of the section.
        Tuple2<Integer, Integer> maxWidthCount = measureListMaxItemAndCount(sourceTypes, 0, sourceTypes.size());
        int maxWidth = maxWidthCount.getData1();
        mMaxItemWidth.put(ITEM_TITLE_QUOTATION_SOURCE, maxWidth);
        dataList.addAll(sourceTypes);

        dataList.add(ITEM_TITLE_QUOTATION_STATUS);
        List<CommonEnums.QuotationStatus> totalStatusList = quotationPreferences.totalStatusList;
        // Same ALL-first rule and width measurement for statuses, stored under key 14.
        if(totalStatusList.get(0) != CommonEnums.QuotationStatus.STATUS_ALL){
            totalStatusList.add(0, CommonEnums.QuotationStatus.STATUS_ALL);
        }
        maxWidthCount = measureListMaxItemAndCount(totalStatusList, 0, totalStatusList.size());
        maxWidth = maxWidthCount.getData1();
        mMaxItemWidth.put(ITEM_TITLE_QUOTATION_STATUS, maxWidth);
        dataList.addAll(totalStatusList);

        return dataList;
    }

    /**
     * Settings model filled from checked tags by getCheckedSettings and exposed through
     * QuotationFilterPreferences. The plain checked fields hold the selection; the Inner fields
     * are views built lazily from them on request.
     */
    class QuotationFilterSettingModelImpl implements QuotationFilterPreferences{
        /********************OUT PART OF DATA**********************/
        // bean for product preferences
        private CommodityCategoryModel.CommodityDetailedProductModel checkedProduct;
        private List<String> checkedBrands;
        private List<String> checkedSpecs;
        private List<String> checkedMaterial;

        // bean for region preferences
        private RegionTreeModel checkedRegion;
        private List<WarehouseModel> checkedWarehouses;
        private CommonEnums.QuotationSourceType checkedSourceType;
        private CommonEnums.QuotationStatus checkedStatus;

        public void setCheckedSourceType(CommonEnums.QuotationSourceType checkedSourceType) {
            this.checkedSourceType = checkedSourceType;
        }

        public void setCheckedQuotationStatus(CommonEnums.QuotationStatus checkedStatus) {
            this.checkedStatus = checkedStatus;
        }

        /********************IN A FLY********************/
        private QuotationFilterPrefModel.FilterProductModel filterProductInner;
        private SimpleCategoryAttributeValues filterAttributesInner;

        private QuotationFilterPrefModel.FilterRegionAndWarehouseModel filterRegionAndWarehouseInner;

        void setCheckedProduct(CommodityCategoryModel.CommodityDetailedProductModel product) {
            this.checkedProduct = product;
        }

        /**
         * Type codes 1, 2 and 3 match those used in setCheckedStatusInternal, and any other code
         * is dropped. Lists are created on first use, so an attribute kind that was never checked
         * stays null rather than empty.
         */
        void addCheckedAttribute(CheckableAttribute attribute) {
            List<String> destination = null;
            switch (attribute.type) {
                case 1:
                    if (checkedBrands == null) {
                        checkedBrands = new ArrayList<>();
                    }
                    destination = checkedBrands;
                    break;
                case 2:
                    if (checkedSpecs == null) {
                        checkedSpecs = new ArrayList<>();
                    }
                    destination = checkedSpecs;
                    break;
                case 3:
                    if (checkedMaterial == null) {
                        checkedMaterial = new ArrayList<>();
                    }
                    destination = checkedMaterial;
                    break;
                default:
                    break;
            }
            if (destination != null) {
                destination.add(attribute.value);
            }
        }

        void setCheckedRegion(RegionTreeModel region) {
            this.checkedRegion = region;
        }

        /**
         * Stays null until a warehouse is checked. Null and an empty list count the same in
         * isEmpty but not in equals.
         */
        void addCheckedWarehouse(WarehouseModel warehouse) {
            if (checkedWarehouses == null) {
                checkedWarehouses = new ArrayList<>();
            }
            checkedWarehouses.add(warehouse);
        }

        @Override
        public BaseFilterPreferences.FilterProduct getFilterProduct() {
            // Returns null when no product is set, even if attributes were checked. The attribute
            // holder and the product model are created once and then updated in place, so every
            // call returns the same instance and earlier callers see the latest values.
            if(checkedProduct == null) {
                return null;
            }
            if(filterAttributesInner == null) {
                filterAttributesInner = new SimpleCategoryAttributeValues(checkedProduct.getId());
            }
            filterAttributesInner.setCategoryId(checkedProduct.getId());
            filterAttributesInner.setAttributeValuesBrand(this.checkedBrands);
            filterAttributesInner.setAttributeValuesMaterial(this.checkedMaterial);
            filterAttributesInner.setAttributeValuesSpecs(this.checkedSpecs);

            if(filterProductInner == null) {
                filterProductInner = new QuotationFilterPrefModel.FilterProductModel(checkedProduct, filterAttributesInner);
            }else {
                filterProductInner.setCheckedProduct(checkedProduct);
                filterProductInner.setCheckedProductAttribute(filterAttributesInner);
            }
            return filterProductInner;
        }

        @Override
        public BaseFilterPreferences.FilterRegionAndWarehouse getFilterRegionAndWarehouse() {
            // Null without a region. Otherwise it follows the same reuse-and-update pattern as
            // getFilterProduct, passing checkedWarehouses, which may be null.
            if(checkedRegion == null) {
                return null;
            }
            if(filterRegionAndWarehouseInner == null) {
                filterRegionAndWarehouseInner = new QuotationFilterPrefModel.FilterRegionAndWarehouseModel(checkedRegion, checkedWarehouses);
            }else{
                filterRegionAndWarehouseInner.setCheckedRegion(checkedRegion);
                filterRegionAndWarehouseInner.setCheckedWarehouseList(checkedWarehouses);
            }
            return filterRegionAndWarehouseInner;
        }

        @Override
        public CommonEnums.QuotationSourceType getFilterQuotationSource() {
            return checkedSourceType;
        }

        @Override
        public CommonEnums.QuotationType getQuotationType() {
            // Read live from the outer delegate, not captured when the model was built.
            return QuotationFilterDelegateV2.this.mQuotationType;
        }

        @Override
        public CommonEnums.QuotationStatus getFilterQuotationStatus() {
            return checkedStatus;
        }

        @Override
        public boolean isEmpty() {
            // True when every selection is unset or is an any/ALL sentinel; for lists, only the
            // first entry is compared. For example, status STATUS_ALL, source null and brands
            // [attribute_any] give true, while a single real brand gives false.
            return !((checkedStatus != null && CommonEnums.QuotationStatus.STATUS_ALL != checkedStatus)
                    || (checkedSourceType != null && CommonEnums.QuotationSourceType.ALL != checkedSourceType)
                    || (checkedRegion != null && !"any_region".equals(checkedRegion.getKey()))
                    || (checkedWarehouses != null && checkedWarehouses.size() > 0 && !"any_warehouse".equals(checkedWarehouses.get(0).getId()))
                    || (checkedProduct != null && !"any_product_detail".equals(checkedProduct.getId()))
                    || (checkedBrands != null && checkedBrands.size() > 0 && !"attribute_any".equals(checkedBrands.get(0)))
                    || (checkedSpecs != null && checkedSpecs.size() > 0 && !"attribute_any".equals(checkedSpecs.get(0)))
                    || (checkedMaterial != null && checkedMaterial.size() > 0 && !"attribute_any".equals(checkedMaterial.get(0)))
                    );
        }

        @Override
        public boolean equals(Object o) {
            // Compares only the selection fields, with enums compared by identity. The lazily
            // built Inner models are ignored, so two models with the same choices are equal
            // whether or not their getters have been called.
            if (this == o) return true;
            if (o instanceof QuotationFilterSettingModelImpl) {
                QuotationFilterSettingModelImpl that = (QuotationFilterSettingModelImpl) o;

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
                if(checkedSourceType != that.checkedSourceType)
                    return false;
                return checkedStatus == that.checkedStatus;

            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same eight fields that equals compares, so equal models share a hash
            // code.
            int result = checkedProduct != null ? checkedProduct.hashCode() : 0;
            result = 31 * result + (checkedBrands != null ? checkedBrands.hashCode() : 0);
            result = 31 * result + (checkedSpecs != null ? checkedSpecs.hashCode() : 0);
            result = 31 * result + (checkedMaterial != null ? checkedMaterial.hashCode() : 0);
            result = 31 * result + (checkedRegion != null ? checkedRegion.hashCode() : 0);
            result = 31 * result + (checkedWarehouses != null ? checkedWarehouses.hashCode() : 0);
            result = 31 * result + (checkedSourceType != null ? checkedSourceType.hashCode() : 0);
            result = 31 * result + (checkedStatus != null ? checkedStatus.hashCode() : 0);
            return result;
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

    /**
     * Header holder for the two custom marker types created in onCreateListItemHolder.
     */
    class ItemHeaderHolderExt extends CommonItemHeaderHolder {

        public ItemHeaderHolderExt(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> listener) {
            super(parent, listener);
        }

        @Override
        protected void onBindView(Object item) {
            super.onBindView(item);
            //绑定自定义 header 的布局
            if(item instanceof Integer){
                // Only the two custom marker types get the top-header binding here; other items
                // keep whatever the parent bound.
                int itemType = ((Integer) item).intValue();
                switch (itemType){
                    case ITEM_TITLE_QUOTATION_SOURCE:
                    case ITEM_TITLE_QUOTATION_STATUS:
                        bindTopHeader(item);
                        break;
                }
            }
        }

        @Override
        protected void bindTopHeader(Object item){
            super.bindTopHeader(item);
            // Region, source and status headers are single-choice; every other header type shows
            // the multi-choice label in the subtitle view.
            int itemType = QuotationFilterDelegateV2.this.getListItemType(item);
            boolean isSingleChoice = false;
            switch (itemType){
                case ITEM_TITLE_REGION_FILTER:
                case ITEM_TITLE_QUOTATION_SOURCE:
                case ITEM_TITLE_QUOTATION_STATUS:
                    isSingleChoice = true;
                    break;
            }
            TextView subTitle = getView(R.id.tv_quotation_pref_sub_title);
            subTitle.setText(String.format("(%s)", isSingleChoice ? "单选" : "多选"));
        }
    }

}
