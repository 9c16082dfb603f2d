/*
 * Gson TypeAdapter for AutoRegion1. Reading maps "provinceName", "cityName" or "areaName" to the
 * name field, also reads "shortName" and "key", and skips other keys. Writing emits the name only
 * under "provinceName", so an alias key read in comes back out renamed. Missing keys leave fields
 * null, and the constructor accepts that.
 */
package com.gallanex.app.store.data.entity.region;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoRegion1 extends $AutoValue_AutoRegion1 {
  AutoValue_AutoRegion1(
      String name,
      String shortName,
      String key) {
    super(name, shortName, key);
  }

  /**
   * Each of the three fields gets its own String adapter from the same lookup, fetched once and
   * reused.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoRegion1> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> shortNameAdapter;
    private final TypeAdapter<String> keyAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.shortNameAdapter = gson.getAdapter(String.class);
      this.keyAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoRegion1 object) throws IOException {
      // A null entry is written as a JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The name is always written as "provinceName", whichever alias it came from.
      jsonWriter.name("provinceName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("shortName");
      shortNameAdapter.write(jsonWriter, object.shortName());
      jsonWriter.name("key");
      keyAdapter.write(jsonWriter, object.key());
      jsonWriter.endObject();
    }

    @Override
    public AutoRegion1 read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All fields default to null and none is required, so {} parses to an entry whose three
      // fields are null.
      String name = null;
      String shortName = null;
      String key = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // The three alias keys fill one field, and the last wins:
          // {"provinceName":"P","areaName":"A"} yields name "A".
          case "cityName":
          case "areaName":
          case "provinceName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "shortName": {
            shortName = shortNameAdapter.read(jsonReader);
            break;
          }
          case "key": {
            key = keyAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue discards the whole value of an unknown key, nested content included.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoRegion1(
          name,
          shortName,
          key);
    }
  }
}
