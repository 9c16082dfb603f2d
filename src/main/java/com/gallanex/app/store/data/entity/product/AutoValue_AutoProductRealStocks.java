/*
 * Converts a stock summary to and from a JSON object with the keys "total" and
 * "physicalStockList". The summary holds an int count and a list of stock entries from the order
 * package. The nested adapter asks Gson once for a boxed Integer adapter and a typed list adapter,
 * then reuses both. Writing boxes the count and emits both keys. Reading fills locals as keys
 * arrive, skips unknown keys, and builds the entity only after the object closes.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockEntry;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoProductRealStocks extends $AutoValue_AutoProductRealStocks {
  AutoValue_AutoProductRealStocks(
      int count,
      List<AutoOrderRealStockEntry> realStockEntries) {
    super(count, realStockEntries);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductRealStocks> {
    private final TypeAdapter<Integer> countAdapter;

    private final TypeAdapter<List<AutoOrderRealStockEntry>> realStockEntriesAdapter;

    public GsonTypeAdapter(Gson gson) {
      countAdapter = gson.getAdapter(Integer.class);
      realStockEntriesAdapter = gson.getAdapter(new TypeToken<List<AutoOrderRealStockEntry>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoProductRealStocks object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("total");
      // The int count is autoboxed so the Integer adapter can write it.
      countAdapter.write(jsonWriter, object.count());
      jsonWriter.name("physicalStockList");
      realStockEntriesAdapter.write(jsonWriter, object.realStockEntries());
      jsonWriter.endObject();
    }

    @Override
    public AutoProductRealStocks read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The count starts at 0, so an object without "total" still yields 0; for example
      // {"physicalStockList":[]} gives count 0 and an empty list.
      int count = 0;
      List<AutoOrderRealStockEntry> realStockEntries = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            // The Integer returned by the adapter is unboxed into the int local.
            count = countAdapter.read(jsonReader);
            break;
          }
          case "physicalStockList": {
            realStockEntries = realStockEntriesAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductRealStocks(count, realStockEntries);
    }
  }
}
