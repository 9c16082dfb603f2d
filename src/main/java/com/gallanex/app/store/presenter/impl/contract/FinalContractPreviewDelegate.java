/*
 * Shows the same preview as its parent, then hides the download and cancel buttons after the
 * parent has built the view.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;

import com.gallanex.app.store.R;

public class FinalContractPreviewDelegate extends ContractPreviewDelegate{

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewHolder.setVisible(R.id.btn_contract_download, false);
        mViewHolder.setVisible(R.id.btn_contract_cancel, false);
    }
}
