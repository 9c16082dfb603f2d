/*
 * Single-field record wrapping a VerifyResultStatus, with a Gson TypeAdapter that writes it as
 * {"status": ...} and reads it back. The delegate status adapter is obtained from Gson once, in
 * the adapter's constructor. A JSON null becomes a null record, and a missing "status" key yields
 * a record whose status is null. Any other keys are skipped.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueUserVerifyResult extends $AutoValue_AutoValueUserVerifyResult {

  AutoValue_AutoValueUserVerifyResult(
      VerifyResultStatus status) {
    super(status);
  }

  static public final class GsonTypeAdapter extends TypeAdapter<AutoValueUserVerifyResult> {
    private final TypeAdapter<VerifyResultStatus> statusAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.statusAdapter = gson.getAdapter(VerifyResultStatus.class);
    }

    public void write(JsonWriter jsonWriter, AutoValueUserVerifyResult object) throws IOException {
      // A null record is emitted as JSON null, mirroring the null branch in read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AutoValueUserVerifyResult read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      VerifyResultStatus status = null;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        switch (name) {
          case "status":
              status = statusAdapter.read(jsonReader);
              break;

          // Extra keys are discarded with their values, so only "status" affects the result.
          default:
              jsonReader.skipValue();
              break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueUserVerifyResult(
          status);
    }
  }}
