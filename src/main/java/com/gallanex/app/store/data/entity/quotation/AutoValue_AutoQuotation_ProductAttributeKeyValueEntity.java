/*
 * Maps one product attribute key-value pair, the element type of a quotation's attributes list,
 * between JSON and an immutable value object through Gson. The key travels as attributeCode and
 * the value as attributeValue.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoQuotation_ProductAttributeKeyValueEntity extends $AutoValue_AutoQuotation_ProductAttributeKeyValueEntity {
  /**
   * Takes the value before the key, matching the superclass constructor. Both are Strings, so
   * swapping them compiles but reverses the pair.
   */
  AutoValue_AutoQuotation_ProductAttributeKeyValueEntity(
      String attrValue,
      String attrKey) {
    super(attrValue, attrKey);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuotation.ProductAttributeKeyValueEntity> {
    private final TypeAdapter<String> attrValueAdapter;

    private final TypeAdapter<String> attrKeyAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.attrValueAdapter = gson.getAdapter(String.class);
      this.attrKeyAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoQuotation.ProductAttributeKeyValueEntity object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The value is written before the key; read does not depend on this order.
      jsonWriter.name("attributeValue");
      attrValueAdapter.write(jsonWriter, object.attrValue());
      jsonWriter.name("attributeCode");
      attrKeyAdapter.write(jsonWriter, object.attrKey());
      jsonWriter.endObject();
    }

    /**
     * Returns null for a JSON null. Otherwise it reads the object's keys in any order, skips
     * unknown ones and leaves an absent key's property null, so an element missing attributeCode
     * yields a pair with a null key.
     */
    @Override
    public AutoQuotation.ProductAttributeKeyValueEntity read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String attrValue = null;
      String attrKey = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "attributeValue": {
            attrValue = attrValueAdapter.read(jsonReader);
            continue;
          }
          case "attributeCode": {
            attrKey = attrKeyAdapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoQuotation_ProductAttributeKeyValueEntity(attrValue, attrKey);
    }
  }
}
