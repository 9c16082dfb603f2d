/*
 * Serializes AutoValueCompanyLicense to a JSON object and parses it back with Gson's streaming
 * API, using keys identical to the property names. The nested GsonTypeAdapter looks up six
 * delegate adapters from the Gson instance when it is built and reuses them. Write emits the keys
 * in a fixed order. Read accepts them in any order, skips unknown ones and passes the collected
 * values to the concrete constructor. Both _id and flag use the Long adapter, but only flag keeps
 * a boxed Long that can stay null.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueCompanyLicense extends $AutoValue_AutoValueCompanyLicense {
    /**
     * _id is primitive while flag is a boxed Long, so of the two only flag can be null.
     */
    AutoValue_AutoValueCompanyLicense(
            final long _id,
            final String id,
            final String apply_id,
            final String name,
            final Long flag,
            final String url) {
        super(_id, id, apply_id, name, flag, url);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCompanyLicense> {
        private final TypeAdapter<Long> _idAdapter;
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> apply_idAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<Long> flagAdapter;
        private final TypeAdapter<String> urlAdapter;

        public GsonTypeAdapter(Gson gson) {
            this._idAdapter = gson.getAdapter(Long.class);
            this.idAdapter = gson.getAdapter(String.class);
            this.apply_idAdapter = gson.getAdapter(String.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.flagAdapter = gson.getAdapter(Long.class);
            this.urlAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoValueCompanyLicense object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("_id");
            _idAdapter.write(jsonWriter, object._id());
            jsonWriter.name("id");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("apply_id");
            apply_idAdapter.write(jsonWriter, object.apply_id());
            jsonWriter.name("name");
            nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("flag");
            // A null flag goes to the delegate as null; whether the key then appears depends on
            // the writer's serializeNulls setting.
            flagAdapter.write(jsonWriter, object.flag());
            jsonWriter.name("url");
            urlAdapter.write(jsonWriter, object.url());
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public AutoValueCompanyLicense read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null license, not an instance with default fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // A missing _id yields 0, while a missing flag stays null, so an absent flag can be
            // told apart from a flag of 0.
            long _id = 0;
            String id = null;
            String apply_id = null;
            String name = null;
            Long flag = null;
            String url = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "_id":
                        // The key must hold a number, since the delegate's Long is unboxed into
                        // the primitive; a JSON null here throws NullPointerException.
                        _id = _idAdapter.read(jsonReader);
                        continue;
                    case "id":
                        id = idAdapter.read(jsonReader);
                        continue;
                    case "apply_id":
                        apply_id = apply_idAdapter.read(jsonReader);
                        continue;
                    case "name":
                        name = nameAdapter.read(jsonReader);
                        continue;
                    case "flag":
                        // flag keeps the boxed value, so a JSON null here is accepted and stored
                        // as null.
                        flag = flagAdapter.read(jsonReader);
                        continue;
                    case "url":
                        url = urlAdapter.read(jsonReader);
                        continue;
                    // Unknown keys and their nested values are skipped, so the loop resumes at the
                    // next name.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new AutoValue_AutoValueCompanyLicense(_id, id, apply_id, name, flag, url);
        }
    }
}
