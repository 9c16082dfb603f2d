/*
 * Converts pricing records between the AutoPricing type and JSON with Gson, and uses a concrete
 * subclass of $AutoValue_AutoPricing as the value built on reads. GsonTypeAdapter takes one
 * delegate adapter per property from a Gson instance when it is constructed, and both write and
 * read send each property through its delegate. The JSON keys differ from the Java property names,
 * so write and read share a fixed table of names that must stay identical on both sides for a
 * record to round-trip. Reading gathers values into locals and constructs the object only after
 * the whole JSON object has been consumed.
 */
package com.gallanex.app.store.data.entity.pricing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;

/**
 * Package-private and final; in the code shown, instances are created only by
 * GsonTypeAdapter.read.
 */
final class AutoValue_AutoPricing extends $AutoValue_AutoPricing {
    /**
     * Takes all 32 properties by position and hands them unchanged to the superclass, so the call
     * in GsonTypeAdapter.read must list its arguments in exactly this order; swapping two
     * arguments of the same type, such as two Strings, still compiles but quietly mixes up fields.
     */
    AutoValue_AutoPricing(
            String pricingId,
            String orderId,
            String quotationOrBillId,
            EntityEnums.OrderStatus status,
            EntityEnums.OrderCancelStatus cancelStatusOrNull,
            String applyingUpdatePrice,
            EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
            Integer priceUpdateTimesMax,
            Integer priceUpdateTimesRemain,
            String finishStatus,
            String pricingAmount,
            String pricingAmountTraded,
            String creatorCompanyCode,
            String creatorCompanyName,
            String creatorCompanyShortName,
            String creatorUserCode,
            String creatorUserName,
            String publisherCompanyCode,
            String publisherCompanyShortName,
            String publisherCompanyName,
            String publisherUserCode,
            String publisherUserName,
            String pricingPrice,
            String premium,
            String pivotInstrument,
            String pivotInstrumentName,
            EntityEnums.QuotationType quotationType,
            Long updatedAt,
            Long createdAt,
            StringBooleanEntity hedged,
            StringBooleanEntity priceUpdated,
            EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType) {
        // This constructor adds no checks or conversions of its own; any checks on a decoded
        // record come from the superclass constructor.
        super(
                pricingId,
                orderId,
                quotationOrBillId,
                status,
                cancelStatusOrNull,
                applyingUpdatePrice,
                orderOrPricingPriceUpdateStatusOrNull,
                priceUpdateTimesMax,
                priceUpdateTimesRemain,
                finishStatus,
                pricingAmount,
                pricingAmountTraded,
                creatorCompanyCode,
                creatorCompanyName,
                creatorCompanyShortName,
                creatorUserCode,
                creatorUserName,
                publisherCompanyCode,
                publisherCompanyShortName,
                publisherCompanyName,
                publisherUserCode,
                publisherUserName,
                pricingPrice,
                premium,
                pivotInstrument,
                pivotInstrumentName,
                quotationType,
                updatedAt,
                createdAt,
                hedged,
                priceUpdated,
                finalPricingPriceType);
    }

    /**
     * Serializes and deserializes AutoPricing as a flat JSON object, bound to the Gson passed in;
     * its only state is the final delegate adapters set once in the constructor.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoPricing> {
        /**
         * Each property has its own delegate field, though many share a Java type and are
         * requested from Gson with the same class.
         */
        private final TypeAdapter<String> pricingIdAdapter;
        private final TypeAdapter<String> orderIdAdapter;
        private final TypeAdapter<String> quotationOrBillIdAdapter;
        private final TypeAdapter<EntityEnums.OrderStatus> statusAdapter;
        private final TypeAdapter<EntityEnums.OrderCancelStatus> cancelStatusOrNullAdapter;
        private final TypeAdapter<String> applyingUpdatePriceAdapter;
        private final TypeAdapter<EntityEnums.OrderOrPricingPriceUpdateStatus> orderOrPricingPriceUpdateStatusOrNullAdapter;
        private final TypeAdapter<Integer> priceUpdateTimesMaxAdapter;
        private final TypeAdapter<Integer> priceUpdateTimesRemainAdapter;
        private final TypeAdapter<String> finishStatusAdapter;
        private final TypeAdapter<String> pricingAmountAdapter;
        private final TypeAdapter<String> pricingAmountTradedAdapter;
        private final TypeAdapter<String> creatorCompanyCodeAdapter;
        private final TypeAdapter<String> creatorCompanyNameAdapter;
        private final TypeAdapter<String> creatorCompanyShortNameAdapter;
        private final TypeAdapter<String> creatorUserCodeAdapter;
        private final TypeAdapter<String> creatorUserNameAdapter;
        private final TypeAdapter<String> publisherCompanyCodeAdapter;
        private final TypeAdapter<String> publisherCompanyShortNameAdapter;
        private final TypeAdapter<String> publisherCompanyNameAdapter;
        private final TypeAdapter<String> publisherUserCodeAdapter;
        private final TypeAdapter<String> publisherUserNameAdapter;
        private final TypeAdapter<String> pricingPriceAdapter;
        private final TypeAdapter<String> premiumAdapter;
        private final TypeAdapter<String> pivotInstrumentAdapter;
        private final TypeAdapter<String> pivotInstrumentNameAdapter;
        private final TypeAdapter<EntityEnums.QuotationType> quotationTypeAdapter;
        private final TypeAdapter<Long> updatedAtAdapter;
        private final TypeAdapter<Long> createdAtAdapter;
        private final TypeAdapter<StringBooleanEntity> hedgedAdapter;
        private final TypeAdapter<StringBooleanEntity> priceUpdatedAdapter;
        private final TypeAdapter<EntityEnums.QuotationFinalPricingPriceType> finalPricingPriceTypeAdapter;

        /**
         * Must be given the Gson whose registrations should apply to the nested types; every
         * delegate is resolved eagerly here, so a failure to obtain one surfaces at construction
         * rather than on the first read or write.
         */
        public GsonTypeAdapter(Gson gson) {
            this.pricingIdAdapter = gson.getAdapter(String.class);
            this.orderIdAdapter = gson.getAdapter(String.class);
            this.quotationOrBillIdAdapter = gson.getAdapter(String.class);
            // Enum delegates come from the Gson instance, so how an OrderStatus is spelled in JSON
            // depends on that Gson's enum handling or any adapter registered for the type; with
            // Gson's default enum adapter an unknown name reads as null.
            this.statusAdapter = gson.getAdapter(EntityEnums.OrderStatus.class);
            this.cancelStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderCancelStatus.class);
            this.applyingUpdatePriceAdapter = gson.getAdapter(String.class);
            this.orderOrPricingPriceUpdateStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderOrPricingPriceUpdateStatus.class);
            // The boxed Integer and Long adapters turn JSON null into a Java null rather than
            // zero.
            this.priceUpdateTimesMaxAdapter = gson.getAdapter(Integer.class);
            this.priceUpdateTimesRemainAdapter = gson.getAdapter(Integer.class);
            this.finishStatusAdapter = gson.getAdapter(String.class);
            this.pricingAmountAdapter = gson.getAdapter(String.class);
            this.pricingAmountTradedAdapter = gson.getAdapter(String.class);
            this.creatorCompanyCodeAdapter = gson.getAdapter(String.class);
            this.creatorCompanyNameAdapter = gson.getAdapter(String.class);
            this.creatorCompanyShortNameAdapter = gson.getAdapter(String.class);
            this.creatorUserCodeAdapter = gson.getAdapter(String.class);
            this.creatorUserNameAdapter = gson.getAdapter(String.class);
            this.publisherCompanyCodeAdapter = gson.getAdapter(String.class);
            this.publisherCompanyShortNameAdapter = gson.getAdapter(String.class);
            this.publisherCompanyNameAdapter = gson.getAdapter(String.class);
            this.publisherUserCodeAdapter = gson.getAdapter(String.class);
            this.publisherUserNameAdapter = gson.getAdapter(String.class);
            this.pricingPriceAdapter = gson.getAdapter(String.class);
            this.premiumAdapter = gson.getAdapter(String.class);
            this.pivotInstrumentAdapter = gson.getAdapter(String.class);
            this.pivotInstrumentNameAdapter = gson.getAdapter(String.class);
            this.quotationTypeAdapter = gson.getAdapter(EntityEnums.QuotationType.class);
            this.updatedAtAdapter = gson.getAdapter(Long.class);
            this.createdAtAdapter = gson.getAdapter(Long.class);
            // StringBooleanEntity is looked up like any other class, so its JSON shape is whatever
            // Gson resolves for it, a registered adapter or reflection.
            this.hedgedAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.priceUpdatedAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.finalPricingPriceTypeAdapter = gson.getAdapter(EntityEnums.QuotationFinalPricingPriceType.class);
        }

        @Override
        public void write(
                JsonWriter jsonWriter, AutoPricing object) throws IOException {
            // A null record becomes the JSON null literal instead of an empty object, matching
            // read, which turns that literal back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Every property is written on each call in this fixed order and none is skipped for
            // being null; the delegate emits the null, and with JsonWriter's serializeNulls left
            // off the writer drops that entry, name included.
            jsonWriter.beginObject();
            // pricingId goes out under the key orderDetailCode; each key here must match the case
            // label in read exactly, as orderCode does for orderId and releaseCode does for
            // quotationOrBillId.
            jsonWriter.name("orderDetailCode");
            pricingIdAdapter.write(jsonWriter, object.pricingId());
            jsonWriter.name("orderCode");
            orderIdAdapter.write(jsonWriter, object.orderId());
            jsonWriter.name("releaseCode");
            quotationOrBillIdAdapter.write(jsonWriter, object.quotationOrBillId());
            jsonWriter.name("orderStatus");
            statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("cancelStatus");
            cancelStatusOrNullAdapter.write(jsonWriter, object.cancelStatusOrNull());
            jsonWriter.name("applyBasePrice");
            applyingUpdatePriceAdapter.write(jsonWriter, object.applyingUpdatePrice());
            jsonWriter.name("editPriceStatus");
            // The price-update status is written under editPriceStatus, and a null value goes
            // through the same null handling as every other property.
            orderOrPricingPriceUpdateStatusOrNullAdapter.write(jsonWriter, object.orderOrPricingPriceUpdateStatusOrNull());
            jsonWriter.name("priceEditMaximum");
            // Both price-edit counters are boxed Integers written as JSON numbers; a null counter
            // is written as JSON null, not as 0.
            priceUpdateTimesMaxAdapter.write(jsonWriter, object.priceUpdateTimesMax());
            jsonWriter.name("priceEditRemaining");
            priceUpdateTimesRemainAdapter.write(jsonWriter, object.priceUpdateTimesRemain());
            jsonWriter.name("dealStatus");
            finishStatusAdapter.write(jsonWriter, object.finishStatus());
            jsonWriter.name("quantity");
            // Quantities are Strings, so they are written as JSON strings exactly as stored, with
            // no numeric formatting or rounding.
            pricingAmountAdapter.write(jsonWriter, object.pricingAmount());
            jsonWriter.name("dealQuantity");
            pricingAmountTradedAdapter.write(jsonWriter, object.pricingAmountTraded());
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
            jsonWriter.name("releaseCompanyShortName");
            publisherCompanyShortNameAdapter.write(jsonWriter, object.publisherCompanyShortName());
            jsonWriter.name("releaseCompanyName");
            publisherCompanyNameAdapter.write(jsonWriter, object.publisherCompanyName());
            jsonWriter.name("releaseUserCode");
            publisherUserCodeAdapter.write(jsonWriter, object.publisherUserCode());
            jsonWriter.name("releaseUserName");
            publisherUserNameAdapter.write(jsonWriter, object.publisherUserName());
            jsonWriter.name("basePrice");
            // basePrice and floatingPrice carry pricingPrice and premium as strings, so a price
            // such as "12.50" keeps its trailing zero on the wire.
            pricingPriceAdapter.write(jsonWriter, object.pricingPrice());
            jsonWriter.name("floatingPrice");
            premiumAdapter.write(jsonWriter, object.premium());
            jsonWriter.name("contractCode");
            pivotInstrumentAdapter.write(jsonWriter, object.pivotInstrument());
            jsonWriter.name("contractName");
            pivotInstrumentNameAdapter.write(jsonWriter, object.pivotInstrumentName());
            jsonWriter.name("deliveryType");
            quotationTypeAdapter.write(jsonWriter, object.quotationType());
            jsonWriter.name("lastDealDate");
            // updatedAt is sent under lastDealDate and createdAt under createdAt; both are Longs
            // written as plain JSON numbers, with no date formatting here.
            updatedAtAdapter.write(jsonWriter, object.updatedAt());
            jsonWriter.name("createdAt");
            createdAtAdapter.write(jsonWriter, object.createdAt());
            jsonWriter.name("autoHedgeOrder");
            // hedged goes out as autoHedgeOrder and priceUpdated as editBasePrice, each through
            // the StringBooleanEntity delegate.
            hedgedAdapter.write(jsonWriter, object.hedged());
            jsonWriter.name("editBasePrice");
            priceUpdatedAdapter.write(jsonWriter, object.priceUpdated());
            jsonWriter.name("priceMethod");
            finalPricingPriceTypeAdapter.write(jsonWriter, object.finalPricingPriceType());
            // Closes the object opened above; if a delegate throws partway through, this call is
            // never reached and the writer is left inside an unfinished object.
            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object or a null from the reader's current position and leaves the reader
         * just after it. Keys may come in any order, absent keys leave their property null, and
         * keys not listed in the switch are ignored.
         */
        @Override
        public AutoPricing read(JsonReader jsonReader) throws IOException {
            // nextNull must consume the literal; returning without it would leave the reader still
            // positioned before the null token.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Any token other than NULL or an object start, such as an array or a string, makes
            // beginObject throw an IllegalStateException.
            jsonReader.beginObject();
            // Every local starts as null so that a key missing from the input yields a null
            // property; for example, {"orderCode":"A1"} gives a record whose orderId is "A1" and
            // whose other 31 properties are null.
            String pricingId = null;
            String orderId = null;
            String quotationOrBillId = null;
            EntityEnums.OrderStatus status = null;
            EntityEnums.OrderCancelStatus cancelStatusOrNull = null;
            String applyingUpdatePrice = null;
            EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull = null;
            Integer priceUpdateTimesMax = null;
            Integer priceUpdateTimesRemain = null;
            String finishStatus = null;
            String pricingAmount = null;
            String pricingAmountTraded = null;
            String creatorCompanyCode = null;
            String creatorCompanyName = null;
            String creatorCompanyShortName = null;
            String creatorUserCode = null;
            String creatorUserName = null;
            String publisherCompanyCode = null;
            String publisherCompanyShortName = null;
            String publisherCompanyName = null;
            String publisherUserCode = null;
            String publisherUserName = null;
            String pricingPrice = null;
            String premium = null;
            String pivotInstrument = null;
            String pivotInstrumentName = null;
            EntityEnums.QuotationType quotationType = null;
            Long updatedAt = null;
            Long createdAt = null;
            StringBooleanEntity hedged = null;
            StringBooleanEntity priceUpdated = null;
            EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType = null;
            // Walks the object's entries in input order; when a key appears twice, the later value
            // overwrites the earlier one.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                //noinspection SwitchIntDef
                switch (_name) {
                    // Each case reads the value with the same delegate that write uses for that
                    // key, so a value written by write reads back into the same property.
                    case "orderDetailCode": {
                        pricingId = pricingIdAdapter.read(jsonReader);
                        break;
                    }
                    case "orderCode": {
                        orderId = orderIdAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseCode": {
                        quotationOrBillId = quotationOrBillIdAdapter.read(jsonReader);
                        break;
                    }
                    case "orderStatus": {
                        status = statusAdapter.read(jsonReader);
                        break;
                    }
                    // cancelStatus stays null when it is absent or its JSON value is null;
                    // PricingHelper.parsePricingStatus treats null like any status other than
                    // APPLYING.
                    case "cancelStatus": {
                        cancelStatusOrNull = cancelStatusOrNullAdapter.read(jsonReader);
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
                    // With Gson's default Integer adapter, a numeric string such as "3" is also
                    // accepted, while a value that is not an integer makes the read fail with an
                    // exception.
                    case "priceEditMaximum": {
                        priceUpdateTimesMax = priceUpdateTimesMaxAdapter.read(jsonReader);
                        break;
                    }
                    case "priceEditRemaining": {
                        priceUpdateTimesRemain = priceUpdateTimesRemainAdapter.read(jsonReader);
                        break;
                    }
                    case "dealStatus": {
                        finishStatus = finishStatusAdapter.read(jsonReader);
                        break;
                    }
                    // quantity and dealQuantity are read as Strings, so a number like 10 and a
                    // string like "10" both arrive as text, with no range or format check.
                    case "quantity": {
                        pricingAmount = pricingAmountAdapter.read(jsonReader);
                        break;
                    }
                    case "dealQuantity": {
                        pricingAmountTraded = pricingAmountTradedAdapter.read(jsonReader);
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
                    case "releaseCompanyShortName": {
                        publisherCompanyShortName = publisherCompanyShortNameAdapter.read(jsonReader);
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
                        pricingPrice = pricingPriceAdapter.read(jsonReader);
                        break;
                    }
                    case "floatingPrice": {
                        premium = premiumAdapter.read(jsonReader);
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
                    case "deliveryType": {
                        quotationType = quotationTypeAdapter.read(jsonReader);
                        break;
                    }
                    // The key lastDealDate fills updatedAt; the Long is stored as read, with no
                    // unit conversion.
                    case "lastDealDate": {
                        updatedAt = updatedAtAdapter.read(jsonReader);
                        break;
                    }
                    case "createdAt": {
                        createdAt = createdAtAdapter.read(jsonReader);
                        break;
                    }
                    // autoHedgeOrder and editBasePrice both decode through StringBooleanEntity
                    // delegates into hedged and priceUpdated.
                    case "autoHedgeOrder": {
                        hedged = hedgedAdapter.read(jsonReader);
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
                    // Unknown keys are consumed with skipValue, which also skips nested objects or
                    // arrays, so extra fields in the JSON do not break reading.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so the reader sits after this object, which matters when
            // the record is one element of an array or a nested value.
            jsonReader.endObject();
            // Builds the record only after every entry has been read, passing the locals in the
            // constructor's positional order.
            return new AutoValue_AutoPricing(
                    pricingId,
                    orderId,
                    quotationOrBillId,
                    status,
                    cancelStatusOrNull,
                    applyingUpdatePrice,
                    orderOrPricingPriceUpdateStatusOrNull,
                    priceUpdateTimesMax,
                    priceUpdateTimesRemain,
                    finishStatus,
                    pricingAmount,
                    pricingAmountTraded,
                    creatorCompanyCode,
                    creatorCompanyName,
                    creatorCompanyShortName,
                    creatorUserCode,
                    creatorUserName,
                    publisherCompanyCode,
                    publisherCompanyShortName,
                    publisherCompanyName,
                    publisherUserCode,
                    publisherUserName,
                    pricingPrice,
                    premium,
                    pivotInstrument,
                    pivotInstrumentName,
                    quotationType,
                    updatedAt,
                    createdAt,
                    hedged,
                    priceUpdated,
                    finalPricingPriceType);
        }
    }
}
