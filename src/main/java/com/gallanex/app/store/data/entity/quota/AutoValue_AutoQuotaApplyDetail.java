/*
 * Holds a quota apply detail as an immutable value and converts it to and from JSON with Gson. The
 * outer class only passes its thirteen constructor arguments to its superclass. GsonTypeAdapter
 * looks up one adapter per property when it is built, then reuses them. write emits a JSON object
 * with fixed key names that differ from the accessor names. read fills local variables from
 * whichever keys appear, accepts a few alternate spellings, skips unknown keys and builds a new
 * AutoValue_AutoQuotaApplyDetail from the result.
 */
package com.gallanex.app.store.data.entity.quota;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;

final class AutoValue_AutoQuotaApplyDetail extends $AutoValue_AutoQuotaApplyDetail {
  /**
   * Arguments go to the superclass in declaration order, so both parameter lists must keep the
   * same order. Swapping two adjacent String arguments would still compile but would store the
   * values in the wrong fields. No null checks happen in this constructor.
   */
  AutoValue_AutoQuotaApplyDetail(
      String id,
      String totalUsedAmount,
      String availableAmount,
      String applyAmount,
      String instrument,
      StringBooleanEntity status,
      EntityEnums.QuotaDirection quotaDirection,
      String applyUser,
      String applyCompanyId,
      String applyCompanyName,
      String auditUser,
      String auditCompanyName,
      String auditCompanyId) {
    super(
        id,
        totalUsedAmount,
        availableAmount,
        applyAmount,
        instrument,
        status,
        quotaDirection,
        applyUser,
        applyCompanyId,
        applyCompanyName,
        auditUser,
        auditCompanyName,
        auditCompanyId);
  }

  /**
   * Serializes AutoQuotaApplyDetail with explicit JSON key names, so the JSON layout does not
   * depend on the Java property names.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuotaApplyDetail> {
    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<String> totalUsedAmountAdapter;

    private final TypeAdapter<String> availableAmountAdapter;

    private final TypeAdapter<String> applyAmountAdapter;

    private final TypeAdapter<String> instrumentAdapter;

    private final TypeAdapter<StringBooleanEntity> statusAdapter;

    private final TypeAdapter<EntityEnums.QuotaDirection> quotaDirectionAdapter;

    private final TypeAdapter<String> applyUserAdapter;

    private final TypeAdapter<String> applyCompanyIdAdapter;

    private final TypeAdapter<String> applyCompanyNameAdapter;

    private final TypeAdapter<String> auditUserAdapter;

    private final TypeAdapter<String> auditCompanyNameAdapter;

    private final TypeAdapter<String> auditCompanyIdAdapter;

    /**
     * Each adapter is resolved once here, not on every call. status and quotaDirection use
     * whatever adapter the given Gson provides for StringBooleanEntity and QuotaDirection, so
     * their JSON form follows that Gson's configuration.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.totalUsedAmountAdapter = gson.getAdapter(String.class);
      this.availableAmountAdapter = gson.getAdapter(String.class);
      this.applyAmountAdapter = gson.getAdapter(String.class);
      this.instrumentAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.quotaDirectionAdapter = gson.getAdapter(EntityEnums.QuotaDirection.class);
      this.applyUserAdapter = gson.getAdapter(String.class);
      this.applyCompanyIdAdapter = gson.getAdapter(String.class);
      this.applyCompanyNameAdapter = gson.getAdapter(String.class);
      this.auditUserAdapter = gson.getAdapter(String.class);
      this.auditCompanyNameAdapter = gson.getAdapter(String.class);
      this.auditCompanyIdAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoQuotaApplyDetail object) throws IOException {
      // A null detail becomes a JSON null, not an empty object, and read turns that null back into
      // null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Each key is written immediately before its value. If a property is null, the String
      // adapter writes a JSON null, and JsonWriter then drops or keeps the name according to its
      // serializeNulls setting.
      jsonWriter.name("modifyQuotaCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("alreadyUsedQuotaNum");
      totalUsedAmountAdapter.write(jsonWriter, object.totalUsedAmount());
      jsonWriter.name("availableQuotaNum");
      availableAmountAdapter.write(jsonWriter, object.availableAmount());
      jsonWriter.name("applyQuotaNum");
      applyAmountAdapter.write(jsonWriter, object.applyAmount());
      jsonWriter.name("contractCode");
      instrumentAdapter.write(jsonWriter, object.instrument());
      jsonWriter.name("quotaStatus");
      statusAdapter.write(jsonWriter, object.status());
      // Written only with the lowercase "t" spelling. read also accepts "deliveryTypeCode".
      jsonWriter.name("deliverytypeCode");
      quotaDirectionAdapter.write(jsonWriter, object.quotaDirection());
      // The remaining keys use snake_case, unlike the camelCase keys above. Renaming any key here
      // without changing read would break round trips.
      jsonWriter.name("apply_user");
      applyUserAdapter.write(jsonWriter, object.applyUser());
      jsonWriter.name("apply_company_id");
      applyCompanyIdAdapter.write(jsonWriter, object.applyCompanyId());
      jsonWriter.name("apply_company_name");
      applyCompanyNameAdapter.write(jsonWriter, object.applyCompanyName());
      jsonWriter.name("audit_user");
      auditUserAdapter.write(jsonWriter, object.auditUser());
      jsonWriter.name("audit_company_name");
      auditCompanyNameAdapter.write(jsonWriter, object.auditCompanyName());
      jsonWriter.name("audit_company_id");
      auditCompanyIdAdapter.write(jsonWriter, object.auditCompanyId());
      jsonWriter.endObject();
    }

    @Override
    public AutoQuotaApplyDetail read(JsonReader jsonReader) throws IOException {
      // Consumes the null token, so the reader moves past it before returning.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every property starts as null, so a key missing from the input leaves that property null
      // in the built object.
      String id = null;
      String totalUsedAmount = null;
      String availableAmount = null;
      String applyAmount = null;
      String instrument = null;
      StringBooleanEntity status = null;
      EntityEnums.QuotaDirection quotaDirection = null;
      String applyUser = null;
      String applyCompanyId = null;
      String applyCompanyName = null;
      String auditUser = null;
      String auditCompanyName = null;
      String auditCompanyId = null;
      // If a key appears twice, the later value overwrites the earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "modifyQuotaCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "alreadyUsedQuotaNum": {
            totalUsedAmount = totalUsedAmountAdapter.read(jsonReader);
            break;
          }
          case "availableQuotaNum": {
            availableAmount = availableAmountAdapter.read(jsonReader);
            break;
          }
          case "applyQuotaNum": {
            applyAmount = applyAmountAdapter.read(jsonReader);
            break;
          }
          case "contractCode": {
            instrument = instrumentAdapter.read(jsonReader);
            break;
          }
          case "quotaStatus": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          // Both spellings fill quotaDirection. If both appear, whichever comes last wins.
          case "deliveryTypeCode":
          case "deliverytypeCode": {
            quotaDirection = quotaDirectionAdapter.read(jsonReader);
            break;
          }
          case "apply_user": {
            applyUser = applyUserAdapter.read(jsonReader);
            break;
          }
          case "apply_company_id": {
            applyCompanyId = applyCompanyIdAdapter.read(jsonReader);
            break;
          }
          // read accepts the camelCase alias, but write only ever emits "apply_company_name".
          case "applyCompanyName":
          case "apply_company_name": {
            applyCompanyName = applyCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "audit_user": {
            auditUser = auditUserAdapter.read(jsonReader);
            break;
          }
          // "examineCompanyName" is read as an alias for the audit company name.
          case "examineCompanyName":
          case "audit_company_name": {
            auditCompanyName = auditCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "audit_company_id": {
            auditCompanyId = auditCompanyIdAdapter.read(jsonReader);
            break;
          }
          // skipValue consumes the whole value, including nested objects or arrays, so unknown
          // keys never leave the reader out of place.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Closes the object only after every name/value pair has been consumed. Calling it earlier
      // would fail while pairs remain.
      jsonReader.endObject();
      // Example: {"modifyQuotaCode":"Q1","extra":[1,2],"examineCompanyName":"B"} gives id "Q1" and
      // auditCompanyName "B". "extra" is skipped, and the other eleven properties stay null.
      return new AutoValue_AutoQuotaApplyDetail(
          id,
          totalUsedAmount,
          availableAmount,
          applyAmount,
          instrument,
          status,
          quotaDirection,
          applyUser,
          applyCompanyId,
          applyCompanyName,
          auditUser,
          auditCompanyName,
          auditCompanyId);
    }
  }
}
