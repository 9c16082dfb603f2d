/*
 * Reads and writes an order that carries only its id, through Gson, under the JSON key orderCode.
 * A JSON null maps to null, unknown keys are skipped, and a missing orderCode leaves the id null.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoSimpleOrder extends $AutoValue_AutoSimpleOrder {

  AutoValue_AutoSimpleOrder(final String id) {
    super(id);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoSimpleOrder> {
    private final TypeAdapter<String> idAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AutoSimpleOrder object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The id accessor maps to orderCode, the same key the other order types use for their ids.
      jsonWriter.name("orderCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public AutoSimpleOrder read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "orderCode": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Any other key is consumed and ignored, so a full order object can be read as this
            // one-field form.
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoSimpleOrder(id);
    }
  }
}
