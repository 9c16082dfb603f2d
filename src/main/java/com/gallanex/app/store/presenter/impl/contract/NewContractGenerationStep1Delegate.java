/*
 * When mEditable is false, the exchange-direction field loses its compound drawable and taps on it
 * are dropped before reaching the base step-1 delegate; other clicks pass through unchanged.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.R;

public class NewContractGenerationStep1Delegate extends ContractGenerationStep1Delegate {
    private boolean mEditable = true;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        if (!mEditable){
            removeTextViewCompoundDrawable(R.id.tv_contract_exchange_direction);
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (!mEditable){
            switch (v.getId()) {
                case R.id.tv_contract_exchange_direction:
                    return;
            }
        }
        super.onViewClick(v);
    }
}
