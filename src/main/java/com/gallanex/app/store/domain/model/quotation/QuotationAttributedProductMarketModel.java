/*
 * Pairs a quotation market with the product attributed under it and the pivot it is priced
 * against. Its key is the attributed product id, but equality and hashing use the market and pivot
 * id instead, so keyed lookups and equals-based collections can group instances differently.
 * createEmpty builds the no-reference entry around QuotationMarketModel.createEmpty, and
 * hasPivotMarket rejects both that entry and any missing or void pivot. getDisplayName, equals and
 * hashCode all dereference marketModel, so an instance from the no-arg constructor must have a
 * market set before they are called.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.common.KeyModel;

public class QuotationAttributedProductMarketModel implements KeyModel {
    /**报价市场*/
    private QuotationMarketModel marketModel;
    /**报价市场下挂商品*/
    private String attributedProductId;
    private String attributedProductName;
    /**报价市场对应的盘面基准商品(标准/非标准)*/
    private String attributedPivotId;

    /**
     * Only the market is filled, with the void market, so getDisplayName works; the product and
     * pivot ids stay null, which makes hasPivotMarket false.
     */
    public static QuotationAttributedProductMarketModel createEmpty() {
        QuotationAttributedProductMarketModel model = new QuotationAttributedProductMarketModel();
        model.setMarketModel(QuotationMarketModel.createEmpty());
        return model;
    }

    public QuotationAttributedProductMarketModel() {
    }

    public QuotationAttributedProductMarketModel(QuotationMarketModel quotationMarketModel, String attributedProductId, String attributedProductName, String attributedPivotId) {
        this.marketModel = quotationMarketModel;
        this.attributedProductId = attributedProductId;
        this.attributedProductName = attributedProductName;
        this.attributedPivotId = attributedPivotId;
    }

    public QuotationMarketModel getMarketModel() {
        return marketModel;
    }

    public void setMarketModel(QuotationMarketModel marketModel) {
        this.marketModel = marketModel;
    }

    public String getAttributedProductId() {
        return attributedProductId;
    }

    public void setAttributedProductId(String attributedProductId) {
        this.attributedProductId = attributedProductId;
    }

    public String getAttributedProductName() {
        return attributedProductName;
    }

    public void setAttributedProductName(String attributedProductName) {
        this.attributedProductName = attributedProductName;
    }

    public String getAttributedPivotId() {
        return attributedPivotId;
    }

    public void setAttributedPivotId(String attributedPivotId) {
        this.attributedPivotId = attributedPivotId;
    }

    @Override
    public String getKey() {
        // Uses the product id, not the fields that equals compares, so two instances with the same
        // key can still be unequal.
        return attributedProductId;
    }

    /**
     * A null or zero-length product name gives just the market name. Otherwise market "M" with
     * product "P" gives "M(P)". A null marketModel throws NullPointerException.
     */
    public String getDisplayName() {
        return attributedProductName == null || attributedProductName.length() == 0 ?
                marketModel.getName() :
                String.format("%s(%s)", marketModel.getName(), attributedProductName);
    }

    /**
     * All three conditions must hold. For example, the createEmpty result fails on its ID_VOID
     * market id, and a real market with pivot id ID_VOID also fails. A market whose id is null
     * passes the first check, since ID_VOID.equals(null) is false.
     */
    public boolean hasPivotMarket() {
        return marketModel != null && !QuotationMarketModel.ID_VOID.equals(marketModel.getId()) &&
                attributedPivotId != null && attributedPivotId.length() > 0 &&
                !QuotationMarketModel.ID_VOID.equals(attributedPivotId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuotationAttributedProductMarketModel)) return false;
        QuotationAttributedProductMarketModel that = (QuotationAttributedProductMarketModel) o;
        // Compares the market (by id, through QuotationMarketModel.equals) and the pivot id,
        // treating two null pivot ids as equal. The product id and name are ignored.
        return getMarketModel().equals(that.getMarketModel()) &&
                (getAttributedPivotId() != null ?
                        getAttributedPivotId().equals(that.getAttributedPivotId()) : that.getAttributedPivotId() == null);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances hash alike. A null
        // marketModel throws here too.
        int result = getMarketModel().hashCode();
        result = 31 * result + (getAttributedPivotId() != null ? getAttributedPivotId().hashCode() : 0);
        return result;
    }
}
