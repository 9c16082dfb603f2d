/*
 * Models an order linked to a contract and exposes it through the OrderInterface and
 * DelayedPricingOrderInterface contracts; Gson reads it through typeAdapter. Most properties are
 * abstract values mapped from JSON keys by @SerializedName. The rest are computed: some always
 * return null, creator and publisher fields come from OrderHelper.getExchangePartner, and the
 * single dealStatus string is parsed as a pricing or delayed-pricing status depending on
 * evaluationType(). The comma-separated physicalStockNumbers string is split into a list on first
 * use and cached on the instance.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AutoValue
public abstract class ContractRelatedOrder implements OrderInterface, DelayedPricingOrderInterface {

    /**
     * Gson gets this type's adapter through this factory method, which returns the nested adapter
     * of the AutoValue subclass built from the given Gson.
     */
    public static TypeAdapter<ContractRelatedOrder> typeAdapter(Gson gson) {
        return new AutoValue_ContractRelatedOrder.GsonTypeAdapter(gson);
    }

    // base info
    @Override
    @SerializedName("orderCode")
    public abstract String id();

    /**
     * On read either customCode or customerOrderCode is accepted; customCode is the primary name.
     */
    @Nullable
    @Override
    @SerializedName(alternate = "customerOrderCode", value = "customCode")
    public abstract String displayId();

    @Override
    @SerializedName("deliveryType")
    public abstract EntityEnums.QuotationType quotationType();

    @Nullable
    @Override
    @SerializedName("remark")
    public abstract String quotationRemark();

    @Nullable
    @Override
    @SerializedName("orderRemark")
    public abstract String orderRemark();

    @Nullable
    @Override
    @SerializedName(alternate = "settle_accounts_type", value = "settleAccountsType")
    public abstract String paymentType();

    @Nullable
    @Override
    @SerializedName("deliveryPattern")
    public abstract String deliveryType();

    @Nullable
    @Override
    @SerializedName(alternate = "warehouse", value = "wareHouse")
    public abstract String warehouse();

    @Override
    @SerializedName("priceType")
    public abstract EntityEnums.EvaluationType evaluationType();

    @Override
    @Nullable
    @SerializedName("basePrice")
    public abstract String exactOrPricingPrice();

    @Override
    @Nullable
    @SerializedName("priceMethod")
    public abstract EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType();

    @Nullable
    @Override
    @SerializedName("floatingPrice")
    public abstract String premium();

    @Nullable
    @Override
    @SerializedName("quantity")
    public abstract String orderAmount();

    @Override
    @SerializedName("numUnit")
    @Nullable
    public abstract String amountUnit();

    @Nullable
    @Override
    @SerializedName("dealQuantity")
    public abstract String orderAmountTraded();

    @Override
    @SerializedName("categoryCode")
    public abstract String productCategoryId();

    @Nullable
    @Override
    @SerializedName("categoryName")
    public abstract String productCategoryName();

    @Override
    @SerializedName("spec")
    @Nullable
    public abstract String productAttributeSpecs();

    @Override
    @SerializedName("material")
    @Nullable
    public abstract String productAttributeMaterial();

    @Override
    @SerializedName("brand")
    @Nullable
    public abstract String productAttributeBrand();

    @Override
    @SerializedName("other")
    @Nullable
    public abstract String productAttributeCustom();

    @Override
    @SerializedName("orderStatus")
    @Nullable
    public abstract EntityEnums.OrderStatus status();

    @Nullable
    @SerializedName("showGoDelayPricing")
    @Override
    public abstract StringBooleanEntity mayDelayedPricing();

    @Nullable
    @SerializedName("invoicedateType")
    @Override
    public abstract String billingDateType();

    /**
     * Raw dealStatus string. finishedStatusOrNull and delayedPricingStatusAbstractOrNull both
     * parse it, and its meaning depends on evaluationType(), so it has no typed accessor of its
     * own.
     */
    @Nullable
    @SerializedName("dealStatus")
    public abstract String orderOrPricingStatusAbstractOrNull();

    @Nullable
    @Override
    @SerializedName("totalPrice")
    public abstract String totalPrice();

    @Nullable
    @SerializedName("contractCode")
    @Override
    public abstract String pivotInstrument();

    @Nullable
    @SerializedName("contractName")
    @Override
    public abstract String pivotInstrumentName();

    @Nullable
    @SerializedName("purSalesContractId")
    @Override
    public abstract String contractId();

    @Nullable
    @SerializedName("remainingStock")
    @Override
    public abstract String realAmountAvailable();

    @SerializedName("usedStock")
    @Nullable
    @Override
    public abstract String realAmountBound();

    /**
     * Filled from sumPrice or, as an alternate, taxesPrice.
     */
    @SerializedName(alternate = {"taxesPrice"}, value = "sumPrice")
    @Nullable
    @Override
    public abstract String priceWithTax();

    /**
     * Raw company name from JSON. creatorCompanyName() falls back to OrderHelper when this is null
     * or empty.
     */
    @Nullable
    @SerializedName(alternate = "createUserCompanyName", value = "createCompanyName")
    public abstract String creatorCompanyNameInternal();

    @Override
    @SerializedName(alternate = "createUserCompanyShortName", value = "createCompanyShortName")
    @Nullable
    public abstract String creatorCompanyShortName();

    /**
     * A primitive long, unlike the nullable Long deadline below, so this property always holds a
     * value.
     */
    @Override
    @SerializedName("createDate")
    public abstract long createdAt();

    @SerializedName("physicalStockNumbers")
    @Nullable
    public abstract String realStocksBoundString();
    /**
     * Raw creator name. creatorUserName() falls back to OrderHelper only when this is null.
     */
    @SerializedName("createUserName")
    @Nullable
    public abstract String creatorUserNameInternal();

    /**
     * A boxed Long, so an absent deadline stays null instead of becoming 0.
     */
    @SerializedName("delayPricingValidDate")
    @Override
    @Nullable
    public abstract Long delayedPricingDeadlineOrNull();

    @SerializedName("remainQuantity")
    @Override
    @Nullable
    public abstract String delayedPricingRemainPricingAmountOrNull();

    // seller
    @SerializedName("sellUserCode")
    @Nullable
    public abstract String sellUserCode();

    @SerializedName("sellUserCompanyCode")
    @Nullable
    public abstract String sellUserCompanyCode();

    @SerializedName("sellUserCompanyName")
    @Nullable
    public abstract String sellUserCompanyName();

    @SerializedName("sellUserName")
    @Nullable
    public abstract String sellUserName();

    // buyer
    @SerializedName("buyUserCode")
    @Nullable
    public abstract String buyUserCode();

    @SerializedName("buyUserCompanyCode")
    @Nullable
    public abstract String buyUserCompanyCode();

    @SerializedName("buyUserCompanyName")
    @Nullable
    public abstract String buyUserCompanyName();

    @SerializedName("buyUserName")
    @Nullable
    public abstract String buyUserName();
    /**
     * This and the next four overrides always return null. The interface requires them, but this
     * order type supplies no quotation, product, cancel, close or close-reason value.
     */
    @Nullable
    @SerializedName("releaseCode")
    @Override
    public String quotationId(){
        return null;
    }
    @SerializedName("attributeCode")
    @Nullable
    @Override
    public String productId(){
        return null;
    }
    @SerializedName("cancelStatus")
    @Nullable
    @Override
    public EntityEnums.OrderCancelStatus cancelStatusOrNull(){
        return null;
    }
    @SerializedName("closeStatus")
    @Nullable
    @Override
    public EntityEnums.OrderCloseStatus closeStatusOrNull(){
        return null;
    }
    @SerializedName("closeRemark")
    @Nullable
    @Override
    public String closeReason(){
        return   null;
    }
    @Nullable
    @Override
    public EntityEnums.OrderFinishedStatus finishedStatusOrNull(){
        // Only pricing-type orders get a finished status. For TYPE_PRICING the dealStatus string
        // is parsed by the helper; for any other evaluation type the result is null.
        return evaluationType() == EntityEnums.EvaluationType.TYPE_PRICING ?
                EntityEnums.PricingOrderFinishStatusAbstractHelper.parse(orderOrPricingStatusAbstractOrNull()) : null;
    }
    // partner role: CREATOR_ORDER = creator, CREATOR_QUOTATION_OR_BILL = publisher
    @SerializedName("createCompanyCode")
    @Override
    public String creatorCompanyCode(){
        // Creator and publisher fields are not stored here. Each one is looked up by OrderHelper
        // from this order, given a role and a field selector such as FIELD_COMPANY_CODE.
        return OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_ORDER, OrderHelper.FIELD_COMPANY_CODE);
    }
    @SerializedName("createCompanyName")
    @Nullable
    @Override
    public String creatorCompanyName(){
        String name = creatorCompanyNameInternal();
        // TextUtils.isEmpty treats both null and "" as missing, so an empty name from JSON also
        // triggers the OrderHelper lookup.
        if(TextUtils.isEmpty(name)){
            name = OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_ORDER, OrderHelper.FIELD_COMPANY_NAME);
        }
        return name;
    }
    @SerializedName("createUserCode")
    @Override
    public String creatorUserCode(){
        return OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_ORDER, OrderHelper.FIELD_USER_CODE);
    }
    @Nullable
    @Override
    public String creatorUserName(){
        // Only null falls back here. An empty createUserName is returned as it is, unlike the
        // company name above.
        return creatorUserNameInternal() != null ? creatorUserNameInternal() :
                OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_ORDER, OrderHelper.FIELD_USER_NAME);
    }
    @SerializedName("releaseCompanyCode")
    @Override
    public String publisherCompanyCode(){
        // Same lookup as the creator fields, but with the CREATOR_QUOTATION_OR_BILL role.
        return OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_QUOTATION_OR_BILL, OrderHelper.FIELD_COMPANY_CODE);
    }
    @SerializedName("releaseCompanyName")
    @Nullable
    @Override
    public String publisherCompanyName(){
        return OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_QUOTATION_OR_BILL, OrderHelper.FIELD_COMPANY_NAME);
    }
    @SerializedName("releaseUserCode")
    @Override
    public String publisherUserCode(){
        return OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_QUOTATION_OR_BILL, OrderHelper.FIELD_USER_CODE);
    }
    @SerializedName("releaseUserName")
    @Nullable
    @Override
    public String publisherUserName(){
        return OrderHelper.getExchangePartner(this, OrderHelper.CREATOR_QUOTATION_OR_BILL, OrderHelper.FIELD_USER_NAME);
    }
    /*********************************[定价相关]******************************************************/
    @SerializedName("autoHedgeOrder")
    @Override
    @Nullable
    public abstract StringBooleanEntity hedged();

    @SerializedName("averagePrice")
    @Override
    @Nullable
    public abstract String delayedPricingAveragePrice();

    @SerializedName("refundPrice")
    @Override
    @Nullable
    public abstract String delayedPricingRefund();

    @SerializedName("advancePayment")
    @Override
    @Nullable
    public abstract String delayedPricingPrepayAmountOrNull();

    @SerializedName("totalAdvancePayment")
    @Override
    @Nullable
    public abstract String delayedPricingPrepayAmountTotalOrNull();

    /*********************************[Price Adjustment]******************************************************/
    @SerializedName("editPriceStatus")
    @Override
    @Nullable
    public abstract EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull();
    @SerializedName("editBasePrice")
    @Nullable
    @Override
    public abstract StringBooleanEntity priceUpdated();
    @SerializedName("applyBasePrice")
    @Nullable
    @Override
    public abstract String applyingUpdatePrice();
    @SerializedName("showFloatingPrice")
    @Nullable
    @Override
    public abstract StringBooleanEntity showPremium();

    @Override
    public boolean isDelayedPricing() {
        // True only for TYPE_DELAYED_PRICING; plain pricing orders return false.
        return evaluationType() == EntityEnums.EvaluationType.TYPE_DELAYED_PRICING;
    }

    @Nullable
    @Override
    public EntityEnums.DelayedPricingOrderStatusAbstract delayedPricingStatusAbstractOrNull() {
        // Counterpart of finishedStatusOrNull: the same dealStatus string is parsed with the
        // delayed-pricing helper, and only when the evaluation type is TYPE_DELAYED_PRICING.
        return evaluationType() == EntityEnums.EvaluationType.TYPE_DELAYED_PRICING ?
                EntityEnums.DelayedPricingOrderStatusAbstractHelper.parse(orderOrPricingStatusAbstractOrNull()) : null;
    }

    @Nullable
    @Override
    public List<String> realStockIdsBound() {
        // After the first call the cached list is returned, so the string is split once per
        // instance and every caller shares the same list.
        if(realStocksBound != null) return realStocksBound;
        // Null or empty input yields a new empty ArrayList, which is cached too.
        if(realStocksBoundString() == null || TextUtils.isEmpty(realStocksBoundString())) {
            realStocksBound = new ArrayList<>();
            return realStocksBound;
        }
        // Splits on bare commas with no trimming. "12,15" gives ["12", "15"], "12, 15" gives
        // ["12", " 15"], and trailing empty parts are dropped, so "12," gives ["12"].
        String[] realAmountListBound = realStocksBoundString().split(",");
        // Arrays.asList returns a fixed-size list backed by the array: elements can be set but not
        // added or removed, unlike the empty ArrayList returned above.
        realStocksBound = Arrays.asList(realAmountListBound) ;
        return realStocksBound;
    }
    /**
     * Lazily filled cache for realStockIdsBound. It is not an abstract property, so it is not a
     * constructor argument of the value.
     */
    private List<String> realStocksBound;
}
