/*
 * Maps AutoValueCaEntity to and from a JSON object that holds two status enums and four nested
 * objects. The outer adapter handles only the keys and the order. Each nested value is written and
 * read by whatever adapter the Gson instance returns for its type. The keys differ from the
 * accessor names: caUserStatus is "userCaStatus", caUserCompanyStatus "companyCaStatus", caUserInf
 * "user", caCompanyBasicInf "company", caCompanyAccountInf "openAccount" and
 * caCompanyLastVerifyInf "pay".
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoValueCaEntity extends $AutoValue_AutoValueCaEntity {

  /**
   * Passes the six collected values to the parent constructor in declaration order, which read
   * relies on when it builds the result.
   */
  AutoValue_AutoValueCaEntity(
      EntityEnums.CaUserStatus caUserStatus,
      EntityEnums.CaUserCompanyStatus caUserCompanyStatus,
      AutoValueCaEntity.AutoUserInf caUserInf,
      AutoValueCaEntity.AutoCompanyBasicInf caCompanyBasicInf,
      AutoValueCaEntity.AutoCompanyAccountInf caCompanyAccountInf,
      AutoValueCaEntity.AutoCompanyLastVerifyInf caCompanyLastVerifyInf) {
    super(
        caUserStatus,
        caUserCompanyStatus,
        caUserInf,
        caCompanyBasicInf,
        caCompanyAccountInf,
        caCompanyLastVerifyInf);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCaEntity> {
    private final TypeAdapter<EntityEnums.CaUserStatus> caUserStatusAdapter;
    private final TypeAdapter<EntityEnums.CaUserCompanyStatus> caUserCompanyStatusAdapter;
    private final TypeAdapter<AutoValueCaEntity.AutoUserInf> caUserInfAdapter;
    private final TypeAdapter<AutoValueCaEntity.AutoCompanyBasicInf> caCompanyBasicInfAdapter;
    private final TypeAdapter<AutoValueCaEntity.AutoCompanyAccountInf> caCompanyAccountInfAdapter;
    private final TypeAdapter<AutoValueCaEntity.AutoCompanyLastVerifyInf> caCompanyLastVerifyInfAdapter;

    /**
     * Gson.getAdapter throws IllegalArgumentException for a type it cannot handle, so a missing
     * adapter for any of the four nested types makes this constructor fail, not a later read or
     * write.
     */
    public GsonTypeAdapter(Gson gson) {
      this.caUserStatusAdapter = gson.getAdapter(EntityEnums.CaUserStatus.class);
      this.caUserCompanyStatusAdapter = gson.getAdapter(EntityEnums.CaUserCompanyStatus.class);
      this.caUserInfAdapter = gson.getAdapter(AutoValueCaEntity.AutoUserInf.class);
      this.caCompanyBasicInfAdapter = gson.getAdapter(AutoValueCaEntity.AutoCompanyBasicInf.class);
      this.caCompanyAccountInfAdapter = gson.getAdapter(AutoValueCaEntity.AutoCompanyAccountInf.class);
      this.caCompanyLastVerifyInfAdapter = gson.getAdapter(AutoValueCaEntity.AutoCompanyLastVerifyInf.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueCaEntity object) throws IOException {
      // A null entity becomes a JSON null, the same token read maps back to null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is written, including those whose value is null; the delegate for that property
      // decides how the null is emitted.
      jsonWriter.beginObject();
      jsonWriter.name("userCaStatus");
      caUserStatusAdapter.write(jsonWriter, object.caUserStatus());
      jsonWriter.name("companyCaStatus");
      caUserCompanyStatusAdapter.write(jsonWriter, object.caUserCompanyStatus());
      jsonWriter.name("user");
      caUserInfAdapter.write(jsonWriter, object.caUserInf());
      jsonWriter.name("company");
      caCompanyBasicInfAdapter.write(jsonWriter, object.caCompanyBasicInf());
      jsonWriter.name("openAccount");
      caCompanyAccountInfAdapter.write(jsonWriter, object.caCompanyAccountInf());
      jsonWriter.name("pay");
      caCompanyLastVerifyInfAdapter.write(jsonWriter, object.caCompanyLastVerifyInf());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueCaEntity read(JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null without touching the rest of the stream.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All six properties default to null, so any key absent from the input leaves its property
      // null.
      EntityEnums.CaUserStatus caUserStatus = null;
      EntityEnums.CaUserCompanyStatus caUserCompanyStatus = null;
      AutoValueCaEntity.AutoUserInf caUserInf = null;
      AutoValueCaEntity.AutoCompanyBasicInf caCompanyBasicInf = null;
      AutoValueCaEntity.AutoCompanyAccountInf caCompanyAccountInf = null;
      AutoValueCaEntity.AutoCompanyLastVerifyInf caCompanyLastVerifyInf = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // For example {"company":{...},"foo":[1,2]} sends the inner object to the company
        // delegate, skips "foo" with its array, and leaves the other five properties null; a
        // repeated key keeps its last value.
        switch (_name) {
          case "userCaStatus": {
            caUserStatus = caUserStatusAdapter.read(jsonReader);
            continue;
          }
          case "companyCaStatus": {
            caUserCompanyStatus = caUserCompanyStatusAdapter.read(jsonReader);
            continue;
          }
          case "user": {
            caUserInf = caUserInfAdapter.read(jsonReader);
            continue;
          }
          case "company": {
            caCompanyBasicInf = caCompanyBasicInfAdapter.read(jsonReader);
            continue;
          }
          case "openAccount": {
            caCompanyAccountInf = caCompanyAccountInfAdapter.read(jsonReader);
            continue;
          }
          case "pay": {
            caCompanyLastVerifyInf = caCompanyLastVerifyInfAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped with their full value, so extra fields in the input do not
          // stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The constructor runs once, after the closing brace, with whatever was collected, nulls
      // included.
      return new AutoValue_AutoValueCaEntity(
          caUserStatus,
          caUserCompanyStatus,
          caUserInf,
          caCompanyBasicInf,
          caCompanyAccountInf,
          caCompanyLastVerifyInf);
    }
  }
}
