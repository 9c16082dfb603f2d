/*
 * Converts the contract summary type AutoContractDetail.ContractAbstract to and from a JSON object
 * through Gson. A concrete final subclass supplies the constructor that the reader calls, and the
 * nested GsonTypeAdapter does the conversion in both directions. The adapter's constructor looks
 * up one delegate adapter per property from the Gson instance it is given. write and read then
 * hand each value to its delegate under a fixed JSON key, and most of those keys differ from the
 * Java property names. The JSON key order is fixed when writing but does not matter when reading.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;

/**
 * Concrete subclass whose only job is to pass the property values up to its superclass. Its
 * constructor is package-private, so GsonTypeAdapter.read, not outside code, is the path that
 * builds instances from JSON.
 */
final class AutoValue_AutoContractDetail_ContractAbstract extends $AutoValue_AutoContractDetail_ContractAbstract {
  /**
   * Takes all 34 property values in one fixed order and adds no logic of its own. Any check or
   * default on these values happens in the superclass.
   */
  AutoValue_AutoContractDetail_ContractAbstract(
      StringBooleanEntity mayCreatePickupLetter,
      final StringBooleanEntity generatePickupLetterFinished,
      final String id,
      final String systemSerialNo,
      final String customSerialNo,
      final EntityEnums.ContractSerialNoType serialNoType,
      final EntityEnums.ContractStatus contractStatus,
      final EntityEnums.ContractPaymentStatus contractPaymentStatus,
      final StringBooleanEntity displayDiscount,
      final String contractDiscount,
      final String totalAmount,
      final String amountUnit,
      final String totalPrice,
      final String totalPriceChinese,
      final String buyerCompanyCode,
      final String buyerCompanyName,
      final String buyerCompanyShortName,
      final String sellerCompanyCode,
      final String sellerCompanyName,
      final String sellerCompanyShortName,
      final String creatorUserCode,
      final String creatorUserName,
      final String creatorCompanyCode,
      final String customCreatorTitleName,
      final String customCreatorTitleId,
      final String productCategoryName,
      final String productCategoryId,
      final long createdAt,
      final long updatedAt,
      final String updatedUser,
      final EntityEnums.ExchangeDirection exchangeDirection,
      final EntityEnums.EvaluationType evaluationType,
      BooleanEntity hasSignContractPermission,
      BooleanEntity hasUpdateContractPermission) {
    // Forwards every argument in the same order it arrives. Most parameters are Strings, so
    // swapping two of them here or in read would still compile but would store each value under
    // the wrong property.
    super(mayCreatePickupLetter, generatePickupLetterFinished, id, systemSerialNo, customSerialNo, serialNoType, contractStatus, contractPaymentStatus, displayDiscount, contractDiscount, totalAmount, amountUnit, totalPrice, totalPriceChinese, buyerCompanyCode, buyerCompanyName, buyerCompanyShortName, sellerCompanyCode, sellerCompanyName, sellerCompanyShortName, creatorUserCode, creatorUserName, creatorCompanyCode, customCreatorTitleName, customCreatorTitleId, productCategoryName, productCategoryId, createdAt, updatedAt, updatedUser, exchangeDirection, evaluationType, hasSignContractPermission, hasUpdateContractPermission);
  }

  /**
   * Gson TypeAdapter for ContractAbstract, built with a Gson instance so that adapters registered
   * on that instance, such as those for the enum and boolean entity types, are used for each
   * property. One instance can serve many read and write calls because its only state is the set
   * of final delegate adapters.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoContractDetail.ContractAbstract> {
    /**
     * One final delegate per property, assigned once in the constructor and only read afterwards.
     * write and read each pick the delegate that matches the property they are handling, so a new
     * property needs a field here, a lookup in the constructor, a key in write and a case in read.
     */
    private final TypeAdapter<StringBooleanEntity> mayCreatePickupLetterAdapter;
    private final TypeAdapter<StringBooleanEntity> generatePickupLetterFinishedAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> systemSerialNoAdapter;
    private final TypeAdapter<String> customSerialNoAdapter;
    private final TypeAdapter<EntityEnums.ContractSerialNoType> serialNoTypeAdapter;
    private final TypeAdapter<EntityEnums.ContractStatus> contractStatusAdapter;
    private final TypeAdapter<EntityEnums.ContractPaymentStatus> contractPaymentStatusAdapter;
    private final TypeAdapter<StringBooleanEntity> displayDiscountAdapter;
    private final TypeAdapter<String> contractDiscountAdapter;
    private final TypeAdapter<String> totalAmountAdapter;
    private final TypeAdapter<String> amountUnitAdapter;
    private final TypeAdapter<String> totalPriceAdapter;
    private final TypeAdapter<String> totalPriceChineseAdapter;
    private final TypeAdapter<String> buyerCompanyCodeAdapter;
    private final TypeAdapter<String> buyerCompanyNameAdapter;
    private final TypeAdapter<String> buyerCompanyShortNameAdapter;
    private final TypeAdapter<String> sellerCompanyCodeAdapter;
    private final TypeAdapter<String> sellerCompanyNameAdapter;
    private final TypeAdapter<String> sellerCompanyShortNameAdapter;
    private final TypeAdapter<String> creatorUserCodeAdapter;
    private final TypeAdapter<String> creatorUserNameAdapter;
    private final TypeAdapter<String> creatorCompanyCodeAdapter;
    private final TypeAdapter<String> customCreatorTitleNameAdapter;
    private final TypeAdapter<String> customCreatorTitleIdAdapter;
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productCategoryIdAdapter;
    /**
     * The properties are primitive long, but the delegate works on the boxed Long, so write boxes
     * the value and read unboxes it.
     */
    private final TypeAdapter<Long> createdAtAdapter;
    private final TypeAdapter<Long> updatedAtAdapter;
    private final TypeAdapter<String> updatedUserAdapter;
    private final TypeAdapter<EntityEnums.ExchangeDirection> exchangeDirectionAdapter;
    private final TypeAdapter<EntityEnums.EvaluationType> evaluationTypeAdapter;
    private final TypeAdapter<BooleanEntity> hasSignContractPermissionAdapter;
    private final TypeAdapter<BooleanEntity> hasUpdateContractPermissionAdapter;
    /**
     * Resolves every delegate from the given Gson once, up front, so later write and read calls do
     * no lookups. Several fields ask for the same type, such as String.class, and each gets
     * whatever Gson returns for that type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.mayCreatePickupLetterAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.generatePickupLetterFinishedAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.idAdapter = gson.getAdapter(String.class);
      this.systemSerialNoAdapter = gson.getAdapter(String.class);
      this.customSerialNoAdapter = gson.getAdapter(String.class);
      this.serialNoTypeAdapter = gson.getAdapter(EntityEnums.ContractSerialNoType.class);
      this.contractStatusAdapter = gson.getAdapter(EntityEnums.ContractStatus.class);
      this.contractPaymentStatusAdapter = gson.getAdapter(EntityEnums.ContractPaymentStatus.class);
      this.displayDiscountAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.contractDiscountAdapter = gson.getAdapter(String.class);
      this.totalAmountAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.totalPriceAdapter = gson.getAdapter(String.class);
      this.totalPriceChineseAdapter = gson.getAdapter(String.class);
      this.buyerCompanyCodeAdapter = gson.getAdapter(String.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyCodeAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.creatorUserCodeAdapter = gson.getAdapter(String.class);
      this.creatorUserNameAdapter = gson.getAdapter(String.class);
      this.creatorCompanyCodeAdapter = gson.getAdapter(String.class);
      this.customCreatorTitleNameAdapter = gson.getAdapter(String.class);
      this.customCreatorTitleIdAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      // Long.class gives Gson's adapter for numeric values, which createDate and lastUpdateDate
      // use on both sides.
      this.createdAtAdapter = gson.getAdapter(Long.class);
      this.updatedAtAdapter = gson.getAdapter(Long.class);
      this.updatedUserAdapter = gson.getAdapter(String.class);
      this.exchangeDirectionAdapter = gson.getAdapter(EntityEnums.ExchangeDirection.class);
      this.evaluationTypeAdapter = gson.getAdapter(EntityEnums.EvaluationType.class);
      this.hasSignContractPermissionAdapter = gson.getAdapter(BooleanEntity.class);
      this.hasUpdateContractPermissionAdapter = gson.getAdapter(BooleanEntity.class);
    }

    /**
     * Writes one JSON object holding all 34 properties, each under its wire key and in the same
     * order as the constructor parameters.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoContractDetail.ContractAbstract object) throws IOException {
      // A null contract becomes a JSON null rather than an empty object, which matches read
      // returning null for a null token.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each name call is followed by a value write from the matching delegate, so names and
      // values stay paired. A null property value is passed to its delegate as null. Whether that
      // key then appears in the output as null or is dropped depends on the writer's
      // serializeNulls setting.
      jsonWriter.beginObject();
      // The wire key differs from the property name. For example, mayCreatePickupLetter travels as
      // generateDeliveryLetterPermission and generatePickupLetterFinished travels as
      // isGenerateDeliveryLetter. read uses the same keys, so a change to a key here needs the
      // same change in read.
      jsonWriter.name("generateDeliveryLetterPermission");
      mayCreatePickupLetterAdapter.write(jsonWriter, object.mayCreatePickupLetter());
      jsonWriter.name("isGenerateDeliveryLetter");
      generatePickupLetterFinishedAdapter.write(jsonWriter, object.generatePickupLetterFinished());
      // Only "id" is written, even though read also accepts purSalesContractId for this property.
      // A contract read from a purSalesContractId key is written back under "id".
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("systemCode");
      systemSerialNoAdapter.write(jsonWriter, object.systemSerialNo());
      jsonWriter.name("number");
      customSerialNoAdapter.write(jsonWriter, object.customSerialNo());
      jsonWriter.name("numberType");
      serialNoTypeAdapter.write(jsonWriter, object.serialNoType());
      jsonWriter.name("status");
      contractStatusAdapter.write(jsonWriter, object.contractStatus());
      jsonWriter.name("rtPayStatus");
      contractPaymentStatusAdapter.write(jsonWriter, object.contractPaymentStatus());
      jsonWriter.name("showDiscount");
      displayDiscountAdapter.write(jsonWriter, object.displayDiscount());
      jsonWriter.name("discount");
      contractDiscountAdapter.write(jsonWriter, object.contractDiscount());
      jsonWriter.name("quantity");
      totalAmountAdapter.write(jsonWriter, object.totalAmount());
      jsonWriter.name("unit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("price");
      totalPriceAdapter.write(jsonWriter, object.totalPrice());
      jsonWriter.name("priceCn");
      totalPriceChineseAdapter.write(jsonWriter, object.totalPriceChinese());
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
      jsonWriter.name("headCompanyName");
      customCreatorTitleNameAdapter.write(jsonWriter, object.customCreatorTitleName());
      jsonWriter.name("headCompanyCode");
      customCreatorTitleIdAdapter.write(jsonWriter, object.customCreatorTitleId());
      jsonWriter.name("categoryName");
      productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("categoryCode");
      productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
      jsonWriter.name("createDate");
      // createdAt and updatedAt are never null because they are primitive longs. A contract that
      // had no createDate when it was read therefore writes 0 here.
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("lastUpdateDate");
      updatedAtAdapter.write(jsonWriter, object.updatedAt());
      jsonWriter.name("lastUpdateName");
      updatedUserAdapter.write(jsonWriter, object.updatedUser());
      jsonWriter.name("contractType");
      exchangeDirectionAdapter.write(jsonWriter, object.exchangeDirection());
      jsonWriter.name("priceType");
      evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
      jsonWriter.name("signPermissions");
      hasSignContractPermissionAdapter.write(jsonWriter, object.hasSignContractPermission());
      jsonWriter.name("editPermissions");
      hasUpdateContractPermissionAdapter.write(jsonWriter, object.hasUpdateContractPermission());
      jsonWriter.endObject();
    }

    /**
     * Builds a ContractAbstract from one JSON object by matching each key to a property, skipping
     * unknown keys, and calling the constructor once the object is closed.
     */
    @Override
    public AutoContractDetail.ContractAbstract read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed with nextNull and yields a null contract. Without this step,
      // beginObject would throw on the null token.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each property starts as null, so a key that is missing from the JSON leaves its property
      // null in the result. No property is required.
      StringBooleanEntity mayCreatePickupLetter = null;
      StringBooleanEntity generatePickupLetterFinished = null;
      String id = null;
      String systemSerialNo = null;
      String customSerialNo = null;
      EntityEnums.ContractSerialNoType serialNoType = null;
      EntityEnums.ContractStatus contractStatus = null;
      EntityEnums.ContractPaymentStatus contractPaymentStatus = null;
      StringBooleanEntity displayDiscount = null;
      String contractDiscount = null;
      String totalAmount = null;
      String amountUnit = null;
      String totalPrice = null;
      String totalPriceChinese = null;
      String buyerCompanyCode = null;
      String buyerCompanyName = null;
      String buyerCompanyShortName = null;
      String sellerCompanyCode = null;
      String sellerCompanyName = null;
      String sellerCompanyShortName = null;
      String creatorUserCode = null;
      String creatorUserName = null;
      String creatorCompanyCode = null;
      String customCreatorTitleName = null;
      String customCreatorTitleId = null;
      String productCategoryName = null;
      String productCategoryId = null;
      // The two timestamps are primitive longs, so a missing createDate or lastUpdateDate leaves 0
      // rather than null. For example, the input {"createDate":5} gives createdAt 5 and updatedAt
      // 0.
      long createdAt = 0;
      long updatedAt = 0;
      String updatedUser = null;
      EntityEnums.ExchangeDirection exchangeDirection = null;
      EntityEnums.EvaluationType evaluationType = null;
      BooleanEntity hasSignContractPermission = null;
      BooleanEntity hasUpdateContractPermission = null;
      // Reads name/value pairs until the object ends, in whatever order they arrive. If a key
      // appears twice, the later value overwrites the earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "generateDeliveryLetterPermission": {
            mayCreatePickupLetter = mayCreatePickupLetterAdapter.read(jsonReader);
            break;
          }
          case "isGenerateDeliveryLetter": {
            generatePickupLetterFinished = generatePickupLetterFinishedAdapter.read(jsonReader);
            break;
          }
          // Two keys feed the same property. For {"purSalesContractId":"A","id":"B"}, the "A" is
          // read first and then replaced, so id ends as "B". In the reverse order, id ends as "A".
          case "purSalesContractId":
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "systemCode": {
            systemSerialNo = systemSerialNoAdapter.read(jsonReader);
            break;
          }
          case "number": {
            customSerialNo = customSerialNoAdapter.read(jsonReader);
            break;
          }
          case "numberType": {
            serialNoType = serialNoTypeAdapter.read(jsonReader);
            break;
          }
          case "status": {
            contractStatus = contractStatusAdapter.read(jsonReader);
            break;
          }
          case "rtPayStatus": {
            contractPaymentStatus = contractPaymentStatusAdapter.read(jsonReader);
            break;
          }
          case "showDiscount": {
            displayDiscount = displayDiscountAdapter.read(jsonReader);
            break;
          }
          case "discount": {
            contractDiscount = contractDiscountAdapter.read(jsonReader);
            break;
          }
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
          case "priceCn": {
            totalPriceChinese = totalPriceChineseAdapter.read(jsonReader);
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
          case "headCompanyName": {
            customCreatorTitleName = customCreatorTitleNameAdapter.read(jsonReader);
            break;
          }
          case "headCompanyCode": {
            customCreatorTitleId = customCreatorTitleIdAdapter.read(jsonReader);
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
          case "createDate": {
            // The delegate returns a boxed Long, and it is unboxed into the primitive local that
            // the constructor takes.
            createdAt = createdAtAdapter.read(jsonReader).longValue();
            break;
          }
          case "lastUpdateDate": {
            updatedAt = updatedAtAdapter.read(jsonReader).longValue();
            break;
          }
          case "lastUpdateName": {
            updatedUser = updatedUserAdapter.read(jsonReader);
            break;
          }
          case "contractType": {
            exchangeDirection = exchangeDirectionAdapter.read(jsonReader);
            break;
          }
          case "priceType": {
            evaluationType = evaluationTypeAdapter.read(jsonReader);
            break;
          }
          case "signPermissions": {
            hasSignContractPermission = hasSignContractPermissionAdapter.read(jsonReader);
            break;
          }
          case "editPermissions": {
            hasUpdateContractPermission = hasUpdateContractPermissionAdapter.read(jsonReader);
            break;
          }
          // Keys with no matching case are consumed with skipValue. This also skips a nested
          // object or array in full, so the reader stays positioned on the next name and extra
          // fields in the JSON do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so that the reader is positioned after this object for whatever
      // the caller reads next.
      jsonReader.endObject();
      // Passes the locals in constructor order. Any property whose key never appeared is passed as
      // null, or as 0 for the two timestamps. No check is made that required values such as id are
      // present.
      return new AutoValue_AutoContractDetail_ContractAbstract(
          mayCreatePickupLetter,
          generatePickupLetterFinished,
          id,
          systemSerialNo,
          customSerialNo,
          serialNoType,
          contractStatus,
          contractPaymentStatus,
          displayDiscount,
          contractDiscount,
          totalAmount,
          amountUnit,
          totalPrice,
          totalPriceChinese,
          buyerCompanyCode,
          buyerCompanyName,
          buyerCompanyShortName,
          sellerCompanyCode,
          sellerCompanyName,
          sellerCompanyShortName,
          creatorUserCode,
          creatorUserName,
          creatorCompanyCode,
          customCreatorTitleName,
          customCreatorTitleId,
          productCategoryName,
          productCategoryId,
          createdAt,
          updatedAt,
          updatedUser,
          exchangeDirection,
          evaluationType,
          hasSignContractPermission,
          hasUpdateContractPermission);
    }
  }
}
