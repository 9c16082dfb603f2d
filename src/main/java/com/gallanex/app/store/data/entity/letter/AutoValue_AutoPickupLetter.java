/*
 * Converts AutoPickupLetter values, which have 26 properties, to and from JSON objects with Gson
 * under renamed keys. GsonTypeAdapter resolves one delegate per property from a Gson instance in
 * its constructor. write emits every key in a fixed order. read collects values from the keys in
 * any order, ignores unknown keys and passes the collected values to the constructor of this
 * concrete subclass. Only the amount has an alternate input key ("totalWeight" besides "weight").
 * Every key that write emits is also accepted by read, so output reads back to equal property
 * values.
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

final class AutoValue_AutoPickupLetter extends $AutoValue_AutoPickupLetter {
  /**
   * Twenty-two of the 26 parameters are Strings, so the order here, in the super call and in the
   * constructor call at the end of read must match exactly; a swap compiles and silently moves
   * data between fields.
   */
  AutoValue_AutoPickupLetter(
    String id,
    String pickupLetterNo,
    String productCategoryName,
    String productCategoryId,
    String relatedContractId,
    String displayRealStockNo,
    EntityEnums.LetterDeliveryType deliveryType,
    String selfDriverName,
    String selfDriverPhone,
    String selfDriverIdCard,
    String selfDriverCarNo,
    String transferCompanyId,
    String transferCompanyName,
    String buyerCompanyName,
    String buyerCompanyShortName,
    String buyerCompanyId,
    String sellerCompanyName,
    String sellerCompanyShortName,
    String sellerCompanyId,
    EntityEnums.PickupLetterStatus status,
    String amount,
    String userIdUpdatedBy,
    String userIdCreatedBy,
    Date createdDate,
    Date updatedDate,
    String note) {
    super(id, pickupLetterNo, productCategoryName, productCategoryId, relatedContractId, displayRealStockNo, deliveryType, selfDriverName, selfDriverPhone, selfDriverIdCard, selfDriverCarNo, transferCompanyId, transferCompanyName, buyerCompanyName, buyerCompanyShortName, buyerCompanyId, sellerCompanyName, sellerCompanyShortName, sellerCompanyId, status, amount, userIdUpdatedBy, userIdCreatedBy, createdDate, updatedDate, note);
  }

  /**
   * Keeps only final delegate adapters after construction, so one instance can serve any number of
   * calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoPickupLetter> {
    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<String> pickupLetterNoAdapter;

    private final TypeAdapter<String> productCategoryNameAdapter;

    private final TypeAdapter<String> productCategoryIdAdapter;

    private final TypeAdapter<String> relatedContractIdAdapter;

    private final TypeAdapter<String> displayRealStockNoAdapter;

    private final TypeAdapter<EntityEnums.LetterDeliveryType> deliveryTypeAdapter;

    private final TypeAdapter<String> selfDriverNameAdapter;

    private final TypeAdapter<String> selfDriverPhoneAdapter;

    private final TypeAdapter<String> selfDriverIdCardAdapter;

    private final TypeAdapter<String> selfDriverCarNoAdapter;

    private final TypeAdapter<String> transferCompanyIdAdapter;

    private final TypeAdapter<String> transferCompanyNameAdapter;

    private final TypeAdapter<String> buyerCompanyNameAdapter;

    private final TypeAdapter<String> buyerCompanyShortNameAdapter;

    private final TypeAdapter<String> buyerCompanyIdAdapter;

    private final TypeAdapter<String> sellerCompanyNameAdapter;

    private final TypeAdapter<String> sellerCompanyShortNameAdapter;

    private final TypeAdapter<String> sellerCompanyIdAdapter;

    private final TypeAdapter<EntityEnums.PickupLetterStatus> statusAdapter;

    private final TypeAdapter<String> amountAdapter;

    private final TypeAdapter<String> userIdUpdatedByAdapter;

    private final TypeAdapter<String> userIdCreatedByAdapter;

    private final TypeAdapter<Date> createdDateAdapter;

    private final TypeAdapter<Date> updatedDateAdapter;

    private final TypeAdapter<String> noteAdapter;

    /**
     * Every delegate is looked up once here through gson.getAdapter, so enum and Date handling
     * follows whatever that Gson instance has registered, including a custom date format.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.pickupLetterNoAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      this.relatedContractIdAdapter = gson.getAdapter(String.class);
      this.displayRealStockNoAdapter = gson.getAdapter(String.class);
      // The delivery type and the status each get a delegate for their own enum type; their JSON
      // form is decided by that delegate, not by this class.
      this.deliveryTypeAdapter = gson.getAdapter(EntityEnums.LetterDeliveryType.class);
      this.selfDriverNameAdapter = gson.getAdapter(String.class);
      this.selfDriverPhoneAdapter = gson.getAdapter(String.class);
      this.selfDriverIdCardAdapter = gson.getAdapter(String.class);
      this.selfDriverCarNoAdapter = gson.getAdapter(String.class);
      this.transferCompanyIdAdapter = gson.getAdapter(String.class);
      this.transferCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyIdAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyIdAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.PickupLetterStatus.class);
      this.amountAdapter = gson.getAdapter(String.class);
      this.userIdUpdatedByAdapter = gson.getAdapter(String.class);
      this.userIdCreatedByAdapter = gson.getAdapter(String.class);
      this.createdDateAdapter = gson.getAdapter(Date.class);
      this.updatedDateAdapter = gson.getAdapter(Date.class);
      this.noteAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPickupLetter object) throws IOException {
      // A null letter is written as a JSON null, matching the NULL branch of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in declaration order of the properties, under names that differ from
      // them, for example pickupLetterNo as "deliveryLetterNumber", relatedContractId as
      // "contractId" and displayRealStockNo as "materialNumber".
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("deliveryLetterNumber");
      pickupLetterNoAdapter.write(jsonWriter, object.pickupLetterNo());
      jsonWriter.name("categoryName");
      productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("categoryCode");
      productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
      jsonWriter.name("contractId");
      relatedContractIdAdapter.write(jsonWriter, object.relatedContractId());
      jsonWriter.name("materialNumber");
      displayRealStockNoAdapter.write(jsonWriter, object.displayRealStockNo());
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("driverName");
      selfDriverNameAdapter.write(jsonWriter, object.selfDriverName());
      jsonWriter.name("phoneNumber");
      selfDriverPhoneAdapter.write(jsonWriter, object.selfDriverPhone());
      jsonWriter.name("idNumber");
      selfDriverIdCardAdapter.write(jsonWriter, object.selfDriverIdCard());
      jsonWriter.name("carNumber");
      selfDriverCarNoAdapter.write(jsonWriter, object.selfDriverCarNo());
      // The transfer company's id and name go out as "targetCompanyCode" and "targetCompanyName";
      // the "Code" suffix is used for every company id in this object.
      jsonWriter.name("targetCompanyCode");
      transferCompanyIdAdapter.write(jsonWriter, object.transferCompanyId());
      jsonWriter.name("targetCompanyName");
      transferCompanyNameAdapter.write(jsonWriter, object.transferCompanyName());
      // Buyer and seller keys use the "buyUser" and "sellUser" prefixes, so a buyer company name
      // appears here as "buyUserCompanyName".
      jsonWriter.name("buyUserCompanyName");
      buyerCompanyNameAdapter.write(jsonWriter, object.buyerCompanyName());
      jsonWriter.name("buyUserCompanyShortName");
      buyerCompanyShortNameAdapter.write(jsonWriter, object.buyerCompanyShortName());
      jsonWriter.name("buyUserCompanyCode");
      buyerCompanyIdAdapter.write(jsonWriter, object.buyerCompanyId());
      jsonWriter.name("sellUserCompanyName");
      sellerCompanyNameAdapter.write(jsonWriter, object.sellerCompanyName());
      jsonWriter.name("sellUserCompanyShortName");
      sellerCompanyShortNameAdapter.write(jsonWriter, object.sellerCompanyShortName());
      jsonWriter.name("sellUserCompanyCode");
      sellerCompanyIdAdapter.write(jsonWriter, object.sellerCompanyId());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      // The amount property is written under "weight", never under its read alias "totalWeight".
      jsonWriter.name("weight");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("updateUser");
      userIdUpdatedByAdapter.write(jsonWriter, object.userIdUpdatedBy());
      jsonWriter.name("createUser");
      userIdCreatedByAdapter.write(jsonWriter, object.userIdCreatedBy());
      // Here "createTime" maps to createdDate and "updateTime" to updatedDate, and both are
      // written through the Date delegate.
      jsonWriter.name("createTime");
      createdDateAdapter.write(jsonWriter, object.createdDate());
      jsonWriter.name("updateTime");
      updatedDateAdapter.write(jsonWriter, object.updatedDate());
      jsonWriter.name("remark");
      noteAdapter.write(jsonWriter, object.note());
      jsonWriter.endObject();
    }

    @Override
    public AutoPickupLetter read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed with nextNull before returning, so the reader is left after the
      // value as the caller expects.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All 26 locals start as null, so any key absent from the payload, or sent as a JSON null
      // that its delegate returns as null, gives a null property.
      String id = null;
      String pickupLetterNo = null;
      String productCategoryName = null;
      String productCategoryId = null;
      String relatedContractId = null;
      String displayRealStockNo = null;
      EntityEnums.LetterDeliveryType deliveryType = null;
      String selfDriverName = null;
      String selfDriverPhone = null;
      String selfDriverIdCard = null;
      String selfDriverCarNo = null;
      String transferCompanyId = null;
      String transferCompanyName = null;
      String buyerCompanyName = null;
      String buyerCompanyShortName = null;
      String buyerCompanyId = null;
      String sellerCompanyName = null;
      String sellerCompanyShortName = null;
      String sellerCompanyId = null;
      EntityEnums.PickupLetterStatus status = null;
      String amount = null;
      String userIdUpdatedBy = null;
      String userIdCreatedBy = null;
      Date createdDate = null;
      Date updatedDate = null;
      String note = null;
      // The loop runs until the current object has no more names; a duplicated key keeps its last
      // value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "deliveryLetterNumber": {
            pickupLetterNo = pickupLetterNoAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            productCategoryName = productCategoryNameAdapter.read(jsonReader);
            break;
          }
          case "categoryCode": {
            productCategoryId = productCategoryIdAdapter.read(jsonReader);
            break;
          }
          case "contractId": {
            relatedContractId = relatedContractIdAdapter.read(jsonReader);
            break;
          }
          case "materialNumber": {
            displayRealStockNo = displayRealStockNoAdapter.read(jsonReader);
            break;
          }
          // With Gson's built-in enum adapter, a value that matches no constant reads as null
          // instead of throwing, so deliveryType can be null even when the key is present.
          case "deliveryPattern": {
            deliveryType = deliveryTypeAdapter.read(jsonReader);
            break;
          }
          case "driverName": {
            selfDriverName = selfDriverNameAdapter.read(jsonReader);
            break;
          }
          case "phoneNumber": {
            selfDriverPhone = selfDriverPhoneAdapter.read(jsonReader);
            break;
          }
          case "idNumber": {
            selfDriverIdCard = selfDriverIdCardAdapter.read(jsonReader);
            break;
          }
          case "carNumber": {
            selfDriverCarNo = selfDriverCarNoAdapter.read(jsonReader);
            break;
          }
          case "targetCompanyCode": {
            transferCompanyId = transferCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "targetCompanyName": {
            transferCompanyName = transferCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyName": {
            buyerCompanyName = buyerCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyShortName": {
            buyerCompanyShortName = buyerCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyCode": {
            buyerCompanyId = buyerCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyName": {
            sellerCompanyName = sellerCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyShortName": {
            sellerCompanyShortName = sellerCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyCode": {
            sellerCompanyId = sellerCompanyIdAdapter.read(jsonReader);
            break;
          }
          // status goes through the PickupLetterStatus delegate, so the same null-on-unknown rule
          // as deliveryType holds under Gson's built-in enum adapter.
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          // "totalWeight" and "weight" both fill amount, so {"weight":"5","totalWeight":"7"} gives
          // amount "7" because the later key wins.
          case "totalWeight":
          case "weight": {
            amount = amountAdapter.read(jsonReader);
            break;
          }
          case "updateUser": {
            userIdUpdatedBy = userIdUpdatedByAdapter.read(jsonReader);
            break;
          }
          case "createUser": {
            userIdCreatedBy = userIdCreatedByAdapter.read(jsonReader);
            break;
          }
          // Only "createTime" fills createdDate here, with no "createDate" alias.
          case "createTime": {
            createdDate = createdDateAdapter.read(jsonReader);
            break;
          }
          case "updateTime": {
            updatedDate = updatedDateAdapter.read(jsonReader);
            break;
          }
          case "remark": {
            note = noteAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their entire value skipped, nested structures included, so extra
          // server fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace; it throws if unread names remain, which the loop
      // above rules out.
      jsonReader.endObject();
      // The values are passed in the same order as the constructor's parameters, including nulls
      // for keys that never appeared.
      return new AutoValue_AutoPickupLetter(
          id,
          pickupLetterNo,
          productCategoryName,
          productCategoryId,
          relatedContractId,
          displayRealStockNo,
          deliveryType,
          selfDriverName,
          selfDriverPhone,
          selfDriverIdCard,
          selfDriverCarNo,
          transferCompanyId,
          transferCompanyName,
          buyerCompanyName,
          buyerCompanyShortName,
          buyerCompanyId,
          sellerCompanyName,
          sellerCompanyShortName,
          sellerCompanyId,
          status,
          amount,
          userIdUpdatedBy,
          userIdCreatedBy,
          createdDate,
          updatedDate,
          note);
    }
  }
}
