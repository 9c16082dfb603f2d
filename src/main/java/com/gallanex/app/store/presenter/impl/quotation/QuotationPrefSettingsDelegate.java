/*
 * Builds and edits a user's quotation-preference screen as one flat list of section titles,
 * quotation types, regions, product categories and products, shown as checkable tags in a
 * RecyclerTagFlowLayout. setInitialData flattens the use-case response into mDataWrapped, hands it
 * to the layout and then checks the items named by the saved preferences. getUserQuotationsPrefs
 * reads the checked tags back into a QuotationPrefs, whose sorted id lists make two selections
 * comparable with equals. Integers and categories render through ItemHeaderHolder as headers, and
 * every other item renders as a checkable tag.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.UserQuotationPreferences;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.widget.RecyclerTagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationPrefSettingsDelegate extends BaseQuotationSettingsDelegate<UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue> {

    public interface ViewCallback extends BaseQuotationSettingsDelegate.ViewDelegateCallback {
    }

    /**
     * Section title markers, stored in mDataWrapped as boxed Integers. They are small enough to
     * come from the Integer cache, which getListItemDisplayName relies on when it compares them
     * with ==.
     */
    public static final int ITEM_TITLE_QUOTATION = 10;
    public static final int ITEM_TITLE_PRODUCT = 11;
    public static final int ITEM_TITLE_REGION = 12;


    /**
     * When true, wrapTotalDataList leaves out the quotation-type and region sections, so the
     * product title sits at index 0.
     */
    protected boolean mOnlyIncludeProducts = false;
    protected boolean mProductToThird = true; // 品种设置是否需要到牌号一级

    // 按照显示顺序存放的数据
    private List<Object> mDataWrapped;

    /**
     * Maps each section title constant to its index in mDataWrapped. It is rebuilt on every
     * wrapTotalDataList call and always holds ITEM_TITLE_PRODUCT.
     */
    private Map<Integer, Integer> mSectionIndexMap = new HashMap<>();

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
    }

    @Override
    public void setInitialData(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue data) {
        // The order matters here. The list must be built and set on the layout before
        // setUserQuotationsPrefs runs, because that method looks up checked items in mDataWrapped.
        super.setInitialData(data);

        mDataWrapped = wrapTotalDataList(data);
        final RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);

        recyclerTagFlowLayout.setItems(mDataWrapped, null);
        setUserQuotationsPrefs(data.getQuotationPrefModel());
    }

    /**
     * Returns null before setInitialData has built the list. Otherwise it sorts each checked tag
     * into the matching QuotationPrefs bucket by its runtime type, and checked items of any other
     * type add nothing.
     */
    public QuotationPrefs getUserQuotationsPrefs() {
        final List<Object> dataList = mDataWrapped;
        if (dataList == null) {
            return null;
        }
        final RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        final List<Object> checkedData = recyclerTagFlowLayout.getCheckedItems();
        QuotationPrefs newPrefs = new QuotationPrefs();
        for (Object e : checkedData) {
            if (e instanceof CommonEnums.QuotationType) {
                newPrefs.addQuotationType((CommonEnums.QuotationType) e);
            } else if (e instanceof CommodityCategoryModel.CommodityProductModel) {
                newPrefs.addProduct((CommodityCategoryModel.CommodityProductModel) e);
            } else if (e instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                newPrefs.addProduct((CommodityCategoryModel.CommodityDetailedProductModel) e);
            } else if (e instanceof RegionTreeModel) {
                newPrefs.addRegion((RegionTreeModel) e);
            }
        }
        // Sorting the quotation types and the product and region ids makes equals independent of
        // the order in which tags were checked.
        newPrefs.sort();
        return newPrefs;
    }

    /**
     * Turns saved ids back into the same object instances held in mDataWrapped, so the layout can
     * mark them checked. prefModel must not be null. Ids with no matching item are skipped, and
     * any tag not in checkedList is passed unchecked.
     */
    public void setUserQuotationsPrefs(UserQuotationPreferences prefModel) {
        final RecyclerTagFlowLayout recyclerTagFlowLayout = getView(R.id.layout_tag_layout);
        List<Object> dataList = mDataWrapped;

        List<Object> checkedList = new ArrayList<>();
        List<CommonEnums.QuotationType> checkedQuotationTypes = prefModel.getPrefQuotationTypes();

        if (checkedQuotationTypes != null) {
            // Quotation types need no lookup because the enum constants in the saved model are the
            // same instances added to the list.
            checkedList.addAll(checkedQuotationTypes);
        }
        /* 对于地址设置，需要使用code匹配value */
        List<String> prefRegions = prefModel.getPrefRegions();
        if (prefRegions != null) {
            // Matches a region by its key, so a region with a null key would throw here.
            ItemMatcher regionMatcher = new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    if (toCheck instanceof RegionTreeModel) {
                        String key = ((RegionTreeModel) toCheck).getKey();
                        return key.equals(pivot);
                    } else {
                        return false;
                    }
                }
            };
            // getTargetItemInList gives the list item accepted by the matcher for this id, or
            // null. A saved region missing from the current region list is dropped silently.
            for (String id : prefRegions) {
                Object target = getTargetItemInList(dataList, id, regionMatcher);
                if (target != null) {
                    checkedList.add(target);
                }
            }
        }

        List<String> prefProductIds = prefModel.getPrefProducts();
        if(prefProductIds != null){
            // Accepts either product level, so a saved id is found whether mProductToThird puts
            // products or detailed products in the list.
            ItemMatcher productCategoryMatcher = new ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    if (toCheck instanceof CommodityCategoryModel.CommodityProductModel) {
                        String id = ((CommodityCategoryModel.CommodityProductModel) toCheck).getId();
                        return id.equals(pivot);
                    }else  if (toCheck instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                        String id = ((CommodityCategoryModel.CommodityDetailedProductModel) toCheck).getId();
                        return id.equals(pivot);
                    } else {
                        return false;
                    }
                }
            };
            for (String id : prefProductIds) {
                Object target = getTargetItemInList(dataList, id, productCategoryMatcher);
                if (target != null) {
                    checkedList.add(target);
                }
            }
        }
        recyclerTagFlowLayout.setCheckedItems(checkedList);
    }

    /**
     * Unboxes the stored index, so it needs a header that wrapTotalDataList put in the map. With
     * mOnlyIncludeProducts set, only ITEM_TITLE_PRODUCT is present.
     */
    private int getSectionHeaderIndex(int header) {
        return mSectionIndexMap.get(header);
    }

    // 按照显示顺序存放的数据
    private List<Object> wrapTotalDataList(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue data) {
        // 计算分组
        /**
         * group(3)
         * --group1(1)
         * ----itemTypeTitle1
         * ----itemA
         * ----itemB
         * --group2(2)
         * ----itemTypeTitle2
         * ----item1
         * ----item2
         * ----item3
         */
        mSectionIndexMap.clear();

        // Example with both flags at their defaults and 5 regions: the quotation title is at 0,
        // QUOTATION at 1, BILL at 2, the region title at 3 and the regions at 4 to 8. The product
        // title is then at 9, and the first category at 10.
        final List<Object> dataList = new ArrayList<>();

        if (!mOnlyIncludeProducts) {
            mSectionIndexMap.put(ITEM_TITLE_QUOTATION, 0);
            // 关注类型
            dataList.add(ITEM_TITLE_QUOTATION);
            dataList.add(CommonEnums.QuotationType.QUOTATION);
            dataList.add(CommonEnums.QuotationType.BILL);

            mSectionIndexMap.put(ITEM_TITLE_REGION, dataList.size());
            // 关注地区
            dataList.add(ITEM_TITLE_REGION);
            // Regions are flattened at one level only, without walking any children of a
            // RegionTreeModel.
            final List<RegionTreeModel> totalRegionList = data.getTotalRegionList();

            for (RegionTreeModel c : totalRegionList) {
                dataList.add(c);
            }
        }
        mSectionIndexMap.put(ITEM_TITLE_PRODUCT, dataList.size());
        // 关注品种
        dataList.add(ITEM_TITLE_PRODUCT);
        final List<CommodityCategoryModel> totalProductCategoryList = data.getProductCategories();

        // Each category is followed directly by its items, which lets the category serve as a
        // sub-header inside the product section.
        for (CommodityCategoryModel c : totalProductCategoryList) {
            dataList.add(c);
            // At the third level, the detailed products of all of a category's products are
            // appended and the middle-level products themselves never appear.
            if(mProductToThird){
                final List<CommodityCategoryModel.CommodityProductModel> productModels = c.getProductList();
                for(CommodityCategoryModel.CommodityProductModel p : productModels){
                    dataList.addAll(p.getDetailedProductList());
                }
            }else{
                dataList.addAll(c.getProductList());
            }
        }

        return dataList;
    }

    protected int getProductCategoryIndexInGroup(CommodityCategoryModel o) {
        return getIndexInGroup(mDataWrapped, o, null, CommodityCategoryModel.class);
    }

    /**
     * Returns 1 for headers (title Integers and categories) and 2 for checkable tags, and
     * onCreateListItemHolder maps these values to holder classes.
     */
    @Override
    protected int getListItemType(Object o) {
        if (o instanceof Integer) {
            return 1;
        } else if (o instanceof CommonEnums.QuotationType) {
            return 2;
        } else if (o instanceof CommodityCategoryModel) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected CharSequence getListItemDisplayName(Object o) {
        // The == comparison works because both sides are Integers from Integer.valueOf within the
        // cached range, so they are the same instance.
        if (o == Integer.valueOf(ITEM_TITLE_QUOTATION)) {
            return "关注类型";
        } else if (o == Integer.valueOf(ITEM_TITLE_PRODUCT)) {
            return "关注品种";
        } else if (o == Integer.valueOf(ITEM_TITLE_REGION)) {
            return "关注地区";
        } else if (o instanceof CommonEnums.QuotationType) {
            // A QuotationType other than these two constants drops out of the if chain and gets
            // null.
            if (o == CommonEnums.QuotationType.QUOTATION) {
                return "报价";
            } else if (o == CommonEnums.QuotationType.BILL) {
                return "求购";
            }
        } else if (o instanceof CommodityCategoryModel) {
            return ((CommodityCategoryModel) o).getName();
        } else if (o instanceof CommodityCategoryModel.CommodityProductModel) {
            return ((CommodityCategoryModel.CommodityProductModel) o).getName();
        } else if (o instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
            return ((CommodityCategoryModel.CommodityDetailedProductModel) o).getName();
        } else if (o instanceof RegionTreeModel) {
            return ((RegionTreeModel) o).getValue();
        }
        return null;
    }

    /**
     * View type 1 gets the full-row header holder. Everything else gets the layout's inner tag
     * holder, created on flowLayout itself because it is an inner class.
     */
    @Override
    protected AbsItemViewHolder onCreateListItemHolder(RecyclerTagFlowLayout flowLayout, ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener l) {
        if (viewType == 1) {
            return new ItemHeaderHolder(parent, l);
        } else {
            return flowLayout.new ItemHolder(parent, l);
        }
    }

    @Override
    protected boolean onInterceptBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder, Object item, int position) {
        if (!holder.isHeaderHolder()) {
            CheckedTextView checkedTextView = ((CheckedTextView) holder.getItemHolder().itemView);
            checkedTextView.setTextColor(ContextCompat.getColorStateList(checkedTextView.getContext(), R.color.textColorQuotationSetting));
            checkedTextView.setBackgroundResource(R.drawable.quotationSettingButtonBackground);
        }
        return false;
    }

    @Override
    protected void onBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder, Object item, int position) {
        super.onBindListItemHolder(holder, item, position);
    }

    /**
     * Selected preferences built by getUserQuotationsPrefs. Each add method creates its lists
     * lazily, so an unused category stays null rather than empty.
     */
    public class QuotationPrefs implements UserQuotationPreferences {
        public List<String> prefProductIds;
        public List<CommodityCategoryModel.CommodityProductModel> prefProducts;
        public List<CommodityCategoryModel.CommodityDetailedProductModel> prefProductsDetail;
        public List<CommonEnums.QuotationType> prefQuotationTypes;

        public List<String> prefRegionIds;
        public List<RegionTreeModel> prefRegions;

        /**
         * True when at least one of the three categories (types, products, regions) is null or
         * empty.
         */
        public boolean isAnyEmpty() {
            return !(prefQuotationTypes != null && prefQuotationTypes.size() > 0)
                    || !(prefProductIds != null && prefProductIds.size() > 0)
                    || !(prefRegionIds != null && prefRegionIds.size() > 0);
        }

        @Override
        public boolean isEmpty() {
            if (prefQuotationTypes != null && prefQuotationTypes.size() > 0) {
                return false;
            }
            if (prefProductIds != null && prefProductIds.size() > 0) {
                return false;
            }
            if (prefRegionIds != null && prefRegionIds.size() > 0) {
                return false;
            }
            return true;
        }

        void addQuotationType(CommonEnums.QuotationType type) {
            if (prefQuotationTypes == null) {
                prefQuotationTypes = new ArrayList<>();
            }
            prefQuotationTypes.add(type);
        }

        /**
         * Appends the model and its key together. sort orders the two lists separately, so
         * afterwards position i in one need not match position i in the other.
         */
        void addRegion(RegionTreeModel regionModel) {
            if (prefRegions == null) {
                prefRegions = new ArrayList<>();
            }
            if (prefRegionIds == null) {
                prefRegionIds = new ArrayList<>();
            }
            prefRegions.add(regionModel);
            prefRegionIds.add(regionModel.getKey());
        }

        /**
         * Both addProduct overloads write into the shared prefProductIds, so ids from the two
         * product levels end up mixed in one list.
         */
        void addProduct(CommodityCategoryModel.CommodityProductModel productModel) {
            if (prefProducts == null) {
                prefProducts = new ArrayList<>();
            }
            if (prefProductIds == null) {
                prefProductIds = new ArrayList<>();
            }
            prefProducts.add(productModel);
            prefProductIds.add(productModel.getId());
        }

        void addProduct(CommodityCategoryModel.CommodityDetailedProductModel productModel) {
            if (prefProductsDetail == null) {
                prefProductsDetail = new ArrayList<>();
            }
            if (prefProductIds == null) {
                prefProductIds = new ArrayList<>();
            }
            prefProductsDetail.add(productModel);
            prefProductIds.add(productModel.getId());
        }

        /**
         * Sorts only the lists that exist. The model lists need their element types to be
         * Comparable, or Collections.sort throws.
         */
        void sort() {
            if (prefQuotationTypes != null) {
                Collections.sort(prefQuotationTypes);
            }
            if (prefProductIds != null) {
                Collections.sort(prefProductIds);
            }
            if (prefProducts != null) {
                Collections.sort(prefProducts);
            }
            if (prefRegionIds != null) {
                Collections.sort(prefRegionIds);
            }
            if (prefRegions != null) {
                Collections.sort(prefRegions);
            }
        }

        @Override
        public List<String> getPrefProducts() {
            return prefProductIds;
        }

        @Override
        public List<String> getPrefRegions() {
            return prefRegionIds;
        }

        @Override
        public List<CommonEnums.QuotationType> getPrefQuotationTypes() {
            return prefQuotationTypes;
        }

        /**
         * Equality looks only at product ids, quotation types and region ids, not the model lists,
         * so selections built from different model instances with the same ids are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof QuotationPrefs)) return false;
            QuotationPrefs that = (QuotationPrefs) o;
            return (prefProductIds != null ? prefProductIds.equals(that.prefProductIds) : that.prefProductIds == null) &&
                    (getPrefQuotationTypes() != null ? getPrefQuotationTypes().equals(that.getPrefQuotationTypes()) : that.getPrefQuotationTypes() == null)
                    &&
                    (prefRegionIds != null ? prefRegionIds.equals(that.prefRegionIds) : that.prefRegionIds == null)
                    ;
        }

        @Override
        public int hashCode() {
            // Uses the same three lists as equals with the usual 31 multiplier, so equal objects
            // hash alike.
            int result = prefProductIds != null ? prefProductIds.hashCode() : 0;
            result = 31 * result + (getPrefQuotationTypes() != null ? getPrefQuotationTypes().hashCode() : 0);
            result = 31 * result + (prefRegionIds != null ? prefRegionIds.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "QuotationPrefs{" +
                    "prefProductIds=" + prefProductIds +
                    ", prefQuotationTypes=" + prefQuotationTypes +
                    '}';
        }
    }

    /**
     * Header row for section titles and product categories. It cannot be clicked and draws its
     * own, non-stateful background.
     */
    public class ItemHeaderHolder extends AbsItemViewHolder<Object> {
        public ItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
            super(parent, R.layout.layout_item_quotation_pref_header, null, l);
            // Takes its minimum width from the device screen size, so a header gets a wide row
            // rather than sitting beside tags.
            itemView.setMinimumWidth(DeviceHelper.getScreensize(parent.getContext())[0]);
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }

        @Override
        protected boolean clickEnable() {
            return false;
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();

        }

        @Override
        protected void onBindView(Object item) {

            // Title Integers get the large main-title style, and categories get the smaller
            // secondary style.
            if (item instanceof Integer) {
                bindTopHeader(item);
            } else if (item instanceof CommodityCategoryModel) {
                bindProductSecondHeader((CommodityCategoryModel) item);
            }
        }

        private void bindProductSecondHeader(CommodityCategoryModel item) {
            TextView textView = (TextView) getView(R.id.tv_quotation_pref_title);
            getProductCategoryIndexInGroup(item);
            // A category placed directly after the product title counts as first in its group. In
            // the example above the title is at 9, so only the category at adapter position 10
            // hides its top divider and stub.
            int sectionIndex = getSectionHeaderIndex(ITEM_TITLE_PRODUCT);
            // This relies on adapter positions matching indices in mDataWrapped, which setItems
            // received unchanged.
            boolean isFirstInGroup = (sectionIndex + 1) == getAdapterPosition();
            if (isFirstInGroup) {
                setVisible(R.id.tv_quotation_pref_top_stub, false);
                setVisible(R.id.tv_quotation_pref_bottom_stub, false);
                setVisible(R.id.tv_quotation_pref_top_space, false);
                setVisible(R.id.tv_quotation_pref_top_divider, false);
            } else {
                setVisible(R.id.tv_quotation_pref_top_stub, true);
                setVisible(R.id.tv_quotation_pref_bottom_stub, false);
                setVisible(R.id.tv_quotation_pref_top_space, false);
                setVisible(R.id.tv_quotation_pref_top_divider, true);
            }
            // The text size and colour are set on every bind because holders are recycled between
            // category rows.
            textView.setText(getListItemDisplayName(item));
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.textColorSecondary));
        }

        private void bindTopHeader(Object item) {
            TextView textView = (TextView) getView(R.id.tv_quotation_pref_title);
            textView.setText(getListItemDisplayName(item));
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.titleTextColor));
            setVisible(R.id.tv_quotation_pref_top_divider, false);
            // The first section title shows a bottom stub instead of a top space, while the
            // product and region titles show a top stub and space to separate them from the
            // section above.
            if ((Integer) item == ITEM_TITLE_QUOTATION) {
                setVisible(R.id.tv_quotation_pref_top_space, false);
                setVisible(R.id.tv_quotation_pref_top_stub, false);
                setVisible(R.id.tv_quotation_pref_bottom_stub, true);
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTitleMainBackgroundQuotationSetting));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if ((Integer) item == ITEM_TITLE_PRODUCT || (Integer) item == ITEM_TITLE_REGION) {
                setVisible(R.id.tv_quotation_pref_top_stub, true);
                setVisible(R.id.tv_quotation_pref_bottom_stub, false);
                setVisible(R.id.tv_quotation_pref_top_space, true);
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTitleMainBackgroundQuotationSetting));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }
}
