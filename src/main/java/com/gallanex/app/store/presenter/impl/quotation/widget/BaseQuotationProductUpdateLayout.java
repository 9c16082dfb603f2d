/*
 * Quotation product form for updates: once the parent has inflated, it hides the amount and
 * price-or-premium fields by their named form ids and disables five more fields by numeric form
 * id, so subclasses start with these fields closed to editing.
 */
package com.gallanex.app.store.presenter.impl.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BaseQuotationProductUpdateLayout extends QuotationProductLayout {

    public BaseQuotationProductUpdateLayout(Context context) {
        super(context);
    }

    public BaseQuotationProductUpdateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseQuotationProductUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseQuotationProductUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hide amount and premium/price fields
        setFieldVisible(FORM_QUOTATION_AMOUNT, false);
        setFieldVisible(FORM_QUOTATION_PREMIUM_OR_PRICE, false);

        // Lock the remaining product fields
        setFieldEnable(6, false);
        setFieldEnable(1, false);
        setFieldEnable(3, false);
        setFieldEnable(2, false);
        setFieldEnable(4, false);
    }

}
