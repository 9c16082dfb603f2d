/*
 * Converts futures contract records to and from JSON: an instrument id, the owning product id, a
 * name, a symbol, a nullable Long rank and a BooleanEntity status. The nested adapter resolves six
 * delegates from Gson when it is constructed and writes every property under a fixed key. On read
 * it accepts two names each for name and symbol, so both key styles fill the same record.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.io.IOException;

final class AutoValue_AutoValueFutureInstrument extends $AutoValue_AutoValueFutureInstrument {

  AutoValue_AutoValueFutureInstrument(
      String instrument_id,
      String product_id,
      String name,
      String symbol,
      Long rank,
      BooleanEntity status) {
    super(instrument_id, product_id, name, symbol, rank, status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueFutureInstrument> {
    private final TypeAdapter<String> instrument_idAdapter;
    private final TypeAdapter<String> product_idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> symbolAdapter;
    private final TypeAdapter<Long> rankAdapter;
    private final TypeAdapter<BooleanEntity> statusAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.instrument_idAdapter = gson.getAdapter(String.class);
      this.product_idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.symbolAdapter = gson.getAdapter(String.class);
      // rank stays a boxed Long throughout, so an absent rank or a JSON null rank reaches the
      // constructor as null rather than 0.
      this.rankAdapter = gson.getAdapter(Long.class);
      this.statusAdapter = gson.getAdapter(BooleanEntity.class);
    }

    /**
     * name is written under contractName and symbol under contractCode, the first of the names
     * read accepts for each, so the output reads back into the same values.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoValueFutureInstrument object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      instrument_idAdapter.write(jsonWriter, object.instrument_id());
      jsonWriter.name("futures_product_id");
      product_idAdapter.write(jsonWriter, object.product_id());
      jsonWriter.name("contractName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("contractCode");
      symbolAdapter.write(jsonWriter, object.symbol());
      jsonWriter.name("rank");
      rankAdapter.write(jsonWriter, object.rank());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueFutureInstrument read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All six locals start as null, so any missing key gives a null property.
      String instrument_id = null;
      String product_id = null;
      String name = null;
      String symbol = null;
      Long rank = null;
      BooleanEntity status = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A later duplicate overwrites an earlier one; for example, name after contractName
        // replaces it. Keys outside this list are skipped together with their nested content.
        switch (_name) {
          case "id":
            instrument_id = instrument_idAdapter.read(jsonReader);
            break;
          case "futures_product_id":
            product_id = product_idAdapter.read(jsonReader);
            break;
          case "contractName":
          case "name":
            name = nameAdapter.read(jsonReader);
            break;
          case "contractCode":
          case "symbol":
            symbol = symbolAdapter.read(jsonReader);
            break;
          case "rank":
            rank = rankAdapter.read(jsonReader);
            break;
          case "status":
            status = statusAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
        }
      }
      // The closing brace is consumed first, so the caller's reader continues after this object.
      jsonReader.endObject();
      return new AutoValue_AutoValueFutureInstrument(
          instrument_id,
          product_id,
          name,
          symbol,
          rank,
          status);
    }
  }
}
