/*
 * Concrete AutoValue subclass of a futures category, with a Gson TypeAdapter for its name, code
 * and child product groups. The adapter writes "categoryName", "categoryCode" and "childs", and
 * reads the same keys in any order. Unknown keys are skipped. Any key that is absent leaves its
 * value null.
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

final class AutoValue_AutoFutureCategory extends $AutoValue_AutoFutureCategory {

    AutoValue_AutoFutureCategory(
            String categoryName,
            String categoryId,
            List<AutoFutureCategory.FutureProductEntity> children) {
        super(categoryName, categoryId, children);
    }

    /**
     * Sub-adapters are fetched once per Gson instance; the TypeToken keeps the FutureProductEntity
     * element type so nested groups use their own adapter.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoFutureCategory> {
        private final TypeAdapter<String> categoryNameAdapter;
        private final TypeAdapter<String> categoryIdAdapter;
        private final TypeAdapter<List<AutoFutureCategory.FutureProductEntity>> childrenAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.categoryNameAdapter = gson.getAdapter(String.class);
            this.categoryIdAdapter = gson.getAdapter(String.class);
            this.childrenAdapter = gson.getAdapter(new TypeToken<List<AutoFutureCategory.FutureProductEntity>>() {
            });
        }

        @Override
        public void write(JsonWriter writer, AutoFutureCategory object) throws IOException {
            // A null category is written as JSON null.
            if (object == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            writer.name("categoryName");
            this.categoryNameAdapter.write(writer, object.categoryName());
            // The category id travels under "categoryCode"; read uses the same key, so both
            // directions stay consistent.
            writer.name("categoryCode");
            this.categoryIdAdapter.write(writer, object.categoryId());
            // The child list is written under "childs", the same key the reader accepts.
            writer.name("childs");
            this.childrenAdapter.write(writer, object.children());
            writer.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public AutoFutureCategory read(JsonReader reader) throws IOException {
            // A JSON null is consumed and returned as null instead of failing in beginObject.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            reader.beginObject();
            String categoryName = null;
            String categoryId = null;
            // Unlike the exchange adapter, the child list defaults to null, not an empty list,
            // when "childs" is missing.
            List<AutoFutureCategory.FutureProductEntity> children = null;
            while (reader.hasNext()) {
                String _name = reader.nextName();
                switch (_name) {
                    case "categoryName":
                        categoryName = categoryNameAdapter.read(reader);
                        continue;
                    case "categoryCode":
                        categoryId = categoryIdAdapter.read(reader);
                        continue;
                    case "childs":
                        children = childrenAdapter.read(reader);
                        continue;
                    default:
                        // Skips the whole unknown value, nested content included, so the loop
                        // continues at the next key.
                        reader.skipValue();
                        continue;
                }
            }
            reader.endObject();
            // Values not found in the object stay null here.
            return new AutoValue_AutoFutureCategory(categoryName, categoryId, children);
        }

    }
}
