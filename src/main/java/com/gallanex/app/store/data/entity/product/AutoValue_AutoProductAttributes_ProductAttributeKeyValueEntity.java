/*
 * Concrete AutoProductAttributes.ProductAttributeKeyValueEntity value class and its Gson adapter,
 * which maps the name property to the JSON key attrValue and the id property to the key id. write
 * emits both keys in that order, and read accepts them in any order, skipping other keys.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity extends $AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity {
  /**
   * The name comes before the id here, so read passes its values in that order.
   */
  AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity(
      String name,
      String id) {
    super(name, id);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductAttributes.ProductAttributeKeyValueEntity> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> idAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, AutoProductAttributes.ProductAttributeKeyValueEntity object) throws IOException {
      // A null entity is written as JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("attrValue");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.endObject();
    }
    @Override
    public AutoProductAttributes.ProductAttributeKeyValueEntity read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Both start as null, so {"attrValue":"Oak"} yields the name Oak and a null id.
      String name = null;
      String id = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // The JSON key attrValue, not name, fills the name property; a key called name falls to
        // the default branch and is skipped.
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
      return new AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity(name, id);
    }
  }
}
