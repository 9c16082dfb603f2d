/*
 * Converts AutoValueContractVerifyMeta to and from JSON with Gson's streaming API, renaming
 * properties on the way: bizId holds generatedId, url holds verifyUrl and failureTime holds
 * expiredAt; only shortUrl keeps its name. The nested GsonTypeAdapter gets one delegate per
 * property from the Gson instance, once. Write emits the four keys in order, and read gathers them
 * by key before calling the concrete constructor.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueContractVerifyMeta extends $AutoValue_AutoValueContractVerifyMeta {
    /**
     * expiredAt is a primitive long, so unlike the three strings it has no null state.
     */
    AutoValue_AutoValueContractVerifyMeta(
            final String generatedId,
            final String verifyUrl,
            final String shortUrl,
            final long expiredAt) {
        super(generatedId, verifyUrl, shortUrl, expiredAt);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoValueContractVerifyMeta> {
        private final TypeAdapter<String> generatedIdAdapter;
        private final TypeAdapter<String> verifyUrlAdapter;
        private final TypeAdapter<String> shortUrlAdapter;
        private final TypeAdapter<Long> expiredAtAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.generatedIdAdapter = gson.getAdapter(String.class);
            this.verifyUrlAdapter = gson.getAdapter(String.class);
            this.shortUrlAdapter = gson.getAdapter(String.class);
            this.expiredAtAdapter = gson.getAdapter(Long.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoValueContractVerifyMeta object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // These key names must stay in step with the case labels in read, or values written
            // here will not be read back.
            jsonWriter.name("bizId");
            generatedIdAdapter.write(jsonWriter, object.generatedId());
            jsonWriter.name("url");
            verifyUrlAdapter.write(jsonWriter, object.verifyUrl());
            jsonWriter.name("shortUrl");
            shortUrlAdapter.write(jsonWriter, object.shortUrl());
            jsonWriter.name("failureTime");
            expiredAtAdapter.write(jsonWriter, object.expiredAt());
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public AutoValueContractVerifyMeta read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null result rather than an instance.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String generatedId = null;
            String verifyUrl = null;
            String shortUrl = null;
            // expiredAt defaults to 0 when failureTime is missing; for example, {"bizId":"a"}
            // parses to generatedId "a", expiredAt 0 and both URLs null.
            long expiredAt = 0;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "bizId":
                        generatedId = generatedIdAdapter.read(jsonReader);
                        continue;
                    case "url":
                        verifyUrl = verifyUrlAdapter.read(jsonReader);
                        continue;
                    case "shortUrl":
                        shortUrl = shortUrlAdapter.read(jsonReader);
                        continue;
                    case "failureTime":
                        // failureTime must hold a number: the Long is unboxed into the primitive,
                        // so a JSON null here throws NullPointerException.
                        expiredAt = expiredAtAdapter.read(jsonReader);
                        continue;
                    default:
                        // Unknown keys are skipped together with any nested value.
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new AutoValue_AutoValueContractVerifyMeta(generatedId, verifyUrl, shortUrl, expiredAt);
        }
    }
}
