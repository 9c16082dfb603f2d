/*
 * Concrete InstrumentQuota with a Gson TypeAdapter that maps instrument, quotaBuy and quotaSell to
 * the JSON keys contractName, purchase and sales. Each value is handled as a string through String
 * adapters taken from the Gson given to the constructor, so this adapter converts no quantities.
 * These objects are the rows of AutoTrackedCompanyDetail's quota list.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoTrackedCompanyDetail_InstrumentQuota extends $AutoValue_AutoTrackedCompanyDetail_InstrumentQuota {
  AutoValue_AutoTrackedCompanyDetail_InstrumentQuota(
      String instrument,
      String quotaBuy,
      String quotaSell) {
    super(instrument, quotaBuy, quotaSell);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoTrackedCompanyDetail.InstrumentQuota> {
    private final TypeAdapter<String> instrumentAdapter;
    private final TypeAdapter<String> quotaBuyAdapter;
    private final TypeAdapter<String> quotaSellAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.instrumentAdapter = gson.getAdapter(String.class);
      this.quotaBuyAdapter = gson.getAdapter(String.class);
      this.quotaSellAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoTrackedCompanyDetail.InstrumentQuota object) throws IOException {
      // A null row is written as JSON null rather than as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("contractName");
      instrumentAdapter.write(jsonWriter, object.instrument());
      jsonWriter.name("purchase");
      quotaBuyAdapter.write(jsonWriter, object.quotaBuy());
      jsonWriter.name("sales");
      quotaSellAdapter.write(jsonWriter, object.quotaSell());
      jsonWriter.endObject();
    }

    @Override
    public AutoTrackedCompanyDetail.InstrumentQuota read(JsonReader jsonReader) throws IOException {
      // A JSON null row reads back as null once nextNull has consumed it, so a null row survives a
      // write followed by a read.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String instrument = null;
      String quotaBuy = null;
      String quotaSell = null;
      // The loop ends at the object's closing brace. Keys can come in any order, an unknown key is
      // skipped, and a repeated key keeps its last value; for example, {"sales":"1","sales":"2"}
      // gives quotaSell "2".
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "contractName": {
            instrument = instrumentAdapter.read(jsonReader);
            break;
          }
          case "purchase": {
            quotaBuy = quotaBuyAdapter.read(jsonReader);
            break;
          }
          case "sales": {
            quotaSell = quotaSellAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoTrackedCompanyDetail_InstrumentQuota(
          instrument,
          quotaBuy,
          quotaSell);
    }
  }
}
