/*
 * Shows a stock-adjustment form for several products, reusing the multi-product quotation editor
 * and hiding its company, price and amount/warehouse sections. Each product page uses the
 * stock-update item layout and values of type QuotationProductStockUpdateLayout.ProductValueExt.
 * ProductFormChecker validates every product's stock change and then builds one
 * ProductStockUpdateRequestValues holding an entry per product. The pager adapter hides copy and
 * remove buttons and locks attributes on the page that becomes current.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductLayout;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductStockUpdateLayout;
import com.gallanex.app.store.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuotationStockUpdateDelegate extends MultipleProductsQuotationUpdateDelegate {

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Sections are hidden after super.presentView, once the parent has set up the view holder.
        mViewHolder.setVisible(R.id.layout_quotation_target_company_parent, false);
        mViewHolder.setVisible(R.id.layout_quotation_section_price, false);
        mViewHolder.setVisible(R.id.layout_quotation_section_amount_and_warehouse, false);
    }

    @NonNull
    @Override
    protected MultipleProductsQuotationPosterDelegateV2.ViewPagerAdapter createProductsAdapter() {
        return new MyViewPagerAdapterExt();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    protected QuotationProductLayout newProductItemLayout(ViewGroup parent) {
        // Uses the parent's two-argument overload so each page inflates the stock-update item
        // layout.
        return super.newProductItemLayout(parent, R.layout.layout_quotation_product_item_update);
    }

    @Override
    protected QuotationProductLayout.QuotationProductValues createProductValueFrom(QuotationProductAndAttributes product) {
        // Both value factories return ProductValueExt; ProductFormChecker casts every value to
        // that type and relies on this.
        return QuotationProductStockUpdateLayout.ProductValueExt.createFrom(product);
    }

    @NonNull
    @Override
    protected QuotationProductLayout.QuotationProductValues createDefaultProductValue() {
        return QuotationProductStockUpdateLayout.ProductValueExt.create();
    }

    @NonNull
    @Override
    protected QuotationPosterDelegate.QuotationFormChecker createFormChecker() {
        return new ProductFormChecker();
    }

    class ProductFormChecker extends QuotationPosterDelegate.QuotationFormChecker {
        @Override
        public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
            Context context = getViewPresenter().getContext();

            // Called before mProductValues is read so the list is filled from the pages before
            // checking.
            extractProductValues();
            final List<QuotationProductLayout.QuotationProductValues> values = mProductValues;
            final int count = values.size();
            final List<QuotationProductStockUpdateLayout.ProductValueExt> productValues = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                QuotationProductStockUpdateLayout.ProductValueExt productValue = checkProduct(context, i, (QuotationProductStockUpdateLayout.ProductValueExt) values.get(i));
                if (productValue == null) {
                    return null;
                }
                productValues.add(productValue);
            }

            final List<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues.ProductAmountEntry> productsForm = new ArrayList<>(productValues.size());
            for (QuotationProductStockUpdateLayout.ProductValueExt productValue : productValues) {
                QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues.ProductAmountEntry product = createProductFormValue(productValue);
                productsForm.add(product);
            }

            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues requestValues = new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues();
            requestValues.setAmountEntries(productsForm);
            return requestValues;
        }

        @NonNull
        private QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues.ProductAmountEntry createProductFormValue(QuotationProductStockUpdateLayout.ProductValueExt productValue) {
            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues.ProductAmountEntry product = new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues.ProductAmountEntry();
            // A blank adjustment is sent as "0", so a product left untouched still gets an entry
            // with its remaining amount and no change.
            product.productId = productValue.id;
            product.remainAmount = productValue.remainAmount.getAmount();
            product.addedAmount = productValue.amountAdder;
            if (TextUtils.isEmpty(product.addedAmount)) {
                product.addedAmount = String.valueOf(0);
            }
            return product;
        }

        /**
         * A blank adjustment passes unchecked. A non-numeric one is rejected. For the
         * available-number type, remaining plus adjustment must not be negative: remaining 5 with
         * adjustment -7 gives -2 and is rejected, while -5 gives 0 and passes.
         */
        private QuotationProductStockUpdateLayout.ProductValueExt checkProduct(Context context, int index, final QuotationProductStockUpdateLayout.ProductValueExt productValue) {
            if (!TextUtils.isEmpty(productValue.amountAdder)) {
                if (!StringUtils.isNumber(productValue.amountAdder)) {
                    ToastUtil.showNormalToast(context, String.format("%s的新增或者减少的库存数量不正确", getProductHeaderName(index)));
                    return null;
                }
                // for amount type 2 the resulting stock must not go negative
                if (productValue.remainAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_NUMBER) {
                    final BigDecimal finalVal = new BigDecimal(productValue.remainAmount.getAmount())
                            .add(new BigDecimal(productValue.amountAdder));
                    if (finalVal.compareTo(BigDecimal.ZERO) < 0) {
                        ToastUtil.showNormalToast(context, String.format("%s的新增或者减少的库存数量不正确(总库存为负数)", getProductHeaderName(index)));
                        return null;
                    }
                }
            }
            return productValue;
        }
    }


    class MyViewPagerAdapterExt extends ViewPagerAdapterExt {

        protected MyViewPagerAdapterExt() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // This runs each time a page becomes current, so the button and attribute settings are
            // applied to whichever product page is shown.
            super.setPrimaryItem(container, position, object);
            if (object instanceof QuotationProductStockUpdateLayout) {
                ((QuotationProductLayout) object).setCopyButtonVisibility(false);
                ((QuotationProductLayout) object).setRemoveButtonVisibility(false);
                ((QuotationProductLayout) object).setAttributeEditable(7, false);
                // Attribute 7 is always made read-only; under TYPE_PRICING attribute 5 is editable
                // only when premiumEditable() returns true.
                if (getSelectedEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                    ((QuotationProductLayout) object).setAttributeEditable(5, premiumEditable());
                }
            }
        }
    }

}
