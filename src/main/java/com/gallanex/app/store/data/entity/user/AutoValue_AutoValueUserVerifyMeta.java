/*
 * Immutable record of an id, a flow id, an expiry long and two URL strings. A Gson TypeAdapter
 * maps it to a JSON object under different key names, such as generatedId to "accountId" and
 * expiredAt to "failureTime". Delegate adapters are resolved from Gson once per adapter instance
 * and reused for every call. Writing emits all five keys in a fixed order. Reading takes them in
 * any order, skips unknown keys, and leaves absent ones at their defaults.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueUserVerifyMeta extends $AutoValue_AutoValueUserVerifyMeta {

  AutoValue_AutoValueUserVerifyMeta(
      String generatedId,
      String checkFlowId,
      long expiredAt,
      String verifyUrlAlipay,
      String verifyUrlThird) {
    super(generatedId, checkFlowId, expiredAt, verifyUrlAlipay, verifyUrlThird);
  }

  static public final class GsonTypeAdapter extends TypeAdapter<AutoValueUserVerifyMeta> {
    private final TypeAdapter<String> generatedIdAdapter;
    private final TypeAdapter<String> checkFlowIdAdapter;
    /**
     * The expiry is a primitive long but goes through the boxed Long adapter, so values are boxed
     * on write and unboxed on read.
     */
    private final TypeAdapter<Long> expiredAtAdapter;
    private final TypeAdapter<String> verifyUrlAlipayAdapter;
    private final TypeAdapter<String> verifyUrlThirdAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.generatedIdAdapter = gson.getAdapter(String.class);
      this.checkFlowIdAdapter = gson.getAdapter(String.class);
      this.expiredAtAdapter = gson.getAdapter(Long.class);
      this.verifyUrlAlipayAdapter = gson.getAdapter(String.class);
      this.verifyUrlThirdAdapter = gson.getAdapter(String.class);
    }

    public void write(JsonWriter jsonWriter, AutoValueUserVerifyMeta object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("accountId");
      generatedIdAdapter.write(jsonWriter, object.generatedId());
      jsonWriter.name("flowId");
      checkFlowIdAdapter.write(jsonWriter, object.checkFlowId());
      jsonWriter.name("failureTime");
      // object.expiredAt() is autoboxed to Long here to suit the delegate adapter.
      expiredAtAdapter.write(jsonWriter, object.expiredAt());
      jsonWriter.name("originalUrl");
      verifyUrlAlipayAdapter.write(jsonWriter, object.verifyUrlAlipay());
      jsonWriter.name("authUrl");
      verifyUrlThirdAdapter.write(jsonWriter, object.verifyUrlThird());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AutoValueUserVerifyMeta read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String generatedId = null;
      String checkFlowId = null;
      // A missing "failureTime" key leaves the expiry at 0 rather than null, because the field is
      // primitive.
      long expiredAt = 0L;
      String verifyUrlAlipay = null;
      String verifyUrlThird = null;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        switch (name) {
          case "accountId":
              generatedId = generatedIdAdapter.read(jsonReader);
              break;

          case "flowId":
              checkFlowId = checkFlowIdAdapter.read(jsonReader);
              break;

          case "failureTime":
              expiredAt = expiredAtAdapter.read(jsonReader);
              break;

          case "originalUrl":
              verifyUrlAlipay = verifyUrlAlipayAdapter.read(jsonReader);
              break;

          case "authUrl":
              verifyUrlThird = verifyUrlThirdAdapter.read(jsonReader);
              break;

          // Unrecognized keys are skipped along with their values, so the loop stays aligned on
          // the next name.
          default:
              jsonReader.skipValue();
              break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueUserVerifyMeta(
          generatedId,
          checkFlowId,
          expiredAt,
          verifyUrlAlipay,
          verifyUrlThird);
    }
  }}
