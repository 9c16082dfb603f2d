/*
 * Converts AutoWarehouseFreightEntry values to and from JSON with Gson: a warehouse name, a
 * freight string and a list of per-category transfer fees stored under the key category. The list
 * delegate is looked up by its full generic type, so each element goes through whatever adapter
 * the Gson instance has for ProductPropertyTransferFee. The warehouse is read under two spellings
 * but written under one.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoWarehouseFreightEntry extends $AutoValue_AutoWarehouseFreightEntry {
  AutoValue_AutoWarehouseFreightEntry(
      String warehouse,
      String freight,
      List<ProductPropertyTransferFee> productPropertyTransferFeeList) {
    super(warehouse, freight, productPropertyTransferFeeList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoWarehouseFreightEntry> {
    private final TypeAdapter<String> warehouseAdapter;
    private final TypeAdapter<String> freightAdapter;
    private final TypeAdapter<List<AutoWarehouseFreightEntry.ProductPropertyTransferFee>> productPropertyTransferFeeListAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.warehouseAdapter = gson.getAdapter(String.class);
      this.freightAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the List element type, which a lookup by plain
      // class would lose to erasure.
      this.productPropertyTransferFeeListAdapter = gson.getAdapter(new TypeToken<List<AutoWarehouseFreightEntry.ProductPropertyTransferFee>>() {});
    }
    /**
     * Null writes a JSON null; otherwise the three keys follow in a fixed order, with the fee list
     * nested as the value of category.
     */
    @Override public void write(JsonWriter jsonWriter, AutoWarehouseFreightEntry object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("wareHouseShortName");
      warehouseAdapter.write(jsonWriter, object.warehouse());
      jsonWriter.name("freight");
      freightAdapter.write(jsonWriter, object.freight());
      jsonWriter.name("category");
      productPropertyTransferFeeListAdapter.write(jsonWriter, object.productPropertyTransferFeeList());
      jsonWriter.endObject();
    }
    @Override public AutoWarehouseFreightEntry read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String warehouse = null;
      String freight = null;
      // Each local stays null when its key is absent, so a missing category leaves the list null
      // rather than empty.
      List<AutoWarehouseFreightEntry.ProductPropertyTransferFee> productPropertyTransferFeeList = null;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          // Either spelling fills warehouse, so {"warehouseShortName":"A"} and
          // {"wareHouseShortName":"A"} both read as A, while write always uses the capital-H form.
          case "warehouseShortName":
          case "wareHouseShortName": {
            warehouse = warehouseAdapter.read(jsonReader);
            break;
          }
          case "freight": {
            freight = freightAdapter.read(jsonReader);
            break;
          }
          // The whole array, or a JSON null, goes to the list delegate, which consumes it fully
          // before the loop asks for the next key.
          case "category": {
            productPropertyTransferFeeList = productPropertyTransferFeeListAdapter.read(jsonReader);
            break;
          }
          // The value of any other key is skipped.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoWarehouseFreightEntry(warehouse, freight, productPropertyTransferFeeList);
    }
  }
}
