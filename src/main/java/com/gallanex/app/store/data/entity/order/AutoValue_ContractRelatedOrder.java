/*
 * Converts ContractRelatedOrder values to and from JSON objects for Gson, and supplies the
 * concrete class that read builds. The nested GsonTypeAdapter takes one delegate adapter per
 * property from the Gson instance it is built with. write emits a single JSON object keyed by wire
 * names. read walks an object's keys, routes each value into a local variable and finally hands
 * all 56 values to the constructor. Several properties accept two wire spellings on input but are
 * written under one, so a read followed by a write normalizes those keys, and unknown keys are
 * skipped.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums.EvaluationType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderOrPricingPriceUpdateStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationFinalPricingPriceType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;

/**
 * Concrete subclass that read instantiates; it declares no fields of its own and only forwards its
 * constructor arguments to $AutoValue_ContractRelatedOrder.
 */
final class AutoValue_ContractRelatedOrder extends $AutoValue_ContractRelatedOrder {

  /**
   * Takes the 56 property values in exactly the order read passes them and forwards them
   * unchanged, in the same order, to the superclass constructor. Every parameter except createdAt
   * is a reference type and arrives as null when the JSON lacked its key; createdAt is a primitive
   * long and arrives as 0 in that case. Adding a property means extending this list, the super
   * call and the argument list at the end of read at the same position.
   */
  AutoValue_ContractRelatedOrder(
      final String id,
      final String contractId,
      final String displayId,
      final OrderStatus status,
      final String applyingUpdatePrice,
      final OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
      final String paymentType,
      final String deliveryType,
      final String billingDateType,
      final EvaluationType evaluationType,
      final String quotationRemark,
      final String orderRemark,
      final String orderAmount,
      final String orderAmountTraded,
      final String amountUnit,
      final String buyUserCompanyCode,
      final String buyUserCompanyName,
      final String buyUserCode,
      final String buyUserName,
      final String sellUserCompanyCode,
      final String sellUserCompanyName,
      final String sellUserCode,
      final String sellUserName,
      final String creatorCompanyNameInternal,
      final String creatorCompanyShortName,
      final String creatorUserNameInternal,
      final String exactOrPricingPrice,
      final String priceWithTax,
      final String totalPrice,
      final String premium,
      final StringBooleanEntity showPremium,
      final String pivotInstrument,
      final String pivotInstrumentName,
      final String productCategoryName,
      final String productCategoryId,
      final QuotationType quotationType,
      final long createdAt,
      final String productAttributeBrand,
      final String productAttributeSpecs,
      final String productAttributeMaterial,
      final String productAttributeCustom,
      final String warehouse,
      final String orderOrPricingStatusAbstractOrNull,
      final java.lang.Long delayedPricingDeadlineOrNull,
      final String delayedPricingPrepayAmountOrNull,
      final String delayedPricingPrepayAmountTotalOrNull,
      final String delayedPricingRemainPricingAmountOrNull,
      final StringBooleanEntity mayDelayedPricing,
      final String delayedPricingAveragePrice,
      final String delayedPricingRefund,
      final StringBooleanEntity priceUpdated,
      final QuotationFinalPricingPriceType finalPricingPriceType,
      final StringBooleanEntity hedged,
      final String realAmountAvailable,
      final String realAmountBound,
      final String realStocksBoundString) {
    // The argument order must match the superclass parameter order exactly; since most arguments
    // are Strings, two swapped String arguments would still compile and silently mislabel values.
    super(id, contractId, displayId, status, applyingUpdatePrice,
        orderOrPricingPriceUpdateStatusOrNull, paymentType, deliveryType, billingDateType,
        evaluationType, quotationRemark, orderRemark, orderAmount, orderAmountTraded,
        amountUnit, buyUserCompanyCode, buyUserCompanyName, buyUserCode, buyUserName,
        sellUserCompanyCode, sellUserCompanyName, sellUserCode, sellUserName,
        creatorCompanyNameInternal, creatorCompanyShortName, creatorUserNameInternal,
        exactOrPricingPrice, priceWithTax, totalPrice, premium, showPremium, pivotInstrument,
        pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt,
        productAttributeBrand, productAttributeSpecs,
        productAttributeMaterial, productAttributeCustom, warehouse,
        orderOrPricingStatusAbstractOrNull, delayedPricingDeadlineOrNull,
        delayedPricingPrepayAmountOrNull, delayedPricingPrepayAmountTotalOrNull,
        delayedPricingRemainPricingAmountOrNull, mayDelayedPricing, delayedPricingAveragePrice,
        delayedPricingRefund, priceUpdated, finalPricingPriceType, hedged, realAmountAvailable,
        realAmountBound, realStocksBoundString);
  }

  /**
   * Gson TypeAdapter for ContractRelatedOrder. It holds one delegate per property, resolved once
   * in the constructor so read and write never consult the Gson instance again. The mapping
   * between Java property names and JSON keys lives only in the string literals of write and the
   * case labels of read, so renaming a key means changing both places. All fields are final and
   * set only in the constructor.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<ContractRelatedOrder> {
    /**
     * Delegate for id, which travels under the key "orderCode"; the field names here follow the
     * Java property names, not the JSON keys.
     */
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> contractIdAdapter;
    private final TypeAdapter<String> displayIdAdapter;
    private final TypeAdapter<OrderStatus> statusAdapter;
    private final TypeAdapter<String> applyingUpdatePriceAdapter;
    private final TypeAdapter<OrderOrPricingPriceUpdateStatus> orderOrPricingPriceUpdateStatusOrNullAdapter;
    private final TypeAdapter<String> paymentTypeAdapter;
    private final TypeAdapter<String> deliveryTypeAdapter;
    private final TypeAdapter<String> billingDateTypeAdapter;
    private final TypeAdapter<EvaluationType> evaluationTypeAdapter;
    private final TypeAdapter<String> quotationRemarkAdapter;
    private final TypeAdapter<String> orderRemarkAdapter;
    private final TypeAdapter<String> orderAmountAdapter;
    private final TypeAdapter<String> orderAmountTradedAdapter;
    private final TypeAdapter<String> amountUnitAdapter;
    private final TypeAdapter<String> buyUserCompanyCodeAdapter;
    private final TypeAdapter<String> buyUserCompanyNameAdapter;
    private final TypeAdapter<String> buyUserCodeAdapter;
    private final TypeAdapter<String> buyUserNameAdapter;
    private final TypeAdapter<String> sellUserCompanyCodeAdapter;
    private final TypeAdapter<String> sellUserCompanyNameAdapter;
    private final TypeAdapter<String> sellUserCodeAdapter;
    private final TypeAdapter<String> sellUserNameAdapter;
    private final TypeAdapter<String> creatorCompanyNameInternalAdapter;
    private final TypeAdapter<String> creatorCompanyShortNameAdapter;
    private final TypeAdapter<String> creatorUserNameInternalAdapter;
    private final TypeAdapter<String> exactOrPricingPriceAdapter;
    private final TypeAdapter<String> priceWithTaxAdapter;
    private final TypeAdapter<String> totalPriceAdapter;
    private final TypeAdapter<String> premiumAdapter;
    /**
     * StringBooleanEntity delegates, used here and for mayDelayedPricing, priceUpdated and hedged,
     * decide how those flags look on the wire; nothing in this class converts them itself.
     */
    private final TypeAdapter<StringBooleanEntity> showPremiumAdapter;
    private final TypeAdapter<String> pivotInstrumentAdapter;
    private final TypeAdapter<String> pivotInstrumentNameAdapter;
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productCategoryIdAdapter;
    private final TypeAdapter<QuotationType> quotationTypeAdapter;
    /**
     * Boxed Long delegate for createdAt; read unboxes its result into a primitive, see the
     * "createDate" case.
     */
    private final TypeAdapter<Long> createdAtAdapter;
    private final TypeAdapter<String> productAttributeBrandAdapter;
    private final TypeAdapter<String> productAttributeSpecsAdapter;
    private final TypeAdapter<String> productAttributeMaterialAdapter;
    private final TypeAdapter<String> productAttributeCustomAdapter;
    private final TypeAdapter<String> warehouseAdapter;
    private final TypeAdapter<String> orderOrPricingStatusAbstractOrNullAdapter;
    /**
     * Also a Long delegate, but delayedPricingDeadlineOrNull stays boxed end to end, so a JSON
     * null or a missing key reaches the constructor as null instead of failing the way createdAt
     * does.
     */
    private final TypeAdapter<java.lang.Long> delayedPricingDeadlineOrNullAdapter;
    private final TypeAdapter<String> delayedPricingPrepayAmountOrNullAdapter;
    private final TypeAdapter<String> delayedPricingPrepayAmountTotalOrNullAdapter;
    private final TypeAdapter<String> delayedPricingRemainPricingAmountOrNullAdapter;
    private final TypeAdapter<StringBooleanEntity> mayDelayedPricingAdapter;
    private final TypeAdapter<String> delayedPricingAveragePriceAdapter;
    private final TypeAdapter<String> delayedPricingRefundAdapter;
    private final TypeAdapter<StringBooleanEntity> priceUpdatedAdapter;
    private final TypeAdapter<QuotationFinalPricingPriceType> finalPricingPriceTypeAdapter;
    private final TypeAdapter<StringBooleanEntity> hedgedAdapter;
    private final TypeAdapter<String> realAmountAvailableAdapter;
    private final TypeAdapter<String> realAmountBoundAdapter;
    private final TypeAdapter<String> realStocksBoundStringAdapter;

    /**
     * Resolves every delegate from the given Gson, so any adapters registered there for String,
     * Long, the enum types or StringBooleanEntity are the ones this class uses. The lookups happen
     * once per GsonTypeAdapter instance, not per read or write call.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.contractIdAdapter = gson.getAdapter(String.class);
      this.displayIdAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(OrderStatus.class);
      this.applyingUpdatePriceAdapter = gson.getAdapter(String.class);
      this.orderOrPricingPriceUpdateStatusOrNullAdapter = gson.getAdapter(OrderOrPricingPriceUpdateStatus.class);
      this.paymentTypeAdapter = gson.getAdapter(String.class);
      this.deliveryTypeAdapter = gson.getAdapter(String.class);
      this.billingDateTypeAdapter = gson.getAdapter(String.class);
      this.evaluationTypeAdapter = gson.getAdapter(EvaluationType.class);
      this.quotationRemarkAdapter = gson.getAdapter(String.class);
      this.orderRemarkAdapter = gson.getAdapter(String.class);
      this.orderAmountAdapter = gson.getAdapter(String.class);
      this.orderAmountTradedAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.buyUserCompanyCodeAdapter = gson.getAdapter(String.class);
      this.buyUserCompanyNameAdapter = gson.getAdapter(String.class);
      this.buyUserCodeAdapter = gson.getAdapter(String.class);
      this.buyUserNameAdapter = gson.getAdapter(String.class);
      this.sellUserCompanyCodeAdapter = gson.getAdapter(String.class);
      this.sellUserCompanyNameAdapter = gson.getAdapter(String.class);
      this.sellUserCodeAdapter = gson.getAdapter(String.class);
      this.sellUserNameAdapter = gson.getAdapter(String.class);
      this.creatorCompanyNameInternalAdapter = gson.getAdapter(String.class);
      this.creatorCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.creatorUserNameInternalAdapter = gson.getAdapter(String.class);
      this.exactOrPricingPriceAdapter = gson.getAdapter(String.class);
      this.priceWithTaxAdapter = gson.getAdapter(String.class);
      this.totalPriceAdapter = gson.getAdapter(String.class);
      this.premiumAdapter = gson.getAdapter(String.class);
      this.showPremiumAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.pivotInstrumentAdapter = gson.getAdapter(String.class);
      this.pivotInstrumentNameAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      this.quotationTypeAdapter = gson.getAdapter(QuotationType.class);
      this.createdAtAdapter = gson.getAdapter(Long.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
      this.warehouseAdapter = gson.getAdapter(String.class);
      this.orderOrPricingStatusAbstractOrNullAdapter = gson.getAdapter(String.class);
      this.delayedPricingDeadlineOrNullAdapter = gson.getAdapter(java.lang.Long.class);
      this.delayedPricingPrepayAmountOrNullAdapter = gson.getAdapter(String.class);
      this.delayedPricingPrepayAmountTotalOrNullAdapter = gson.getAdapter(String.class);
      this.delayedPricingRemainPricingAmountOrNullAdapter = gson.getAdapter(String.class);
      this.mayDelayedPricingAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.delayedPricingAveragePriceAdapter = gson.getAdapter(String.class);
      this.delayedPricingRefundAdapter = gson.getAdapter(String.class);
      this.priceUpdatedAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.finalPricingPriceTypeAdapter = gson.getAdapter(QuotationFinalPricingPriceType.class);
      this.hedgedAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.realAmountAvailableAdapter = gson.getAdapter(String.class);
      this.realAmountBoundAdapter = gson.getAdapter(String.class);
      this.realStocksBoundStringAdapter = gson.getAdapter(String.class);
    }

    /**
     * Serializes one order as a JSON object. A null order becomes a single JSON null. Otherwise
     * all 56 keys are written in a fixed order, each value through its delegate. With Gson's
     * built-in adapters a null property value becomes a null token, and the JsonWriter's
     * serializeNulls setting then decides whether the key appears with null or is dropped. Keys
     * that read accepts in two spellings are written under one here: customCode,
     * settleAccountsType, createCompanyName, createCompanyShortName, sumPrice and wareHouse.
     */
    @SuppressWarnings("MethodLength")
    @Override
    public void write(JsonWriter jsonWriter, ContractRelatedOrder object) throws IOException {
      // The null check must come before beginObject, since a null order has no accessors to call
      // and must fill the value slot with one null token.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each name call must be followed by exactly one value write, because JsonWriter throws
      // IllegalStateException when two names arrive in a row; a new property therefore needs both
      // of its lines added together.
      jsonWriter.beginObject();
      // Wire keys differ from property names throughout: id goes out as "orderCode", contractId as
      // "purSalesContractId" and displayId as "customCode".
      jsonWriter.name("orderCode");
      this.idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("purSalesContractId");
      this.contractIdAdapter.write(jsonWriter, object.contractId());
      jsonWriter.name("customCode");
      this.displayIdAdapter.write(jsonWriter, object.displayId());
      jsonWriter.name("orderStatus");
      this.statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("applyBasePrice");
      this.applyingUpdatePriceAdapter.write(jsonWriter, object.applyingUpdatePrice());
      jsonWriter.name("editPriceStatus");
      this.orderOrPricingPriceUpdateStatusOrNullAdapter.write(jsonWriter, object.orderOrPricingPriceUpdateStatusOrNull());
      // paymentType is written as "settleAccountsType"; read also accepts the snake_case spelling
      // "settle_accounts_type".
      jsonWriter.name("settleAccountsType");
      this.paymentTypeAdapter.write(jsonWriter, object.paymentType());
      // The deliveryType property goes out as "deliveryPattern", while the key "deliveryType" is
      // used further down for quotationType; keep the two apart when editing.
      jsonWriter.name("deliveryPattern");
      this.deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("invoicedateType");
      this.billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
      // The key "priceType" carries evaluationType, and the final pricing type uses "priceMethod"
      // instead.
      jsonWriter.name("priceType");
      this.evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
      jsonWriter.name("remark");
      this.quotationRemarkAdapter.write(jsonWriter, object.quotationRemark());
      jsonWriter.name("orderRemark");
      this.orderRemarkAdapter.write(jsonWriter, object.orderRemark());
      jsonWriter.name("quantity");
      this.orderAmountAdapter.write(jsonWriter, object.orderAmount());
      jsonWriter.name("dealQuantity");
      this.orderAmountTradedAdapter.write(jsonWriter, object.orderAmountTraded());
      jsonWriter.name("numUnit");
      this.amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("buyUserCompanyCode");
      this.buyUserCompanyCodeAdapter.write(jsonWriter, object.buyUserCompanyCode());
      jsonWriter.name("buyUserCompanyName");
      this.buyUserCompanyNameAdapter.write(jsonWriter, object.buyUserCompanyName());
      jsonWriter.name("buyUserCode");
      this.buyUserCodeAdapter.write(jsonWriter, object.buyUserCode());
      jsonWriter.name("buyUserName");
      this.buyUserNameAdapter.write(jsonWriter, object.buyUserName());
      jsonWriter.name("sellUserCompanyCode");
      this.sellUserCompanyCodeAdapter.write(jsonWriter, object.sellUserCompanyCode());
      jsonWriter.name("sellUserCompanyName");
      this.sellUserCompanyNameAdapter.write(jsonWriter, object.sellUserCompanyName());
      jsonWriter.name("sellUserCode");
      this.sellUserCodeAdapter.write(jsonWriter, object.sellUserCode());
      jsonWriter.name("sellUserName");
      this.sellUserNameAdapter.write(jsonWriter, object.sellUserName());
      // The creator company fields are written under the "createCompany…" spellings; read also
      // accepts "createUserCompanyName" and "createUserCompanyShortName" for the same two
      // properties.
      jsonWriter.name("createCompanyName");
      this.creatorCompanyNameInternalAdapter.write(jsonWriter, object.creatorCompanyNameInternal());
      jsonWriter.name("createCompanyShortName");
      this.creatorCompanyShortNameAdapter.write(jsonWriter, object.creatorCompanyShortName());
      jsonWriter.name("createUserName");
      this.creatorUserNameInternalAdapter.write(jsonWriter, object.creatorUserNameInternal());
      jsonWriter.name("basePrice");
      this.exactOrPricingPriceAdapter.write(jsonWriter, object.exactOrPricingPrice());
      // priceWithTax is written as "sumPrice", which read also accepts as "taxesPrice";
      // "totalPrice" below is a separate property.
      jsonWriter.name("sumPrice");
      this.priceWithTaxAdapter.write(jsonWriter, object.priceWithTax());
      jsonWriter.name("totalPrice");
      this.totalPriceAdapter.write(jsonWriter, object.totalPrice());
      jsonWriter.name("floatingPrice");
      this.premiumAdapter.write(jsonWriter, object.premium());
      jsonWriter.name("showFloatingPrice");
      this.showPremiumAdapter.write(jsonWriter, object.showPremium());
      // "contractCode" and "contractName" carry pivotInstrument and pivotInstrumentName; the
      // contract id itself travels under "purSalesContractId".
      jsonWriter.name("contractCode");
      this.pivotInstrumentAdapter.write(jsonWriter, object.pivotInstrument());
      jsonWriter.name("contractName");
      this.pivotInstrumentNameAdapter.write(jsonWriter, object.pivotInstrumentName());
      jsonWriter.name("categoryName");
      this.productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("categoryCode");
      this.productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
      // This "deliveryType" key carries quotationType, not the deliveryType property written as
      // "deliveryPattern" above.
      jsonWriter.name("deliveryType");
      this.quotationTypeAdapter.write(jsonWriter, object.quotationType());
      // createdAt goes through the Long delegate and is written as a JSON number.
      jsonWriter.name("createDate");
      this.createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("brand");
      this.productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
      jsonWriter.name("spec");
      this.productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
      jsonWriter.name("material");
      this.productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
      jsonWriter.name("other");
      this.productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
      // Written with a capital H as "wareHouse"; read accepts both this spelling and "warehouse".
      jsonWriter.name("wareHouse");
      this.warehouseAdapter.write(jsonWriter, object.warehouse());
      jsonWriter.name("dealStatus");
      this.orderOrPricingStatusAbstractOrNullAdapter.write(jsonWriter, object.orderOrPricingStatusAbstractOrNull());
      // The delayed-pricing keys from "delayPricingValidDate" through "refundPrice" are written
      // for every order. Whichever of them are null are emitted as null tokens or left out,
      // following the writer's null setting as described above.
      jsonWriter.name("delayPricingValidDate");
      this.delayedPricingDeadlineOrNullAdapter.write(jsonWriter, object.delayedPricingDeadlineOrNull());
      jsonWriter.name("advancePayment");
      this.delayedPricingPrepayAmountOrNullAdapter.write(jsonWriter, object.delayedPricingPrepayAmountOrNull());
      jsonWriter.name("totalAdvancePayment");
      this.delayedPricingPrepayAmountTotalOrNullAdapter.write(jsonWriter, object.delayedPricingPrepayAmountTotalOrNull());
      jsonWriter.name("remainQuantity");
      this.delayedPricingRemainPricingAmountOrNullAdapter.write(jsonWriter, object.delayedPricingRemainPricingAmountOrNull());
      // mayDelayedPricing goes out as "showGoDelayPricing" and is read back only from that key.
      jsonWriter.name("showGoDelayPricing");
      this.mayDelayedPricingAdapter.write(jsonWriter, object.mayDelayedPricing());
      jsonWriter.name("averagePrice");
      this.delayedPricingAveragePriceAdapter.write(jsonWriter, object.delayedPricingAveragePrice());
      jsonWriter.name("refundPrice");
      this.delayedPricingRefundAdapter.write(jsonWriter, object.delayedPricingRefund());
      jsonWriter.name("editBasePrice");
      this.priceUpdatedAdapter.write(jsonWriter, object.priceUpdated());
      jsonWriter.name("priceMethod");
      this.finalPricingPriceTypeAdapter.write(jsonWriter, object.finalPricingPriceType());
      // hedged is sent as "autoHedgeOrder" and read back only from the same key.
      jsonWriter.name("autoHedgeOrder");
      this.hedgedAdapter.write(jsonWriter, object.hedged());
      jsonWriter.name("remainingStock");
      this.realAmountAvailableAdapter.write(jsonWriter, object.realAmountAvailable());
      jsonWriter.name("usedStock");
      this.realAmountBoundAdapter.write(jsonWriter, object.realAmountBound());
      // realStocksBoundString is passed through as one string under "physicalStockNumbers";
      // nothing here splits or joins it.
      jsonWriter.name("physicalStockNumbers");
      this.realStocksBoundStringAdapter.write(jsonWriter, object.realStocksBoundString());
      // Closes the object opened by beginObject; an exception thrown by any delegate in between
      // leaves the writer in the middle of the object.
      jsonWriter.endObject();
    }

    /**
     * Parses one JSON object into an order; a JSON null yields null. Otherwise every property
     * starts as null and createdAt as 0. Each key overwrites its variable when seen, unknown keys
     * are skipped, and after the closing brace all 56 values go to the constructor. Keys may come
     * in any order or be absent. If a key, or two aliases of one property, appear more than once,
     * the last occurrence wins: {"customCode":"A","customerOrderCode":"B"} gives displayId "B",
     * and swapping the two keys gives "A".
     */
    @SuppressWarnings("MethodLength")
    @Override
    public ContractRelatedOrder read(JsonReader jsonReader) throws IOException {
      // nextNull consumes the null token so the reader moves past it; without it the caller's
      // reader would still sit on the same value.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // beginObject throws IllegalStateException when the value is anything other than an object,
      // such as an array, a string or a number.
      jsonReader.beginObject();
      // These defaults are what the constructor receives for any key that never appears; nothing
      // in this method checks for required keys.
      String id = null;
      String contractId = null;
      String displayId = null;
      OrderStatus status = null;
      String applyingUpdatePrice = null;
      OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull = null;
      String paymentType = null;
      String deliveryType = null;
      String billingDateType = null;
      EvaluationType evaluationType = null;
      String quotationRemark = null;
      String orderRemark = null;
      String orderAmount = null;
      String orderAmountTraded = null;
      String amountUnit = null;
      String buyUserCompanyCode = null;
      String buyUserCompanyName = null;
      String buyUserCode = null;
      String buyUserName = null;
      String sellUserCompanyCode = null;
      String sellUserCompanyName = null;
      String sellUserCode = null;
      String sellUserName = null;
      String creatorCompanyNameInternal = null;
      String creatorCompanyShortName = null;
      String creatorUserNameInternal = null;
      String exactOrPricingPrice = null;
      String priceWithTax = null;
      String totalPrice = null;
      String premium = null;
      StringBooleanEntity showPremium = null;
      String pivotInstrument = null;
      String pivotInstrumentName = null;
      String productCategoryName = null;
      String productCategoryId = null;
      QuotationType quotationType = null;
      // createdAt is a primitive, so a missing "createDate" leaves it 0 rather than null.
      long createdAt = 0;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      String warehouse = null;
      String orderOrPricingStatusAbstractOrNull = null;
      // Boxed, so a missing or null "delayPricingValidDate" leaves this null.
      java.lang.Long delayedPricingDeadlineOrNull = null;
      String delayedPricingPrepayAmountOrNull = null;
      String delayedPricingPrepayAmountTotalOrNull = null;
      String delayedPricingRemainPricingAmountOrNull = null;
      StringBooleanEntity mayDelayedPricing = null;
      String delayedPricingAveragePrice = null;
      String delayedPricingRefund = null;
      StringBooleanEntity priceUpdated = null;
      QuotationFinalPricingPriceType finalPricingPriceType = null;
      StringBooleanEntity hedged = null;
      String realAmountAvailable = null;
      String realAmountBound = null;
      String realStocksBoundString = null;
      // Loops until the end of the current object. Each pass must consume one name and exactly one
      // value, which every branch does through a delegate read or skipValue; a branch that
      // consumed no value would make the next nextName call fail.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Matching is exact and case-sensitive, which is why "warehouse" and "wareHouse" each need
        // their own case.
        switch (_name) {
          case "orderCode": {
            id = this.idAdapter.read(jsonReader);
            break;
          }
          case "purSalesContractId": {
            contractId = this.contractIdAdapter.read(jsonReader);
            break;
          }
          case "customCode": {
            displayId = this.displayIdAdapter.read(jsonReader);
            break;
          }
          // Second spelling for displayId; both cases write the same variable, so whichever of the
          // two keys appears later in the object wins.
          case "customerOrderCode": {
            displayId = this.displayIdAdapter.read(jsonReader);
            break;
          }
          case "orderStatus": {
            status = this.statusAdapter.read(jsonReader);
            break;
          }
          case "applyBasePrice": {
            applyingUpdatePrice = this.applyingUpdatePriceAdapter.read(jsonReader);
            break;
          }
          case "editPriceStatus": {
            orderOrPricingPriceUpdateStatusOrNull = this.orderOrPricingPriceUpdateStatusOrNullAdapter.read(jsonReader);
            break;
          }
          // Snake_case alias of "settleAccountsType"; either key fills paymentType, and write
          // emits only the camelCase form.
          case "settle_accounts_type": {
            paymentType = this.paymentTypeAdapter.read(jsonReader);
            break;
          }
          case "settleAccountsType": {
            paymentType = this.paymentTypeAdapter.read(jsonReader);
            break;
          }
          case "deliveryPattern": {
            deliveryType = this.deliveryTypeAdapter.read(jsonReader);
            break;
          }
          case "invoicedateType": {
            billingDateType = this.billingDateTypeAdapter.read(jsonReader);
            break;
          }
          case "priceType": {
            evaluationType = this.evaluationTypeAdapter.read(jsonReader);
            break;
          }
          case "remark": {
            quotationRemark = this.quotationRemarkAdapter.read(jsonReader);
            break;
          }
          case "orderRemark": {
            orderRemark = this.orderRemarkAdapter.read(jsonReader);
            break;
          }
          case "quantity": {
            orderAmount = this.orderAmountAdapter.read(jsonReader);
            break;
          }
          case "dealQuantity": {
            orderAmountTraded = this.orderAmountTradedAdapter.read(jsonReader);
            break;
          }
          case "numUnit": {
            amountUnit = this.amountUnitAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyCode": {
            buyUserCompanyCode = this.buyUserCompanyCodeAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyName": {
            buyUserCompanyName = this.buyUserCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "buyUserCode": {
            buyUserCode = this.buyUserCodeAdapter.read(jsonReader);
            break;
          }
          case "buyUserName": {
            buyUserName = this.buyUserNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyCode": {
            sellUserCompanyCode = this.sellUserCompanyCodeAdapter.read(jsonReader);
            break;
          }
          case "sellUserCompanyName": {
            sellUserCompanyName = this.sellUserCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "sellUserCode": {
            sellUserCode = this.sellUserCodeAdapter.read(jsonReader);
            break;
          }
          case "sellUserName": {
            sellUserName = this.sellUserNameAdapter.read(jsonReader);
            break;
          }
          // Alias of "createCompanyName"; both keys fill creatorCompanyNameInternal, and write
          // uses only "createCompanyName".
          case "createUserCompanyName": {
            creatorCompanyNameInternal = this.creatorCompanyNameInternalAdapter.read(jsonReader);
            break;
          }
          case "createCompanyName": {
            creatorCompanyNameInternal = this.creatorCompanyNameInternalAdapter.read(jsonReader);
            break;
          }
          // Alias of "createCompanyShortName"; both fill creatorCompanyShortName, and the later
          // key in the object wins.
          case "createUserCompanyShortName": {
            creatorCompanyShortName = this.creatorCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "createCompanyShortName": {
            creatorCompanyShortName = this.creatorCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "createUserName": {
            creatorUserNameInternal = this.creatorUserNameInternalAdapter.read(jsonReader);
            break;
          }
          case "basePrice": {
            exactOrPricingPrice = this.exactOrPricingPriceAdapter.read(jsonReader);
            break;
          }
          // "taxesPrice" and "sumPrice" both fill priceWithTax, and write emits only "sumPrice",
          // so an order read with "taxesPrice" is written back under "sumPrice".
          case "taxesPrice": {
            priceWithTax = this.priceWithTaxAdapter.read(jsonReader);
            break;
          }
          case "sumPrice": {
            priceWithTax = this.priceWithTaxAdapter.read(jsonReader);
            break;
          }
          case "totalPrice": {
            totalPrice = this.totalPriceAdapter.read(jsonReader);
            break;
          }
          case "floatingPrice": {
            premium = this.premiumAdapter.read(jsonReader);
            break;
          }
          case "showFloatingPrice": {
            showPremium = this.showPremiumAdapter.read(jsonReader);
            break;
          }
          case "contractCode": {
            pivotInstrument = this.pivotInstrumentAdapter.read(jsonReader);
            break;
          }
          case "contractName": {
            pivotInstrumentName = this.pivotInstrumentNameAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            productCategoryName = this.productCategoryNameAdapter.read(jsonReader);
            break;
          }
          case "categoryCode": {
            productCategoryId = this.productCategoryIdAdapter.read(jsonReader);
            break;
          }
          // The key "deliveryType" maps to quotationType; the deliveryType property is read from
          // "deliveryPattern" above.
          case "deliveryType": {
            quotationType = this.quotationTypeAdapter.read(jsonReader);
            break;
          }
          // The Long result is unboxed into the primitive, so "createDate" must hold a value the
          // Long delegate turns into a number when present. A JSON null makes the delegate return
          // null, and the unboxing then throws NullPointerException.
          case "createDate": {
            createdAt = this.createdAtAdapter.read(jsonReader);
            break;
          }
          case "brand": {
            productAttributeBrand = this.productAttributeBrandAdapter.read(jsonReader);
            break;
          }
          case "spec": {
            productAttributeSpecs = this.productAttributeSpecsAdapter.read(jsonReader);
            break;
          }
          case "material": {
            productAttributeMaterial = this.productAttributeMaterialAdapter.read(jsonReader);
            break;
          }
          case "other": {
            productAttributeCustom = this.productAttributeCustomAdapter.read(jsonReader);
            break;
          }
          // Both this key and "wareHouse" fill warehouse, and write uses only "wareHouse".
          case "warehouse": {
            warehouse = this.warehouseAdapter.read(jsonReader);
            break;
          }
          case "wareHouse": {
            warehouse = this.warehouseAdapter.read(jsonReader);
            break;
          }
          case "dealStatus": {
            orderOrPricingStatusAbstractOrNull = this.orderOrPricingStatusAbstractOrNullAdapter.read(jsonReader);
            break;
          }
          case "delayPricingValidDate": {
            delayedPricingDeadlineOrNull = this.delayedPricingDeadlineOrNullAdapter.read(jsonReader);
            break;
          }
          case "advancePayment": {
            delayedPricingPrepayAmountOrNull = this.delayedPricingPrepayAmountOrNullAdapter.read(jsonReader);
            break;
          }
          case "totalAdvancePayment": {
            delayedPricingPrepayAmountTotalOrNull = this.delayedPricingPrepayAmountTotalOrNullAdapter.read(jsonReader);
            break;
          }
          case "remainQuantity": {
            delayedPricingRemainPricingAmountOrNull = this.delayedPricingRemainPricingAmountOrNullAdapter.read(jsonReader);
            break;
          }
          case "showGoDelayPricing": {
            mayDelayedPricing = this.mayDelayedPricingAdapter.read(jsonReader);
            break;
          }
          case "averagePrice": {
            delayedPricingAveragePrice = this.delayedPricingAveragePriceAdapter.read(jsonReader);
            break;
          }
          case "refundPrice": {
            delayedPricingRefund = this.delayedPricingRefundAdapter.read(jsonReader);
            break;
          }
          case "editBasePrice": {
            priceUpdated = this.priceUpdatedAdapter.read(jsonReader);
            break;
          }
          case "priceMethod": {
            finalPricingPriceType = this.finalPricingPriceTypeAdapter.read(jsonReader);
            break;
          }
          case "autoHedgeOrder": {
            hedged = this.hedgedAdapter.read(jsonReader);
            break;
          }
          case "remainingStock": {
            realAmountAvailable = this.realAmountAvailableAdapter.read(jsonReader);
            break;
          }
          case "usedStock": {
            realAmountBound = this.realAmountBoundAdapter.read(jsonReader);
            break;
          }
          case "physicalStockNumbers": {
            realStocksBoundString = this.realStocksBoundStringAdapter.read(jsonReader);
            break;
          }
          // Any other key is consumed whole with skipValue, including nested objects and arrays,
          // so extra fields do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace so that parsing of an enclosing array or object
      // continues from the next token.
      jsonReader.endObject();
      // Arguments follow the constructor's parameter order, not the order in which keys were read;
      // keys that never appeared contribute the defaults set above.
      return new AutoValue_ContractRelatedOrder(
          id,
          contractId,
          displayId,
          status,
          applyingUpdatePrice,
          orderOrPricingPriceUpdateStatusOrNull,
          paymentType,
          deliveryType,
          billingDateType,
          evaluationType,
          quotationRemark,
          orderRemark,
          orderAmount,
          orderAmountTraded,
          amountUnit,
          buyUserCompanyCode,
          buyUserCompanyName,
          buyUserCode,
          buyUserName,
          sellUserCompanyCode,
          sellUserCompanyName,
          sellUserCode,
          sellUserName,
          creatorCompanyNameInternal,
          creatorCompanyShortName,
          creatorUserNameInternal,
          exactOrPricingPrice,
          priceWithTax,
          totalPrice,
          premium,
          showPremium,
          pivotInstrument,
          pivotInstrumentName,
          productCategoryName,
          productCategoryId,
          quotationType,
          createdAt,
          productAttributeBrand,
          productAttributeSpecs,
          productAttributeMaterial,
          productAttributeCustom,
          warehouse,
          orderOrPricingStatusAbstractOrNull,
          delayedPricingDeadlineOrNull,
          delayedPricingPrepayAmountOrNull,
          delayedPricingPrepayAmountTotalOrNull,
          delayedPricingRemainPricingAmountOrNull,
          mayDelayedPricing,
          delayedPricingAveragePrice,
          delayedPricingRefund,
          priceUpdated,
          finalPricingPriceType,
          hedged,
          realAmountAvailable,
          realAmountBound,
          realStocksBoundString);
    }
  }

}
