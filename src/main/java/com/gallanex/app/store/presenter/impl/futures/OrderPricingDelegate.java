/*
 * View delegate for delayed pricing of an existing order. It relabels the quota hint and ignores
 * clicks on it. In place of the customer quota, it shows the order's remaining pricing amount in
 * tons. That amount is cached, so when later quotation or product updates run through the base
 * setters, the maximum-amount text is written again.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;

public class OrderPricingDelegate extends InstrumentPricingDelegate {
    /**
     * Null until setRemainPricingAmount runs; the overridden setters skip rewriting the maximum
     * text while it is null.
     */
    private String mRemainPricingAmount;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        TextView tvPricingQuotaHint = (TextView) getView(R.id.tv_pricing_quota_hint);
        // Relabels the hint, and the zeros remove every compound drawable on it.
        tvPricingQuotaHint.setText("待点价数");
        tvPricingQuotaHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    protected void onViewClick(View v) {
        boolean consumed = false;
        switch (v.getId()) {
            // Clicks on the hint are consumed here so the base handler never acts on them; every
            // other view is passed to super.
            case R.id.tv_pricing_quota_hint:
                consumed = true;
                break;
        }
        if (!consumed) super.onViewClick(v);
    }

    public void setRemainPricingAmount(String remainPricingAmount) {
        mRemainPricingAmount = remainPricingAmount;
        TextView tvPricingQuota = (TextView) getView(R.id.tv_pricing_quota);
        TextView tvPricingAmountMax = (TextView) getView(R.id.tv_pricing_amount_max);
        // A value of "12.5" shows as "12.5吨" and "可点价数量：12.5吨", the latter styled by styleLast.
        tvPricingQuota.setText(String.format("%s吨", remainPricingAmount));
        tvPricingAmountMax.setText(styleLast(String.format("可点价数量：%s吨", remainPricingAmount)));
    }

    /**
     * Empty on purpose, so no customer quota or deposit reaches the view for this screen.
     */
    @Override
    public void setCustomerQuota(QuotaModel quotaModel) {
        // 延期点价不需要设置客户配额或保证金
    }

    @Override
    public void setQuotationModel(QuotationModel quotationModel) {
        // Runs after super so the remaining order amount is what the maximum-amount view ends up
        // showing.
        super.setQuotationModel(quotationModel);
        TextView tvPricingAmountMax = (TextView) getView(R.id.tv_pricing_amount_max);
        if (mRemainPricingAmount != null) {
            tvPricingAmountMax.setText(styleLast(String.format("可点价数量：%s吨", mRemainPricingAmount)));
        }
    }

    @Override
    public void setQuotationProductModel(QuotationProductAndAttributes quotationModel) {
        // Same re-application as in setQuotationModel, for product updates.
        super.setQuotationProductModel(quotationModel);
        TextView tvPricingAmountMax = (TextView) getView(R.id.tv_pricing_amount_max);
        if (mRemainPricingAmount != null) {
            tvPricingAmountMax.setText(styleLast(String.format("可点价数量：%s吨", mRemainPricingAmount)));
        }
    }

    @Override
    public void setOrderProductModel(OrderProductAttributes quotationModel) {
        super.setOrderProductModel(quotationModel);
    }
}
