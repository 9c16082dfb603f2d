/*
 * Converts an AutoPickupLetterDetail.AutoContractAbstract value of twenty fields to and from JSON,
 * renaming most of them on the wire: systemSerialNo is "systemCode", displayRealStockNos is
 * "number", displayOrderIds is "orderCode", displayProductAttributes is "categoryName" and
 * exchangeDirection is "contractType". The nested GsonTypeAdapter resolves one delegate per field
 * from a Gson instance at construction and reuses them. Writing emits one fixed key per field.
 * Reading also accepts two alternative keys, "weight" for the amount and "purSalesContractId" for
 * the id, so reading an object and writing it back can change which keys appear. The parsed locals
 * go positionally into this final class's constructor, which forwards them to its superclass.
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
final class AutoValue_AutoPickupLetterDetail_AutoContractAbstract extends $AutoValue_AutoPickupLetterDetail_AutoContractAbstract {

  /**
   * Seventeen of the twenty parameters are String, so a reordering here or in read's constructor
   * call still compiles but moves values between fields; the order must match the superclass call
   * below.
   */
  AutoValue_AutoPickupLetterDetail_AutoContractAbstract(
      String id,
      String systemSerialNo,
      String displayRealStockNos,
      String displayOrderIds,
      EntityEnums.ContractStatus contractStatus,
      String totalAmount,
      String amountUnit,
      String totalPrice,
      String buyerCompanyCode,
      String buyerCompanyName,
      String buyerCompanyShortName,
      String sellerCompanyCode,
      String sellerCompanyName,
      String sellerCompanyShortName,
      String creatorUserCode,
      String creatorUserName,
      String creatorCompanyCode,
      String displayProductAttributes,
      Date createdAt,
      EntityEnums.ExchangeDirection exchangeDirection) {
    super(id, systemSerialNo, displayRealStockNos, displayOrderIds, contractStatus, totalAmount, amountUnit, totalPrice, buyerCompanyCode, buyerCompanyName, buyerCompanyShortName, sellerCompanyCode, sellerCompanyName, sellerCompanyShortName, creatorUserCode, creatorUserName, creatorCompanyCode, displayProductAttributes, createdAt, exchangeDirection);
  }

  /**
   * Holds only final delegates, so the same instance can be reused for any number of reads and
   * writes.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoPickupLetterDetail.AutoContractAbstract> {
    /**
     * Each field has its own delegate. The enum and Date delegates come from the supplied Gson, so
     * the JSON form of "status", "contractType" and "createTime" follows that Gson's
     * configuration.
     */
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> systemSerialNoAdapter;
    private final TypeAdapter<String> displayRealStockNosAdapter;
    private final TypeAdapter<String> displayOrderIdsAdapter;
    private final TypeAdapter<EntityEnums.ContractStatus> contractStatusAdapter;
    private final TypeAdapter<String> totalAmountAdapter;
    private final TypeAdapter<String> amountUnitAdapter;
    private final TypeAdapter<String> totalPriceAdapter;
    private final TypeAdapter<String> buyerCompanyCodeAdapter;
    private final TypeAdapter<String> buyerCompanyNameAdapter;
    private final TypeAdapter<String> buyerCompanyShortNameAdapter;
    private final TypeAdapter<String> sellerCompanyCodeAdapter;
    private final TypeAdapter<String> sellerCompanyNameAdapter;
    private final TypeAdapter<String> sellerCompanyShortNameAdapter;
    private final TypeAdapter<String> creatorUserCodeAdapter;
    private final TypeAdapter<String> creatorUserNameAdapter;
    private final TypeAdapter<String> creatorCompanyCodeAdapter;
    private final TypeAdapter<String> displayProductAttributesAdapter;
    private final TypeAdapter<Date> createdAtAdapter;
    private final TypeAdapter<EntityEnums.ExchangeDirection> exchangeDirectionAdapter;
    /**
     * Looks up all delegates once, so write and read do no type lookups per call.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.systemSerialNoAdapter = gson.getAdapter(String.class);
      this.displayRealStockNosAdapter = gson.getAdapter(String.class);
      this.displayOrderIdsAdapter = gson.getAdapter(String.class);
      this.contractStatusAdapter = gson.getAdapter(EntityEnums.ContractStatus.class);
      this.totalAmountAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.totalPriceAdapter = gson.getAdapter(String.class);
      this.buyerCompanyCodeAdapter = gson.getAdapter(String.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyCodeAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.creatorUserCodeAdapter = gson.getAdapter(String.class);
      this.creatorUserNameAdapter = gson.getAdapter(String.class);
      this.creatorCompanyCodeAdapter = gson.getAdapter(String.class);
      this.displayProductAttributesAdapter = gson.getAdapter(String.class);
      this.createdAtAdapter = gson.getAdapter(Date.class);
      this.exchangeDirectionAdapter = gson.getAdapter(EntityEnums.ExchangeDirection.class);
    }

    /**
     * Writes a JSON null for a null value. Otherwise it writes all twenty keys in a fixed order,
     * passing each field to its delegate as it is, nulls included. It never writes "weight" or
     * "purSalesContractId".
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoPickupLetterDetail.AutoContractAbstract object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // totalAmount goes out as "quantity" and totalPrice as "price"; read maps both keys back to
      // the same fields.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("systemCode");
      systemSerialNoAdapter.write(jsonWriter, object.systemSerialNo());
      jsonWriter.name("number");
      displayRealStockNosAdapter.write(jsonWriter, object.displayRealStockNos());
      jsonWriter.name("orderCode");
      displayOrderIdsAdapter.write(jsonWriter, object.displayOrderIds());
      jsonWriter.name("status");
      contractStatusAdapter.write(jsonWriter, object.contractStatus());
      jsonWriter.name("quantity");
      totalAmountAdapter.write(jsonWriter, object.totalAmount());
      jsonWriter.name("unit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("price");
      totalPriceAdapter.write(jsonWriter, object.totalPrice());
      jsonWriter.name("buyUserCompanyCode");
      buyerCompanyCodeAdapter.write(jsonWriter, object.buyerCompanyCode());
      jsonWriter.name("buyUserCompanyName");
      buyerCompanyNameAdapter.write(jsonWriter, object.buyerCompanyName());
      jsonWriter.name("buyUserCompanyShortName");
      buyerCompanyShortNameAdapter.write(jsonWriter, object.buyerCompanyShortName());
      jsonWriter.name("sellUserCompanyCode");
      sellerCompanyCodeAdapter.write(jsonWriter, object.sellerCompanyCode());
      jsonWriter.name("sellUserCompanyName");
      sellerCompanyNameAdapter.write(jsonWriter, object.sellerCompanyName());
      jsonWriter.name("sellUserCompanyShortName");
      sellerCompanyShortNameAdapter.write(jsonWriter, object.sellerCompanyShortName());
      jsonWriter.name("createUserCode");
      creatorUserCodeAdapter.write(jsonWriter, object.creatorUserCode());
      jsonWriter.name("createUserName");
      creatorUserNameAdapter.write(jsonWriter, object.creatorUserName());
      jsonWriter.name("createUserCompanyCode");
      creatorCompanyCodeAdapter.write(jsonWriter, object.creatorCompanyCode());
      jsonWriter.name("categoryName");
      displayProductAttributesAdapter.write(jsonWriter, object.displayProductAttributes());
      jsonWriter.name("createTime");
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("contractType");
      exchangeDirectionAdapter.write(jsonWriter, object.exchangeDirection());
      jsonWriter.endObject();
    }

    /**
     * Returns null for a JSON null. Otherwise it reads one object into locals that start at null,
     * so any key that never appears leaves its field null.
     */
    @Override
    public AutoPickupLetterDetail.AutoContractAbstract read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Throws if the next token is not the start of an object.
      jsonReader.beginObject();
      String id = null;
      String systemSerialNo = null;
      String displayRealStockNos = null;
      String displayOrderIds = null;
      EntityEnums.ContractStatus contractStatus = null;
      String totalAmount = null;
      String amountUnit = null;
      String totalPrice = null;
      String buyerCompanyCode = null;
      String buyerCompanyName = null;
      String buyerCompanyShortName = null;
      String sellerCompanyCode = null;
      String sellerCompanyName = null;
      String sellerCompanyShortName = null;
      String creatorUserCode = null;
      String creatorUserName = null;
      String creatorCompanyCode = null;
      String displayProductAttributes = null;
      Date createdAt = null;
      EntityEnums.ExchangeDirection exchangeDirection = null;
      // Each branch reads exactly one value, so when the loop checks hasNext again the reader sits
      // at the next key or at the closing brace.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "systemCode": {
            systemSerialNo = systemSerialNoAdapter.read(jsonReader);
            break;
          }
          case "number": {
            displayRealStockNos = displayRealStockNosAdapter.read(jsonReader);
            break;
          }
          case "orderCode": {
            displayOrderIds = displayOrderIdsAdapter.read(jsonReader);
            break;
          }
          case "status": {
            contractStatus = contractStatusAdapter.read(jsonReader);
            break;
          }
          // Two keys feed totalAmount and the one met later wins: {"weight":"5","quantity":"7"}
          // yields "7", and with the order reversed it yields "5". Since write only emits
          // "quantity", {"weight":"5"} goes back out as {"quantity":"5"}.
          case "weight": 
          case "quantity": {
            totalAmount = totalAmountAdapter.read(jsonReader);
            break;
          }
          case "unit": {
            amountUnit = amountUnitAdapter.read(jsonReader);
            break;
          }
          case "price": {
            totalPrice = totalPriceAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyCode": {
            buyerCompanyCode = buyerCompanyCodeAdapter.read(jsonReader);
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
          case "sellUserCompanyCode": {
            sellerCompanyCode = sellerCompanyCodeAdapter.read(jsonReader);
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
          case "createUserCode": {
            creatorUserCode = creatorUserCodeAdapter.read(jsonReader);
            break;
          }
          case "createUserName": {
            creatorUserName = creatorUserNameAdapter.read(jsonReader);
            break;
          }
          case "createUserCompanyCode": {
            creatorCompanyCode = creatorCompanyCodeAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            displayProductAttributes = displayProductAttributesAdapter.read(jsonReader);
            break;
          }
          case "createTime": {
            createdAt = createdAtAdapter.read(jsonReader);
            break;
          }
          case "contractType": {
            exchangeDirection = exchangeDirectionAdapter.read(jsonReader);
            break;
          }
          // A second key for id, read through the same delegate. The later of "id" and
          // "purSalesContractId" wins, so {"id":"a","purSalesContractId":"b"} gives id "b", and
          // writing that value emits only "id":"b".
          case "purSalesContractId": {
            id = idAdapter.read(jsonReader);
            break;
          }
          // Any other key is skipped together with its whole value. This includes Java accessor
          // names such as "systemSerialNo", which write never uses.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so an enclosing reader can carry on, for instance with the next
      // element of an array.
      jsonReader.endObject();
      // The arguments follow the constructor's parameter order, not the order in which keys were
      // read. An object with no known keys still produces an instance with every field null, as
      // far as the superclass constructor accepts that.
      return new AutoValue_AutoPickupLetterDetail_AutoContractAbstract(
          id,
          systemSerialNo,
          displayRealStockNos,
          displayOrderIds,
          contractStatus,
          totalAmount,
          amountUnit,
          totalPrice,
          buyerCompanyCode,
          buyerCompanyName,
          buyerCompanyShortName,
          sellerCompanyCode,
          sellerCompanyName,
          sellerCompanyShortName,
          creatorUserCode,
          creatorUserName,
          creatorCompanyCode,
          displayProductAttributes,
          createdAt,
          exchangeDirection);
    }
  }

}
