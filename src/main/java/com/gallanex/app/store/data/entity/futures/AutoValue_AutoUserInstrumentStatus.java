/*
 * Converts per-user instrument status records to and from JSON: an instrument code plus two
 * BooleanEntity flags stored under addOptional and priceButton. The nested adapter resolves its
 * three delegates from Gson once, writes a fixed key order, and reads keys in any order.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.io.IOException;

final class AutoValue_AutoUserInstrumentStatus extends $AutoValue_AutoUserInstrumentStatus {

  AutoValue_AutoUserInstrumentStatus(
      String instrument,
      BooleanEntity mayAddToFav,
      BooleanEntity quotationExist) {
    super(instrument, mayAddToFav, quotationExist);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoUserInstrumentStatus> {
    private final TypeAdapter<String> instrumentAdapter;
    private final TypeAdapter<BooleanEntity> mayAddToFavAdapter;
    private final TypeAdapter<BooleanEntity> quotationExistAdapter;
    /**
     * Both flags use the BooleanEntity adapter from the given Gson, so that adapter, not this
     * class, decides how the flags are encoded in JSON.
     */
    public GsonTypeAdapter(Gson gson) {
      this.instrumentAdapter = gson.getAdapter(String.class);
      this.mayAddToFavAdapter = gson.getAdapter(BooleanEntity.class);
      this.quotationExistAdapter = gson.getAdapter(BooleanEntity.class);
    }

    /**
     * The instrument is always written under contractCode, which is one of the two names read
     * accepts.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoUserInstrumentStatus object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("contractCode");
      instrumentAdapter.write(jsonWriter, object.instrument());
      jsonWriter.name("addOptional");
      mayAddToFavAdapter.write(jsonWriter, object.mayAddToFav());
      jsonWriter.name("priceButton");
      quotationExistAdapter.write(jsonWriter, object.quotationExist());
      jsonWriter.endObject();
    }

    @Override
    public AutoUserInstrumentStatus read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String instrument = null;
      BooleanEntity mayAddToFav = null;
      BooleanEntity quotationExist = null;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        // The instrument may arrive as contractCode or symbol, and a later occurrence overwrites
        // an earlier one. Absent keys leave null, and the value of any other key is skipped whole.
        switch (name) {
          case "contractCode":
          case "symbol":
            instrument = instrumentAdapter.read(jsonReader);
            break;
          case "addOptional":
            mayAddToFav = mayAddToFavAdapter.read(jsonReader);
            break;
          case "priceButton":
            quotationExist = quotationExistAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
        }
      }
      // The closing brace is consumed before the record is built from whatever was collected.
      jsonReader.endObject();
      return new AutoValue_AutoUserInstrumentStatus(
          instrument,
          mayAddToFav,
          quotationExist);
    }
  }
}
