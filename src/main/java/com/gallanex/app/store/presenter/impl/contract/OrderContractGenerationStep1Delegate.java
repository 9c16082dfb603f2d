/*
 * Extends the step-one contract delegate so that, when mEditable is false, the exchange direction,
 * exchange partner, pricing evaluation type and product category fields lose their compound
 * drawables and ignore taps; everything else goes to the superclass.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.R;

public class OrderContractGenerationStep1Delegate extends ContractGenerationStep1Delegate {

    private boolean mEditable = true;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Runs after the superclass has built the view, so the four text views exist before their
        // drawables are removed.
        if (!mEditable) {
            // update view state
            removeTextViewCompoundDrawable(R.id.tv_contract_exchange_direction);
            removeTextViewCompoundDrawable(R.id.tv_contract_exchange_partner);
            removeTextViewCompoundDrawable(R.id.tv_contract_pricing_eval_type);
            removeTextViewCompoundDrawable(R.id.tv_contract_product_category);
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (!mEditable) {
            // Returning early swallows taps on the four locked fields; any other id falls through
            // to the superclass handler.
            switch (v.getId()) {
                case R.id.tv_contract_exchange_direction:
                case R.id.tv_contract_exchange_partner:
                case R.id.tv_contract_pricing_eval_type:
                case R.id.tv_contract_product_category:
                    return;
                default:
                    break;
            }
        }
        super.onViewClick(v);
    }
}
