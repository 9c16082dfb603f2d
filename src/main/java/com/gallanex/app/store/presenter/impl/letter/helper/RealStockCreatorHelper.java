/*
 * Builds an editor of several entry pages inside a ViewPager, each page a
 * RealStockCreatorProductLayout backed by one RealStockCreatorProductValues in a shared list, with
 * scrolling tabs and a circle indicator following the pager. createView must run first and builds
 * the layout with one default page, start loads attribute and metadata suggestions through a
 * ProductSuggestionsLoader, and end detaches that loader. Each live page keeps its list index as
 * its view id, so edits are copied back from views before the list changes, and ids are shifted or
 * marked deleted as pages are added or removed. Validation reads all views, then checks each page,
 * duplicate card numbers and the summed amount.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockAndProductAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.presenter.impl.letter.helper.RealStockCreatorProductLayout.RealStockCreatorProductValues;
import com.gallanex.app.store.presenter.impl.quotation.widget.CommonProductLayout;
import com.gallanex.app.store.presenter.impl.quotation.widget.CommonProductLayout.ProductValues;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHolder;
import com.gallanex.app.store.widget.CustomTabLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.pager.CirclePageIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static com.gallanex.app.store.presenter.impl.letter.CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck;
import static com.gallanex.app.store.presenter.impl.letter.CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck;

/**
 * Owns one list of page values that the adapter, the add and remove flows and validation all
 * share. The list index is the page position and must stay in step with the view ids of the page
 * layouts attached to the pager.
 */
public class RealStockCreatorHelper {
    private Context mContext;
    protected ViewHolder mViewHolder;
    private ViewGroup mLayout;
    private CustomTabLayout mTabLayout;
    protected ViewPager mProductViewPager;
    /**
     * Backing list for the pager, where index i is page i. createView creates it with one default
     * entry, populatePageData replaces its contents, addNewPageValues appends to it and
     * removeProductValue shrinks it.
     */
    protected List<RealStockCreatorProductValues> mProductValues;
    // product
    private boolean mProductTypeOfCopy = true; // 复制类型(true.复制当前页面的报价|false.新建报价)
    /**
     * Non-null only while a removal animation runs; removeProductItemLayout refuses to start
     * another removal until onAnimationEnd clears it.
     */
    private ValueAnimator mRemovingValueAnimator;

    /**
     * Category id that keys the suggestion loads; when it is null, loadOrGetSuggestions does
     * nothing.
     */
    private String mProductId;
    private ProductAndAttributes mDefaultTemplateValues;
    private CommodityCategoryModel.CommodityDetailedProductModel mProductModel;

    // Product suggestions
    private QuotationMeta mQuotationMetaForSuggestions;
    private SimpleCategoryAttributeValues mProductSuggestions;
    private ProductSuggestionsLoader mProductSuggestionsLoader;

    /**
     * Takes the id from the product model when the model gives a non-empty one, and otherwise
     * falls back to the template's category id. Either argument may be null, and with both null
     * the id stays null and no suggestions are loaded.
     */
    public RealStockCreatorHelper(Context context, ProductAndAttributes templateValues, CommodityCategoryModel.CommodityDetailedProductModel productModel) {
        mContext = context;
        mDefaultTemplateValues = templateValues;
        mProductModel = productModel;
        mProductId = productModel != null ? productModel.getId() : null;
        if (TextUtils.isEmpty(mProductId) && templateValues != null) {
            mProductId = templateValues.getProductCategoryId();
        }
    }

    public ViewGroup getView() {
        return mLayout;
    }

    /**
     * Must run before start, populatePageData or any add or remove, because those read
     * mProductViewPager and mTabLayout, which are assigned only at the end here. The list is
     * seeded with a single default page before the adapter is attached, so the first layout shows
     * one page.
     */
    public void createView(ViewGroup parent) {
        final Context context = mContext;
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_realstocks_creator, parent, false);
        final ViewHolder viewHolder = new ViewHolder(layout);

        // The old product section is detached from its parent so that only the section inflated
        // from the stub stays in the layout.
        final View subProductOld = viewHolder.getView(R.id.layout_quotation_product_parent);
        if (subProductOld != null && subProductOld.getParent() instanceof ViewGroup) {
            ((ViewGroup) subProductOld.getParent()).removeView(subProductOld);
        }
        ViewStubCompatExt subProductNew = (ViewStubCompatExt) viewHolder.getView(R.id.layout_stub_quotation_products);
        ViewGroup productProductNew = (ViewGroup) subProductNew.inflate();

        // The list has to exist before setAdapter, because the adapter's getCount reads its size.
        mProductValues = new ArrayList<>();
        mProductValues.add(createDefaultPageValues());

        final CustomTabLayout tabLayout = (CustomTabLayout) viewHolder.getView(productProductNew, R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Converts 10dp to pixels for the screen density, e.g. 20px on a display whose density is
        // 2.0.
        tabLayout.setTabMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.getResources().getDisplayMetrics()));

        final ViewPager viewPager = (ViewPager) viewHolder.getView(productProductNew, R.id.view_pager);
        final CirclePageIndicator indicator = (CirclePageIndicator) viewHolder.getView(productProductNew, R.id.indicator);
        PagerAdapter pagerAdapter = createProductsAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The indicator and the tabs both bind to the same pager, so they follow page changes and
        // take their titles from getPageTitle.
        indicator.setViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        mProductViewPager = viewPager;
        mViewHolder = viewHolder;
        mTabLayout = tabLayout;
        mLayout = layout;
    }

    /**
     * Starts suggestion loading; pair it with end to release the loader.
     */
    public void start() {
        loadOrGetSuggestions();
    }

    /**
     * The listener is cleared before destroy so no later callback reaches this helper. The method
     * does nothing when start never created a loader.
     */
    public void end() {
        if (mProductSuggestionsLoader != null) {
            mProductSuggestionsLoader.setProductSuggestionsLoadListener(null);
            mProductSuggestionsLoader.destroy();
            mProductSuggestionsLoader = null;
        }
    }

    /*
     * For the auto completion
     * */

    private void loadOrGetSuggestions() {
        // Reads getProductAttributes and getQuotationMetadataForSuggestions first, and calls the
        // matching load method only when a result is null. The listener is attached only when at
        // least one load was requested. The values read here are not pushed to views;
        // newPageItemLayout applies them to pages built later.
        if (mProductId != null) {
            boolean loadData = false;
            mProductSuggestionsLoader = new ProductSuggestionsLoader();
            mProductSuggestions = mProductSuggestionsLoader.getProductAttributes(mProductId);
            if (mProductSuggestions == null) {
                loadData = true;
                mProductSuggestionsLoader.loadProductAttributes(mProductId);
            }

            mQuotationMetaForSuggestions = mProductSuggestionsLoader.getQuotationMetadataForSuggestions();
            if (mQuotationMetaForSuggestions == null) {
                loadData = true;
                mProductSuggestionsLoader.loadQuotationMetadataForSuggestions();
            }

            if (loadData) {
                RealStockCreatorHelper.ProductSuggestionsLoadListenerImpl loadListener = new RealStockCreatorHelper.ProductSuggestionsLoadListenerImpl();
                mProductSuggestionsLoader.setProductSuggestionsLoadListener(loadListener);
            }
        }
    }

    /*
     * For the product
     * */

    @NonNull
    protected ViewPagerAdapter createProductsAdapter() {
        return new ViewPagerAdapter();
    }

    @NonNull
    protected RealStockCreatorProductValues createDefaultPageValues() {
        // Fills name, brand, material, specs and the custom attribute from the template when there
        // is one.
        RealStockCreatorProductValues values = RealStockCreatorProductValues.create();
        if (mDefaultTemplateValues != null) {
            values.productName = mDefaultTemplateValues.getProductCategoryName();
            values.productBrand = mDefaultTemplateValues.getProductAttribute().getAttributeValueBrand();
            values.productMaterial = mDefaultTemplateValues.getProductAttribute().getAttributeValueMaterial();
            values.productSpecs = mDefaultTemplateValues.getProductAttribute().getAttributeValueSpecs();
            values.productAttrCustom = mDefaultTemplateValues.getProductAttribute().getAttributeValueCustom();
        }
        // The model's name is used only as a fallback when the template gave no name or no
        // template exists.
        if(mProductModel != null && TextUtils.isEmpty(values.productName)) {
            values.productName = mProductModel.getName();
        }
        return values;
    }

    /**
     * Inserts at an index instead of appending. A null template gives a default page; otherwise
     * the entry comes from newAndCopy on the template.
     */
    private void addProductValue(int position, RealStockCreatorProductValues template) {
        if (mProductValues == null) {
            mProductValues = new ArrayList<>();
        }
        RealStockCreatorProductValues productValues = template == null ? createDefaultPageValues() : template.newAndCopy();
        mProductValues.add(position, productValues);
    }

    /**
     * Appends, so the new entry's index equals the old count; addAndCopyNewPage relies on this
     * when it scrolls to count.
     */
    private void addNewPageValues(RealStockCreatorProductValues template) {
        if (mProductValues == null) {
            mProductValues = new ArrayList<>();
        }
        RealStockCreatorProductValues productValues = template == null ? createDefaultPageValues() : template.newAndCopy();
        mProductValues.add(productValues);
    }

    /**
     * Out-of-range positions are ignored, which includes View.NO_ID (-1) on pages marked deleted,
     * so stale layouts never write into the list.
     */
    private void updateProductValuesFromView(int position, ProductValues value) {
        if (mProductValues == null || position >= mProductValues.size() || position < 0) return;
        RealStockCreatorProductValues old = mProductValues.get(position);
        old.updateFrom(value);
    }

    /**
     * Every later entry moves down one index, so callers shift the view ids first with
     * fixIdDecrease to keep ids and indices matching.
     */
    private void removeProductValue(int position) {
        if (mProductValues != null) {
            mProductValues.remove(position);
        }
    }

    /**
     * Replaces all pages with one entry per item of entries, in order; an empty list leaves the
     * pager with zero pages.
     */
    public void populatePageData(List<RealStockAndProductAttributes> entries) {
        if (mProductValues == null) {
            mProductValues = new ArrayList<>();
        } else {
            mProductValues.clear();
        }

        final int count = entries.size();
        for (int i = 0; i < count; i++) {
            RealStockAndProductAttributes value = entries.get(i);
            RealStockCreatorProductValues productValue = RealStockCreatorProductValues.createFrom(value);
            mProductValues.add(productValue);
        }

        // Every attached page is marked deleted. destroyItem then does not copy old on-screen
        // values over the new list, and getItemPosition returns POSITION_NONE for them, so the
        // pager rebuilds the pages from the new entries.
        markAllViewDeleted();
        notifyProductLayoutChanged();
    }

    /**
     * Stores the suggestions, pushes them to every page attached to the pager and then notifies
     * the adapter. Pages built later receive them in newPageItemLayout.
     */
    public void setProductAttributeSuggestions(SimpleCategoryAttributeValues target) {
        mProductSuggestions = target;
        updateCurrentPageProductSuggestions();
        notifyProductLayoutChanged();
    }

    /**
     * With null suggestions, attached pages and pages built later call
     * resetProductAttributeSuggestions.
     */
    public void resetProductAttributesSuggestions() {
        mProductSuggestions = null;
        updateCurrentPageProductSuggestions();
        notifyProductLayoutChanged();
    }

    public void setQuotationMetadataViewsSuggestions(QuotationMeta quotationMeta) {
        mQuotationMetaForSuggestions = quotationMeta;
        updateCurrentPageQuotationMetadataSuggestions();
        notifyProductLayoutChanged();
    }

    public void resetQuotationMetadataViewsSuggestions() {
        mQuotationMetaForSuggestions = null;
        updateCurrentPageQuotationMetadataSuggestions();
        notifyProductLayoutChanged();
    }

    /**
     * Walks the pager's children, not the list, so only pages the adapter has already created are
     * updated here.
     */
    private void updateCurrentPageQuotationMetadataSuggestions() {
        if (mProductViewPager != null) {
            final int pagerViewCount = mProductViewPager.getChildCount();
            for (int i = 0; i < pagerViewCount; i++) {
                RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
                if (mQuotationMetaForSuggestions != null) layout.setQuotationMetadataSuggestions(mQuotationMetaForSuggestions);
                else layout.resetQuotationMetadataSuggestions();
            }
        }
    }

    private void updateCurrentPageProductSuggestions() {
        if (mProductViewPager != null) {
            final int pagerViewCount = mProductViewPager.getChildCount();
            for (int i = 0; i < pagerViewCount; i++) {
                RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
                if(mProductSuggestions != null) layout.setProductAttributeSuggestions(mProductSuggestions);
                else layout.resetProductAttributeSuggestions();
            }
        }
    }

    /**
     * Makes the pager call getItemPosition on each live page, which keeps, moves or drops pages
     * after the list changes.
     */
    private void notifyProductLayoutChanged() {
        if (mProductViewPager != null) {
            PagerAdapter adapter = mProductViewPager.getAdapter();
            if(adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps list entries to page layouts. Each page stores its list index as its view id and its
     * value object as a tag, and getItemPosition finds pages again by that object's identity.
     */
    protected class ViewPagerAdapter extends PagerAdapter implements CommonProductLayout.OnProductLayoutListener {
        /**
         * Last position given to setPrimaryItem, used to clear focus only when the selected page
         * actually changes.
         */
        private int mLastPrimaryPosition;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getProductHeaderName(position);
        }

        /**
         * Before a live page is removed, its edits are written back to the list at this position,
         * so input survives scrolling away. Pages marked with View.NO_ID are skipped because their
         * entry was removed or replaced.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RealStockCreatorProductLayout childAt = (RealStockCreatorProductLayout) container.getChildAt(position);
            container.removeView((View) object);

            RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) object;
            if (!isMarkViewDeleted(layout)) {
                // When still working, extract the values.
                updateProductValuesFromView(position, layout.getProductAttributeValues());
            }
        }

        /**
         * Inflates a new layout on every call, registers this adapter for its remove and copy
         * clicks, and fills it from the list entry. Token, id and tag all start from the position;
         * fixIdIncrease and fixIdDecrease later shift the id, and getItemPosition updates the
         * token.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RealStockCreatorProductLayout layoutProduct = newPageItemLayout(container);
            layoutProduct.setToken(position);
            container.addView(layoutProduct);
            layoutProduct.setOnProductLayoutListener(this);
            layoutProduct.setRemoveButtonVisibility(true);

            RealStockCreatorProductValues productValue = mProductValues.get(position);
            layoutProduct.populateProductAttributeValues(productValue);
            // Save the id for getItemPosition, the id of RealStockCreatorProductLayout set to be the position.
            layoutProduct.setId(position);
            layoutProduct.setTag(R.id.pager_banner_tag, productValue);

            return layoutProduct;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof RealStockCreatorProductLayout) {
                if(mLastPrimaryPosition != position) {
                    container.clearFocus();
                    ((RealStockCreatorProductLayout)object).clearFocus();
                }
                if(position == 0 && getCount() == 1) {
                    ((RealStockCreatorProductLayout)(object)).setRemoveButtonVisibility(false);
                } else {
                    ((RealStockCreatorProductLayout)(object)).setRemoveButtonVisibility(true);
                }
            }
            mLastPrimaryPosition = position;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            int childCount = container.getChildCount();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) container.getChildAt(i);
                int id = layout.getId();
            }
        }

        /**
         * Returns POSITION_NONE when a view's id is out of range (including NO_ID) or when its
         * tagged object is no longer in the list. Otherwise it returns the index where that object
         * now sits, compared by reference, and updates the token so a later removal uses the new
         * index. Example: with three pages and page 1 removed, the old page 2 now has id 1 and its
         * object at index 1, so it reports 1.
         */
        @Override
        public int getItemPosition(Object object) {
            int ret = POSITION_NONE;
            if (object instanceof RealStockCreatorProductLayout) {
                final int count = mProductValues.size();
                int position = ((View) object).getId();
                if(position < count && position >= 0) {
                    ProductValues entry = (ProductValues) ((View) object).getTag(R.id.pager_banner_tag);
                    if (entry == null) return ret;
                    for (int i = 0; i < count; i++) {
                        RealStockCreatorProductValues newEntry = mProductValues
                                .get(i);
                        if (entry == newEntry) {
                            // When found
                            ((RealStockCreatorProductLayout) object).setToken(i);
                            ret = i;
                            break;
                        }
                    }
                }
            }
            return ret;
        }

        @Override
        public int getCount() {
            // Reads the live list size, so every list change must be followed by
            // notifyDataSetChanged before the pager lays out again.
            return mProductValues.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public boolean onProductLayoutRemoveClick(CommonProductLayout layout, Object token) {
            // Removal is handed to the animated flow in removeProductItemLayout.
            removeProductItemLayout((RealStockCreatorProductLayout) layout);
            return true;
        }

        @Override
        public boolean onProductLayoutCopyClick(CommonProductLayout layout, Object token) {
            // Opens the dialog that chooses between copying this page and adding a default page.
            showCreateNewPagePopup((RealStockCreatorProductLayout) layout);
            return true;
        }
    }

    /**
     * Applies the current suggestion state to each newly inflated page, so pages created after a
     * suggestion update still receive it.
     */
    protected RealStockCreatorProductLayout newPageItemLayout(ViewGroup parent) {
        RealStockCreatorProductLayout layoutProduct = (RealStockCreatorProductLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_realstock_creator, parent, false);
        // ProductAttributes suggestions
        if(mProductSuggestions == null) layoutProduct.resetProductAttributeSuggestions();
        else layoutProduct.setProductAttributeSuggestions(mProductSuggestions);
        // QuotationMeta suggestions
        if(mQuotationMetaForSuggestions != null) layoutProduct.setQuotationMetadataSuggestions(mQuotationMetaForSuggestions);
        else layoutProduct.resetQuotationMetadataSuggestions();
        return layoutProduct;
    }

    /**
     * Adds a page after the last one and selects it with smooth scrolling. The target's values are
     * read first, then every attached page saves its edits, then the new entry goes in at index
     * count. Example: with 2 pages, count is 2, so the entry lands at index 2 and page 2 is
     * selected. A null target adds a default page.
     */
    protected void addAndCopyNewPage(RealStockCreatorProductLayout target) {
        final ViewPager viewPager = mProductViewPager;
        final PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        RealStockCreatorProductValues values = null;
        if (target != null) {
            values = target.getProductAttributeValues();
        }
        extractProductValuesFromView();
        fixIdIncrease(count, 1);

        addNewPageValues(values);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(count, true);
    }

    /**
     * The page's token gives its current position, and the tab strip (the tab layout's first
     * child) supplies the tab views that fade and slide.
     */
    protected void removeProductItemLayout(final RealStockCreatorProductLayout productLayout) {
        final Integer position = (Integer) productLayout.getToken();
        mTabLayout.getTabAt(position);
        ViewGroup child = (ViewGroup) mTabLayout.getChildAt(0);

        int count = child.getChildCount();
        if (count <= 0) {
            return;
        }

        // A second removal is ignored while the previous removal animation or a tab animation is
        // still running.
        if ((mRemovingValueAnimator != null && mRemovingValueAnimator.isRunning()) || mTabLayout.isAnimating()) {
            return;
        }
        final View currentTextView = child.getChildAt(position);

        // Distance between the left edge of the removed tab and that of the next tab, by which the
        // later tabs slide left. When the last tab is removed the loop does not run and this stays
        // 0.
        int childDiff = 0;
        final List<View> restTextViews = new ArrayList<>();
        for (int i = position + 1; i < count; i++) {
            View textView = child.getChildAt(i);
            if(i == position + 1) {
                // The left offset between view1 and view2 (text to text), not count the width of text view
                childDiff = textView.getLeft() - currentTextView.getLeft();
            }
            restTextViews.add(textView);
        }

        final int finalChildDiff = childDiff;
        // The evaluator serves as a per-frame hook. Over 200ms it fades the page and its tab from
        // 1 to 0 and moves each later tab left by the fraction times the gap, e.g. a 120px gap at
        // fraction 0.5 gives -60px.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                productLayout.setAlpha(1.0F - fraction);

                currentTextView.setAlpha(1.0F - fraction);
                final int tx = -(int) (finalChildDiff * fraction);
                for (View textView : restTextViews) {
                    textView.setTranslationX(tx);
                }

                return fraction;
            }
        }, 0, 1).setDuration(200);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Alpha and translation are restored before the data change so that remaining
                // views are not left transparent or shifted.
                productLayout.setAlpha(1.0F);

                currentTextView.setAlpha(1.0F);
                for (View textView : restTextViews) {
                    textView.setTranslationX(0);
                }

                // Order matters here. Values are first saved under the current ids. The removed
                // page is then marked so destroyItem skips it. Ids above the removed position are
                // then shifted down. Only after that is its entry dropped from the list and the
                // pager notified.
                extractProductValuesFromView();
                // After this call, the removed page's id is NO_ID and every higher id has moved
                // down one, matching the list once the entry is dropped.
                markViewDeleted(position);
                fixIdDecrease(position, 1);

                PagerAdapter adapter = mProductViewPager.getAdapter();
                int count = adapter.getCount();
                // Titles are collected at the old positions of the surviving pages and handed to
                // the tab layout before the list changes. Example: removing page 1 of 3 collects
                // the titles for old positions 0 and 2.
                List<CharSequence> oldTitles = new ArrayList<CharSequence>(count - 1);
                for (int i = 0; i < count; i++) {
                    if (i != position) {
                        oldTitles.add(adapter.getPageTitle(i));
                    }
                }
                removeProductValue(position);
                mTabLayout.setPageTitlesForAnimation(oldTitles);
                notifyProductLayoutChanged();

                // Clearing the animator lets the next removal start.
                mRemovingValueAnimator = null;
                mTabLayout.clearPageTitlesForAnimation();
            }
        });
        valueAnimator.start();
        mRemovingValueAnimator = valueAnimator;
    }

    /**
     * Copies each attached page's edits into the list entry at the page's id;
     * updateProductValuesFromView ignores pages marked NO_ID. Pages that are no longer attached
     * already saved their values in destroyItem.
     */
    protected void extractProductValuesFromView() {
        final int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
            final int position = layout.getId();
            updateProductValuesFromView(position, layout.getProductAttributeValues());
        }
    }

    /**
     * Adds diff to every attached page whose id is greater than the pivot; pages at or below the
     * pivot keep their id.
     */
    private void fixIdIncrease(int pivotPosition, int diff) {
        final int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
            final int position = layout.getId();
            if(position > pivotPosition) {
                layout.setId(position + diff);
            }
        }
    }

    /**
     * View.NO_ID marks a page whose values must no longer be read or kept.
     */
    private boolean isMarkViewDeleted(View view) {
        return view.getId() == View.NO_ID;
    }

    private void markAllViewDeleted() {
        final int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
            layout.setId(View.NO_ID);
        }
    }

    /**
     * Only the first attached page whose id equals the pivot is marked.
     */
    private void markViewDeleted(int pivotPosition) {
        final int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
            final int position = layout.getId();
            if (pivotPosition == position) {
                /*
                 * An invalid id makes getItemPosition report this view as removed
                 * and keeps destroyItem from extracting its values.
                 * */
                layout.setId(View.NO_ID);
                break;
            }
        }
    }

    /**
     * Example: removing position 1 with ids 0,1,2 gives 0,NO_ID,1 after markViewDeleted and this
     * call, which matches the list once entry 1 is removed.
     */
    private void fixIdDecrease(int pivotPosition, int diff) {
        final int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            RealStockCreatorProductLayout layout = (RealStockCreatorProductLayout) mProductViewPager.getChildAt(i);
            final int position = layout.getId();
            if(position > pivotPosition) {
                layout.setId(position - diff);
            }
        }
    }

    /**
     * The title depends only on position, so a page's title changes when an earlier page is
     * removed; position 0 shows 1.
     */
    protected String getProductHeaderName(int position) {
        return String.format("提货%s", position + 1);
    }

    /*
     * Create product copy popup dialog.
     * */
    private void showCreateNewPagePopup(final RealStockCreatorProductLayout target) {
        StyleHelper.showCommonDialog(ActivityUtils.scanForActivity(mContext), R.layout.dialog_quotation_copy_type,
                "新增提货信息", null, "取消", "确定", 0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        RadioGroup radioGroup = (RadioGroup) ((Dialog)dialog).getWindow().getDecorView().findViewById(R.id.rg_quotation_product_copy_type);
                        radioGroup.check(mProductTypeOfCopy ? R.id.rb_quotation_product_copy : R.id.rb_quotation_product_new);
                    }
                }, null).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
            @Override
            public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                // Only a result value of 1 acts on the choice. The copy option passes the page to
                // copy, and the other option passes null for a default page; both update the
                // remembered choice.
                if (viewDialogResult != null && viewDialogResult.result == 1) {
                    RadioGroup radioGroup = (RadioGroup) viewDialogResult.contentView.findViewById(R.id.rg_quotation_product_copy_type);
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rb_quotation_product_copy) {
                        mProductTypeOfCopy = true;
                        addAndCopyNewPage(target);
                    } else {
                        mProductTypeOfCopy = false;
                        addAndCopyNewPage(null);
                    }
                }
            }
        });
    }

    /**
     * Saves attached pages' edits first, then returns the live list itself, so changes made by the
     * caller reach the pages.
     */
    public List<RealStockCreatorProductValues> getProductValues() {
        extractProductValuesFromView();
        return mProductValues;
    }

    /**
     * Returns the first error message found, or null when the form is valid. The list as a whole
     * is checked first, then each page's required fields, then duplicate cardNo values across
     * pages, then the summed amount against totalAmount. The amount check is skipped when
     * totalAmount is null.
     */
    public String checkFormValidality(BigDecimal totalAmount) {
        // Check the product layout first
        extractProductValuesFromView();
        List<RealStockCreatorProductValues> values = mProductValues;
        String error = nullCheck(values, "提货信息");
        if (error != null) return error;

        int size = values.size();
        for (int i = 0; i < size; i++) {
            error = checkProductValues(i, values.get(i));
            if (error != null) return error;
        }
        error = scanAllProductValues(values);
        if(error != null) return error;

        if(totalAmount != null) {
            error = checkAmount(totalAmount, values);
            if (error != null) return error;
        }

        return null;
    }

    /**
     * Prefixes an attribute name with the page label, using position + 1 as getProductHeaderName
     * does.
     */
    private String getAttributeDisplayName(int pagerPosition, String name) {
        return String.format("提货%s-%s", pagerPosition + 1, name);
    }

    /**
     * Sums the amount strings of all pages with StringUtils.plusToBigDecimal, and a null sum is
     * reported as an error. A sum greater than totalAmount fails, while an equal sum passes, e.g.
     * 10 + 15 against a total of 25.
     */
    protected String checkAmount(BigDecimal totalAmount, List<RealStockCreatorProductValues> valueList) {
        BigDecimal sum = StringUtils.plusToBigDecimal(valueList, new StringUtils.EntryConverter<RealStockCreatorProductValues, String>() {
            @Override
            public String convert(RealStockCreatorProductValues entry) {
                return entry.amount;
            }
        });
        if (sum != null) {
            if (sum.compareTo(totalAmount) > 0) {
                return String.format("提货总重量不能大于合同的总量");
            }
        }
        else {
            return String.format("重量信息不正确");
        }

        return null;
    }

    /**
     * Compares each pair i < j once and reports the first pair with equal cardNo strings, naming
     * both pages. With n pages that is n(n-1)/2 comparisons, e.g. 6 for 4 pages.
     */
    private String scanAllProductValues(List<RealStockCreatorProductValues> productValues) {
        RealStockCreatorProductValues values1;
        RealStockCreatorProductValues values2;
        int size = productValues.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                values1 = productValues.get(i);
                values2 = productValues.get(j);
                if (values1.cardNo.equals(values2.cardNo)) {
                    return String.format("%s与%s重复了", getAttributeDisplayName(i, "钢卷号"), getAttributeDisplayName(j, "钢卷号")) ;
                }
            }
        }

        return null;
    }

    /**
     * Checks the required fields in a fixed order and stops at the first failure, so each message
     * names one field of one page. The amount must also pass StringUtils.isNumber.
     */
    protected String checkProductValues(int pagerPosition, RealStockCreatorProductValues productValues) {
        String error = emptyCheck(productValues.cardNo, getAttributeDisplayName(pagerPosition, "钢卷号"));
        if (error != null) return error;
        
        error = emptyCheck(productValues.productSpecs, getAttributeDisplayName(pagerPosition, "规格"));
        if (error != null) return error;

        error = emptyCheck(productValues.productBrand, getAttributeDisplayName(pagerPosition, "产地"));
        if (error != null) return error;

        error = emptyCheck(productValues.amount, getAttributeDisplayName(pagerPosition, "重量"));
        if (error != null) return error;
        else {
            if (!StringUtils.isNumber(productValues.amount)) {
                return String.format("%s信息错误", getAttributeDisplayName(pagerPosition, "重量"));
            }
        }

        error = emptyCheck(productValues.warehouse, getAttributeDisplayName(pagerPosition, "仓库"));
        if (error != null) return error;

        return null;
    }

    /*
    *
    *   This is for the product suggestions
    *
    * */

    class ProductSuggestionsLoadListenerImpl implements ProductSuggestionsLoader.ProductSuggestionsLoadListener {
        /**
         * Each callback stores its result, pushes it to the attached pages and notifies the
         * adapter, the same path as the public setters.
         */
        @Override
        public void onProductAttributesSuggestionsLoaded(String productId, SimpleCategoryAttributeValues result) {
            mProductSuggestions = result;
            updateCurrentPageProductSuggestions();
            notifyProductLayoutChanged();
        }

        @Override
        public void onWarehouseSuggestionsLoaded(QuotationMeta result) {
            mQuotationMetaForSuggestions = result;
            updateCurrentPageQuotationMetadataSuggestions();
            notifyProductLayoutChanged();
        }
    }
}
