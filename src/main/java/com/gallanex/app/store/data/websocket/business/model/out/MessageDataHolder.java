/*
 * Groups Gson-mapped payload shapes for socket messages as static nested classes of an otherwise
 * empty holder. Each class only maps JSON names to public fields, and the string constants sit
 * beside the field whose values they list.
 */
package com.gallanex.app.store.data.websocket.business.model.out;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageDataHolder {

    /**
     * Carries only the messageType field; its value is one of the TYPE_ constants below or
     * whatever string arrives.
     */
    public static class CommonSilentMessageEntity {
        public static final String TYPE_QUOTATION_RELEASE = "1";
        public static final String TYPE_QUOTATION_BILL_RELEASE = "2";

        @SerializedName("messageType")
        public String type;
    }

    public static class PricingResponseDataEntity {
        /**
         * Gson reads either orderCode or order_id into this field and writes it back out as
         * orderCode.
         */
        @SerializedName(value = "orderCode", alternate = "order_id")
        public String orderId;
    }

    /**
     * Extending ArrayList lets a JSON array deserialize straight into this type, with each element
     * mapped to a StaticsEntry.
     */
    public static class StaticsResponseDataEntity extends ArrayList<StaticsResponseDataEntity.StaticsEntry> {
        public static final String TYPE_NEW_MSG_QUOTA = "quotaMsg";
        public static final String TYPE_NEW_MSG_EMPLOYEE_APPLY = "employeeApply";
        public static final String TYPE_NEW_MSG_ORDER = "orderMsg";
        public static final String TYPE_NEW_MSG_SYSTEM = "systemMsg";
        public static final String TYPE_NEW_MSG_CHECKUP_BUY = "buyerStatement";
        public static final String TYPE_NEW_MSG_CHECKUP_SELL = "sellerStatement";
        public static final String TYPE_NEW_MSG_PICKUP_LETTER_BUY = "buyerDeliveryLetter";
        public static final String TYPE_NEW_MSG_PICKUP_LETTER_SELL = "sellerDeliveryLetter";

        public static final String TYPE_CONTRACT_BUY = "purchaseContract";
        public static final String TYPE_CONTRACT_SELL = "salesContract";

        public static final String TYPE_ORDER_BUYER_POSITIVE_CREATED = "buyersPurchase"; //买入
        public static final String TYPE_ORDER_BUYER_NEGATIVE_CREATED = "buyersSales"; //卖出
        public static final String TYPE_ORDER_SELLER_POSITIVE_CREATED = "sellerSales"; //卖出
        public static final String TYPE_ORDER_SELLER_NEGATIVE_CREATED = "sellerPurchase"; //买入

        public static class StaticsEntry {
            public String type;
            /**
             * Stays 0 when the count key is absent, since Gson leaves missing fields untouched.
             */
            @SerializedName("count")
            public int itemsOrMessageCountOfNew;
        }
    }
}
