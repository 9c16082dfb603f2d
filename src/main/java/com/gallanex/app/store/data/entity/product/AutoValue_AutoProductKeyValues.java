/*
 * Maps an attribute entity to a JSON object whose keys "attributeName", "attributeCode" and
 * "attributeValues" hold the name, the id and a list of strings. The nested adapter fetches its
 * field adapters from Gson once, in its constructor. Write then emits all three keys in that
 * order. Read walks the object's keys in any order and ignores unknown ones. A key absent from the
 * input leaves its value null, and a top-level JSON null maps to a null entity in both directions.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoProductKeyValues extends $AutoValue_AutoProductKeyValues {
  AutoValue_AutoProductKeyValues(
      String name,
      String id,
      List<String> values) {
    super(name, id, values);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductKeyValues> {
    private final TypeAdapter<String> nameAdapter;

    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<List<String>> valuesAdapter;

    public GsonTypeAdapter(Gson gson) {
      nameAdapter = gson.getAdapter(String.class);
      idAdapter = gson.getAdapter(String.class);
      // The TypeToken keeps the String element type, so the array is read as a list of strings.
      valuesAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoProductKeyValues object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("attributeName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("attributeCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("attributeValues");
      valuesAdapter.write(jsonWriter, object.values());
      jsonWriter.endObject();
    }

    @Override
    public AutoProductKeyValues read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = null;
      String id = null;
      List<String> values = null;
      // If a key repeats, the last occurrence wins because each match overwrites the local;
      // {"attributeCode":"a","attributeCode":"b"} gives id "b".
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "attributeName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "attributeCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "attributeValues": {
            values = valuesAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductKeyValues(name, id, values);
    }
  }
}
