/*
 * Converts a user's instrument entry to and from JSON with Gson. The adapter resolves one Gson
 * delegate per field up front and writes eight keys in a fixed order. On read it accepts several
 * alternative key names for the name, symbol and rank fields, so payloads with different shapes
 * map onto the same immutable value. A field whose key is absent stays null.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.io.IOException;
import java.util.Date;

final class AutoValue_AutoValueUserInstrument extends $AutoValue_AutoValueUserInstrument {
  AutoValue_AutoValueUserInstrument(
      String id,
      String product_id,
      String name,
      String symbol,
      String product_symbol,
      BooleanEntity status,
      Long rank,
      Date created_at) {
    // Passes the eight values to the superclass in the same order read supplies them.
    super(id, product_id, name, symbol, product_symbol, status, rank, created_at);
  }

  /**
   * Delegates are fetched from the given Gson once, so field encodings follow the adapters
   * registered on that Gson when this adapter is built.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueUserInstrument> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> product_idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> symbolAdapter;
    private final TypeAdapter<String> product_symbolAdapter;
    private final TypeAdapter<BooleanEntity> statusAdapter;
    private final TypeAdapter<Long> rankAdapter;
    private final TypeAdapter<Date> created_atAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.product_idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.symbolAdapter = gson.getAdapter(String.class);
      this.product_symbolAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(BooleanEntity.class);
      this.rankAdapter = gson.getAdapter(Long.class);
      this.created_atAdapter = gson.getAdapter(Date.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueUserInstrument object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("futures_product_id");
      product_idAdapter.write(jsonWriter, object.product_id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("symbol");
      symbolAdapter.write(jsonWriter, object.symbol());
      jsonWriter.name("symbol_parent");
      product_symbolAdapter.write(jsonWriter, object.product_symbol());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("rank");
      rankAdapter.write(jsonWriter, object.rank());
      jsonWriter.name("created_at");
      created_atAdapter.write(jsonWriter, object.created_at());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueUserInstrument read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String product_id = null;
      String name = null;
      String symbol = null;
      String product_symbol = null;
      BooleanEntity status = null;
      Long rank = null;
      Date created_at = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "futures_product_id": {
            product_id = product_idAdapter.read(jsonReader);
            break;
          }
          // Because of these aliases, an object written by the alert adapter also reads here: its
          // id, contractName, contractCode, status and rank land in id, name, symbol, status and
          // rank.
          case "contractName":
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "symbol":
          case "contract":
          case "contractCode": {
            symbol = symbolAdapter.read(jsonReader);
            break;
          }
          case "symbol_parent": {
            product_symbol = product_symbolAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          // Both keys fill rank. The value must be something this Gson's Long adapter can read,
          // otherwise reading throws.
          case "displayOrder":
          case "rank": {
            rank = rankAdapter.read(jsonReader);
            break;
          }
          case "created_at": {
            created_at = created_atAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys are skipped along with their whole value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueUserInstrument(id, product_id, name, symbol, product_symbol, status, rank, created_at);
    }
  }
}
