/*
 * Converts one bound physical-stock detail row between JSON and a value object with fourteen
 * properties, passed in a fixed order to the superclass constructor. The nested Gson adapter
 * resolves one delegate adapter per property when it is built. It writes the properties under
 * fixed JSON keys in a fixed order, and reads them back in any order into local variables before
 * calling the package-private constructor once at the end. Wire keys differ from property names,
 * so the name calls in write and the switch cases in read together form the mapping and must be
 * changed in step.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoOrderRealStockDetailEntry extends $AutoValue_AutoOrderRealStockDetailEntry {

  /**
   * Package-private, so values are built by the adapter's read method or by other code in this
   * package; every argument is forwarded unchanged, in this order, to the superclass constructor.
   */
  AutoValue_AutoOrderRealStockDetailEntry(
      String productCategoryName,
      String productAttributeBrand,
      String productAttributeSpecs,
      String productAttributeMaterial,
      String productAttributeCustom,
      String productWarehouseName,
      String id,
      String realStockId,
      String stockProductSerialNo,
      String stockPositionNo,
      String stockListNo,
      String realAmount,
      String note,
      Integer quantity) {
    super(productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, productWarehouseName, id, realStockId, stockProductSerialNo, stockPositionNo, stockListNo, realAmount, note, quantity);
  }

  /**
   * All fields are final and set once in the constructor, so read and write keep no per-call state
   * in the adapter itself.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrderRealStockDetailEntry> {
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productAttributeBrandAdapter;
    private final TypeAdapter<String> productAttributeSpecsAdapter;
    private final TypeAdapter<String> productAttributeMaterialAdapter;
    private final TypeAdapter<String> productAttributeCustomAdapter;
    private final TypeAdapter<String> productWarehouseNameAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> realStockIdAdapter;
    private final TypeAdapter<String> stockProductSerialNoAdapter;
    private final TypeAdapter<String> stockPositionNoAdapter;
    private final TypeAdapter<String> stockListNoAdapter;
    private final TypeAdapter<String> realAmountAdapter;
    private final TypeAdapter<String> noteAdapter;
    private final TypeAdapter<Integer> quantityAdapter;

    /**
     * Each delegate is looked up from the given Gson once, here, rather than on every call, so any
     * adapter registered on that Gson for String or Integer is used for every property of that
     * type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
      this.productWarehouseNameAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
      this.realStockIdAdapter = gson.getAdapter(String.class);
      this.stockProductSerialNoAdapter = gson.getAdapter(String.class);
      this.stockPositionNoAdapter = gson.getAdapter(String.class);
      this.stockListNoAdapter = gson.getAdapter(String.class);
      this.realAmountAdapter = gson.getAdapter(String.class);
      this.noteAdapter = gson.getAdapter(String.class);
      this.quantityAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoOrderRealStockDetailEntry object) throws IOException {
      // A null entry becomes a JSON null instead of an object, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Keys go out in this fixed order, under wire names that differ from the properties, e.g.
      // productAttributeSpecs as spec and realStockId as physicalStockId; whether a null property
      // keeps its key depends on the writer's null-serialization setting.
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
      // The warehouse name is always written as wareHouseShortName, one of three keys that read
      // accepts for it.
      jsonWriter.name("wareHouseShortName");
      productWarehouseNameAdapter.write(jsonWriter, object.productWarehouseName());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("physicalStockId");
      realStockIdAdapter.write(jsonWriter, object.realStockId());
      jsonWriter.name("materialNumber");
      stockProductSerialNoAdapter.write(jsonWriter, object.stockProductSerialNo());
      jsonWriter.name("position");
      stockPositionNoAdapter.write(jsonWriter, object.stockPositionNo());
      jsonWriter.name("physicalStockNumber");
      stockListNoAdapter.write(jsonWriter, object.stockListNo());
      jsonWriter.name("weight");
      realAmountAdapter.write(jsonWriter, object.realAmount());
      jsonWriter.name("remark");
      noteAdapter.write(jsonWriter, object.note());
      // The quantity goes out as record, while read accepts both quantity and record for it.
      jsonWriter.name("record");
      quantityAdapter.write(jsonWriter, object.quantity());
      jsonWriter.endObject();
    }

    @Override
    public AutoOrderRealStockDetailEntry read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of an object is consumed and yields null, so a null element inside an
      // enclosing list reads back as null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every property starts as null and keeps that value when its key is absent, so any property
      // of the result may be null.
      String productCategoryName = null;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      String productWarehouseName = null;
      String id = null;
      String realStockId = null;
      String stockProductSerialNo = null;
      String stockPositionNo = null;
      String stockListNo = null;
      String realAmount = null;
      String note = null;
      Integer quantity = null;
      // Keys may arrive in any order; since each case only assigns, a repeated key leaves the
      // later value in place.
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
          // Three spellings of the warehouse key fill one property; when several are present the
          // last one wins, e.g. {"wareHouse":"A","warehouseName":"B"} yields B.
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
          case "physicalStockId": {
            realStockId = realStockIdAdapter.read(jsonReader);
            break;
          }
          case "materialNumber": {
            stockProductSerialNo = stockProductSerialNoAdapter.read(jsonReader);
            break;
          }
          case "position": {
            stockPositionNo = stockPositionNoAdapter.read(jsonReader);
            break;
          }
          case "physicalStockNumber": {
            stockListNo = stockListNoAdapter.read(jsonReader);
            break;
          }
          case "weight": {
            realAmount = realAmountAdapter.read(jsonReader);
            break;
          }
          case "remark": {
            note = noteAdapter.read(jsonReader);
            break;
          }
          // Both keys fill the quantity; the Integer delegate reads a JSON number, and a JSON null
          // leaves the quantity null.
          case "quantity":
          case "record": {
            quantity = quantityAdapter.read(jsonReader);
            break;
          }
          // An unrecognized key has its whole value skipped, nested objects and arrays included,
          // so extra fields do not stop parsing.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      // Closing the object after the loop leaves the reader just past it, where an enclosing list
      // or object expects to continue.
      jsonReader.endObject();
      return new AutoValue_AutoOrderRealStockDetailEntry(productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, productWarehouseName, id, realStockId, stockProductSerialNo, stockPositionNo, stockListNo, realAmount, note, quantity);
    }
  }
}
