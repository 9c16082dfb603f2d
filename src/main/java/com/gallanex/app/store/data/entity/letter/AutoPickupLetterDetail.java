/*
 * Describes a pickup letter as it arrives in JSON and exposes it as an immutable AutoValue object
 * whose properties are all nullable. Gson gets the adapter through typeAdapter, which hands off to
 * the AutoValue_ subclass's GsonTypeAdapter. The two nested types, AutoCheckupAbstract under
 * statementDetail and AutoContractAbstract under purSalesContract, each provide their own
 * typeAdapter factory, and their objects decode through those. Quantities and money stay as
 * strings, dates go through whatever Date adapter the Gson instance carries, and statuses and
 * directions map onto EntityEnums types.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.util.Date;
import java.util.List;

/**
 * 提货单详情
 */
@AutoValue
public abstract class AutoPickupLetterDetail {
    /**
     * The Gson passed here supplies the delegate adapters for the nested types, lists, enums and
     * dates that the returned adapter uses.
     */
    public static TypeAdapter<AutoPickupLetterDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoPickupLetterDetail.GsonTypeAdapter(gson);
    }

    @SerializedName("id")
    @Nullable
    public abstract String id();

    /**
     * Read from the JSON key remark; the key in the annotation, not the accessor name, decides
     * what is read and written.
     */
    @SerializedName("remark")
    @Nullable
    public abstract String note();

    /**
     * Parsed by whichever adapter the Gson instance holds for EntityEnums.LetterDeliveryType.
     */
    @SerializedName("deliveryPattern")
    @Nullable
    public abstract EntityEnums.LetterDeliveryType deliveryType();

    @SerializedName("contractId")
    @Nullable
    public abstract String relatedContractId();

    @SerializedName("categoryName")
    @Nullable
    public abstract String productCategoryName();

    @SerializedName("categoryCode")
    @Nullable
    public abstract String productCategoryId();

    /**
     * Written under weight, with totalWeight declared as an alternate name for reading, so a
     * payload carrying {"totalWeight":"12.5"} gives amount() "12.5". The value stays a string, so
     * no number parsing or rounding happens here.
     */
    @SerializedName(alternate = "totalWeight", value = "weight")
    @Nullable
    public abstract String amount();

    @SerializedName("updateUserName")
    @Nullable
    public abstract String userNameUpdatedBy();

    @SerializedName("updateUser")
    @Nullable
    public abstract String userIdUpdatedBy();

    /**
     * Parsed by the Gson instance's Date adapter, so the accepted date text is set by how that
     * Gson was built, not by this class; createdDate below works the same way.
     */
    @SerializedName("updateTime")
    @Nullable
    public abstract Date updatedDate();

    @SerializedName("createUserName")
    @Nullable
    public abstract String userNameCreatedBy();

    @SerializedName("createUser")
    @Nullable
    public abstract String userIdCreatedBy();

    @SerializedName("createTime")
    @Nullable
    public abstract Date createdDate();

    /**
     * Nested contract summary decoded with AutoContractAbstract.typeAdapter; if that object lacks
     * systemCode, building it fails, because systemSerialNo is the one non-nullable property
     * there.
     */
    @SerializedName("purSalesContract")
    @Nullable
    public abstract AutoContractAbstract relatedContract();

    /**
     * Stock lines of the letter, each decoded by the adapter Gson holds for
     * AutoOrderRealStockDetailEntry; an absent key leaves this null rather than an empty list.
     */
    @SerializedName("deliveryLetterDetailList")
    @Nullable
    public abstract List<AutoOrderRealStockDetailEntry> relatedRealStocks();

    @SerializedName("ossImgLink")
    @Nullable
    public abstract JsonHelper.StringList previewPages();

    /**
     * The letter's own number comes from deliveryLetterNumber, the same key the AutoCheckup
     * adapter reads into displayPickupLetterNo.
     */
    @SerializedName("deliveryLetterNumber")
    @Nullable
    public abstract String pickupLetterNo();

    /**
     * Target company fields come from the targetCompany keys and are kept apart from the seller
     * and buyer fields that follow.
     */
    @SerializedName("targetCompanyCode")
    @Nullable
    public abstract String transferCompanyId();

    @SerializedName("targetCompanyName")
    @Nullable
    public abstract String transferCompanyName();

    /**
     * Seller and buyer each carry a code, a short name and a full name as separate nullable
     * strings, so a caller that needs a display name must choose one or fall back itself.
     */
    @SerializedName("sellUserCompanyCode")
    @Nullable
    public abstract String sellerCompanyId();

    @SerializedName("sellUserCompanyShortName")
    @Nullable
    public abstract String sellerCompanyShortName();

    @SerializedName("sellUserCompanyName")
    @Nullable
    public abstract String sellerCompanyName();

    @SerializedName("buyUserCompanyCode")
    @Nullable
    public abstract String buyerCompanyId();

    @SerializedName("buyUserCompanyShortName")
    @Nullable
    public abstract String buyerCompanyShortName();

    @SerializedName("buyUserCompanyName")
    @Nullable
    public abstract String buyerCompanyName();

    /**
     * Driver details for self pickup (name, phone, ID number, car number) are each read from their
     * own key with no format checks here.
     */
    @SerializedName("driverName")
    @Nullable
    public abstract String selfDriverName();

    @SerializedName("phoneNumber")
    @Nullable
    public abstract String selfDriverPhone();

    @SerializedName("idNumber")
    @Nullable
    public abstract String selfDriverIdCard();

    @SerializedName("carNumber")
    @Nullable
    public abstract String selfDriverCarNo();

    /**
     * Read from statementId, while relatedCheckup below carries the fuller object under
     * statementDetail; the two keys are decoded independently, so either may be present without
     * the other.
     */
    @SerializedName("statementId")
    @Nullable
    public abstract String generatedPickupId();

    @SerializedName("statementDetail")
    @Nullable
    public abstract AutoCheckupAbstract relatedCheckup();


    /**
     * Letter status, parsed through the Gson adapter for EntityEnums.PickupLetterStatus.
     */
    @SerializedName("status")
    @Nullable
    public abstract EntityEnums.PickupLetterStatus status();

    /**
     * 自定义提货货源
     */
    @SerializedName("customPickup")
    @Nullable
    public abstract Boolean realStocksFromUser();

    /**
     * Statement summary nested under statementDetail; every property is nullable, and received,
     * receivable and outstanding money stay as strings, so any arithmetic on them needs parsing by
     * the caller.
     */
    @AutoValue
    public abstract static class AutoCheckupAbstract {
        public static TypeAdapter<AutoCheckupAbstract> typeAdapter(Gson gson) {
            return new AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract.GsonTypeAdapter(gson);
        }

        @SerializedName("id")
        @Nullable
        public abstract String id();

        /**
         * 对账单号
         */
        @SerializedName("statementNumber")
        @Nullable
        public abstract String checkupNo();

        /**
         * 结算总数量
         */
        @SerializedName("totalWeight")
        @Nullable
        public abstract String checkupTotalAmount();

        /**
         * 已收款金额
         */
        @SerializedName("totalPaymentReceived")
        @Nullable
        public abstract String moneyReceived();

        /**
         * 应收款
         */
        @SerializedName("totalTradeReceivables")
        @Nullable
        public abstract String moneyReceivable();

        /**
         * 未结款金额
         */
        @SerializedName("totalBalance")
        @Nullable
        public abstract String restMoney();

        /**
         * 创建时间
         */
        @SerializedName("createTime")
        @Nullable
        public abstract Date createdDate();

        /**
         * 买方
         */
        @SerializedName("buyUserCompanyShortName")
        @Nullable
        public abstract String buyerCompanyName();

        /**
         * 卖方
         */
        @SerializedName("sellUserCompanyShortName")
        @Nullable
        public abstract String sellerCompanyName();

        /**
         * 状态
         */
        @SerializedName("status")
        @Nullable
        public abstract EntityEnums.CheckupStatus status();

    }

    @AutoValue
    public abstract static class AutoContractAbstract {
        public static TypeAdapter<AutoContractAbstract> typeAdapter(Gson gson) {
            return new AutoValue_AutoPickupLetterDetail_AutoContractAbstract.GsonTypeAdapter(gson);
        }

        /**
         * Written as id, with purSalesContractId accepted as an alternate key when reading.
         */
        @SerializedName(alternate = "purSalesContractId", value = "id")
        @Nullable
        public abstract String id();

        /**
         * Contract direction, decoded from contractType into EntityEnums.ExchangeDirection.
         */
        @SerializedName("contractType")
        @Nullable
        public abstract EntityEnums.ExchangeDirection exchangeDirection();

        @SerializedName("orderCode")
        @Nullable
        public abstract String displayOrderIds();

        @SerializedName("number")
        @Nullable
        public abstract String displayRealStockNos();

        @SerializedName("price")
        @Nullable
        public abstract String totalPrice();

        @SerializedName("status")
        @Nullable
        public abstract EntityEnums.ContractStatus contractStatus();

        /**
         * Written as quantity with weight as the alternate, the reverse of
         * AutoPickupLetterDetail.amount, which writes weight; a contract payload that has only
         * weight still fills totalAmount.
         */
        @SerializedName(alternate = "weight", value = "quantity")
        @Nullable
        public abstract String totalAmount();

        /**
         * Unit for totalAmount, kept as its own string and never combined with the number here.
         */
        @SerializedName("unit")
        @Nullable
        public abstract String amountUnit();

        @SerializedName("categoryName")
        @Nullable
        public abstract String displayProductAttributes();

        @SerializedName("createUserName")
        @Nullable
        public abstract String creatorUserName();

        @SerializedName("createUserCode")
        @Nullable
        public abstract String creatorUserCode();

        @SerializedName("createTime")
        @Nullable
        public abstract Date createdAt();

        @SerializedName("createUserCompanyCode")
        @Nullable
        public abstract String creatorCompanyCode();

        @SerializedName("buyUserCompanyCode")
        @Nullable
        public abstract String buyerCompanyCode();

        @SerializedName("buyUserCompanyName")
        @Nullable
        public abstract String buyerCompanyName();

        @SerializedName("buyUserCompanyShortName")
        @Nullable
        public abstract String buyerCompanyShortName();

        @SerializedName("sellUserCompanyCode")
        @Nullable
        public abstract String sellerCompanyCode();

        @SerializedName("sellUserCompanyName")
        @Nullable
        public abstract String sellerCompanyName();

        @SerializedName("sellUserCompanyShortName")
        @Nullable
        public abstract String sellerCompanyShortName();

        @SerializedName("systemCode")
        public abstract String systemSerialNo();
    }
}
