/*
 * Turns the stock-update quotation screen into a premium-update form. It inflates a premium header
 * into the top stub, uses premium item layouts and fills the form with ProductValueExt values. The
 * header radio group chooses whether the change affects the quotation only or both the quotation
 * and orders. The combined option is hidden for a hedged company, and quotation-only is checked by
 * default. On submit, ProductFormChecker validates every product's adder first, then builds one
 * ProductPremiumEntry per product and sets the affect flag from the radio group, returning null if
 * any product fails.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper.UseCaseImpl;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductLayout;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductPremiumUpdateLayout;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuotationPremiumUpdateDelegate extends QuotationStockUpdateDelegate {

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Inflates the premium header into the top stub; the parent check skips inflation when the
        // stub is absent or no longer attached to a parent, as after an earlier inflate.
        ViewStubCompatExt stubTop = getView(R.id.stub_quotation_products_top);
        if (null != stubTop && null != stubTop.getParent()) {
            stubTop.setLayoutResource(R.layout.layout_quotation_update_premium);
            stubTop.inflate();
        }

        RadioButton rbAffectBoth = getView(R.id.rb_premium_update_affect_quotation_and_order);
        // A hedged company cannot pick the quotation-and-orders option; any other profile,
        // including one with no company, sees it.
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile.getCompany() != null && userProfile.getCompany().isHedged()) {
            rbAffectBoth.setVisibility(View.GONE);
        } else {
            rbAffectBoth.setVisibility(View.VISIBLE);
        }

        RadioGroup rgAffect = getView(R.id.rg_premium_update_affect);
        rgAffect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        // Quotation-only is the default, so the form submits type 1 unless the user picks the
        // combined option.
        rgAffect.check(R.id.rb_premium_update_affect_quotation);
    }

    @Override
    protected QuotationProductLayout newProductItemLayout() {
        return super.newProductItemLayout();
    }

    @Override
    protected QuotationProductLayout newProductItemLayout(ViewGroup productContainer) {
        // Each product row uses the premium item layout in place of the parent's default.
        return super.newProductItemLayout(productContainer, R.layout.layout_quotation_product_item_update_premium);
    }

    @Override
    protected QuotationProductLayout.QuotationProductValues createProductValueFrom(QuotationProductAndAttributes productAttributes) {
        // Both factories produce the premium value type, which ProductFormChecker casts each entry
        // to; a value of another type would fail that cast.
        return QuotationProductPremiumUpdateLayout.ProductValueExt.createFrom(productAttributes);
    }

    @NonNull
    @Override
    protected QuotationProductLayout.QuotationProductValues createDefaultProductValue() {
        return QuotationProductPremiumUpdateLayout.ProductValueExt.create();
    }

    // 2: affects quotation and orders, 1: affects quotation only
    private int getPremiumUpdateType() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        int type = 1;
        if (userProfile.getCompany() != null && userProfile.getCompany().isHedged()) {

        }

        RadioGroup rgAffect = getView(R.id.rg_premium_update_affect);
        // Only the quotation-and-orders button yields 2; any other id, including -1 when nothing
        // is checked, yields 1.
        int checkedId = rgAffect.getCheckedRadioButtonId();
        if (R.id.rb_premium_update_affect_quotation_and_order == checkedId) {
            type = 2;
        } else {
            type = 1;
        }

        return type;
    }

    @NonNull
    @Override
    protected QuotationPosterDelegate.QuotationFormChecker createFormChecker() {
        return new ProductFormChecker();
    }

    /**
     * Builds the premium-update request from the product rows, or returns null when a row fails
     * validation.
     */
    class ProductFormChecker extends QuotationPosterDelegate.QuotationFormChecker {
        @Override
        public UseCaseImpl.RequestValues checkAndGetQuotationForm() {
            Context context = getViewPresenter().getContext();
            ProductPremiumUpdateRequestValues requestValues = null;

            // check each product value
            extractProductValues();
            // Reads the rows gathered by extractProductValues(); with zero rows both loops are
            // skipped and the request carries an empty entry list.
            final List<QuotationProductLayout.QuotationProductValues> productValueList = mProductValues;
            final int count = productValueList.size();


            List<QuotationProductPremiumUpdateLayout.ProductValueExt> inspectedProductValues = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                QuotationProductPremiumUpdateLayout.ProductValueExt productValue = (QuotationProductPremiumUpdateLayout.ProductValueExt) productValueList.get(i);
                // Every row is validated before any entry is built, so a bad row at any index
                // cancels the whole submit; checkProduct has already shown its toast when it
                // returns null.
                productValue = checkProduct(context, i, productValue);
                if (null == productValue) {
                    // requestValues is still null at this point, so the caller receives null.
                    return requestValues;
                }
                inspectedProductValues.add(productValue);
            }


            List<ProductPremiumUpdateRequestValues.ProductPremiumEntry> productsForm = new ArrayList<>(inspectedProductValues.size());
            for (QuotationProductPremiumUpdateLayout.ProductValueExt productValue : inspectedProductValues) {
                ProductPremiumUpdateRequestValues.ProductPremiumEntry product = createProductFormValue(productValue);
                productsForm.add(product);
            }

            requestValues = new ProductPremiumUpdateRequestValues();
            requestValues.setPremiumEntries(productsForm);

            // The radio group is read at submit time, so the last choice before submitting decides
            // the flag.
            if (getPremiumUpdateType() == 2) {
                requestValues.setAffectQuotationAndOrder(true);
            } else {
                requestValues.setAffectQuotationAndOrder(false);
            }

            return requestValues;
        }

        @NonNull
        private ProductPremiumUpdateRequestValues.ProductPremiumEntry createProductFormValue(QuotationProductPremiumUpdateLayout.ProductValueExt productValue) {
            // The entry carries the row id and the adder. An empty adder is sent as "0", so a row
            // with adder "" gets addedPremium "0". newPremium comes from StringUtils.safePlus over
            // premiumPrevious and that adder, with premiumPrevious also passed as the third
            // argument.
            ProductPremiumUpdateRequestValues.ProductPremiumEntry product = new ProductPremiumUpdateRequestValues.ProductPremiumEntry();
            product.productId = productValue.id;
            product.addedPremium = productValue.premiumAdder;
            if (TextUtils.isEmpty(product.addedPremium)) {
                product.addedPremium = String.valueOf(0);
            }
            product.newPremium = StringUtils.safePlus(productValue.premiumPrevious,
                    product.addedPremium, productValue.premiumPrevious);

            return product;
        }

        private QuotationProductPremiumUpdateLayout.ProductValueExt checkProduct(Context context, int index, QuotationProductPremiumUpdateLayout.ProductValueExt productValue) {
            // An empty adder passes unchanged; createProductFormValue later sends it as zero.
            if (TextUtils.isEmpty(productValue.premiumAdder)) {

            } else { // +/- 数量
                // A non-numeric adder such as "abc" shows a toast naming the row through
                // getProductHeaderName(index) and nulls the value, which cancels the submit.
                if (!StringUtils.isNumber(productValue.premiumAdder)) {
                    ToastUtil.showNormalToast(context, String.format("%s增减数量不正确", getProductHeaderName(index)));
                    productValue = null;
                } else {
                    String value = productValue.premiumPrevious;
                    if (TextUtils.isEmpty(value)) {
                        value = "0";
                    }

                    BigDecimal oldValue = new BigDecimal(productValue.premiumAdder);
                    BigDecimal afterValue = oldValue.add(new BigDecimal(value));
                }
            }
            return productValue;
        }

    }

}
