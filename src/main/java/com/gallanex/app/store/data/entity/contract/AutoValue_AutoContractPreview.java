/*
 * Converts contract preview values between JSON and AutoContractPreview using Gson, covering four
 * properties: the preview id under "purSalesContractId", the preview file list under
 * "imageFilePaths", the final serial number under "number" and its type under "numberType". The
 * nested adapter resolves its delegates once, at construction. write emits all four keys, and read
 * maps them back and skips everything else.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Concrete value type built by read; it only forwards its four arguments to the superclass
 * constructor.
 */
final class AutoValue_AutoContractPreview extends $AutoValue_AutoContractPreview {
  AutoValue_AutoContractPreview(
      final String previewId, 
      final List<String> previewFiles, 
      final String finalContractSerialNo, 
      final EntityEnums.ContractSerialNoType contractNoType) {
    super(
        previewId, 
        previewFiles, 
        finalContractSerialNo, 
        contractNoType);
  }
  public static final class GsonTypeAdapter extends TypeAdapter<AutoContractPreview> {
    private final TypeAdapter<String> previewIdAdapter;
    private final TypeAdapter<List<String>> previewFilesAdapter;
    private final TypeAdapter<String> finalContractSerialNoAdapter;
    private final TypeAdapter<EntityEnums.ContractSerialNoType> contractNoTypeAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.previewIdAdapter = gson.getAdapter(String.class);
      // The TypeToken subclass keeps the String element type of the list, which erasure would
      // otherwise hide from Gson.
      this.previewFilesAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.finalContractSerialNoAdapter = gson.getAdapter(String.class);
      this.contractNoTypeAdapter = gson.getAdapter(EntityEnums.ContractSerialNoType.class);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AutoContractPreview object) throws IOException {
      // A null preview is written as JSON null, and read maps JSON null back to null.
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("purSalesContractId");
        this.previewIdAdapter.write(jsonWriter, object.previewId());
        jsonWriter.name("imageFilePaths");
        this.previewFilesAdapter.write(jsonWriter, object.previewFiles());
        jsonWriter.name("number");
        this.finalContractSerialNoAdapter.write(jsonWriter, object.finalContractSerialNo());
        jsonWriter.name("numberType");
        this.contractNoTypeAdapter.write(jsonWriter, object.contractNoType());
        jsonWriter.endObject();
      }
    }

    @Override
    public AutoContractPreview read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String previewId = null;
      // Unlike the other properties, previewFiles starts as an empty list, so input without
      // "imageFilePaths" gives an empty list. An explicit "imageFilePaths": null still goes
      // through the list delegate and yields null. The default list is immutable, so adding to it
      // throws UnsupportedOperationException.
      List<String> previewFiles = Collections.emptyList();
      String finalContractSerialNo = null;
      EntityEnums.ContractSerialNoType contractNoType = null;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        switch (_name) {
          // This is the same key the edition entity adapter accepts as an alternative to "id".
          case "purSalesContractId": {
            previewId = previewIdAdapter.read(jsonReader);
            break;
          }
          case "imageFilePaths": {
            previewFiles = previewFilesAdapter.read(jsonReader);
            break;
          }
          case "number": {
            finalContractSerialNo = finalContractSerialNoAdapter.read(jsonReader);
            break;
          }
          case "numberType": {
            contractNoType = contractNoTypeAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys are skipped together with their full value, so the reader stays
          // aligned on the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoContractPreview(
          previewId, 
          previewFiles, 
          finalContractSerialNo, 
          contractNoType);
    }
  }
}
