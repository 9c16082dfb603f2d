/*
 * Converts futures product records to and from JSON, including the product's list of contracts.
 * That list is handled by a list adapter that uses the Gson adapter for AutoValueFutureInstrument
 * on each element. The nested adapter resolves eleven delegates once in its constructor, and write
 * emits every property under one fixed key. read accepts other keys for five properties, so
 * contracts, tradingHours, displayOrder, head and futuresCode fill the same fields as instruments,
 * time_span, rank, name and symbol.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.io.IOException;

final class AutoValue_AutoValueFutureProduct extends $AutoValue_AutoValueFutureProduct {

  AutoValue_AutoValueFutureProduct(
      long _id,
      String product_id,
      String exchange_id,
      String name,
      String symbol,
      String futures_class_id,
      String code,
      String open_time_span,
      Long rank,
      BooleanEntity status,
      java.util.List<AutoValueFutureInstrument> instruments) {
    // Passes all eleven values to the parent constructor in declaration order.
    super(_id, product_id, exchange_id, name, symbol, futures_class_id, code, open_time_span, rank, status, instruments);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueFutureProduct> {
    private final TypeAdapter<Long> _idAdapter;
    private final TypeAdapter<String> product_idAdapter;
    private final TypeAdapter<String> exchange_idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> symbolAdapter;
    private final TypeAdapter<String> futures_class_idAdapter;
    private final TypeAdapter<String> codeAdapter;
    private final TypeAdapter<String> open_time_spanAdapter;
    private final TypeAdapter<Long> rankAdapter;
    private final TypeAdapter<BooleanEntity> statusAdapter;
    private final TypeAdapter<java.util.List<AutoValueFutureInstrument>> instrumentsAdapter;
    public GsonTypeAdapter(Gson gson) {
      this._idAdapter = gson.getAdapter(Long.class);
      this.product_idAdapter = gson.getAdapter(String.class);
      this.exchange_idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.symbolAdapter = gson.getAdapter(String.class);
      this.futures_class_idAdapter = gson.getAdapter(String.class);
      this.codeAdapter = gson.getAdapter(String.class);
      this.open_time_spanAdapter = gson.getAdapter(String.class);
      this.rankAdapter = gson.getAdapter(Long.class);
      this.statusAdapter = gson.getAdapter(BooleanEntity.class);
      // The anonymous TypeToken subclass captures the generic type List<AutoValueFutureInstrument>
      // at runtime, which List.class alone cannot express, so Gson can choose the element adapter.
      this.instrumentsAdapter = gson.getAdapter(new TypeToken<java.util.List<AutoValueFutureInstrument>>() {});
    }

    /**
     * A null record becomes a JSON null. name is written as head, symbol as futuresCode,
     * open_time_span as time_span and rank as displayOrder; each is a name read accepts, so the
     * output parses back.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoValueFutureProduct object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("_id");
      _idAdapter.write(jsonWriter, object._id());
      jsonWriter.name("id");
      product_idAdapter.write(jsonWriter, object.product_id());
      jsonWriter.name("exchange_id");
      exchange_idAdapter.write(jsonWriter, object.exchange_id());
      jsonWriter.name("head");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("futuresCode");
      symbolAdapter.write(jsonWriter, object.symbol());
      jsonWriter.name("futures_class_id");
      futures_class_idAdapter.write(jsonWriter, object.futures_class_id());
      jsonWriter.name("code");
      codeAdapter.write(jsonWriter, object.code());
      jsonWriter.name("time_span");
      open_time_spanAdapter.write(jsonWriter, object.open_time_span());
      jsonWriter.name("displayOrder");
      rankAdapter.write(jsonWriter, object.rank());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      // The whole contract list is written inline as a JSON array, one element at a time through
      // the contract adapter; a null list is written as JSON null.
      jsonWriter.name("instruments");
      instrumentsAdapter.write(jsonWriter, object.instruments());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueFutureProduct read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // _id is a primitive that defaults to 0 when its key is absent, while rank stays a nullable
      // Long and every other field defaults to null.
      long _id = 0;
      String product_id = null;
      String exchange_id = null;
      String name = null;
      String symbol = null;
      String futures_class_id = null;
      String code = null;
      String open_time_span = null;
      Long rank = null;
      BooleanEntity status = null;
      java.util.List<AutoValueFutureInstrument> instruments = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "_id":
            _id = _idAdapter.read(jsonReader).longValue();
            break;
          case "id":
            product_id = product_idAdapter.read(jsonReader);
            break;
          case "exchange_id":
            exchange_id = exchange_idAdapter.read(jsonReader);
            break;
          // When both names appear, for example head and then name, the later value replaces the
          // earlier one.
          case "head":
          case "name":
            name = nameAdapter.read(jsonReader);
            break;
          case "futuresCode":
          case "symbol":
            symbol = symbolAdapter.read(jsonReader);
            break;
          case "futures_class_id":
            futures_class_id = futures_class_idAdapter.read(jsonReader);
            break;
          case "code":
            code = codeAdapter.read(jsonReader);
            break;
          case "tradingHours":
          case "time_span":
            open_time_span = open_time_spanAdapter.read(jsonReader);
            break;
          case "displayOrder":
          case "rank":
            rank = rankAdapter.read(jsonReader);
            break;
          case "status":
            status = statusAdapter.read(jsonReader);
            break;
          // Reading the list calls the contract adapter for each element, so an error thrown while
          // reading any contract propagates out of this read.
          case "contracts":
          case "instruments":
            instruments = instrumentsAdapter.read(jsonReader);
            break;
          // Any other key, including one holding a nested object, is skipped whole so the loop
          // resumes at the next key.
          default:
            jsonReader.skipValue();
        }
      }
      // Consumes the closing brace before building, leaving the reader just past this object.
      jsonReader.endObject();
      return new AutoValue_AutoValueFutureProduct(
          _id,
          product_id,
          exchange_id,
          name,
          symbol,
          futures_class_id,
          code,
          open_time_span,
          rank,
          status,
          instruments);
    }
  }
}
