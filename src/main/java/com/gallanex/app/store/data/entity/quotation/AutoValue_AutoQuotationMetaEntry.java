/*
 * Maps an attribute entry, made of a name, an id and a list of string values, between JSON and an
 * immutable value object through Gson. The nested adapter writes the three properties under
 * attributeName, attributeCode and attributeValues. read accepts those keys in any order and skips
 * all others.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoQuotationMetaEntry extends $AutoValue_AutoQuotationMetaEntry {
  AutoValue_AutoQuotationMetaEntry(
      String name,
      String id,
      List<String> values) {
    super(name, id, values);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuotationMetaEntry> {
    private final TypeAdapter<String> nameAdapter;

    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<List<String>> valuesAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
      // The TypeToken keeps the String element type, so each array element is read as a String.
      this.valuesAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoQuotationMetaEntry object) throws IOException {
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

    /**
     * A missing key leaves its property null; for example, an object with only attributeName
     * yields an entry whose id and values are both null. A repeated key keeps its last value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public AutoQuotationMetaEntry read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = null;
      String id = null;
      List<String> values = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "attributeName": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "attributeCode": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "attributeValues": {
            values = valuesAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Unknown keys, with any nested content, are consumed so the loop can go on to the
            // next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoQuotationMetaEntry(name, id, values);
    }
  }
}
