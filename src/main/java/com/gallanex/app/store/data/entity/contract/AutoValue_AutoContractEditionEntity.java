/*
 * Converts contract edition records between JSON and immutable AutoContractEditionEntity values
 * using Gson. The nested GsonTypeAdapter looks up one delegate adapter per property, once, when it
 * is constructed. Both write and read then go through the same 26 properties, and each Java
 * property name travels under a different JSON key: exchangeDirection as "contractType",
 * evaluationType as "priceType", relatedOrders as "purSalesContractOrderList". write emits every
 * property under one fixed key. read accepts keys in any order, skips unknown keys and builds the
 * value through the package-private constructor, so it understands every key that write produces.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;

import java.io.IOException;
import java.util.List;

/**
 * Concrete value type that read instantiates; it declares no fields of its own and only provides a
 * constructor that takes all 26 properties.
 */
final class AutoValue_AutoContractEditionEntity extends $AutoValue_AutoContractEditionEntity {
  AutoValue_AutoContractEditionEntity(
      final String id, 
      final EntityEnums.ExchangeDirection exchangeDirection, 
      final String customCreatorTitleName, 
      final String customCreatorTitleId, 
      final String creatorCompanyName, 
      final String creatorCompanyId, 
      final String targetCompanyName, 
      final String targetCompanyId, 
      final String buyerCompanyName, 
      final String buyerCompanyId, 
      final String sellerCompanyName, 
      final String sellerCompanyId, 
      final String exchangeProductCategoryId, 
      final String exchangeProductCategoryName, 
      final String contractTemplateId, 
      final String contractTemplateName, 
      final EntityEnums.EvaluationType evaluationType, 
      final List<ContractRelatedOrder> relatedOrders, 
      final String customDeliveryAddress, 
      final EntityEnums.ContractDeliveryAddressType deliveryAddressTypeInner, 
      final Long deliveryDate, 
      final String deliveryType, 
      final EntityEnums.ContractSerialNoType contractNoType, 
      final String customContractSerialNo, 
      final String contractLocation, 
      final Long contractSignDate) {
    // Passes every argument to the superclass constructor unchanged, nulls included, in parameter
    // order. Most parameters share type String, so swapping two arguments here or at a call site
    // would still compile and would silently mix up fields.
    super(
        id, 
        exchangeDirection, 
        customCreatorTitleName, 
        customCreatorTitleId, 
        creatorCompanyName, 
        creatorCompanyId, 
        targetCompanyName, 
        targetCompanyId, 
        buyerCompanyName, 
        buyerCompanyId, 
        sellerCompanyName, 
        sellerCompanyId, 
        exchangeProductCategoryId, 
        exchangeProductCategoryName, 
        contractTemplateId, 
        contractTemplateName, 
        evaluationType, 
        relatedOrders, 
        customDeliveryAddress, 
        deliveryAddressTypeInner, 
        deliveryDate, 
        deliveryType, 
        contractNoType, 
        customContractSerialNo, 
        contractLocation, 
        contractSignDate);
  }
  /**
   * Gson adapter registered for the abstract AutoContractEditionEntity type. After construction it
   * holds only its final delegate adapters.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoContractEditionEntity> {
    /**
     * Each property gets its own delegate, even where several share a type, so every key in write
     * and read is paired with one named adapter.
     */
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<EntityEnums.ExchangeDirection> exchangeDirectionAdapter;
    private final TypeAdapter<String> customCreatorTitleNameAdapter;
    private final TypeAdapter<String> customCreatorTitleIdAdapter;
    private final TypeAdapter<String> creatorCompanyNameAdapter;
    private final TypeAdapter<String> creatorCompanyIdAdapter;
    private final TypeAdapter<String> targetCompanyNameAdapter;
    private final TypeAdapter<String> targetCompanyIdAdapter;
    private final TypeAdapter<String> buyerCompanyNameAdapter;
    private final TypeAdapter<String> buyerCompanyIdAdapter;
    private final TypeAdapter<String> sellerCompanyNameAdapter;
    private final TypeAdapter<String> sellerCompanyIdAdapter;
    private final TypeAdapter<String> exchangeProductCategoryIdAdapter;
    private final TypeAdapter<String> exchangeProductCategoryNameAdapter;
    private final TypeAdapter<String> contractTemplateIdAdapter;
    private final TypeAdapter<String> contractTemplateNameAdapter;
    private final TypeAdapter<EntityEnums.EvaluationType> evaluationTypeAdapter;
    private final TypeAdapter<List<ContractRelatedOrder>> relatedOrdersAdapter;
    private final TypeAdapter<String> customDeliveryAddressAdapter;
    private final TypeAdapter<EntityEnums.ContractDeliveryAddressType> deliveryAddressTypeInnerAdapter;
    private final TypeAdapter<Long> deliveryDateAdapter;
    private final TypeAdapter<String> deliveryTypeAdapter;
    private final TypeAdapter<EntityEnums.ContractSerialNoType> contractNoTypeAdapter;
    private final TypeAdapter<String> customContractSerialNoAdapter;
    private final TypeAdapter<String> contractLocationAdapter;
    private final TypeAdapter<Long> contractSignDateAdapter;
    /**
     * Resolves all delegates eagerly from the given Gson, so any exception raised while resolving
     * an adapter for one of these property types surfaces here rather than on the first read or
     * write.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.exchangeDirectionAdapter = gson.getAdapter(EntityEnums.ExchangeDirection.class);
      this.customCreatorTitleNameAdapter = gson.getAdapter(String.class);
      this.customCreatorTitleIdAdapter = gson.getAdapter(String.class);
      this.creatorCompanyNameAdapter = gson.getAdapter(String.class);
      this.creatorCompanyIdAdapter = gson.getAdapter(String.class);
      this.targetCompanyNameAdapter = gson.getAdapter(String.class);
      this.targetCompanyIdAdapter = gson.getAdapter(String.class);
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyerCompanyIdAdapter = gson.getAdapter(String.class);
      this.sellerCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellerCompanyIdAdapter = gson.getAdapter(String.class);
      this.exchangeProductCategoryIdAdapter = gson.getAdapter(String.class);
      this.exchangeProductCategoryNameAdapter = gson.getAdapter(String.class);
      this.contractTemplateIdAdapter = gson.getAdapter(String.class);
      this.contractTemplateNameAdapter = gson.getAdapter(String.class);
      this.evaluationTypeAdapter = gson.getAdapter(EntityEnums.EvaluationType.class);
      // The anonymous TypeToken subclass keeps the ContractRelatedOrder element type, which a
      // plain List.class would lose to erasure; this lets Gson choose the right adapter for the
      // list elements.
      this.relatedOrdersAdapter = gson.getAdapter(new TypeToken<List<ContractRelatedOrder>>() {});
      this.customDeliveryAddressAdapter = gson.getAdapter(String.class);
      this.deliveryAddressTypeInnerAdapter = gson.getAdapter(EntityEnums.ContractDeliveryAddressType.class);
      this.deliveryDateAdapter = gson.getAdapter(Long.class);
      this.deliveryTypeAdapter = gson.getAdapter(String.class);
      this.contractNoTypeAdapter = gson.getAdapter(EntityEnums.ContractSerialNoType.class);
      this.customContractSerialNoAdapter = gson.getAdapter(String.class);
      this.contractLocationAdapter = gson.getAdapter(String.class);
      this.contractSignDateAdapter = gson.getAdapter(Long.class);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AutoContractEditionEntity object) throws IOException {
      // A null entity is written as a JSON null rather than an empty object, matching the null
      // check at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        // Properties are written in a fixed order under keys that differ from the accessor names.
        // Null property values are still handed to their delegates, and the writer's
        // serializeNulls setting decides whether they appear as null or are dropped together with
        // their name.
        jsonWriter.beginObject();
        // The identifier is written only under "id", never under "purSalesContractId", although
        // read accepts both.
        jsonWriter.name("id");
        this.idAdapter.write(jsonWriter, object.id());
        // The key here must match the case in read. Renaming it on one side only would make read
        // skip the value and leave exchangeDirection null.
        jsonWriter.name("contractType");
        this.exchangeDirectionAdapter.write(jsonWriter, object.exchangeDirection());
        // The custom creator title pair uses the "headCompany" keys. The creator, trading, buyer
        // and seller pairs that follow each use one Name key and one Code key, for the name and
        // the id.
        jsonWriter.name("headCompanyName");
        this.customCreatorTitleNameAdapter.write(jsonWriter, object.customCreatorTitleName());
        jsonWriter.name("headCompanyCode");
        this.customCreatorTitleIdAdapter.write(jsonWriter, object.customCreatorTitleId());
        jsonWriter.name("creatorCompanyName");
        this.creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
        jsonWriter.name("createCompanyCode");
        this.creatorCompanyIdAdapter.write(jsonWriter, object.creatorCompanyId());
        jsonWriter.name("tradingCompanyName");
        this.targetCompanyNameAdapter.write(jsonWriter, object.targetCompanyName());
        jsonWriter.name("tradingCompanyCode");
        this.targetCompanyIdAdapter.write(jsonWriter, object.targetCompanyId());
        jsonWriter.name("buyUserCompanyName");
        this.buyerCompanyNameAdapter.write(jsonWriter, object.buyerCompanyName());
        jsonWriter.name("buyUserCompanyCode");
        this.buyerCompanyIdAdapter.write(jsonWriter, object.buyerCompanyId());
        jsonWriter.name("sellUserCompanyName");
        this.sellerCompanyNameAdapter.write(jsonWriter, object.sellerCompanyName());
        jsonWriter.name("sellUserCompanyCode");
        this.sellerCompanyIdAdapter.write(jsonWriter, object.sellerCompanyId());
        jsonWriter.name("categoryCode");
        this.exchangeProductCategoryIdAdapter.write(jsonWriter, object.exchangeProductCategoryId());
        jsonWriter.name("categoryName");
        this.exchangeProductCategoryNameAdapter.write(jsonWriter, object.exchangeProductCategoryName());
        jsonWriter.name("templateId");
        this.contractTemplateIdAdapter.write(jsonWriter, object.contractTemplateId());
        jsonWriter.name("templateName");
        this.contractTemplateNameAdapter.write(jsonWriter, object.contractTemplateName());
        // evaluationType travels under "priceType"; its JSON form is whatever the EvaluationType
        // adapter obtained from Gson produces and accepts.
        jsonWriter.name("priceType");
        this.evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
        // The whole related orders list is written by the list delegate, which hands each element
        // to the ContractRelatedOrder adapter.
        jsonWriter.name("purSalesContractOrderList");
        this.relatedOrdersAdapter.write(jsonWriter, object.relatedOrders());
        jsonWriter.name("deliveryPlace");
        this.customDeliveryAddressAdapter.write(jsonWriter, object.customDeliveryAddress());
        jsonWriter.name("deliveryPlaceType");
        this.deliveryAddressTypeInnerAdapter.write(jsonWriter, object.deliveryAddressTypeInner());
        // Both dates are Long values passed straight to the Long delegate. This code applies no
        // unit or time zone conversion, so read gets back the same number it wrote.
        jsonWriter.name("deliveryDate");
        this.deliveryDateAdapter.write(jsonWriter, object.deliveryDate());
        jsonWriter.name("deliveryPattern");
        this.deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
        // "numberType" and "number" carry the serial number type and the custom serial number; the
        // preview format reuses these same two keys for its final serial number and its type.
        jsonWriter.name("numberType");
        this.contractNoTypeAdapter.write(jsonWriter, object.contractNoType());
        jsonWriter.name("number");
        this.customContractSerialNoAdapter.write(jsonWriter, object.customContractSerialNo());
        jsonWriter.name("signPlace");
        this.contractLocationAdapter.write(jsonWriter, object.contractLocation());
        jsonWriter.name("signDate");
        this.contractSignDateAdapter.write(jsonWriter, object.contractSignDate());
        jsonWriter.endObject();
      }
    }

    @Override
    public AutoContractEditionEntity read(final JsonReader jsonReader) throws IOException {
      // A JSON null token is consumed and mapped to a null entity. The null has to be consumed so
      // that the enclosing reader moves past it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Any non-null input must be a JSON object; beginObject throws on anything else, such as a
      // bare string or an array.
      jsonReader.beginObject();
      // Every property starts as null, so a key missing from the input leaves that property null.
      // Unlike in the preview adapter, the related orders list gets no empty-list default.
      String id = null;
      EntityEnums.ExchangeDirection exchangeDirection = null;
      String customCreatorTitleName = null;
      String customCreatorTitleId = null;
      String creatorCompanyName = null;
      String creatorCompanyId = null;
      String targetCompanyName = null;
      String targetCompanyId = null;
      String buyerCompanyName = null;
      String buyerCompanyId = null;
      String sellerCompanyName = null;
      String sellerCompanyId = null;
      String exchangeProductCategoryId = null;
      String exchangeProductCategoryName = null;
      String contractTemplateId = null;
      String contractTemplateName = null;
      EntityEnums.EvaluationType evaluationType = null;
      List<ContractRelatedOrder> relatedOrders = null;
      String customDeliveryAddress = null;
      EntityEnums.ContractDeliveryAddressType deliveryAddressTypeInner = null;
      Long deliveryDate = null;
      String deliveryType = null;
      EntityEnums.ContractSerialNoType contractNoType = null;
      String customContractSerialNo = null;
      String contractLocation = null;
      Long contractSignDate = null;
      // Keys may arrive in any order. If a key appears twice, the later value overwrites the
      // earlier one.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        switch (_name) {
          // Both "purSalesContractId" and "id" fill id, and whichever comes last wins. For
          // example, {"purSalesContractId":"A","id":"B"} yields id "B", and reversing the two keys
          // yields "A".
          case "purSalesContractId": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "contractType": {
            exchangeDirection = exchangeDirectionAdapter.read(jsonReader);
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
          case "creatorCompanyName": {
            creatorCompanyName = creatorCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "createCompanyCode": {
            creatorCompanyId = creatorCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "tradingCompanyName": {
            targetCompanyName = targetCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "tradingCompanyCode": {
            targetCompanyId = targetCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyName": {
            buyerCompanyName = buyerCompanyNameAdapter.read(jsonReader);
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
          case "sellUserCompanyCode": {
            sellerCompanyId = sellerCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "categoryCode": {
            exchangeProductCategoryId = exchangeProductCategoryIdAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            exchangeProductCategoryName = exchangeProductCategoryNameAdapter.read(jsonReader);
            break;
          }
          case "templateId": {
            contractTemplateId = contractTemplateIdAdapter.read(jsonReader);
            break;
          }
          case "templateName": {
            contractTemplateName = contractTemplateNameAdapter.read(jsonReader);
            break;
          }
          case "priceType": {
            evaluationType = evaluationTypeAdapter.read(jsonReader);
            break;
          }
          // The list delegate turns a JSON array into a List; an explicit JSON null gives a null
          // list, the same as an absent key.
          case "purSalesContractOrderList": {
            relatedOrders = relatedOrdersAdapter.read(jsonReader);
            break;
          }
          case "deliveryPlace": {
            customDeliveryAddress = customDeliveryAddressAdapter.read(jsonReader);
            break;
          }
          case "deliveryPlaceType": {
            deliveryAddressTypeInner = deliveryAddressTypeInnerAdapter.read(jsonReader);
            break;
          }
          case "deliveryDate": {
            deliveryDate = deliveryDateAdapter.read(jsonReader);
            break;
          }
          case "deliveryPattern": {
            deliveryType = deliveryTypeAdapter.read(jsonReader);
            break;
          }
          case "numberType": {
            contractNoType = contractNoTypeAdapter.read(jsonReader);
            break;
          }
          case "number": {
            customContractSerialNo = customContractSerialNoAdapter.read(jsonReader);
            break;
          }
          case "signPlace": {
            contractLocation = contractLocationAdapter.read(jsonReader);
            break;
          }
          case "signDate": {
            contractSignDate = contractSignDateAdapter.read(jsonReader);
            break;
          }
          // An unknown key has its whole value skipped, including nested objects or arrays.
          // Without skipValue, the next nextName call would land on that value and throw.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the reader is positioned after this object for whatever is
      // parsed next.
      jsonReader.endObject();
      // Values go in the same order as the constructor parameters, and absent keys are still null.
      // This method checks none of them.
      return new AutoValue_AutoContractEditionEntity(
          id, 
          exchangeDirection, 
          customCreatorTitleName, 
          customCreatorTitleId, 
          creatorCompanyName, 
          creatorCompanyId, 
          targetCompanyName, 
          targetCompanyId, 
          buyerCompanyName, 
          buyerCompanyId, 
          sellerCompanyName, 
          sellerCompanyId, 
          exchangeProductCategoryId, 
          exchangeProductCategoryName, 
          contractTemplateId, 
          contractTemplateName, 
          evaluationType, 
          relatedOrders, 
          customDeliveryAddress, 
          deliveryAddressTypeInner, 
          deliveryDate, 
          deliveryType, 
          contractNoType, 
          customContractSerialNo, 
          contractLocation, 
          contractSignDate);
    }
  }
}
