/*
 * Converts AutoWarehouseFreightPriv, a single optional flag, to and from JSON with Gson, storing
 * hasFreightUpdatePrivilege under isEditFreightCharge through a Boolean delegate fetched when the
 * adapter is built.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoWarehouseFreightPriv extends $AutoValue_AutoWarehouseFreightPriv {
  AutoValue_AutoWarehouseFreightPriv(
      Boolean hasFreightUpdatePrivilege) {
    super(hasFreightUpdatePrivilege);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoWarehouseFreightPriv> {
    private final TypeAdapter<Boolean> hasFreightUpdatePrivilegeAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.hasFreightUpdatePrivilegeAdapter = gson.getAdapter(Boolean.class);
    }
    /**
     * Null writes a JSON null; otherwise the one key is written even when the flag is null, and
     * the delegate then receives that null.
     */
    @Override public void write(JsonWriter jsonWriter, AutoWarehouseFreightPriv object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("isEditFreightCharge");
      hasFreightUpdatePrivilegeAdapter.write(jsonWriter, object.hasFreightUpdatePrivilege());
      jsonWriter.endObject();
    }
    @Override public AutoWarehouseFreightPriv read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Boxed and starting at null, so an object without isEditFreightCharge, such as {}, yields a
      // flag that is null rather than false.
      Boolean hasFreightUpdatePrivilege = null;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          case "isEditFreightCharge": {
            hasFreightUpdatePrivilege = hasFreightUpdatePrivilegeAdapter.read(jsonReader);
            break;
          }
          // Other keys have their values skipped.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoWarehouseFreightPriv(hasFreightUpdatePrivilege);
    }
  }
}
