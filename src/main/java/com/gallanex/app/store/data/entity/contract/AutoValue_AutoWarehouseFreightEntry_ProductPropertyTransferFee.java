/*
 * Converts each ProductPropertyTransferFee, the element type of a freight entry's category list,
 * to and from a three-key JSON object with Gson. categoryId is stored under categoryCode and fee
 * under transferFee, while categoryName keeps its own key, and all three go through String
 * delegates fetched once in the adapter's constructor.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee extends $AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee {
  AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee(
      String categoryName,
      String categoryId,
      String fee) {
    super(categoryName, categoryId, fee);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoWarehouseFreightEntry.ProductPropertyTransferFee> {
    private final TypeAdapter<String> categoryNameAdapter;
    private final TypeAdapter<String> categoryIdAdapter;
    private final TypeAdapter<String> feeAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.categoryNameAdapter = gson.getAdapter(String.class);
      this.categoryIdAdapter = gson.getAdapter(String.class);
      this.feeAdapter = gson.getAdapter(String.class);
    }
    /**
     * A null element writes a JSON null, so a list holding null keeps that slot; otherwise the
     * three keys are written in a fixed order.
     */
    @Override public void write(JsonWriter jsonWriter, AutoWarehouseFreightEntry.ProductPropertyTransferFee object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryName");
      categoryNameAdapter.write(jsonWriter, object.categoryName());
      // categoryId is written as categoryCode, and read maps the same key back to it.
      jsonWriter.name("categoryCode");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.name("transferFee");
      feeAdapter.write(jsonWriter, object.fee());
      jsonWriter.endObject();
    }
    /**
     * Returns null for a JSON null token; any other token must open an object.
     */
    @Override public AutoWarehouseFreightEntry.ProductPropertyTransferFee read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Keys that never arrive leave their properties null, categoryName and categoryId included,
      // though the abstract class does not mark those two nullable; the values go to the
      // superclass constructor as they are.
      String categoryName = null;
      String categoryId = null;
      String fee = null;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          case "categoryName": {
            categoryName = categoryNameAdapter.read(jsonReader);
            break;
          }
          case "categoryCode": {
            categoryId = categoryIdAdapter.read(jsonReader);
            break;
          }
          case "transferFee": {
            fee = feeAdapter.read(jsonReader);
            break;
          }
          // The value of any other key is skipped.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee(categoryName, categoryId, fee);
    }
  }
}
