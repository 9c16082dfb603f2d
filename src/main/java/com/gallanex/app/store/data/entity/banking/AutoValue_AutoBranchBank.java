/*
 * Holds a bank branch entry of five strings (bank, code, branch name, province and city) and
 * converts it to and from JSON through the nested Gson adapter. The adapter's read accepts keys in
 * any order, skips unknown keys and leaves missing fields null.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoBranchBank extends $AutoValue_AutoBranchBank {

  /**
   * Parameter order must match the call at the end of read, since all five values are Strings.
   */
  AutoValue_AutoBranchBank(
      String bankName,
      String bankCode,
      String bankBranchName,
      String locationProvince,
      String locationCity) {
    super(bankName, bankCode, bankBranchName, locationProvince, locationCity);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoBranchBank> {
    private final TypeAdapter<String> bankNameAdapter;
    private final TypeAdapter<String> bankCodeAdapter;
    private final TypeAdapter<String> bankBranchNameAdapter;
    private final TypeAdapter<String> locationProvinceAdapter;
    private final TypeAdapter<String> locationCityAdapter;
    /**
     * All five adapters are fetched once from the given Gson, so any String adapter registered
     * there applies to every field.
     */
    public GsonTypeAdapter(Gson gson) {
      this.bankNameAdapter = gson.getAdapter(String.class);
      this.bankCodeAdapter = gson.getAdapter(String.class);
      this.bankBranchNameAdapter = gson.getAdapter(String.class);
      this.locationProvinceAdapter = gson.getAdapter(String.class);
      this.locationCityAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoBranchBank object) throws IOException {
      // A null branch is written as a JSON null, and read maps that back to null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The names cross here. The bankName field is written under "bank", the "bankName" key
      // carries bankBranchName, and bankCode travels as "cnapsCode".
      jsonWriter.name("bank");
      bankNameAdapter.write(jsonWriter, object.bankName());
      jsonWriter.name("cnapsCode");
      bankCodeAdapter.write(jsonWriter, object.bankCode());
      jsonWriter.name("bankName");
      bankBranchNameAdapter.write(jsonWriter, object.bankBranchName());
      jsonWriter.name("province");
      locationProvinceAdapter.write(jsonWriter, object.locationProvince());
      jsonWriter.name("city");
      locationCityAdapter.write(jsonWriter, object.locationCity());
      jsonWriter.endObject();
    }

    @Override
    public AutoBranchBank read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each field starts as null, so any key missing from the input leaves its field null.
      String bankName = null;
      String bankCode = null;
      String bankBranchName = null;
      String locationProvince = null;
      String locationCity = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch(_name) {
          case "bank": {
            bankName = this.bankNameAdapter.read(jsonReader);
            break;
          }
          case "cnapsCode": {
            bankCode = this.bankCodeAdapter.read(jsonReader);
            break;
          }
          // The "bankName" key fills bankBranchName, not bankName. Changing this key without
          // changing the key in write breaks round trips. Example: {"bank":"X","bankName":"X
          // Branch"} gives bankName "X" and bankBranchName "X Branch".
          case "bankName": {
            bankBranchName = this.bankBranchNameAdapter.read(jsonReader);
            break;
          }
          case "province": {
            locationProvince = this.locationProvinceAdapter.read(jsonReader);
            break;
          }
          case "city": {
            locationCity = this.locationCityAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Closing the object leaves the reader after it, so a list of branches can be read one
      // adapter call at a time.
      jsonReader.endObject();
      return new AutoValue_AutoBranchBank(bankName, bankCode, bankBranchName, locationProvince, locationCity);
    }
  }
}
