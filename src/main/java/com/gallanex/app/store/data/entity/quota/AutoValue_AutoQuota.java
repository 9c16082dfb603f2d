/*
 * Turns quota records into JSON objects and back using Gson's streaming API. The concrete class
 * only forwards its six values to the checked parent constructor. The nested adapter fetches one
 * adapter per property from Gson once, writes the six keys in a fixed order and reads keys in any
 * order. Reading ends by calling that constructor, so the null checks on required fields also
 * apply to parsed input.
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

final class AutoValue_AutoQuota extends $AutoValue_AutoQuota {

  /**
   * Passes values straight through; the required-field checks happen in the parent constructor.
   */
  AutoValue_AutoQuota(
      String id,
      String totalUsedAmount,
      String availableAmount,
      String instrument,
      StringBooleanEntity status,
      EntityEnums.QuotaDirection quotaDirection) {
    super(id, totalUsedAmount, availableAmount, instrument, status, quotaDirection);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuota> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> totalUsedAmountAdapter;
    private final TypeAdapter<String> availableAmountAdapter;
    private final TypeAdapter<String> instrumentAdapter;
    private final TypeAdapter<StringBooleanEntity> statusAdapter;
    private final TypeAdapter<EntityEnums.QuotaDirection> quotaDirectionAdapter;

    /**
     * Adapters are looked up once for each adapter instance and reused for every read and write.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.totalUsedAmountAdapter = gson.getAdapter(String.class);
      this.availableAmountAdapter = gson.getAdapter(String.class);
      this.instrumentAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.quotaDirectionAdapter = gson.getAdapter(EntityEnums.QuotaDirection.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoQuota object) throws IOException {
      // A null record becomes a JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each of the six keys is named in a fixed order, and its value, null included, is written
      // through the matching property adapter.
      jsonWriter.beginObject();
      jsonWriter.name("quotaCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("quotaNum");
      totalUsedAmountAdapter.write(jsonWriter, object.totalUsedAmount());
      jsonWriter.name("availableQuotaNum");
      availableAmountAdapter.write(jsonWriter, object.availableAmount());
      jsonWriter.name("contractCode");
      instrumentAdapter.write(jsonWriter, object.instrument());
      jsonWriter.name("quotaStatus");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("deliverytypeCode");
      quotaDirectionAdapter.write(jsonWriter, object.quotaDirection());
      jsonWriter.endObject();
    }

    @Override
    public AutoQuota read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null record; the token is consumed so the reader moves past it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local stays null until its key is seen, and a key that appears twice keeps the later
      // value.
      String id = null;
      String totalUsedAmount = null;
      String availableAmount = null;
      String instrument = null;
      StringBooleanEntity status = null;
      EntityEnums.QuotaDirection quotaDirection = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "quotaCode": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "quotaNum": {
            totalUsedAmount = totalUsedAmountAdapter.read(jsonReader);
            continue;
          }
          case "availableQuotaNum": {
            availableAmount = availableAmountAdapter.read(jsonReader);
            continue;
          }
          case "contractCode": {
            instrument = instrumentAdapter.read(jsonReader);
            continue;
          }
          case "quotaStatus": {
            status = statusAdapter.read(jsonReader);
            continue;
          }
          case "deliverytypeCode": {
            quotaDirection = quotaDirectionAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped together with their whole value, nested objects included, so
          // extra fields in the input do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // If quotaCode, quotaNum, availableQuotaNum or contractCode was absent or null, the
      // constructor throws NullPointerException here. For example, an object holding only
      // quotaCode fails on the null used amount.
      return new AutoValue_AutoQuota(
          id,
          totalUsedAmount,
          availableAmount,
          instrument,
          status,
          quotaDirection);
    }
  }

}
