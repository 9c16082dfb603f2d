/*
 * Concrete response type plus the Gson adapter that turns JSON objects with errorCode, errorMsg
 * and returnObject keys into it and back. The adapter takes an inner adapter for the payload type
 * from the requested type token, so one adapter instance serves one payload type. Reading collects
 * the three fields in any order and then builds the immutable value, whose constructor requires a
 * status code.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class AutoValue_AutoValueHttpResult<T> extends $AutoValue_AutoValueHttpResult<T> {
  AutoValue_AutoValueHttpResult(
      String statusCode,
      String msg,
      T data) {
    super(statusCode, msg, data);
  }

  public static final class GsonTypeAdapter<T> extends TypeAdapter<AutoValueHttpResult<T>> {
    private final TypeAdapter<T> dataAdapter;
    private final TypeAdapter<String> statusCodeAdapter;
    private final TypeAdapter<String> msgAdapter;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson, TypeToken<? extends AutoValueHttpResult<T>> typeToken) {
      // The token must be parameterized, as in AutoValueHttpResult<User>; a raw type fails this
      // cast with ClassCastException, and for that example arguments[0] is User.
      ParameterizedType type = (ParameterizedType) typeToken.getType();
      Type[] arguments = type.getActualTypeArguments();

      this.dataAdapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(arguments[0]));
      this.statusCodeAdapter = gson.getAdapter(String.class);
      this.msgAdapter = gson.getAdapter(String.class);
    }

    /**
     * Writes the keys in the fixed order errorCode, errorMsg, returnObject and hands each value to
     * its adapter; a null result becomes a JSON null.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoValueHttpResult<T> object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("errorCode");
      statusCodeAdapter.write(jsonWriter, object.statusCode());
      jsonWriter.name("errorMsg");
      msgAdapter.write(jsonWriter, object.msg());
      jsonWriter.name("returnObject");
      dataAdapter.write(jsonWriter, object.data());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueHttpResult<T> read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String statusCode = null;
      String msg = null;
      T data = null;
      // Keys may come in any order; unknown keys are skipped, and a repeated key overwrites the
      // earlier value.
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
          case "returnObject": {
            data = dataAdapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
            continue;
          }
        }
      }
      jsonReader.endObject();
      // Fields never seen stay null, which the constructor accepts for msg and data but not for
      // statusCode.
      return new AutoValue_AutoValueHttpResult<T>(statusCode, msg, data);
    }
  }

}
