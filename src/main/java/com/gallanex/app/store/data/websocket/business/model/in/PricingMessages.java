/*
 * Builds the two versions of pricing order requests sent over the socket. PricingForm, with
 * command online.pricing, nests its fields in a "params" object chosen by its delayed or immediate
 * factory. PricingFormV2, with command sendPricingOrder, puts price, stockNum and releaseCode at
 * the top level, and its delayed variant adds orderCode through a subclass. Constructors are
 * private, so the static factories are the entry points, and each one sets a requestId of
 * "pricing" followed by the current milliseconds.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 定价消息
 */

public class PricingMessages {

    public static class PricingForm extends SocketRequestDataMessage {
        private static final String CMD = "online.pricing";
        private static final String LOGIC_MESSAGE_TYP = "pricing";

        /**
         * 根据不同的订单类型，参数不一样，见如下：
         * String token;
         * String amount;
         * String price;
         * String instrument;
         * String confirm;
         */
        @SerializedName("params")
        private PricingDataForm dataForm;

        /**
         * Every PricingForm carries a nested form; the requestId is generated here rather than
         * passed in.
         */
        private PricingForm(PricingDataForm dataForm) {
            super(null, null, CMD, createLogicMessageTypeId());
            this.dataForm = dataForm;
        }

        /**
         * For example "pricing1492177868990". PricingFormV2 uses the same prefix, so ids from both
         * forms share one space and match when built in the same millisecond.
         */
        private static String createLogicMessageTypeId() {
            return LOGIC_MESSAGE_TYP + System.currentTimeMillis();
        }

        /**
         * orderId goes to the nested form's order_id key, and confirm is sent as 1 or 0.
         */
        public static PricingForm createDelayedPricingForm(String instrument, String amount, String price,
                                                           String orderId, boolean confirm) {
            return new PricingForm(new DelayedPricingDataForm(instrument, amount, price, orderId, confirm));
        }

        /**
         * The productId argument is stored as the nested quotationId, so it is sent under the
         * releaseCode key.
         */
        public static PricingForm createImmediatePricingForm(String instrument, String amount, String price,
                                                             String productId, boolean confirm) {
            return new PricingForm(new ImmediatePricingDataForm(instrument, amount, price, productId, confirm));
        }

        /**
         * Fields shared by both V1 payloads. Gson also writes the runtime subclass's extra field
         * next to these inside "params".
         */
        public static class PricingDataForm {
            @SerializedName("Post-Token")
            public String token;
            @SerializedName("stockNum")
            public String amount;
            @SerializedName("pricingPrice")
            public String price;
            @SerializedName("contract_month_instruments")
            public String instrument;
            @SerializedName("confirm")
            public int confirmToken = 0;

            public PricingDataForm(String instrument, String amount, String price, boolean confirm) {
                this.instrument = instrument;
                this.amount = amount;
                this.price = price;
                // Post-Token is the construction time in milliseconds as text, so each new form
                // gets a fresh value such as "1492177868990".
                this.token = String.valueOf(System.currentTimeMillis());
                // The boolean is sent as an integer: true gives 1, false gives 0.
                this.confirmToken = confirm ? 1 : 0;
            }
        }

        /**
         * Immediate variant; adds releaseCode.
         */
        public static class ImmediatePricingDataForm extends PricingDataForm {
            @SerializedName("releaseCode")
            public String quotationId;

            public ImmediatePricingDataForm(String instrument, String amount, String price, String quotationId, boolean confirm) {
                super(instrument, amount, price, confirm);
                this.quotationId = quotationId;
            }
        }

        /**
         * Delayed variant; adds order_id.
         */
        public static class DelayedPricingDataForm extends PricingDataForm {
            @SerializedName("order_id")
            public String orderId;

            public DelayedPricingDataForm(String instrument, String amount, String price, String orderId, boolean confirm) {
                super(instrument, amount, price, confirm);
                this.orderId = orderId;
            }
        }
    }

    /**
     * <pre>
     * 定价V2
     * 提交指令
     * {"action":"sendPricingOrder","price":"10000","amount":"1","quotationId”：“ao22”, attributeCode”:”MTID”,instrument”:”AG”,"tokenId":”YOUR_TOKEN_ID","deviceType":”ios”}
     *
     * productId //属性code
     * instrument//定价合约
     * quotationId  //单据编码（接货单的编号，对应MT协议中releaseCode）
     * postToken //随机生成一个数字，用来标识是否可以提交订单（保证不重复提交）
     * action //动作类型
     * price //出价
     * amount //重量
     * deviceType //设备类型
     * </pre>
     */
    public static class PricingFormV2 extends SocketRequestDataMessage {
        /**
         * Value sent under the action key.
         */
        private static final String CMD = "sendPricingOrder";
        private static final String LOGIC_MESSAGE_TYPE = "pricing";

        /**
         * 通用
         */
        @SerializedName("paramId")
        public String postToken; // 作为请求参数。
        /**
         * Every form sends "android" unless the field is reassigned.
         */
        @SerializedName("deviceType")
        public String deviceType = "android";
        @SerializedName("pricingPrice")
        public String price;
        @SerializedName("stockNum")
        public String amount;
        @SerializedName("releaseCode")
        public String quotationId;

        /**
         * 立即定价
         */
        @SerializedName("attributeCode")
        public String productId;
        @SerializedName("contractCode")
        public String instrument;

        /**
         * Sets only the common fields. productId, instrument and postToken stay null until a
         * factory or caller assigns them, and Gson leaves null fields out unless serializeNulls is
         * enabled.
         */
        private PricingFormV2(String price, String amount, String quotationId) {
            super(null, null, CMD, createRequestId());
            /* -----------------------------------------------------------
             * 通用属性
             */
            this.price = price;
            this.amount = amount;
            this.quotationId = quotationId;
        }

        /**
         * Same "pricing"-plus-milliseconds scheme as PricingForm, for example
         * "pricing1492177868990".
         */
        private static String createRequestId() {
            return LOGIC_MESSAGE_TYPE + System.currentTimeMillis();
        }

        /**
         * <pre>
         * 创建立即定价单据：属性头仅有一个时使用。
         * </pre>
         */
        public static PricingFormV2 createImmediatePricingFormSingleProduct(String price, String amount,
                                                                            String quotationId) {
            // The single-product form sends no attributeCode or contractCode, because both stay
            // null.
            return new PricingFormV2(price, amount, quotationId);
        }

        /**
         * <pre>
         * 创建立即定价单据：属性头多于一个时使用。
         * </pre>
         */
        public static PricingFormV2 createImmediatePricingFormMultipleProducts(String price, String amount,
                                                                               String quotationId,
                                                                               String productId, String instrument) {
            // Starts from the single-product form, then fills attributeCode and contractCode.
            PricingFormV2 pricingForm = createImmediatePricingFormSingleProduct(price, amount, quotationId);
            pricingForm.productId = productId;
            pricingForm.instrument = instrument;
            return pricingForm;
        }

        /**
         * <pre>
         * 创建延时定价表单
         * </pre>
         */
        public static PricingFormV2 createDelayedPricingForm(String price, String amount,
                                                             String quotationId,
                                                             String productId, String instrument,
                                                             String orderId) {
            // Creates the subclass so that the orderCode key exists, then fills the same product
            // fields as the multi-product factory; callers receive it typed as PricingFormV2.
            DelayedPricingDataForm pricingForm = new DelayedPricingDataForm(price, amount, quotationId);
            pricingForm.productId = productId;
            pricingForm.instrument = instrument;
            pricingForm.orderId = orderId;
            return pricingForm;
        }

        /**
         * Built by createDelayedPricingForm; adds orderCode to the inherited top-level fields.
         */
        public static class DelayedPricingDataForm extends PricingFormV2 {
            @SerializedName("orderCode")
            public String orderId; // 延时定价使用。

            private DelayedPricingDataForm(String price, String amount, String quotationId) {
                super(price, amount, quotationId);
            }
        }
    }
}
