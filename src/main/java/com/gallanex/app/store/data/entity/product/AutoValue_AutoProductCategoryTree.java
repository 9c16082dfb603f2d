/*
 * Concrete AutoProductCategoryTree value class and its Gson adapter for the tree's root node.
 * write emits categoryName, categoryCode and childs in that order, and read fills the name, the
 * code and the child list from those keys in any order, skipping the rest. The child list is
 * converted by whichever adapter the given Gson supplies for List<ProductEntity>, so nested nodes
 * go through that adapter rather than this one.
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

final class AutoValue_AutoProductCategoryTree extends $AutoValue_AutoProductCategoryTree {
  AutoValue_AutoProductCategoryTree(
      String categoryName,
      String categoryId,
      List<ProductEntity> children) {
    super(categoryName, categoryId, children);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductCategoryTree> {
    private final TypeAdapter<String> categoryNameAdapter;
    private final TypeAdapter<String> categoryIdAdapter;
    private final TypeAdapter<List<ProductEntity>> childrenAdapter;
    /**
     * The TypeToken keeps the ProductEntity element type through erasure, so Gson can pick an
     * adapter that builds ProductEntity elements for the list.
     */
    public GsonTypeAdapter(Gson gson) {
      this.categoryNameAdapter = gson.getAdapter(String.class);
      this.categoryIdAdapter = gson.getAdapter(String.class);
      this.childrenAdapter = gson.getAdapter(new TypeToken<List<ProductEntity>>() {});
    }
    @Override
    public void write(JsonWriter jsonWriter, AutoProductCategoryTree object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryName");
      categoryNameAdapter.write(jsonWriter, object.categoryName());
      jsonWriter.name("categoryCode");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      // The key is childs, matching read, so output from write reads back through this adapter.
      jsonWriter.name("childs");
      childrenAdapter.write(jsonWriter, object.children());
      jsonWriter.endObject();
    }
    @Override
    public AutoProductCategoryTree read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      String categoryName = null;
      String categoryId = null;
      // A root with no childs key keeps a null child list, and an explicit null value also gives
      // null.
      List<ProductEntity> children = null;
      jsonReader.beginObject();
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
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductCategoryTree(categoryName, categoryId, children);
    }
  }
}
