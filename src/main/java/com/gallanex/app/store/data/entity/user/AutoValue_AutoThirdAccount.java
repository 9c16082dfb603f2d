/*
 * Converts AutoThirdAccount values to and from JSON objects with Gson, and defines the concrete
 * value type that the parent constructor receives. GsonTypeAdapter looks up one delegate adapter
 * per property when it is built. write emits the seven properties in a fixed order, and read
 * collects them from keys in any order before calling the constructor once. Two JSON keys differ
 * from the accessor names: isBound travels as "bind" and platformInternal as "platform".
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoThirdAccount extends $AutoValue_AutoThirdAccount {

  /**
   * Hands every property unchanged to the parent constructor; in this document read is the only
   * caller.
   */
  AutoValue_AutoThirdAccount(
      String uid,
      String open_id,
      String nickname,
      String gender,
      String portraitUrl,
      Boolean isBound,
      EntityEnums.ThirdPlatform platformInternal) {
    super(uid, open_id, nickname, gender, portraitUrl, isBound, platformInternal);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoThirdAccount> {
    private final TypeAdapter<String> uidAdapter;
    private final TypeAdapter<String> open_idAdapter;
    private final TypeAdapter<String> nicknameAdapter;
    private final TypeAdapter<String> genderAdapter;
    private final TypeAdapter<String> portraitUrlAdapter;
    private final TypeAdapter<Boolean> isBoundAdapter;
    private final TypeAdapter<EntityEnums.ThirdPlatform> platformInternalAdapter;

    /**
     * Resolves each delegate once from the given Gson instance, so write and read do no type
     * lookups per call; the five String fields each hold their own reference even though they ask
     * for the same type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.uidAdapter = gson.getAdapter(String.class);
      this.open_idAdapter = gson.getAdapter(String.class);
      this.nicknameAdapter = gson.getAdapter(String.class);
      this.genderAdapter = gson.getAdapter(String.class);
      this.portraitUrlAdapter = gson.getAdapter(String.class);
      this.isBoundAdapter = gson.getAdapter(Boolean.class);
      this.platformInternalAdapter = gson.getAdapter(EntityEnums.ThirdPlatform.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoThirdAccount object) throws IOException {
      // A null account becomes a JSON null rather than an empty object, which read's null branch
      // turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("uid");
      uidAdapter.write(jsonWriter, object.uid());
      jsonWriter.name("open_id");
      open_idAdapter.write(jsonWriter, object.open_id());
      jsonWriter.name("nickname");
      nicknameAdapter.write(jsonWriter, object.nickname());
      jsonWriter.name("gender");
      genderAdapter.write(jsonWriter, object.gender());
      jsonWriter.name("portraitUrl");
      portraitUrlAdapter.write(jsonWriter, object.portraitUrl());
      // The key is "bind", not the accessor name; read matches the same string, and changing only
      // one side would lose the flag on a round trip.
      jsonWriter.name("bind");
      isBoundAdapter.write(jsonWriter, object.isBound());
      jsonWriter.name("platform");
      platformInternalAdapter.write(jsonWriter, object.platformInternal());
      jsonWriter.endObject();
    }

    @Override
    public AutoThirdAccount read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and mapped to null; any other token must open an object, or
      // beginObject throws.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each property starts as null, so a key absent from the input leaves it null:
      // {"uid":"a","bind":true} yields uid "a", isBound true and the other five null.
      String uid = null;
      String open_id = null;
      String nickname = null;
      String gender = null;
      String portraitUrl = null;
      Boolean isBound = null;
      EntityEnums.ThirdPlatform platformInternal = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Keys may come in any order, and a repeated key overwrites the earlier value, so the last
        // one wins.
        switch (_name) {
          case "uid": {
            uid = uidAdapter.read(jsonReader);
            continue;
          }
          case "open_id": {
            open_id = open_idAdapter.read(jsonReader);
            continue;
          }
          case "nickname": {
            nickname = nicknameAdapter.read(jsonReader);
            continue;
          }
          case "gender": {
            gender = genderAdapter.read(jsonReader);
            continue;
          }
          case "portraitUrl": {
            portraitUrl = portraitUrlAdapter.read(jsonReader);
            continue;
          }
          case "bind": {
            isBound = isBoundAdapter.read(jsonReader);
            continue;
          }
          case "platform": {
            platformInternal = platformInternalAdapter.read(jsonReader);
            continue;
          }
          // An unknown key has its whole value skipped, nested structures included, and the loop
          // then moves on to the next name as the other cases do.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoThirdAccount(
          uid,
          open_id,
          nickname,
          gender,
          portraitUrl,
          isBound,
          platformInternal);
    }
  }
}
