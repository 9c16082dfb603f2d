/*
 * Quotation for one product, posted by a given party, with one pivot instrument and a list of
 * target company ids. When a product is set, its premium, exact price and id replace the stored
 * quotation values in getPremium, getExactPrice and getKey. Without a product, these getters fall
 * back to the base fields. The pivot instrument name comes from the instrument model when present.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;

import java.util.List;

public class SingleProductQuotationModel extends BaseMultipleProductsQuotationModel {

    private CommonEnums.QuotationPostedBy quotationPostedBy;

    private QuotationProductAndAttributes product;

    // By Instrument|Company
    private SimpleInstrumentModel pivotInstrumentModel;
    /**
     * Only company ids are kept here, whereas MultipleProductsQuotationDetailModel keeps full
     * company models.
     */
    private List<String> targetCompanyIdList;

    public QuotationProductAndAttributes getProduct() {
        return product;
    }

    public void setProduct(QuotationProductAndAttributes product) {
        this.product = product;
    }

    public SimpleInstrumentModel getPivotInstrumentModel() {
        return pivotInstrumentModel;
    }

    public void setPivotInstrumentModel(SimpleInstrumentModel pivotInstrument) {
        this.pivotInstrumentModel = pivotInstrument;
    }

    public List<String> getTargetCompanyIdList() {
        return targetCompanyIdList;
    }

    public void setTargetCompanyIdList(List<String> targetCompanyList) {
        this.targetCompanyIdList = targetCompanyList;
    }

    @Override
    public String getPremium() {
        // Prefers the product's premium when a product is set. getPivotMarketPriceDiff in
        // QuotationModel still falls back to the stored premium field, not to this value.
        return product != null ? product.getPremium() : super.getPremium();
    }

    @Override
    public String getExactPrice() {
        // Prefers the product's exact price when a product is set, otherwise the stored one.
        return product != null ? product.getExactPrice() : super.getExactPrice();
    }

    @Override
    public String getPivotInstrumentName() {
        // With an instrument model, returns its name, or its symbol when the name is null. Without
        // one, uses the base name-or-code fallback.
        return pivotInstrumentModel != null ?
                pivotInstrumentModel.getName() == null ?
                        pivotInstrumentModel.getSymbol() :
                        pivotInstrumentModel.getName() : super.getPivotInstrumentName();
    }

    @Override
    public String getKey() {
        // With a product, the key becomes the product id rather than the quotation id, so setting
        // a product changes the key used by keyed lookups.
        return product == null ? super.getKey() : product.getId();
    }

    public CommonEnums.QuotationPostedBy getQuotationPostedBy() {
        return quotationPostedBy;
    }

    public void setQuotationPostedBy(CommonEnums.QuotationPostedBy quotationPostedBy) {
        this.quotationPostedBy = quotationPostedBy;
    }
}
