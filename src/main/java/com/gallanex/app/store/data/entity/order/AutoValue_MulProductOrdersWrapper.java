/*
 * Reads and writes a page of multiple-product orders through Gson. total holds the count and list
 * holds the MultipleProductOrder elements. The two values are independent: nothing ties count to
 * the list length. A JSON null gives a null wrapper, and unknown keys are skipped.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_MulProductOrdersWrapper extends $AutoValue_MulProductOrdersWrapper {

  AutoValue_MulProductOrdersWrapper(final int count, final List<MultipleProductOrder> orders) {
    super(count, orders);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<MulProductOrdersWrapper> {
    private final TypeAdapter<Integer> countAdapter;

    private final TypeAdapter<List<MultipleProductOrder>> ordersAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.countAdapter = gson.getAdapter(Integer.class);
      // TypeToken keeps the MultipleProductOrder element type at runtime so each list element is
      // read with that type's adapter, not as a raw map.
      this.ordersAdapter = gson.getAdapter(new TypeToken<List<MultipleProductOrder>>() {
      });
    }

    @Override
    public void write(final JsonWriter jsonWriter, final MulProductOrdersWrapper object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("total");
      countAdapter.write(jsonWriter, object.count());
      jsonWriter.name("list");
      ordersAdapter.write(jsonWriter, object.orders());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public MulProductOrdersWrapper read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      int count = 0;
      // A missing list key yields an immutable empty list, never null, and a missing total yields
      // 0. Callers can iterate the result without a null check but cannot add to it.
      List<MultipleProductOrder> orders = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            count = countAdapter.read(jsonReader);
            continue;
          }
          case "list": {
            orders = ordersAdapter.read(jsonReader);
            continue;
          }
          default: {
            // skipValue consumes an unknown value of any shape, keeping the reader aligned for the
            // next key.
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_MulProductOrdersWrapper(count, orders);
    }
  }
}
