/*
 * Maps a counted list of quotations to and from JSON of the form total plus products. count
 * travels as total and quotations as products. The list adapter comes from Gson through a
 * TypeToken, so the element type AutoMultipleProductsQuotation is kept despite erasure, and each
 * element is handled by whatever adapter Gson has for that type.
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

final class AutoValue_AutoMultipleProductsQuotationsWrapper extends $AutoValue_AutoMultipleProductsQuotationsWrapper {
  AutoValue_AutoMultipleProductsQuotationsWrapper(
      int count,
      List<AutoMultipleProductsQuotation> quotations) {
    super(count, quotations);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoMultipleProductsQuotationsWrapper> {
    private final TypeAdapter<Integer> countAdapter;
    private final TypeAdapter<List<AutoMultipleProductsQuotation>> quotationsAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.countAdapter = gson.getAdapter(Integer.class);
      // The anonymous TypeToken subclass captures the full parameterized type; asking Gson for
      // List.class alone would lose the element type.
      this.quotationsAdapter = gson.getAdapter(new TypeToken<List<AutoMultipleProductsQuotation>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoMultipleProductsQuotationsWrapper object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("total");
      // count is a primitive int, so it is boxed for the delegate and total is always written as a
      // number, never null.
      countAdapter.write(jsonWriter, object.count());
      jsonWriter.name("products");
      quotationsAdapter.write(jsonWriter, object.quotations());
      jsonWriter.endObject();
    }

    @Override
    public AutoMultipleProductsQuotationsWrapper read(
        JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // These defaults differ from the other adapters: a missing total leaves count at 0 and a
      // missing products key leaves an empty list, not null; an explicit products null instead
      // stores what the list adapter returns for null, which is null.
      int count = 0;
      List<AutoMultipleProductsQuotation> quotations = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            count = countAdapter.read(jsonReader);
            continue;
          }
          case "products": {
            quotations = quotationsAdapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoMultipleProductsQuotationsWrapper(
          count,
          quotations);
    }
  }

}
