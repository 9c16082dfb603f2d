/*
 * Drives a quotation form with several products, each edited on its own ViewPager page with a
 * matching scrollable tab. The list mProductValues is what the adapter reads from. Pages copy
 * their input back into it through extractProductValues and destroyItem, matched by the view id,
 * which holds the page's index, or -1 once the page is being dropped. Adding, removing and
 * reloading products edit that list, shift or mark page ids, then call notifyDataSetChanged so
 * getItemPosition can relocate each page by the identity of its tagged value. presentView must run
 * first, since it creates the pager, adapter and tab layout the other methods use.
 * MultipleProductFormChecker reads the synced list and the shared form fields and turns them into
 * request values, or shows a toast and returns null at the first failed check.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.quotation.widget.CommonProductLayout;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductLayout;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.CustomTabLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.pager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class MultipleProductsQuotationPosterDelegateV2 extends MultipleProductsQuotationPosterDelegate {
    /**
     * Backing list for the pager: entry i holds the values of page i. Entries are updated in place
     * through updateFrom, so a page's tag keeps pointing at the same object for as long as its
     * product exists.
     */
    protected List<QuotationProductLayout.QuotationProductValues> mProductValues;
    /**
     * Pager whose children are product pages; every loop below casts each child to
     * QuotationProductLayout.
     */
    protected ViewPager mProductViewPager;
    /**
     * Tab layout bound to the pager; during the removal animation the children of its first child
     * are read as one view per tab, in page order.
     */
    private CustomTabLayout mTabLayout;

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Reset real products layout
        View subProductOld = getView(R.id.layout_quotation_product_parent);
        if (subProductOld != null && subProductOld.getParent() instanceof ViewGroup) {
            ((ViewGroup) subProductOld.getParent()).removeView(subProductOld);
        }
        ViewGroup productProductNew;
        ViewGroup layoutsView = (ViewGroup) getView(R.id.layout_quotations);
        // Uses an existing layout_quotations container, or inflates the stub on first use and
        // drops the stub from the view holder so it is not looked up again.
        if (layoutsView == null) {
            ViewStubCompatExt subProductNew = (ViewStubCompatExt) getView(R.id.layout_stub_quotation_products);
            productProductNew = (ViewGroup) subProductNew.inflate();
            mViewHolder.removeView(R.id.layout_stub_quotation_products);
        } else {
            productProductNew = layoutsView;
        }
        // The form starts with one blank product, so the pager is not empty when first shown.
        mProductValues = new ArrayList<>();
        mProductValues.add(createDefaultProductValue());
        CustomTabLayout tabLayout = (CustomTabLayout) getView(productProductNew, R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 10 dp is converted to pixels for the current screen; on a density of 2.0 the margin is
        // 20 px.
        tabLayout.setTabMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getViewPresenter().getContext().getResources().getDisplayMetrics()));
        ViewPager viewPager = (ViewPager) getView(productProductNew, R.id.view_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) getView(productProductNew, R.id.indicator);
        // The adapter is set first so setupWithViewPager can build one tab per product from its
        // titles.
        viewPager.setAdapter(createProductsAdapter());
        indicator.setViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        mProductViewPager = viewPager;
        mTabLayout = tabLayout;
    }

    @NonNull
    protected ViewPagerAdapter createProductsAdapter() {
        return new ViewPagerAdapter();
    }

    @NonNull
    protected QuotationProductLayout.QuotationProductValues createDefaultProductValue() {
        return QuotationProductLayout.QuotationProductValues.create();
    }

    /**
     * Appends the new product at the end of the list: a copy of the template's values made by
     * newAndCopy, or default values when the template is null.
     */
    private void addProductValue(QuotationProductLayout.QuotationProductValues template) {
        if (mProductValues == null) {
            mProductValues = new ArrayList<>();
        }
        mProductValues.add(template == null ? createDefaultProductValue() : template.newAndCopy());
    }

    /**
     * Copies a page's edits into the existing entry instead of replacing it, which keeps the
     * entry's identity for getItemPosition. Positions outside the list, including the -1 deleted
     * marker, are ignored.
     */
    private void updateProductValue(int position, CommonProductLayout.ProductValues value) {
        if (mProductValues != null && position < mProductValues.size() && position >= 0) {
            CommonProductLayout.ProductValues old = mProductValues.get(position);
            old.updateFrom(value);
        }
    }

    /**
     * Removes the entry and shifts later entries down by one index, which is why removal also
     * lowers page ids by one.
     */
    private void removeProductValue(int position) {
        if (mProductValues != null) {
            mProductValues.remove(position);
        }
    }

    @Override
    public void populateDefaultQuotationModel(QuotationModel data) {
        super.populateDefaultQuotationModel(data);
    }

    @Override
    protected void populateDefaultMultipleProductsQuotation(MultipleProductsQuotationDetailModel data) {
        super.populateDefaultMultipleProductsQuotation(data);
    }

    @Override
    protected void populateDefaultProducts(List<QuotationProductAndAttributes> products) {
        // Replaces every product with ones built from the loaded data; an empty list leaves the
        // pager with no pages.
        if (mProductValues == null) {
            mProductValues = new ArrayList<>();
        } else {
            mProductValues.clear();
        }
        int count = products.size();
        for (int i = 0; i < count; i++) {
            QuotationProductAndAttributes product = products.get(i);
            QuotationProductLayout.QuotationProductValues productValue = createProductValueFrom(product);
            mProductValues.add(productValue);
        }
        // Existing pages are marked -1 so destroyItem does not write their stale input into the
        // new entries, and getItemPosition returns POSITION_NONE for them, so fresh pages are
        // built.
        markAllViewDeleted();
        notifyProductLayoutChanged();
    }

    @Override
    public void updateQuotationProducts() {
        super.updateQuotationProducts();
    }

    @Override
    protected ViewGroup getProductLayoutParent() {
        // Same lookup as in presentView, but returns null instead of failing when neither the
        // container nor the stub is found.
        ViewGroup layoutParent = (ViewGroup) getView(R.id.layout_quotations);
        if (layoutParent == null) {
            ViewStubCompatExt subProductNew = (ViewStubCompatExt) getView(R.id.layout_stub_quotation_products);
            if (subProductNew != null) {
                ViewGroup productProductNew = (ViewGroup) subProductNew.inflate();
                mViewHolder.removeView(R.id.layout_stub_quotation_products);
                layoutParent = productProductNew;
            }
        }
        return layoutParent;
    }

    /**
     * Last attribute suggestions received. Pages created later by the adapter get them in
     * newProductItemLayout, while the update methods push them to pages already attached.
     */
    private SimpleCategoryAttributeValues mProductSuggestions;

    @Override
    public void setProductAttributeSuggestions(SimpleCategoryAttributeValues target) {
        // The suggestions are applied to attached pages right away, then the adapter is notified
        // so the pager re-checks its pages.
        mProductSuggestions = target;
        updateCurrentPageProductSuggestions();
        notifyProductLayoutChanged();
    }

    @Override
    protected void resetProductAttributesSuggestions() {
        // Null suggestions make every attached page reset its suggestions.
        mProductSuggestions = null;
        updateCurrentPageProductSuggestions();
        notifyProductLayoutChanged();
    }

    @Override
    public void setQuotationMetadataViewsSuggestions(QuotationMeta meta) {
        super.setQuotationMetadataViewsSuggestions(meta);
        // After the inherited handling, mQuotationMeta is pushed to the attached pages.
        updateCurrentPageQuotationMetadataSuggestions();
        notifyProductLayoutChanged();
    }

    /**
     * Only the pages the pager currently holds as children are updated; pages built later pick the
     * metadata up in newProductItemLayout. Nothing happens while mQuotationMeta is null.
     */
    private void updateCurrentPageQuotationMetadataSuggestions() {
        if (mProductViewPager != null) {
            int pagerViewCount = mProductViewPager.getChildCount();
            for (int i = 0; i < pagerViewCount; i++) {
                QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
                if (mQuotationMeta != null) {
                    layout.setQuotationMetadataSuggestions(mQuotationMeta);
                }
            }
        }
    }

    /**
     * Works like the metadata update, but for attribute suggestions, and resets each attached page
     * when no suggestions are stored.
     */
    private void updateCurrentPageProductSuggestions() {
        if (mProductViewPager != null) {
            int pagerViewCount = mProductViewPager.getChildCount();
            for (int i = 0; i < pagerViewCount; i++) {
                QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
                if (mProductSuggestions != null) {
                    layout.setProductAttributeSuggestions(mProductSuggestions);
                } else {
                    layout.resetProductAttributeSuggestions();
                }
            }
        }
    }

    /**
     * 更新当前页面所有的 {@code QuotationProductLayout} 作价方式
     */
    protected void updateCurrentProductPageEvaluationType() {
        // The type comes from the current selection, so every attached page gets the same type;
        // the second argument is false, as in instantiateItem.
        CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
        if (mProductViewPager != null) {
            int pagerViewCount = mProductViewPager.getChildCount();
            for (int i = 0; i < pagerViewCount; i++) {
                ((QuotationProductLayout) mProductViewPager.getChildAt(i)).configureEvaluationType(evaluationType, false);
            }
        }
    }

    /**
     * Builds one page's values from a loaded product; protected so the conversion can be replaced.
     */
    protected QuotationProductLayout.QuotationProductValues createProductValueFrom(QuotationProductAndAttributes product) {
        return QuotationProductLayout.QuotationProductValues.createFrom(product);
    }

    protected void notifyProductLayoutChanged() {
        // Makes the pager call getItemPosition for each attached page. Does nothing if the pager
        // or its adapter has not been set.
        ViewPager viewPager = mProductViewPager;
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onQuotationEvaluationTypeChanged(CommonEnums.QuotationEvaluationType pricingType) {
        super.onQuotationEvaluationTypeChanged(pricingType);
    }

    @Override
    protected void configureProductEvaluationType(CommonEnums.QuotationEvaluationType evaluationType, boolean clearValue) {
        // Ignores both arguments: attached pages take the type from getSelectedEvaluationType, and
        // pages created later get it in instantiateItem.
        updateCurrentProductPageEvaluationType();
        notifyProductLayoutChanged();
    }

    @Override
    protected void configureEvaluateType(CommonEnums.QuotationEvaluationType evaluationType, boolean clearValue, SimpleInstrumentModel pivotInstrument) {
        super.configureEvaluateType(evaluationType, clearValue, pivotInstrument);
    }

    @Override
    protected QuotationProductLayout newProductItemLayout(ViewGroup parent) {
        // Applies the stored attribute suggestions and quotation metadata to each new page, so it
        // matches the pages already shown.
        QuotationProductLayout layout = super.newProductItemLayout(parent);
        // Set product attributes suggestions
        if (mProductSuggestions == null) {
            layout.resetProductAttributeSuggestions();
        } else {
            layout.setProductAttributeSuggestions(mProductSuggestions);
        }
        if (mQuotationMeta != null) {
            layout.setQuotationMetadataSuggestions(mQuotationMeta);
        }
        return layout;
    }

    @Override
    protected QuotationProductLayout newProductItemLayout() {
        // New pages are built against the pager as their parent.
        ViewGroup parent = mProductViewPager;
        return newProductItemLayout(parent);
    }

    @Override
    protected QuotationProductLayout addAndCopyProductItemLayout(QuotationProductLayout template) {
        // Adds a product as a new last page instead of returning a layout; the adapter creates the
        // view later, so this returns null.
        final ViewPager viewPager = mProductViewPager;
        final PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        QuotationProductLayout.QuotationProductValues templateValue = null;
        if (template != null) {
            templateValue = template.getQuotationProductValues();
        }
        // Syncs the attached pages into the list first, so their unsaved input survives the data
        // set change.
        extractProductValues();
        // With the current count as pivot, only pages whose id exceeds that count are moved up by
        // one.
        fixIdIncrease(count, 1); // Fix id needed
        addProductValue(templateValue);
        adapter.notifyDataSetChanged();
        // The new entry sits at index count; with 3 products it becomes page 3, and setCurrentItem
        // scrolls to it with animation.
        viewPager.setCurrentItem(count, true);
        return null;
    }

    @Override
    protected QuotationProductLayout addProductItemLayout() {
        // Direct adding is not supported in the paged form; new pages come through
        // addAndCopyProductItemLayout.
        throw new RuntimeException("Unsupported method");
    }

    @Override
    protected void copyLastQuotationProductLayout(QuotationProductLayout newLayout) {
        // Runs the inherited behaviour and then always throws.
        super.copyLastQuotationProductLayout(newLayout);
        throw new RuntimeException("Unsupported method");
    }
    /**
     * Remembers the last choice made in the add-product dialog, starting with copy, and preselects
     * it the next time the dialog opens.
     */
    private boolean mProductTypeOfCopy = true;
    /**
     * Asks whether the new product should copy the template page or start empty. Only a non-null
     * dialog result whose result is 1 adds a product; anything else closes without a change.
     */
    private void showNewProductTypePop(final QuotationProductLayout template) {
        StyleHelper.showCommonDialog(ActivityUtils.scanForActivity(getViewPresenter().getContext()), R.layout.dialog_quotation_copy_type, "新增商品", null, "取消", "确定",
                0, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Dialog dialog = (Dialog) dialogInterface;
                        RadioGroup radioGroup = (RadioGroup) dialog.getWindow().getDecorView().findViewById(R.id.rg_quotation_product_copy_type);
                        // Preselects the remembered option each time the dialog is shown.
                        radioGroup.check(mProductTypeOfCopy ? R.id.rb_quotation_product_copy : R.id.rb_quotation_product_new);
                    }
                }, null).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
            @Override
            public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                if (viewDialogResult != null && viewDialogResult.result == 1) {
                    RadioGroup radioGroup = (RadioGroup) viewDialogResult.contentView.findViewById(R.id.rg_quotation_product_copy_type);
                    // The choice is stored before adding, so the next dialog opens with it.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rb_quotation_product_copy) {
                        mProductTypeOfCopy = true;
                        addAndCopyProductItemLayout(template);
                    } else {
                        mProductTypeOfCopy = false;
                        addAndCopyProductItemLayout(null);
                    }
                }
            }
        });
    }

    @Override
    protected void copyQuotationProductLayout(QuotationProductLayout newLayout, QuotationProductLayout template) {
        super.copyQuotationProductLayout(newLayout, template);
    }

    /**
     * Running removal animation, or null; a second remove click is ignored while it runs.
     */
    private ValueAnimator mRemovingValueAnimator;

    @Override
    protected void removeProductItemLayout(QuotationProductLayout productLayout) {
        final QuotationProductLayout productLayoutLocal = productLayout;
        Integer position = (Integer) productLayout.getToken();
        mTabLayout.getTabAt(position);
        final ViewGroup child = (ViewGroup) mTabLayout.getChildAt(0);
        int count = child.getChildCount();
        // Doing animations
        final boolean changed = count > 0 && (mRemovingValueAnimator == null || !mRemovingValueAnimator.isRunning()) && !mTabLayout.isAnimating();
        if (changed) {
            final View currentTextView = child.getChildAt(position);
            int translateX = 0;
            final List<View> restTextViews = new ArrayList<>();
            // Tabs after the removed one are collected to slide left. The distance is the gap
            // between the removed tab and the next one, so lefts of 120 and 240 give 120 px.
            // Removing the last tab leaves the distance at 0.
            for (int i = position + 1; i < count; i++) {
                View textView = child.getChildAt(i);
                if (i == position + 1) {
                    translateX = textView.getLeft() - currentTextView.getLeft();
                }
                restTextViews.add(textView);
            }
            final int finalTranslateX = translateX;
            // The evaluator serves as a per-frame callback. Over 200 ms the page and its tab fade
            // from 1 to 0 while later tabs move left; at fraction 0.5 with a distance of 120 they
            // sit 60 px to the left.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    productLayoutLocal.setAlpha(1.0f - fraction);
                    currentTextView.setAlpha(1.0f - fraction);
                    int tx = -(int) (finalTranslateX * fraction);
                    for (View v : restTextViews) {
                        v.setTranslationX(tx);
                    }
                    return fraction;
                }
            }, 0, 1).setDuration(200);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Alpha and translation are restored before the data change, so no view keeps
                    // the animated state.
                    productLayoutLocal.setAlpha(1.0f);
                    currentTextView.setAlpha(1.0f);
                    for (View view : restTextViews) {
                        view.setTranslationX(0);
                    }
                    // sync values
                    extractProductValues();
                    // A page with id -1 is not written back by destroyItem and gets POSITION_NONE
                    // from getItemPosition. It is marked before the shift below, which gives the
                    // next page the removed page's id.
                    markViewDeleted(position); // Fix id needed
                    fixIdDecrease(position, 1); // Fix id needed
                    PagerAdapter adapter = mProductViewPager.getAdapter();
                    int count = adapter.getCount();
                    // Titles are collected from the adapter before the value is removed, skipping
                    // the removed index. Because titles come from getProductHeaderName, removing
                    // index 1 of 3 yields 商品1 and 商品3, the titles the remaining tabs showed.
                    List<CharSequence> oldTitles = new ArrayList<>(count - 1);
                    for (int i = 0; i < count; i++) {
                        if (i != position) {
                            oldTitles.add(adapter.getPageTitle(i));
                        }
                    }
                    // Order matters: values are synced and ids fixed while the list still has its
                    // old size, and only then is the entry removed.
                    removeProductValue(position);
                    // The tab layout is given the old titles around the notify call, and they are
                    // cleared afterwards.
                    mTabLayout.setPageTitlesForAnimation(oldTitles);
                    notifyProductLayoutChanged();
                    // Cleared so the next remove click can start a new animation.
                    mRemovingValueAnimator = null;
                    mTabLayout.clearPageTitlesForAnimation();
                }
            });
            valueAnimator.start();
            mRemovingValueAnimator = valueAnimator;
        }
    }

    /**
     * Copies each attached page's current input into the list entry at the page's id. Pages marked
     * -1 are skipped by the bounds check in updateProductValue; pages not attached keep the values
     * destroyItem wrote back.
     */
    protected void extractProductValues() {
        int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
            int position = layout.getId();
            QuotationProductLayout.QuotationProductValues newValues = layout.getQuotationProductValues();
            updateProductValue(position, newValues);
        }
    }

    /**
     * Raises by diff the id of every attached page whose id is above the pivot; ids at or below
     * the pivot are left alone.
     */
    private void fixIdIncrease(int pivotPosition, int diff) {
        int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
            int position = layout.getId();
            if (position > pivotPosition) {
                layout.setId(position + diff);
            }
        }
    }

    private boolean isMarkViewDeleted(View view) {
        // -1 marks a page whose values must no longer be saved.
        return view.getId() == -1;
    }

    /**
     * Marks every attached page; used when the whole list is replaced.
     */
    private void markAllViewDeleted() {
        int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            ((QuotationProductLayout) mProductViewPager.getChildAt(i)).setId(-1);
        }
    }

    /**
     * Marks at most one page: the first whose id equals the pivot.
     */
    private void markViewDeleted(int pivotPosition) {
        int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
            int position = layout.getId();
            if (pivotPosition == position) {
                layout.setId(-1);
                break;
            }
        }
    }

    /**
     * Lowers by diff the ids above the pivot, matching the shift made by removing a list entry.
     * When removing page 1 of pages 0, 1 and 2, page 1 is marked -1 first, then page 2 becomes 1.
     */
    private void fixIdDecrease(int pivotPosition, int diff) {
        int count = mProductViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
            int position = layout.getId();
            if (position > pivotPosition) {
                layout.setId(position - diff);
            }
        }
    }

    @Override
    protected void scanProductItemLayouts() {
        super.scanProductItemLayouts();
    }

    protected String getProductHeaderName(int index) {
        // Titles are 1-based, so index 0 gives 商品1. They are used for tabs and for validation
        // messages, so both name products the same way.
        return String.format("商品%s", index + 1);
    }

    @NonNull
    @Override
    protected QuotationFormChecker createFormChecker() {
        // The default checker is replaced by one that validates the paged product list.
        return new MultipleProductFormChecker();
    }

    /**
     * Adapter over mProductValues. Page views are created fresh in instantiateItem and matched
     * back to their entries in getItemPosition; the adapter also receives each page's remove and
     * copy clicks.
     */
    protected class ViewPagerAdapter extends PagerAdapter implements CommonProductLayout.OnProductLayoutListener {
        /**
         * Position of the last primary page, used to detect a page change in setPrimaryItem.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            QuotationProductLayout childAt = (QuotationProductLayout) container.getChildAt(position);
            container.removeView((View) object);
            QuotationProductLayout layout = (QuotationProductLayout) object;
            if (!isMarkViewDeleted(layout)) {
                QuotationProductLayout.QuotationProductValues productValues = layout.getQuotationProductValues();
                updateProductValue(position, productValues);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            QuotationProductLayout layoutProduct = newProductItemLayout(container);
            // The token carries the position that removeProductItemLayout reads.
            layoutProduct.setToken(position);
            container.addView(layoutProduct);
            layoutProduct.setOnProductLayoutListener(this);
            // Remove starts visible; setPrimaryItem hides it when this is the only page.
            layoutProduct.setRemoveButtonVisibility(true);
            layoutProduct.configureEvaluationType(getSelectedEvaluationType(), false);
            QuotationProductLayout.QuotationProductValues productValue = mProductValues.get(position);
            layoutProduct.populateQuotationProductValues(productValue);
            layoutProduct.setId(position);
            layoutProduct.setTag(R.id.pager_banner_tag, productValue);
            return layoutProduct;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof QuotationProductLayout) {
                // Focus is cleared only when the current page changed, so a field on the page left
                // behind does not keep focus.
                if (mLastPrimaryPosition != position) {
                    container.clearFocus();
                    ((QuotationProductLayout) object).clearFocus();
                }
                // With a single product its remove button is hidden, so the list cannot be emptied
                // through the pager; in any other case the button is shown.
                if (position == 0 && getCount() == 1) {
                    ((QuotationProductLayout) object).setRemoveButtonVisibility(false);
                } else {
                    ((QuotationProductLayout) object).setRemoveButtonVisibility(true);
                }
            }
            mLastPrimaryPosition = position;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            container.getChildCount();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                QuotationProductLayout layout = (QuotationProductLayout) container.getChildAt(i);
                layout.getId();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are matched to their values by identity; unmatched pages are dropped
            if (object instanceof QuotationProductLayout) {
                int count = mProductValues.size();
                int position = ((View) object).getId();
                // An id of -1, or an id left beyond the end after the list shrank, drops the page
                // without searching.
                if (position >= count || position < 0) {
                    return POSITION_NONE;
                }
                CommonProductLayout.ProductValues entry = (CommonProductLayout.ProductValues) ((View) object).getTag(R.id.pager_banner_tag);
                if (entry != null) {
                    for (int i = 0; i < count; i++) {
                        CommonProductLayout.ProductValues newEntry = mProductValues.get(i);
                        if (entry == newEntry) {
                            ((QuotationProductLayout) object).setToken(i);
                            return i;
                        }
                    }
                } else {
                    return POSITION_NONE;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count always equals the number of products.
            return mProductValues.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public boolean onProductLayoutRemoveClick(CommonProductLayout layout, Object token) {
            // Returns true even when the removal is ignored because an animation is running.
            removeProductItemLayout((QuotationProductLayout) layout);
            return true;
        }

        @Override
        public boolean onProductLayoutCopyClick(CommonProductLayout layout, Object token) {
            // Copy first asks the user through a dialog, which may add nothing.
            showNewProductTypePop((QuotationProductLayout) layout);
            return true;
        }
    }

    /**
     * Checks the form in a fixed order and builds MultipleProductsRequestValues; at the first
     * failing check it shows a toast and returns null.
     */
    class MultipleProductFormChecker extends QuotationFormChecker {
        @Override
        public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
            Context context = getViewPresenter().getContext();
            CommonEnums.QuotationPrivilegeType quotationPrivilegeType = getQuotationPrivilegeType();
            List<SimpleCompanyModel> targetCompanyList = null;
            // Private quotations need at least one target company; other privilege types skip the
            // check and send no company list.
            if (quotationPrivilegeType == CommonEnums.QuotationPrivilegeType.PRIVATE) {
                targetCompanyList = getSelectedTargetCompanyList();
                if (targetCompanyList == null || targetCompanyList.size() == 0) {
                    ToastUtil.showNormalToast(context, "请选择指定公司");
                    return null;
                }
            }
            MultipleProductsRequestValues requestValues = new MultipleProductsRequestValues();

            // 查看是否选中产品类别
            CommodityCategoryModel.CommodityDetailedProductModel productCategory = getSelectedProductCategory();
            // A missing category or evaluation type sets requestValues to null, which falls
            // through to the final return.
            if (productCategory == null) {
                ToastUtil.showNormalToast(context, "请选择商品种类");
                requestValues = null;
            } else {
                // 检查是否已经选中了作价方式
                CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
                if (evaluationType == null) {
                    ToastUtil.showNormalToast(context, "请选择作价方式");
                    requestValues = null;
                } else {
                    // 是否是点价模式并且选中了合约月
                    List<SimpleInstrumentModel> selectedInstruments = null;
                    double instrumentAmountBase = 0d;
                    // Pricing mode needs at least one instrument. The first instrument's amount
                    // base becomes the minimum product amount; it is -1 if unparsable or 0 if the
                    // instrument is not a SimpleInstrumentConfig, and both values disable the
                    // check in checkProduct.
                    if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                        selectedInstruments = getSelectedInstruments();
                        if (selectedInstruments == null || selectedInstruments.size() < 1) {
                            ToastUtil.showNormalToast(context, "请选择合约月");
                            return null;
                        } else {
                            SimpleInstrumentModel aInstrument = selectedInstruments.get(0);
                            if (aInstrument instanceof SimpleInstrumentConfig) {
                                instrumentAmountBase = StringUtils.parseNumber(((SimpleInstrumentConfig) aInstrument).getAmountBase(), -1f);
                            }
                        }
                    }
                    // 获取商品列表
                    extractProductValues();
                    // The list is synced from the attached pages first, so the input on screen is
                    // what gets validated.
                    List<QuotationProductLayout.QuotationProductValues> values = mProductValues;
                    if (values == null || values.size() == 0) {
                        ToastUtil.showNormalToast(context, "请选择商品");
                        requestValues = null;
                    } else {
                        int count = values.size();
                        List<QuotationProductLayout.QuotationProductValues> productValues = new ArrayList<>(count);
                        // 组装商品列表，并检查每一个商品的参数是否合格
                        for (int i = 0; i < count; i++) {
                            // Each product is checked on its own first; the first failure ends the
                            // whole check.
                            QuotationProductLayout.QuotationProductValues productValue = checkProduct(context, i, values.get(i), evaluationType, instrumentAmountBase);
                            if (productValue == null) {
                                return null;
                            }
                            productValues.add(productValue);
                        }
                        // Then the rules across products are checked: shared attributes filled for
                        // all or none, warehouse filled for all or none, not all empty, and no
                        // duplicates.
                        if (!scanProducts(context, productValues)) {
                            return null;
                        }
                        // 转换商品列表
                        List<MultipleProductsRequestValues.Product> productsForm = new ArrayList<>(productValues.size());
                        for (QuotationProductLayout.QuotationProductValues productValue : productValues) {
                            MultipleProductsRequestValues.Product product = createProductFormValue(evaluationType, productValue);
                            productsForm.add(product);
                        }
                        // 当下单倍数需要限制时
                        if (isLimitPurchaseMultiplier()) {
                            String purchaseMultiplier = getQuotationPurchaseMultiplier();
                            // With a limited multiplier the text must be non-empty and parse to a
                            // non-negative number; unparsable text gives -1 and fails.
                            if (TextUtils.isEmpty(purchaseMultiplier) || StringUtils.parseNumber(purchaseMultiplier, -1f) < 0) {
                                ToastUtil.showNormalToast(context, "请输入下单倍数");
                                return null;
                            }
                        }
                        // 交货方式是否选中
                        String deliveryType = getPickerViewSelectedStringForType(EnumPicker.TYPE_DELIVERY);
                        if (TextUtils.isEmpty(deliveryType)) {
                            ToastUtil.showNormalToast(context, "请选择或者输入交货方式");
                            return null;
                        }
                        // 开票日期是否选中
                        String billingDateType = getPickerViewSelectedStringForType(EnumPicker.TYPE_BILLING_DATE);
                        if (TextUtils.isEmpty(billingDateType)) {
                            ToastUtil.showNormalToast(context, "请选择或者输入开票日期");
                            return null;
                        }
                        // 款项结算方式是否选中
                        String paymentType = getPickerViewSelectedStringForType(EnumPicker.TYPE_PAYMENT);
                        if (TextUtils.isEmpty(paymentType)) {
                            ToastUtil.showNormalToast(context, "请选择或者输入结算方式");
                            return null;
                        }
                        // 截止日期是否设置
                        Date deadline = null;
                        // Only pricing and exact-price quotations need a deadline; other types
                        // send null.
                        if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING || evaluationType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                            deadline = getDeadline();
                            if (deadline == null) {
                                ToastUtil.showNormalToast(context, "请选择截止日期");
                                return null;
                            }
                        }
                        // 获取备注信息
                        String note = getTextValue(R.id.et_quotation_note);
                        // Premium stays visible when the radio group is not in the layout.
                        boolean premiumVisible = true;
                        RadioGroup premiumRadioGroup = (RadioGroup) getView(R.id.rg_quotation_premium_visibility);
                        if (premiumRadioGroup != null) {
                            premiumVisible = premiumRadioGroup.getCheckedRadioButtonId() == R.id.rb_quotation_premium_visible;
                        }
                        requestValues.setProductCategory(productCategory);
                        requestValues.setEvaluationType(evaluationType);
                        requestValues.setPrivilegeType(quotationPrivilegeType);
                        if (quotationPrivilegeType == CommonEnums.QuotationPrivilegeType.PRIVATE) {
                            requestValues.setTargetCompanyList(targetCompanyList);
                        } else {
                            requestValues.setTargetCompanyList(null);
                        }
                        requestValues.setPivotInstrumentModels(selectedInstruments);
                        requestValues.setProducts(productsForm);
                        requestValues.setDeliveryTypeString(deliveryType);
                        requestValues.setBillingDateTypeString(billingDateType);
                        requestValues.setPaymentTypeString(paymentType);
                        requestValues.setNote(note);
                        requestValues.setDeadline(deadline);
                        requestValues.setPremiumVisible(premiumVisible);
                        // The multiplier is sent only when it is limited; otherwise it is cleared
                        // to null.
                        if (isLimitPurchaseMultiplier()) {
                            requestValues.setLimitPurchaseMultiplier(true);
                            requestValues.setPurchaseMultiplier(getQuotationPurchaseMultiplier());
                        } else {
                            requestValues.setLimitPurchaseMultiplier(false);
                            requestValues.setPurchaseMultiplier(null);
                        }
                    }
                }
            }
            return requestValues;
        }

        @NonNull
        private MultipleProductsRequestValues.Product createProductFormValue(CommonEnums.QuotationEvaluationType evaluationType, QuotationProductLayout.QuotationProductValues productValue) {
            MultipleProductsRequestValues.Product product = new MultipleProductsRequestValues.Product();
            // Only values of the IdQuotationProductValue type carry a product id.
            if (productValue instanceof QuotationProductLayout.IdQuotationProductValue) {
                product.productId = ((QuotationProductLayout.IdQuotationProductValue) productValue).id;
            }
            product.productMaterial = productValue.productMaterial;
            product.productBrand = productValue.productBrand;
            product.productSpecs = productValue.productSpecs;
            product.productAttrCustom = productValue.productAttrCustom;
            product.premium = productValue.premiumOrPriceWithTax;
            product.priceWithTax = productValue.premiumOrPriceWithTax;
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                product.priceWithTax = null;
            } else {

                product.premium = null;
            }
            product.warehouse = productValue.warehouse;
            product.amount = productValue.amount;
            return product;
        }

        private boolean scanProducts(Context context, List<QuotationProductLayout.QuotationProductValues> products) {
            boolean ok = true;
            // Attribute codes are checked in the order 2, 3, 1, 4, stopping at the first failure,
            // so only one toast is shown.
            ok = ok && scanProducts(context, products, 2);
            ok = ok && scanProducts(context, products, 3);
            ok = ok && scanProducts(context, products, 1);
            ok = ok && scanProducts(context, products, 4);
            if (!ok) {
                return false;
            } else {
                // 检查仓库
                if (scanWarehouse(context, products)) {
                    // 检查全部为空
                    boolean isAllEmpty = true;
                    // The loop stops at the first product with any attribute filled, leaving
                    // isAllEmpty false.
                    for (QuotationProductLayout.QuotationProductValues product : products) {
                        if (isAllEmpty) {
                            isAllEmpty = isProductEmpty(context, product);
                        } else {
                            isAllEmpty = false;
                        }
                        if (!isAllEmpty) {
                            break;
                        }
                    }
                    // A single product with every attribute empty passes; two or more products
                    // that are all empty fail.
                    if (isAllEmpty && products.size() > 1) {
                        ToastUtil.showNormalToast(context, String.format("多个商品都没有填写任何商品参数"));
                        return false;
                    }
                    // 检查重复
                    int size = products.size();
                    // Every pair is compared with equals. The first duplicate reports both titles,
                    // such as 商品1与商品3重复了 for indexes 0 and 2.
                    for (int i = 0; i < size; i++) {
                        for (int j = i + 1; j < size; j++) {
                            if (products.get(i).equals(products.get(j))) {
                                ToastUtil.showNormalToast(context, String.format("%s与%s重复了",
                                        getProductHeaderName(i), getProductHeaderName(j)));
                                return false;
                            }
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }

        private boolean isProductEmpty(Context context, QuotationProductLayout.QuotationProductValues product) {
            return product.areAllProductAttributesEmpty();
        }

        /**
         * Same all-or-none rule as the attribute scan, applied to the warehouse field: if any
         * product has a warehouse, every product needs one.
         */
        private boolean scanWarehouse(Context context, List<QuotationProductLayout.QuotationProductValues> products) {
            boolean attributeValueFound = false;
            for (CommonProductLayout.ProductValues product : products) {
                String value = product.warehouse;
                attributeValueFound |= !TextUtils.isEmpty(value);
                if (attributeValueFound) {
                    break;
                }
            }
            boolean result = true;
            if (attributeValueFound) {
                for (QuotationProductLayout.QuotationProductValues product : products) {
                    String value = product.warehouse;
                    result = !TextUtils.isEmpty(value);
                    if (!result) {
                        ToastUtil.showNormalToast(context, String.format("仓库" + "要么都为空要么都不为空"));
                        break;
                    }
                }
            } else {
                result = true;
            }
            return result;
        }

        /**
         * Looks up one attribute code on every product through QuotationHelper. If any product has
         * a value, the first product without one fails with a toast naming the attribute.
         */
        private boolean scanProducts(Context context, List<QuotationProductLayout.QuotationProductValues> products, int attribute) {
            boolean attributeValueFound = false;
            for (CommonProductLayout.ProductValues product : products) {
                String value = QuotationHelper.getProductAttribute(product, attribute);
                attributeValueFound |= !TextUtils.isEmpty(value);
                if (attributeValueFound) {
                    break;
                }
            }
            boolean result = true;
            if (attributeValueFound) {
                for (CommonProductLayout.ProductValues product : products) {
                    String value = QuotationHelper.getProductAttribute(product, attribute);
                    result = !TextUtils.isEmpty(value);
                    if (!result) {
                        ToastUtil.showNormalToast(context, String.format("商品%s要么都为空要么都不为空", QuotationHelper.getProductAttributeName(attribute)));
                        break;
                    }
                }
            } else {
                result = true;
            }
            return result;
        }

        /**
         * Hook for checkProduct; it returns false here, so the per-product warehouse check is
         * skipped.
         */
        protected boolean requireWarehouse() {
            return false;
        }

        /**
         * Returns the same values object when the product passes, or null after showing a toast.
         * Evaluation types other than pricing and exact price only face the warehouse check.
         */
        protected QuotationProductLayout.QuotationProductValues checkProduct(Context context, int index, QuotationProductLayout.QuotationProductValues productValue, CommonEnums.QuotationEvaluationType evaluationType, double instrumentAmountBase) {
            if (requireWarehouse() && TextUtils.isEmpty(productValue.warehouse)) {
                ToastUtil.showNormalToast(context, String.format("请输入或选择%s的仓库", getProductHeaderName(index)));
                productValue = null;
            } else {
                if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                    if (TextUtils.isEmpty(productValue.premiumOrPriceWithTax)) {
                        ToastUtil.showNormalToast(context, String.format("请填写%s的升贴水价格", getProductHeaderName(index)));
                        productValue = null;
                    } else if (instrumentAmountBase > 0 && !TextUtils.isEmpty(productValue.amount) && instrumentAmountBase > StringUtils.parseNumber(productValue.amount, -1f)) {
                        ToastUtil.showNormalToast(context, String.format("%s的数量小于合约的最少手数%s", getProductHeaderName(index), instrumentAmountBase));
                        productValue = null;
                    }
                } else if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                    if (TextUtils.isEmpty(productValue.premiumOrPriceWithTax)) {
                        ToastUtil.showNormalToast(context, String.format("请输入%s的含税单价", getProductHeaderName(index)));
                        productValue = null;
                    } else if (StringUtils.parseNumber(productValue.premiumOrPriceWithTax) <= 0) {
                        ToastUtil.showNormalToast(context, String.format("%s的含税单价需为正数", getProductHeaderName(index)));
                        productValue = null;
                    }
                }
            }
            return productValue;
        }
    }
}
