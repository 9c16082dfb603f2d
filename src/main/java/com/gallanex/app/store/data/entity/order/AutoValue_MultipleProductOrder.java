/*
 * Converts MultipleProductOrder values to and from JSON objects whose member names mostly differ
 * from the Java property names, using Gson's streaming JsonReader and JsonWriter. The outer class
 * only forwards its 56 constructor arguments to $AutoValue_MultipleProductOrder, and the nested
 * GsonTypeAdapter holds the mapping. The adapter fetches one delegate TypeAdapter per property
 * from a Gson instance once, in its constructor. write then emits every property in a fixed order
 * under its JSON name, while read accepts members in any order, skips unknown ones and builds one
 * new instance at the end. The name table appears twice, as name() calls in write and as case
 * labels in read, so the two must change together or round trips break.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;

/**
 * Package-private and final, so instances come only from code in this package; read in the nested
 * adapter is the one caller shown here. It declares no fields of its own and only passes values on
 * to its superclass.
 */
final class AutoValue_MultipleProductOrder extends $AutoValue_MultipleProductOrder {
    /**
     * Takes the 56 property values and passes them unchanged and in the same order to the
     * superclass constructor. The order is positional and most parameters are String, so swapping
     * two of them here or at the call in read would still compile but would silently exchange
     * their values. createdAt is the only primitive parameter, so it can never be null, unlike the
     * boxed Long delayedPricingDeadlineOrNull.
     */
    AutoValue_MultipleProductOrder(String id, String productId, String contractId, String quotationId, String displayId, EntityEnums.OrderStatus status, EntityEnums.OrderCancelStatus cancelStatusOrNull, EntityEnums.OrderCloseStatus closeStatusOrNull, String closeReason, String applyingUpdatePrice, EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull, Long delayedPricingDeadlineOrNull, String delayedPricingPrepayAmountOrNull, String delayedPricingPrepayAmountTotalOrNull, String delayedPricingRemainPricingAmountOrNull, StringBooleanEntity mayDelayedPricing, String delayedPricingAveragePrice, String delayedPricingRefund, String orderOrPricingStatusAbstractOrNull, String paymentType, String deliveryType, String billingDateType, EntityEnums.EvaluationType evaluationType, String quotationRemark, String orderRemark, String orderAmount, String orderAmountTraded, String amountUnit, String creatorCompanyCode, String creatorCompanyName, String creatorCompanyShortName, String creatorUserCode, String creatorUserName, String publisherCompanyCode, String publisherCompanyName, String publisherUserCode, String publisherUserName, String exactOrPricingPrice, String priceWithTax, String totalPrice, String premium, StringBooleanEntity showPremium, String pivotInstrument, String pivotInstrumentName, String productCategoryName, String productCategoryId, EntityEnums.QuotationType quotationType, long createdAt, String productAttributeBrand, String productAttributeSpecs, String productAttributeMaterial, String productAttributeCustom, String warehouse, StringBooleanEntity priceUpdated, EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType, StringBooleanEntity hedged) {
        super(id, productId, contractId, quotationId, displayId, status, cancelStatusOrNull, closeStatusOrNull, closeReason, applyingUpdatePrice, orderOrPricingPriceUpdateStatusOrNull, delayedPricingDeadlineOrNull, delayedPricingPrepayAmountOrNull, delayedPricingPrepayAmountTotalOrNull, delayedPricingRemainPricingAmountOrNull, mayDelayedPricing, delayedPricingAveragePrice, delayedPricingRefund, orderOrPricingStatusAbstractOrNull, paymentType, deliveryType, billingDateType, evaluationType, quotationRemark, orderRemark, orderAmount, orderAmountTraded, amountUnit, creatorCompanyCode, creatorCompanyName, creatorCompanyShortName, creatorUserCode, creatorUserName, publisherCompanyCode, publisherCompanyName, publisherUserCode, publisherUserName, exactOrPricingPrice, priceWithTax, totalPrice, premium, showPremium, pivotInstrument, pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, warehouse, priceUpdated, finalPricingPriceType, hedged);
    }

    /**
     * Gson TypeAdapter for MultipleProductOrder that pairs each property with a JSON member name
     * and a delegate adapter. All its fields are final and set once in the constructor, so it
     * keeps no mutable state of its own between calls and one instance can serve many reads and
     * writes.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<MultipleProductOrder> {
        /**
         * One delegate per property, even where many properties share a type such as String; each
         * delegate is used only for its own property in write and read, which keeps the pairing
         * explicit.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> productIdAdapter;
        private final TypeAdapter<String> contractIdAdapter;
        private final TypeAdapter<String> quotationIdAdapter;
        private final TypeAdapter<String> displayIdAdapter;
        private final TypeAdapter<EntityEnums.OrderStatus> statusAdapter;
        private final TypeAdapter<EntityEnums.OrderCancelStatus> cancelStatusOrNullAdapter;
        private final TypeAdapter<EntityEnums.OrderCloseStatus> closeStatusOrNullAdapter;
        private final TypeAdapter<String> closeReasonAdapter;
        private final TypeAdapter<String> applyingUpdatePriceAdapter;
        private final TypeAdapter<EntityEnums.OrderOrPricingPriceUpdateStatus> orderOrPricingPriceUpdateStatusOrNullAdapter;
        /**
         * The deadline uses a boxed Long delegate, so a missing or JSON-null delayPricingValidDate
         * can stay null, unlike createdAt, whose target in read is a primitive.
         */
        private final TypeAdapter<Long> delayedPricingDeadlineOrNullAdapter;
        private final TypeAdapter<String> delayedPricingPrepayAmountOrNullAdapter;
        private final TypeAdapter<String> delayedPricingPrepayAmountTotalOrNullAdapter;
        private final TypeAdapter<String> delayedPricingRemainPricingAmountOrNullAdapter;
        /**
         * The StringBooleanEntity properties (this one, showPremium, priceUpdated and hedged) go
         * through whatever adapter the supplied Gson returns for that type, so their JSON form is
         * decided outside this class.
         */
        private final TypeAdapter<StringBooleanEntity> mayDelayedPricingAdapter;
        private final TypeAdapter<String> delayedPricingAveragePriceAdapter;
        private final TypeAdapter<String> delayedPricingRefundAdapter;
        private final TypeAdapter<String> orderOrPricingStatusAbstractOrNullAdapter;
        private final TypeAdapter<String> paymentTypeAdapter;
        private final TypeAdapter<String> deliveryTypeAdapter;
        private final TypeAdapter<String> billingDateTypeAdapter;
        private final TypeAdapter<EntityEnums.EvaluationType> evaluationTypeAdapter;
        private final TypeAdapter<String> quotationRemarkAdapter;
        private final TypeAdapter<String> orderRemarkAdapter;
        private final TypeAdapter<String> orderAmountAdapter;
        private final TypeAdapter<String> orderAmountTradedAdapter;
        private final TypeAdapter<String> amountUnitAdapter;
        private final TypeAdapter<String> creatorCompanyCodeAdapter;
        private final TypeAdapter<String> creatorCompanyNameAdapter;
        private final TypeAdapter<String> creatorCompanyShortNameAdapter;
        private final TypeAdapter<String> creatorUserCodeAdapter;
        private final TypeAdapter<String> creatorUserNameAdapter;
        private final TypeAdapter<String> publisherCompanyCodeAdapter;
        private final TypeAdapter<String> publisherCompanyNameAdapter;
        private final TypeAdapter<String> publisherUserCodeAdapter;
        private final TypeAdapter<String> publisherUserNameAdapter;
        private final TypeAdapter<String> exactOrPricingPriceAdapter;
        private final TypeAdapter<String> priceWithTaxAdapter;
        private final TypeAdapter<String> totalPriceAdapter;
        private final TypeAdapter<String> premiumAdapter;
        private final TypeAdapter<StringBooleanEntity> showPremiumAdapter;
        private final TypeAdapter<String> pivotInstrumentAdapter;
        private final TypeAdapter<String> pivotInstrumentNameAdapter;
        private final TypeAdapter<String> productCategoryNameAdapter;
        private final TypeAdapter<String> productCategoryIdAdapter;
        private final TypeAdapter<EntityEnums.QuotationType> quotationTypeAdapter;
        /**
         * createdAt also uses a boxed Long delegate even though its constructor parameter is a
         * primitive long; read unboxes the delegate's result into a primitive local.
         */
        private final TypeAdapter<Long> createdAtAdapter;
        private final TypeAdapter<String> productAttributeBrandAdapter;
        private final TypeAdapter<String> productAttributeSpecsAdapter;
        private final TypeAdapter<String> productAttributeMaterialAdapter;
        private final TypeAdapter<String> productAttributeCustomAdapter;
        private final TypeAdapter<String> warehouseAdapter;
        private final TypeAdapter<StringBooleanEntity> priceUpdatedAdapter;
        private final TypeAdapter<EntityEnums.QuotationFinalPricingPriceType> finalPricingPriceTypeAdapter;
        private final TypeAdapter<StringBooleanEntity> hedgedAdapter;

        /**
         * Looks up every delegate once from the given Gson, so any adapters registered on that
         * Gson for these types, including the enums and StringBooleanEntity, take effect here. The
         * Gson passed in must already be fully configured, because the delegates are captured at
         * this point and never looked up again.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.productIdAdapter = gson.getAdapter(String.class);
            this.contractIdAdapter = gson.getAdapter(String.class);
            this.quotationIdAdapter = gson.getAdapter(String.class);
            this.displayIdAdapter = gson.getAdapter(String.class);
            // Enum properties use whatever adapter the supplied Gson returns for the enum class;
            // Gson's built-in enum adapter matches constant names or their @SerializedName values.
            this.statusAdapter = gson.getAdapter(EntityEnums.OrderStatus.class);
            this.cancelStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderCancelStatus.class);
            this.closeStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderCloseStatus.class);
            this.closeReasonAdapter = gson.getAdapter(String.class);
            this.applyingUpdatePriceAdapter = gson.getAdapter(String.class);
            this.orderOrPricingPriceUpdateStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderOrPricingPriceUpdateStatus.class);
            this.delayedPricingDeadlineOrNullAdapter = gson.getAdapter(Long.class);
            this.delayedPricingPrepayAmountOrNullAdapter = gson.getAdapter(String.class);
            this.delayedPricingPrepayAmountTotalOrNullAdapter = gson.getAdapter(String.class);
            this.delayedPricingRemainPricingAmountOrNullAdapter = gson.getAdapter(String.class);
            this.mayDelayedPricingAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.delayedPricingAveragePriceAdapter = gson.getAdapter(String.class);
            this.delayedPricingRefundAdapter = gson.getAdapter(String.class);
            this.orderOrPricingStatusAbstractOrNullAdapter = gson.getAdapter(String.class);
            this.paymentTypeAdapter = gson.getAdapter(String.class);
            this.deliveryTypeAdapter = gson.getAdapter(String.class);
            this.billingDateTypeAdapter = gson.getAdapter(String.class);
            this.evaluationTypeAdapter = gson.getAdapter(EntityEnums.EvaluationType.class);
            this.quotationRemarkAdapter = gson.getAdapter(String.class);
            this.orderRemarkAdapter = gson.getAdapter(String.class);
            this.orderAmountAdapter = gson.getAdapter(String.class);
            this.orderAmountTradedAdapter = gson.getAdapter(String.class);
            this.amountUnitAdapter = gson.getAdapter(String.class);
            this.creatorCompanyCodeAdapter = gson.getAdapter(String.class);
            this.creatorCompanyNameAdapter = gson.getAdapter(String.class);
            this.creatorCompanyShortNameAdapter = gson.getAdapter(String.class);
            this.creatorUserCodeAdapter = gson.getAdapter(String.class);
            this.creatorUserNameAdapter = gson.getAdapter(String.class);
            this.publisherCompanyCodeAdapter = gson.getAdapter(String.class);
            this.publisherCompanyNameAdapter = gson.getAdapter(String.class);
            this.publisherUserCodeAdapter = gson.getAdapter(String.class);
            this.publisherUserNameAdapter = gson.getAdapter(String.class);
            this.exactOrPricingPriceAdapter = gson.getAdapter(String.class);
            this.priceWithTaxAdapter = gson.getAdapter(String.class);
            this.totalPriceAdapter = gson.getAdapter(String.class);
            this.premiumAdapter = gson.getAdapter(String.class);
            this.showPremiumAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.pivotInstrumentAdapter = gson.getAdapter(String.class);
            this.pivotInstrumentNameAdapter = gson.getAdapter(String.class);
            this.productCategoryNameAdapter = gson.getAdapter(String.class);
            this.productCategoryIdAdapter = gson.getAdapter(String.class);
            this.quotationTypeAdapter = gson.getAdapter(EntityEnums.QuotationType.class);
            this.createdAtAdapter = gson.getAdapter(Long.class);
            this.productAttributeBrandAdapter = gson.getAdapter(String.class);
            this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
            this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
            this.productAttributeCustomAdapter = gson.getAdapter(String.class);
            this.warehouseAdapter = gson.getAdapter(String.class);
            this.priceUpdatedAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.finalPricingPriceTypeAdapter = gson.getAdapter(EntityEnums.QuotationFinalPricingPriceType.class);
            this.hedgedAdapter = gson.getAdapter(StringBooleanEntity.class);
        }

        /**
         * Writes one JSON object with all 56 members in a fixed order, each as a name() call
         * followed by the matching delegate's write. The emitted names are the JSON names, not the
         * Java ones; for example, id goes out as orderCode and productId as attributeCode.
         */
        @Override public void write(JsonWriter jsonWriter, MultipleProductOrder object) throws IOException {
            // A null order becomes a bare JSON null rather than an empty object, mirroring the
            // JSON-null check at the start of read.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Every member name is written unconditionally. For a null String property, Gson's
            // String adapter writes a JSON null, and whether that member then appears as null or
            // is dropped depends on the writer's serializeNulls setting.
            jsonWriter.name("orderCode");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("attributeCode");
            productIdAdapter.write(jsonWriter, object.productId());
            jsonWriter.name("purSalesContractId");
            contractIdAdapter.write(jsonWriter, object.contractId());
            // quotationId is sent as releaseCode, the same release prefix used later for the
            // publisher members; the JSON name and the Java name share no word, so match payloads
            // by this table, not by the property name.
            jsonWriter.name("releaseCode");
            quotationIdAdapter.write(jsonWriter, object.quotationId());
            jsonWriter.name("customCode");
            displayIdAdapter.write(jsonWriter, object.displayId());
            jsonWriter.name("orderStatus");
            statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("cancelStatus");
            cancelStatusOrNullAdapter.write(jsonWriter, object.cancelStatusOrNull());
            jsonWriter.name("closeStatus");
            closeStatusOrNullAdapter.write(jsonWriter, object.closeStatusOrNull());
            jsonWriter.name("closeRemark");
            closeReasonAdapter.write(jsonWriter, object.closeReason());
            // applyingUpdatePrice is written as applyBasePrice, a separate member from basePrice
            // (exactOrPricingPrice) and from editBasePrice (priceUpdated), despite the shared
            // wording.
            jsonWriter.name("applyBasePrice");
            applyingUpdatePriceAdapter.write(jsonWriter, object.applyingUpdatePrice());
            jsonWriter.name("editPriceStatus");
            orderOrPricingPriceUpdateStatusOrNullAdapter.write(jsonWriter, object.orderOrPricingPriceUpdateStatusOrNull());
            // The deadline is a boxed Long and goes through Gson's Long adapter, so when present
            // it is written as a JSON number.
            jsonWriter.name("delayPricingValidDate");
            delayedPricingDeadlineOrNullAdapter.write(jsonWriter, object.delayedPricingDeadlineOrNull());
            // The prepay, total prepay and remaining amounts are Strings and are written as JSON
            // strings, not numbers, so a stored value such as 12.50 keeps its trailing zero
            // exactly.
            jsonWriter.name("advancePayment");
            delayedPricingPrepayAmountOrNullAdapter.write(jsonWriter, object.delayedPricingPrepayAmountOrNull());
            jsonWriter.name("totalAdvancePayment");
            delayedPricingPrepayAmountTotalOrNullAdapter.write(jsonWriter, object.delayedPricingPrepayAmountTotalOrNull());
            jsonWriter.name("remainQuantity");
            delayedPricingRemainPricingAmountOrNullAdapter.write(jsonWriter, object.delayedPricingRemainPricingAmountOrNull());
            jsonWriter.name("showGoDelayPricing");
            mayDelayedPricingAdapter.write(jsonWriter, object.mayDelayedPricing());
            jsonWriter.name("averagePrice");
            delayedPricingAveragePriceAdapter.write(jsonWriter, object.delayedPricingAveragePrice());
            jsonWriter.name("refundPrice");
            delayedPricingRefundAdapter.write(jsonWriter, object.delayedPricingRefund());
            // orderOrPricingStatusAbstractOrNull is a plain String written as dealStatus, unlike
            // the enum-typed status written earlier as orderStatus.
            jsonWriter.name("dealStatus");
            orderOrPricingStatusAbstractOrNullAdapter.write(jsonWriter, object.orderOrPricingStatusAbstractOrNull());
            // paymentType is always written under settleAccountsType; read also accepts
            // settle_accounts_type, but write never produces that spelling.
            jsonWriter.name("settleAccountsType");
            paymentTypeAdapter.write(jsonWriter, object.paymentType());
            // deliveryType goes out as deliveryPattern, while the JSON member named deliveryType
            // carries quotationType further down; renaming either side without the other would
            // make the two properties swap or collide.
            jsonWriter.name("deliveryPattern");
            deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
            jsonWriter.name("invoicedateType");
            billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
            // evaluationType is written as priceType, a different member from priceMethod, which
            // carries finalPricingPriceType near the end.
            jsonWriter.name("priceType");
            evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
            jsonWriter.name("remark");
            quotationRemarkAdapter.write(jsonWriter, object.quotationRemark());
            jsonWriter.name("orderRemark");
            orderRemarkAdapter.write(jsonWriter, object.orderRemark());
            // quantity and dealQuantity hold the ordered and traded amounts as Strings, and
            // numUnit holds their unit separately, so this adapter does no numeric conversion or
            // unit handling.
            jsonWriter.name("quantity");
            orderAmountAdapter.write(jsonWriter, object.orderAmount());
            jsonWriter.name("dealQuantity");
            orderAmountTradedAdapter.write(jsonWriter, object.orderAmountTraded());
            jsonWriter.name("numUnit");
            amountUnitAdapter.write(jsonWriter, object.amountUnit());
            jsonWriter.name("createCompanyCode");
            creatorCompanyCodeAdapter.write(jsonWriter, object.creatorCompanyCode());
            jsonWriter.name("createCompanyName");
            creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
            jsonWriter.name("createCompanyShortName");
            creatorCompanyShortNameAdapter.write(jsonWriter, object.creatorCompanyShortName());
            jsonWriter.name("createUserCode");
            creatorUserCodeAdapter.write(jsonWriter, object.creatorUserCode());
            jsonWriter.name("createUserName");
            creatorUserNameAdapter.write(jsonWriter, object.creatorUserName());
            jsonWriter.name("releaseCompanyCode");
            publisherCompanyCodeAdapter.write(jsonWriter, object.publisherCompanyCode());
            jsonWriter.name("releaseCompanyName");
            publisherCompanyNameAdapter.write(jsonWriter, object.publisherCompanyName());
            jsonWriter.name("releaseUserCode");
            publisherUserCodeAdapter.write(jsonWriter, object.publisherUserCode());
            jsonWriter.name("releaseUserName");
            publisherUserNameAdapter.write(jsonWriter, object.publisherUserName());
            // The prices basePrice, sumPrice, totalPrice and floatingPrice are all Strings written
            // verbatim; showFloatingPrice is a separate StringBooleanEntity flag written after the
            // premium.
            jsonWriter.name("basePrice");
            exactOrPricingPriceAdapter.write(jsonWriter, object.exactOrPricingPrice());
            jsonWriter.name("sumPrice");
            priceWithTaxAdapter.write(jsonWriter, object.priceWithTax());
            jsonWriter.name("totalPrice");
            totalPriceAdapter.write(jsonWriter, object.totalPrice());
            jsonWriter.name("floatingPrice");
            premiumAdapter.write(jsonWriter, object.premium());
            jsonWriter.name("showFloatingPrice");
            showPremiumAdapter.write(jsonWriter, object.showPremium());
            // contractCode and contractName carry pivotInstrument and pivotInstrumentName, while
            // the Java property contractId was written earlier as purSalesContractId, so the word
            // contract points to different properties on the two sides.
            jsonWriter.name("contractCode");
            pivotInstrumentAdapter.write(jsonWriter, object.pivotInstrument());
            jsonWriter.name("contractName");
            pivotInstrumentNameAdapter.write(jsonWriter, object.pivotInstrumentName());
            jsonWriter.name("categoryName");
            productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
            jsonWriter.name("categoryCode");
            productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
            // This JSON deliveryType member is quotationType, not the deliveryType property, which
            // was written above as deliveryPattern.
            jsonWriter.name("deliveryType");
            quotationTypeAdapter.write(jsonWriter, object.quotationType());
            // createDate is written from createdAt through the Long adapter as a JSON number; an
            // order read without createDate holds 0 and writes 0 here rather than omitting the
            // member.
            jsonWriter.name("createDate");
            createdAtAdapter.write(jsonWriter, object.createdAt());
            jsonWriter.name("brand");
            productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
            jsonWriter.name("spec");
            productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
            jsonWriter.name("material");
            productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
            jsonWriter.name("other");
            productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
            // warehouse is written as wareHouse with a capital H; read accepts both spellings, but
            // output always uses this one.
            jsonWriter.name("wareHouse");
            warehouseAdapter.write(jsonWriter, object.warehouse());
            jsonWriter.name("editBasePrice");
            priceUpdatedAdapter.write(jsonWriter, object.priceUpdated());
            jsonWriter.name("priceMethod");
            finalPricingPriceTypeAdapter.write(jsonWriter, object.finalPricingPriceType());
            // hedged is sent as autoHedgeOrder; because read matches members by name, its position
            // at the end has no meaning for parsing.
            jsonWriter.name("autoHedgeOrder");
            hedgedAdapter.write(jsonWriter, object.hedged());
            // Ends the object; any IOException from the writer or a delegate propagates out of
            // write, and nothing here closes the object on failure.
            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object into a new instance by collecting member values into locals and
         * then calling the constructor once at the end. Members may come in any order, absent
         * members keep their initial values, unknown members are skipped, and a repeated member
         * overwrites its earlier value, so the last occurrence wins.
         */
        @Override public MultipleProductOrder read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null order. nextNull must consume the token, otherwise the
            // reader would still sit on the null and the caller's next read would fail.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Every reference property starts as null, so a member missing from the JSON reaches
            // the constructor as null.
            String id = null;
            String productId = null;
            String contractId = null;
            String quotationId = null;
            String displayId = null;
            EntityEnums.OrderStatus status = null;
            EntityEnums.OrderCancelStatus cancelStatusOrNull = null;
            EntityEnums.OrderCloseStatus closeStatusOrNull = null;
            String closeReason = null;
            String applyingUpdatePrice = null;
            EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull = null;
            Long delayedPricingDeadlineOrNull = null;
            String delayedPricingPrepayAmountOrNull = null;
            String delayedPricingPrepayAmountTotalOrNull = null;
            String delayedPricingRemainPricingAmountOrNull = null;
            StringBooleanEntity mayDelayedPricing = null;
            String delayedPricingAveragePrice = null;
            String delayedPricingRefund = null;
            String orderOrPricingStatusAbstractOrNull = null;
            String paymentType = null;
            String deliveryType = null;
            String billingDateType = null;
            EntityEnums.EvaluationType evaluationType = null;
            String quotationRemark = null;
            String orderRemark = null;
            String orderAmount = null;
            String orderAmountTraded = null;
            String amountUnit = null;
            String creatorCompanyCode = null;
            String creatorCompanyName = null;
            String creatorCompanyShortName = null;
            String creatorUserCode = null;
            String creatorUserName = null;
            String publisherCompanyCode = null;
            String publisherCompanyName = null;
            String publisherUserCode = null;
            String publisherUserName = null;
            String exactOrPricingPrice = null;
            String priceWithTax = null;
            String totalPrice = null;
            String premium = null;
            StringBooleanEntity showPremium = null;
            String pivotInstrument = null;
            String pivotInstrumentName = null;
            String productCategoryName = null;
            String productCategoryId = null;
            EntityEnums.QuotationType quotationType = null;
            // createdAt is primitive and starts at 0, so an order without createDate is built with
            // createdAt 0; for example {"orderCode":"A1"} gives id A1, createdAt 0 and every other
            // property null.
            long createdAt = 0;
            String productAttributeBrand = null;
            String productAttributeSpecs = null;
            String productAttributeMaterial = null;
            String productAttributeCustom = null;
            String warehouse = null;
            StringBooleanEntity priceUpdated = null;
            EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType = null;
            StringBooleanEntity hedged = null;
            // Consumes the opening brace; if the next token is neither null nor an object, such as
            // an array, JsonReader throws an IllegalStateException here.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Each iteration reads one name and then exactly one value; every case, including
                // default, must consume that value, or the next nextName call would find a value
                // where it expects a name.
                String _name = jsonReader.nextName();
                // The switch compares exact, case-sensitive strings, so a member such as OrderCode
                // or order_code falls to default and is skipped silently.
                switch (_name) {
                    // Each case label must equal the name passed to name() in write; together the
                    // cases form the inverse of that method.
                    case "orderCode": {
                        id = idAdapter.read(jsonReader);
                        break;
                    }
                    case "attributeCode": {
                        productId = productIdAdapter.read(jsonReader);
                        break;
                    }
                    case "purSalesContractId": {
                        contractId = contractIdAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseCode": {
                        quotationId = quotationIdAdapter.read(jsonReader);
                        break;
                    }
                    case "customCode": {
                        displayId = displayIdAdapter.read(jsonReader);
                        break;
                    }
                    case "orderStatus": {
                        status = statusAdapter.read(jsonReader);
                        break;
                    }
                    case "cancelStatus": {
                        cancelStatusOrNull = cancelStatusOrNullAdapter.read(jsonReader);
                        break;
                    }
                    case "closeStatus": {
                        closeStatusOrNull = closeStatusOrNullAdapter.read(jsonReader);
                        break;
                    }
                    case "closeRemark": {
                        closeReason = closeReasonAdapter.read(jsonReader);
                        break;
                    }
                    case "applyBasePrice": {
                        applyingUpdatePrice = applyingUpdatePriceAdapter.read(jsonReader);
                        break;
                    }
                    case "editPriceStatus": {
                        orderOrPricingPriceUpdateStatusOrNull = orderOrPricingPriceUpdateStatusOrNullAdapter.read(jsonReader);
                        break;
                    }
                    // When delayPricingValidDate is present as a JSON null, Gson's Long adapter
                    // returns null and the deadline stays null.
                    case "delayPricingValidDate": {
                        delayedPricingDeadlineOrNull = delayedPricingDeadlineOrNullAdapter.read(jsonReader);
                        break;
                    }
                    // String-typed amounts go through Gson's String adapter, which also accepts an
                    // unquoted JSON number and returns its text, so a decimal such as 12.50 in the
                    // input becomes the string 12.50.
                    case "advancePayment": {
                        delayedPricingPrepayAmountOrNull = delayedPricingPrepayAmountOrNullAdapter.read(jsonReader);
                        break;
                    }
                    case "totalAdvancePayment": {
                        delayedPricingPrepayAmountTotalOrNull = delayedPricingPrepayAmountTotalOrNullAdapter.read(jsonReader);
                        break;
                    }
                    case "remainQuantity": {
                        delayedPricingRemainPricingAmountOrNull = delayedPricingRemainPricingAmountOrNullAdapter.read(jsonReader);
                        break;
                    }
                    case "showGoDelayPricing": {
                        mayDelayedPricing = mayDelayedPricingAdapter.read(jsonReader);
                        break;
                    }
                    case "averagePrice": {
                        delayedPricingAveragePrice = delayedPricingAveragePriceAdapter.read(jsonReader);
                        break;
                    }
                    case "refundPrice": {
                        delayedPricingRefund = delayedPricingRefundAdapter.read(jsonReader);
                        break;
                    }
                    case "dealStatus": {
                        orderOrPricingStatusAbstractOrNull = orderOrPricingStatusAbstractOrNullAdapter.read(jsonReader);
                        break;
                    }
                    // Two spellings fill paymentType. If both appear, the later one in the object
                    // wins; for example {"settle_accounts_type":"A","settleAccountsType":"B"}
                    // yields B.
                    case "settle_accounts_type":
                    case "settleAccountsType": {
                        paymentType = paymentTypeAdapter.read(jsonReader);
                        break;
                    }
                    // deliveryPattern fills the deliveryType property; the deliveryType member is
                    // handled further down and fills quotationType.
                    case "deliveryPattern": {
                        deliveryType = deliveryTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "invoicedateType": {
                        billingDateType = billingDateTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "priceType": {
                        evaluationType = evaluationTypeAdapter.read(jsonReader);
                        break;
                    }
                    // remark fills quotationRemark and orderRemark fills orderRemark, so the two
                    // remarks stay separate properties.
                    case "remark": {
                        quotationRemark = quotationRemarkAdapter.read(jsonReader);
                        break;
                    }
                    case "orderRemark": {
                        orderRemark = orderRemarkAdapter.read(jsonReader);
                        break;
                    }
                    case "quantity": {
                        orderAmount = orderAmountAdapter.read(jsonReader);
                        break;
                    }
                    case "dealQuantity": {
                        orderAmountTraded = orderAmountTradedAdapter.read(jsonReader);
                        break;
                    }
                    case "numUnit": {
                        amountUnit = amountUnitAdapter.read(jsonReader);
                        break;
                    }
                    case "createCompanyCode": {
                        creatorCompanyCode = creatorCompanyCodeAdapter.read(jsonReader);
                        break;
                    }
                    case "createCompanyName": {
                        creatorCompanyName = creatorCompanyNameAdapter.read(jsonReader);
                        break;
                    }
                    case "createCompanyShortName": {
                        creatorCompanyShortName = creatorCompanyShortNameAdapter.read(jsonReader);
                        break;
                    }
                    case "createUserCode": {
                        creatorUserCode = creatorUserCodeAdapter.read(jsonReader);
                        break;
                    }
                    case "createUserName": {
                        creatorUserName = creatorUserNameAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseCompanyCode": {
                        publisherCompanyCode = publisherCompanyCodeAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseCompanyName": {
                        publisherCompanyName = publisherCompanyNameAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseUserCode": {
                        publisherUserCode = publisherUserCodeAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseUserName": {
                        publisherUserName = publisherUserNameAdapter.read(jsonReader);
                        break;
                    }
                    case "basePrice": {
                        exactOrPricingPrice = exactOrPricingPriceAdapter.read(jsonReader);
                        break;
                    }
                    case "sumPrice": {
                        priceWithTax = priceWithTaxAdapter.read(jsonReader);
                        break;
                    }
                    case "totalPrice": {
                        totalPrice = totalPriceAdapter.read(jsonReader);
                        break;
                    }
                    case "floatingPrice": {
                        premium = premiumAdapter.read(jsonReader);
                        break;
                    }
                    case "showFloatingPrice": {
                        showPremium = showPremiumAdapter.read(jsonReader);
                        break;
                    }
                    case "contractCode": {
                        pivotInstrument = pivotInstrumentAdapter.read(jsonReader);
                        break;
                    }
                    case "contractName": {
                        pivotInstrumentName = pivotInstrumentNameAdapter.read(jsonReader);
                        break;
                    }
                    case "categoryName": {
                        productCategoryName = productCategoryNameAdapter.read(jsonReader);
                        break;
                    }
                    case "categoryCode": {
                        productCategoryId = productCategoryIdAdapter.read(jsonReader);
                        break;
                    }
                    // Trace: {"deliveryType":X,"deliveryPattern":"Y"} sets quotationType from X
                    // through the QuotationType adapter and sets deliveryType to Y; pointing this
                    // label at the deliveryType local would leave quotationType null.
                    case "deliveryType": {
                        quotationType = quotationTypeAdapter.read(jsonReader);
                        break;
                    }
                    // The Long result is unboxed into the primitive local, so a numeric createDate
                    // such as 42 is stored as 42L.
                    case "createDate": {
                        createdAt = createdAtAdapter.read(jsonReader);
                        break;
                    }
                    case "brand": {
                        productAttributeBrand = productAttributeBrandAdapter.read(jsonReader);
                        break;
                    }
                    case "spec": {
                        productAttributeSpecs = productAttributeSpecsAdapter.read(jsonReader);
                        break;
                    }
                    case "material": {
                        productAttributeMaterial = productAttributeMaterialAdapter.read(jsonReader);
                        break;
                    }
                    case "other": {
                        productAttributeCustom = productAttributeCustomAdapter.read(jsonReader);
                        break;
                    }
                    // Both warehouse and wareHouse fill the same property, and the later
                    // occurrence wins; write only ever emits wareHouse.
                    case "warehouse":
                    case "wareHouse": {
                        warehouse = warehouseAdapter.read(jsonReader);
                        break;
                    }
                    case "editBasePrice": {
                        priceUpdated = priceUpdatedAdapter.read(jsonReader);
                        break;
                    }
                    case "priceMethod": {
                        finalPricingPriceType = finalPricingPriceTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "autoHedgeOrder": {
                        hedged = hedgedAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown members, and any name spelled differently from the labels above, are
                    // consumed with skipValue, which skips a nested object or array whole, so
                    // extra fields in the JSON do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace; it is reached only after hasNext reports no more
            // members.
            jsonReader.endObject();
            // Builds the order once from the collected locals, in the same positional order as the
            // constructor; read always returns a new instance and never changes an existing one.
            return new AutoValue_MultipleProductOrder(id, productId, contractId, quotationId, displayId, status, cancelStatusOrNull, closeStatusOrNull, closeReason, applyingUpdatePrice, orderOrPricingPriceUpdateStatusOrNull, delayedPricingDeadlineOrNull, delayedPricingPrepayAmountOrNull, delayedPricingPrepayAmountTotalOrNull, delayedPricingRemainPricingAmountOrNull, mayDelayedPricing, delayedPricingAveragePrice, delayedPricingRefund, orderOrPricingStatusAbstractOrNull, paymentType, deliveryType, billingDateType, evaluationType, quotationRemark, orderRemark, orderAmount, orderAmountTraded, amountUnit, creatorCompanyCode, creatorCompanyName, creatorCompanyShortName, creatorUserCode, creatorUserName, publisherCompanyCode, publisherCompanyName, publisherUserCode, publisherUserName, exactOrPricingPrice, priceWithTax, totalPrice, premium, showPremium, pivotInstrument, pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, warehouse, priceUpdated, finalPricingPriceType, hedged);
        }
    }
}
