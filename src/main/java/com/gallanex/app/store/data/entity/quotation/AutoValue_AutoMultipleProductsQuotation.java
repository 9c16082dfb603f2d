/*
 * Maps a multiple-products quotation value to and from a JSON object whose keys differ from the
 * Java property names. The concrete class only forwards every constructor argument to its
 * superclass. The nested GsonTypeAdapter resolves one Gson adapter per property when it is built.
 * It then uses those adapters in write, which emits the properties in a fixed order, and in read,
 * which gathers them into locals in any key order and calls the constructor once at the end. Both
 * directions share a single key table, so each key used by write is matched again by read, and a
 * written object can be read back.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums.EvaluationType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.PricingDeadlineType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.PricingPrepayType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationFinalPricingPriceType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationPostedBy;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Concrete immutable value type that adds no behaviour of its own. Its state and accessors live in
 * the superclass it extends, and the only construction path in this file is GsonTypeAdapter.read.
 */
final class AutoValue_AutoMultipleProductsQuotation extends $AutoValue_AutoMultipleProductsQuotation {

  /**
   * Package-private constructor whose parameter list mirrors the superclass constructor position
   * by position. Many neighbouring parameters are Strings, so swapping two of them, such as amount
   * and totalAmount, still compiles but silently stores each value under the other property.
   */
  AutoValue_AutoMultipleProductsQuotation(
      String quotationId,
      QuotationStatus status,
      String paymentType,
      String deliveryType,
      String billingDateType,
      EvaluationType evaluationType,
      long deadline,
      String remark,
      String amount,
      String totalAmount,
      String publisherCompanyName,
      String publisherCompanyNameShort,
      String publisherCompanyCode,
      String publisherName,
      String publisherCode,
      String exactPrice,
      String premium,
      StringBooleanEntity showPremium,
      String pivotInstrument,
      String pivotInstrumentName,
      String productCategoryName,
      String productCategoryId,
      String productId,
      QuotationType quotationType,
      long createdAt,
      String amountUnit,
      String productAttributeBrand,
      String productAttributeSpecs,
      String productAttributeMaterial,
      String productAttributeCustom,
      StringBooleanEntity isForTargetCompany,
      List<String> targetCompanyIdList,
      StringBooleanEntity purchaseMultiplierVisibility,
      String purchaseMultiplier,
      String warehouse,
      QuotationPostedBy postedBy,
      StringBooleanEntity delayedPricingEnable,
      PricingDeadlineType pricingDeadlineType,
      String userFixedDeadlineDuration,
      Date userFixedDeadlineDate,
      PricingPrepayType pricingPrepayType,
      String userFixedPrepayCostUnit,
      String pivotMarket,
      String pivotMarketName,
      StringBooleanEntity hasPoints,
      QuotationFinalPricingPriceType finalPricingPriceType,
      BooleanEntity isPremiumSeller) {
    // Arguments are passed strictly by position, so the order here must match the superclass
    // signature exactly and must also match the argument order used at the end of read.
    super(
        quotationId,
        status,
        paymentType,
        deliveryType,
        billingDateType,
        evaluationType,
        deadline,
        remark,
        amount,
        totalAmount,
        publisherCompanyName,
        publisherCompanyNameShort,
        publisherCompanyCode,
        publisherName,
        publisherCode,
        exactPrice,
        premium,
        showPremium,
        pivotInstrument,
        pivotInstrumentName,
        productCategoryName,
        productCategoryId,
        productId,
        quotationType,
        createdAt,
        amountUnit,
        productAttributeBrand,
        productAttributeSpecs,
        productAttributeMaterial,
        productAttributeCustom,
        isForTargetCompany,
        targetCompanyIdList,
        purchaseMultiplierVisibility,
        purchaseMultiplier,
        warehouse,
        postedBy,
        delayedPricingEnable,
        pricingDeadlineType,
        userFixedDeadlineDuration,
        userFixedDeadlineDate,
        pricingPrepayType,
        userFixedPrepayCostUnit,
        pivotMarket,
        pivotMarketName,
        hasPoints,
        finalPricingPriceType,
        isPremiumSeller);
  }

  /**
   * Gson TypeAdapter holding one delegate adapter per property. The delegates are looked up once
   * in the constructor and reused on every read and write call, so building one instance per Gson
   * object is enough.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoMultipleProductsQuotation> {
    /**
     * Each field is named after the Java property it serves, not after the JSON key it is written
     * under, and those keys often differ.
     */
    private final TypeAdapter<String> quotationIdAdapter;

    private final TypeAdapter<QuotationStatus> statusAdapter;

    private final TypeAdapter<String> paymentTypeAdapter;

    private final TypeAdapter<String> deliveryTypeAdapter;

    private final TypeAdapter<String> billingDateTypeAdapter;

    private final TypeAdapter<EvaluationType> evaluationTypeAdapter;

    /**
     * Boxed Long rather than long, so that a JSON null can be returned as null and handled by the
     * guard in read instead of failing.
     */
    private final TypeAdapter<Long> deadlineAdapter;

    private final TypeAdapter<String> remarkAdapter;

    private final TypeAdapter<String> amountAdapter;

    private final TypeAdapter<String> totalAmountAdapter;

    private final TypeAdapter<String> publisherCompanyNameAdapter;

    private final TypeAdapter<String> publisherCompanyNameShortAdapter;

    private final TypeAdapter<String> publisherCompanyCodeAdapter;

    private final TypeAdapter<String> publisherNameAdapter;

    private final TypeAdapter<String> publisherCodeAdapter;

    private final TypeAdapter<String> exactPriceAdapter;

    private final TypeAdapter<String> premiumAdapter;

    private final TypeAdapter<StringBooleanEntity> showPremiumAdapter;

    private final TypeAdapter<String> pivotInstrumentAdapter;

    private final TypeAdapter<String> pivotInstrumentNameAdapter;

    private final TypeAdapter<String> productCategoryNameAdapter;

    private final TypeAdapter<String> productCategoryIdAdapter;

    private final TypeAdapter<String> productIdAdapter;

    private final TypeAdapter<QuotationType> quotationTypeAdapter;

    private final TypeAdapter<Long> createdAtAdapter;

    private final TypeAdapter<String> amountUnitAdapter;

    private final TypeAdapter<String> productAttributeBrandAdapter;

    private final TypeAdapter<String> productAttributeSpecsAdapter;

    private final TypeAdapter<String> productAttributeMaterialAdapter;

    private final TypeAdapter<String> productAttributeCustomAdapter;

    private final TypeAdapter<StringBooleanEntity> isForTargetCompanyAdapter;

    /**
     * Holds the full generic type List<String>, obtained through a TypeToken in the constructor.
     */
    private final TypeAdapter<List<String>> targetCompanyIdListAdapter;

    private final TypeAdapter<StringBooleanEntity> purchaseMultiplierVisibilityAdapter;

    private final TypeAdapter<String> purchaseMultiplierAdapter;

    private final TypeAdapter<String> warehouseAdapter;

    private final TypeAdapter<QuotationPostedBy> postedByAdapter;

    private final TypeAdapter<StringBooleanEntity> delayedPricingEnableAdapter;

    private final TypeAdapter<PricingDeadlineType> pricingDeadlineTypeAdapter;

    private final TypeAdapter<String> userFixedDeadlineDurationAdapter;

    /**
     * How a Date looks in JSON is decided by the Date adapter of the Gson instance passed in, not
     * by this class.
     */
    private final TypeAdapter<Date> userFixedDeadlineDateAdapter;

    private final TypeAdapter<PricingPrepayType> pricingPrepayTypeAdapter;

    private final TypeAdapter<String> userFixedPrepayCostUnitAdapter;

    private final TypeAdapter<String> pivotMarketAdapter;

    private final TypeAdapter<String> pivotMarketNameAdapter;

    private final TypeAdapter<StringBooleanEntity> hasPointsAdapter;

    private final TypeAdapter<QuotationFinalPricingPriceType> finalPricingPriceTypeAdapter;

    private final TypeAdapter<BooleanEntity> isPremiumSellerAdapter;

    /**
     * Every property gets its own field, even where the type repeats, such as the many String
     * properties. Because of this, changing the adapter for one property, for example to a custom
     * String parser, does not affect the others.
     */
    public GsonTypeAdapter(Gson gson) {
      this.quotationIdAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(QuotationStatus.class);
      this.paymentTypeAdapter = gson.getAdapter(String.class);
      this.deliveryTypeAdapter = gson.getAdapter(String.class);
      this.billingDateTypeAdapter = gson.getAdapter(String.class);
      this.evaluationTypeAdapter = gson.getAdapter(EvaluationType.class);
      // Long.class is requested instead of long.class so that read can tell an absent or null
      // value apart from a real number.
      this.deadlineAdapter = gson.getAdapter(Long.class);
      this.remarkAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(String.class);
      this.totalAmountAdapter = gson.getAdapter(String.class);
      this.publisherCompanyNameAdapter = gson.getAdapter(String.class);
      this.publisherCompanyNameShortAdapter = gson.getAdapter(String.class);
      this.publisherCompanyCodeAdapter = gson.getAdapter(String.class);
      this.publisherNameAdapter = gson.getAdapter(String.class);
      this.publisherCodeAdapter = gson.getAdapter(String.class);
      this.exactPriceAdapter = gson.getAdapter(String.class);
      this.premiumAdapter = gson.getAdapter(String.class);
      this.showPremiumAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.pivotInstrumentAdapter = gson.getAdapter(String.class);
      this.pivotInstrumentNameAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      this.productIdAdapter = gson.getAdapter(String.class);
      this.quotationTypeAdapter = gson.getAdapter(QuotationType.class);
      this.createdAtAdapter = gson.getAdapter(Long.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
      this.isForTargetCompanyAdapter = gson.getAdapter(StringBooleanEntity.class);
      // The anonymous TypeToken subclass keeps the String element type at runtime, which a plain
      // class literal such as List.class cannot express. Gson therefore reads the elements as
      // Strings.
      this.targetCompanyIdListAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.purchaseMultiplierVisibilityAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.purchaseMultiplierAdapter = gson.getAdapter(String.class);
      this.warehouseAdapter = gson.getAdapter(String.class);
      this.postedByAdapter = gson.getAdapter(QuotationPostedBy.class);
      this.delayedPricingEnableAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.pricingDeadlineTypeAdapter = gson.getAdapter(PricingDeadlineType.class);
      this.userFixedDeadlineDurationAdapter = gson.getAdapter(String.class);
      this.userFixedDeadlineDateAdapter = gson.getAdapter(Date.class);
      this.pricingPrepayTypeAdapter = gson.getAdapter(PricingPrepayType.class);
      this.userFixedPrepayCostUnitAdapter = gson.getAdapter(String.class);
      this.pivotMarketAdapter = gson.getAdapter(String.class);
      this.pivotMarketNameAdapter = gson.getAdapter(String.class);
      this.hasPointsAdapter = gson.getAdapter(StringBooleanEntity.class);
      this.finalPricingPriceTypeAdapter = gson.getAdapter(QuotationFinalPricingPriceType.class);
      this.isPremiumSellerAdapter = gson.getAdapter(BooleanEntity.class);
    }

    /**
     * A null quotation becomes a JSON null. Otherwise one JSON object is written, with the keys
     * always in the order below.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoMultipleProductsQuotation object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // A null property value is passed to its adapter, which writes a JSON null. If the
      // JsonWriter has serializeNulls turned off, Gson drops both the pending name and the null,
      // so that key is simply missing from the output.
      jsonWriter.beginObject();
      jsonWriter.name("releaseCode");
      quotationIdAdapter.write(jsonWriter, object.quotationId());
      jsonWriter.name("releaseStatus");
      statusAdapter.write(jsonWriter, object.status());
      // Only the camelCase spelling is written here, although read also accepts
      // "settle_accounts_type".
      jsonWriter.name("settleAccountsType");
      paymentTypeAdapter.write(jsonWriter, object.paymentType());
      // The deliveryType property is written under "deliveryPattern", while the key "deliveryType"
      // further down carries quotationType. Read uses the same pairing, so renaming one key means
      // updating both methods.
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("invoicedateType");
      billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
      jsonWriter.name("priceType");
      evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
      jsonWriter.name("endDate");
      // deadline() returns a primitive long that is boxed for the adapter, so "endDate" is always
      // a number and never null. An unset deadline is written as 0.
      deadlineAdapter.write(jsonWriter, object.deadline());
      jsonWriter.name("remark");
      remarkAdapter.write(jsonWriter, object.remark());
      jsonWriter.name("stockNum");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("totalStockNum");
      totalAmountAdapter.write(jsonWriter, object.totalAmount());
      jsonWriter.name("companyName");
      publisherCompanyNameAdapter.write(jsonWriter, object.publisherCompanyName());
      jsonWriter.name("shortName");
      publisherCompanyNameShortAdapter.write(jsonWriter, object.publisherCompanyNameShort());
      jsonWriter.name("companyCode");
      publisherCompanyCodeAdapter.write(jsonWriter, object.publisherCompanyCode());
      jsonWriter.name("userName");
      publisherNameAdapter.write(jsonWriter, object.publisherName());
      jsonWriter.name("releaseUserCode");
      publisherCodeAdapter.write(jsonWriter, object.publisherCode());
      jsonWriter.name("basePrice");
      exactPriceAdapter.write(jsonWriter, object.exactPrice());
      jsonWriter.name("floatingPrice");
      premiumAdapter.write(jsonWriter, object.premium());
      jsonWriter.name("showFloatingPrice");
      showPremiumAdapter.write(jsonWriter, object.showPremium());
      jsonWriter.name("contractCode");
      pivotInstrumentAdapter.write(jsonWriter, object.pivotInstrument());
      jsonWriter.name("contractName");
      pivotInstrumentNameAdapter.write(jsonWriter, object.pivotInstrumentName());
      jsonWriter.name("categoryName");
      productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("categoryCode");
      productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
      jsonWriter.name("attributeCode");
      productIdAdapter.write(jsonWriter, object.productId());
      // The key "deliveryType" holds quotationType here, not the deliveryType property.
      jsonWriter.name("deliveryType");
      quotationTypeAdapter.write(jsonWriter, object.quotationType());
      jsonWriter.name("createDate");
      // Like "endDate", "createDate" always gets a numeric value, because createdAt is a primitive
      // long.
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("numUnit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("brand");
      productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
      jsonWriter.name("spec");
      productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
      jsonWriter.name("material");
      productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
      jsonWriter.name("other");
      productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
      jsonWriter.name("showCompany");
      isForTargetCompanyAdapter.write(jsonWriter, object.isForTargetCompany());
      jsonWriter.name("showCompanyCode");
      // The list is written as a JSON array of strings. An empty list gives [] and a null list
      // gives null.
      targetCompanyIdListAdapter.write(jsonWriter, object.targetCompanyIdList());
      jsonWriter.name("showPurchaseMultiplier");
      purchaseMultiplierVisibilityAdapter.write(jsonWriter, object.purchaseMultiplierVisibility());
      jsonWriter.name("purchaseMultiplier");
      purchaseMultiplierAdapter.write(jsonWriter, object.purchaseMultiplier());
      // The camel-cased key "wareHouse" is what gets written, although read also accepts
      // "warehouse".
      jsonWriter.name("wareHouse");
      warehouseAdapter.write(jsonWriter, object.warehouse());
      jsonWriter.name("sign");
      postedByAdapter.write(jsonWriter, object.postedBy());
      jsonWriter.name("showDelayPricing");
      delayedPricingEnableAdapter.write(jsonWriter, object.delayedPricingEnable());
      jsonWriter.name("pricingPeriod");
      pricingDeadlineTypeAdapter.write(jsonWriter, object.pricingDeadlineType());
      jsonWriter.name("delayPricingValidDate");
      userFixedDeadlineDurationAdapter.write(jsonWriter, object.userFixedDeadlineDuration());
      jsonWriter.name("delayPricingEndDate");
      userFixedDeadlineDateAdapter.write(jsonWriter, object.userFixedDeadlineDate());
      jsonWriter.name("pricingPrepayType");
      pricingPrepayTypeAdapter.write(jsonWriter, object.pricingPrepayType());
      jsonWriter.name("advancePayment");
      userFixedPrepayCostUnitAdapter.write(jsonWriter, object.userFixedPrepayCostUnit());
      jsonWriter.name("pivotMarket");
      pivotMarketAdapter.write(jsonWriter, object.pivotMarket());
      jsonWriter.name("pivotMarketName");
      pivotMarketNameAdapter.write(jsonWriter, object.pivotMarketName());
      jsonWriter.name("isPresentIntegral");
      hasPointsAdapter.write(jsonWriter, object.hasPoints());
      jsonWriter.name("priceMethod");
      finalPricingPriceTypeAdapter.write(jsonWriter, object.finalPricingPriceType());
      jsonWriter.name("carefullyChosenSeller");
      isPremiumSellerAdapter.write(jsonWriter, object.isPremiumSeller());
      jsonWriter.endObject();
    }

    /**
     * Reads either a JSON null, which returns null, or exactly one JSON object. Any other token
     * makes beginObject throw an IllegalStateException.
     */
    @Override
    public AutoMultipleProductsQuotation read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Each local starts at a default and is overwritten only when its key is present. A key that
      // is missing from the JSON therefore leaves null, 0, or the empty list for that property.
      jsonReader.beginObject();
      String quotationId = null;
      QuotationStatus status = null;
      String paymentType = null;
      String deliveryType = null;
      String billingDateType = null;
      EvaluationType evaluationType = null;
      // Primitive default of 0. Both deadline and createdAt stay 0 unless a non-null number
      // arrives.
      long deadline = 0;
      String remark = null;
      String amount = null;
      String totalAmount = null;
      String publisherCompanyName = null;
      String publisherCompanyNameShort = null;
      String publisherCompanyCode = null;
      String publisherName = null;
      String publisherCode = null;
      String exactPrice = null;
      String premium = null;
      StringBooleanEntity showPremium = null;
      String pivotInstrument = null;
      String pivotInstrumentName = null;
      String productCategoryName = null;
      String productCategoryId = null;
      String productId = null;
      QuotationType quotationType = null;
      long createdAt = 0;
      String amountUnit = null;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      StringBooleanEntity isForTargetCompany = null;
      // Defaults to an immutable empty list rather than null when "showCompanyCode" is absent. An
      // explicit JSON null is still passed through the list adapter, which returns null in Gson's
      // standard collection handling, so the property can still end up null.
      List<String> targetCompanyIdList = Collections.emptyList();
      StringBooleanEntity purchaseMultiplierVisibility = null;
      String purchaseMultiplier = null;
      String warehouse = null;
      QuotationPostedBy postedBy = null;
      StringBooleanEntity delayedPricingEnable = null;
      PricingDeadlineType pricingDeadlineType = null;
      String userFixedDeadlineDuration = null;
      Date userFixedDeadlineDate = null;
      PricingPrepayType pricingPrepayType = null;
      String userFixedPrepayCostUnit = null;
      String pivotMarket = null;
      String pivotMarketName = null;
      StringBooleanEntity hasPoints = null;
      QuotationFinalPricingPriceType finalPricingPriceType = null;
      BooleanEntity isPremiumSeller = null;
      // Keys are handled in the order they appear. If a key occurs twice, for example "remark":"a"
      // followed by "remark":"b", the later value "b" overwrites the earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // The match is exact and case-sensitive. A key such as "ReleaseCode" does not match
        // "releaseCode" and falls through to the default branch, where its value is discarded.
        switch (_name) {
          case "releaseCode": {
            // Gson's String adapter also accepts a JSON number or boolean, returning its text. For
            // example, releaseCode 1024 is read as the string "1024".
            quotationId = quotationIdAdapter.read(jsonReader);
            break;
          }
          case "releaseStatus": {
            // What an unrecognised status string turns into depends on the adapter Gson supplies
            // for QuotationStatus. This method does no checking of its own.
            status = statusAdapter.read(jsonReader);
            break;
          }
          // Two spellings feed the same local. If both are present, whichever comes later in the
          // object wins.
          case "settle_accounts_type":
          case "settleAccountsType": {
            paymentType = paymentTypeAdapter.read(jsonReader);
            break;
          }
          case "deliveryPattern": {
            deliveryType = deliveryTypeAdapter.read(jsonReader);
            break;
          }
          case "invoicedateType": {
            billingDateType = billingDateTypeAdapter.read(jsonReader);
            break;
          }
          case "priceType": {
            evaluationType = evaluationTypeAdapter.read(jsonReader);
            break;
          }
          case "endDate": {
            // A JSON null or an absent key leaves deadline at its 0 default.
            final Long deadlineValue = deadlineAdapter.read(jsonReader);
            // The check is needed because assigning a null Long to the primitive deadline would
            // throw a NullPointerException on unboxing.
            if (deadlineValue != null) {
              deadline = deadlineValue;
            }
            break;
          }
          case "remark": {
            remark = remarkAdapter.read(jsonReader);
            break;
          }
          case "stockNum": {
            // Quantities are kept as text. A JSON number such as 12.50 arrives as the string
            // "12.50", with its original digits and no rounding through floating point.
            amount = amountAdapter.read(jsonReader);
            break;
          }
          case "totalStockNum": {
            totalAmount = totalAmountAdapter.read(jsonReader);
            break;
          }
          case "companyName": {
            publisherCompanyName = publisherCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "shortName": {
            publisherCompanyNameShort = publisherCompanyNameShortAdapter.read(jsonReader);
            break;
          }
          case "companyCode": {
            publisherCompanyCode = publisherCompanyCodeAdapter.read(jsonReader);
            break;
          }
          case "userName": {
            publisherName = publisherNameAdapter.read(jsonReader);
            break;
          }
          case "releaseUserCode": {
            publisherCode = publisherCodeAdapter.read(jsonReader);
            break;
          }
          case "basePrice": {
            exactPrice = exactPriceAdapter.read(jsonReader);
            break;
          }
          case "floatingPrice": {
            premium = premiumAdapter.read(jsonReader);
            break;
          }
          case "showFloatingPrice": {
            showPremium = showPremiumAdapter.read(jsonReader);
            break;
          }
          case "contractCode": {
            pivotInstrument = pivotInstrumentAdapter.read(jsonReader);
            break;
          }
          case "contractName": {
            pivotInstrumentName = pivotInstrumentNameAdapter.read(jsonReader);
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
          case "attributeCode": {
            productId = productIdAdapter.read(jsonReader);
            break;
          }
          case "deliveryType": {
            // Reads the "deliveryType" key into quotationType, matching the pairing used by write.
            quotationType = quotationTypeAdapter.read(jsonReader);
            break;
          }
          case "createDate": {
            // As with "endDate", a null or missing "createDate" leaves createdAt at 0.
            final Long createdAtValue = createdAtAdapter.read(jsonReader);
            if (createdAtValue != null) {
              createdAt = createdAtValue;
            }
            break;
          }
          case "numUnit": {
            amountUnit = amountUnitAdapter.read(jsonReader);
            break;
          }
          case "brand": {
            productAttributeBrand = productAttributeBrandAdapter.read(jsonReader);
            break;
          }
          case "spec": {
            productAttributeSpecs = productAttributeSpecsAdapter.read(jsonReader);
            break;
          }
          case "material": {
            productAttributeMaterial = productAttributeMaterialAdapter.read(jsonReader);
            break;
          }
          case "other": {
            productAttributeCustom = productAttributeCustomAdapter.read(jsonReader);
            break;
          }
          case "showCompany": {
            isForTargetCompany = isForTargetCompanyAdapter.read(jsonReader);
            break;
          }
          case "showCompanyCode": {
            // Replaces the empty-list default with the parsed array. Each element must be readable
            // as a String.
            targetCompanyIdList = targetCompanyIdListAdapter.read(jsonReader);
            break;
          }
          case "showPurchaseMultiplier": {
            purchaseMultiplierVisibility = purchaseMultiplierVisibilityAdapter.read(jsonReader);
            break;
          }
          case "purchaseMultiplier": {
            purchaseMultiplier = purchaseMultiplierAdapter.read(jsonReader);
            break;
          }
          // Accepts both "warehouse" and "wareHouse", with the later one winning if both appear.
          // Only "wareHouse" is ever written.
          case "warehouse":
          case "wareHouse": {
            warehouse = warehouseAdapter.read(jsonReader);
            break;
          }
          case "sign": {
            postedBy = postedByAdapter.read(jsonReader);
            break;
          }
          case "showDelayPricing": {
            delayedPricingEnable = delayedPricingEnableAdapter.read(jsonReader);
            break;
          }
          case "pricingPeriod": {
            pricingDeadlineType = pricingDeadlineTypeAdapter.read(jsonReader);
            break;
          }
          case "delayPricingValidDate": {
            userFixedDeadlineDuration = userFixedDeadlineDurationAdapter.read(jsonReader);
            break;
          }
          case "delayPricingEndDate": {
            // The text is parsed by Gson's configured Date adapter. A value it cannot parse makes
            // it throw, which aborts the whole read, and no partial quotation is returned.
            userFixedDeadlineDate = userFixedDeadlineDateAdapter.read(jsonReader);
            break;
          }
          case "pricingPrepayType": {
            pricingPrepayType = pricingPrepayTypeAdapter.read(jsonReader);
            break;
          }
          case "advancePayment": {
            userFixedPrepayCostUnit = userFixedPrepayCostUnitAdapter.read(jsonReader);
            break;
          }
          case "pivotMarket": {
            pivotMarket = pivotMarketAdapter.read(jsonReader);
            break;
          }
          case "pivotMarketName": {
            pivotMarketName = pivotMarketNameAdapter.read(jsonReader);
            break;
          }
          case "isPresentIntegral": {
            hasPoints = hasPointsAdapter.read(jsonReader);
            break;
          }
          case "priceMethod": {
            finalPricingPriceType = finalPricingPriceTypeAdapter.read(jsonReader);
            break;
          }
          case "carefullyChosenSeller": {
            isPremiumSeller = isPremiumSellerAdapter.read(jsonReader);
            break;
          }
          // An unknown key's value is skipped whole, including any nested object or array. Extra
          // fields therefore do not break parsing and are lost on a later write.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace. This is only valid because every value in the object was
      // either read by an adapter or skipped above.
      jsonReader.endObject();
      // Builds the value once, after the whole object has been read, so the key order in the JSON
      // never affects the result. The argument order must match the constructor exactly, for the
      // same positional reason as the super call.
      return new AutoValue_AutoMultipleProductsQuotation(
          quotationId,
          status,
          paymentType,
          deliveryType,
          billingDateType,
          evaluationType,
          deadline,
          remark,
          amount,
          totalAmount,
          publisherCompanyName,
          publisherCompanyNameShort,
          publisherCompanyCode,
          publisherName,
          publisherCode,
          exactPrice,
          premium,
          showPremium,
          pivotInstrument,
          pivotInstrumentName,
          productCategoryName,
          productCategoryId,
          productId,
          quotationType,
          createdAt,
          amountUnit,
          productAttributeBrand,
          productAttributeSpecs,
          productAttributeMaterial,
          productAttributeCustom,
          isForTargetCompany,
          targetCompanyIdList,
          purchaseMultiplierVisibility,
          purchaseMultiplier,
          warehouse,
          postedBy,
          delayedPricingEnable,
          pricingDeadlineType,
          userFixedDeadlineDuration,
          userFixedDeadlineDate,
          pricingPrepayType,
          userFixedPrepayCostUnit,
          pivotMarket,
          pivotMarketName,
          hasPoints,
          finalPricingPriceType,
          isPremiumSeller);
    }
  }
}
