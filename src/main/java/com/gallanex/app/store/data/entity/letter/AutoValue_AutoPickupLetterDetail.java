/*
 * Converts pickup-letter detail values to and from JSON with Gson, mapping each of the 33
 * properties to a wire name that often differs from its accessor, such as pickupLetterNo to
 * deliveryLetterNumber or amount to weight. The outer final class only forwards every property to
 * its superclass through a package-private constructor, and the nested adapter is what callers
 * use. The adapter looks up one Gson delegate per property when it is built. write then emits the
 * properties in a fixed order, while read accepts them in whatever order the stream gives. read
 * collects values into locals and constructs the object only after the closing brace.
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Final, so no further subclass can change how the properties are stored; the nested adapter's
 * read creates instances through the package-private constructor below once a whole JSON object is
 * consumed.
 */
final class AutoValue_AutoPickupLetterDetail extends $AutoValue_AutoPickupLetterDetail {

    /**
     * Takes all 33 properties by position, and many are Strings, so two swapped arguments still
     * compile but store values under the wrong accessor. read passes null for every key absent
     * from the JSON, so what the superclass does with nulls decides how incomplete input is
     * handled.
     */
    AutoValue_AutoPickupLetterDetail(
                String id,
            String pickupLetterNo,
            String productCategoryName,
            String productCategoryId,
            String generatedPickupId,
            String relatedContractId,
            EntityEnums.LetterDeliveryType deliveryType,
            String selfDriverName,
            String selfDriverPhone,
            String selfDriverIdCard,
            String selfDriverCarNo,
            String transferCompanyId,
            String transferCompanyName,
            String buyerCompanyName,
            String buyerCompanyShortName,
            String buyerCompanyId,
            String sellerCompanyName,
            String sellerCompanyShortName,
            String sellerCompanyId,
            EntityEnums.PickupLetterStatus status,
            String amount,
            String userIdUpdatedBy,
            String userNameUpdatedBy,
            String userIdCreatedBy,
            String userNameCreatedBy,
            Date createdDate,
            Date updatedDate,
            Boolean realStocksFromUser,
            JsonHelper.StringList previewPages,
            String note,
            List<AutoOrderRealStockDetailEntry> relatedRealStocks,
            AutoPickupLetterDetail.AutoContractAbstract relatedContract,
            AutoPickupLetterDetail.AutoCheckupAbstract relatedCheckup) {
        // The argument order must match the superclass constructor exactly; this class declares no
        // fields of its own, so everything it holds lives in the superclass.
        super(
                id,
                pickupLetterNo,
                productCategoryName,
                productCategoryId,
                generatedPickupId,
                relatedContractId,
                deliveryType,
                selfDriverName,
                selfDriverPhone,
                selfDriverIdCard,
                selfDriverCarNo,
                transferCompanyId,
                transferCompanyName,
                buyerCompanyName,
                buyerCompanyShortName,
                buyerCompanyId,
                sellerCompanyName,
                sellerCompanyShortName,
                sellerCompanyId,
                status,
                amount,
                userIdUpdatedBy,
                userNameUpdatedBy,
                userIdCreatedBy,
                userNameCreatedBy,
                createdDate,
                updatedDate,
                realStocksFromUser,
                previewPages,
                note,
                relatedRealStocks,
                relatedContract,
                relatedCheckup);
    }

    /**
     * Its state is the 33 final delegate adapters, fixed at construction, so one instance serves
     * many reads and writes. read returns either null or an instance of the concrete class above.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoPickupLetterDetail> {
        /**
         * There is one delegate per property, even where several share a type such as String, so
         * each property's conversion is looked up once in the constructor rather than on every
         * call.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> pickupLetterNoAdapter;
        private final TypeAdapter<String> productCategoryNameAdapter;
        private final TypeAdapter<String> productCategoryIdAdapter;
        private final TypeAdapter<String> generatedPickupIdAdapter;
        private final TypeAdapter<String> relatedContractIdAdapter;
        /**
         * Enum properties go through whatever adapter the Gson holds for the enum; with Gson's
         * default enum handling an unrecognised constant name reads as null rather than failing.
         */
        private final TypeAdapter<EntityEnums.LetterDeliveryType> deliveryTypeAdapter;
        private final TypeAdapter<String> selfDriverNameAdapter;
        private final TypeAdapter<String> selfDriverPhoneAdapter;
        private final TypeAdapter<String> selfDriverIdCardAdapter;
        private final TypeAdapter<String> selfDriverCarNoAdapter;
        private final TypeAdapter<String> transferCompanyIdAdapter;
        private final TypeAdapter<String> transferCompanyNameAdapter;
        private final TypeAdapter<String> buyerCompanyNameAdapter;
        private final TypeAdapter<String> buyerCompanyShortNameAdapter;
        private final TypeAdapter<String> buyerCompanyIdAdapter;
        private final TypeAdapter<String> sellerCompanyNameAdapter;
        private final TypeAdapter<String> sellerCompanyShortNameAdapter;
        private final TypeAdapter<String> sellerCompanyIdAdapter;
        private final TypeAdapter<EntityEnums.PickupLetterStatus> statusAdapter;
        private final TypeAdapter<String> amountAdapter;
        private final TypeAdapter<String> userIdUpdatedByAdapter;
        private final TypeAdapter<String> userNameUpdatedByAdapter;
        private final TypeAdapter<String> userIdCreatedByAdapter;
        private final TypeAdapter<String> userNameCreatedByAdapter;
        /**
         * Dates use the Gson instance's configured date handling, so the JSON text format of
         * createTime and updateTime depends on how that Gson was built, not on this class.
         */
        private final TypeAdapter<Date> createdDateAdapter;
        private final TypeAdapter<Date> updatedDateAdapter;
        /**
         * This is a boxed Boolean, so a missing customPickup key leaves null, which is distinct
         * from an explicit false.
         */
        private final TypeAdapter<Boolean> realStocksFromUserAdapter;
        private final TypeAdapter<JsonHelper.StringList> previewPagesAdapter;
        private final TypeAdapter<String> noteAdapter;
        private final TypeAdapter<List<AutoOrderRealStockDetailEntry>> relatedRealStocksAdapter;
        private final TypeAdapter<AutoPickupLetterDetail.AutoContractAbstract> relatedContractAdapter;
        private final TypeAdapter<AutoPickupLetterDetail.AutoCheckupAbstract> relatedCheckupAdapter;

        /**
         * Resolves all delegates eagerly from the given Gson, so that instance's adapters and
         * settings for String, Date, the enums, StringList and the nested types are the ones used;
         * nothing is resolved again during read or write.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.pickupLetterNoAdapter = gson.getAdapter(String.class);
            this.productCategoryNameAdapter = gson.getAdapter(String.class);
            this.productCategoryIdAdapter = gson.getAdapter(String.class);
            this.generatedPickupIdAdapter = gson.getAdapter(String.class);
            this.relatedContractIdAdapter = gson.getAdapter(String.class);
            this.deliveryTypeAdapter = gson.getAdapter(EntityEnums.LetterDeliveryType.class);
            this.selfDriverNameAdapter = gson.getAdapter(String.class);
            this.selfDriverPhoneAdapter = gson.getAdapter(String.class);
            this.selfDriverIdCardAdapter = gson.getAdapter(String.class);
            this.selfDriverCarNoAdapter = gson.getAdapter(String.class);
            this.transferCompanyIdAdapter = gson.getAdapter(String.class);
            this.transferCompanyNameAdapter = gson.getAdapter(String.class);
            this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
            this.buyerCompanyShortNameAdapter = gson.getAdapter(String.class);
            this.buyerCompanyIdAdapter = gson.getAdapter(String.class);
            this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
            this.sellerCompanyShortNameAdapter = gson.getAdapter(String.class);
            this.sellerCompanyIdAdapter = gson.getAdapter(String.class);
            this.statusAdapter = gson.getAdapter(EntityEnums.PickupLetterStatus.class);
            this.amountAdapter = gson.getAdapter(String.class);
            this.userIdUpdatedByAdapter = gson.getAdapter(String.class);
            this.userNameUpdatedByAdapter = gson.getAdapter(String.class);
            this.userIdCreatedByAdapter = gson.getAdapter(String.class);
            this.userNameCreatedByAdapter = gson.getAdapter(String.class);
            this.createdDateAdapter = gson.getAdapter(Date.class);
            this.updatedDateAdapter = gson.getAdapter(Date.class);
            this.realStocksFromUserAdapter = gson.getAdapter(Boolean.class);
            this.previewPagesAdapter = gson.getAdapter(JsonHelper.StringList.class);
            this.noteAdapter = gson.getAdapter(String.class);
            // The anonymous TypeToken subclass keeps List<AutoOrderRealStockDetailEntry> at
            // runtime, so Gson deserializes each element as that entry type instead of as a
            // generic map.
            this.relatedRealStocksAdapter = gson.getAdapter(new TypeToken<List<AutoOrderRealStockDetailEntry>>() {});
            // The contract and checkup abstracts get their own adapters from Gson, so their JSON
            // shape is decided by whatever adapter that Gson supplies for them, not here.
            this.relatedContractAdapter = gson.getAdapter(AutoPickupLetterDetail.AutoContractAbstract.class);
            this.relatedCheckupAdapter = gson.getAdapter(AutoPickupLetterDetail.AutoCheckupAbstract.class);
        }

        /**
         * Writes a null object as JSON null and returns early; otherwise emits one JSON object
         * whose keys are the wire names below, always in this order, with each value serialized by
         * its own delegate.
         */
        @Override
        public void write(JsonWriter writer, AutoPickupLetterDetail object) throws IOException {
            if (object == null) {
                writer.nullValue();
                return;
            }
            // Each name call is followed by exactly one value write, a pairing JsonWriter
            // requires. A null property is still handed to its delegate, and Gson's built-in
            // delegates write it as null, so whether the key appears then depends on the writer's
            // serialize-nulls setting.
            writer.beginObject();
            writer.name("id");
            this.idAdapter.write(writer, object.id());

            // Wire names differ from accessor names here and throughout; the read switch must use
            // the same strings, or a written letter would not read back into the same property.
            writer.name("deliveryLetterNumber");
            this.pickupLetterNoAdapter.write(writer, object.pickupLetterNo());

            writer.name("categoryName");
            this.productCategoryNameAdapter.write(writer, object.productCategoryName());

            writer.name("categoryCode");
            this.productCategoryIdAdapter.write(writer, object.productCategoryId());

            writer.name("statementId");
            this.generatedPickupIdAdapter.write(writer, object.generatedPickupId());

            writer.name("contractId");
            this.relatedContractIdAdapter.write(writer, object.relatedContractId());

            writer.name("deliveryPattern");
            this.deliveryTypeAdapter.write(writer, object.deliveryType());

            writer.name("driverName");
            this.selfDriverNameAdapter.write(writer, object.selfDriverName());

            writer.name("phoneNumber");
            this.selfDriverPhoneAdapter.write(writer, object.selfDriverPhone());

            writer.name("idNumber");
            this.selfDriverIdCardAdapter.write(writer, object.selfDriverIdCard());

            writer.name("carNumber");
            this.selfDriverCarNoAdapter.write(writer, object.selfDriverCarNo());

            // The transfer company is written under targetCompany keys, and its id goes under a
            // key ending in Code, as the buyer and seller ids below also do.
            writer.name("targetCompanyCode");
            this.transferCompanyIdAdapter.write(writer, object.transferCompanyId());

            writer.name("targetCompanyName");
            this.transferCompanyNameAdapter.write(writer, object.transferCompanyName());

            writer.name("buyUserCompanyName");
            this.buyerCompanyNameAdapter.write(writer, object.buyerCompanyName());

            writer.name("buyUserCompanyShortName");
            this.buyerCompanyShortNameAdapter.write(writer, object.buyerCompanyShortName());

            writer.name("buyUserCompanyCode");
            this.buyerCompanyIdAdapter.write(writer, object.buyerCompanyId());

            writer.name("sellUserCompanyName");
            this.sellerCompanyNameAdapter.write(writer, object.sellerCompanyName());

            writer.name("sellUserCompanyShortName");
            this.sellerCompanyShortNameAdapter.write(writer, object.sellerCompanyShortName());

            writer.name("sellUserCompanyCode");
            this.sellerCompanyIdAdapter.write(writer, object.sellerCompanyId());

            writer.name("status");
            this.statusAdapter.write(writer, object.status());

            // amount is written only as weight, although read also accepts totalWeight, so a round
            // trip always yields weight. The value stays a String, so no numeric formatting or
            // rounding happens here.
            writer.name("weight");
            this.amountAdapter.write(writer, object.amount());

            writer.name("updateUser");
            this.userIdUpdatedByAdapter.write(writer, object.userIdUpdatedBy());

            writer.name("updateUserName");
            this.userNameUpdatedByAdapter.write(writer, object.userNameUpdatedBy());

            writer.name("createUser");
            this.userIdCreatedByAdapter.write(writer, object.userIdCreatedBy());

            writer.name("createUserName");
            this.userNameCreatedByAdapter.write(writer, object.userNameCreatedBy());

            writer.name("createTime");
            this.createdDateAdapter.write(writer, object.createdDate());

            writer.name("updateTime");
            this.updatedDateAdapter.write(writer, object.updatedDate());

            writer.name("customPickup");
            this.realStocksFromUserAdapter.write(writer, object.realStocksFromUser());

            // previewPages goes through the StringList adapter from JsonHelper, so its JSON form
            // is set by that adapter rather than here.
            writer.name("ossImgLink");
            this.previewPagesAdapter.write(writer, object.previewPages());

            writer.name("remark");
            this.noteAdapter.write(writer, object.note());

            // The list delegate writes the related stocks element by element; with Gson's
            // collection handling an empty list becomes an empty JSON array, not null.
            writer.name("deliveryLetterDetailList");
            this.relatedRealStocksAdapter.write(writer, object.relatedRealStocks());

            writer.name("purSalesContract");
            this.relatedContractAdapter.write(writer, object.relatedContract());

            writer.name("statementDetail");
            this.relatedCheckupAdapter.write(writer, object.relatedCheckup());
            // Closes the object after the last property. The write order above only fixes key
            // order in the output and does not affect reading, which accepts keys in any order.
            writer.endObject();
        }

        /**
         * Returns null for a JSON null, consuming it with nextNull so the reader moves on to the
         * following token; any other token must open an object, or beginObject fails.
         */
        @Override
        public AutoPickupLetterDetail read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            reader.beginObject();
            // Every property starts as null, so any key absent from the input leaves its property
            // null; for example {"id":"a"} yields an object with id "a" and all 32 other
            // properties null.
            String id = null;
            String pickupLetterNo = null;
            String productCategoryName = null;
            String productCategoryId = null;
            String generatedPickupId = null;
            String relatedContractId = null;
            EntityEnums.LetterDeliveryType deliveryType = null;
            String selfDriverName = null;
            String selfDriverPhone = null;
            String selfDriverIdCard = null;
            String selfDriverCarNo = null;
            String transferCompanyId = null;
            String transferCompanyName = null;
            String buyerCompanyName = null;
            String buyerCompanyShortName = null;
            String buyerCompanyId = null;
            String sellerCompanyName = null;
            String sellerCompanyShortName = null;
            String sellerCompanyId = null;
            EntityEnums.PickupLetterStatus status = null;
            String amount = null;
            String userIdUpdatedBy = null;
            String userNameUpdatedBy = null;
            String userIdCreatedBy = null;
            String userNameCreatedBy = null;
            Date createdDate = null;
            Date updatedDate = null;
            Boolean realStocksFromUser = null;
            JsonHelper.StringList previewPages = null;
            String note = null;
            List<AutoOrderRealStockDetailEntry> relatedRealStocks = null;
            AutoPickupLetterDetail.AutoContractAbstract relatedContract = null;
            AutoPickupLetterDetail.AutoCheckupAbstract relatedCheckup = null;
            // Reads name-value pairs until the object's closing brace, so keys may arrive in any
            // order. When a key repeats, each occurrence overwrites the earlier one and the last
            // value wins.
            while (reader.hasNext()) {
                String _name = reader.nextName();
                // Matching uses exact, case-sensitive string equality, so a key such as Weight or
                // ID falls through to the default branch and is skipped.
                switch (_name) {
                    case "id": {
                        id = idAdapter.read(reader);
                        break;
                    }
                    case "deliveryLetterNumber": {
                        pickupLetterNo = pickupLetterNoAdapter.read(reader);
                        break;
                    }
                    case "categoryName": {
                        productCategoryName = productCategoryNameAdapter.read(reader);
                        break;
                    }
                    case "categoryCode": {
                        productCategoryId = productCategoryIdAdapter.read(reader);
                        break;
                    }
                    case "statementId": {
                        generatedPickupId = generatedPickupIdAdapter.read(reader);
                        break;
                    }
                    case "contractId": {
                        relatedContractId = relatedContractIdAdapter.read(reader);
                        break;
                    }
                    case "deliveryPattern": {
                        deliveryType = deliveryTypeAdapter.read(reader);
                        break;
                    }
                    case "driverName": {
                        selfDriverName = selfDriverNameAdapter.read(reader);
                        break;
                    }
                    case "phoneNumber": {
                        selfDriverPhone = selfDriverPhoneAdapter.read(reader);
                        break;
                    }
                    case "idNumber": {
                        selfDriverIdCard = selfDriverIdCardAdapter.read(reader);
                        break;
                    }
                    case "carNumber": {
                        selfDriverCarNo = selfDriverCarNoAdapter.read(reader);
                        break;
                    }
                    case "targetCompanyCode": {
                        transferCompanyId = transferCompanyIdAdapter.read(reader);
                        break;
                    }
                    case "targetCompanyName": {
                        transferCompanyName = transferCompanyNameAdapter.read(reader);
                        break;
                    }
                    case "buyUserCompanyName": {
                        buyerCompanyName = buyerCompanyNameAdapter.read(reader);
                        break;
                    }
                    case "buyUserCompanyShortName": {
                        buyerCompanyShortName = buyerCompanyShortNameAdapter.read(reader);
                        break;
                    }
                    case "buyUserCompanyCode": {
                        buyerCompanyId = buyerCompanyIdAdapter.read(reader);
                        break;
                    }
                    case "sellUserCompanyName": {
                        sellerCompanyName = sellerCompanyNameAdapter.read(reader);
                        break;
                    }
                    case "sellUserCompanyShortName": {
                        sellerCompanyShortName = sellerCompanyShortNameAdapter.read(reader);
                        break;
                    }
                    case "sellUserCompanyCode": {
                        sellerCompanyId = sellerCompanyIdAdapter.read(reader);
                        break;
                    }
                    case "status": {
                        status = statusAdapter.read(reader);
                        break;
                    }
                    // Two wire names feed amount, and if an object carries both, whichever comes
                    // later wins: {"weight":"12.5","totalWeight":"13"} reads amount as "13", while
                    // the reversed order reads "12.5".
                    case "totalWeight":
                    case "weight": {
                        amount = amountAdapter.read(reader);
                        break;
                    }
                    case "updateUser": {
                        userIdUpdatedBy = userIdUpdatedByAdapter.read(reader);
                        break;
                    }
                    case "updateUserName": {
                        userNameUpdatedBy = userNameUpdatedByAdapter.read(reader);
                        break;
                    }
                    case "createUser": {
                        userIdCreatedBy = userIdCreatedByAdapter.read(reader);
                        break;
                    }
                    case "createUserName": {
                        userNameCreatedBy = userNameCreatedByAdapter.read(reader);
                        break;
                    }
                    case "createTime": {
                        createdDate = createdDateAdapter.read(reader);
                        break;
                    }
                    case "updateTime": {
                        updatedDate = updatedDateAdapter.read(reader);
                        break;
                    }
                    case "customPickup": {
                        realStocksFromUser = realStocksFromUserAdapter.read(reader);
                        break;
                    }
                    case "ossImgLink": {
                        previewPages = previewPagesAdapter.read(reader);
                        break;
                    }
                    case "remark": {
                        note = noteAdapter.read(reader);
                        break;
                    }
                    case "deliveryLetterDetailList": {
                        relatedRealStocks = relatedRealStocksAdapter.read(reader);
                        break;
                    }
                    case "purSalesContract": {
                        relatedContract = relatedContractAdapter.read(reader);
                        break;
                    }
                    case "statementDetail": {
                        relatedCheckup = relatedCheckupAdapter.read(reader);
                        break;
                    }
                    // For an unknown key the whole value is skipped, nested objects and arrays
                    // included, so extra input fields do not break parsing and are not kept
                    // anywhere.
                    default: {
                        reader.skipValue();
                    }
                }
            }
            // Consumes the closing brace; without it an enclosing reader, such as one parsing an
            // array of letters, would be left inside this object.
            reader.endObject();
            // The object is built only after the full JSON object is consumed, with the locals
            // passed in the constructor's exact positional order; swapping two String arguments
            // here would compile yet mislabel fields.
            return new AutoValue_AutoPickupLetterDetail(
                    id,
                    pickupLetterNo,
                    productCategoryName,
                    productCategoryId,
                    generatedPickupId,
                    relatedContractId,
                    deliveryType,
                    selfDriverName,
                    selfDriverPhone,
                    selfDriverIdCard,
                    selfDriverCarNo,
                    transferCompanyId,
                    transferCompanyName,
                    buyerCompanyName,
                    buyerCompanyShortName,
                    buyerCompanyId,
                    sellerCompanyName,
                    sellerCompanyShortName,
                    sellerCompanyId,
                    status,
                    amount,
                    userIdUpdatedBy,
                    userNameUpdatedBy,
                    userIdCreatedBy,
                    userNameCreatedBy,
                    createdDate,
                    updatedDate,
                    realStocksFromUser,
                    previewPages,
                    note,
                    relatedRealStocks,
                    relatedContract,
                    relatedCheckup);
        }
    }
}
