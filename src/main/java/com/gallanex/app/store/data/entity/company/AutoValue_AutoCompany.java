/*
 * Converts AutoCompany values to and from a JSON object with Gson, mapping each property to a
 * fixed wire key. The nested GsonTypeAdapter gets one delegate adapter per property from the Gson
 * instance it is built with. write then emits the eight keys in a fixed order, and read gathers
 * them in any order before calling the package-private constructor. In both directions a JSON null
 * stands for a null AutoCompany, and read skips the value of any key it does not recognize.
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
 * read builds this concrete value type, and its constructor forwards the eight values, in this
 * order, to the superclass.
 */
final class AutoValue_AutoCompany extends $AutoValue_AutoCompany {

  AutoValue_AutoCompany(final String name, final String id,
      final UserAvailableExchangeRole role, final EntityEnums.CompanyOrEmployeeAuditStatus status,
      final String licenseUrl, final String address, final String contactName,
      final String contactPhone) {
    super(name, id, role, status, licenseUrl, address, contactName, contactPhone);
  }

  /**
   * Keeps one delegate per property, so each value is handled by whatever adapter the Gson
   * instance supplies for its type, including any registered for the two enum types.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoCompany> {

    /**
     * Delegates are resolved once here and reused by every write and read; the five String fields
     * each hold their own reference even though they request the same type.
     */
    public GsonTypeAdapter(Gson gson) {
      nameAdapter = gson.getAdapter(String.class);
      idAdapter = gson.getAdapter(String.class);
      roleAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
      statusAdapter = gson.getAdapter(EntityEnums.CompanyOrEmployeeAuditStatus.class);
      licenseUrlAdapter = gson.getAdapter(String.class);
      addressAdapter = gson.getAdapter(String.class);
      contactNameAdapter = gson.getAdapter(String.class);
      contactPhoneAdapter = gson.getAdapter(String.class);
    }

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<UserAvailableExchangeRole> roleAdapter;
    private final TypeAdapter<EntityEnums.CompanyOrEmployeeAuditStatus> statusAdapter;
    private final TypeAdapter<String> licenseUrlAdapter;
    private final TypeAdapter<String> addressAdapter;
    private final TypeAdapter<String> contactNameAdapter;
    private final TypeAdapter<String> contactPhoneAdapter;

    @Override
    public void write(JsonWriter jsonWriter, AutoCompany object) throws IOException {
      // A null company becomes a JSON null rather than an empty object, matching the null check at
      // the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is written even when its value is null; whether the null members reach the
      // output depends on the JsonWriter's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("companyName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("companyCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("companyIdentity");
      roleAdapter.write(jsonWriter, object.role());
      jsonWriter.name("companyStatus");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("licensePicUrl");
      licenseUrlAdapter.write(jsonWriter, object.licenseUrl());
      jsonWriter.name("address");
      addressAdapter.write(jsonWriter, object.address());
      // contactName and contactPhone are written under ext2 and ext3, and read uses the same two
      // keys, so a round trip keeps them.
      jsonWriter.name("ext2");
      contactNameAdapter.write(jsonWriter, object.contactName());
      jsonWriter.name("ext3");
      contactPhoneAdapter.write(jsonWriter, object.contactPhone());
      jsonWriter.endObject();
    }

    @Override
    public AutoCompany read(JsonReader jsonReader) throws IOException {
      // peek consumes nothing, so a non-null token is left for beginObject, which throws if it is
      // not the start of an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each property starts as null, so a key missing from the input leaves that component null
      // in the result.
      String name = null;
      String id = null;
      UserAvailableExchangeRole role = null;
      EntityEnums.CompanyOrEmployeeAuditStatus status = null;
      String licenseUrl = null;
      String address = null;
      String contactName = null;
      String contactPhone = null;
      // Keys may arrive in any order, and if one repeats, the later value overwrites the earlier
      // one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "companyName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "companyCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "companyIdentity": {
            role = roleAdapter.read(jsonReader);
            break;
          }
          case "companyStatus": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          case "licensePicUrl": {
            licenseUrl = licenseUrlAdapter.read(jsonReader);
            break;
          }
          case "address": {
            address = addressAdapter.read(jsonReader);
            break;
          }
          case "ext2": {
            contactName = contactNameAdapter.read(jsonReader);
            break;
          }
          case "ext3": {
            contactPhone = contactPhoneAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys are skipped whole, including nested objects or arrays, so extra
          // fields do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"companyName":"A","ext3":"5"} returns a company with name A, contactPhone 5 and
      // the other six values null.
      return new AutoValue_AutoCompany(name, id, role, status, licenseUrl, address, contactName, contactPhone);
    }
  }
}
