/*
 * Converts AutoInstrumentConfig values to and from JSON objects using Gson's streaming API. The
 * final class only forwards its seven values to the superclass constructor. Its nested
 * GsonTypeAdapter looks up one delegate adapter per property from a Gson instance once. write then
 * emits every property under a fixed JSON key, and read rebuilds an instance from whichever known
 * keys appear. JSON keys differ from property names: symbol travels as contractCode and currency
 * as tradeMoney, for example. A key change must therefore be made in both write and read.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

final class AutoValue_AutoInstrumentConfig extends $AutoValue_AutoInstrumentConfig {

  AutoValue_AutoInstrumentConfig(
      String symbol,
      String name,
      com.gallanex.app.store.data.entity.enums.EntityEnums.FutureExchangeCurrency currency,
      String amountBase,
      String amountUnit,
      String priceFlow,
      Date updatedAt) {
    super(symbol, name, currency, amountBase, amountUnit, priceFlow, updatedAt);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoInstrumentConfig> {
    private final TypeAdapter<String> symbolAdapter;

    private final TypeAdapter<String> nameAdapter;

    private final TypeAdapter<com.gallanex.app.store.data.entity.enums.EntityEnums.FutureExchangeCurrency> currencyAdapter;

    private final TypeAdapter<String> amountBaseAdapter;

    private final TypeAdapter<String> amountUnitAdapter;

    private final TypeAdapter<String> priceFlowAdapter;

    private final TypeAdapter<Date> updatedAtAdapter;

    /**
     * Resolves the delegates once from the given Gson. Adapters registered on that instance, such
     * as one setting the Date format, apply to every later read and write through this adapter.
     */
    public GsonTypeAdapter(Gson gson) {
      this.symbolAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.currencyAdapter = gson.getAdapter(com.gallanex.app.store.data.entity.enums.EntityEnums.FutureExchangeCurrency.class);
      this.amountBaseAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.priceFlowAdapter = gson.getAdapter(String.class);
      this.updatedAtAdapter = gson.getAdapter(Date.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoInstrumentConfig object) throws IOException {
      // A null config is written as a JSON null rather than an empty object, and read turns that
      // null back into a null config.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("contractCode");
      symbolAdapter.write(jsonWriter, object.symbol());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("tradeMoney");
      currencyAdapter.write(jsonWriter, object.currency());
      // amountBase, amountUnit and priceFlow go out under ext1, ext3 and ext2 in that order. read
      // matches by key, not position, so the order does not affect a round trip.
      jsonWriter.name("ext1");
      amountBaseAdapter.write(jsonWriter, object.amountBase());
      jsonWriter.name("ext3");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("ext2");
      priceFlowAdapter.write(jsonWriter, object.priceFlow());
      // A null property goes through its delegate as a null value. Whether its key then appears in
      // the output depends on the writer's serializeNulls setting.
      jsonWriter.name("updatedAt");
      updatedAtAdapter.write(jsonWriter, object.updatedAt());
      jsonWriter.endObject();
    }

    @Override
    public AutoInstrumentConfig read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String symbol = null;
      String name = null;
      com.gallanex.app.store.data.entity.enums.EntityEnums.FutureExchangeCurrency currency = null;
      String amountBase = null;
      String amountUnit = null;
      String priceFlow = null;
      Date updatedAt = null;
      // Keys may arrive in any order. A repeated key overwrites the earlier value, and a key that
      // never appears leaves its property null. For example, {"symbol":"A","contractCode":"B"}
      // yields symbol B.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // Both spellings fill symbol, while write only emits contractCode, so either form of
          // input reads the same.
          case "symbol":
          case "contractCode":
          {
            symbol = symbolAdapter.read(jsonReader);
            break;
          }
          // contractName is accepted on read only; write always uses name for this property.
          case "contractName":
          case "name":
          {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "tradeMoney":
          {
            currency = currencyAdapter.read(jsonReader);
            break;
          }
          case "ext1":
          {
            amountBase = amountBaseAdapter.read(jsonReader);
            break;
          }
          case "ext3":
          {
            amountUnit = amountUnitAdapter.read(jsonReader);
            break;
          }
          case "ext2":
          {
            priceFlow = priceFlowAdapter.read(jsonReader);
            break;
          }
          case "updatedAt":
          {
            updatedAt = updatedAtAdapter.read(jsonReader);
            break;
          }
          // An unknown key's value must be consumed so the reader sits on a name again. Without
          // this, the next nextName call would throw IllegalStateException.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // No property is checked here, so a partly filled object reaches the superclass constructor
      // as it is.
      return new AutoValue_AutoInstrumentConfig(
          symbol,
          name,
          currency,
          amountBase,
          amountUnit,
          priceFlow,
          updatedAt);
    }
  }
}
