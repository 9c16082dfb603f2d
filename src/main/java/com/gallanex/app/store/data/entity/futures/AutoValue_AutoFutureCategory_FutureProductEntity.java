/*
 * Concrete AutoValue subclass of one product group inside a futures category, with a Gson
 * TypeAdapter for its name, code and contract list. Writing emits "categoryName", "categoryCode"
 * and "contracts". Reading accepts those keys in any order and skips the rest. Each value is null
 * unless its key appears.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoFutureCategory_FutureProductEntity extends $AutoValue_AutoFutureCategory_FutureProductEntity {

    AutoValue_AutoFutureCategory_FutureProductEntity(
            String categoryName,
            String categoryId,
            List<AutoSimpleInstrument> instruments) {
        super(categoryName, categoryId, instruments);
    }

    /**
     * Adapters are resolved once from the Gson instance; the List TypeToken lets Gson pick the
     * AutoSimpleInstrument element adapter.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoFutureCategory.FutureProductEntity> {
        private final TypeAdapter<String> categoryNameAdapter;
        private final TypeAdapter<String> categoryIdAdapter;
        private final TypeAdapter<List<AutoSimpleInstrument>> instrumentsAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.categoryNameAdapter = gson.getAdapter(String.class);
            this.categoryIdAdapter = gson.getAdapter(String.class);
            this.instrumentsAdapter = gson.getAdapter(new TypeToken<List<AutoSimpleInstrument>>() {
            });
        }

        @Override
        public void write(JsonWriter writer, AutoFutureCategory.FutureProductEntity object) throws IOException {
            // A null group is written as JSON null.
            if (object == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            writer.name("categoryName");
            this.categoryNameAdapter.write(writer, object.categoryName());
            // Its id is written under "categoryCode", the same key as the parent category's id.
            writer.name("categoryCode");
            this.categoryIdAdapter.write(writer, object.categoryId());
            // Contracts are written under "contracts", and read back from that key only.
            writer.name("contracts");
            this.instrumentsAdapter.write(writer, object.instruments());
            writer.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public AutoFutureCategory.FutureProductEntity read(JsonReader reader) throws IOException {
            // The null token is consumed so the surrounding array or object stays aligned.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            reader.beginObject();
            String categoryName = null;
            String categoryId = null;
            // Defaults to null, so a group without "contracts" has a null list, not an empty one.
            List<AutoSimpleInstrument> instruments = null;
            while (reader.hasNext()) {
                String _name = reader.nextName();
                switch (_name) {
                    case "categoryName":
                        categoryName = categoryNameAdapter.read(reader);
                        continue;
                    case "categoryCode":
                        categoryId = categoryIdAdapter.read(reader);
                        continue;
                    case "contracts":
                        instruments = instrumentsAdapter.read(reader);
                        // A later duplicate "contracts" key replaces the earlier list.
                        continue;
                    default:
                        // Unknown values are skipped whole, which keeps the reader on the next
                        // name.
                        reader.skipValue();
                        continue;
                }
            }
            reader.endObject();
            // Values are passed to the base constructor in the order name, code, then contracts.
            return new AutoValue_AutoFutureCategory_FutureProductEntity(categoryName, categoryId, instruments);
        }

    }
}
