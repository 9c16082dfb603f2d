/*
 * Ties a quotation id to per-product pending-order entries. quotationId has only a setter here.
 * Each nested entry exposes public fields, with the pending count held as text.
 */
package com.gallanex.app.store.domain.model.quotation;

import java.io.Serializable;
import java.util.List;

public class QuotationRelatedOrderMetaModel implements Serializable {
    private String quotationId;
    private List<QuotationProductOrderMeta> orderMetas;

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public List<QuotationProductOrderMeta> getOrderMetas() {
        return orderMetas;
    }

    public void setOrderMetas(List<QuotationProductOrderMeta> orderMetas) {
        this.orderMetas = orderMetas;
    }


    public static class QuotationProductOrderMeta implements Serializable {
        public String productId;
        /**
         * A count kept as a string; it is not parsed here.
         */
        public String pendingOrderCount;
    }
}
