/*
 * Builds concrete AutoInvoice values and converts them to and from JSON. The constructor passes
 * its nine values, unchanged and in accessor order, to $AutoValue_AutoInvoice. The nested
 * GsonTypeAdapter fetches one adapter per property from Gson, then reuses them. write emits the
 * nine keys in a fixed order. read accepts the keys in any order, skips unknown ones, and builds
 * the value once the object closes.
 */
package com.gallanex.app.store.data.entity.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

 final class AutoValue_AutoInvoice extends $AutoValue_AutoInvoice {

  /**
   * The argument order must match the superclass constructor, because several neighbouring
   * parameters share the type String and a swap would not be caught at compile time.
   */
  AutoValue_AutoInvoice(
      String id,
      EntityEnums.InvoiceType invoiceType,
      EntityEnums.InvoiceStatus invoiceStatus,
      String invoiceStatusString,
      String invoiceTypeString,
      EntityEnums.InvoiceOrderType orderType,
      String orderTypeString,
      String invoiceCharge,
      String createdAt) {
    super(
        id,
        invoiceType,
        invoiceStatus,
        invoiceStatusString,
        invoiceTypeString,
        orderType,
        orderTypeString,
        invoiceCharge,
        createdAt);
  }

  /**
   * Holds one adapter per property, fetched once and reused for every read and write. The String
   * properties each look up their own adapter even though they share a type.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoInvoice> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<EntityEnums.InvoiceType> invoiceTypeAdapter;
    private final TypeAdapter<EntityEnums.InvoiceStatus> invoiceStatusAdapter;
    private final TypeAdapter<String> invoiceStatusStringAdapter;
    private final TypeAdapter<String> invoiceTypeStringAdapter;
    private final TypeAdapter<EntityEnums.InvoiceOrderType> orderTypeAdapter;
    private final TypeAdapter<String> orderTypeStringAdapter;
    private final TypeAdapter<String> invoiceChargeAdapter;
    private final TypeAdapter<String> createdAtAdapter;
    /**
     * Adapters are looked up here, at construction, so the Gson passed in must already be able to
     * supply adapters for the three enum types.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.invoiceTypeAdapter = gson.getAdapter(EntityEnums.InvoiceType.class);
      this.invoiceStatusAdapter = gson.getAdapter(EntityEnums.InvoiceStatus.class);
      this.invoiceStatusStringAdapter = gson.getAdapter(String.class);
      this.invoiceTypeStringAdapter = gson.getAdapter(String.class);
      this.orderTypeAdapter = gson.getAdapter(EntityEnums.InvoiceOrderType.class);
      this.orderTypeStringAdapter = gson.getAdapter(String.class);
      this.invoiceChargeAdapter = gson.getAdapter(String.class);
      this.createdAtAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoInvoice object) throws IOException {
      // A null invoice is written as JSON null, not as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // The keys are written in a fixed order and null properties are passed on to their adapters
      // as null. Under Gson's JsonWriter rules, a name followed by a null value is dropped unless
      // serializeNulls is on.
      jsonWriter.beginObject();
      jsonWriter.name("invoiceId");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("invoiceType");
      invoiceTypeAdapter.write(jsonWriter, object.invoiceType());
      jsonWriter.name("invoiceStatus");
      invoiceStatusAdapter.write(jsonWriter, object.invoiceStatus());
      jsonWriter.name("invoiceStatusName");
      invoiceStatusStringAdapter.write(jsonWriter, object.invoiceStatusString());
      jsonWriter.name("invoiceTypeName");
      invoiceTypeStringAdapter.write(jsonWriter, object.invoiceTypeString());
      jsonWriter.name("dealType");
      orderTypeAdapter.write(jsonWriter, object.orderType());
      jsonWriter.name("dealTypeName");
      orderTypeStringAdapter.write(jsonWriter, object.orderTypeString());
      jsonWriter.name("invoiceCharge");
      invoiceChargeAdapter.write(jsonWriter, object.invoiceCharge());
      jsonWriter.name("createDate");
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.endObject();
    }

    @Override
    public AutoInvoice read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and returned as a null invoice, so the reader still ends up
      // positioned after the value.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every local starts as null, so a key missing from the JSON reaches the constructor as
      // null.
      String id = null;
      EntityEnums.InvoiceType invoiceType = null;
      EntityEnums.InvoiceStatus invoiceStatus = null;
      String invoiceStatusString = null;
      String invoiceTypeString = null;
      EntityEnums.InvoiceOrderType orderType = null;
      String orderTypeString = null;
      String invoiceCharge = null;
      String createdAt = null;
      // Keys can come in any order. If a key repeats, the last value wins:
      // {"invoiceId":"1","invoiceId":"2"} yields id "2".
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "invoiceId": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "invoiceType": {
            invoiceType = invoiceTypeAdapter.read(jsonReader);
            break;
          }
          case "invoiceStatus": {
            invoiceStatus = invoiceStatusAdapter.read(jsonReader);
            break;
          }
          case "invoiceStatusName": {
            invoiceStatusString = invoiceStatusStringAdapter.read(jsonReader);
            break;
          }
          case "invoiceTypeName": {
            invoiceTypeString = invoiceTypeStringAdapter.read(jsonReader);
            break;
          }
          case "dealType": {
            orderType = orderTypeAdapter.read(jsonReader);
            break;
          }
          case "dealTypeName": {
            orderTypeString = orderTypeStringAdapter.read(jsonReader);
            break;
          }
          case "invoiceCharge": {
            invoiceCharge = invoiceChargeAdapter.read(jsonReader);
            break;
          }
          case "createDate": {
            createdAt = createdAtAdapter.read(jsonReader);
            break;
          }
          // An unknown key's value, including a nested object or array, is skipped so the reader
          // stays aligned. Only the primary key names are matched here; there are no alternates.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // This only runs after the loop has used up every name, which endObject requires.
      jsonReader.endObject();
      // The object is built only once the whole JSON object has been read, so each property holds
      // the last value seen for its key.
      return new AutoValue_AutoInvoice(
          id,
          invoiceType,
          invoiceStatus,
          invoiceStatusString,
          invoiceTypeString,
          orderType,
          orderTypeString,
          invoiceCharge,
          createdAt);
    }

  }

}
