/*
 * Read-only contract for a quotation's displayed terms: price with tax, premium and its
 * visibility, amount and unit, delivery, billing and payment enums, purchase limits, deadline,
 * note, evaluation type and private customers. It extends Serializable so every implementer is
 * serializable.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.io.Serializable;
import java.util.Date;

public interface QuotationInterface extends Serializable {
    String getId();

    String getPriceWithTax();
    boolean isPremiumVisible();
    String getPremium();
    String getAmount();
    String getAmountUnit();

    CommonEnums.DeliveryType getCommodityDeliveryType();
    CommonEnums.QuotationBillingDateType getBillingType();

    CommonEnums.QuotationPaymentType getPaymentType();

    String getUserMinPurchaseAmount();
    String getUserPurchaseMultiple();
    String getWeightDifferenceRange();

    /**
     * Returned as a Date, unlike the epoch-style long deadline stored in QuotationModel.
     */
    Date getDeadline();
    String getNote();

    // 定价权
    CommonEnums.QuotationEvaluationType getQuotationEvaluationType();

    /**对指定个人报价 个人Id*/
    String getPrivateCustomerIds();
    /**对指定个人报价 个人姓名*/
    String getPrivateCustomerNames();
}
