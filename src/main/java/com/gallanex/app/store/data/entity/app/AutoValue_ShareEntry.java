/*
 * Converts ShareEntry to and from JSON by hand. write puts out id, url, title and desc in that
 * order. read walks the keys of one object into local variables, then passes them to the
 * AutoValue_ShareEntry constructor. The accessor link is stored under the key url in both
 * directions, so the two switch labels and name calls must stay in step.
 */
package com.gallanex.app.store.data.entity.app;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_ShareEntry extends $AutoValue_ShareEntry {

  AutoValue_ShareEntry(
      String id,
      String link,
      String title,
      String desc) {
    super(id, link, title, desc);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ShareEntry> {

    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> linkAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> descAdapter;

    /**
     * Each of the four fields gets a String adapter from the Gson passed in, taken once and kept
     * for later calls.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.linkAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.descAdapter = gson.getAdapter(String.class);
    }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void write(JsonWriter jsonWriter, ShareEntry object) throws IOException {
    // Writes JSON null for a null entry rather than an empty object, mirroring how read treats a
    // null token.
    if (object == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("id");
    idAdapter.write(jsonWriter, object.id());
    jsonWriter.name("url");
    linkAdapter.write(jsonWriter, object.link());
    jsonWriter.name("title");
    titleAdapter.write(jsonWriter, object.title());
    jsonWriter.name("desc");
    descAdapter.write(jsonWriter, object.desc());
    jsonWriter.endObject();
  }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public ShareEntry read(JsonReader jsonReader) throws IOException {
      // Consumes the null token before returning, so the reader is left past it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String link = null;
      String title = null;
      String desc = null;
      // Loops until the object has no more names; fields not present keep their initial null, so
      // {"url":"u"} gives only link set to "u".
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "url": {
            link = linkAdapter.read(jsonReader);
            continue;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            continue;
          }
          case "desc": {
            desc = descAdapter.read(jsonReader);
            continue;
          }
          // An unrecognised key such as "extra" has its value skipped, whatever its shape, and
          // reading carries on with the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Built only after endObject succeeds; a malformed object throws before any entry is
      // returned.
      return new AutoValue_ShareEntry(
          id,
          link,
          title,
          desc);
    }
  }

}
