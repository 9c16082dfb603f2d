/*
 * Reads and writes an order record, made of text content and a long creation time, through Gson.
 * content goes under the key record and createdAt under createDate. A JSON null maps to a null
 * record, and unknown keys are skipped.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoOrderRecord extends $AutoValue_AutoOrderRecord {

  AutoValue_AutoOrderRecord(final String content, final long createdAt) {
    super(content, createdAt);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrderRecord> {
    private final TypeAdapter<String> contentAdapter;

    private final TypeAdapter<Long> createdAtAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.contentAdapter = gson.getAdapter(String.class);
      // A boxed Long adapter is needed because Gson adapters work on objects; the long is boxed on
      // write and unboxed on read.
      this.createdAtAdapter = gson.getAdapter(Long.class);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AutoOrderRecord object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("record");
      contentAdapter.write(jsonWriter, object.content());
      jsonWriter.name("createDate");
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public AutoOrderRecord read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String content = null;
      // When createDate is absent, createdAt stays 0 instead of failing. A missing record key
      // leaves content null.
      long createdAt = 0;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "record": {
            content = contentAdapter.read(jsonReader);
            continue;
          }
          case "createDate": {
            createdAt = createdAtAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Extra keys are consumed with skipValue so the reader stays positioned at the next
            // name.
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoOrderRecord(content, createdAt);
    }
  }
}
