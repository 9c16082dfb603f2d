/*
 * Converts AutoUserInf values to and from JSON objects with Gson's streaming API. The nested
 * GsonTypeAdapter gets one delegate adapter per property from the Gson instance it is built with.
 * Write emits the three properties under fixed JSON keys. Read walks the object's keys and fills
 * locals that feed the concrete constructor. JSON keys differ from property names: personalDate
 * carries createdOrUpdatedAt and idCard carries userIdCard.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueCaEntity_AutoUserInf extends $AutoValue_AutoValueCaEntity_AutoUserInf {
    /**
     * Read calls this package-private constructor, which forwards the three values unchanged and
     * in order to the superclass.
     */
    AutoValue_AutoValueCaEntity_AutoUserInf(
            final Long createdOrUpdatedAt,
            final String userIdCard,
            final String userName) {
        super(createdOrUpdatedAt, userIdCard, userName);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCaEntity.AutoUserInf> {
        private final TypeAdapter<Long> createdOrUpdatedAtAdapter;
        private final TypeAdapter<String> userIdCardAdapter;
        private final TypeAdapter<String> userNameAdapter;

        /**
         * Each delegate is looked up once here and reused for every write and read, so any
         * adapters registered on this Gson for Long or String also apply to these fields.
         */
        public GsonTypeAdapter(Gson gson) {
            this.createdOrUpdatedAtAdapter = gson.getAdapter(Long.class);
            this.userIdCardAdapter = gson.getAdapter(String.class);
            this.userNameAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoValueCaEntity.AutoUserInf object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // If the Long is null and the writer does not serialize nulls, JsonWriter drops this
            // pending name along with the null, so the key is left out of the output.
            jsonWriter.name("personalDate");
            createdOrUpdatedAtAdapter.write(jsonWriter, object.createdOrUpdatedAt());
            jsonWriter.name("idCard");
            userIdCardAdapter.write(jsonWriter, object.userIdCard());
            jsonWriter.name("userName");
            userNameAdapter.write(jsonWriter, object.userName());
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public AutoValueCaEntity.AutoUserInf read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null result rather than an instance with null fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Long createdOrUpdatedAt = null;
            String userIdCard = null;
            String userName = null;
            // Keys may come in any order. A repeated key overwrites the earlier value, and a key
            // that never appears leaves its local at null.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "personalDate":
                        createdOrUpdatedAt = createdOrUpdatedAtAdapter.read(jsonReader);
                        continue;
                    // When both keys appear, the later one in the object wins; write emits only
                    // idCard, so a userIdentity input comes back out as idCard.
                    case "userIdentity": // either key holds the id card
                    case "idCard":
                        userIdCard = userIdCardAdapter.read(jsonReader);
                        continue;
                    case "userName":
                        userName = userNameAdapter.read(jsonReader);
                        continue;
                    // Unknown keys are skipped whole, including nested objects or arrays, so extra
                    // fields do not break parsing.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new AutoValue_AutoValueCaEntity_AutoUserInf(createdOrUpdatedAt, userIdCard, userName);
        }
    }
}
