/*
 * Converts a single invoice order to and from a JSON object that uses its own key names, for
 * example id as "orderCode" and orderCashAmount as "charge". Its GsonTypeAdapter is the element
 * adapter that Gson uses for the order list inside an invoice detail. The adapter follows the same
 * rules as the detail adapter: a fixed key order on write, any key order on read, unknown keys
 * skipped and absent keys left null.
 */
package com.gallanex.app.store.data.entity.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

/**
 * Concrete invoice order type; it adds only the forwarding constructor and the JSON adapter.
 */
final class AutoValue_AutoInvoiceOrder extends $AutoValue_AutoInvoiceOrder {

    /**
     * Parameter order has to match the superclass constructor and the call in read, because five
     * of the seven parameters are Strings and a swap would go unnoticed.
     */
    AutoValue_AutoInvoiceOrder(
            final String id,
            final String title,
            final String displayOrderId,
            final String createdAtString,
            final String orderCashAmount,
            final EntityEnums.InvoiceOrderType orderType,
            final String orderTypeString) {
        super(
                id,
                title,
                displayOrderId,
                createdAtString,
                orderCashAmount,
                orderType,
                orderTypeString
                );
    }
    /**
     * Gson adapter for AutoInvoiceOrder, holding one adapter per property that is fetched once
     * from the supplied Gson.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoInvoiceOrder> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> titleAdapter;
        private final TypeAdapter<String> displayOrderIdAdapter;
        private final TypeAdapter<String> createdAtStringAdapter;
        private final TypeAdapter<String> orderCashAmountAdapter;
        private final TypeAdapter<EntityEnums.InvoiceOrderType> orderTypeAdapter;
        private final TypeAdapter<String> orderTypeStringAdapter;
        public GsonTypeAdapter(final Gson gson) {
            idAdapter = gson.getAdapter(String.class);
            titleAdapter = gson.getAdapter(String.class);
            displayOrderIdAdapter = gson.getAdapter(String.class);
            createdAtStringAdapter = gson.getAdapter(String.class);
            orderCashAmountAdapter = gson.getAdapter(String.class);
            orderTypeAdapter = gson.getAdapter(EntityEnums.InvoiceOrderType.class);
            orderTypeStringAdapter = gson.getAdapter(String.class);
        }
        /**
         * Writes all seven keys in a fixed order; a null order becomes a JSON null.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void write(final JsonWriter jsonWriter, final AutoInvoiceOrder object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // The key for id is "orderCode", while the order code shown to customers goes out as
            // "customerOrderCode".
            jsonWriter.name("orderCode");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("title");
            titleAdapter.write(jsonWriter, object.title());
            jsonWriter.name("customerOrderCode");
            displayOrderIdAdapter.write(jsonWriter, object.displayOrderId());
            jsonWriter.name("createDate");
            createdAtStringAdapter.write(jsonWriter, object.createdAtString());
            // The amount stays a String here. Gson's String adapter also reads a JSON number, so
            // "charge": 12.5 comes back as "12.5".
            jsonWriter.name("charge");
            orderCashAmountAdapter.write(jsonWriter, object.orderCashAmount());
            jsonWriter.name("dealType");
            orderTypeAdapter.write(jsonWriter, object.orderType());
            jsonWriter.name("dealTypeName");
            orderTypeStringAdapter.write(jsonWriter, object.orderTypeString());
            jsonWriter.endObject();
        }
        /**
         * Returns null for a JSON null token after consuming it, so a list holding nulls reads
         * without error; otherwise the value must be an object.
         */
        @Override
        @SuppressWarnings("unchecked")
        public AutoInvoiceOrder read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String id = null;
            String title = null;
            String displayOrderId = null;
            String createdAtString = null;
            String orderCashAmount = null;
            EntityEnums.InvoiceOrderType orderType = null;
            String orderTypeString = null;
            // Keys arrive in any order, and a repeated key keeps its last value.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "orderCode" : {
                        id = idAdapter.read(jsonReader);
                        continue;
                    }
                    case "title" : {
                        title = titleAdapter.read(jsonReader);
                        continue;
                    }
                    case "customerOrderCode" : {
                        displayOrderId = displayOrderIdAdapter.read(jsonReader);
                        continue;
                    }
                    case "createDate" : {
                        createdAtString = createdAtStringAdapter.read(jsonReader);
                        continue;
                    }
                    case "charge" : {
                        orderCashAmount = orderCashAmountAdapter.read(jsonReader);
                        continue;
                    }
                    case "dealType" : {
                        orderType = orderTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "dealTypeName" : {
                        orderTypeString = orderTypeStringAdapter.read(jsonReader);
                        continue;
                    }
                    // Skips the whole value of an unrecognised key, nested structures included, so
                    // the loop stays aligned on names.
                    default : {
                        jsonReader.skipValue();
                    }
                }
            }
            // Closing the object before constructing keeps the reader positioned after this order
            // for the next element of an enclosing list.
            jsonReader.endObject();
            return new AutoValue_AutoInvoiceOrder(id, title, displayOrderId, createdAtString, orderCashAmount, orderType, orderTypeString);
        }
    }
}
