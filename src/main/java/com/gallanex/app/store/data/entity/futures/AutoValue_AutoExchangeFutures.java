/*
 * Concrete AutoValue subclass of an exchange's futures listing, with a Gson TypeAdapter that
 * writes and reads the exchange id, exchange name and product list. The constructor only forwards
 * to the generated base class. Reading accepts keys in any order, takes "data" as an alias for the
 * product list and skips unknown keys. Writing always emits the three primary keys.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoExchangeFutures extends $AutoValue_AutoExchangeFutures {

    AutoValue_AutoExchangeFutures(
            String exchangeId,
            String exchangeName,
            List<AutoValueFutureProduct> products) {
        super(exchangeId, exchangeName, products);
    }

    /**
     * Field adapters are looked up once from the Gson instance; the TypeToken keeps the List
     * element type so Gson can choose the product adapter.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoExchangeFutures> {
        private final TypeAdapter<String> exchangeIdAdapter;
        private final TypeAdapter<String> exchangeNameAdapter;
        private final TypeAdapter<List<AutoValueFutureProduct>> productsAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.exchangeIdAdapter = gson.getAdapter(String.class);
            this.exchangeNameAdapter = gson.getAdapter(String.class);
            this.productsAdapter = gson.getAdapter(new TypeToken<List<AutoValueFutureProduct>>() {
            });
        }

        @Override
        public void write(JsonWriter writer, AutoExchangeFutures object) throws IOException {
            // A null exchange is written as JSON null, not as an empty object.
            if (object == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            // The exchange id is written under "exchange", not "exchangeId"; read uses the same
            // key.
            writer.name("exchange");
            this.exchangeIdAdapter.write(writer, object.exchangeId());
            writer.name("name");
            this.exchangeNameAdapter.write(writer, object.exchangeName());
            writer.name("futures_product");
            this.productsAdapter.write(writer, object.products());
            writer.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public AutoExchangeFutures read(JsonReader reader) throws IOException {
            // JSON null yields a null object after consuming the token, so the reader stays
            // aligned.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            reader.beginObject();
            String exchangeId = null;
            String exchangeName = null;
            // Starts as an empty list, so a missing product key gives an empty list; an explicit
            // JSON null still sets it to null through Gson's collection adapter.
            List<AutoValueFutureProduct> products = Collections.emptyList();
            while (reader.hasNext()) {
                String _name = reader.nextName();
                switch (_name) {
                    case "exchange":
                        exchangeId = exchangeIdAdapter.read(reader);
                        continue;
                    case "name":
                        exchangeName = exchangeNameAdapter.read(reader);
                        continue;
                    case "futures_product":
                    // If both "futures_product" and "data" appear, the one later in the stream
                    // wins.
                    case "data":
                        products = productsAdapter.read(reader);
                        continue;
                    default:
                        // Consumes the whole value, nested objects included, so the next nextName
                        // call lands on a key.
                        reader.skipValue();
                        continue;
                }
            }
            reader.endObject();
            // Missing "exchange" or "name" keys leave those values null.
            return new AutoValue_AutoExchangeFutures(exchangeId, exchangeName, products);
        }

    }
}
