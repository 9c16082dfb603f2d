/*
 * Gson TypeAdapter for AutoRegion that handles nested regions through the "childs" list. Reading
 * maps "provinceName", "cityName" or "areaName" to the one name field, skips unknown keys, and
 * defaults an absent child list to empty. Writing always emits the name as "provinceName", so
 * {"cityName":"X",...} round-trips as {"provinceName":"X",...}.
 */
package com.gallanex.app.store.data.entity.region;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoRegion extends $AutoValue_AutoRegion {
  AutoValue_AutoRegion(
      String provinceName,
      String shortName,
      List<AutoRegion> children) {
    super(provinceName, shortName, children);
  }

  /**
   * The children adapter handles List<AutoRegion>, so each element passes back through an
   * AutoRegion adapter obtained from the same Gson.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoRegion> {
    private final TypeAdapter<String> provinceNameAdapter;
    private final TypeAdapter<String> shortNameAdapter;
    private final TypeAdapter<List<AutoRegion>> childrenAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.provinceNameAdapter = gson.getAdapter(String.class);
      this.shortNameAdapter = gson.getAdapter(String.class);
      this.childrenAdapter = gson.getAdapter(new TypeToken<List<AutoRegion>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoRegion object) throws IOException {
      // A null region becomes a JSON null, and read maps a JSON null back to null, including
      // inside a child list.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The output key is always "provinceName", whichever alias the value was read from.
      jsonWriter.name("provinceName");
      provinceNameAdapter.write(jsonWriter, object.provinceName());
      jsonWriter.name("shortName");
      shortNameAdapter.write(jsonWriter, object.shortName());
      jsonWriter.name("childs");
      childrenAdapter.write(jsonWriter, object.children());
      jsonWriter.endObject();
    }

    @Override
    public AutoRegion read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // shortName starts as null and is required by the constructor, so input without a
      // "shortName" key fails when the region is built. An absent "childs" key gives an empty list
      // instead.
      String provinceName = null;
      String shortName = null;
      List<AutoRegion> children = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // The three keys share one field, so the last one seen wins.
          // {"cityName":"A","provinceName":"B"} yields provinceName "B".
          case "cityName":
          case "areaName":
          case "provinceName": {
            provinceName = provinceNameAdapter.read(jsonReader);
            break;
          }
          case "shortName": {
            shortName = shortNameAdapter.read(jsonReader);
            break;
          }
          case "childs": {
            // Recurses for each nested region. An explicit "childs": null sets children to null,
            // which the constructor rejects.
            children = childrenAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Construction runs the null checks on shortName and children and throws
      // NullPointerException if either is null.
      return new AutoValue_AutoRegion(
          provinceName,
          shortName,
          children);
    }
  }
}
