/*
 * Serializes an attribute value entity as a two-key JSON object, with the name under "attrValue"
 * and the id under "id". Both field adapters are Gson's String adapter, fetched once when the
 * nested adapter is built. Reading accepts the two keys in any order, skips any other key together
 * with its value, and returns null for a JSON null.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity extends $AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity {
  AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity(
      String name,
      String id) {
    super(name, id);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductKeyValues.ProductAttributeKeyValueEntity> {
    private final TypeAdapter<String> nameAdapter;

    private final TypeAdapter<String> idAdapter;

    public GsonTypeAdapter(Gson gson) {
      nameAdapter = gson.getAdapter(String.class);
      idAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoProductKeyValues.ProductAttributeKeyValueEntity object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The name accessor's value goes under "attrValue", not "name", and read matches that same
      // key.
      jsonWriter.name("attrValue");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.endObject();
    }

    @Override
    public AutoProductKeyValues.ProductAttributeKeyValueEntity read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = null;
      String id = null;
      // A missing key leaves its local null, so {"id":"7"} yields an entity with a null name and
      // id "7".
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "attrValue": {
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
      return new AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity(name, id);
    }
  }
}
