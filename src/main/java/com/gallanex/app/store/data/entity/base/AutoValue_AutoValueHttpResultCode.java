/*
 * Concrete status-only response plus a Gson adapter that reads and writes JSON objects with
 * errorCode and errorMsg keys. Reading gathers both values and ignores the payload and any other
 * key, and the value constructor then requires a status code.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueHttpResultCode extends $AutoValue_AutoValueHttpResultCode {
  AutoValue_AutoValueHttpResultCode(
      String statusCode,
      String msg) {
    super(statusCode, msg);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueHttpResultCode> {
    private final TypeAdapter<String> statusCodeAdapter;
    private final TypeAdapter<String> msgAdapter;

    /**
     * Both fields use Gson's String adapter; the constructor takes no type token because nothing
     * here is generic.
     */
    public GsonTypeAdapter(Gson gson) {
      this.statusCodeAdapter = gson.getAdapter(String.class);
      this.msgAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueHttpResultCode object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("errorCode");
      statusCodeAdapter.write(jsonWriter, object.statusCode());
      jsonWriter.name("errorMsg");
      msgAdapter.write(jsonWriter, object.msg());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueHttpResultCode read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and yields null instead of an instance, so callers must check the
      // result.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String statusCode = null;
      String msg = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "errorCode": {
            statusCode = statusCodeAdapter.read(jsonReader);
            continue;
          }
          case "errorMsg": {
            msg = msgAdapter.read(jsonReader);
            continue;
          }
          default: {
            // skipValue discards the whole nested value, so a returnObject of any shape is passed
            // over without being parsed.
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      // A body without errorCode reaches the constructor with a null statusCode and fails there.
      return new AutoValue_AutoValueHttpResultCode(statusCode, msg);
    }
  }
}
