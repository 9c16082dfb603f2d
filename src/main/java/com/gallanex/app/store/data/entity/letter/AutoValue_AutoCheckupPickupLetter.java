/*
 * Maps pickup-letter records between JSON and AutoCheckupPickupLetter through a nested Gson
 * TypeAdapter. This element type appears in AutoCheckupDetail's related letter list. The
 * constructor fetches one delegate per property from the supplied Gson, so the Gson's registered
 * adapters govern the Date and enum fields. Keys differ from property names: pickupLetterNo is
 * "deliveryLetterNumber", displayRealStockSerialNos is "materialNumber" and amount is "weight".
 * When reading, amount also accepts "totalWeight".
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;
import java.util.Date;

final class AutoValue_AutoCheckupPickupLetter extends $AutoValue_AutoCheckupPickupLetter {

  /**
   * Six of the eight arguments are Strings passed positionally. The order must match both the
   * superclass and the call at the end of read.
   */
  AutoValue_AutoCheckupPickupLetter(
      String id,
      String pickupLetterNo,
      String displayRealStockSerialNos,
      String displayWarehouseNames,
      String amount,
      EntityEnums.LetterDeliveryType deliveryType,
      String displayProductFullName,
      Date createdDate) {
    super(id, pickupLetterNo, displayRealStockSerialNos, displayWarehouseNames, amount,
        deliveryType, displayProductFullName, createdDate);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoCheckupPickupLetter> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> pickupLetterNoAdapter;
    private final TypeAdapter<String> displayRealStockSerialNosAdapter;
    private final TypeAdapter<String> displayWarehouseNamesAdapter;
    private final TypeAdapter<String> amountAdapter;
    private final TypeAdapter<EntityEnums.LetterDeliveryType> deliveryTypeAdapter;
    private final TypeAdapter<String> displayProductFullNameAdapter;
    private final TypeAdapter<Date> createdDateAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.pickupLetterNoAdapter = gson.getAdapter(String.class);
      this.displayRealStockSerialNosAdapter = gson.getAdapter(String.class);
      this.displayWarehouseNamesAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(String.class);
      this.deliveryTypeAdapter = gson.getAdapter(EntityEnums.LetterDeliveryType.class);
      this.displayProductFullNameAdapter = gson.getAdapter(String.class);
      this.createdDateAdapter = gson.getAdapter(Date.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoCheckupPickupLetter object) throws IOException {
      // A null letter becomes JSON null. Inside the detail's list, this shows up as a null array
      // element.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("deliveryLetterNumber");
      pickupLetterNoAdapter.write(jsonWriter, object.pickupLetterNo());
      jsonWriter.name("materialNumber");
      displayRealStockSerialNosAdapter.write(jsonWriter, object.displayRealStockSerialNos());
      jsonWriter.name("warehouseName");
      displayWarehouseNamesAdapter.write(jsonWriter, object.displayWarehouseNames());
      jsonWriter.name("weight");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("categoryName");
      displayProductFullNameAdapter.write(jsonWriter, object.displayProductFullName());
      jsonWriter.name("createTime");
      createdDateAdapter.write(jsonWriter, object.createdDate());
      jsonWriter.endObject();
    }

    @Override
    public AutoCheckupPickupLetter read(JsonReader jsonReader) throws IOException {
      // Consuming the null token keeps the reader aligned for the next array element.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String pickupLetterNo = null;
      String displayRealStockSerialNos = null;
      String displayWarehouseNames = null;
      String amount = null;
      EntityEnums.LetterDeliveryType deliveryType = null;
      String displayProductFullName = null;
      Date createdDate = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = this.idAdapter.read(jsonReader);
            break;
          }
          case "deliveryLetterNumber": {
            pickupLetterNo = this.pickupLetterNoAdapter.read(jsonReader);
            break;
          }
          case "materialNumber": {
            displayRealStockSerialNos = this.displayRealStockSerialNosAdapter.read(jsonReader);
            break;
          }
          case "warehouseName": {
            displayWarehouseNames = this.displayWarehouseNamesAdapter.read(jsonReader);
            break;
          }
          // Two keys fill amount. With {"totalWeight":"3","weight":"5"} the later "weight" wins
          // and amount is "5". A later write emits only "weight".
          case "weight":
          case "totalWeight": {
            amount = this.amountAdapter.read(jsonReader);
            break;
          }
          case "deliveryPattern": {
            deliveryType = this.deliveryTypeAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            displayProductFullName = this.displayProductFullNameAdapter.read(jsonReader);
            break;
          }
          case "createTime": {
            createdDate = this.createdDateAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys have their values skipped, whatever their shape.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the list adapter can move on to the next element or the end
      // of the array.
      jsonReader.endObject();
      return new AutoValue_AutoCheckupPickupLetter(
          id,
          pickupLetterNo,
          displayRealStockSerialNos,
          displayWarehouseNames,
          amount,
          deliveryType,
          displayProductFullName,
          createdDate);
    }
  }

}
