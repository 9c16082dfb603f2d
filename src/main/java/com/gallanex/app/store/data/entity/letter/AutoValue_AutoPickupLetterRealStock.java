/*
 * Holds one stock entry as eleven String values and converts it to and from a JSON object whose
 * keys differ from the accessor names. write() emits eleven fixed keys in a fixed order. read()
 * also accepts alias keys for the warehouse and weight values, skips keys it does not know, and
 * builds the result through the package-private constructor. The adapter takes one String adapter
 * per field from the Gson passed to it, so it needs that Gson instance before it can read or
 * write.
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoPickupLetterRealStock extends $AutoValue_AutoPickupLetterRealStock {

  /**
   * All eleven parameters are Strings, so swapping two of them still compiles; the order here must
   * match the order read() passes them in.
   */
  AutoValue_AutoPickupLetterRealStock(String productCategoryId, String productCategoryName, String productAttributeBrand, String productAttributeSpecs, String productAttributeMaterial, String productAttributeCustom, String productWarehouseName, String id, String stockProductSerialNo, String amount, String quantity) {
    super(productCategoryId, productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, productWarehouseName, id, stockProductSerialNo, amount, quantity);
  }

  /**
   * JSON key names are fixed inside write() and read(), so renaming an accessor does not change
   * the wire format.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoPickupLetterRealStock> {
    private final TypeAdapter<String> productCategoryIdAdapter;
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productAttributeBrandAdapter;
    private final TypeAdapter<String> productAttributeSpecsAdapter;
    private final TypeAdapter<String> productAttributeMaterialAdapter;
    private final TypeAdapter<String> productAttributeCustomAdapter;
    private final TypeAdapter<String> productWarehouseNameAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> stockProductSerialNoAdapter;
    private final TypeAdapter<String> amountAdapter;
    private final TypeAdapter<String> quantityAdapter;
    /**
     * Each field asks the given Gson for its String adapter, so any String adapter registered on
     * that Gson applies to every field.
     */
    public GsonTypeAdapter(Gson gson) {
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
      this.productWarehouseNameAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
      this.stockProductSerialNoAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(String.class);
      this.quantityAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPickupLetterRealStock object) throws IOException {
      // A null object becomes JSON null, which read() turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // A null field value is still handed to its String adapter, which writes it as a JSON null.
      jsonWriter.beginObject();
      jsonWriter.name("categoryCode");
      productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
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
      // Only this one warehouse key is written, although read() accepts three; an object read from
      // "warehouseName" is written back under "wareHouseShortName".
      jsonWriter.name("wareHouseShortName");
      productWarehouseNameAdapter.write(jsonWriter, object.productWarehouseName());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("materialNumber");
      stockProductSerialNoAdapter.write(jsonWriter, object.stockProductSerialNo());
      // amount() goes out under "weight"; read() fills amount from either "weight" or
      // "totalWeight".
      jsonWriter.name("weight");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("quantity");
      quantityAdapter.write(jsonWriter, object.quantity());
      jsonWriter.endObject();
    }

    @Override
    public AutoPickupLetterRealStock read(JsonReader jsonReader) throws IOException {
      // A JSON null token is consumed before returning, so the reader is left on the next value.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every value starts as null, so a key missing from the JSON leaves that field null in the
      // result.
      String productCategoryId = null;
      String productCategoryName = null;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      String productWarehouseName = null;
      String id = null;
      String stockProductSerialNo = null;
      String amount = null;
      String quantity = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // If a key repeats, each read overwrites the previous one, so the last occurrence wins.
        switch (_name) {
          case "categoryCode": {
            productCategoryId = productCategoryIdAdapter.read(jsonReader);
            break;
          }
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
          // The three names feed the same field, so the one that appears last in the object wins;
          // {"wareHouse":"A","wareHouseShortName":"B"} gives "B".
          case "warehouseName":
          case "wareHouse":
          case "wareHouseShortName": {
            productWarehouseName = productWarehouseNameAdapter.read(jsonReader);
            break;
          }
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "materialNumber": {
            stockProductSerialNo = stockProductSerialNoAdapter.read(jsonReader);
            break;
          }
          // Both weight names set amount, and the later key in the object wins.
          case "weight":
          case "totalWeight": {
            amount = amountAdapter.read(jsonReader);
            break;
          }
          case "quantity": {
            quantity = quantityAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their whole value skipped, nested objects and arrays included, so
          // extra server fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The constructor takes the values in the same order as the fields were declared above.
      return new AutoValue_AutoPickupLetterRealStock(productCategoryId, productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, productWarehouseName, id, stockProductSerialNo, amount, quantity);
    }
  }

}
