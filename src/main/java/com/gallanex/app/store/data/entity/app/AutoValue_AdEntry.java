/*
 * Streams AdEntry to and from JSON without reflection. write emits the four fields under the keys
 * id, coverPicUrl, outLinkUrl and title. read consumes one object and returns an AutoValue_AdEntry
 * built from whichever of those keys it found. The key strings in this adapter are the ones used
 * on the wire.
 */
package com.gallanex.app.store.data.entity.app;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AdEntry extends $AutoValue_AdEntry {

  AutoValue_AdEntry(
      String id,
      String imageUrl,
      String link,
      String title) {
    super(id, imageUrl, link, title);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AdEntry> {

    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> imageUrlAdapter;
    private final TypeAdapter<String> linkAdapter;
    private final TypeAdapter<String> titleAdapter;

    /**
     * Fetches a String adapter for each field once, at construction, so every read and write
     * reuses them.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.imageUrlAdapter = gson.getAdapter(String.class);
      this.linkAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
    }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void write(JsonWriter jsonWriter, AdEntry object) throws IOException {
    // A null entry becomes JSON null, the same token that read turns back into null.
    if (object == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("id");
    idAdapter.write(jsonWriter, object.id());
    jsonWriter.name("coverPicUrl");
    imageUrlAdapter.write(jsonWriter, object.imageUrl());
    jsonWriter.name("outLinkUrl");
    linkAdapter.write(jsonWriter, object.link());
    jsonWriter.name("title");
    titleAdapter.write(jsonWriter, object.title());
    jsonWriter.endObject();
  }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public AdEntry read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Keys that never appear leave their field null; for {"id":"7"} the result has id "7" and
      // the other three fields null.
      jsonReader.beginObject();
      String id = null;
      String imageUrl = null;
      String link = null;
      String title = null;
      while (jsonReader.hasNext()) {
        // A repeated key overwrites the earlier value, so the last one wins; the continue
        // statements resume the while loop, not the switch.
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "coverPicUrl": {
            imageUrl = imageUrlAdapter.read(jsonReader);
            continue;
          }
          case "outLinkUrl": {
            link = linkAdapter.read(jsonReader);
            continue;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Skips the whole value of an unknown key, even a nested object or array, so the next
            // nextName call lands on a name.
            jsonReader.skipValue();
          }
        }
      }
      // Must match the beginObject above; the reader then sits after the closing brace, ready for
      // whatever follows.
      jsonReader.endObject();
      return new AutoValue_AdEntry(
          id,
          imageUrl,
          link,
          title);
    }
  }

}
