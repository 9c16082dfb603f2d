/*
 * Converts tracked product-and-region entries to and from JSON for Gson, mapping the id, name and
 * area list onto the keys "categoryCode", "categoryName" and "areas". The nested adapter gets one
 * delegate adapter per field from the Gson instance when it is built, then reuses them for every
 * write and read. Reading builds a new instance through the package-private constructor, which
 * hands all three values to the superclass.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoTrackedProductAndRegion extends $AutoValue_AutoTrackedProductAndRegion {

    AutoValue_AutoTrackedProductAndRegion(
            String id,
            String name,
            List<AutoAreaEntry> areaEntryList) {
        super(id, name, areaEntryList);
    }

    /**
     * Keep the key strings in write and read identical; a key renamed in only one of them makes a
     * round trip lose that field.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<List<com.gallanex.app.store.data.entity.bz.AutoAreaEntry>> areaEntryListAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.nameAdapter = gson.getAdapter(String.class);
            // The anonymous TypeToken subclass keeps the element type AutoAreaEntry, which erasure
            // would otherwise drop, so Gson returns an adapter for the list's entries and not for
            // a raw list.
            this.areaEntryListAdapter = gson.getAdapter(new TypeToken<List<com.gallanex.app.store.data.entity.bz.AutoAreaEntry>>() {
            });
        }

        @Override
        public void write(JsonWriter out, com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion value)
                throws IOException {
            // A null value becomes JSON null instead of an empty object, which matches read
            // turning a JSON null back into null.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("categoryCode");
            idAdapter.write(out, value.id());
            out.name("categoryName");
            nameAdapter.write(out, value.name());
            out.name("areas");
            areaEntryListAdapter.write(out, value.areaEntryList());
            out.endObject();
        }

        @Override
        public com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion read(JsonReader in)
                throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String id = null;
            String name = null;
            // Fields stay null when their key is absent, so {"categoryCode":"A1","extra":5} yields
            // id "A1", name null and area list null, with "extra" skipped. A repeated key
            // overwrites the earlier value.
            List<com.gallanex.app.store.data.entity.bz.AutoAreaEntry> areaEntryList = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                switch (_name) {
                    case "categoryCode":
                        id = idAdapter.read(in);
                        continue;
                    case "categoryName":
                        name = nameAdapter.read(in);
                        continue;
                    case "areas":
                        areaEntryList = areaEntryListAdapter.read(in);
                        continue;
                    default:
                        // The value of an unknown key must be consumed here, or the next nextName
                        // call would meet a value token instead of a name and fail.
                        in.skipValue();
                }
            }
            in.endObject();
            return new AutoValue_AutoTrackedProductAndRegion(id, name, areaEntryList);
        }
    }
}
