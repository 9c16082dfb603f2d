/*
 * Reads and writes MultipleProductOrderDetail as the server's order JSON through Gson. The nested
 * GsonTypeAdapter is built once from a Gson and fetches one delegate adapter per property. write
 * emits the 75 properties in a fixed order under the server's key names, and read collects keys in
 * any order into locals, skips unknown keys, then passes every local to this class's constructor.
 * The Java property names differ from the JSON keys (orderCode fills id, deliveryType fills
 * quotationType), so the switch in read and the names in write must change together.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;

import java.io.IOException;
import java.util.List;

/**
 * The concrete value class the adapter returns; it declares no fields of its own and only forwards
 * its arguments.
 */
final class AutoValue_MultipleProductOrderDetail extends $AutoValue_MultipleProductOrderDetail {

  /**
   * The parameter order here, in the super call and in the call at the end of read must stay
   * identical; a new property goes in at the same position in all three.
   */
  AutoValue_MultipleProductOrderDetail(
      String id,
      String productId,
      String contractId,
      String quotationId,
      String displayId,
      EntityEnums.OrderStatus status,
      EntityEnums.OrderCancelStatus cancelStatusOrNull,
      EntityEnums.OrderCloseStatus closeStatusOrNull,
      String closeReason,
      StringBooleanEntity mayCloseOrder,
      StringBooleanEntity hasCloseOrderRequestToHandle,
      String applyingUpdatePrice,
      EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
      Integer priceUpdateTimesMax,
      Integer priceUpdateTimesRemain,
      Long delayedPricingDeadlineOrNull,
      String delayedPricingPrepayAmountOrNull,
      String delayedPricingPrepayAmountTotalOrNull,
      String delayedPricingRemainPricingAmountOrNull,
      List<AutoPricing> pricingEntries,
      String orderOrPricingStatusAbstractOrNull,
      String paymentType,
      String deliveryType,
      String billingDateType,
      EntityEnums.EvaluationType evaluationType,
      String quotationRemark,
      String orderRemark,
      String orderAmount,
      String orderAmountTraded,
      String amountUnit,
      String creatorCompanyCode,
      String creatorCompanyName,
      String creatorCompanyShortName,
      String creatorUserCode,
      String creatorUserName,
      String publisherCompanyCode,
      String publisherCompanyName,
      String publisherUserCode,
      String publisherUserName,
      String buyerUserPhone,
      String sellerUserPhone,
      String exactOrPricingPrice,
      String priceWithTax,
      String totalPrice,
      String premium,
      StringBooleanEntity showPremium,
      String pivotInstrument,
      String pivotInstrumentName,
      String productCategoryName,
      String productCategoryId,
      EntityEnums.QuotationType quotationType,
      long createdAt,
      String productAttributeBrand,
      String productAttributeSpecs,
      String productAttributeMaterial,
      String productAttributeCustom,
      String warehouse,
      BooleanEntity canUpdatedProduct,
      BooleanEntity canUpdatedPrice,
      BooleanEntity canViewQuotation,
      BooleanEntity showServiceCharge,
      String serviceChargeUnit,
      String serviceCharge,
      String orderSubsidy,
      String finalServiceCharge,
      StringBooleanEntity mayDelayedPricing,
      String delayedPricingAveragePrice,
      String delayedPricingRefund,
      StringBooleanEntity priceUpdated,
      EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType,
      StringBooleanEntity hedged,
      String realAmountAvailable,
      String realAmountBound,
      List<AutoOrderRealStockDetailEntry> realStockListBound,
      String realAllowedExceed) {
    // Passes every argument on unchanged and in the same order.
    super(id, productId, contractId, quotationId, displayId, status, cancelStatusOrNull, closeStatusOrNull, closeReason, mayCloseOrder, hasCloseOrderRequestToHandle, applyingUpdatePrice, orderOrPricingPriceUpdateStatusOrNull, priceUpdateTimesMax, priceUpdateTimesRemain, delayedPricingDeadlineOrNull, delayedPricingPrepayAmountOrNull, delayedPricingPrepayAmountTotalOrNull, delayedPricingRemainPricingAmountOrNull, pricingEntries, orderOrPricingStatusAbstractOrNull, paymentType, deliveryType, billingDateType, evaluationType, quotationRemark, orderRemark, orderAmount, orderAmountTraded, amountUnit, creatorCompanyCode, creatorCompanyName, creatorCompanyShortName, creatorUserCode, creatorUserName, publisherCompanyCode, publisherCompanyName, publisherUserCode, publisherUserName, buyerUserPhone, sellerUserPhone, exactOrPricingPrice, priceWithTax, totalPrice, premium, showPremium, pivotInstrument, pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, warehouse, canUpdatedProduct, canUpdatedPrice, canViewQuotation, showServiceCharge, serviceChargeUnit, serviceCharge, orderSubsidy, finalServiceCharge, mayDelayedPricing, delayedPricingAveragePrice, delayedPricingRefund, priceUpdated, finalPricingPriceType, hedged, realAmountAvailable, realAmountBound, realStockListBound, realAllowedExceed);
  }

  /**
   * Converts one order object to and from a JSON object. It keeps no per-call state, so one
   * instance can serve any number of reads and writes for the Gson it was built with.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<MultipleProductOrderDetail> {
    /**
     * One delegate per property, fetched once in the constructor so neither write nor read looks
     * adapters up per call. Many fields hold adapters of the same type, yet each property keeps
     * its own field so its type can change alone.
     */
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> productIdAdapter;
    private final TypeAdapter<String> contractIdAdapter;
    private final TypeAdapter<String> quotationIdAdapter;
    private final TypeAdapter<String> displayIdAdapter;
    private final TypeAdapter<EntityEnums.OrderStatus> statusAdapter;
    private final TypeAdapter<EntityEnums.OrderCancelStatus> cancelStatusOrNullAdapter;
    private final TypeAdapter<EntityEnums.OrderCloseStatus> closeStatusOrNullAdapter;
    private final TypeAdapter<String> closeReasonAdapter;
    private final TypeAdapter<StringBooleanEntity> mayCloseOrderAdapter;
    private final TypeAdapter<StringBooleanEntity> hasCloseOrderRequestToHandleAdapter;
    private final TypeAdapter<String> applyingUpdatePriceAdapter;
    private final TypeAdapter<EntityEnums.OrderOrPricingPriceUpdateStatus> orderOrPricingPriceUpdateStatusOrNullAdapter;
    private final TypeAdapter<Integer> priceUpdateTimesMaxAdapter;
    private final TypeAdapter<Integer> priceUpdateTimesRemainAdapter;
    private final TypeAdapter<Long> delayedPricingDeadlineOrNullAdapter;
    private final TypeAdapter<String> delayedPricingPrepayAmountOrNullAdapter;
    private final TypeAdapter<String> delayedPricingPrepayAmountTotalOrNullAdapter;
    private final TypeAdapter<String> delayedPricingRemainPricingAmountOrNullAdapter;
    private final TypeAdapter<List<AutoPricing>> pricingEntriesAdapter;
    private final TypeAdapter<String> orderOrPricingStatusAbstractOrNullAdapter;
    private final TypeAdapter<String> paymentTypeAdapter;
    private final TypeAdapter<String> deliveryTypeAdapter;
    private final TypeAdapter<String> billingDateTypeAdapter;
    private final TypeAdapter<EntityEnums.EvaluationType> evaluationTypeAdapter;
    private final TypeAdapter<String> quotationRemarkAdapter;
    private final TypeAdapter<String> orderRemarkAdapter;
    private final TypeAdapter<String> orderAmountAdapter;
    private final TypeAdapter<String> orderAmountTradedAdapter;
    private final TypeAdapter<String> amountUnitAdapter;
    private final TypeAdapter<String> creatorCompanyCodeAdapter;
    private final TypeAdapter<String> creatorCompanyNameAdapter;
    private final TypeAdapter<String> creatorCompanyShortNameAdapter;
    private final TypeAdapter<String> creatorUserCodeAdapter;
    private final TypeAdapter<String> creatorUserNameAdapter;
    private final TypeAdapter<String> publisherCompanyCodeAdapter;
    private final TypeAdapter<String> publisherCompanyNameAdapter;
    private final TypeAdapter<String> publisherUserCodeAdapter;
    private final TypeAdapter<String> publisherUserNameAdapter;
    private final TypeAdapter<String> buyerUserPhoneAdapter;
    private final TypeAdapter<String> sellerUserPhoneAdapter;
    private final TypeAdapter<String> exactOrPricingPriceAdapter;
    private final TypeAdapter<String> priceWithTaxAdapter;
    private final TypeAdapter<String> totalPriceAdapter;
    private final TypeAdapter<String> premiumAdapter;
    private final TypeAdapter<StringBooleanEntity> showPremiumAdapter;
    private final TypeAdapter<String> pivotInstrumentAdapter;
    private final TypeAdapter<String> pivotInstrumentNameAdapter;
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productCategoryIdAdapter;
    private final TypeAdapter<EntityEnums.QuotationType> quotationTypeAdapter;
    private final TypeAdapter<Long> createdAtAdapter;
    private final TypeAdapter<String> productAttributeBrandAdapter;
    private final TypeAdapter<String> productAttributeSpecsAdapter;
    private final TypeAdapter<String> productAttributeMaterialAdapter;
    private final TypeAdapter<String> productAttributeCustomAdapter;
    private final TypeAdapter<String> warehouseAdapter;
    private final TypeAdapter<BooleanEntity> canUpdatedProductAdapter;
    private final TypeAdapter<BooleanEntity> canUpdatedPriceAdapter;
    private final TypeAdapter<BooleanEntity> canViewQuotationAdapter;
    private final TypeAdapter<BooleanEntity> showServiceChargeAdapter;
    private final TypeAdapter<String> serviceChargeUnitAdapter;
    private final TypeAdapter<String> serviceChargeAdapter;
    private final TypeAdapter<String> orderSubsidyAdapter;
    private final TypeAdapter<String> finalServiceChargeAdapter;
    private final TypeAdapter<StringBooleanEntity> mayDelayedPricingAdapter;
    private final TypeAdapter<String> delayedPricingAveragePriceAdapter;
    private final TypeAdapter<String> delayedPricingRefundAdapter;
    private final TypeAdapter<StringBooleanEntity> priceUpdatedAdapter;
    private final TypeAdapter<EntityEnums.QuotationFinalPricingPriceType> finalPricingPriceTypeAdapter;
    private final TypeAdapter<StringBooleanEntity> hedgedAdapter;
    private final TypeAdapter<String> realAmountAvailableAdapter;
    private final TypeAdapter<String> realAmountBoundAdapter;
    private final TypeAdapter<List<AutoOrderRealStockDetailEntry>> realStockListBoundAdapter;
    private final TypeAdapter<String> realAllowedExceedAdapter;

    /**
     * Asks the given Gson for each delegate, so the JSON form of every value follows that Gson's
     * registered adapters; a custom StringBooleanEntity adapter, for example, applies to
     * showApplyCloseOrder and every other StringBooleanEntity property alike.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.productIdAdapter = gson.getAdapter(String.class);
      this.contractIdAdapter = gson.getAdapter(String.class);
      this.quotationIdAdapter = gson.getAdapter(String.class);
      this.displayIdAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.OrderStatus.class);
      this.cancelStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderCancelStatus.class);
      this.closeStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderCloseStatus.class);
      this.closeReasonAdapter = gson.getAdapter(String.class);
      this.mayCloseOrderAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.hasCloseOrderRequestToHandleAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.applyingUpdatePriceAdapter = gson.getAdapter(String.class);
      this.orderOrPricingPriceUpdateStatusOrNullAdapter = gson.getAdapter(EntityEnums.OrderOrPricingPriceUpdateStatus.class);
      // Integer and Long delegates are boxed; Gson's built-in number adapters read a JSON null as
      // null, so these properties can stay null.
      this.priceUpdateTimesMaxAdapter = gson.getAdapter(Integer.class);
      this.priceUpdateTimesRemainAdapter = gson.getAdapter(Integer.class);
      this.delayedPricingDeadlineOrNullAdapter = gson.getAdapter(Long.class);
      this.delayedPricingPrepayAmountOrNullAdapter = gson.getAdapter(String.class);
      this.delayedPricingPrepayAmountTotalOrNullAdapter = gson.getAdapter(String.class);
      this.delayedPricingRemainPricingAmountOrNullAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken keeps the list's element type; with List.class Gson would read
      // each element as a generic map instead of an AutoPricing.
      this.pricingEntriesAdapter = gson.getAdapter(new TypeToken<List<AutoPricing>>() { });
      this.orderOrPricingStatusAbstractOrNullAdapter = gson.getAdapter(String.class);
      this.paymentTypeAdapter = gson.getAdapter(String.class);
      this.deliveryTypeAdapter = gson.getAdapter(String.class);
      this.billingDateTypeAdapter = gson.getAdapter(String.class);
      this.evaluationTypeAdapter = gson.getAdapter(EntityEnums.EvaluationType.class);
      this.quotationRemarkAdapter = gson.getAdapter(String.class);
      this.orderRemarkAdapter = gson.getAdapter(String.class);
      this.orderAmountAdapter = gson.getAdapter(String.class);
      this.orderAmountTradedAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.creatorCompanyCodeAdapter = gson.getAdapter(String.class);
      this.creatorCompanyNameAdapter = gson.getAdapter(String.class);
      this.creatorCompanyShortNameAdapter = gson.getAdapter(String.class);
      this.creatorUserCodeAdapter = gson.getAdapter(String.class);
      this.creatorUserNameAdapter = gson.getAdapter(String.class);
      this.publisherCompanyCodeAdapter = gson.getAdapter(String.class);
      this.publisherCompanyNameAdapter = gson.getAdapter(String.class);
      this.publisherUserCodeAdapter = gson.getAdapter(String.class);
      this.publisherUserNameAdapter = gson.getAdapter(String.class);
      this.buyerUserPhoneAdapter = gson.getAdapter(String.class);
      this.sellerUserPhoneAdapter = gson.getAdapter(String.class);
      this.exactOrPricingPriceAdapter = gson.getAdapter(String.class);
      this.priceWithTaxAdapter = gson.getAdapter(String.class);
      this.totalPriceAdapter = gson.getAdapter(String.class);
      this.premiumAdapter = gson.getAdapter(String.class);
      this.showPremiumAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.pivotInstrumentAdapter = gson.getAdapter(String.class);
      this.pivotInstrumentNameAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      this.quotationTypeAdapter = gson.getAdapter(EntityEnums.QuotationType.class);
      // A boxed Long delegate, even though the createdAt property itself is a primitive long.
      this.createdAtAdapter = gson.getAdapter(Long.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
      this.warehouseAdapter = gson.getAdapter(String.class);
      this.canUpdatedProductAdapter = gson.getAdapter(BooleanEntity.class);
      this.canUpdatedPriceAdapter = gson.getAdapter(BooleanEntity.class);
      this.canViewQuotationAdapter = gson.getAdapter(BooleanEntity.class);
      this.showServiceChargeAdapter = gson.getAdapter(BooleanEntity.class);
      this.serviceChargeUnitAdapter = gson.getAdapter(String.class);
      this.serviceChargeAdapter = gson.getAdapter(String.class);
      this.orderSubsidyAdapter = gson.getAdapter(String.class);
      this.finalServiceChargeAdapter = gson.getAdapter(String.class);
      this.mayDelayedPricingAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.delayedPricingAveragePriceAdapter = gson.getAdapter(String.class);
      this.delayedPricingRefundAdapter = gson.getAdapter(String.class);
      this.priceUpdatedAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.finalPricingPriceTypeAdapter = gson.getAdapter(EntityEnums.QuotationFinalPricingPriceType.class);
      this.hedgedAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.realAmountAvailableAdapter = gson.getAdapter(String.class);
      this.realAmountBoundAdapter = gson.getAdapter(String.class);
      // Same TypeToken reason as pricingEntriesAdapter: it makes each physicalStockList element an
      // AutoOrderRealStockDetailEntry.
      this.realStockListBoundAdapter = gson.getAdapter(new TypeToken<List<AutoOrderRealStockDetailEntry>>() { });
      this.realAllowedExceedAdapter = gson.getAdapter(String.class);
    }

    /**
     * Writes one JSON object, key by key in a fixed order, or JSON null for a null object. A null
     * property goes through its delegate to nullValue, so whether its key stays in the output is
     * decided by the writer's serializeNulls setting.
     */
    @Override
    public void write(JsonWriter jsonWriter, MultipleProductOrderDetail object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Keys are the server's names, not the Java names: orderCode carries id, attributeCode
      // productId, releaseCode quotationId and customCode displayId.
      jsonWriter.name("orderCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("attributeCode");
      productIdAdapter.write(jsonWriter, object.productId());
      jsonWriter.name("purSalesContractId");
      contractIdAdapter.write(jsonWriter, object.contractId());
      jsonWriter.name("releaseCode");
      quotationIdAdapter.write(jsonWriter, object.quotationId());
      jsonWriter.name("customCode");
      displayIdAdapter.write(jsonWriter, object.displayId());
      // orderStatus, cancelStatus and closeStatus go through the enum delegates, so their JSON
      // form is whatever those adapters write for each constant.
      jsonWriter.name("orderStatus");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("cancelStatus");
      cancelStatusOrNullAdapter.write(jsonWriter, object.cancelStatusOrNull());
      jsonWriter.name("closeStatus");
      closeStatusOrNullAdapter.write(jsonWriter, object.closeStatusOrNull());
      jsonWriter.name("closeRemark");
      closeReasonAdapter.write(jsonWriter, object.closeReason());
      // showApplyCloseOrder and showExamineCloseOrder carry the StringBooleanEntity flags
      // mayCloseOrder and hasCloseOrderRequestToHandle.
      jsonWriter.name("showApplyCloseOrder");
      mayCloseOrderAdapter.write(jsonWriter, object.mayCloseOrder());
      jsonWriter.name("showExamineCloseOrder");
      hasCloseOrderRequestToHandleAdapter.write(jsonWriter, object.hasCloseOrderRequestToHandle());
      // applyBasePrice is a plain String; it is not the same as editBasePrice further down, which
      // carries the StringBooleanEntity priceUpdated, nor editPrice, which carries the
      // BooleanEntity canUpdatedPrice.
      jsonWriter.name("applyBasePrice");
      applyingUpdatePriceAdapter.write(jsonWriter, object.applyingUpdatePrice());
      jsonWriter.name("editPriceStatus");
      orderOrPricingPriceUpdateStatusOrNullAdapter.write(jsonWriter, object.orderOrPricingPriceUpdateStatusOrNull());
      jsonWriter.name("priceEditMaximum");
      priceUpdateTimesMaxAdapter.write(jsonWriter, object.priceUpdateTimesMax());
      jsonWriter.name("priceEditRemaining");
      priceUpdateTimesRemainAdapter.write(jsonWriter, object.priceUpdateTimesRemain());
      // delayPricingValidDate carries the boxed Long delayedPricingDeadlineOrNull; advancePayment,
      // totalAdvancePayment and remainQuantity carry the String amounts of the same group.
      jsonWriter.name("delayPricingValidDate");
      delayedPricingDeadlineOrNullAdapter.write(jsonWriter, object.delayedPricingDeadlineOrNull());
      jsonWriter.name("advancePayment");
      delayedPricingPrepayAmountOrNullAdapter.write(jsonWriter, object.delayedPricingPrepayAmountOrNull());
      jsonWriter.name("totalAdvancePayment");
      delayedPricingPrepayAmountTotalOrNullAdapter.write(jsonWriter, object.delayedPricingPrepayAmountTotalOrNull());
      jsonWriter.name("remainQuantity");
      delayedPricingRemainPricingAmountOrNullAdapter.write(jsonWriter, object.delayedPricingRemainPricingAmountOrNull());
      // The whole list goes through the List<AutoPricing> delegate, each entry as the AutoPricing
      // adapter writes it; a null list goes out as null.
      jsonWriter.name("childList");
      pricingEntriesAdapter.write(jsonWriter, object.pricingEntries());
      jsonWriter.name("dealStatus");
      orderOrPricingStatusAbstractOrNullAdapter.write(jsonWriter, object.orderOrPricingStatusAbstractOrNull());
      // Written only under the snake_case key, although read also accepts settleAccountsType, so
      // reading {"settleAccountsType":"x"} and writing it back yields "settle_accounts_type":"x".
      jsonWriter.name("settle_accounts_type");
      paymentTypeAdapter.write(jsonWriter, object.paymentType());
      // deliveryPattern carries deliveryType, while the key deliveryType further down carries
      // quotationType; matching a server field by the Java name alone would pick the wrong one.
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("invoicedateType");
      billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
      // priceType carries the enum evaluationType.
      jsonWriter.name("priceType");
      evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
      // remark carries quotationRemark; the order's own remark has its separate key orderRemark.
      jsonWriter.name("remark");
      quotationRemarkAdapter.write(jsonWriter, object.quotationRemark());
      jsonWriter.name("orderRemark");
      orderRemarkAdapter.write(jsonWriter, object.orderRemark());
      // quantity and dealQuantity carry orderAmount and orderAmountTraded as Strings, with numUnit
      // as their unit, so no number parsing or rounding happens here.
      jsonWriter.name("quantity");
      orderAmountAdapter.write(jsonWriter, object.orderAmount());
      jsonWriter.name("dealQuantity");
      orderAmountTradedAdapter.write(jsonWriter, object.orderAmountTraded());
      jsonWriter.name("numUnit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      // The create* keys carry the creator company and user, the release* keys below carry the
      // publisher ones.
      jsonWriter.name("createCompanyCode");
      creatorCompanyCodeAdapter.write(jsonWriter, object.creatorCompanyCode());
      jsonWriter.name("createCompanyName");
      creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
      jsonWriter.name("createCompanyShortName");
      creatorCompanyShortNameAdapter.write(jsonWriter, object.creatorCompanyShortName());
      jsonWriter.name("createUserCode");
      creatorUserCodeAdapter.write(jsonWriter, object.creatorUserCode());
      jsonWriter.name("createUserName");
      creatorUserNameAdapter.write(jsonWriter, object.creatorUserName());
      jsonWriter.name("releaseCompanyCode");
      publisherCompanyCodeAdapter.write(jsonWriter, object.publisherCompanyCode());
      jsonWriter.name("releaseCompanyName");
      publisherCompanyNameAdapter.write(jsonWriter, object.publisherCompanyName());
      jsonWriter.name("releaseUserCode");
      publisherUserCodeAdapter.write(jsonWriter, object.publisherUserCode());
      jsonWriter.name("releaseUserName");
      publisherUserNameAdapter.write(jsonWriter, object.publisherUserName());
      jsonWriter.name("buyUserPhone");
      buyerUserPhoneAdapter.write(jsonWriter, object.buyerUserPhone());
      jsonWriter.name("sellUserPhone");
      sellerUserPhoneAdapter.write(jsonWriter, object.sellerUserPhone());
      // basePrice carries exactOrPricingPrice, sumPrice carries priceWithTax and floatingPrice
      // carries premium, each as a String.
      jsonWriter.name("basePrice");
      exactOrPricingPriceAdapter.write(jsonWriter, object.exactOrPricingPrice());
      jsonWriter.name("sumPrice");
      priceWithTaxAdapter.write(jsonWriter, object.priceWithTax());
      jsonWriter.name("totalPrice");
      totalPriceAdapter.write(jsonWriter, object.totalPrice());
      jsonWriter.name("floatingPrice");
      premiumAdapter.write(jsonWriter, object.premium());
      jsonWriter.name("showFloatingPrice");
      showPremiumAdapter.write(jsonWriter, object.showPremium());
      // contractCode and contractName carry pivotInstrument and pivotInstrumentName; the order's
      // contract id is the separate purSalesContractId written above.
      jsonWriter.name("contractCode");
      pivotInstrumentAdapter.write(jsonWriter, object.pivotInstrument());
      jsonWriter.name("contractName");
      pivotInstrumentNameAdapter.write(jsonWriter, object.pivotInstrumentName());
      jsonWriter.name("categoryName");
      productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("categoryCode");
      productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
      // The key deliveryType carries the enum quotationType, not the String deliveryType written
      // under deliveryPattern.
      jsonWriter.name("deliveryType");
      quotationTypeAdapter.write(jsonWriter, object.quotationType());
      // The primitive createdAt is boxed into the Long delegate, so this key always holds a
      // number; an object read from JSON without createDate writes 0 here.
      jsonWriter.name("createDate");
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("brand");
      productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
      jsonWriter.name("spec");
      productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
      jsonWriter.name("material");
      productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
      // other carries productAttributeCustom, beside brand, spec and material.
      jsonWriter.name("other");
      productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
      // Written as warehouse only; read also accepts wareHouse.
      jsonWriter.name("warehouse");
      warehouseAdapter.write(jsonWriter, object.warehouse());
      // editProduct, editPrice, viewPrice and showServiceCharge use BooleanEntity while the other
      // flags use StringBooleanEntity, and each type encodes as its own delegate decides.
      jsonWriter.name("editProduct");
      canUpdatedProductAdapter.write(jsonWriter, object.canUpdatedProduct());
      jsonWriter.name("editPrice");
      canUpdatedPriceAdapter.write(jsonWriter, object.canUpdatedPrice());
      jsonWriter.name("viewPrice");
      canViewQuotationAdapter.write(jsonWriter, object.canViewQuotation());
      jsonWriter.name("showServiceCharge");
      showServiceChargeAdapter.write(jsonWriter, object.showServiceCharge());
      // feeScale carries serviceChargeUnit; subsidy and totalServiceCharge below carry
      // orderSubsidy and finalServiceCharge.
      jsonWriter.name("feeScale");
      serviceChargeUnitAdapter.write(jsonWriter, object.serviceChargeUnit());
      jsonWriter.name("serviceCharge");
      serviceChargeAdapter.write(jsonWriter, object.serviceCharge());
      jsonWriter.name("subsidy");
      orderSubsidyAdapter.write(jsonWriter, object.orderSubsidy());
      jsonWriter.name("totalServiceCharge");
      finalServiceChargeAdapter.write(jsonWriter, object.finalServiceCharge());
      // showGoDelayPricing carries mayDelayedPricing; averagePrice and refundPrice carry the
      // delayed-pricing average and refund.
      jsonWriter.name("showGoDelayPricing");
      mayDelayedPricingAdapter.write(jsonWriter, object.mayDelayedPricing());
      jsonWriter.name("averagePrice");
      delayedPricingAveragePriceAdapter.write(jsonWriter, object.delayedPricingAveragePrice());
      jsonWriter.name("refundPrice");
      delayedPricingRefundAdapter.write(jsonWriter, object.delayedPricingRefund());
      jsonWriter.name("editBasePrice");
      priceUpdatedAdapter.write(jsonWriter, object.priceUpdated());
      // priceMethod carries finalPricingPriceType and autoHedgeOrder carries hedged.
      jsonWriter.name("priceMethod");
      finalPricingPriceTypeAdapter.write(jsonWriter, object.finalPricingPriceType());
      jsonWriter.name("autoHedgeOrder");
      hedgedAdapter.write(jsonWriter, object.hedged());
      // remainingStock, usedStock and allowExceed carry Strings; physicalStockList carries the
      // list of AutoOrderRealStockDetailEntry through its own delegate.
      jsonWriter.name("remainingStock");
      realAmountAvailableAdapter.write(jsonWriter, object.realAmountAvailable());
      jsonWriter.name("usedStock");
      realAmountBoundAdapter.write(jsonWriter, object.realAmountBound());
      jsonWriter.name("physicalStockList");
      realStockListBoundAdapter.write(jsonWriter, object.realStockListBound());
      jsonWriter.name("allowExceed");
      realAllowedExceedAdapter.write(jsonWriter, object.realAllowedExceed());
      // Closes the object opened by beginObject; without it the writer would reject the next value
      // or the end of the document.
      jsonWriter.endObject();
    }

    /**
     * Reads one JSON object or null. A listed key that is absent leaves its property null
     * (createdAt 0), and when a key appears twice the later value wins, so
     * {"warehouse":"A","wareHouse":"B"} yields warehouse B.
     */
    @Override
    public MultipleProductOrderDetail read(JsonReader jsonReader) throws IOException {
      // JSON null stands for no order; nextNull consumes the token so the enclosing reader can
      // move past it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Throws IllegalStateException when the next value is neither null nor an object, for
      // example an array.
      jsonReader.beginObject();
      // Every property starts null so that a key missing from the response reaches the constructor
      // as null.
      String id = null;
      String productId = null;
      String contractId = null;
      String quotationId = null;
      String displayId = null;
      EntityEnums.OrderStatus status = null;
      EntityEnums.OrderCancelStatus cancelStatusOrNull = null;
      EntityEnums.OrderCloseStatus closeStatusOrNull = null;
      String closeReason = null;
      StringBooleanEntity mayCloseOrder = null;
      StringBooleanEntity hasCloseOrderRequestToHandle = null;
      String applyingUpdatePrice = null;
      EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull = null;
      Integer priceUpdateTimesMax = null;
      Integer priceUpdateTimesRemain = null;
      Long delayedPricingDeadlineOrNull = null;
      String delayedPricingPrepayAmountOrNull = null;
      String delayedPricingPrepayAmountTotalOrNull = null;
      String delayedPricingRemainPricingAmountOrNull = null;
      List<AutoPricing> pricingEntries = null;
      String orderOrPricingStatusAbstractOrNull = null;
      String paymentType = null;
      String deliveryType = null;
      String billingDateType = null;
      EntityEnums.EvaluationType evaluationType = null;
      String quotationRemark = null;
      String orderRemark = null;
      String orderAmount = null;
      String orderAmountTraded = null;
      String amountUnit = null;
      String creatorCompanyCode = null;
      String creatorCompanyName = null;
      String creatorCompanyShortName = null;
      String creatorUserCode = null;
      String creatorUserName = null;
      String publisherCompanyCode = null;
      String publisherCompanyName = null;
      String publisherUserCode = null;
      String publisherUserName = null;
      String buyerUserPhone = null;
      String sellerUserPhone = null;
      String exactOrPricingPrice = null;
      String priceWithTax = null;
      String totalPrice = null;
      String premium = null;
      StringBooleanEntity showPremium = null;
      String pivotInstrument = null;
      String pivotInstrumentName = null;
      String productCategoryName = null;
      String productCategoryId = null;
      EntityEnums.QuotationType quotationType = null;
      // The only primitive: a missing createDate leaves 0, which callers cannot tell apart from a
      // real 0.
      long createdAt = 0;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      String warehouse = null;
      BooleanEntity canUpdatedProduct = null;
      BooleanEntity canUpdatedPrice = null;
      BooleanEntity canViewQuotation = null;
      BooleanEntity showServiceCharge = null;
      String serviceChargeUnit = null;
      String serviceCharge = null;
      String orderSubsidy = null;
      String finalServiceCharge = null;
      StringBooleanEntity mayDelayedPricing = null;
      String delayedPricingAveragePrice = null;
      String delayedPricingRefund = null;
      StringBooleanEntity priceUpdated = null;
      EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType = null;
      StringBooleanEntity hedged = null;
      String realAmountAvailable = null;
      String realAmountBound = null;
      List<AutoOrderRealStockDetailEntry> realStockListBound = null;
      String realAllowedExceed = null;
      // Each pass reads one name and must then consume exactly one value, through a delegate or
      // skipValue; otherwise the next nextName call finds a value and throws.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Each case ends with continue, which restarts the while loop rather than falling through
        // into the next case.
        switch (_name) {
          case "orderCode": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "attributeCode": {
            productId = productIdAdapter.read(jsonReader);
            continue;
          }
          case "purSalesContractId": {
            contractId = contractIdAdapter.read(jsonReader);
            continue;
          }
          case "releaseCode": {
            quotationId = quotationIdAdapter.read(jsonReader);
            continue;
          }
          case "customCode": {
            displayId = displayIdAdapter.read(jsonReader);
            continue;
          }
          // Enum keys are decoded by the delegate the Gson gave for each enum type; what an
          // unmatched string becomes is up to that adapter.
          case "orderStatus": {
            status = statusAdapter.read(jsonReader);
            continue;
          }
          case "cancelStatus": {
            cancelStatusOrNull = cancelStatusOrNullAdapter.read(jsonReader);
            continue;
          }
          case "closeStatus": {
            closeStatusOrNull = closeStatusOrNullAdapter.read(jsonReader);
            continue;
          }
          case "closeRemark": {
            closeReason = closeReasonAdapter.read(jsonReader);
            continue;
          }
          case "showApplyCloseOrder": {
            mayCloseOrder = mayCloseOrderAdapter.read(jsonReader);
            continue;
          }
          case "showExamineCloseOrder": {
            hasCloseOrderRequestToHandle = hasCloseOrderRequestToHandleAdapter.read(jsonReader);
            continue;
          }
          case "applyBasePrice": {
            applyingUpdatePrice = applyingUpdatePriceAdapter.read(jsonReader);
            continue;
          }
          case "editPriceStatus": {
            orderOrPricingPriceUpdateStatusOrNull = orderOrPricingPriceUpdateStatusOrNullAdapter.read(jsonReader);
            continue;
          }
          // Boxed Integers, so an absent or null priceEditMaximum or priceEditRemaining stays null
          // instead of turning into 0.
          case "priceEditMaximum": {
            priceUpdateTimesMax = priceUpdateTimesMaxAdapter.read(jsonReader);
            continue;
          }
          case "priceEditRemaining": {
            priceUpdateTimesRemain = priceUpdateTimesRemainAdapter.read(jsonReader);
            continue;
          }
          case "delayPricingValidDate": {
            delayedPricingDeadlineOrNull = delayedPricingDeadlineOrNullAdapter.read(jsonReader);
            continue;
          }
          case "advancePayment": {
            delayedPricingPrepayAmountOrNull = delayedPricingPrepayAmountOrNullAdapter.read(jsonReader);
            continue;
          }
          case "totalAdvancePayment": {
            delayedPricingPrepayAmountTotalOrNull = delayedPricingPrepayAmountTotalOrNullAdapter.read(jsonReader);
            continue;
          }
          case "remainQuantity": {
            delayedPricingRemainPricingAmountOrNull = delayedPricingRemainPricingAmountOrNullAdapter.read(jsonReader);
            continue;
          }
          // The list delegate reads the whole array, calling the AutoPricing adapter once per
          // element.
          case "childList": {
            pricingEntries = pricingEntriesAdapter.read(jsonReader);
            continue;
          }
          case "dealStatus": {
            orderOrPricingStatusAbstractOrNull = orderOrPricingStatusAbstractOrNullAdapter.read(jsonReader);
            continue;
          }
          // Two spellings of one key both fill paymentType; if a response holds both, the one
          // later in the object wins.
          case "settle_accounts_type":
          case "settleAccountsType": {
            paymentType = paymentTypeAdapter.read(jsonReader);
            continue;
          }
          // deliveryPattern fills deliveryType; the case for the key deliveryType further down
          // fills quotationType instead.
          case "deliveryPattern": {
            deliveryType = deliveryTypeAdapter.read(jsonReader);
            continue;
          }
          case "invoicedateType": {
            billingDateType = billingDateTypeAdapter.read(jsonReader);
            continue;
          }
          // priceType fills the enum evaluationType.
          case "priceType": {
            evaluationType = evaluationTypeAdapter.read(jsonReader);
            continue;
          }
          // remark fills quotationRemark, while orderRemark has its own case below.
          case "remark": {
            quotationRemark = quotationRemarkAdapter.read(jsonReader);
            continue;
          }
          case "orderRemark": {
            orderRemark = orderRemarkAdapter.read(jsonReader);
            continue;
          }
          case "quantity": {
            orderAmount = orderAmountAdapter.read(jsonReader);
            continue;
          }
          case "dealQuantity": {
            orderAmountTraded = orderAmountTradedAdapter.read(jsonReader);
            continue;
          }
          case "numUnit": {
            amountUnit = amountUnitAdapter.read(jsonReader);
            continue;
          }
          case "createCompanyCode": {
            creatorCompanyCode = creatorCompanyCodeAdapter.read(jsonReader);
            continue;
          }
          case "createCompanyName": {
            creatorCompanyName = creatorCompanyNameAdapter.read(jsonReader);
            continue;
          }
          case "createCompanyShortName": {
            creatorCompanyShortName = creatorCompanyShortNameAdapter.read(jsonReader);
            continue;
          }
          case "createUserCode": {
            creatorUserCode = creatorUserCodeAdapter.read(jsonReader);
            continue;
          }
          case "createUserName": {
            creatorUserName = creatorUserNameAdapter.read(jsonReader);
            continue;
          }
          case "releaseCompanyCode": {
            publisherCompanyCode = publisherCompanyCodeAdapter.read(jsonReader);
            continue;
          }
          case "releaseCompanyName": {
            publisherCompanyName = publisherCompanyNameAdapter.read(jsonReader);
            continue;
          }
          case "releaseUserCode": {
            publisherUserCode = publisherUserCodeAdapter.read(jsonReader);
            continue;
          }
          case "releaseUserName": {
            publisherUserName = publisherUserNameAdapter.read(jsonReader);
            continue;
          }
          case "buyUserPhone": {
            buyerUserPhone = buyerUserPhoneAdapter.read(jsonReader);
            continue;
          }
          case "sellUserPhone": {
            sellerUserPhone = sellerUserPhoneAdapter.read(jsonReader);
            continue;
          }
          // basePrice, sumPrice and floatingPrice fill exactOrPricingPrice, priceWithTax and
          // premium as Strings, kept exactly as the server sent them.
          case "basePrice": {
            exactOrPricingPrice = exactOrPricingPriceAdapter.read(jsonReader);
            continue;
          }
          case "sumPrice": {
            priceWithTax = priceWithTaxAdapter.read(jsonReader);
            continue;
          }
          case "totalPrice": {
            totalPrice = totalPriceAdapter.read(jsonReader);
            continue;
          }
          case "floatingPrice": {
            premium = premiumAdapter.read(jsonReader);
            continue;
          }
          case "showFloatingPrice": {
            showPremium = showPremiumAdapter.read(jsonReader);
            continue;
          }
          // contractCode fills pivotInstrument, not contractId, which comes from
          // purSalesContractId.
          case "contractCode": {
            pivotInstrument = pivotInstrumentAdapter.read(jsonReader);
            continue;
          }
          case "contractName": {
            pivotInstrumentName = pivotInstrumentNameAdapter.read(jsonReader);
            continue;
          }
          case "categoryName": {
            productCategoryName = productCategoryNameAdapter.read(jsonReader);
            continue;
          }
          case "categoryCode": {
            productCategoryId = productCategoryIdAdapter.read(jsonReader);
            continue;
          }
          // The key deliveryType fills quotationType, not the String deliveryType.
          case "deliveryType": {
            quotationType = quotationTypeAdapter.read(jsonReader);
            continue;
          }
          // The boxed Long from the delegate is unboxed into the primitive createdAt.
          case "createDate": {
            createdAt = createdAtAdapter.read(jsonReader);
            continue;
          }
          case "brand": {
            productAttributeBrand = productAttributeBrandAdapter.read(jsonReader);
            continue;
          }
          case "spec": {
            productAttributeSpecs = productAttributeSpecsAdapter.read(jsonReader);
            continue;
          }
          case "material": {
            productAttributeMaterial = productAttributeMaterialAdapter.read(jsonReader);
            continue;
          }
          case "other": {
            productAttributeCustom = productAttributeCustomAdapter.read(jsonReader);
            continue;
          }
          // Both spellings fill warehouse; write always uses warehouse.
          case "warehouse":
          case "wareHouse": {
            warehouse = warehouseAdapter.read(jsonReader);
            continue;
          }
          // editProduct, editPrice, viewPrice and showServiceCharge are read through BooleanEntity
          // delegates, unlike the StringBooleanEntity flags around them.
          case "editProduct": {
            canUpdatedProduct = canUpdatedProductAdapter.read(jsonReader);
            continue;
          }
          case "editPrice": {
            canUpdatedPrice = canUpdatedPriceAdapter.read(jsonReader);
            continue;
          }
          case "viewPrice": {
            canViewQuotation = canViewQuotationAdapter.read(jsonReader);
            continue;
          }
          case "showServiceCharge": {
            showServiceCharge = showServiceChargeAdapter.read(jsonReader);
            continue;
          }
          case "feeScale": {
            serviceChargeUnit = serviceChargeUnitAdapter.read(jsonReader);
            continue;
          }
          case "serviceCharge": {
            serviceCharge = serviceChargeAdapter.read(jsonReader);
            continue;
          }
          case "subsidy": {
            orderSubsidy = orderSubsidyAdapter.read(jsonReader);
            continue;
          }
          case "totalServiceCharge": {
            finalServiceCharge = finalServiceChargeAdapter.read(jsonReader);
            continue;
          }
          case "showGoDelayPricing": {
            mayDelayedPricing = mayDelayedPricingAdapter.read(jsonReader);
            continue;
          }
          case "averagePrice": {
            delayedPricingAveragePrice = delayedPricingAveragePriceAdapter.read(jsonReader);
            continue;
          }
          case "refundPrice": {
            delayedPricingRefund = delayedPricingRefundAdapter.read(jsonReader);
            continue;
          }
          // editBasePrice fills the StringBooleanEntity priceUpdated; the String under
          // applyBasePrice is a separate property.
          case "editBasePrice": {
            priceUpdated = priceUpdatedAdapter.read(jsonReader);
            continue;
          }
          case "priceMethod": {
            finalPricingPriceType = finalPricingPriceTypeAdapter.read(jsonReader);
            continue;
          }
          case "autoHedgeOrder": {
            hedged = hedgedAdapter.read(jsonReader);
            continue;
          }
          case "remainingStock": {
            realAmountAvailable = realAmountAvailableAdapter.read(jsonReader);
            continue;
          }
          case "usedStock": {
            realAmountBound = realAmountBoundAdapter.read(jsonReader);
            continue;
          }
          // Read whole through the list delegate, one AutoOrderRealStockDetailEntry per array
          // element.
          case "physicalStockList": {
            realStockListBound = realStockListBoundAdapter.read(jsonReader);
            continue;
          }
          case "allowExceed": {
            realAllowedExceed = realAllowedExceedAdapter.read(jsonReader);
            continue;
          }
          // Any key not matched above has its value skipped, whether scalar, array or object, so
          // an extra field never fails the read and never reaches the result.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace; without it a reader in an enclosing list or object would still
      // be positioned inside this one.
      jsonReader.endObject();
      // Passes the locals in constructor order; many neighbouring parameters are Strings, so
      // swapping two of them would still compile and would silently exchange their values.
      return new AutoValue_MultipleProductOrderDetail(id, productId, contractId, quotationId, displayId, status, cancelStatusOrNull, closeStatusOrNull, closeReason, mayCloseOrder, hasCloseOrderRequestToHandle, applyingUpdatePrice, orderOrPricingPriceUpdateStatusOrNull, priceUpdateTimesMax, priceUpdateTimesRemain, delayedPricingDeadlineOrNull, delayedPricingPrepayAmountOrNull, delayedPricingPrepayAmountTotalOrNull, delayedPricingRemainPricingAmountOrNull, pricingEntries, orderOrPricingStatusAbstractOrNull, paymentType, deliveryType, billingDateType, evaluationType, quotationRemark, orderRemark, orderAmount, orderAmountTraded, amountUnit, creatorCompanyCode, creatorCompanyName, creatorCompanyShortName, creatorUserCode, creatorUserName, publisherCompanyCode, publisherCompanyName, publisherUserCode, publisherUserName, buyerUserPhone, sellerUserPhone, exactOrPricingPrice, priceWithTax, totalPrice, premium, showPremium, pivotInstrument, pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom, warehouse, canUpdatedProduct, canUpdatedPrice, canViewQuotation, showServiceCharge, serviceChargeUnit, serviceCharge, orderSubsidy, finalServiceCharge, mayDelayedPricing, delayedPricingAveragePrice, delayedPricingRefund, priceUpdated, finalPricingPriceType, hedged, realAmountAvailable, realAmountBound, realStockListBound, realAllowedExceed);
    }
  }
}
