/*
 * Concrete top-level category and its Gson adapter, which maps the three properties to a JSON
 * object with the keys categoryName, categoryCode and childs. The adapter looks up its field
 * adapters once, in its constructor, from the supplied Gson. write then emits the keys in a fixed
 * order, and read accepts them in any order and skips keys it does not know. Nested ProductEntity
 * items go through the list adapter that Gson resolves for that element type.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoProductCategory extends $AutoValue_AutoProductCategory {
  AutoValue_AutoProductCategory(
      final String categoryName, 
      final String categoryId, 
      @Nullable final List<ProductEntity> children) {
    super(categoryName, categoryId, children);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductCategory> {
    private final TypeAdapter<String> categoryNameAdapter;

    private final TypeAdapter<String> categoryIdAdapter;

    private final TypeAdapter<List<ProductEntity>> childrenAdapter;

    public GsonTypeAdapter(Gson gson) {
      categoryNameAdapter = gson.getAdapter(String.class);
      categoryIdAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the generic element type, so Gson returns a list
      // adapter that parses each element as a ProductEntity rather than as a plain map.
      childrenAdapter = gson.getAdapter(new TypeToken<List<ProductEntity>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoProductCategory object) throws IOException {
      // A null category is written as a JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryName");
      categoryNameAdapter.write(jsonWriter, object.categoryName());
      jsonWriter.name("categoryCode");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.name("childs");
      childrenAdapter.write(jsonWriter, object.children());
      jsonWriter.endObject();
    }

    @Override
    public AutoProductCategory read(JsonReader jsonReader) throws IOException {
      // A JSON null here yields a null category, and nextNull consumes that token so the reader
      // stays aligned for the caller.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts as null, so a key that is absent from the input leaves that property
      // null in the result.
      String categoryName = null;
      String categoryId = null;
      List<ProductEntity> children = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // For {"categoryCode":"7","extra":1,"categoryName":"A"} the loop sets categoryId to 7,
        // skips extra, then sets categoryName to A; if a key repeats, its last value wins.
        switch (_name) {
          case "categoryName": {
            categoryName = categoryNameAdapter.read(jsonReader);
            break;
          }
          case "categoryCode": {
            categoryId = categoryIdAdapter.read(jsonReader);
            break;
          }
          case "childs": {
            children = childrenAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue consumes the whole value of an unknown key, including nested objects or
            // arrays, so the next nextName call lands on a name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductCategory(categoryName, categoryId, children);
    }
  }
}
