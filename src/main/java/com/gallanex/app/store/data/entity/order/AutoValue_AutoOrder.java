/*
 * Converts an order record between its JSON form, whose keys use server-side names such as
 * orderCode, releaseCode and buyCompanyCode, and the AutoOrder value type. The package-private
 * constructor passes thirty-five values straight to $AutoValue_AutoOrder. The nested
 * GsonTypeAdapter is the path JSON takes in and out: its constructor looks up one Gson adapter per
 * property, write emits every property under its JSON key in a fixed order, and read collects
 * properties by key in any order before calling that same constructor. The key names in write and
 * read must stay paired, or a written order will not read back into an equal value.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums.BillingDateType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.DeliveryType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.EvaluationType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderCancelStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderFinishedStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.PaymentType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation.ProductAttributeKeyValueEntity;

import java.io.IOException;
import java.util.List;

/**
 * GsonTypeAdapter.read builds every AutoOrder it returns through this class's constructor, so JSON
 * input always ends up as an instance of this final class.
 */
final class AutoValue_AutoOrder extends $AutoValue_AutoOrder {
  /**
   * Parameters are positional and many share the String type, so their order must match both the
   * superclass constructor and the call in read. Swapping two String arguments still compiles but
   * silently exchanges the values. createdAt is a primitive long and can never be null, while
   * every other parameter is a reference type and is not checked here.
   */
  AutoValue_AutoOrder(
      String id,
      String quotationId,
      String displayId,
      OrderStatus status,
      OrderCancelStatus cancelStatusOrNull,
      OrderFinishedStatus finishedStatusOrNull,
      PaymentType paymentType,
      DeliveryType deliveryType,
      BillingDateType billingDateType,
      EvaluationType evaluationType,
      String remark,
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
      String exactOrPricingPrice,
      String priceWithTax,
      String totalPrice,
      String premium,
      StringBooleanEntity showPremium,
      String pivotInstrument,
      String pivotInstrumentName,
      String productCategoryName,
      String productCategoryId,
      QuotationType quotationType,
      long createdAt,
      List<ProductAttributeKeyValueEntity> productAttributes) {
    // Forwards all thirty-five values unchanged and in the same order; this constructor adds no
    // state of its own.
    super(
        id,
        quotationId,
        displayId,
        status,
        cancelStatusOrNull,
        finishedStatusOrNull,
        paymentType,
        deliveryType,
        billingDateType,
        evaluationType,
        remark,
        orderAmount,
        orderAmountTraded,
        amountUnit,
        creatorCompanyCode,
        creatorCompanyName,
        creatorCompanyShortName,
        creatorUserCode,
        creatorUserName,
        publisherCompanyCode,
        publisherCompanyName,
        publisherUserCode,
        publisherUserName,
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
        productAttributes);
  }
  /**
   * Gson adapter for AutoOrder that holds one delegate adapter per property. The delegates are
   * built once from the Gson passed in and are reused by every write and read call, so one
   * instance can serve many documents.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrder> {
    /**
     * Each of the thirty-five adapters below serves one property under one JSON key in both write
     * and read; payment type is the one property read from two keys.
     */
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> quotationIdAdapter;
    private final TypeAdapter<String> displayIdAdapter;
    private final TypeAdapter<OrderStatus> statusAdapter;
    /**
     * Serves the JSON key ext1, while the adapter below serves ext2 for the finished status; when
     * either key is missing from the input, read leaves that status null.
     */
    private final TypeAdapter<OrderCancelStatus> cancelStatusOrNullAdapter;
    private final TypeAdapter<OrderFinishedStatus> finishedStatusOrNullAdapter;
    private final TypeAdapter<PaymentType> paymentTypeAdapter;
    private final TypeAdapter<DeliveryType> deliveryTypeAdapter;
    private final TypeAdapter<BillingDateType> billingDateTypeAdapter;
    private final TypeAdapter<EvaluationType> evaluationTypeAdapter;
    private final TypeAdapter<String> remarkAdapter;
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
    private final TypeAdapter<String> exactOrPricingPriceAdapter;
    private final TypeAdapter<String> priceWithTaxAdapter;
    private final TypeAdapter<String> totalPriceAdapter;
    private final TypeAdapter<String> premiumAdapter;
    private final TypeAdapter<StringBooleanEntity> showPremiumAdapter;
    private final TypeAdapter<String> pivotInstrumentAdapter;
    private final TypeAdapter<String> pivotInstrumentNameAdapter;
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productCategoryIdAdapter;
    private final TypeAdapter<QuotationType> quotationTypeAdapter;
    /**
     * Boxed Long because Gson adapters work on objects; write boxes the primitive createdAt and
     * read unboxes the result.
     */
    private final TypeAdapter<Long> createdAtAdapter;
    /**
     * The element type ProductAttributeKeyValueEntity is kept at run time through the TypeToken
     * built in the constructor.
     */
    private final TypeAdapter<List<ProductAttributeKeyValueEntity>> productAttributesAdapter;
    /**
     * Resolves every delegate once, up front, from the caller's Gson, so any adapters registered
     * on that Gson for these enum or entity types take part in both directions.
     */
    public GsonTypeAdapter(Gson gson) {
      // Every String property gets its adapter from the same getAdapter(String.class) lookup.
      // Gson's default String adapter also reads a JSON number or boolean as its text, so
      // quantity: 12.5 arrives as the String "12.5".
      this.idAdapter = gson.getAdapter(String.class);
      this.quotationIdAdapter = gson.getAdapter(String.class);
      this.displayIdAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(OrderStatus.class);
      this.cancelStatusOrNullAdapter = gson.getAdapter(OrderCancelStatus.class);
      this.finishedStatusOrNullAdapter = gson.getAdapter(OrderFinishedStatus.class);
      this.paymentTypeAdapter = gson.getAdapter(PaymentType.class);
      this.deliveryTypeAdapter = gson.getAdapter(DeliveryType.class);
      this.billingDateTypeAdapter = gson.getAdapter(BillingDateType.class);
      this.evaluationTypeAdapter = gson.getAdapter(EvaluationType.class);
      this.remarkAdapter = gson.getAdapter(String.class);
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
      // Gson's Long adapter accepts a JSON number or a numeric string, so createDate: 42 and
      // createDate: "42" both read as 42.
      this.createdAtAdapter = gson.getAdapter(Long.class);
      // The anonymous TypeToken subclass captures the full type
      // List<ProductAttributeKeyValueEntity>. With the plain List class, Gson would lose the
      // element type and build generic maps instead of entity instances.
      this.productAttributesAdapter = gson.getAdapter(new TypeToken<List<ProductAttributeKeyValueEntity>>() { });
    }
    /**
     * Emits one JSON object holding all thirty-five keys in a fixed order. The order only shapes
     * the output text, because read accepts keys in any order.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoOrder object) throws IOException {
      // A null order becomes a JSON null, the same token that read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each pair below writes a name and then passes the value, possibly null, to that property's
      // adapter. With Gson's JsonWriter, a name followed by a null is kept only when the writer
      // serializes nulls; otherwise the key is dropped from the output.
      jsonWriter.beginObject();
      jsonWriter.name("orderCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("releaseCode");
      quotationIdAdapter.write(jsonWriter, object.quotationId());
      jsonWriter.name("customCode");
      displayIdAdapter.write(jsonWriter, object.displayId());
      jsonWriter.name("orderStatus");
      statusAdapter.write(jsonWriter, object.status());
      // Cancel and finished statuses go out as ext1 and ext2; these names must match the read
      // cases for the statuses to survive a round trip.
      jsonWriter.name("ext1");
      cancelStatusOrNullAdapter.write(jsonWriter, object.cancelStatusOrNull());
      jsonWriter.name("ext2");
      finishedStatusOrNullAdapter.write(jsonWriter, object.finishedStatusOrNull());
      // Only the camelCase spelling is written, even though read also accepts
      // settle_accounts_type. Input that used the snake_case key therefore comes back out under
      // settleAccountsType.
      jsonWriter.name("settleAccountsType");
      paymentTypeAdapter.write(jsonWriter, object.paymentType());
      // The deliveryType property goes out as deliveryPattern, while the key named deliveryType
      // further down carries quotationType. Keep the two apart when editing.
      jsonWriter.name("deliveryPattern");
      deliveryTypeAdapter.write(jsonWriter, object.deliveryType());
      jsonWriter.name("invoicedateType");
      billingDateTypeAdapter.write(jsonWriter, object.billingDateType());
      jsonWriter.name("priceType");
      evaluationTypeAdapter.write(jsonWriter, object.evaluationType());
      jsonWriter.name("remark");
      remarkAdapter.write(jsonWriter, object.remark());
      jsonWriter.name("quantity");
      orderAmountAdapter.write(jsonWriter, object.orderAmount());
      jsonWriter.name("dealQuantity");
      orderAmountTradedAdapter.write(jsonWriter, object.orderAmountTraded());
      jsonWriter.name("numUnit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("buyCompanyCode");
      creatorCompanyCodeAdapter.write(jsonWriter, object.creatorCompanyCode());
      jsonWriter.name("buyCompanyName");
      creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
      // The creator's short company name is written under the bare key shortName.
      jsonWriter.name("shortName");
      creatorCompanyShortNameAdapter.write(jsonWriter, object.creatorCompanyShortName());
      jsonWriter.name("byCompanyUsercode");
      creatorUserCodeAdapter.write(jsonWriter, object.creatorUserCode());
      jsonWriter.name("byCompanyUserName");
      creatorUserNameAdapter.write(jsonWriter, object.creatorUserName());
      jsonWriter.name("releaseCompanyCode");
      publisherCompanyCodeAdapter.write(jsonWriter, object.publisherCompanyCode());
      jsonWriter.name("releaseCompanyName");
      publisherCompanyNameAdapter.write(jsonWriter, object.publisherCompanyName());
      jsonWriter.name("releaseUserCode");
      publisherUserCodeAdapter.write(jsonWriter, object.publisherUserCode());
      jsonWriter.name("releaseUserName");
      publisherUserNameAdapter.write(jsonWriter, object.publisherUserName());
      // Price keys differ from property names: basePrice carries exactOrPricingPrice, sumPrice
      // carries priceWithTax, and floatingPrice and showFloatingPrice carry premium and
      // showPremium.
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
      // The primitive createdAt is boxed to Long here, so it is always written as a JSON number,
      // including the default 0.
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("attributes");
      productAttributesAdapter.write(jsonWriter, object.productAttributes());
      jsonWriter.endObject();
    }
    /**
     * Reverses write: it reads one JSON object, fills locals by key, skips anything unknown and
     * builds the value with the positional constructor.
     */
    @Override
    public AutoOrder read(JsonReader jsonReader) throws IOException {
      // nextNull must consume the null token; otherwise the reader would still sit on it when the
      // caller reads the next value.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // beginObject throws if the value is neither null nor an object, for example a JSON array or
      // a bare string.
      jsonReader.beginObject();
      // Each local starts at null, so a key absent from the input leaves its property null; the
      // object is then built from whatever keys were found.
      String id = null;
      String quotationId = null;
      String displayId = null;
      OrderStatus status = null;
      OrderCancelStatus cancelStatusOrNull = null;
      OrderFinishedStatus finishedStatusOrNull = null;
      PaymentType paymentType = null;
      DeliveryType deliveryType = null;
      BillingDateType billingDateType = null;
      EvaluationType evaluationType = null;
      String remark = null;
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
      // createdAt starts at 0, so input without createDate yields 0 rather than null.
      long createdAt = 0;
      List<ProductAttributeKeyValueEntity> productAttributes = null;
      // Keys may arrive in any order. If a key repeats, the later value replaces the earlier one,
      // because each case simply reassigns its local.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "orderCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "releaseCode": {
            quotationId = quotationIdAdapter.read(jsonReader);
            break;
          }
          case "customCode": {
            displayId = displayIdAdapter.read(jsonReader);
            break;
          }
          case "orderStatus": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          // ext1 and ext2 hold the cancel and finished statuses, mirroring the keys used in write.
          case "ext1": {
            cancelStatusOrNull = cancelStatusOrNullAdapter.read(jsonReader);
            break;
          }
          case "ext2": {
            finishedStatusOrNull = finishedStatusOrNullAdapter.read(jsonReader);
            break;
          }
          // Both spellings fill paymentType. If both appear in one object, whichever comes last
          // wins.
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
          case "remark": {
            remark = remarkAdapter.read(jsonReader);
            break;
          }
          case "quantity": {
            orderAmount = orderAmountAdapter.read(jsonReader);
            break;
          }
          case "dealQuantity": {
            orderAmountTraded = orderAmountTradedAdapter.read(jsonReader);
            break;
          }
          case "numUnit": {
            amountUnit = amountUnitAdapter.read(jsonReader);
            break;
          }
          case "buyCompanyCode": {
            creatorCompanyCode = creatorCompanyCodeAdapter.read(jsonReader);
            break;
          }
          case "buyCompanyName": {
            creatorCompanyName = creatorCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "shortName": {
            creatorCompanyShortName = creatorCompanyShortNameAdapter.read(jsonReader);
            break;
          }
          case "byCompanyUsercode": {
            creatorUserCode = creatorUserCodeAdapter.read(jsonReader);
            break;
          }
          case "byCompanyUserName": {
            creatorUserName = creatorUserNameAdapter.read(jsonReader);
            break;
          }
          case "releaseCompanyCode": {
            publisherCompanyCode = publisherCompanyCodeAdapter.read(jsonReader);
            break;
          }
          case "releaseCompanyName": {
            publisherCompanyName = publisherCompanyNameAdapter.read(jsonReader);
            break;
          }
          case "releaseUserCode": {
            publisherUserCode = publisherUserCodeAdapter.read(jsonReader);
            break;
          }
          case "releaseUserName": {
            publisherUserName = publisherUserNameAdapter.read(jsonReader);
            break;
          }
          case "basePrice": {
            exactOrPricingPrice = exactOrPricingPriceAdapter.read(jsonReader);
            break;
          }
          case "sumPrice": {
            priceWithTax = priceWithTaxAdapter.read(jsonReader);
            break;
          }
          case "totalPrice": {
            totalPrice = totalPriceAdapter.read(jsonReader);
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
          // This deliveryType key fills quotationType; the deliveryType local is filled by the
          // deliveryPattern case above.
          case "deliveryType": {
            quotationType = quotationTypeAdapter.read(jsonReader);
            break;
          }
          // The Long result is unboxed into the primitive local. A JSON null here makes the
          // adapter return null, and the assignment then throws NullPointerException; a missing
          // key keeps 0.
          case "createDate": {
            createdAt = createdAtAdapter.read(jsonReader);
            break;
          }
          case "attributes": {
            productAttributes = productAttributesAdapter.read(jsonReader);
            break;
          }
          // skipValue consumes the whole value, including any nested objects or arrays, so unknown
          // keys never put the reader out of step. As the last branch, it needs no break.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // The loop only ends once hasNext is false, so endObject consumes exactly the closing brace
      // of this object.
      jsonReader.endObject();
      // Arguments follow the constructor's parameter order and pass every local, so a property
      // missing from the input goes in as null, or as 0 for createdAt.
      return new AutoValue_AutoOrder(
          id,
          quotationId,
          displayId,
          status,
          cancelStatusOrNull,
          finishedStatusOrNull,
          paymentType,
          deliveryType,
          billingDateType,
          evaluationType,
          remark,
          orderAmount,
          orderAmountTraded,
          amountUnit,
          creatorCompanyCode,
          creatorCompanyName,
          creatorCompanyShortName,
          creatorUserCode,
          creatorUserName,
          publisherCompanyCode,
          publisherCompanyName,
          publisherUserCode,
          publisherUserName,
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
          productAttributes);
    }
  }

}
