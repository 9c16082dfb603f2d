/*
 * Converts a stock summary for an order to and from JSON for Gson, with every value kept as a
 * string. The superclass holds the six immutable values. The nested adapter writes them under JSON
 * keys that differ from the accessor names, and reads them back by the same keys: orderRealAmount
 * as totalWeight, realAmountBound as usedStock, realAmountAvailable as remainingStock,
 * realAllowedExceed as allowExceed, orderId as orderCode and realStocksBoundString as
 * physicalStockNumbers.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoOrderRealStocksSimple extends $AutoValue_AutoOrderRealStocksSimple {

  AutoValue_AutoOrderRealStocksSimple(final String orderRealAmount, final String realAmountBound, final String realAmountAvailable, final String realAllowedExceed, final String orderId, final String realStocksBoundString) {
    super(orderRealAmount, realAmountBound, realAmountAvailable, realAllowedExceed, orderId, realStocksBoundString);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrderRealStocksSimple> {
    private final TypeAdapter<String> orderRealAmountAdapter;

    private final TypeAdapter<String> realAmountBoundAdapter;

    private final TypeAdapter<String> realAmountAvailableAdapter;

    private final TypeAdapter<String> realAllowedExceedAdapter;

    private final TypeAdapter<String> orderIdAdapter;

    private final TypeAdapter<String> realStocksBoundStringAdapter;

    /**
     * Each field gets its String adapter from the given Gson, so a custom String adapter
     * registered on that Gson applies to all six values.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.orderRealAmountAdapter = gson.getAdapter(String.class);
      this.realAmountBoundAdapter = gson.getAdapter(String.class);
      this.realAmountAvailableAdapter = gson.getAdapter(String.class);
      this.realAllowedExceedAdapter = gson.getAdapter(String.class);
      this.orderIdAdapter = gson.getAdapter(String.class);
      this.realStocksBoundStringAdapter = gson.getAdapter(String.class);
    }

    /**
     * A null object is written as JSON null, not as an empty object. Otherwise the six keys are
     * always written in this fixed order, and a null field value is handed to the String adapter
     * like any other.
     */
    @Override
    public void write(final JsonWriter jsonWriter, final AutoOrderRealStocksSimple object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("totalWeight");
      orderRealAmountAdapter.write(jsonWriter, object.orderRealAmount());
      jsonWriter.name("usedStock");
      realAmountBoundAdapter.write(jsonWriter, object.realAmountBound());
      jsonWriter.name("remainingStock");
      realAmountAvailableAdapter.write(jsonWriter, object.realAmountAvailable());
      jsonWriter.name("allowExceed");
      realAllowedExceedAdapter.write(jsonWriter, object.realAllowedExceed());
      jsonWriter.name("orderCode");
      orderIdAdapter.write(jsonWriter, object.orderId());
      jsonWriter.name("physicalStockNumbers");
      realStocksBoundStringAdapter.write(jsonWriter, object.realStocksBoundString());
      jsonWriter.endObject();
    }

    /**
     * Mirrors write: a JSON null gives back null, and an object is read key by key in whatever
     * order the keys arrive.
     */
    @Override
    @SuppressWarnings("unchecked")
    public AutoOrderRealStocksSimple read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Keys absent from the JSON leave their field null, so a partial object still builds an
      // instance.
      String orderRealAmount = null;
      String realAmountBound = null;
      String realAmountAvailable = null;
      String realAllowedExceed = null;
      String orderId = null;
      String realStocksBoundString = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // If a key appears twice, the later value overwrites the earlier one.
        switch (_name) {
          case "totalWeight": {
            orderRealAmount = orderRealAmountAdapter.read(jsonReader);
            continue;
          }
          case "usedStock": {
            realAmountBound = realAmountBoundAdapter.read(jsonReader);
            continue;
          }
          case "remainingStock": {
            realAmountAvailable = realAmountAvailableAdapter.read(jsonReader);
            continue;
          }
          case "allowExceed": {
            realAllowedExceed = realAllowedExceedAdapter.read(jsonReader);
            continue;
          }
          case "orderCode": {
            orderId = orderIdAdapter.read(jsonReader);
            continue;
          }
          case "physicalStockNumbers": {
            realStocksBoundString = realStocksBoundStringAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped whole, including nested objects or arrays, so extra fields in
          // the input do not stop parsing.
          default: {
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoOrderRealStocksSimple(orderRealAmount, realAmountBound, realAmountAvailable, realAllowedExceed, orderId, realStocksBoundString);
    }
  }
}
