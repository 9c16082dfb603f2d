/*
 * Immutable verification record of seven fields, plus a Gson TypeAdapter that maps it to and from
 * a JSON object whose keys differ from the field names. For example, user_position is stored as
 * "roleCode" and hedged as "autoHedgeSwitch". The constructor passes every value straight to the
 * superclass. The adapter resolves one delegate adapter per field from the Gson instance once, in
 * its constructor, and reuses them on every write and read. Writing emits all seven keys in a
 * fixed order. Reading accepts keys in any order and skips unknown ones.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.io.IOException;

final class AutoValue_AutoValueUserVerification extends $AutoValue_AutoValueUserVerification {

  AutoValue_AutoValueUserVerification(
      EntityEnums.UserPosition user_position,
      UserAvailableExchangeRole company_role,
      EntityEnums.CompanyOrEmployeeAuditStatus company_audit_status,
      String company_code,
      String company_name,
      StringBooleanEntity hedged,
      StringBooleanEntity hedgeProtocolSigned) {
    super(user_position, company_role, company_audit_status, company_code, company_name, hedged, hedgeProtocolSigned);
  }

  /**
   * Field adapters are fetched once here, so reads and writes avoid a Gson lookup per call. The
   * two String fields and the two StringBooleanEntity fields each hold a separately fetched
   * adapter.
   */
  static public final class GsonTypeAdapter extends TypeAdapter<AutoValueUserVerification> {
    private final TypeAdapter<EntityEnums.UserPosition> user_positionAdapter;
    private final TypeAdapter<UserAvailableExchangeRole> company_roleAdapter;
    private final TypeAdapter<EntityEnums.CompanyOrEmployeeAuditStatus> company_audit_statusAdapter;
    private final TypeAdapter<String> company_codeAdapter;
    private final TypeAdapter<String> company_nameAdapter;
    private final TypeAdapter<StringBooleanEntity> hedgedAdapter;
    private final TypeAdapter<StringBooleanEntity> hedgeProtocolSignedAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.user_positionAdapter = gson.getAdapter(EntityEnums.UserPosition.class);
      this.company_roleAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
      this.company_audit_statusAdapter = gson.getAdapter(EntityEnums.CompanyOrEmployeeAuditStatus.class);
      this.company_codeAdapter = gson.getAdapter(String.class);
      this.company_nameAdapter = gson.getAdapter(String.class);
      this.hedgedAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.hedgeProtocolSignedAdapter = gson.getAdapter(StringBooleanEntity.class);
    }

    public void write(JsonWriter jsonWriter, AutoValueUserVerification object) throws IOException {
      // A null record is written as JSON null rather than as an empty object, matching the null
      // branch in read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Each key name written here must match its case label in read exactly. Otherwise the value
      // would be skipped when read back.
      jsonWriter.name("roleCode");
      user_positionAdapter.write(jsonWriter, object.user_position());
      jsonWriter.name("companyIdentity");
      company_roleAdapter.write(jsonWriter, object.company_role());
      jsonWriter.name("userCompanyStatus");
      company_audit_statusAdapter.write(jsonWriter, object.company_audit_status());
      jsonWriter.name("companyCode");
      company_codeAdapter.write(jsonWriter, object.company_code());
      jsonWriter.name("companyName");
      company_nameAdapter.write(jsonWriter, object.company_name());
      jsonWriter.name("autoHedgeSwitch");
      hedgedAdapter.write(jsonWriter, object.hedged());
      jsonWriter.name("signAutoHedgeProtocol");
      hedgeProtocolSignedAdapter.write(jsonWriter, object.hedgeProtocolSigned());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AutoValueUserVerification read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null record. Calling nextNull consumes the token so the reader stays
      // positioned on what follows.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every field starts as null, so any key absent from the JSON reaches the constructor as
      // null; no key is required here.
      EntityEnums.UserPosition user_position = null;
      UserAvailableExchangeRole company_role = null;
      EntityEnums.CompanyOrEmployeeAuditStatus company_audit_status = null;
      String company_code = null;
      String company_name = null;
      StringBooleanEntity hedged = null;
      StringBooleanEntity hedgeProtocolSigned = null;
      // Keys may arrive in any order, and if a key repeats, the last value read wins. For example,
      // {"companyName":"A","companyName":"B"} gives company_name "B".
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        switch (name) {
          case "roleCode":
              user_position = user_positionAdapter.read(jsonReader);
              break;

          case "companyIdentity":
              company_role = company_roleAdapter.read(jsonReader);
              break;

          case "userCompanyStatus":
              company_audit_status = company_audit_statusAdapter.read(jsonReader);
              break;

          case "companyCode":
              company_code = company_codeAdapter.read(jsonReader);
              break;

          case "companyName":
              company_name = company_nameAdapter.read(jsonReader);
              break;

          case "autoHedgeSwitch":
              hedged = hedgedAdapter.read(jsonReader);
              break;

          case "signAutoHedgeProtocol":
              hedgeProtocolSigned = hedgeProtocolSignedAdapter.read(jsonReader);
              break;

          // An unknown key is skipped together with its whole value, including nested objects or
          // arrays, so extra fields do not break parsing.
          default:
              jsonReader.skipValue();
              break;
        }
      }
      // The closing brace must be consumed before the record is built, so the reader is left just
      // past this object.
      jsonReader.endObject();
      return new AutoValue_AutoValueUserVerification(
          user_position,
          company_role,
          company_audit_status,
          company_code,
          company_name,
          hedged,
          hedgeProtocolSigned);
    }
  }}
