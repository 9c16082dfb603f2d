/*
 * Implements AutoBank as a concrete value holding a bank name and code, together with a Gson
 * adapter that writes it to JSON and reads it back. The constructor just passes both values to the
 * superclass. GsonTypeAdapter fetches a String adapter for each field once, then write emits the
 * two keys in a fixed order and read rebuilds an instance from whichever keys are present.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoBank extends $AutoValue_AutoBank {

    AutoValue_AutoBank(
            final String bankName,
            final String bankCode) {
        super(bankName, bankCode);
    }

    /**
     * The JSON keys "bankName" and "bankCode" match the accessor names one to one.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoBank> {
        private final TypeAdapter<String> bankNameAdapter;
        private final TypeAdapter<String> bankCodeAdapter;

        /**
         * The String adapters are looked up once here and reused for every read and write.
         */
        public GsonTypeAdapter(Gson gson) {
            this.bankNameAdapter = gson.getAdapter(String.class);
            this.bankCodeAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoBank object)
                throws IOException {
            // A null AutoBank becomes a JSON null rather than an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("bankName");
            // A null field value is written as null, or dropped together with its name when the
            // writer's serializeNulls setting is off.
            this.bankNameAdapter.write(jsonWriter, object.bankName());
            jsonWriter.name("bankCode");
            this.bankCodeAdapter.write(jsonWriter, object.bankCode());
            jsonWriter.endObject();
        }

        @Override
        public AutoBank read(JsonReader jsonReader)
                throws IOException {
            // A JSON null is consumed and mapped to a null AutoBank, which mirrors the null
            // handling in write.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String bankName = null;
            String bankCode = null;
            // Keys may come in any order, and a repeated key keeps its last value.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "bankName": {
                        bankName = this.bankNameAdapter.read(jsonReader);
                        break;
                    }
                    case "bankCode": {
                        bankCode = this.bankCodeAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped, so extra server fields do not break parsing; for
                    // {"bankCode":"X","extra":1} the result has bankName null and bankCode "X".
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Missing keys are left null and no validation happens here.
            return new AutoValue_AutoBank(
                    bankName,
                    bankCode);
        }
    }

}
