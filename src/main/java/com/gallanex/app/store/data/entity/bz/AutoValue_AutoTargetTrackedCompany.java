/*
 * Concrete AutoTargetTrackedCompany with the Gson TypeAdapter that turns a company JSON object
 * (companyCode, companyName, fpy, userList) into an instance and back. The constructor takes its
 * field adapters from the supplied Gson, including a list adapter for TrackedUser elements, so
 * each nested user object goes through the TrackedUser adapter that Gson resolves. read gathers
 * values in locals key by key and builds the instance after endObject.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoTargetTrackedCompany extends $AutoValue_AutoTargetTrackedCompany {
  AutoValue_AutoTargetTrackedCompany(
      String id,
      String name,
      String pinyin,
      List<TrackedUser> userList) {
    super(id, name, pinyin, userList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoTargetTrackedCompany> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> pinyinAdapter;
    private final TypeAdapter<List<TrackedUser>> userListAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.pinyinAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the TrackedUser element type, which erasure would
      // drop from a plain List.class lookup.
      this.userListAdapter = gson.getAdapter(new TypeToken<List<TrackedUser>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoTargetTrackedCompany object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is written in a fixed order, null values included. Whether a null shows up in
      // the output depends on the JsonWriter's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("companyCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("companyName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("fpy");
      pinyinAdapter.write(jsonWriter, object.pinyin());
      jsonWriter.name("userList");
      userListAdapter.write(jsonWriter, object.userList());
      jsonWriter.endObject();
    }

    @Override
    public AutoTargetTrackedCompany read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String name = null;
      String pinyin = null;
      // Unlike the lists in AutoTrackedProduct and AutoTrackedCompanyDetail, userList starts at
      // null, so JSON without a userList key gives a null list, as its @Nullable accessor allows.
      List<TrackedUser> userList = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "companyCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "companyName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "fpy": {
            pinyin = pinyinAdapter.read(jsonReader);
            break;
          }
          case "userList": {
            userList = userListAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoTargetTrackedCompany(
          id,
          name,
          pinyin,
          userList);
    }
  }
}
