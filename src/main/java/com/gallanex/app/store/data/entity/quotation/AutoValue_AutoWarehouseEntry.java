/*
 * Holds an optional warehouse name and region code, and supplies a Gson TypeAdapter that maps them
 * to the JSON keys "wareHouse" and "areaCode". The adapter writes both keys in that order. It
 * reads keys in any order and skips unknown ones, and a JSON null anywhere in place of the object
 * maps to null.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoWarehouseEntry extends $AutoValue_AutoWarehouseEntry {
  AutoValue_AutoWarehouseEntry(
      String warehouse,
      String regionCode) {
    super(warehouse, regionCode);
  }

  /**
   * Both fields are strings, so both adapters come from the same String lookup, each kept in its
   * own field.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoWarehouseEntry> {
    private final TypeAdapter<String> warehouseAdapter;
    private final TypeAdapter<String> regionCodeAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.warehouseAdapter = gson.getAdapter(String.class);
      this.regionCodeAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoWarehouseEntry object) throws IOException {
      // A null entry becomes a JSON null, the form read recognises and turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("wareHouse");
      warehouseAdapter.write(jsonWriter, object.warehouse());
      jsonWriter.name("areaCode");
      regionCodeAdapter.write(jsonWriter, object.regionCode());
      jsonWriter.endObject();
    }

    @Override
    public AutoWarehouseEntry read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Both start as null, so a missing key leaves its field null; {"areaCode":"A1"} gives a null
      // warehouse.
      String warehouse = null;
      String regionCode = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // Matching is exact and case-sensitive, so "warehouse" or "WareHouse" falls to the
          // default branch and is skipped.
          case "wareHouse": {
            warehouse = warehouseAdapter.read(jsonReader);
            break;
          }
          case "areaCode": {
            regionCode = regionCodeAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoWarehouseEntry(
          warehouse,
          regionCode);
    }
  }
}
