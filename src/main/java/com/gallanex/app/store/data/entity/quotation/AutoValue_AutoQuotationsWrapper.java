/*
 * Holds a count and a list of AutoQuotation, and supplies a Gson TypeAdapter that maps them to the
 * JSON keys "total" and "products". Writing emits both keys in that order. Reading accepts the
 * keys in any order and skips unknown ones. For a repeated key the last value wins, and whatever
 * was found is passed to the constructor.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoQuotationsWrapper extends $AutoValue_AutoQuotationsWrapper {
  AutoValue_AutoQuotationsWrapper(
      int count,
      List<AutoQuotation> quotations) {
    super(count, quotations);
  }

  /**
   * The two field adapters are looked up from the given Gson once here and reused for every read
   * and write, so list elements go through whatever adapter that Gson resolves for AutoQuotation.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuotationsWrapper> {
    private final TypeAdapter<Integer> countAdapter;
    private final TypeAdapter<List<AutoQuotation>> quotationsAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.countAdapter = gson.getAdapter(Integer.class);
      this.quotationsAdapter = gson.getAdapter(new TypeToken<List<AutoQuotation>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoQuotationsWrapper object) throws IOException {
      // A null wrapper is written as a JSON null rather than an empty object, and read turns a
      // JSON null back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("total");
      countAdapter.write(jsonWriter, object.count());
      jsonWriter.name("products");
      quotationsAdapter.write(jsonWriter, object.quotations());
      jsonWriter.endObject();
    }

    @Override
    public AutoQuotationsWrapper read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults cover absent keys. {"products":[]} yields count 0, and {"total":3} yields the
      // immutable empty list from Collections.emptyList().
      int count = 0;
      List<AutoQuotation> quotations = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            count = countAdapter.read(jsonReader);
            break;
          }
          case "products": {
            quotations = quotationsAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue consumes the whole value, including nested objects or arrays, so extra
            // fields leave the reader positioned at the next key.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoQuotationsWrapper(
          count,
          quotations);
    }
  }
}
