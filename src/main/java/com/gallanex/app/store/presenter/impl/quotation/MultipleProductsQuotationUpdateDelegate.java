/*
 * Adapts the delayed quotation poster form for updating an existing multi-product quotation, with
 * isForUpdate returning true. presentView removes the click handling and all compound drawables
 * from the product category and evaluation type fields. The pager adapter hides the copy and
 * remove buttons on every product page and makes attribute 7 read-only. In pricing evaluation
 * mode, premiumEditable decides whether attribute 5 can be edited. Product values are built with
 * IdQuotationProductValue, both from an existing product and as a default.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductLayout;

import java.util.List;

public class MultipleProductsQuotationUpdateDelegate extends DelayedQuotationPosterDelegate {

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Runs after super.presentView, so the views already exist when their clicks and drawables
        // are cleared.
        clearClickEvent(R.id.et_release_pricing_product_category,
                R.id.tv_quotation_pricing_eval_type);
        clearRightDrawable(R.id.et_release_pricing_product_category);
        clearRightDrawable(R.id.tv_quotation_pricing_eval_type);
    }

    @NonNull
    @Override
    protected MultipleProductsQuotationPosterDelegateV2.ViewPagerAdapter createProductsAdapter() {
        return new ViewPagerAdapterExt();
    }

    @Override
    public boolean isForUpdate() {
        return true;
    }

    class ViewPagerAdapterExt extends ViewPagerAdapterImpl {
        protected ViewPagerAdapterExt() {
            super();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The result is cast without a check, so super.instantiateItem must return a
            // QuotationProductLayout or a ClassCastException is thrown.
            final Object o = super.instantiateItem(container, position);
            QuotationProductLayout layoutProduct = ((QuotationProductLayout)o);
            layoutProduct.setCopyButtonVisibility(false);
            layoutProduct.setRemoveButtonVisibility(false);
            return o;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The same restrictions are applied again after super each time a page becomes
            // primary, so they are the last settings made on that page.
            if(object instanceof QuotationProductLayout) {
                ((QuotationProductLayout)object).setCopyButtonVisibility(false);
                ((QuotationProductLayout)object).setRemoveButtonVisibility(false);
                ((QuotationProductLayout)object).setAttributeEditable(7, false);
                // if it is for pricing quotation don't change premium
                if(getSelectedEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                    ((QuotationProductLayout)object).setAttributeEditable(5, premiumEditable());
                }
            }
        }

        /**
         * Returns false, so attribute 5 is read-only in pricing mode unless a subclass overrides
         * this.
         */
        protected boolean premiumEditable() {
            return false;
        }
    }

    /**
     * Despite the name, all four compound drawables are removed, not only the right one. The view
     * with this id must be a TextView.
     */
    void clearRightDrawable(int id) {
        TextView tv = (TextView) getView(id);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setInitialData(Void data) {
        super.setInitialData(data);
    }

    @Override
    public void populateDefaultQuotationModel(QuotationModel data) {
        super.populateDefaultQuotationModel(data);
    }

    @Override
    public void populateDefaultMultipleProductsQuotation(MultipleProductsQuotationDetailModel data) {
        super.populateDefaultMultipleProductsQuotation(data);
    }

    @Override
    protected void populateDefaultProducts(List<QuotationProductAndAttributes> products) {
        super.populateDefaultProducts(products);
    }

    @Override
    protected QuotationProductLayout.QuotationProductValues createProductValueFrom(QuotationProductAndAttributes product) {
        // Product values are built by IdQuotationProductValue from an existing product, while
        // createDefaultProductValue makes an empty one the same way.
        return QuotationProductLayout.IdQuotationProductValue.createFrom(product);
    }

    @NonNull
    @Override
    protected QuotationProductLayout.QuotationProductValues createDefaultProductValue() {
        return QuotationProductLayout.IdQuotationProductValue.create();
    }
}
