/*
 * View delegate for editing an existing quota application. It keeps the parent layout, forces the
 * apply-and-edit mode and fills its fields from an application detail model.
 */
package com.gallanex.app.store.presenter.impl.quota;

import android.os.Bundle;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.quota.QuotaActionModel;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;

public class QuotaConfirmAndEditionDelegate extends QuotaAdditionDelegate {

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle bundle) {
        super.presentView(bundle);
        // The adder field accepts negative numbers here, and both the adder view and the
        // apply-amount layout are made visible.
        final TextView tvQuotaAdder = (TextView)getView(R.id.et_pricing_quota_adder);
        setNumberTypeNegativeAllowed(tvQuotaAdder, true);
        showQuotaAdderView(true);
        mViewHolder.setVisible(R.id.layout_pricing_quota_apply, true);
    }

    @Override
    protected boolean checkSubmitCondition(){
        return super.checkSubmitCondition();
    }

    @Override
    public void setType(int type) {
        // The argument is ignored, so any setType call puts this delegate in
        // TYPE_APPLY_AND_EDITION.
        super.setType(TYPE_APPLY_AND_EDITION);
    }

    @Override
    public void setInitialData(QuotaActionModel quota) {
        super.setInitialData(quota);
    }

    public void setQuotaApplyDetail(QuotaApplyDetailModel quota) {
        // The instrument is built from the detail's instrument by FuturesStyleHelper and stored in
        // mCurrentInstrument before being applied to the view.
        mCurrentInstrument = FuturesStyleHelper.makeSimpleFutureInstrument(quota.getInstrument());
        setInstrumentInternal(mCurrentInstrument);

        TextView quotaUsedTv = (TextView) getView(R.id.tv_pricing_quota_used);
        TextView quotaAvailableTv = (TextView) getView(R.id.et_pricing_quota_available);
        TextView quotaApplyTv = (TextView) getView(R.id.tv_pricing_quota_apply);

        if (quota != null) {
            // Used, applied-for and available amounts are copied from the detail into their text
            // views as given.
            quotaUsedTv.setText(quota.getUsedAmount());
            quotaApplyTv.setText(quota.getApplyAmount());
            quotaAvailableTv.setText(quota.getAvailableAmount());
        } else {
            quotaUsedTv.setText(DEFAULT_TOTAL_QUOTA);
            quotaAvailableTv.setText(DEFAULT_TOTAL_QUOTA);
        }
    }

    @Override
    public QuotaForm getQuotaForm() {
        return super.getQuotaForm();
    }
}
