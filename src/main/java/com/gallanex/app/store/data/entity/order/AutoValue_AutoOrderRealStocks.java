/*
 * Converts a product's physical-stock picture for an order between JSON and an eleven-property
 * value object. It carries descriptive product attributes, the bound, available and allowed-excess
 * amounts as strings, the order key, and the list of stock rows. The Gson adapter resolves its
 * delegates once and writes everything under fixed wire keys. It reads keys in any order into
 * locals, handing each list element to the adapter Gson supplies for AutoOrderRealStockEntry, and
 * builds the value once at the end.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoOrderRealStocks extends $AutoValue_AutoOrderRealStocks {

  /**
   * Package-private; all eleven arguments are forwarded unchanged, in this order, to the
   * superclass constructor.
   */
  AutoValue_AutoOrderRealStocks(
      String productCategoryName,
      String productAttributeBrand,
      String productAttributeSpecs,
      String productAttributeMaterial,
      String productAttributeCustom,
      String productWarehouseName,
      String realAmountBound,
      String realAmountAvailable,
      String realAllowedExceed,
      String orderId,
      List<AutoOrderRealStockEntry> realStockEntries) {
    super(productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, productWarehouseName, realAmountBound, realAmountAvailable, realAllowedExceed, orderId, realStockEntries);
  }

  /**
   * Tied to the stock-row adapter only through Gson: the list delegate takes its element adapter
   * from the same Gson instance passed in here.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrderRealStocks> {
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productAttributeBrandAdapter;
    private final TypeAdapter<String> productAttributeSpecsAdapter;
    private final TypeAdapter<String> productAttributeMaterialAdapter;
    private final TypeAdapter<String> productAttributeCustomAdapter;
    private final TypeAdapter<String> productWarehouseNameAdapter;
    private final TypeAdapter<String> realAmountBoundAdapter;
    private final TypeAdapter<String> realAmountAvailableAdapter;
    private final TypeAdapter<String> realAllowedExceedAdapter;
    private final TypeAdapter<String> orderIdAdapter;
    private final TypeAdapter<List<AutoOrderRealStockEntry>> realStockEntriesAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
      this.productWarehouseNameAdapter = gson.getAdapter(String.class);
      this.realAmountBoundAdapter = gson.getAdapter(String.class);
      this.realAmountAvailableAdapter = gson.getAdapter(String.class);
      this.realAllowedExceedAdapter = gson.getAdapter(String.class);
      this.orderIdAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the generic element type that List.class alone
      // would lose.
      this.realStockEntriesAdapter = gson.getAdapter(new TypeToken<List<AutoOrderRealStockEntry>>(){});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoOrderRealStocks object) throws IOException {
      // A null value is written as JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryName");
      productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("brand");
      productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
      jsonWriter.name("spec");
      productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
      jsonWriter.name("material");
      productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
      jsonWriter.name("other");
      productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
      // The warehouse name is always written as wareHouseShortName, while read accepts two further
      // spellings.
      jsonWriter.name("wareHouseShortName");
      productWarehouseNameAdapter.write(jsonWriter, object.productWarehouseName());
      // All three amounts stay strings in both directions: usedStock, remainingStock and
      // allowExceed fill the bound, available and allowed-excess properties, and nothing here
      // parses or compares them.
      jsonWriter.name("usedStock");
      realAmountBoundAdapter.write(jsonWriter, object.realAmountBound());
      jsonWriter.name("remainingStock");
      realAmountAvailableAdapter.write(jsonWriter, object.realAmountAvailable());
      jsonWriter.name("allowExceed");
      realAllowedExceedAdapter.write(jsonWriter, object.realAllowedExceed());
      jsonWriter.name("orderCode");
      orderIdAdapter.write(jsonWriter, object.orderId());
      jsonWriter.name("physicalStockList");
      realStockEntriesAdapter.write(jsonWriter, object.realStockEntries());
      jsonWriter.endObject();
    }

    @Override
    public AutoOrderRealStocks read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of an object is consumed and yields null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Scalar properties start as null and stay null when their key is absent.
      String productCategoryName = null;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      String productWarehouseName = null;
      String realAmountBound = null;
      String realAmountAvailable = null;
      String realAllowedExceed = null;
      String orderId = null;
      // An absent physicalStockList leaves an immutable empty list, whereas an explicit JSON null
      // under that key is replaced by null from the list adapter.
      List<AutoOrderRealStockEntry> realStockEntries = Collections.emptyList();
      // Keys may arrive in any order; because each case only assigns, a repeated key leaves its
      // later value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "categoryName": {
            productCategoryName = productCategoryNameAdapter.read(jsonReader);
            break;
          }
          case "brand": {
            productAttributeBrand = productAttributeBrandAdapter.read(jsonReader);
            break;
          }
          case "spec": {
            productAttributeSpecs = productAttributeSpecsAdapter.read(jsonReader);
            break;
          }
          case "material": {
            productAttributeMaterial = productAttributeMaterialAdapter.read(jsonReader);
            break;
          }
          case "other": {
            productAttributeCustom = productAttributeCustomAdapter.read(jsonReader);
            break;
          }
          // Three spellings fill the warehouse property, and the last one present wins, e.g.
          // {"warehouseName":"A","wareHouseShortName":"B"} yields B.
          case "warehouseName":
          case "wareHouse":
          case "wareHouseShortName": {
            productWarehouseName = productWarehouseNameAdapter.read(jsonReader);
            break;
          }
          case "usedStock": {
            realAmountBound = realAmountBoundAdapter.read(jsonReader);
            break;
          }
          case "remainingStock": {
            realAmountAvailable = realAmountAvailableAdapter.read(jsonReader);
            break;
          }
          case "allowExceed": {
            realAllowedExceed = realAllowedExceedAdapter.read(jsonReader);
            break;
          }
          case "orderCode": {
            orderId = orderIdAdapter.read(jsonReader);
            break;
          }
          case "physicalStockList": {
            realStockEntries = realStockEntriesAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys have their whole value skipped, nested objects and arrays included.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      // Closing the object after the loop leaves the reader positioned after it for any enclosing
      // structure.
      jsonReader.endObject();
      return new AutoValue_AutoOrderRealStocks(productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, productWarehouseName, realAmountBound, realAmountAvailable, realAllowedExceed, orderId, realStockEntries);
    }
  }
}
