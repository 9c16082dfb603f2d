/*
 * Converts an AutoPickupLetterDetail.AutoCheckupAbstract value to and from a JSON object whose
 * keys differ from the accessor names: checkupNo travels as "statementNumber", checkupTotalAmount
 * as "totalWeight" and restMoney as "totalBalance". The nested GsonTypeAdapter looks up one
 * delegate adapter per field from a Gson instance when it is built, and reuses them on every call.
 * Writing reads each accessor and emits the keys in a fixed order. Reading accepts keys in any
 * order, collects them into locals and passes all ten to this final class's constructor, which
 * hands them to its superclass.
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

@SuppressWarnings("all")
final class AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract extends $AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract {

  /**
   * The argument order must match the superclass call below, and read's constructor call relies on
   * it too; most parameters are String, so a swapped pair would still compile but put values in
   * the wrong fields.
   */
  AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract(
      String id,
      String checkupNo,
      String checkupTotalAmount,
      String moneyReceived,
      String moneyReceivable,
      Date createdDate,
      String buyerCompanyName,
      String sellerCompanyName,
      EntityEnums.CheckupStatus status,
      String restMoney) {
    super(id, checkupNo, checkupTotalAmount, moneyReceived, moneyReceivable, createdDate, buyerCompanyName, sellerCompanyName, status, restMoney);
  }

  /**
   * Holds only final delegates, so one instance can serve any number of write and read calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoPickupLetterDetail.AutoCheckupAbstract> {
    /**
     * One delegate per field, so Date and CheckupStatus values take whatever JSON form the
     * supplied Gson's adapters give those types, such as its configured date format.
     */
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> checkupNoAdapter;
    private final TypeAdapter<String> checkupTotalAmountAdapter;
    private final TypeAdapter<String> moneyReceivedAdapter;
    private final TypeAdapter<String> moneyReceivableAdapter;
    private final TypeAdapter<Date> createdDateAdapter;
    private final TypeAdapter<String> buyerCompanyNameAdapter;
    private final TypeAdapter<String> sellerCompanyNameAdapter;
    private final TypeAdapter<EntityEnums.CheckupStatus> statusAdapter;
    private final TypeAdapter<String> restMoneyAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.checkupNoAdapter = gson.getAdapter(String.class);
      this.checkupTotalAmountAdapter = gson.getAdapter(String.class);
      this.moneyReceivedAdapter = gson.getAdapter(String.class);
      this.moneyReceivableAdapter = gson.getAdapter(String.class);
      this.createdDateAdapter = gson.getAdapter(Date.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.CheckupStatus.class);
      this.restMoneyAdapter = gson.getAdapter(String.class);
    }

    /**
     * A null value becomes a JSON null rather than an empty object. Otherwise every key is
     * written, and each field, null or not, is passed to its delegate as it is.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoPickupLetterDetail.AutoCheckupAbstract object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // The key order here is fixed, but read does not depend on it.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("statementNumber");
      checkupNoAdapter.write(jsonWriter, object.checkupNo());
      jsonWriter.name("totalWeight");
      checkupTotalAmountAdapter.write(jsonWriter, object.checkupTotalAmount());
      jsonWriter.name("totalPaymentReceived");
      moneyReceivedAdapter.write(jsonWriter, object.moneyReceived());
      jsonWriter.name("totalTradeReceivables");
      moneyReceivableAdapter.write(jsonWriter, object.moneyReceivable());
      jsonWriter.name("createTime");
      createdDateAdapter.write(jsonWriter, object.createdDate());
      jsonWriter.name("buyUserCompanyShortName");
      buyerCompanyNameAdapter.write(jsonWriter, object.buyerCompanyName());
      jsonWriter.name("sellUserCompanyShortName");
      sellerCompanyNameAdapter.write(jsonWriter, object.sellerCompanyName());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("totalBalance");
      restMoneyAdapter.write(jsonWriter, object.restMoney());
      jsonWriter.endObject();
    }

    /**
     * Keys may come in any order. A key that is absent leaves its field null, and a key that
     * appears twice keeps the later value because each case simply reassigns its local.
     */
    @Override
    public AutoPickupLetterDetail.AutoCheckupAbstract read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // beginObject throws if the next token is anything other than the start of an object, such
      // as a string or an array.
      jsonReader.beginObject();
      String id = null;
      String checkupNo = null;
      String checkupTotalAmount = null;
      String moneyReceived = null;
      String moneyReceivable = null;
      Date createdDate = null;
      String buyerCompanyName = null;
      String sellerCompanyName = null;
      EntityEnums.CheckupStatus status = null;
      String restMoney = null;
      // Each branch must consume exactly one value, so that the next nextName call lands on a key
      // or the loop ends at the closing brace.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "statementNumber": {
            checkupNo = checkupNoAdapter.read(jsonReader);
            break;
          }
          case "totalWeight": {
            checkupTotalAmount = checkupTotalAmountAdapter.read(jsonReader);
            break;
          }
          case "totalPaymentReceived": {
            moneyReceived = moneyReceivedAdapter.read(jsonReader);
            break;
          }
          case "totalTradeReceivables": {
            moneyReceivable = moneyReceivableAdapter.read(jsonReader);
            break;
          }
          case "createTime": {
            createdDate = createdDateAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyShortName": {
            buyerCompanyName = buyerCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyShortName": {
            sellerCompanyName = sellerCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          case "totalBalance": {
            restMoney = restMoneyAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped along with their whole value, nested objects and arrays
          // included; this also covers the accessor names themselves, so a key "checkupNo" is
          // ignored.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so an enclosing reader, for example one walking an array of
      // these objects, can continue with the next element.
      jsonReader.endObject();
      // An object with no known keys still produces an instance with all ten fields null, as far
      // as the superclass constructor accepts nulls.
      return new AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract(
          id,
          checkupNo,
          checkupTotalAmount,
          moneyReceived,
          moneyReceivable,
          createdDate,
          buyerCompanyName,
          sellerCompanyName,
          status,
          restMoney);
    }
  }

}
