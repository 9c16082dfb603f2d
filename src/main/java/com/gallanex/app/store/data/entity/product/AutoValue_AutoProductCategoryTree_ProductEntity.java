/*
 * Converts a category entity to and from a JSON object with the keys "categoryName",
 * "categoryCode" and "childs", handing each value to an adapter obtained from Gson. The
 * constructor only passes its three values to the superclass. The nested adapter looks up its
 * three field adapters once, when it is built, and reuses them for every write and read. Writing
 * always emits the three keys in a fixed order. Reading accepts them in any order, skips unknown
 * keys and leaves missing ones null.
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

final class AutoValue_AutoProductCategoryTree_ProductEntity extends $AutoValue_AutoProductCategoryTree_ProductEntity {
  AutoValue_AutoProductCategoryTree_ProductEntity(
      String categoryName,
      String categoryId,
      List<AutoProductCategoryTree.DetailedProductEntity> children) {
    super(categoryName, categoryId, children);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductCategoryTree.ProductEntity> {
    private final TypeAdapter<String> categoryNameAdapter;

    private final TypeAdapter<String> categoryIdAdapter;

    private final TypeAdapter<List<AutoProductCategoryTree.DetailedProductEntity>> childrenAdapter;

    public GsonTypeAdapter(Gson gson) {
      categoryNameAdapter = gson.getAdapter(String.class);
      categoryIdAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a list
      // adapter that reads each child as a DetailedProductEntity rather than an untyped map.
      childrenAdapter = gson.getAdapter(new TypeToken<List<AutoProductCategoryTree.DetailedProductEntity>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoProductCategoryTree.ProductEntity object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryName");
      categoryNameAdapter.write(jsonWriter, object.categoryName());
      // The categoryId accessor's value is stored under "categoryCode", and read switches on that
      // same key, so both sides must be renamed together.
      jsonWriter.name("categoryCode");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.name("childs");
      childrenAdapter.write(jsonWriter, object.children());
      jsonWriter.endObject();
    }

    @Override
    public AutoProductCategoryTree.ProductEntity read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null entity, and the null token is consumed so the reader moves past
      // it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String categoryName = null;
      String categoryId = null;
      List<AutoProductCategoryTree.DetailedProductEntity> children = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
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
            // Skipping the whole value keeps the reader aligned on the next name; for example
            // {"categoryName":"A","extra":[1,2]} returns name "A" with id and children null.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductCategoryTree_ProductEntity(categoryName, categoryId, children);
    }
  }
}
