/*
 * Reads and writes AutoValueCaEntity.AutoCompanyAccountInf as a flat JSON object of one Long and
 * four Strings. write and read use the same key table. createdOrUpdatedAt is "openAccountDate",
 * bankName "openBankBranch", bankAccountNumber "bankCard" and contactPhone "phone", while
 * bankAccountName keeps its own name.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueCaEntity_AutoCompanyAccountInf extends $AutoValue_AutoValueCaEntity_AutoCompanyAccountInf {

  /**
   * Forwards the five values as read collected them, in this parameter order.
   */
  AutoValue_AutoValueCaEntity_AutoCompanyAccountInf(
      Long createdOrUpdatedAt,
      String bankName,
      String bankAccountName,
      String bankAccountNumber,
      String contactPhone) {
    super(createdOrUpdatedAt, bankName, bankAccountName, bankAccountNumber, contactPhone);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCaEntity.AutoCompanyAccountInf> {
    private final TypeAdapter<Long> createdOrUpdatedAtAdapter;
    private final TypeAdapter<String> bankNameAdapter;
    private final TypeAdapter<String> bankAccountNameAdapter;
    private final TypeAdapter<String> bankAccountNumberAdapter;
    private final TypeAdapter<String> contactPhoneAdapter;

    /**
     * Each delegate is looked up once here and reused by every write and read on this adapter
     * instance.
     */
    public GsonTypeAdapter(Gson gson) {
      this.createdOrUpdatedAtAdapter = gson.getAdapter(Long.class);
      this.bankNameAdapter = gson.getAdapter(String.class);
      this.bankAccountNameAdapter = gson.getAdapter(String.class);
      this.bankAccountNumberAdapter = gson.getAdapter(String.class);
      this.contactPhoneAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueCaEntity.AutoCompanyAccountInf object) throws IOException {
      // A null value is written as JSON null, matching read's null branch.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // createdOrUpdatedAt goes out under "openAccountDate"; read looks for the same key, so
      // renaming it on one side alone would drop the value on a round trip.
      jsonWriter.name("openAccountDate");
      createdOrUpdatedAtAdapter.write(jsonWriter, object.createdOrUpdatedAt());
      jsonWriter.name("openBankBranch");
      bankNameAdapter.write(jsonWriter, object.bankName());
      jsonWriter.name("bankAccountName");
      bankAccountNameAdapter.write(jsonWriter, object.bankAccountName());
      jsonWriter.name("bankCard");
      bankAccountNumberAdapter.write(jsonWriter, object.bankAccountNumber());
      jsonWriter.name("phone");
      contactPhoneAdapter.write(jsonWriter, object.contactPhone());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueCaEntity.AutoCompanyAccountInf read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and returned as null; anything other than an object start makes
      // beginObject throw.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every property starts as null, so missing keys stay null: {"bankCard":"x"} gives
      // bankAccountNumber "x" and four nulls.
      Long createdOrUpdatedAt = null;
      String bankName = null;
      String bankAccountName = null;
      String bankAccountNumber = null;
      String contactPhone = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Keys are matched in any order; if one repeats, the later value replaces the earlier.
        switch (_name) {
          case "openAccountDate": {
            createdOrUpdatedAt = createdOrUpdatedAtAdapter.read(jsonReader);
            continue;
          }
          case "openBankBranch": {
            bankName = bankNameAdapter.read(jsonReader);
            continue;
          }
          case "bankAccountName": {
            bankAccountName = bankAccountNameAdapter.read(jsonReader);
            continue;
          }
          case "bankCard": {
            bankAccountNumber = bankAccountNumberAdapter.read(jsonReader);
            continue;
          }
          case "phone": {
            contactPhone = contactPhoneAdapter.read(jsonReader);
            continue;
          }
          // Unrecognised keys have their values skipped whole, and the loop continues with the
          // next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueCaEntity_AutoCompanyAccountInf(
          createdOrUpdatedAt,
          bankName,
          bankAccountName,
          bankAccountNumber,
          contactPhone);
    }
  }
}
