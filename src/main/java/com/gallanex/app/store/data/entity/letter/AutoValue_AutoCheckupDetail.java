/*
 * Converts checkup-detail records between JSON and AutoCheckupDetail instances by way of a nested
 * Gson TypeAdapter. The adapter's constructor pulls one delegate adapter per property from a Gson
 * instance, and write and read then use those delegates. Most JSON keys differ from the Java
 * property names: checkupNo travels as "statementNumber" and checkupTotalAmount as "totalWeight",
 * for example, so the key strings in write and read are the actual wire contract. The related
 * pickup letters are a nested list whose elements are handled by whatever adapter Gson resolves
 * for AutoCheckupPickupLetter.
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * The concrete class adds only a package-private constructor and the nested adapter, and read
 * builds every instance it returns through that constructor.
 */
final class AutoValue_AutoCheckupDetail extends $AutoValue_AutoCheckupDetail {

  /**
   * Arguments are positional and passed unchanged to the superclass in the same order. Seventeen
   * of the 23 are String, so swapping two of them still compiles. Note that the buyer trio runs
   * name, short name, id while the seller trio runs short name, name, id.
   */
  AutoValue_AutoCheckupDetail(
      String id,
      String checkupNo,
      String displayPickupLetterNo,
      String checkupTotalAmount,
      String moneyReceived,
      String moneyReceivable,
      String restMoney,
      String buyerCompanyName,
      String buyerCompanyShortName,
      String buyerCompanyId,
      String sellerCompanyShortName,
      String sellerCompanyName,
      String sellerCompanyId,
      EntityEnums.LetterDeliveryType deliveryType,
      EntityEnums.CheckupStatus status,
      Date createdDate,
      Date updatedDate,
      String userIdUpdatedBy,
      String userIdCreatedBy,
      String userNameUpdatedBy,
      String userNameCreatedBy,
      List<AutoCheckupPickupLetter> relatedPickupLetterList,
      JsonHelper.StringList previewPages) {
    super(id, checkupNo, displayPickupLetterNo, checkupTotalAmount, moneyReceived, moneyReceivable,
        restMoney, buyerCompanyName, buyerCompanyShortName, buyerCompanyId, sellerCompanyShortName,
        sellerCompanyName, sellerCompanyId, deliveryType, status, createdDate, updatedDate,
        userIdUpdatedBy, userIdCreatedBy, userNameUpdatedBy, userNameCreatedBy,
        relatedPickupLetterList, previewPages);
  }

  /**
   * Holds one delegate per property, all final and set once in the constructor. After construction
   * the adapter keeps no other state between calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoCheckupDetail> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> checkupNoAdapter;
    private final TypeAdapter<String> displayPickupLetterNoAdapter;
    private final TypeAdapter<String> checkupTotalAmountAdapter;
    private final TypeAdapter<String> moneyReceivedAdapter;
    private final TypeAdapter<String> moneyReceivableAdapter;
    private final TypeAdapter<String> restMoneyAdapter;
    private final TypeAdapter<String> buyerCompanyNameAdapter;
    private final TypeAdapter<String> buyerCompanyShortNameAdapter;
    private final TypeAdapter<String> buyerCompanyIdAdapter;
    private final TypeAdapter<String> sellerCompanyShortNameAdapter;
    private final TypeAdapter<String> sellerCompanyNameAdapter;
    private final TypeAdapter<String> sellerCompanyIdAdapter;
    private final TypeAdapter<EntityEnums.LetterDeliveryType> deliveryTypeAdapter;
    private final TypeAdapter<EntityEnums.CheckupStatus> statusAdapter;
    private final TypeAdapter<Date> createdDateAdapter;
    private final TypeAdapter<Date> updatedDateAdapter;
    private final TypeAdapter<String> userIdUpdatedByAdapter;
    private final TypeAdapter<String> userIdCreatedByAdapter;
    private final TypeAdapter<String> userNameUpdatedByAdapter;
    private final TypeAdapter<String> userNameCreatedByAdapter;
    private final TypeAdapter<List<AutoCheckupPickupLetter>> relatedPickupLetterListAdapter;
    private final TypeAdapter<JsonHelper.StringList> previewPagesAdapter;
    /**
     * Every delegate comes from the supplied Gson, so anything registered on that instance, such
     * as a date format or enum mapping, applies here. Several String fields receive the adapter
     * for the same type, so that lookup is simply repeated.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.checkupNoAdapter = gson.getAdapter(String.class);
      this.displayPickupLetterNoAdapter = gson.getAdapter(String.class);
      this.checkupTotalAmountAdapter = gson.getAdapter(String.class);
      this.moneyReceivedAdapter = gson.getAdapter(String.class);
      this.moneyReceivableAdapter = gson.getAdapter(String.class);
      this.restMoneyAdapter = gson.getAdapter(String.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyIdAdapter = gson.getAdapter(String.class);
      this.sellerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyIdAdapter = gson.getAdapter(String.class);
      this.deliveryTypeAdapter = gson.getAdapter(EntityEnums.LetterDeliveryType.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.CheckupStatus.class);
      this.createdDateAdapter = gson.getAdapter(Date.class);
      this.updatedDateAdapter = gson.getAdapter(Date.class);
      this.userIdUpdatedByAdapter = gson.getAdapter(String.class);
      this.userIdCreatedByAdapter = gson.getAdapter(String.class);
      this.userNameUpdatedByAdapter = gson.getAdapter(String.class);
      this.userNameCreatedByAdapter = gson.getAdapter(String.class);
      // A class literal cannot carry the List element type, so an anonymous TypeToken subclass is
      // used. Without it, Gson would not know to read the list elements as
      // AutoCheckupPickupLetter.
      this.relatedPickupLetterListAdapter = gson.getAdapter(new TypeToken<List<AutoCheckupPickupLetter>>(){});
      this.previewPagesAdapter = gson.getAdapter(JsonHelper.StringList.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoCheckupDetail object) throws IOException {
      // A null detail is written as JSON null rather than as an empty object, which matches the
      // null branch at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Each name call must be followed by exactly one value. When a property is null, its
      // delegate writes a null value, and whether the key then stays in the output depends on the
      // writer's null-serialization setting.
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("statementNumber");
      checkupNoAdapter.write(jsonWriter, object.checkupNo());
      jsonWriter.name("deliveryLetterNumber");
      displayPickupLetterNoAdapter.write(jsonWriter, object.displayPickupLetterNo());
      jsonWriter.name("totalWeight");
      checkupTotalAmountAdapter.write(jsonWriter, object.checkupTotalAmount());
      jsonWriter.name("totalPaymentReceived");
      moneyReceivedAdapter.write(jsonWriter, object.moneyReceived());
      jsonWriter.name("totalTradeReceivables");
      moneyReceivableAdapter.write(jsonWriter, object.moneyReceivable());
      jsonWriter.name("totalBalance");
      restMoneyAdapter.write(jsonWriter, object.restMoney());
      jsonWriter.name("buyUserCompanyName");
      buyerCompanyNameAdapter.write(jsonWriter, object.buyerCompanyName());
      jsonWriter.name("buyUserCompanyShortName");
      buyerCompanyShortNameAdapter.write(jsonWriter, object.buyerCompanyShortName());
      jsonWriter.name("buyUserCompanyCode");
      buyerCompanyIdAdapter.write(jsonWriter, object.buyerCompanyId());
      jsonWriter.name("sellUserCompanyShortName");
      sellerCompanyShortNameAdapter.write(jsonWriter, object.sellerCompanyShortName());
      jsonWriter.name("sellUserCompanyName");
      sellerCompanyNameAdapter.write(jsonWriter, object.sellerCompanyName());
      jsonWriter.name("sellUserCompanyCode");
      sellerCompanyIdAdapter.write(jsonWriter, object.sellerCompanyId());
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("createTime");
      createdDateAdapter.write(jsonWriter, object.createdDate());
      jsonWriter.name("updateTime");
      updatedDateAdapter.write(jsonWriter, object.updatedDate());
      jsonWriter.name("updateUser");
      userIdUpdatedByAdapter.write(jsonWriter, object.userIdUpdatedBy());
      jsonWriter.name("createUser");
      userIdCreatedByAdapter.write(jsonWriter, object.userIdCreatedBy());
      jsonWriter.name("updateUserName");
      userNameUpdatedByAdapter.write(jsonWriter, object.userNameUpdatedBy());
      jsonWriter.name("createUserName");
      userNameCreatedByAdapter.write(jsonWriter, object.userNameCreatedBy());
      // The list always goes out under "deliveryCulvert", even though read also accepts
      // "deliveryLetter". Input that used "deliveryLetter" therefore comes back under
      // "deliveryCulvert" after a round trip.
      jsonWriter.name("deliveryCulvert");
      relatedPickupLetterListAdapter.write(jsonWriter, object.relatedPickupLetterList());
      jsonWriter.name("ossImgLink");
      previewPagesAdapter.write(jsonWriter, object.previewPages());
      jsonWriter.endObject();
    }

    @Override
    public AutoCheckupDetail read(JsonReader jsonReader) throws IOException {
      // The null token is consumed with nextNull before returning, so the reader moves past it.
      // Otherwise an enclosing array or object would see the same token again.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every local starts as null, so a key missing from the input leaves that property null. No
      // field is checked for presence before construction.
      String id = null;
      String checkupNo = null;
      String displayPickupLetterNo = null;
      String checkupTotalAmount = null;
      String moneyReceived = null;
      String moneyReceivable = null;
      String restMoney = null;
      String buyerCompanyName = null;
      String buyerCompanyShortName = null;
      String buyerCompanyId = null;
      String sellerCompanyShortName = null;
      String sellerCompanyName = null;
      String sellerCompanyId = null;
      EntityEnums.LetterDeliveryType deliveryType = null;
      EntityEnums.CheckupStatus status = null;
      Date createdDate = null;
      Date updatedDate = null;
      String userIdUpdatedBy = null;
      String userIdCreatedBy = null;
      String userNameUpdatedBy = null;
      String userNameCreatedBy = null;
      List<AutoCheckupPickupLetter> relatedPickupLetterList = null;
      JsonHelper.StringList previewPages = null;
      // Keys may arrive in any order. If a key repeats, the later value overwrites the earlier
      // one: with two "status" entries, only the second is kept.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = this.idAdapter.read(jsonReader);
            break;
          }
          case "statementNumber": {
            checkupNo = this.checkupNoAdapter.read(jsonReader);
            break;
          }
          case "deliveryLetterNumber": {
            displayPickupLetterNo = this.displayPickupLetterNoAdapter.read(jsonReader);
            break;
          }
          // Amounts are kept as text. Gson's String adapter also accepts a JSON number, so a value
          // such as 12.5 is read as "12.5" and later written back as a JSON string.
          case "totalWeight": {
            checkupTotalAmount = this.checkupTotalAmountAdapter.read(jsonReader);
            break;
          }
          case "totalPaymentReceived": {
            moneyReceived = this.moneyReceivedAdapter.read(jsonReader);
            break;
          }
          case "totalTradeReceivables": {
            moneyReceivable = this.moneyReceivableAdapter.read(jsonReader);
            break;
          }
          case "totalBalance": {
            restMoney = this.restMoneyAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyName": {
            buyerCompanyName = this.buyerCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyShortName": {
            buyerCompanyShortName = this.buyerCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyCode": {
            buyerCompanyId = this.buyerCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyShortName": {
            sellerCompanyShortName = this.sellerCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyName": {
            sellerCompanyName = this.sellerCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyCode": {
            sellerCompanyId = this.sellerCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "deliveryPattern": {
            deliveryType = this.deliveryTypeAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = this.statusAdapter.read(jsonReader);
            break;
          }
          case "createTime": {
            createdDate = this.createdDateAdapter.read(jsonReader);
            break;
          }
          case "updateTime": {
            updatedDate = this.updatedDateAdapter.read(jsonReader);
            break;
          }
          case "updateUser": {
            userIdUpdatedBy = this.userIdUpdatedByAdapter.read(jsonReader);
            break;
          }
          case "createUser": {
            userIdCreatedBy = this.userIdCreatedByAdapter.read(jsonReader);
            break;
          }
          case "updateUserName": {
            userNameUpdatedBy = this.userNameUpdatedByAdapter.read(jsonReader);
            break;
          }
          case "createUserName": {
            userNameCreatedBy = this.userNameCreatedByAdapter.read(jsonReader);
            break;
          }
          // Two input keys fill the same list. If an object contains both, whichever comes later
          // in the stream replaces the other.
          case "deliveryCulvert":
          case "deliveryLetter": {
            relatedPickupLetterList = this.relatedPickupLetterListAdapter.read(jsonReader);
            break;
          }
          case "ossImgLink": {
            previewPages = this.previewPagesAdapter.read(jsonReader);
            break;
          }
          // Any unrecognised key has its whole value skipped, including a nested object or array,
          // so extra fields do not stop parsing. This is the last case, so the missing break has
          // no effect.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace and fails if the reader is not at the end of the object.
      // Callers such as a list adapter depend on this to continue with the next element.
      jsonReader.endObject();
      // Arguments must stay in the constructor's positional order, which is not the order the JSON
      // keys are handled in.
      return new AutoValue_AutoCheckupDetail(
          id,
          checkupNo,
          displayPickupLetterNo,
          checkupTotalAmount,
          moneyReceived,
          moneyReceivable,
          restMoney,
          buyerCompanyName,
          buyerCompanyShortName,
          buyerCompanyId,
          sellerCompanyShortName,
          sellerCompanyName,
          sellerCompanyId,
          deliveryType,
          status,
          createdDate,
          updatedDate,
          userIdUpdatedBy,
          userIdCreatedBy,
          userNameUpdatedBy,
          userNameCreatedBy,
          relatedPickupLetterList,
          previewPages);
    }
  }

}
