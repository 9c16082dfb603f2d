/*
 * Converts futures instrument records to and from JSON with Gson, storing each of eight properties
 * under a JSON key that differs from the property name. The nested GsonTypeAdapter gets one
 * delegate adapter per property from the given Gson when it is built. write then emits a fixed key
 * order, and read walks whatever keys arrive and passes the collected values to the constructor.
 * Reading accepts two key names for three properties, so more than one payload shape fills the
 * same object.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

/**
 * The constructor passes the eight values to the parent constructor in this exact order, so the
 * argument order must match that parent signature.
 */
final class AutoValue_AutoSimpleInstrument extends $AutoValue_AutoSimpleInstrument {

  AutoValue_AutoSimpleInstrument(
      String instrumentName,
      String symbol,
      String productSymbol,
      String basePrice,
      EntityEnums.FutureExchangeCurrency currency,
      String instrumentPriceFlow,
      String instrumentAmountBase,
      String amountUnit) {
    super(instrumentName, symbol, productSymbol, basePrice, currency, instrumentPriceFlow, instrumentAmountBase, amountUnit);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoSimpleInstrument> {
    private final TypeAdapter<String> instrumentNameAdapter;
    private final TypeAdapter<String> symbolAdapter;
    private final TypeAdapter<String> productSymbolAdapter;
    private final TypeAdapter<String> basePriceAdapter;
    private final TypeAdapter<EntityEnums.FutureExchangeCurrency> currencyAdapter;
    private final TypeAdapter<String> instrumentPriceFlowAdapter;
    private final TypeAdapter<String> instrumentAmountBaseAdapter;
    private final TypeAdapter<String> amountUnitAdapter;
    /**
     * Each delegate is looked up once here, so read and write do no adapter lookups. The currency
     * adapter comes from the same Gson, so that Gson's enum handling decides how currency values
     * look in JSON.
     */
    public GsonTypeAdapter(Gson gson) {
      this.instrumentNameAdapter = gson.getAdapter(String.class);
      this.symbolAdapter = gson.getAdapter(String.class);
      this.productSymbolAdapter = gson.getAdapter(String.class);
      this.basePriceAdapter = gson.getAdapter(String.class);
      this.currencyAdapter = gson.getAdapter(EntityEnums.FutureExchangeCurrency.class);
      this.instrumentPriceFlowAdapter = gson.getAdapter(String.class);
      this.instrumentAmountBaseAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
    }

    /**
     * A null record becomes a JSON null. Otherwise the same eight keys are always written in a
     * fixed order, each under the first name read accepts: instrumentName goes out as name, never
     * contractName, so a write followed by a read keeps every value.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoSimpleInstrument object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      instrumentNameAdapter.write(jsonWriter, object.instrumentName());
      jsonWriter.name("contractCode");
      symbolAdapter.write(jsonWriter, object.symbol());
      jsonWriter.name("symbol_parent");
      productSymbolAdapter.write(jsonWriter, object.productSymbol());
      jsonWriter.name("basePrice");
      basePriceAdapter.write(jsonWriter, object.basePrice());
      jsonWriter.name("tradeMoney");
      currencyAdapter.write(jsonWriter, object.currency());
      jsonWriter.name("ext2");
      instrumentPriceFlowAdapter.write(jsonWriter, object.instrumentPriceFlow());
      jsonWriter.name("ext1");
      instrumentAmountBaseAdapter.write(jsonWriter, object.instrumentAmountBase());
      jsonWriter.name("ext3");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.endObject();
    }

    @Override
    public AutoSimpleInstrument read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every property starts as null, so a key missing from the payload reaches the constructor
      // as null.
      String instrumentName = null;
      String symbol = null;
      String productSymbol = null;
      String basePrice = null;
      EntityEnums.FutureExchangeCurrency currency = null;
      String instrumentPriceFlow = null;
      String instrumentAmountBase = null;
      String amountUnit = null;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        // A repeated key, or both names of one alias pair, overwrites the earlier value, so the
        // last one wins. For example, contractCode followed by symbol keeps symbol's value.
        switch (name) {
          case "name":
          case "contractName":
            instrumentName = instrumentNameAdapter.read(jsonReader);
            break;
          case "contractCode":
          case "symbol":
            symbol = symbolAdapter.read(jsonReader);
            break;
          case "symbol_parent":
          case "futuresCode":
            productSymbol = productSymbolAdapter.read(jsonReader);
            break;
          case "basePrice":
            basePrice = basePriceAdapter.read(jsonReader);
            break;
          case "tradeMoney":
            currency = currencyAdapter.read(jsonReader);
            break;
          case "ext2":
            instrumentPriceFlow = instrumentPriceFlowAdapter.read(jsonReader);
            break;
          case "ext1":
            instrumentAmountBase = instrumentAmountBaseAdapter.read(jsonReader);
            break;
          case "ext3":
            amountUnit = amountUnitAdapter.read(jsonReader);
            break;
          // skipValue consumes a whole nested object or array for an unknown key, so the reader
          // stays positioned at the next key.
          default:
            jsonReader.skipValue();
        }
      }
      // Consuming the closing brace before building the result leaves the caller's reader just
      // past this object.
      jsonReader.endObject();
      return new AutoValue_AutoSimpleInstrument(
          instrumentName,
          symbol,
          productSymbol,
          basePrice,
          currency,
          instrumentPriceFlow,
          instrumentAmountBase,
          amountUnit);
    }
  }
}
