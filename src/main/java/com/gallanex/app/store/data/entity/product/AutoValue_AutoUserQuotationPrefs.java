/*
 * Reads and writes a user's quotation preferences as a JSON object. It holds a list of
 * QuotationType values under "deliveryType", a list of strings under "categoryData", and another
 * list of strings under "areaCodeList". The nested adapter gets its three list adapters from Gson
 * in its constructor, using TypeTokens so the element types survive erasure. Write emits the three
 * keys in that order. Read accepts them in any order and skips other keys.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoUserQuotationPrefs extends $AutoValue_AutoUserQuotationPrefs {
  AutoValue_AutoUserQuotationPrefs(
      List<EntityEnums.QuotationType> prefQuotationTypes,
      List<String> prefProducts,
      List<String> prefRegions) {
    super(prefQuotationTypes, prefProducts, prefRegions);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoUserQuotationPrefs> {
    private final TypeAdapter<List<EntityEnums.QuotationType>> prefQuotationTypesAdapter;

    private final TypeAdapter<List<String>> prefProductsAdapter;

    private final TypeAdapter<List<String>> prefRegionsAdapter;

    public GsonTypeAdapter(Gson gson) {
      // Gson resolves the element adapter from this token, so each array element is converted to a
      // QuotationType constant.
      prefQuotationTypesAdapter = gson.getAdapter(new TypeToken<List<EntityEnums.QuotationType>>() {});
      prefProductsAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      prefRegionsAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoUserQuotationPrefs object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("deliveryType");
      prefQuotationTypesAdapter.write(jsonWriter, object.prefQuotationTypes());
      jsonWriter.name("categoryData");
      prefProductsAdapter.write(jsonWriter, object.prefProducts());
      jsonWriter.name("areaCodeList");
      prefRegionsAdapter.write(jsonWriter, object.prefRegions());
      jsonWriter.endObject();
    }

    @Override
    public AutoUserQuotationPrefs read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Unlike the two string lists, this one defaults to an empty list. Input without
      // "deliveryType" therefore gives no types, while a missing "categoryData" or "areaCodeList"
      // gives null; {} yields an empty list, null and null.
      List<EntityEnums.QuotationType> prefQuotationTypes = Collections.emptyList();
      List<String> prefProducts = null;
      List<String> prefRegions = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "deliveryType": {
            // A present key replaces the empty default with whatever the list adapter returns.
            prefQuotationTypes = prefQuotationTypesAdapter.read(jsonReader);
            break;
          }
          case "categoryData": {
            prefProducts = prefProductsAdapter.read(jsonReader);
            break;
          }
          case "areaCodeList": {
            prefRegions = prefRegionsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Values are passed in constructor order: types, then products, then regions.
      return new AutoValue_AutoUserQuotationPrefs(prefQuotationTypes, prefProducts, prefRegions);
    }
  }
}
