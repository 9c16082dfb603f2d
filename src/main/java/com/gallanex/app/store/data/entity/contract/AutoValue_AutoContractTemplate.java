/*
 * Converts AutoContractTemplate values to and from two-key JSON objects with Gson. The name
 * property is stored under the key templateName while id keeps its own name, and both go through a
 * String delegate fetched once in the adapter's constructor.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoContractTemplate extends $AutoValue_AutoContractTemplate {
  AutoValue_AutoContractTemplate(
      String name,
      String id) {
    super(name, id);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoContractTemplate> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> idAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
    }
    /**
     * Null writes a JSON null; otherwise both keys are always emitted, templateName first.
     */
    @Override public void write(JsonWriter jsonWriter, AutoContractTemplate object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("templateName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.endObject();
    }
    /**
     * Returns null for a JSON null token; any other token must open an object.
     */
    @Override public AutoContractTemplate read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Missing keys leave these null, a repeated key keeps its last value, and the value of any
      // other key is skipped.
      String name = null;
      String id = null;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          case "templateName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoContractTemplate(name, id);
    }
  }
}
