/*
 * Converts AutoCheckup values to and from JSON with Gson and supplies the concrete class that
 * reading produces. The constructor passes its ten values on to $AutoValue_AutoCheckup in the
 * order it receives them. GsonTypeAdapter fetches one delegate adapter per property from the Gson
 * instance when it is built; write then emits the properties under fixed JSON keys, and read
 * gathers them by key into locals before calling the constructor. The keys written are exactly the
 * keys read, and they match AutoPickupLetterDetail.AutoCheckupAbstract except that this type has
 * deliveryLetterNumber and lacks totalBalance.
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

@SuppressWarnings("ALL")
final class AutoValue_AutoCheckup extends $AutoValue_AutoCheckup {
  /**
   * Package-private, so instances are made by read or by other code in this package; the parameter
   * order must stay the one read uses when calling it.
   */
  AutoValue_AutoCheckup(
      String id,
      String checkupNo,
      String displayPickupLetterNo,
      String checkupTotalAmount,
      String moneyReceived,
      String moneyReceivable,
      Date createdDate,
      String buyerCompanyName,
      String sellerCompanyName,
      EntityEnums.CheckupStatus status) {
    super(
        id,
        checkupNo,
        displayPickupLetterNo,
        checkupTotalAmount,
        moneyReceived,
        moneyReceivable,
        createdDate,
        buyerCompanyName,
        sellerCompanyName,
        status);
  }

  /**
   * Holds no per-call state: its fields are final delegates set in the constructor, so one
   * instance can serve repeated reads and writes.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoCheckup> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> checkupNoAdapter;
    private final TypeAdapter<String> displayPickupLetterNoAdapter;
    private final TypeAdapter<String> checkupTotalAmountAdapter;
    private final TypeAdapter<String> moneyReceivedAdapter;
    private final TypeAdapter<String> moneyReceivableAdapter;
    private final TypeAdapter<Date> createdDateAdapter;
    private final TypeAdapter<String> buyerCompanyNameAdapter;
    private final TypeAdapter<String> sellerCompanyNameAdapter;
    private final TypeAdapter<EntityEnums.CheckupStatus> statusAdapter;

    /**
     * Lookups happen once per adapter instance rather than once per value; the Date and
     * CheckupStatus delegates decide how createTime and status are formatted and parsed in both
     * directions.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.checkupNoAdapter = gson.getAdapter(String.class);
      this.displayPickupLetterNoAdapter = gson.getAdapter(String.class);
      this.checkupTotalAmountAdapter = gson.getAdapter(String.class);
      this.moneyReceivedAdapter = gson.getAdapter(String.class);
      this.moneyReceivableAdapter = gson.getAdapter(String.class);
      this.createdDateAdapter = gson.getAdapter(Date.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.CheckupStatus.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoCheckup object) throws IOException {
      // A null AutoCheckup becomes a JSON null instead of an empty object, matching the null check
      // at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every property is written, nulls included; with Gson's own String adapter a null becomes a
      // JSON null, and the writer's serializeNulls setting decides whether that key is kept in the
      // output.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("statementNumber");
      checkupNoAdapter.write(jsonWriter, object.checkupNo());
      // JSON keys differ from property names (displayPickupLetterNo goes out as
      // deliveryLetterNumber), so renaming a property leaves the JSON unchanged.
      jsonWriter.name("deliveryLetterNumber");
      displayPickupLetterNoAdapter.write(jsonWriter, object.displayPickupLetterNo());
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
      jsonWriter.endObject();
    }

    @Override
    public AutoCheckup read(JsonReader jsonReader) throws IOException {
      // A JSON null must be consumed with nextNull before returning, or the reader would stay
      // positioned on the null token.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts null, so any key missing from the object leaves that property null; for
      // example {"id":"7"} yields id "7" and nine nulls.
      String id = null;
      String checkupNo = null;
      String displayPickupLetterNo = null;
      String checkupTotalAmount = null;
      String moneyReceived = null;
      String moneyReceivable = null;
      Date createdDate = null;
      String buyerCompanyName = null;
      String sellerCompanyName = null;
      EntityEnums.CheckupStatus status = null;
      // Keys may arrive in any order, and a key that appears twice overwrites the earlier value,
      // so the last occurrence wins.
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
          case "deliveryLetterNumber": {
            displayPickupLetterNo = displayPickupLetterNoAdapter.read(jsonReader);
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
          // Unrecognised keys, such as totalBalance, are passed over with skipValue, which
          // consumes the whole value, including nested objects or arrays, so the next nextName
          // lines up.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so that the caller's reader continues after this object.
      jsonReader.endObject();
      // Arguments follow the constructor's parameter order; since most are Strings, swapping two
      // would still compile but would put values in the wrong properties.
      return new AutoValue_AutoCheckup(
          id,
          checkupNo,
          displayPickupLetterNo,
          checkupTotalAmount,
          moneyReceived,
          moneyReceivable,
          createdDate,
          buyerCompanyName,
          sellerCompanyName,
          status);
    }
  }
}
