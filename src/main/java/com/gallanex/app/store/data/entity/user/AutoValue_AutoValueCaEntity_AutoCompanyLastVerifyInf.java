/*
 * Reads and writes AutoValueCaEntity.AutoCompanyLastVerifyInf as a JSON object with two keys.
 * createdOrUpdatedAt, a Long, is "amountDate". remainVerifyTimes, a primitive int, is
 * "paymentsNum".
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf extends $AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf {

  AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf(
      Long createdOrUpdatedAt,
      int remainVerifyTimes) {
    super(createdOrUpdatedAt, remainVerifyTimes);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCaEntity.AutoCompanyLastVerifyInf> {
    private final TypeAdapter<Long> createdOrUpdatedAtAdapter;
    private final TypeAdapter<Integer> remainVerifyTimesAdapter;

    /**
     * An Integer adapter serves the int field, so values are boxed on write and unboxed on read.
     */
    public GsonTypeAdapter(Gson gson) {
      this.createdOrUpdatedAtAdapter = gson.getAdapter(Long.class);
      this.remainVerifyTimesAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueCaEntity.AutoCompanyLastVerifyInf object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("amountDate");
      createdOrUpdatedAtAdapter.write(jsonWriter, object.createdOrUpdatedAt());
      jsonWriter.name("paymentsNum");
      // remainVerifyTimes is a primitive int here, so it is boxed before the call and is never
      // null on write.
      remainVerifyTimesAdapter.write(jsonWriter, object.remainVerifyTimes());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueCaEntity.AutoCompanyLastVerifyInf read(JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null rather than an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Long createdOrUpdatedAt = null;
      // Unlike the Long, this primitive starts at 0, so a missing "paymentsNum" yields 0, not
      // null: {"amountDate":7} gives createdOrUpdatedAt 7 and remainVerifyTimes 0.
      int remainVerifyTimes = 0;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "amountDate": {
            createdOrUpdatedAt = createdOrUpdatedAtAdapter.read(jsonReader);
            continue;
          }
          case "paymentsNum": {
            // The Integer from the delegate is unboxed on assignment; if the input holds null here
            // and the delegate returns null, this line throws NullPointerException.
            remainVerifyTimes = remainVerifyTimesAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped with their whole value, so only the two known keys affect the
          // result.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf(
          createdOrUpdatedAt,
          remainVerifyTimes);
    }
  }
}
