/*
 * Concrete leaf entry and its Gson adapter, which maps the name and the code to a JSON object with
 * the keys categoryName and categoryCode. The adapter resolves both String adapters once, from the
 * Gson passed to its constructor. write emits the two keys in a fixed order, and read takes them
 * in any order.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.product.AutoProductCategory.DetailedProductEntity;

import java.io.IOException;

final class AutoValue_AutoProductCategory_DetailedProductEntity extends $AutoValue_AutoProductCategory_DetailedProductEntity {
  AutoValue_AutoProductCategory_DetailedProductEntity(
      final String categoryName, 
      final String categoryId) {
    super(categoryName, categoryId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<DetailedProductEntity> {
    private final TypeAdapter<String> categoryNameAdapter;

    private final TypeAdapter<String> categoryIdAdapter;

    public GsonTypeAdapter(Gson gson) {
      categoryNameAdapter = gson.getAdapter(String.class);
      categoryIdAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, DetailedProductEntity object) throws IOException {
      // A null entry is written as a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryName");
      categoryNameAdapter.write(jsonWriter, object.categoryName());
      jsonWriter.name("categoryCode");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.endObject();
    }

    @Override
    public DetailedProductEntity read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null entry once the token has been consumed.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String categoryName = null;
      String categoryId = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Key order in the input does not matter. A childs key, or any other unknown key, lands in
        // the default branch and is dropped.
        switch (_name) {
          case "categoryName": {
            categoryName = categoryNameAdapter.read(jsonReader);
            break;
          }
          case "categoryCode": {
            categoryId = categoryIdAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue discards nested objects or arrays in full, so a deeper subtree sent at
            // this level is ignored without any error.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // A missing key leaves its field null here; the values are passed on exactly as they were
      // read.
      return new AutoValue_AutoProductCategory_DetailedProductEntity(categoryName, categoryId);
    }
  }
}
