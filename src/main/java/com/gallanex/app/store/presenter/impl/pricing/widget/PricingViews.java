/*
 * Supplies the expandable pricing entry layout to BasePricingViews for delayed pricing orders.
 * updateEntry does nothing, and onEntryLayoutAdded only calls the base implementation, so the base
 * class inflates and adds each entry view and only the layout choice is made here.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel;

public class PricingViews extends BasePricingViews<DelayedPricingOrderModel> {

    public PricingViews(Context context) {
        super(context);
    }

    public PricingViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PricingViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getEntryLayoutId() {
        return R.layout.layout_item_expandable_pricing_entry;
    }

    @Override
    protected void updateEntry(int position, View entryView, DelayedPricingOrderModel data) {

    }

    @Override
    protected void onEntryLayoutAdded(int position, View entryView, DelayedPricingOrderModel itemData) {
        super.onEntryLayoutAdded(position, entryView, itemData);
    }
}
