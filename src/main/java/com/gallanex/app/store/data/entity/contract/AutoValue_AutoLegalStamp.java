/*
 * Maps AutoLegalStamp values to and from JSON objects with Gson, storing stampType under
 * personSealType and stampUrl under sealUrl. Each property value passes through a delegate
 * obtained from the Gson instance when the adapter is constructed.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoLegalStamp extends $AutoValue_AutoLegalStamp {
  AutoValue_AutoLegalStamp(
      EntityEnums.LegalStampType stampType,
      String stampUrl) {
    super(stampType, stampUrl);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoLegalStamp> {
    private final TypeAdapter<EntityEnums.LegalStampType> stampTypeAdapter;
    private final TypeAdapter<String> stampUrlAdapter;
    /**
     * The stampType delegate is whatever adapter this Gson has for LegalStampType, so the enum's
     * JSON form follows that instance's handling of enums.
     */
    public GsonTypeAdapter(Gson gson) {
      this.stampTypeAdapter = gson.getAdapter(EntityEnums.LegalStampType.class);
      this.stampUrlAdapter = gson.getAdapter(String.class);
    }
    /**
     * Writes a JSON null for a null stamp, else an object with personSealType followed by sealUrl.
     */
    @Override public void write(JsonWriter jsonWriter, AutoLegalStamp object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("personSealType");
      stampTypeAdapter.write(jsonWriter, object.stampType());
      jsonWriter.name("sealUrl");
      stampUrlAdapter.write(jsonWriter, object.stampUrl());
      jsonWriter.endObject();
    }
    /**
     * Keys may arrive in any order and either may be missing; for example {"sealUrl":"u"} gives a
     * stamp whose type is null and whose URL is u.
     */
    @Override public AutoLegalStamp read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      EntityEnums.LegalStampType stampType = null;
      String stampUrl = null;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          case "personSealType": {
            stampType = stampTypeAdapter.read(jsonReader);
            break;
          }
          case "sealUrl": {
            stampUrl = stampUrlAdapter.read(jsonReader);
            break;
          }
          // Values under unrecognized keys are skipped whole.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoLegalStamp(stampType, stampUrl);
    }
  }
}
