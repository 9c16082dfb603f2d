/*
 * Converts AutoContractStampEntry values to and from JSON objects with Gson, giving each of the
 * six properties a fixed JSON key: link, userCode, companyCode, companyName, size and type. The
 * nested adapter gets a delegate adapter for each property from the Gson instance once, in its
 * constructor, and write and read both pass every value through its delegate. Reading gathers the
 * properties into locals in whatever order the keys arrive and builds the concrete value only
 * after the closing brace.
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
 * The adapter's read method below builds instances through this constructor, which passes the six
 * properties on to the superclass in the same order.
 */
final class AutoValue_AutoContractStampEntry extends $AutoValue_AutoContractStampEntry {
  AutoValue_AutoContractStampEntry(
      String contractStampUrl,
      String postedBy,
      String targetCompanyId,
      String targetCompanyName,
      EntityEnums.ContractStampSize stampSize,
      EntityEnums.ContractStampType stampType) {
    super(contractStampUrl, postedBy, targetCompanyId, targetCompanyName, stampSize, stampType);
  }

  /**
   * The delegates are final fields set once, so one adapter instance can serve repeated write and
   * read calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoContractStampEntry> {
    private final TypeAdapter<String> contractStampUrlAdapter;
    private final TypeAdapter<String> postedByAdapter;
    private final TypeAdapter<String> targetCompanyIdAdapter;
    private final TypeAdapter<String> targetCompanyNameAdapter;
    private final TypeAdapter<EntityEnums.ContractStampSize> stampSizeAdapter;
    private final TypeAdapter<EntityEnums.ContractStampType> stampTypeAdapter;
    /**
     * The enum delegates are whatever adapters this Gson instance has for those enum types, so the
     * JSON form of size and type follows that instance's configuration.
     */
    public GsonTypeAdapter(Gson gson) {
      this.contractStampUrlAdapter = gson.getAdapter(String.class);
      this.postedByAdapter = gson.getAdapter(String.class);
      this.targetCompanyIdAdapter = gson.getAdapter(String.class);
      this.targetCompanyNameAdapter = gson.getAdapter(String.class);
      this.stampSizeAdapter = gson.getAdapter(EntityEnums.ContractStampSize.class);
      this.stampTypeAdapter = gson.getAdapter(EntityEnums.ContractStampType.class);
    }
    /**
     * A null entry writes a JSON null instead of an object. Otherwise all six keys are written on
     * every call in a fixed order, each followed by its delegate's output, and a null property is
     * handed to its delegate as null.
     */
    @Override public void write(JsonWriter jsonWriter, AutoContractStampEntry object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("link");
      contractStampUrlAdapter.write(jsonWriter, object.contractStampUrl());
      jsonWriter.name("userCode");
      postedByAdapter.write(jsonWriter, object.postedBy());
      jsonWriter.name("companyCode");
      targetCompanyIdAdapter.write(jsonWriter, object.targetCompanyId());
      jsonWriter.name("companyName");
      targetCompanyNameAdapter.write(jsonWriter, object.targetCompanyName());
      jsonWriter.name("size");
      stampSizeAdapter.write(jsonWriter, object.stampSize());
      jsonWriter.name("type");
      stampTypeAdapter.write(jsonWriter, object.stampType());
      jsonWriter.endObject();
    }
    /**
     * Mirror of write: a JSON null token is consumed and yields null, and any other token must be
     * an object start or beginObject throws.
     */
    @Override public AutoContractStampEntry read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Keys absent from the input leave these locals null, so a partial object such as
      // {"link":"a"} yields an entry whose other five properties are null.
      String contractStampUrl = null;
      String postedBy = null;
      String targetCompanyId = null;
      String targetCompanyName = null;
      EntityEnums.ContractStampSize stampSize = null;
      EntityEnums.ContractStampType stampType = null;
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        switch (_jsonReaderNextName) {
          case "link": {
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
          case "size": {
            stampSize = stampSizeAdapter.read(jsonReader);
            break;
          }
          case "type": {
            stampType = stampTypeAdapter.read(jsonReader);
            break;
          }
          // The value of an unknown key is skipped whole, nested objects included, so extra fields
          // do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace, which leaves the reader just past this object for the caller.
      jsonReader.endObject();
      return new AutoValue_AutoContractStampEntry(contractStampUrl, postedBy, targetCompanyId, targetCompanyName, stampSize, stampType);
    }
  }
}
