/*
 * Converts the bound-stock summary of an order between JSON and a value object holding the order
 * key, a record count, a total amount string and the list of detail rows. Its Gson adapter writes
 * the four properties under fixed keys and reads them in any order. Each detail row is handed to
 * the adapter Gson supplies for the list element type, and the value is built once through the
 * package-private constructor at the end of read.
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

final class AutoValue_AutoOrderRealStockDetailEntryWrapper extends $AutoValue_AutoOrderRealStockDetailEntryWrapper {

  /**
   * Package-private; the arguments are forwarded unchanged, in this order, to the superclass
   * constructor.
   */
  AutoValue_AutoOrderRealStockDetailEntryWrapper(
      String orderId,
      int realStockQuantity,
      String realStockAmount,
      List<AutoOrderRealStockDetailEntry> realStocksBound) {
    super(orderId, realStockQuantity, realStockAmount, realStocksBound);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrderRealStockDetailEntryWrapper> {
    private final TypeAdapter<String> orderIdAdapter;
    private final TypeAdapter<Integer> realStockQuantityAdapter;
    private final TypeAdapter<String> realStockAmountAdapter;
    /**
     * Gson's list adapter hands each element to the adapter that Gson resolves for
     * AutoOrderRealStockDetailEntry.
     */
    private final TypeAdapter<List<AutoOrderRealStockDetailEntry>> realStocksBoundAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.orderIdAdapter = gson.getAdapter(String.class);
      this.realStockQuantityAdapter = gson.getAdapter(Integer.class);
      this.realStockAmountAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the generic element type, which a lookup by
      // List.class alone would lose.
      this.realStocksBoundAdapter = gson.getAdapter(new TypeToken<List<AutoOrderRealStockDetailEntry>>(){});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoOrderRealStockDetailEntryWrapper object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("orderCode");
      orderIdAdapter.write(jsonWriter, object.orderId());
      jsonWriter.name("totalRecord");
      // The int count is boxed to Integer for the delegate.
      realStockQuantityAdapter.write(jsonWriter, object.realStockQuantity());
      jsonWriter.name("totalWeight");
      realStockAmountAdapter.write(jsonWriter, object.realStockAmount());
      jsonWriter.name("physicalStockList");
      realStocksBoundAdapter.write(jsonWriter, object.realStocksBound());
      jsonWriter.endObject();
    }

    @Override
    public AutoOrderRealStockDetailEntryWrapper read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String orderId = null;
      // The count starts at 0, so an absent totalRecord yields 0; the value read for it is unboxed
      // into an int, so the key has to carry a number rather than null.
      int realStockQuantity = 0;
      String realStockAmount = null;
      // An absent physicalStockList leaves this immutable empty list rather than null, whereas an
      // explicit JSON null under that key is replaced by null from the list adapter.
      List<AutoOrderRealStockDetailEntry> realStocksBound = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "orderCode": {
            orderId = orderIdAdapter.read(jsonReader);
            break;
          }
          case "totalRecord": {
            realStockQuantity = realStockQuantityAdapter.read(jsonReader);
            break;
          }
          case "totalWeight": {
            realStockAmount = realStockAmountAdapter.read(jsonReader);
            break;
          }
          case "physicalStockList": {
            realStocksBound = realStocksBoundAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys have their whole value skipped.
            jsonReader.skipValue();
            break;
          }
        }
      }
      // Closing the object here leaves the reader positioned after it for any enclosing structure.
      jsonReader.endObject();
      return new AutoValue_AutoOrderRealStockDetailEntryWrapper(orderId, realStockQuantity, realStockAmount, realStocksBound);
    }
  }
}
