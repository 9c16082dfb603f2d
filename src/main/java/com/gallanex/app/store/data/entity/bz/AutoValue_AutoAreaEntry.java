/*
 * Concrete AutoAreaEntry with a Gson TypeAdapter that maps the id and name properties to and from
 * a JSON object with the keys areaCode and areaName. The adapter takes one String adapter per
 * field from the Gson passed to its constructor. write and read use those adapters for the values
 * and handle the surrounding object and null themselves.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoAreaEntry extends $AutoValue_AutoAreaEntry {
  AutoValue_AutoAreaEntry(
      String id,
      String name) {
    super(id, name);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoAreaEntry> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> nameAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoAreaEntry object) throws IOException {
      // A null entry is written as JSON null rather than as an object, which mirrors read
      // returning null for a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("areaCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("areaName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.endObject();
    }

    @Override
    public AutoAreaEntry read(JsonReader jsonReader) throws IOException {
      // peek has to run before beginObject. A JSON null here yields a null entry, and nextNull
      // consumes the token so the caller's reader is left positioned after it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String name = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "areaCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "areaName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoAreaEntry(
          id,
          name);
    }
  }
}
