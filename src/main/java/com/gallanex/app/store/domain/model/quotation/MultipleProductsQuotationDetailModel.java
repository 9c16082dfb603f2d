/*
 * Detail form of a quotation that covers several products: it carries the product list, the pivot
 * instruments and the target companies, with all terms inherited from
 * BaseMultipleProductsQuotationModel. Fields are plain references set and returned as given, so
 * each list may be null.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;

import java.util.List;

public class MultipleProductsQuotationDetailModel extends BaseMultipleProductsQuotationModel {

    /**
     * The list is stored as passed, not copied, so changes the caller makes to it show through
     * this model.
     */
    private List<QuotationProductAndAttributes> products;

    // By Pivot Instrument|Target Customer
    private List<SimpleInstrumentModel> pivotInstruments;
    /**
     * Holds full company models, whereas SingleProductQuotationModel keeps only a list of company
     * ids.
     */
    private List<SimpleCompanyModel> targetCompanyList;

    public List<QuotationProductAndAttributes> getProducts() {
        return products;
    }

    public void setProducts(List<QuotationProductAndAttributes> products) {
        this.products = products;
    }

    public List<SimpleInstrumentModel> getPivotInstruments() {
        return pivotInstruments;
    }

    public void setPivotInstruments(List<SimpleInstrumentModel> pivotInstruments) {
        this.pivotInstruments = pivotInstruments;
    }

    public List<SimpleCompanyModel> getTargetCompanyList() {
        return targetCompanyList;
    }

    public void setTargetCompanyList(List<SimpleCompanyModel> targetCompanyList) {
        this.targetCompanyList = targetCompanyList;
    }
}
