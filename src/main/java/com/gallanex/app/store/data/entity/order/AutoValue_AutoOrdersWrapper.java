/*
 * Reads and writes a page of orders through Gson: a total count under the key total and the
 * AutoOrder elements under list. The count and the list are stored separately. count comes only
 * from total, never from the length of the list. A JSON null maps to a null wrapper.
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

final class AutoValue_AutoOrdersWrapper extends $AutoValue_AutoOrdersWrapper {

  AutoValue_AutoOrdersWrapper(final int count, final List<AutoOrder> orders) {
    super(count, orders);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrdersWrapper> {
    private final TypeAdapter<Integer> countAdapter;

    private final TypeAdapter<List<AutoOrder>> ordersAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.countAdapter = gson.getAdapter(Integer.class);
      // The anonymous TypeToken subclass keeps the List<AutoOrder> element type at runtime. Gson
      // can then pick the AutoOrder adapter for each element, which List.class alone would not
      // allow.
      this.ordersAdapter = gson.getAdapter(new TypeToken<List<AutoOrder>>() {
      });
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AutoOrdersWrapper object) throws IOException {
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
    public AutoOrdersWrapper read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      int count = 0;
      // If list is missing, orders stays an immutable empty list rather than null, and count stays
      // 0 if total is missing.
      List<AutoOrder> orders = Collections.emptyList();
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
            // Unknown keys are skipped whole, so added fields in the response leave parsing
            // intact.
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoOrdersWrapper(count, orders);
    }
  }
}
