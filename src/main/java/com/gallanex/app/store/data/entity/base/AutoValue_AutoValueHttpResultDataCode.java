/*
 * Concrete payload-only response and its Gson adapter, which pulls the returnObject value out of a
 * JSON object through Gson's adapter for JsonHelper.StringObject and ignores every other key.
 * Writing produces an object that holds only returnObject.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.io.IOException;

final class AutoValue_AutoValueHttpResultDataCode extends $AutoValue_AutoValueHttpResultDataCode {
  AutoValue_AutoValueHttpResultDataCode(
      JsonHelper.StringObject data) {
    super(data);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueHttpResultDataCode> {
    private final TypeAdapter<JsonHelper.StringObject> dataAdapter;

    public GsonTypeAdapter(Gson gson) {
      // Resolved once per adapter and reused for every read and write.
      this.dataAdapter = gson.getAdapter(JsonHelper.StringObject.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueHttpResultDataCode object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("returnObject");
      dataAdapter.write(jsonWriter, object.data());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueHttpResultDataCode read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and turned into a null result.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      JsonHelper.StringObject data = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "returnObject": {
            // Whatever the StringObject adapter returns is kept as it is, including null; if the
            // key repeats, the last returnObject wins.
            data = dataAdapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      // No field is required, so an empty object {} gives an instance with null data.
      return new AutoValue_AutoValueHttpResultDataCode(data);
    }
  }

}
