/*
 * Converts AutoValueContractFileVerifyEntry values to and from JSON with Gson using short keys:
 * issuerCn for issuerName, cn for partner, sn for serialNo, singDate for signDateString and
 * validata for verified. The four string properties go through String delegates, and the primitive
 * verified flag goes through a Boolean delegate, boxed on write and unboxed on read. Reading
 * accepts a second spelling, valiData, for the flag, but writing always emits validata.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueContractFileVerifyEntry extends $AutoValue_AutoValueContractFileVerifyEntry {
  AutoValue_AutoValueContractFileVerifyEntry(
      String issuerName,
      String partner,
      String serialNo,
      String signDateString,
      boolean verified) {
    super(issuerName, partner, serialNo, signDateString, verified);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueContractFileVerifyEntry> {
    private final TypeAdapter<String> issuerNameAdapter;
    private final TypeAdapter<String> partnerAdapter;
    private final TypeAdapter<String> serialNoAdapter;
    private final TypeAdapter<String> signDateStringAdapter;
    private final TypeAdapter<Boolean> verifiedAdapter;
    /**
     * verifiedAdapter is typed for Boolean, so the primitive flag is boxed on its way into write
     * and unboxed when read assigns it back.
     */
    public GsonTypeAdapter(Gson gson) {
      this.issuerNameAdapter = gson.getAdapter(String.class);
      this.partnerAdapter = gson.getAdapter(String.class);
      this.serialNoAdapter = gson.getAdapter(String.class);
      this.signDateStringAdapter = gson.getAdapter(String.class);
      this.verifiedAdapter = gson.getAdapter(Boolean.class);
    }
    /**
     * A null entry becomes a JSON null; otherwise all five keys are emitted in a fixed order, the
     * flag last.
     */
    @Override public void write(JsonWriter jsonWriter, AutoValueContractFileVerifyEntry object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("issuerCn");
      issuerNameAdapter.write(jsonWriter, object.issuerName());
      jsonWriter.name("cn");
      partnerAdapter.write(jsonWriter, object.partner());
      jsonWriter.name("sn");
      serialNoAdapter.write(jsonWriter, object.serialNo());
      jsonWriter.name("singDate");
      signDateStringAdapter.write(jsonWriter, object.signDateString());
      // Always written with this spelling even though read also accepts valiData, so a flag read
      // under valiData is written back as validata.
      jsonWriter.name("validata");
      verifiedAdapter.write(jsonWriter, object.verified());
      jsonWriter.endObject();
    }
    @Override public AutoValueContractFileVerifyEntry read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String issuerName = null;
      String partner = null;
      String serialNo = null;
      String signDateString = null;
      // Unlike the string locals, the flag has a primitive default: when neither flag key is
      // present the entry is built with verified false.
      boolean verified = false;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          case "issuerCn": {
            issuerName = issuerNameAdapter.read(jsonReader);
            break;
          }
          case "cn": {
            partner = partnerAdapter.read(jsonReader);
            break;
          }
          case "sn": {
            serialNo = serialNoAdapter.read(jsonReader);
            break;
          }
          case "singDate": {
            signDateString = signDateStringAdapter.read(jsonReader);
            break;
          }
          // Both spellings fill the same local, so if an object carries both, the one that appears
          // later wins.
          case "validata":
          case "valiData": {
            verified = verifiedAdapter.read(jsonReader);
            break;
          }
          // Values of all other keys are skipped.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueContractFileVerifyEntry(issuerName, partner, serialNo, signDateString, verified);
    }
  }
}
