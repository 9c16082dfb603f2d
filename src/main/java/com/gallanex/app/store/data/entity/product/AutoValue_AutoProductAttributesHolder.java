/*
 * Concrete AutoProductAttributesHolder value class with a Gson adapter that maps its three string
 * lists to a JSON object keyed brandList, materialList and specList. write emits all three keys in
 * that order. read takes the keys in any order, skips unknown ones and leaves missing lists null.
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

final class AutoValue_AutoProductAttributesHolder extends $AutoValue_AutoProductAttributesHolder {
  AutoValue_AutoProductAttributesHolder(
      List<String> attrBrandList,
      List<String> attrMaterialList,
      List<String> attrSpecList) {
    super(attrBrandList, attrMaterialList, attrSpecList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductAttributesHolder> {
    private final TypeAdapter<List<String>> attrBrandListAdapter;
    private final TypeAdapter<List<String>> attrMaterialListAdapter;
    private final TypeAdapter<List<String>> attrSpecListAdapter;
    /**
     * An anonymous TypeToken subclass keeps the List<String> element type, which a plain
     * List.class would lose to erasure, so Gson can pick a list adapter that reads strings.
     */
    public GsonTypeAdapter(Gson gson) {
      this.attrBrandListAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.attrMaterialListAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.attrSpecListAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
    }
    @Override
    public void write(JsonWriter jsonWriter, AutoProductAttributesHolder object) throws IOException {
      // A null holder is written as JSON null, and read turns that token back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("brandList");
      attrBrandListAdapter.write(jsonWriter, object.attrBrandList());
      jsonWriter.name("materialList");
      attrMaterialListAdapter.write(jsonWriter, object.attrMaterialList());
      jsonWriter.name("specList");
      attrSpecListAdapter.write(jsonWriter, object.attrSpecList());
      jsonWriter.endObject();
    }
    @Override
    public AutoProductAttributesHolder read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Lists stay null unless their key appears, so an empty JSON object gives a holder with
      // three null lists, while an explicit [] gives an empty list.
      List<String> attrBrandList = null;
      List<String> attrMaterialList = null;
      List<String> attrSpecList = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "brandList": {
            attrBrandList = attrBrandListAdapter.read(jsonReader);
            break;
          }
          case "materialList": {
            attrMaterialList = attrMaterialListAdapter.read(jsonReader);
            break;
          }
          case "specList": {
            attrSpecList = attrSpecListAdapter.read(jsonReader);
            break;
          }
          // Skipping unknown values keeps the reader aligned on the next key even when the skipped
          // value is a nested object or array.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductAttributesHolder(attrBrandList, attrMaterialList, attrSpecList);
    }
  }
}
