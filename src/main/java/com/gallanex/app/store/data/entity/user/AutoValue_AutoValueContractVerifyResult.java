/*
 * Turns AutoValueContractVerifyResult into a two-key JSON object and back with Gson's streaming
 * API. The nested GsonTypeAdapter takes a VerifyResultStatus adapter and a Long adapter from the
 * Gson instance once. Write stores status under status and expiredAt under failureTime. Read
 * collects both by key before building the concrete class.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueContractVerifyResult extends $AutoValue_AutoValueContractVerifyResult {
    AutoValue_AutoValueContractVerifyResult(
            final VerifyResultStatus status,
            final long expiredAt) {
        super(status, expiredAt);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoValueContractVerifyResult> {
        private final TypeAdapter<VerifyResultStatus> statusAdapter;
        private final TypeAdapter<Long> expiredAtAdapter;

        public GsonTypeAdapter(Gson gson) {
            // VerifyResultStatus goes through whatever adapter the Gson instance supplies for that
            // type, so its JSON form is decided there.
            this.statusAdapter = gson.getAdapter(VerifyResultStatus.class);
            this.expiredAtAdapter = gson.getAdapter(Long.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoValueContractVerifyResult object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("status");
            statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("failureTime");
            expiredAtAdapter.write(jsonWriter, object.expiredAt());
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public AutoValueContractVerifyResult read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null result.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            VerifyResultStatus status = null;
            // With no failureTime key, expiredAt stays 0; with no status key, status stays null
            // and is passed on as null.
            long expiredAt = 0;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "status":
                        status = statusAdapter.read(jsonReader);
                        continue;
                    case "failureTime":
                        // failureTime must hold a number, because the Long is unboxed into the
                        // primitive; a JSON null throws NullPointerException.
                        expiredAt = expiredAtAdapter.read(jsonReader);
                        continue;
                    default:
                        // Unknown keys are skipped whole, so extra fields do not stop parsing.
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new AutoValue_AutoValueContractVerifyResult(status, expiredAt);
        }
    }
}
