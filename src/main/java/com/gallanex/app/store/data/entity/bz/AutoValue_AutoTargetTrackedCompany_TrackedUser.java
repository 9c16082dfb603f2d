/*
 * Concrete TrackedUser with a Gson TypeAdapter that maps id, name and phone to the JSON keys
 * userCode, userName and userPhone. All three values are strings, each read and written through a
 * String adapter taken from the Gson given to the constructor. This is the adapter that
 * TrackedUser.typeAdapter returns.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoTargetTrackedCompany_TrackedUser extends $AutoValue_AutoTargetTrackedCompany_TrackedUser {
  AutoValue_AutoTargetTrackedCompany_TrackedUser(
      String id,
      String name,
      String phone) {
    super(id, name, phone);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoTargetTrackedCompany.TrackedUser> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> phoneAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.phoneAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoTargetTrackedCompany.TrackedUser object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is written even when its value is null, in the order userCode, userName,
      // userPhone. read does not depend on this order.
      jsonWriter.beginObject();
      jsonWriter.name("userCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("userName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("userPhone");
      phoneAdapter.write(jsonWriter, object.phone());
      jsonWriter.endObject();
    }

    @Override
    public AutoTargetTrackedCompany.TrackedUser read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All locals start at null, so a missing key, or a JSON null read through the String
      // adapter, yields a null property. For example, {"userCode":"7"} builds a user with id "7",
      // name null and phone null.
      String id = null;
      String name = null;
      String phone = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "userCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "userName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "userPhone": {
            phone = phoneAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoTargetTrackedCompany_TrackedUser(
          id,
          name,
          phone);
    }
  }
}
