/*
 * Converts AutoEmployee values to and from a JSON object with Gson, using wire keys that differ
 * from most property names, such as userCode for userId and id for rawId. The nested
 * GsonTypeAdapter builds its eleven delegate adapters from the Gson instance once. write emits all
 * eleven keys in a fixed order, and read accepts them in any order, skipping unknown keys, before
 * calling the package-private constructor. JSON null maps to a null AutoEmployee in both
 * directions. createdAt is a primitive long while expireAt is a nullable Long, so a missing value
 * reads differently for each.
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
 * read builds this concrete value type, and its constructor forwards the eleven values to the
 * superclass in this order, so the arguments passed from read must keep the same order.
 */
final class AutoValue_AutoEmployee extends $AutoValue_AutoEmployee {

  AutoValue_AutoEmployee(final String userId, final String rawId,
      final String name, final String phone,
      final com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyOrEmployeeAuditStatus status,
      final com.gallanex.app.store.data.entity.enums.EntityEnums.EmployPricingStatus pricingEnable,
      final com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole userBusinessDirection,
      final EntityEnums.UserPosition userPosition, final long createdAt, final Long expireAt, final String userPricingPeriod) {
    super(userId, rawId, name, phone, status, pricingEnable, userBusinessDirection, userPosition, createdAt, expireAt, userPricingPeriod);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoEmployee> {

    public GsonTypeAdapter(Gson gson) {
      userIdAdapter = gson.getAdapter(String.class);
      rawIdAdapter = gson.getAdapter(String.class);
      nameAdapter = gson.getAdapter(String.class);
      phoneAdapter = gson.getAdapter(String.class);
      statusAdapter = gson.getAdapter(EntityEnums.CompanyOrEmployeeAuditStatus.class);
      pricingEnableAdapter = gson.getAdapter(EntityEnums.EmployPricingStatus.class);
      userBusinessDirectionAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
      userPositionAdapter = gson.getAdapter(EntityEnums.UserPosition.class);
      // Both timestamps use the boxed Long adapter: createdAt is boxed on write and unboxed on
      // read, while expireAt stays boxed throughout.
      createdAtAdapter = gson.getAdapter(Long.class);
      expireAtAdapter = gson.getAdapter(Long.class);
      userPricingPeriodAdapter = gson.getAdapter(String.class);
    }

    private final TypeAdapter<String> userIdAdapter;
    private final TypeAdapter<String> rawIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> phoneAdapter;
    private final TypeAdapter<EntityEnums.CompanyOrEmployeeAuditStatus> statusAdapter;
    private final TypeAdapter<EntityEnums.EmployPricingStatus> pricingEnableAdapter;
    private final TypeAdapter<UserAvailableExchangeRole> userBusinessDirectionAdapter;
    private final TypeAdapter<EntityEnums.UserPosition> userPositionAdapter;
    private final TypeAdapter<Long> createdAtAdapter;
    private final TypeAdapter<Long> expireAtAdapter;
    private final TypeAdapter<String> userPricingPeriodAdapter;

    @Override
    public void write(JsonWriter jsonWriter, AutoEmployee object) throws IOException {
      // A null employee becomes a JSON null, mirroring the null check at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in this fixed order, and null values are kept or dropped according to the
      // JsonWriter's serializeNulls setting.
      jsonWriter.beginObject();
      // userId is written as userCode and rawId as id, so in the JSON the id key holds rawId, not
      // userId.
      jsonWriter.name("userCode");
      userIdAdapter.write(jsonWriter, object.userId());
      jsonWriter.name("id");
      rawIdAdapter.write(jsonWriter, object.rawId());
      jsonWriter.name("userName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("userPhone");
      phoneAdapter.write(jsonWriter, object.phone());
      jsonWriter.name("userCompanyStatus");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("allowPricing");
      pricingEnableAdapter.write(jsonWriter, object.pricingEnable());
      jsonWriter.name("businessDirection");
      userBusinessDirectionAdapter.write(jsonWriter, object.userBusinessDirection());
      jsonWriter.name("roleCode");
      userPositionAdapter.write(jsonWriter, object.userPosition());
      jsonWriter.name("createDate");
      // createdAt() returns a long that is boxed here, so this key always carries a number.
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("indate");
      // expireAt may be null, in which case indate gets a JSON null or is dropped, depending on
      // serializeNulls.
      expireAtAdapter.write(jsonWriter, object.expireAt());
      jsonWriter.name("indateType");
      userPricingPeriodAdapter.write(jsonWriter, object.userPricingPeriod());
      jsonWriter.endObject();
    }

    @Override
    public AutoEmployee read(JsonReader jsonReader) throws IOException {
      // peek consumes nothing, so a non-null token is left for beginObject, which throws unless it
      // starts an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The locals are named after the wire keys, and each maps back to its property: userCode to
      // userId, id to rawId, roleCode to userPosition, indate to expireAt and indateType to
      // userPricingPeriod.
      String userCode = null;
      String id = null;
      String name = null;
      String phone = null;
      EntityEnums.CompanyOrEmployeeAuditStatus userCompanyStatus = null;
      EntityEnums.EmployPricingStatus allowPricing = null;
      UserAvailableExchangeRole businessDirection = null;
      EntityEnums.UserPosition roleCode = null;
      // createDate starts at 0 rather than null because the target property is a primitive, so
      // input without a createDate key yields createdAt 0.
      long createDate = 0;
      Long indate = null;
      String indateType = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "userCode": {
            userCode = userIdAdapter.read(jsonReader);
            break;
          }
          case "id": {
            id = rawIdAdapter.read(jsonReader);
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
          case "userCompanyStatus": {
            userCompanyStatus = statusAdapter.read(jsonReader);
            break;
          }
          case "allowPricing": {
            allowPricing = pricingEnableAdapter.read(jsonReader);
            break;
          }
          case "businessDirection": {
            businessDirection = userBusinessDirectionAdapter.read(jsonReader);
            break;
          }
          case "roleCode": {
            roleCode = userPositionAdapter.read(jsonReader);
            break;
          }
          case "createDate": {
            // The Long read here is unboxed into the primitive, so when this key is present its
            // value must be a number rather than null.
            createDate = createdAtAdapter.read(jsonReader);
            break;
          }
          case "indate": {
            // indate stays a Long, so a JSON null and a missing key both leave expireAt null.
            indate = expireAtAdapter.read(jsonReader);
            break;
          }
          case "indateType": {
            indateType = userPricingPeriodAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys are skipped whole, nested content included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"userCode":"u1","createDate":1700,"extra":[1]} gives userId u1, createdAt 1700
      // and every other value null, with extra skipped.
      return new AutoValue_AutoEmployee(userCode, id, name,
          phone, userCompanyStatus, allowPricing, businessDirection, roleCode, createDate, indate, indateType);
    }
  }
}
