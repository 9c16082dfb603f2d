/*
 * Concrete AutoPaymentMeta with a Gson TypeAdapter that maps showPayment1 to the JSON key
 * introStatus and showPayment2 to whFinancingStatus, both typed BooleanEntity. The constructor
 * resolves the BooleanEntity adapter from the given Gson, so that adapter decides how each flag
 * value is encoded. write and read here only frame the object and route each key to its field.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.io.IOException;

final class AutoValue_AutoPaymentMeta extends $AutoValue_AutoPaymentMeta {
  AutoValue_AutoPaymentMeta(
      BooleanEntity showPayment1,
      BooleanEntity showPayment2) {
    super(showPayment1, showPayment2);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPaymentMeta> {
    private final TypeAdapter<BooleanEntity> showPayment1Adapter;
    private final TypeAdapter<BooleanEntity> showPayment2Adapter;

    public GsonTypeAdapter(Gson gson) {
      this.showPayment1Adapter = gson.getAdapter(BooleanEntity.class);
      this.showPayment2Adapter = gson.getAdapter(BooleanEntity.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPaymentMeta object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("introStatus");
      showPayment1Adapter.write(jsonWriter, object.showPayment1());
      jsonWriter.name("whFinancingStatus");
      showPayment2Adapter.write(jsonWriter, object.showPayment2());
      jsonWriter.endObject();
    }

    @Override
    public AutoPaymentMeta read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      BooleanEntity showPayment1 = null;
      BooleanEntity showPayment2 = null;
      // Keys may arrive in any order. A key seen twice keeps its last value, and a key absent from
      // the JSON leaves its flag null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "introStatus": {
            showPayment1 = showPayment1Adapter.read(jsonReader);
            break;
          }
          case "whFinancingStatus": {
            showPayment2 = showPayment2Adapter.read(jsonReader);
            break;
          }
          // An unknown key's value is skipped whole, nested objects or arrays included, so extra
          // fields do not break parsing and the loop resumes at the next key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoPaymentMeta(
          showPayment1,
          showPayment2);
    }
  }
}
