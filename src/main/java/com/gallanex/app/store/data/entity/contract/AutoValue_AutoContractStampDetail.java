/*
 * Converts contract stamp details between JSON and AutoContractStampDetail using Gson. The nested
 * adapter resolves one delegate per property at construction. write then emits five keys, and read
 * maps them back: the stamp URL as "contractSealUrl", postedBy as "userCode", the target company
 * id and name as "companyCode" and "companyName", and the stamp size enum as "contractSealSize".
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

/**
 * Concrete value type created by read; it forwards all five values, nulls included, to the
 * superclass constructor.
 */
final class AutoValue_AutoContractStampDetail extends $AutoValue_AutoContractStampDetail {
  AutoValue_AutoContractStampDetail(
      final String contractStampUrl, 
      final String postedBy, 
      final String targetCompanyId, 
      final String targetCompanyName, 
      final EntityEnums.ContractStampSize stampSize) {
    super(
        contractStampUrl, 
        postedBy, 
        targetCompanyId, 
        targetCompanyName, 
        stampSize);
  }
  public static final class GsonTypeAdapter extends TypeAdapter<AutoContractStampDetail> {
    private final TypeAdapter<String> contractStampUrlAdapter;
    private final TypeAdapter<String> postedByAdapter;
    /**
     * Each property has its own String adapter, so every key stays paired with its own delegate
     * even though four of them resolve the same type.
     */
    private final TypeAdapter<String> targetCompanyIdAdapter;
    private final TypeAdapter<String> targetCompanyNameAdapter;
    private final TypeAdapter<EntityEnums.ContractStampSize> stampSizeAdapter;
    /**
     * Delegates are looked up once here, so any exception Gson raises while resolving the
     * ContractStampSize adapter surfaces at construction rather than on first use.
     */
    public GsonTypeAdapter(Gson gson) {
      this.contractStampUrlAdapter = gson.getAdapter(String.class);
      this.postedByAdapter = gson.getAdapter(String.class);
      this.targetCompanyIdAdapter = gson.getAdapter(String.class);
      this.targetCompanyNameAdapter = gson.getAdapter(String.class);
      this.stampSizeAdapter = gson.getAdapter(EntityEnums.ContractStampSize.class);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AutoContractStampDetail object) throws IOException {
      // A null detail becomes JSON null, and read turns JSON null back into null, so the two
      // directions stay symmetric.
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("contractSealUrl");
        this.contractStampUrlAdapter.write(jsonWriter, object.contractStampUrl());
        jsonWriter.name("userCode");
        this.postedByAdapter.write(jsonWriter, object.postedBy());
        // The target company keys here are "companyCode" and "companyName", not the
        // "tradingCompany" keys that the edition entity uses for its own target company.
        jsonWriter.name("companyCode");
        this.targetCompanyIdAdapter.write(jsonWriter, object.targetCompanyId());
        jsonWriter.name("companyName");
        this.targetCompanyNameAdapter.write(jsonWriter, object.targetCompanyName());
        jsonWriter.name("contractSealSize");
        this.stampSizeAdapter.write(jsonWriter, object.stampSize());
        jsonWriter.endObject();
      }
    }

    @Override
    public AutoContractStampDetail read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All five properties start as null, so missing keys give null properties, and a repeated
      // key keeps its last value.
      String contractStampUrl = null;
      String postedBy = null;
      String targetCompanyId = null;
      String targetCompanyName = null;
      EntityEnums.ContractStampSize stampSize = null;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        switch (_name) {
          case "contractSealUrl": {
            contractStampUrl = contractStampUrlAdapter.read(jsonReader);
            break;
          }
          case "userCode": {
            postedBy = postedByAdapter.read(jsonReader);
            break;
          }
          case "companyCode": {
            targetCompanyId = targetCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "companyName": {
            targetCompanyName = targetCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "contractSealSize": {
            stampSize = stampSizeAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, nested values included, so the next nextName call
          // reads a name rather than a leftover value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // No value is checked before construction; absent keys arrive as null.
      return new AutoValue_AutoContractStampDetail(
          contractStampUrl, 
          postedBy, 
          targetCompanyId, 
          targetCompanyName, 
          stampSize);
    }
  }
}
