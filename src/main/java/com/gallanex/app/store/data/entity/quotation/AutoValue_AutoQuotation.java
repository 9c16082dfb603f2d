/*
 * Maps quotation records between JSON and immutable value objects through Gson. The nested
 * GsonTypeAdapter looks up one delegate adapter per property from the Gson instance it is given.
 * write emits a JSON object with the wire names in a fixed order. read walks the object's keys in
 * whatever order they arrive, collects the values in locals, and passes all 27 to the constructor
 * at once. Wire names differ from property names (id travels as releaseCode, amount as stockNum),
 * so renaming a key means changing both write and read.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;
import java.util.List;

/**
 * Concrete final subclass that only forwards its constructor arguments; read below is where the
 * shown code creates it.
 */
final class AutoValue_AutoQuotation extends $AutoValue_AutoQuotation {
  /**
   * The argument order must match the superclass constructor exactly. Many parameters are Strings,
   * so swapping two, such as exactPrice and premium, still compiles but silently exchanges their
   * values.
   */
  AutoValue_AutoQuotation(
      String id,
      EntityEnums.QuotationStatus status,
      EntityEnums.PaymentType paymentType,
      EntityEnums.DeliveryType deliveryType,
      EntityEnums.BillingDateType billingDateType,
      EntityEnums.EvaluationType evaluationType,
      long deadline,
      String remark,
      String amount,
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
      EntityEnums.QuotationType quotationType,
      long createdAt,
      String instrumentPriceFlow,
      String instrumentAmountBase,
      String amountUnit,
      List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes) {
    super(id, status, paymentType, deliveryType, billingDateType, evaluationType, deadline,
        remark, amount, publisherCompanyName, publisherCompanyNameShort, publisherCompanyCode,
        publisherName, publisherCode, exactPrice, premium, showPremium, pivotInstrument,
        pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt,
        instrumentPriceFlow, instrumentAmountBase, amountUnit, productAttributes);
  }

  /**
   * Converts AutoQuotation to and from JSON by delegating each property to its own adapter. It
   * holds no per-call state, so one instance can serve many read and write calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuotation> {
    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<EntityEnums.QuotationStatus> statusAdapter;

    private final TypeAdapter<EntityEnums.PaymentType> paymentTypeAdapter;

    private final TypeAdapter<EntityEnums.DeliveryType> deliveryTypeAdapter;

    private final TypeAdapter<EntityEnums.BillingDateType> billingDateTypeAdapter;

    private final TypeAdapter<EntityEnums.EvaluationType> evaluationTypeAdapter;

    /**
     * This is a boxed Long adapter for the primitive deadline. write boxes the long, and read must
     * check for a null result before unboxing it.
     */
    private final TypeAdapter<Long> deadlineAdapter;

    private final TypeAdapter<String> remarkAdapter;

    private final TypeAdapter<String> amountAdapter;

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

    private final TypeAdapter<EntityEnums.QuotationType> quotationTypeAdapter;

    private final TypeAdapter<Long> createdAtAdapter;

    private final TypeAdapter<String> instrumentPriceFlowAdapter;

    private final TypeAdapter<String> instrumentAmountBaseAdapter;

    private final TypeAdapter<String> amountUnitAdapter;

    /**
     * Holding the full generic type lets list elements be decoded as
     * ProductAttributeKeyValueEntity objects.
     */
    private final TypeAdapter<List<AutoQuotation.ProductAttributeKeyValueEntity>> productAttributesAdapter;

    /**
     * Resolves every delegate once from the given Gson. Whatever adapters that Gson has for
     * String, Long, the enum types and StringBooleanEntity therefore decide how each value is
     * encoded.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.QuotationStatus.class);
      this.paymentTypeAdapter = gson.getAdapter(EntityEnums.PaymentType.class);
      this.deliveryTypeAdapter = gson.getAdapter(EntityEnums.DeliveryType.class);
      this.billingDateTypeAdapter = gson.getAdapter(EntityEnums.BillingDateType.class);
      this.evaluationTypeAdapter = gson.getAdapter(EntityEnums.EvaluationType.class);
      this.deadlineAdapter = gson.getAdapter(Long.class);
      this.remarkAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(String.class);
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
      this.quotationTypeAdapter = gson.getAdapter(EntityEnums.QuotationType.class);
      this.createdAtAdapter = gson.getAdapter(Long.class);
      this.instrumentPriceFlowAdapter = gson.getAdapter(String.class);
      this.instrumentAmountBaseAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the List element type that erasure would otherwise
      // lose. The list adapter can then hand each element to the adapter Gson has for
      // ProductAttributeKeyValueEntity.
      this.productAttributesAdapter = gson.getAdapter(new TypeToken<List<AutoQuotation.ProductAttributeKeyValueEntity>>() {});
    }

    /**
     * Writes a null quotation as a JSON null. Otherwise it emits all 27 names in a fixed order,
     * each followed by whatever the delegate writes for that property's value.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoQuotation object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Java property and JSON key differ throughout: id is written under releaseCode, and read
      // must use the same keys for a round trip to work.
      jsonWriter.name("releaseCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("releaseStatus");
      statusAdapter.write(jsonWriter, object.status());
      // Only the camel-case key is written, even though read also accepts settle_accounts_type.
      jsonWriter.name("settleAccountsType");
      paymentTypeAdapter.write(jsonWriter, object.paymentType());
      // Note the crossover: deliveryType goes out as deliveryPattern, while quotationType further
      // down goes out under the key deliveryType.
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("invoicedateType");
      billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
      jsonWriter.name("priceType");
      evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
      jsonWriter.name("endDate");
      // The primitive long is autoboxed here, so a deadline of 0 is written as the number 0 and
      // never as null.
      deadlineAdapter.write(jsonWriter, object.deadline());
      jsonWriter.name("remark");
      remarkAdapter.write(jsonWriter, object.remark());
      jsonWriter.name("stockNum");
      amountAdapter.write(jsonWriter, object.amount());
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
      jsonWriter.name("deliveryType");
      quotationTypeAdapter.write(jsonWriter, object.quotationType());
      jsonWriter.name("createDate");
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("minChange");
      instrumentPriceFlowAdapter.write(jsonWriter, object.instrumentPriceFlow());
      jsonWriter.name("tradingUnit");
      instrumentAmountBaseAdapter.write(jsonWriter, object.instrumentAmountBase());
      jsonWriter.name("numUnit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("attributes");
      // The list is written as a JSON array, with each element passed to the element adapter.
      productAttributesAdapter.write(jsonWriter, object.productAttributes());
      jsonWriter.endObject();
    }

    /**
     * Returns null for a JSON null; otherwise it consumes one object and builds a quotation from
     * the keys it contains. Keys may come in any order, and a missing key leaves its property
     * null, or 0 for the two long properties. A repeated key keeps its last value, and an unknown
     * key is skipped.
     */
    @Override
    @SuppressWarnings("unchecked")
    public AutoQuotation read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The values are held in locals until the whole object has been read, because the value
      // object is built in one constructor call that needs every argument.
      String id = null;
      EntityEnums.QuotationStatus status = null;
      EntityEnums.PaymentType paymentType = null;
      EntityEnums.DeliveryType deliveryType = null;
      EntityEnums.BillingDateType billingDateType = null;
      EntityEnums.EvaluationType evaluationType = null;
      long deadline = 0L;
      String remark = null;
      String amount = null;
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
      EntityEnums.QuotationType quotationType = null;
      long createdAt = 0L;
      String instrumentPriceFlow = null;
      String instrumentAmountBase = null;
      String amountUnit = null;
      List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes = null;
      // Each case ends with continue, which goes straight to the next key of the while loop; only
      // the default branch falls out of the switch.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "releaseCode": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "releaseStatus": {
            status = statusAdapter.read(jsonReader);
            continue;
          }
          // Two spellings are accepted for the payment type. If both appear, the one later in the
          // JSON wins.
          case "settleAccountsType":
          case "settle_accounts_type": {
            paymentType = paymentTypeAdapter.read(jsonReader);
            continue;
          }
          case "deliveryPattern": {
            deliveryType = deliveryTypeAdapter.read(jsonReader);
            continue;
          }
          case "invoicedateType": {
            billingDateType = billingDateTypeAdapter.read(jsonReader);
            continue;
          }
          case "priceType": {
            evaluationType = evaluationTypeAdapter.read(jsonReader);
            continue;
          }
          case "endDate": {
            // A JSON null leaves deadline at 0.
            final Long deadlineValue = deadlineAdapter.read(jsonReader);
            // This check is required, because assigning a null Long to the primitive would throw
            // NullPointerException on unboxing.
            if (deadlineValue != null) {
              deadline = deadlineValue;
            }
            continue;
          }
          case "remark": {
            remark = remarkAdapter.read(jsonReader);
            continue;
          }
          case "stockNum": {
            amount = amountAdapter.read(jsonReader);
            continue;
          }
          case "companyName": {
            publisherCompanyName = publisherCompanyNameAdapter.read(jsonReader);
            continue;
          }
          case "shortName": {
            publisherCompanyNameShort = publisherCompanyNameShortAdapter.read(jsonReader);
            continue;
          }
          case "companyCode": {
            publisherCompanyCode = publisherCompanyCodeAdapter.read(jsonReader);
            continue;
          }
          case "userName": {
            publisherName = publisherNameAdapter.read(jsonReader);
            continue;
          }
          case "releaseUserCode": {
            publisherCode = publisherCodeAdapter.read(jsonReader);
            continue;
          }
          case "basePrice": {
            exactPrice = exactPriceAdapter.read(jsonReader);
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
          // The JSON key deliveryType fills quotationType, not the deliveryType property, which is
          // read from deliveryPattern above.
          case "deliveryType": {
            quotationType = quotationTypeAdapter.read(jsonReader);
            continue;
          }
          case "createDate": {
            // A JSON null leaves createdAt at 0 as well.
            final Long createdAtValue = createdAtAdapter.read(jsonReader);
            // Same unboxing guard as for endDate.
            if (createdAtValue != null) {
              createdAt = createdAtValue;
            }
            continue;
          }
          case "minChange": {
            instrumentPriceFlow = instrumentPriceFlowAdapter.read(jsonReader);
            continue;
          }
          case "tradingUnit": {
            instrumentAmountBase = instrumentAmountBaseAdapter.read(jsonReader);
            continue;
          }
          case "numUnit": {
            amountUnit = amountUnitAdapter.read(jsonReader);
            continue;
          }
          // An absent or null attributes key leaves the list null, while an empty JSON array
          // yields an empty list.
          case "attributes": {
            productAttributes = productAttributesAdapter.read(jsonReader);
            continue;
          }
          // Skipping consumes the whole unknown value, including any nested objects or arrays, so
          // the reader sits at the next key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the caller's reader is positioned after this object.
      jsonReader.endObject();
      // Arguments are passed by position in the constructor's order. With so many String
      // parameters, a reordering here compiles but assigns values to the wrong properties.
      return new AutoValue_AutoQuotation(id, status, paymentType, deliveryType, billingDateType, evaluationType, deadline, remark, amount, publisherCompanyName, publisherCompanyNameShort, publisherCompanyCode, publisherName, publisherCode, exactPrice, premium, showPremium, pivotInstrument, pivotInstrumentName, productCategoryName, productCategoryId, quotationType, createdAt, instrumentPriceFlow, instrumentAmountBase, amountUnit, productAttributes);
    }
  }
}
