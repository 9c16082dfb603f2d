/*
 * Mall quotation list delegate that keeps swipe-to-refresh on, hides the quotation filter and
 * dropdown menu, and passes initial data unchanged to its parent.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.domain.model.quotation.QuotationModel;

import java.util.List;

public class InstrumentQuotationsDelegate extends MallQuotationListDelegate {

    @Override
    protected boolean disableRefresh() {
        return false;
    }

    @Override
    protected boolean showQuotationFilter() {
        return false;
    }

    @Override
    protected boolean showDropdownMenu() {
        return false;
    }

    @Override
    public void setInitialData(List<QuotationModel> data) {
        super.setInitialData(data);
    }
}
