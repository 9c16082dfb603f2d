/*
 * Concrete AutoProductCategoryTree.DetailedProductEntity value class and its Gson adapter for the
 * leaf nodes of the category tree, which carry only a name and a code. write emits categoryName
 * then categoryCode. read takes the two keys in any order and skips every other key, including a
 * childs list, so leaves never hold children.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoProductCategoryTree_DetailedProductEntity extends $AutoValue_AutoProductCategoryTree_DetailedProductEntity {
  /**
   * Takes the name before the id, the reverse of the create factory's parameter order.
   */
  AutoValue_AutoProductCategoryTree_DetailedProductEntity(
      String categoryName,
      String categoryId) {
    super(categoryName, categoryId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductCategoryTree.DetailedProductEntity> {
    private final TypeAdapter<String> categoryNameAdapter;
    private final TypeAdapter<String> categoryIdAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.categoryNameAdapter = gson.getAdapter(String.class);
      this.categoryIdAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, AutoProductCategoryTree.DetailedProductEntity object) throws IOException {
      // A null leaf is written as JSON null, and read maps a null token back to null.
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
    public AutoProductCategoryTree.DetailedProductEntity read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Either value stays null if its key is absent; {"categoryCode":"C7"} yields the code C7 and
      // a null name.
      String categoryName = null;
      String categoryId = null;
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
          // Unmatched keys are skipped whole, so a nested value under an unknown key does not put
          // the reader out of step.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductCategoryTree_DetailedProductEntity(categoryName, categoryId);
    }
  }
}
