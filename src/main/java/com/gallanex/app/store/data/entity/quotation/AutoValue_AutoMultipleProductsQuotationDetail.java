/*
 * Converts the multi-product quotation detail value to and from a JSON object whose key names
 * differ from its property names. The outer class is a concrete subclass that only forwards its 42
 * constructor arguments to its superclass. The nested GsonTypeAdapter resolves one adapter per
 * property from a supplied Gson, then uses them in write to emit the properties in a fixed key
 * order. It uses the same adapters in read to collect values from keys in any order before
 * building one instance through the constructor.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.enums.EntityEnums.EvaluationType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.PricingDeadlineType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.PricingPrepayType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationFinalPricingPriceType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Concrete value type whose constructor is reached from GsonTypeAdapter.read. All state and
 * accessors such as id() and deadline() live in the superclass.
 */
final class AutoValue_AutoMultipleProductsQuotationDetail extends $AutoValue_AutoMultipleProductsQuotationDetail {
    /**
     * Arguments are positional and must follow the superclass constructor's order.
     * GsonTypeAdapter.read relies on that order in its final call, and many neighbours share the
     * type String, so swapping two of them would still compile but store values under the wrong
     * properties.
     */
    AutoValue_AutoMultipleProductsQuotationDetail(
            final String id,
            final QuotationStatus status,
            final String paymentType,
            final String deliveryType,
            final String billingDateType,
            final EvaluationType evaluationType,
            final long deadline,
            final String remark,
            final String amount,
            final String publisherCompanyName,
            final String publisherCompanyNameShort,
            final String publisherCompanyCode,
            final String publisherName,
            final String publisherCode,
            final String exactPrice,
            final String premium,
            final StringBooleanEntity premiumVisibility,
            final String pivotInstrument,
            final String pivotInstrumentName,
            final String productCategoryName,
            final String productCategoryId,
            final QuotationType quotationType,
            final long createdAt,
            final String instrumentPriceFlow,
            final String instrumentAmountBase,
            final String amountUnit,
            final List<ProductEntity> productEntities,
            final List<AutoSimpleInstrument> pivotInstruments,
            final StringBooleanEntity isForTargetCompany,
            final List<AutoSimpleCompany> targetCompanyList,
            final StringBooleanEntity purchaseMultiplierVisibility,
            final String purchaseMultiplier,
            final StringBooleanEntity delayedPricingEnable,
            final PricingDeadlineType pricingDeadlineType,
            final String userFixedDeadlineDuration,
            final Date userFixedDeadlineDate,
            final PricingPrepayType pricingPrepayType,
            final String userFixedPrepayCostUnit,
            final QuotationFinalPricingPriceType finalPricingPriceType,
            final StringBooleanEntity hasPoints,
            final QuotationPointsAffairsEntity pointsAffairs,
            final QuotationPivotMarketEntity pivotMarket) {
        // Passes every argument through unchanged; this class adds no checks, so nulls and zeros
        // reach the superclass as given.
        super(id, status, paymentType, deliveryType, billingDateType, evaluationType, deadline, remark,
                amount, publisherCompanyName, publisherCompanyNameShort, publisherCompanyCode, publisherName, publisherCode,
                exactPrice, premium, premiumVisibility, pivotInstrument, pivotInstrumentName, productCategoryName,
                productCategoryId, quotationType, createdAt, instrumentPriceFlow, instrumentAmountBase, amountUnit,
                productEntities, pivotInstruments, isForTargetCompany, targetCompanyList, purchaseMultiplierVisibility,
                purchaseMultiplier, delayedPricingEnable, pricingDeadlineType, userFixedDeadlineDuration,
                userFixedDeadlineDate, pricingPrepayType, userFixedPrepayCostUnit, finalPricingPriceType,
                hasPoints, pointsAffairs, pivotMarket);
    }

    /**
     * Maps JSON keys to properties, for example "releaseCode" to id and "stockNum" to amount.
     * Build it with a Gson once, then reuse it; write and read keep no per-call state beyond their
     * locals.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoMultipleProductsQuotationDetail> {
        /**
         * One adapter field per property, even when several share the type String. Each is
         * resolved once in the constructor so write and read do no lookups.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<QuotationStatus> statusAdapter;
        private final TypeAdapter<String> paymentTypeAdapter;
        private final TypeAdapter<String> deliveryTypeAdapter;
        private final TypeAdapter<String> billingDateTypeAdapter;
        private final TypeAdapter<EvaluationType> evaluationTypeAdapter;
        /**
         * Boxed Long adapter for the primitive deadline; write autoboxes the value and read
         * unboxes it after a null check.
         */
        private final TypeAdapter<Long> deadlineAdapter;
        private final TypeAdapter<String> remarkAdapter;
        private final TypeAdapter<String> amountAdapter;
        private final TypeAdapter<String> publisherCompanyNameAdapter;
        private final TypeAdapter<String> publisherCompanyNameShortAdapter;
        private final TypeAdapter<String> publisherCompanyCodeAdapter;
        private final TypeAdapter<String> publisherNameAdapter;
        private final TypeAdapter<String> publisherCodeAdapter;
        private final TypeAdapter<String> exactPriceAdapter;
        private final TypeAdapter<String> premiumAdapter;
        private final TypeAdapter<StringBooleanEntity> premiumVisibilityAdapter;
        private final TypeAdapter<String> pivotInstrumentAdapter;
        private final TypeAdapter<String> pivotInstrumentNameAdapter;
        private final TypeAdapter<String> productCategoryNameAdapter;
        private final TypeAdapter<String> productCategoryIdAdapter;
        private final TypeAdapter<QuotationType> quotationTypeAdapter;
        private final TypeAdapter<Long> createdAtAdapter;
        private final TypeAdapter<String> instrumentPriceFlowAdapter;
        private final TypeAdapter<String> instrumentAmountBaseAdapter;
        private final TypeAdapter<String> amountUnitAdapter;
        /**
         * Generic list adapters; their element types come from the TypeTokens built in the
         * constructor.
         */
        private final TypeAdapter<List<ProductEntity>> productEntitiesAdapter;
        private final TypeAdapter<List<AutoSimpleInstrument>> pivotInstrumentsAdapter;
        private final TypeAdapter<StringBooleanEntity> isForTargetCompanyAdapter;
        private final TypeAdapter<List<AutoSimpleCompany>> targetCompanyListAdapter;
        private final TypeAdapter<StringBooleanEntity> purchaseMultiplierVisibilityAdapter;
        private final TypeAdapter<String> purchaseMultiplierAdapter;
        private final TypeAdapter<StringBooleanEntity> delayedPricingEnableAdapter;
        private final TypeAdapter<PricingDeadlineType> pricingDeadlineTypeAdapter;
        private final TypeAdapter<String> userFixedDeadlineDurationAdapter;
        private final TypeAdapter<Date> userFixedDeadlineDateAdapter;
        private final TypeAdapter<PricingPrepayType> pricingPrepayTypeAdapter;
        private final TypeAdapter<String> userFixedPrepayCostUnitAdapter;
        private final TypeAdapter<QuotationFinalPricingPriceType> finalPricingPriceTypeAdapter;
        private final TypeAdapter<StringBooleanEntity> hasPointsAdapter;
        private final TypeAdapter<QuotationPointsAffairsEntity> pointsAffairsAdapter;
        private final TypeAdapter<QuotationPivotMarketEntity> pivotMarketAdapter;

        /**
         * Every adapter comes from the given Gson, so whatever that Gson is configured with for
         * these enums, StringBooleanEntity, Date and the nested entity types applies here. The
         * Gson must be able to supply an adapter for each type at construction time, or this
         * constructor fails before any JSON is touched.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.statusAdapter = gson.getAdapter(QuotationStatus.class);
            this.paymentTypeAdapter = gson.getAdapter(String.class);
            this.deliveryTypeAdapter = gson.getAdapter(String.class);
            this.billingDateTypeAdapter = gson.getAdapter(String.class);
            this.evaluationTypeAdapter = gson.getAdapter(EvaluationType.class);
            // Long.class is used because a TypeAdapter works on objects. The long values in write
            // and read are boxed and unboxed around it.
            this.deadlineAdapter = gson.getAdapter(Long.class);
            this.remarkAdapter = gson.getAdapter(String.class);
            this.amountAdapter = gson.getAdapter(String.class);
            this.publisherCompanyNameAdapter = gson.getAdapter(String.class);
            this.publisherCompanyNameShortAdapter = gson.getAdapter(String.class);
            this.publisherCompanyCodeAdapter = gson.getAdapter(String.class);
            this.publisherNameAdapter = gson.getAdapter(String.class);
            this.publisherCodeAdapter = gson.getAdapter(String.class);
            this.exactPriceAdapter = gson.getAdapter(String.class);
            this.premiumAdapter = gson.getAdapter(String.class);
            this.premiumVisibilityAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.pivotInstrumentAdapter = gson.getAdapter(String.class);
            this.pivotInstrumentNameAdapter = gson.getAdapter(String.class);
            this.productCategoryNameAdapter = gson.getAdapter(String.class);
            this.productCategoryIdAdapter = gson.getAdapter(String.class);
            this.quotationTypeAdapter = gson.getAdapter(QuotationType.class);
            this.createdAtAdapter = gson.getAdapter(Long.class);
            this.instrumentPriceFlowAdapter = gson.getAdapter(String.class);
            this.instrumentAmountBaseAdapter = gson.getAdapter(String.class);
            this.amountUnitAdapter = gson.getAdapter(String.class);
            // The anonymous TypeToken subclass keeps the element type that erasure would drop.
            // With a plain List.class, Gson would read elements as generic maps rather than
            // ProductEntity instances.
            this.productEntitiesAdapter = gson.getAdapter(new TypeToken<List<ProductEntity>>(){});
            this.pivotInstrumentsAdapter = gson.getAdapter(new TypeToken<List<AutoSimpleInstrument>>(){});
            this.isForTargetCompanyAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.targetCompanyListAdapter = gson.getAdapter(new TypeToken<List<AutoSimpleCompany>>(){});
            this.purchaseMultiplierVisibilityAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.purchaseMultiplierAdapter = gson.getAdapter(String.class);
            this.delayedPricingEnableAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.pricingDeadlineTypeAdapter = gson.getAdapter(PricingDeadlineType.class);
            this.userFixedDeadlineDurationAdapter = gson.getAdapter(String.class);
            // Date is read and written in whatever form the supplied Gson uses for Date, so both
            // ends must share that configuration.
            this.userFixedDeadlineDateAdapter = gson.getAdapter(Date.class);
            this.pricingPrepayTypeAdapter = gson.getAdapter(PricingPrepayType.class);
            this.userFixedPrepayCostUnitAdapter = gson.getAdapter(String.class);
            this.finalPricingPriceTypeAdapter = gson.getAdapter(QuotationFinalPricingPriceType.class);
            this.hasPointsAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.pointsAffairsAdapter = gson.getAdapter(QuotationPointsAffairsEntity.class);
            this.pivotMarketAdapter = gson.getAdapter(QuotationPivotMarketEntity.class);
        }

        /**
         * Emits a JSON null for a null object; otherwise opens one object and writes each property
         * under its wire name. If a property value is null, JsonWriter drops both the name and the
         * value when the writer has serializeNulls off, and writes an explicit null when it is on.
         */
        @Override
        public void write(final JsonWriter jsonWriter, final AutoMultipleProductsQuotationDetail object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Each name() must be followed by exactly one value from the matching adapter, or
            // JsonWriter throws on the next name or on endObject. Key strings here must match the
            // case labels in read for a round trip to restore the property.
            jsonWriter.name("releaseCode");
            this.idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("releaseStatus");
            this.statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("settleAccountsType");
            this.paymentTypeAdapter.write(jsonWriter, object.paymentType());
            // The key "deliveryPattern" carries the deliveryType property; the key "deliveryType"
            // is used further down for quotationType.
            jsonWriter.name("deliveryPattern");
            this.deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
            jsonWriter.name("invoicedateType");
            this.billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
            jsonWriter.name("priceType");
            this.evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
            jsonWriter.name("endDate");
            // deadline is a primitive, so it is never null; a value of 0 is written as the number
            // 0, not skipped.
            this.deadlineAdapter.write(jsonWriter, object.deadline());
            jsonWriter.name("remark");
            this.remarkAdapter.write(jsonWriter, object.remark());
            jsonWriter.name("stockNum");
            this.amountAdapter.write(jsonWriter, object.amount());
            jsonWriter.name("companyName");
            this.publisherCompanyNameAdapter.write(jsonWriter, object.publisherCompanyName());
            jsonWriter.name("shortName");
            this.publisherCompanyNameShortAdapter.write(jsonWriter, object.publisherCompanyNameShort());
            jsonWriter.name("companyCode");
            this.publisherCompanyCodeAdapter.write(jsonWriter, object.publisherCompanyCode());
            jsonWriter.name("userName");
            this.publisherNameAdapter.write(jsonWriter, object.publisherName());
            jsonWriter.name("releaseUserCode");
            this.publisherCodeAdapter.write(jsonWriter, object.publisherCode());
            jsonWriter.name("basePrice");
            this.exactPriceAdapter.write(jsonWriter, object.exactPrice());
            jsonWriter.name("floatingPrice");
            this.premiumAdapter.write(jsonWriter, object.premium());
            jsonWriter.name("showFloatingPrice");
            // StringBooleanEntity is written by the adapter the Gson provides for it; this class
            // does not fix its JSON form.
            this.premiumVisibilityAdapter.write(jsonWriter, object.premiumVisibility());
            jsonWriter.name("contractCode");
            this.pivotInstrumentAdapter.write(jsonWriter, object.pivotInstrument());
            jsonWriter.name("contractName");
            this.pivotInstrumentNameAdapter.write(jsonWriter, object.pivotInstrumentName());
            jsonWriter.name("categoryName");
            this.productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
            jsonWriter.name("categoryCode");
            this.productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
            // This is the JSON key "deliveryType" holding quotationType, not the deliveryType
            // property, which goes under "deliveryPattern" above.
            jsonWriter.name("deliveryType");
            this.quotationTypeAdapter.write(jsonWriter, object.quotationType());
            jsonWriter.name("createDate");
            // createdAt, like deadline, is a primitive long and always produces a numeric value.
            this.createdAtAdapter.write(jsonWriter, object.createdAt());
            jsonWriter.name("minChange");
            this.instrumentPriceFlowAdapter.write(jsonWriter, object.instrumentPriceFlow());
            jsonWriter.name("tradingUnit");
            this.instrumentAmountBaseAdapter.write(jsonWriter, object.instrumentAmountBase());
            jsonWriter.name("numUnit");
            this.amountUnitAdapter.write(jsonWriter, object.amountUnit());
            jsonWriter.name("attributeData");
            // The list adapters write a JSON array of elements via each element type's adapter; a
            // null list follows the same null rule as the other properties.
            this.productEntitiesAdapter.write(jsonWriter, object.productEntities());
            jsonWriter.name("contractValues");
            this.pivotInstrumentsAdapter.write(jsonWriter, object.pivotInstruments());
            jsonWriter.name("showCompany");
            this.isForTargetCompanyAdapter.write(jsonWriter, object.isForTargetCompany());
            jsonWriter.name("showCompanyValues");
            // targetCompanyList is written whatever isForTargetCompany holds; the two keys are
            // independent in this method.
            this.targetCompanyListAdapter.write(jsonWriter, object.targetCompanyList());
            jsonWriter.name("showPurchaseMultiplier");
            this.purchaseMultiplierVisibilityAdapter.write(jsonWriter, object.purchaseMultiplierVisibility());
            jsonWriter.name("purchaseMultiplier");
            this.purchaseMultiplierAdapter.write(jsonWriter, object.purchaseMultiplier());
            jsonWriter.name("showDelayPricing");
            this.delayedPricingEnableAdapter.write(jsonWriter, object.delayedPricingEnable());
            jsonWriter.name("pricingPeriod");
            this.pricingDeadlineTypeAdapter.write(jsonWriter, object.pricingDeadlineType());
            jsonWriter.name("delayPricingValidDate");
            this.userFixedDeadlineDurationAdapter.write(jsonWriter, object.userFixedDeadlineDuration());
            jsonWriter.name("delayPricingEndDate");
            // The Date form depends on the Gson used to build this adapter, as set up in the
            // constructor.
            this.userFixedDeadlineDateAdapter.write(jsonWriter, object.userFixedDeadlineDate());
            jsonWriter.name("pricingPrepayType");
            this.pricingPrepayTypeAdapter.write(jsonWriter, object.pricingPrepayType());
            jsonWriter.name("advancePayment");
            this.userFixedPrepayCostUnitAdapter.write(jsonWriter, object.userFixedPrepayCostUnit());
            jsonWriter.name("priceMethod");
            this.finalPricingPriceTypeAdapter.write(jsonWriter, object.finalPricingPriceType());
            jsonWriter.name("isPresentIntegral");
            this.hasPointsAdapter.write(jsonWriter, object.hasPoints());
            jsonWriter.name("integral");
            // Nested entity objects are delegated whole to their own adapters, producing a nested
            // JSON object under "integral" and "selectSpotMarket".
            this.pointsAffairsAdapter.write(jsonWriter, object.pointsAffairs());
            jsonWriter.name("selectSpotMarket");
            this.pivotMarketAdapter.write(jsonWriter, object.pivotMarket());
            // Closes the object opened above; an unbalanced count would make JsonWriter throw.
            jsonWriter.endObject();
        }

        /**
         * Returns null for a JSON null. Otherwise it reads object keys in any order into locals
         * and builds one instance at the end. Unknown keys are skipped, missing keys leave
         * reference properties null and the two long properties 0, and a repeated key keeps its
         * last value.
         */
        @Override
        public AutoMultipleProductsQuotationDetail read(final JsonReader jsonReader) throws IOException {
            // The null token has to be consumed with nextNull; peeking alone would leave it for
            // the caller's next read.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starting values for absent keys: null for every reference property and 0L for the
            // two primitives.
            String id_ = null;
            QuotationStatus status = null;
            String paymentType = null;
            String deliveryType = null;
            String billingDateType = null;
            EvaluationType evaluationType = null;
            // A missing "endDate" and an explicit "endDate": null both leave deadline_ at 0, so
            // the result cannot tell them apart.
            long deadline_ = 0L;
            String remark = null;
            String amount = null;
            String publisherCompanyName = null;
            String publisherCompanyNameShort = null;
            String publisherCompanyCode = null;
            String publisherName = null;
            String publisherCode = null;
            String exactPrice = null;
            String premium = null;
            StringBooleanEntity premiumVisibility = null;
            String pivotInstrument = null;
            String pivotInstrumentName = null;
            String productCategoryName = null;
            String productCategoryId = null;
            QuotationType quotationType = null;
            long createdAt = 0L;
            String instrumentPriceFlow = null;
            String instrumentAmountBase = null;
            String amountUnit = null;
            List<ProductEntity> productEntities = null;
            List<AutoSimpleInstrument> pivotInstruments = null;
            StringBooleanEntity isForTargetCompany = null;
            List<AutoSimpleCompany> targetCompanyList = null;
            StringBooleanEntity purchaseMultiplierVisibility = null;
            String purchaseMultiplier = null;
            StringBooleanEntity delayedPricingEnable = null;
            PricingDeadlineType pricingDeadlineType = null;
            String userFixedDeadlineDuration = null;
            Date userFixedDeadlineDate = null;
            PricingPrepayType pricingPrepayType = null;
            String userFixedPrepayCostUnit = null;
            QuotationFinalPricingPriceType finalPricingPriceType = null;
            StringBooleanEntity hasPoints = null;
            QuotationPointsAffairsEntity pointsAffairs = null;
            QuotationPivotMarketEntity pivotMarket = null;
            // Visits each key once. For input {"remark":"a","remark":"b"}, the second case run
            // overwrites remark, giving "b".
            while (jsonReader.hasNext()) {
                // nextName must come before reading the value, so the switch always runs with the
                // reader positioned on that key's value.
                final String _name = jsonReader.nextName();
                // Matching is exact and case-sensitive: "ReleaseCode" falls to default and is
                // skipped, leaving id_ null.
                switch(_name) {
                    case "releaseCode": {
                        id_ = this.idAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseStatus": {
                        status = this.statusAdapter.read(jsonReader);
                        break;
                    }
                    // Two spellings feed paymentType, but write only emits "settleAccountsType".
                    // JSON using "settle_accounts_type" is therefore rewritten under the
                    // camel-case key after a round trip.
                    case "settle_accounts_type":
                    case "settleAccountsType": {
                        paymentType = this.paymentTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "deliveryPattern": {
                        deliveryType = this.deliveryTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "invoicedateType": {
                        billingDateType = this.billingDateTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "priceType": {
                        evaluationType = this.evaluationTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "endDate": {
                        // The boxed result is checked before unboxing. An "endDate" of null would
                        // otherwise throw a NullPointerException when assigned to the long.
                        final Long deadlineValue = this.deadlineAdapter.read(jsonReader);
                        if (deadlineValue != null) {
                            deadline_ = deadlineValue;
                        }
                        break;
                    }
                    case "remark": {
                        remark = this.remarkAdapter.read(jsonReader);
                        break;
                    }
                    case "stockNum": {
                        amount = this.amountAdapter.read(jsonReader);
                        break;
                    }
                    case "companyName": {
                        publisherCompanyName = this.publisherCompanyNameAdapter.read(jsonReader);
                        break;
                    }
                    // Each String adapter takes the JSON value as Gson's String adapter does; this
                    // method does not trim or validate it.
                    case "shortName": {
                        publisherCompanyNameShort = this.publisherCompanyNameShortAdapter.read(jsonReader);
                        break;
                    }
                    case "companyCode": {
                        publisherCompanyCode = this.publisherCompanyCodeAdapter.read(jsonReader);
                        break;
                    }
                    case "userName": {
                        publisherName = this.publisherNameAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseUserCode": {
                        publisherCode = this.publisherCodeAdapter.read(jsonReader);
                        break;
                    }
                    case "basePrice": {
                        exactPrice = this.exactPriceAdapter.read(jsonReader);
                        break;
                    }
                    case "floatingPrice": {
                        premium = this.premiumAdapter.read(jsonReader);
                        break;
                    }
                    // Reading a StringBooleanEntity relies on the adapter the Gson holds for it,
                    // matching how write emitted it.
                    case "showFloatingPrice": {
                        premiumVisibility = this.premiumVisibilityAdapter.read(jsonReader);
                        break;
                    }
                    case "contractCode": {
                        pivotInstrument = this.pivotInstrumentAdapter.read(jsonReader);
                        break;
                    }
                    case "contractName": {
                        pivotInstrumentName = this.pivotInstrumentNameAdapter.read(jsonReader);
                        break;
                    }
                    case "categoryName": {
                        productCategoryName = this.productCategoryNameAdapter.read(jsonReader);
                        break;
                    }
                    case "categoryCode": {
                        productCategoryId = this.productCategoryIdAdapter.read(jsonReader);
                        break;
                    }
                    // The JSON key "deliveryType" fills quotationType; the deliveryType local is
                    // filled from "deliveryPattern".
                    case "deliveryType": {
                        quotationType = this.quotationTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "createDate": {
                        // Same null-safe unboxing as endDate: {"createDate":null} leaves createdAt
                        // at 0.
                        final Long createdAtValue = this.createdAtAdapter.read(jsonReader);
                        if (createdAtValue != null) {
                            createdAt = createdAtValue;
                        }
                        break;
                    }
                    case "minChange": {
                        instrumentPriceFlow = this.instrumentPriceFlowAdapter.read(jsonReader);
                        break;
                    }
                    case "tradingUnit": {
                        instrumentAmountBase = this.instrumentAmountBaseAdapter.read(jsonReader);
                        break;
                    }
                    case "numUnit": {
                        amountUnit = this.amountUnitAdapter.read(jsonReader);
                        break;
                    }
                    // A JSON null here yields a null list, not an empty one, and it is passed to
                    // the constructor as such.
                    case "attributeData": {
                        productEntities = this.productEntitiesAdapter.read(jsonReader);
                        break;
                    }
                    case "contractValues": {
                        pivotInstruments = this.pivotInstrumentsAdapter.read(jsonReader);
                        break;
                    }
                    case "showCompany": {
                        isForTargetCompany = this.isForTargetCompanyAdapter.read(jsonReader);
                        break;
                    }
                    // Read independently of "showCompany", so the list can be present even when
                    // the flag is absent, and the other way round.
                    case "showCompanyValues": {
                        targetCompanyList = this.targetCompanyListAdapter.read(jsonReader);
                        break;
                    }
                    case "showPurchaseMultiplier": {
                        purchaseMultiplierVisibility = this.purchaseMultiplierVisibilityAdapter.read(jsonReader);
                        break;
                    }
                    case "purchaseMultiplier": {
                        purchaseMultiplier = this.purchaseMultiplierAdapter.read(jsonReader);
                        break;
                    }
                    case "showDelayPricing": {
                        delayedPricingEnable = this.delayedPricingEnableAdapter.read(jsonReader);
                        break;
                    }
                    case "pricingPeriod": {
                        pricingDeadlineType = this.pricingDeadlineTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "delayPricingValidDate": {
                        userFixedDeadlineDuration = this.userFixedDeadlineDurationAdapter.read(jsonReader);
                        break;
                    }
                    case "delayPricingEndDate": {
                        // Parsing follows the supplied Gson's Date handling; a string it cannot
                        // parse makes that adapter throw and aborts the whole read.
                        userFixedDeadlineDate = this.userFixedDeadlineDateAdapter.read(jsonReader);
                        break;
                    }
                    case "pricingPrepayType": {
                        pricingPrepayType = this.pricingPrepayTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "advancePayment": {
                        userFixedPrepayCostUnit = this.userFixedPrepayCostUnitAdapter.read(jsonReader);
                        break;
                    }
                    case "priceMethod": {
                        finalPricingPriceType = this.finalPricingPriceTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "isPresentIntegral": {
                        hasPoints = this.hasPointsAdapter.read(jsonReader);
                        break;
                    }
                    // Nested objects are read in full by their own adapters, which leave the
                    // reader on the next key of this object.
                    case "integral": {
                        pointsAffairs = this.pointsAffairsAdapter.read(jsonReader);
                        break;
                    }
                    case "selectSpotMarket": {
                        pivotMarket = this.pivotMarketAdapter.read(jsonReader);
                        break;
                    }
                    // skipValue consumes the unknown key's whole value, including nested objects
                    // or arrays. Without it the next nextName call would find a value instead of a
                    // name and throw.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so a caller reading an enclosing array or object
            // continues from the right token.
            jsonReader.endObject();
            // Arguments go in the constructor's positional order. Nothing is checked here, so an
            // object with no known keys becomes an instance with null references and 0 for
            // deadline and createdAt.
            return new AutoValue_AutoMultipleProductsQuotationDetail(id_, status, paymentType, deliveryType, billingDateType, evaluationType, deadline_, remark, amount, publisherCompanyName, publisherCompanyNameShort, publisherCompanyCode, publisherName, publisherCode, exactPrice, premium, premiumVisibility, pivotInstrument, pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt, instrumentPriceFlow, instrumentAmountBase, amountUnit, productEntities, pivotInstruments, isForTargetCompany, targetCompanyList, purchaseMultiplierVisibility, purchaseMultiplier, delayedPricingEnable, pricingDeadlineType, userFixedDeadlineDuration, userFixedDeadlineDate, pricingPrepayType, userFixedPrepayCostUnit, finalPricingPriceType, hasPoints, pointsAffairs, pivotMarket);
        }
    }
}
