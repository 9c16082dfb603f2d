/*
 * Converts AutoSimpleCompany values to and from a JSON object with Gson. It shares the
 * companyName, companyCode, companyIdentity, companyStatus and licensePicUrl keys with AutoCompany
 * and adds shortName and pinyin. The nested GsonTypeAdapter takes its seven delegate adapters from
 * the Gson instance once. write always emits the pinyin property under the key pinyin, while read
 * also accepts fpy for it. JSON null maps to a null AutoSimpleCompany in both directions, and
 * unknown keys are skipped.
 */
package com.gallanex.app.store.data.entity.company;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.io.IOException;

/**
 * read builds this concrete value type, and its constructor forwards the seven values, in this
 * order, to the superclass.
 */
final class AutoValue_AutoSimpleCompany extends $AutoValue_AutoSimpleCompany {

  AutoValue_AutoSimpleCompany(final String name, final String shortName, final String id,
      final String pinyin, final UserAvailableExchangeRole role,
      final EntityEnums.CompanyOrEmployeeAuditStatus status, final String licenseUrl) {
    super(name, shortName, id, pinyin, role, status, licenseUrl);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoSimpleCompany> {

    /**
     * Delegates are resolved once here and reused by every write and read.
     */
    public GsonTypeAdapter(Gson gson) {
      nameAdapter = gson.getAdapter(String.class);
      shortNameAdapter = gson.getAdapter(String.class);
      idAdapter = gson.getAdapter(String.class);
      pinyinAdapter = gson.getAdapter(String.class);
      roleAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
      statusAdapter = gson.getAdapter(EntityEnums.CompanyOrEmployeeAuditStatus.class);
      licenseUrlAdapter = gson.getAdapter(String.class);
    }

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> shortNameAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> pinyinAdapter;
    private final TypeAdapter<UserAvailableExchangeRole> roleAdapter;
    private final TypeAdapter<EntityEnums.CompanyOrEmployeeAuditStatus> statusAdapter;
    private final TypeAdapter<String> licenseUrlAdapter;

    @Override
    public void write(JsonWriter jsonWriter, AutoSimpleCompany object) throws IOException {
      // A null company becomes a JSON null, matching the null check at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All seven keys are written in this order, and null values are kept or dropped according to
      // the JsonWriter's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("companyName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("shortName");
      shortNameAdapter.write(jsonWriter, object.shortName());
      jsonWriter.name("companyCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("pinyin");
      pinyinAdapter.write(jsonWriter, object.pinyin());
      jsonWriter.name("companyIdentity");
      roleAdapter.write(jsonWriter, object.role());
      jsonWriter.name("companyStatus");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("licensePicUrl");
      licenseUrlAdapter.write(jsonWriter, object.licenseUrl());
      jsonWriter.endObject();
    }

    @Override
    public AutoSimpleCompany read(JsonReader jsonReader) throws IOException {
      // peek consumes nothing, leaving a non-null token for beginObject, which throws unless it
      // starts an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each property starts as null, so any missing key leaves its component null.
      String name = null;
      String shortName = null;
      String id = null;
      String pinyin = null;
      UserAvailableExchangeRole role = null;
      EntityEnums.CompanyOrEmployeeAuditStatus status = null;
      String licenseUrl = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "companyName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "shortName": {
            shortName = shortNameAdapter.read(jsonReader);
            break;
          }
          case "companyCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          // fpy and pinyin fill the same property, and if both appear, the later one in the object
          // wins; write only produces pinyin, so the key fpy does not survive a round trip.
          case "fpy":
          case "pinyin": {
            pinyin = pinyinAdapter.read(jsonReader);
            break;
          }
          case "companyIdentity": {
            role = roleAdapter.read(jsonReader);
            break;
          }
          case "companyStatus": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          case "licensePicUrl": {
            licenseUrl = licenseUrlAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys are skipped along with any nested content.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"fpy":"x","companyName":"B"} gives name B, pinyin x and the other five values
      // null.
      return new AutoValue_AutoSimpleCompany(name, shortName, id, pinyin, role, status, licenseUrl);
    }
  }
}
