/*
 * Reads and writes WelcomeAdEntry as JSON with explicit keys. write emits id, advertisingPicture,
 * advertisingUrl, title, display and status. read fills six locals from whatever keys the object
 * holds and passes them to the AutoValue_WelcomeAdEntry constructor. The four strings go through
 * Gson's String adapter and the two counters through its Long adapter, so display and status may
 * be null in both directions.
 */
package com.gallanex.app.store.data.entity.app;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_WelcomeAdEntry extends $AutoValue_WelcomeAdEntry {

  AutoValue_WelcomeAdEntry(
      String id,
      String imageUrl,
      String link,
      String title,
      Long display,
      Long status) {
    super(id, imageUrl, link, title, display, status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<WelcomeAdEntry> {

    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> imageUrlAdapter;
    private final TypeAdapter<String> linkAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<Long> displayAdapter;
    private final TypeAdapter<Long> statusAdapter;

    /**
     * Adapters are fetched once, four for String and two for Long; the Long ones parse display and
     * status.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.imageUrlAdapter = gson.getAdapter(String.class);
      this.linkAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.displayAdapter = gson.getAdapter(Long.class);
      this.statusAdapter = gson.getAdapter(Long.class);
    }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void write(JsonWriter jsonWriter, WelcomeAdEntry object) throws IOException {
    // A null entry is written as JSON null; otherwise all six keys are written, including those
    // whose value is null.
    if (object == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("id");
    idAdapter.write(jsonWriter, object.id());
    jsonWriter.name("advertisingPicture");
    imageUrlAdapter.write(jsonWriter, object.imageUrl());
    jsonWriter.name("advertisingUrl");
    linkAdapter.write(jsonWriter, object.link());
    jsonWriter.name("title");
    titleAdapter.write(jsonWriter, object.title());
    jsonWriter.name("display");
    displayAdapter.write(jsonWriter, object.display());
    jsonWriter.name("status");
    statusAdapter.write(jsonWriter, object.status());
    jsonWriter.endObject();
  }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public WelcomeAdEntry read(JsonReader jsonReader) throws IOException {
      // A null token is read and consumed, and null is returned without building an entry.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String imageUrl = null;
      String link = null;
      String title = null;
      Long display = null;
      Long status = null;
      // Each recognised key assigns its local, a later duplicate overwriting an earlier one; keys
      // that never appear stay null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "advertisingPicture": {
            imageUrl = imageUrlAdapter.read(jsonReader);
            continue;
          }
          case "advertisingUrl": {
            link = linkAdapter.read(jsonReader);
            continue;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            continue;
          }
          // The Long adapter reads the number, so {"display":5} gives display 5L; a value that is
          // not a whole number makes the read throw.
          case "display": {
            display = displayAdapter.read(jsonReader);
            continue;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Unknown keys are skipped whole, so the server can add fields without breaking this
            // reader.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Field order here must match the constructor's parameter order, since all four strings
      // share one type and a swap would still compile.
      return new AutoValue_WelcomeAdEntry(
          id,
          imageUrl,
          link,
          title,
          display,
          status);
    }
  }

}
