/*
 * Converts a counted page of user instruments to and from JSON with Gson. A page is a total plus a
 * list, and the list elements are handled by the adapter Gson provides for
 * AutoValueUserInstrument. Writing uses the keys total and list. Reading also accepts data for the
 * list and skips any other key.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoValueUserInstrumentWrapper extends $AutoValue_AutoValueUserInstrumentWrapper {
  AutoValue_AutoValueUserInstrumentWrapper(
      int count,
      List<AutoValueUserInstrument> list) {
    super(count, list);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueUserInstrumentWrapper> {
    private final TypeAdapter<Integer> countAdapter;
    private final TypeAdapter<List<AutoValueUserInstrument>> listAdapter;
    
    public GsonTypeAdapter(Gson gson) {
      this.countAdapter = gson.getAdapter(Integer.class);
      // The anonymous TypeToken keeps the element type at runtime, so Gson selects the adapter for
      // AutoValueUserInstrument instead of reading elements as generic maps.
      this.listAdapter = gson.getAdapter(new TypeToken<List<AutoValueUserInstrument>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueUserInstrumentWrapper object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("total");
      countAdapter.write(jsonWriter, object.count());
      jsonWriter.name("list");
      listAdapter.write(jsonWriter, object.list());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueUserInstrumentWrapper read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      int count = 0;
      List<AutoValueUserInstrument> list = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            count = countAdapter.read(jsonReader);
            break;
          }
          // Both keys fill the same list, and a later one replaces the earlier one.
          case "list":
          case "data": {
            list = listAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueUserInstrumentWrapper(count, list);
    }
  }
}
