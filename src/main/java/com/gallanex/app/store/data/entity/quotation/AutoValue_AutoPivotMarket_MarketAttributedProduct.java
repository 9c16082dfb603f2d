/*
 * Converts one attributed product of a pivot market to and from a JSON object holding name and id.
 * The GsonTypeAdapter resolves two String adapters when it is constructed. write emits name and
 * then id, while read accepts those keys in any order, skips all others and hands the collected
 * values to the package-private constructor.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoPivotMarket_MarketAttributedProduct extends $AutoValue_AutoPivotMarket_MarketAttributedProduct {
  AutoValue_AutoPivotMarket_MarketAttributedProduct(
      String name,
      String pivotId) {
    super(name, pivotId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPivotMarket.MarketAttributedProduct> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> pivotIdAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.pivotIdAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPivotMarket.MarketAttributedProduct object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      // pivotId is written under the plain key id, which is separate from the parent market's abbr
      // key that carries the market's own id.
      jsonWriter.name("id");
      pivotIdAdapter.write(jsonWriter, object.pivotId());
      jsonWriter.endObject();
    }

    @Override
    public AutoPivotMarket.MarketAttributedProduct read(JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null, so a null element inside a child array does not
      // fail at beginObject.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Both values default to null, so a missing key leaves that property null; a repeated key
      // keeps its last value.
      String name = null;
      String pivotId = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "id": {
            pivotId = pivotIdAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Unknown keys are skipped along with their values, including nested objects.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoPivotMarket_MarketAttributedProduct(
          name,
          pivotId);
    }
  }

}
