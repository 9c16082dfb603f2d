/*
 * Defines the concrete AutoPickupLetterAbstract value type and a Gson TypeAdapter that converts it
 * to and from a JSON object with thirteen properties. The type adds no state and hands every value
 * to its superclass. The adapter looks up one child adapter per property from the Gson it is given
 * and reuses them for each call. Writing emits the properties in a fixed order under wire names
 * that often differ from the accessor names, such as pickupLetterNo as "deliveryLetterNumber" and
 * amount as "weight". Reading accepts the keys in any order, skips unknown ones and builds the
 * object only after the closing brace is consumed.
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;
import java.util.Date;

/**
 * Its only member is a constructor, so any behaviour beyond holding the thirteen values comes from
 * the superclass.
 */
final class AutoValue_AutoPickupLetterAbstract extends $AutoValue_AutoPickupLetterAbstract {

    /**
     * The values are forwarded positionally, so this parameter order must match both the
     * superclass constructor and the call in GsonTypeAdapter.read; swapping two String arguments
     * would still compile but would put data into the wrong property.
     */
    AutoValue_AutoPickupLetterAbstract(
            String id,
            final String pickupLetterNo,
            final String productCategoryName,
            final String productCategoryId,
            final String productAttributeBrand,
            final String productAttributeSpecs,
            final String productAttributeMaterial,
            final String productAttributeCustom,
            final String displayRealStockSerialNos,
            final String displayWarehouseNames,
            final String amount,
            final EntityEnums.LetterDeliveryType deliveryType,
            final Date createdDate) {
        super(
                id,
                pickupLetterNo,
                productCategoryName,
                productCategoryId,
                productAttributeBrand,
                productAttributeSpecs,
                productAttributeMaterial,
                productAttributeCustom,
                displayRealStockSerialNos,
                displayWarehouseNames,
                amount,
                deliveryType,
                createdDate);
    }

    /**
     * Public and static so it can be built from a Gson instance outside this package; the same
     * instance handles both directions and keeps no per-call state.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoPickupLetterAbstract> {
        /**
         * Each property keeps its own adapter field even where the Java type is shared, so the
         * write and read bodies can stay one line per property.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> pickupLetterNoAdapter;
        private final TypeAdapter<String> productCategoryNameAdapter;
        private final TypeAdapter<String> productCategoryIdAdapter;
        private final TypeAdapter<String> productAttributeBrandAdapter;
        private final TypeAdapter<String> productAttributeSpecsAdapter;
        private final TypeAdapter<String> productAttributeMaterialAdapter;
        private final TypeAdapter<String> productAttributeCustomAdapter;
        private final TypeAdapter<String> displayRealStockSerialNosAdapter;
        private final TypeAdapter<String> displayWarehouseNamesAdapter;
        private final TypeAdapter<String> amountAdapter;
        private final TypeAdapter<EntityEnums.LetterDeliveryType> deliveryTypeAdapter;
        private final TypeAdapter<Date> createdDateAdapter;

        /**
         * All adapters are resolved here, once, so the output format of the enum and the Date
         * depends on whatever adapters the supplied Gson has for those types when this constructor
         * runs.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.pickupLetterNoAdapter = gson.getAdapter(String.class);
            this.productCategoryNameAdapter = gson.getAdapter(String.class);
            this.productCategoryIdAdapter = gson.getAdapter(String.class);
            this.productAttributeBrandAdapter = gson.getAdapter(String.class);
            this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
            this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
            this.productAttributeCustomAdapter = gson.getAdapter(String.class);
            this.displayRealStockSerialNosAdapter = gson.getAdapter(String.class);
            this.displayWarehouseNamesAdapter = gson.getAdapter(String.class);
            this.amountAdapter = gson.getAdapter(String.class);
            this.deliveryTypeAdapter = gson.getAdapter(EntityEnums.LetterDeliveryType.class);
            this.createdDateAdapter = gson.getAdapter(Date.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoPickupLetterAbstract object) throws IOException {
            // A null letter becomes a JSON null, matching read, which returns null when it peeks a
            // null token.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Null property values are still passed to their adapters; whether the name then
            // appears with null or is dropped depends on the writer's serializeNulls setting.
            jsonWriter.beginObject();
            jsonWriter.name("id");
            this.idAdapter.write(jsonWriter, object.id());
            // The wire names here must stay identical to the case labels in read, or written JSON
            // would no longer read back into the same property.
            jsonWriter.name("deliveryLetterNumber");
            this.pickupLetterNoAdapter.write(jsonWriter, object.pickupLetterNo());
            jsonWriter.name("categoryName");
            this.productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
            jsonWriter.name("categoryCode");
            this.productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
            jsonWriter.name("brand");
            this.productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
            jsonWriter.name("spec");
            this.productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
            jsonWriter.name("material");
            this.productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
            jsonWriter.name("other");
            this.productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
            jsonWriter.name("materialNumber");
            this.displayRealStockSerialNosAdapter.write(jsonWriter, object.displayRealStockSerialNos());
            jsonWriter.name("warehouseName");
            this.displayWarehouseNamesAdapter.write(jsonWriter, object.displayWarehouseNames());
            // Only "weight" is ever written, although read also accepts "totalWeight" for this
            // property.
            jsonWriter.name("weight");
            this.amountAdapter.write(jsonWriter, object.amount());
            jsonWriter.name("deliveryPattern");
            // The enum is encoded by the Gson-supplied adapter, so its JSON form follows that
            // adapter's naming rules.
            this.deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
            jsonWriter.name("createTime");
            this.createdDateAdapter.write(jsonWriter, object.createdDate());
            jsonWriter.endObject();
        }

        @Override
        public AutoPickupLetterAbstract read(JsonReader jsonReader) throws IOException {
            // Peeking first lets a JSON null stand for a missing letter; nextNull consumes the
            // token so the reader moves past it.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Every local starts as null, so a key missing from the JSON reaches the constructor
            // as null rather than causing an error here.
            jsonReader.beginObject();
            String id = null;
            String pickupLetterNo = null;
            String productCategoryName = null;
            String productCategoryId = null;
            String productAttributeBrand = null;
            String productAttributeSpecs = null;
            String productAttributeMaterial = null;
            String productAttributeCustom = null;
            String displayRealStockSerialNos = null;
            String displayWarehouseNames = null;
            String amount = null;
            EntityEnums.LetterDeliveryType deliveryType = null;
            Date createdDate = null;
            // Keys may arrive in any order; if a key repeats, each read overwrites the local and
            // the last value wins.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "id": {
                        id = this.idAdapter.read(jsonReader);
                        break;
                    }
                    case "deliveryLetterNumber": {
                        pickupLetterNo = this.pickupLetterNoAdapter.read(jsonReader);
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
                    case "brand": {
                        productAttributeBrand = this.productAttributeBrandAdapter.read(jsonReader);
                        break;
                    }
                    case "spec": {
                        productAttributeSpecs = this.productAttributeSpecsAdapter.read(jsonReader);
                        break;
                    }
                    case "material": {
                        productAttributeMaterial = this.productAttributeMaterialAdapter.read(jsonReader);
                        break;
                    }
                    case "other": {
                        productAttributeCustom = this.productAttributeCustomAdapter.read(jsonReader);
                        break;
                    }
                    case "materialNumber": {
                        displayRealStockSerialNos = this.displayRealStockSerialNosAdapter.read(jsonReader);
                        break;
                    }
                    case "warehouseName": {
                        displayWarehouseNames = this.displayWarehouseNamesAdapter.read(jsonReader);
                        break;
                    }
                    // Two keys feed amount: {"totalWeight":"12.5"} reads amount as "12.5", and
                    // writing it back produces "weight":"12.5". If both keys appear, whichever
                    // comes later in the object is kept.
                    case "weight":
                    case "totalWeight": {
                        amount = this.amountAdapter.read(jsonReader);
                        break;
                    }
                    case "deliveryPattern": {
                        deliveryType = this.deliveryTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "createTime": {
                        createdDate = this.createdDateAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped with their whole value, nested objects and arrays
                    // included, so extra server fields do not break parsing.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            // The closing brace must be consumed before returning so an enclosing array or object
            // adapter finds the reader at its next token.
            jsonReader.endObject();
            return new AutoValue_AutoPickupLetterAbstract(
                    id,
                    pickupLetterNo,
                    productCategoryName,
                    productCategoryId,
                    productAttributeBrand,
                    productAttributeSpecs,
                    productAttributeMaterial,
                    productAttributeCustom,
                    displayRealStockSerialNos,
                    displayWarehouseNames,
                    amount,
                    deliveryType,
                    createdDate);
        }
    }

}
