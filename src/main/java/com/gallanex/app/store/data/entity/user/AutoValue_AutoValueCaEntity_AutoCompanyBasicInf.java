/*
 * Reads and writes AutoValueCaEntity.AutoCompanyBasicInf as a flat JSON object holding one Long
 * and four Strings. Both directions use the same mapping: createdOrUpdatedAt is "companyDate",
 * legalRepresentative "legalPerson", legalRepresentativeId "legalPersonCard" and socialCredit
 * "creditNum". companyName keeps its own name.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueCaEntity_AutoCompanyBasicInf extends $AutoValue_AutoValueCaEntity_AutoCompanyBasicInf {

  /**
   * Forwards the collected values unchanged to the parent constructor; the argument order must
   * follow this parameter list.
   */
  AutoValue_AutoValueCaEntity_AutoCompanyBasicInf(
      Long createdOrUpdatedAt,
      String companyName,
      String legalRepresentative,
      String legalRepresentativeId,
      String socialCredit) {
    super(createdOrUpdatedAt, companyName, legalRepresentative, legalRepresentativeId, socialCredit);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCaEntity.AutoCompanyBasicInf> {
    private final TypeAdapter<Long> createdOrUpdatedAtAdapter;
    private final TypeAdapter<String> companyNameAdapter;
    private final TypeAdapter<String> legalRepresentativeAdapter;
    private final TypeAdapter<String> legalRepresentativeIdAdapter;
    private final TypeAdapter<String> socialCreditAdapter;

    /**
     * Looks up the delegates once from gson; the four String fields each take their own reference
     * to the String adapter.
     */
    public GsonTypeAdapter(Gson gson) {
      this.createdOrUpdatedAtAdapter = gson.getAdapter(Long.class);
      this.companyNameAdapter = gson.getAdapter(String.class);
      this.legalRepresentativeAdapter = gson.getAdapter(String.class);
      this.legalRepresentativeIdAdapter = gson.getAdapter(String.class);
      this.socialCreditAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueCaEntity.AutoCompanyBasicInf object) throws IOException {
      // A null value is emitted as JSON null instead of an object, and read maps that null back.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Keys are written in a fixed order, but read does not rely on that order.
      jsonWriter.name("companyDate");
      createdOrUpdatedAtAdapter.write(jsonWriter, object.createdOrUpdatedAt());
      jsonWriter.name("companyName");
      companyNameAdapter.write(jsonWriter, object.companyName());
      jsonWriter.name("legalPerson");
      legalRepresentativeAdapter.write(jsonWriter, object.legalRepresentative());
      // legalRepresentativeId is stored under "legalPersonCard"; read uses the same literal, so
      // both strings must change together.
      jsonWriter.name("legalPersonCard");
      legalRepresentativeIdAdapter.write(jsonWriter, object.legalRepresentativeId());
      jsonWriter.name("creditNum");
      socialCreditAdapter.write(jsonWriter, object.socialCredit());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueCaEntity.AutoCompanyBasicInf read(JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null; any other non-object token makes beginObject throw.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults of null mean an absent key leaves its property null:
      // {"companyName":"c","creditNum":"n"} gives companyName "c", socialCredit "n" and three
      // nulls.
      Long createdOrUpdatedAt = null;
      String companyName = null;
      String legalRepresentative = null;
      String legalRepresentativeId = null;
      String socialCredit = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Names are matched exactly and case-sensitively; a repeated key keeps only its last
        // value.
        switch (_name) {
          case "companyDate": {
            createdOrUpdatedAt = createdOrUpdatedAtAdapter.read(jsonReader);
            continue;
          }
          case "companyName": {
            companyName = companyNameAdapter.read(jsonReader);
            continue;
          }
          case "legalPerson": {
            legalRepresentative = legalRepresentativeAdapter.read(jsonReader);
            continue;
          }
          case "legalPersonCard": {
            legalRepresentativeId = legalRepresentativeIdAdapter.read(jsonReader);
            continue;
          }
          case "creditNum": {
            socialCredit = socialCreditAdapter.read(jsonReader);
            continue;
          }
          // An unknown key's value is skipped, nested structures included, and the loop carries
          // on.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueCaEntity_AutoCompanyBasicInf(
          createdOrUpdatedAt,
          companyName,
          legalRepresentative,
          legalRepresentativeId,
          socialCredit);
    }
  }
}
