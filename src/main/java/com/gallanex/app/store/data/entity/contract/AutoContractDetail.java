/*
 * Declares the contract detail model. The outer AutoValue class bundles the contract's core data
 * with its preview file paths, related pickup letters, related orders and bound physical stock,
 * and a nested ContractAbstract holds the contract fields themselves. Each class exposes a static
 * typeAdapter factory for Gson. Every outer property is nullable, so a response that lacks any
 * section still yields an instance. In ContractAbstract, the category id and name carry no
 * @Nullable, and createdAt and updatedAt are primitive longs.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterAbstract;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;

import java.util.List;

@AutoValue
public abstract class AutoContractDetail {

    /**
     * Returns a new adapter bound to the given Gson on each call.
     */
    public static TypeAdapter<AutoContractDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoContractDetail.GsonTypeAdapter(gson);
    }

    /**
     * Holds the contract's own fields, while the lists below describe objects linked to it.
     */
    @SerializedName("purSalesContractDetail")
    @Nullable
    public abstract ContractAbstract contractAbstract();

    /**
     * 合同已关联预览文件
     */
    @SerializedName("imageFilePaths")
    @Nullable
    public abstract List<String> previewFiles();

    /**
     * The JSON key speaks of delivery letters while the accessor says pickup letters; both names
     * refer to this one list.
     */
    @SerializedName("deliveryLetterDetailList")
    @Nullable
    public abstract List<AutoPickupLetterAbstract> relatedPickupLetters();

    @SerializedName("generateOrderList")
    @Nullable
    public abstract List<ContractRelatedOrder> relatedOrderList();

    /**
     * Physical stock entries tied to this contract. Null and empty are distinct states, and each
     * element is an AutoOrderRealStockDetailEntry.
     */
    @SerializedName("physicalStockList")
    @Nullable
    public abstract List<AutoOrderRealStockDetailEntry> realStockListBound();

    /**
     * Nested model for the contract core, with its own typeAdapter factory supplying the adapter
     * for this type.
     */
    @AutoValue
    public static abstract class ContractAbstract {

        public static TypeAdapter<ContractAbstract> typeAdapter(Gson gson) {
            return new AutoValue_AutoContractDetail_ContractAbstract.GsonTypeAdapter(gson);
        }

        /**
         * Unlike AutoContract.id, this id is nullable, although it accepts the same two keys.
         */
        @SerializedName(value = "id", alternate = {"purSalesContractId"})
        @Nullable
        public abstract String id();

        @SerializedName("systemCode")
        @Nullable
        public abstract String systemSerialNo();

        @SerializedName("number")
        @Nullable
        public abstract String customSerialNo();

        @SerializedName("numberType")
        @Nullable
        public abstract EntityEnums.ContractSerialNoType serialNoType();

        @SerializedName("contractType")
        @Nullable
        public abstract EntityEnums.ExchangeDirection exchangeDirection();

        @SerializedName("categoryCode")
        public abstract String productCategoryId();

        @SerializedName("categoryName")
        public abstract String productCategoryName();

        @SerializedName("quantity")
        @Nullable
        public abstract String totalAmount();

        @SerializedName("unit")
        @Nullable
        public abstract String amountUnit();

        /**
         * Amounts and prices are strings kept as received, so callers must parse them before doing
         * arithmetic.
         */
        @SerializedName(value = "price")
        @Nullable
        public abstract String totalPrice();

        @SerializedName("priceCn")
        @Nullable
        public abstract String totalPriceChinese();

        @SerializedName("status")
        @Nullable
        public abstract EntityEnums.ContractStatus contractStatus();

        /**
         * createdAt and updatedAt are primitive longs, so they cannot be null.
         */
        @SerializedName("createDate")
        public abstract long createdAt();

        @SerializedName("lastUpdateName")
        @Nullable
        public abstract String updatedUser();

        @SerializedName("lastUpdateDate")
        public abstract long updatedAt();

        // 创建人抬头
        @SerializedName("headCompanyName")
        @Nullable
        public abstract String customCreatorTitleName();

        @SerializedName("headCompanyCode")
        @Nullable
        public abstract String customCreatorTitleId();

        @SerializedName("buyUserCompanyName")
        @Nullable
        public abstract String buyerCompanyName();

        @SerializedName("buyUserCompanyShortName")
        @Nullable
        public abstract String buyerCompanyShortName();

        @SerializedName("buyUserCompanyCode")
        @Nullable
        public abstract String buyerCompanyCode();

        @SerializedName("sellUserCompanyName")
        @Nullable
        public abstract String sellerCompanyName();

        @SerializedName("sellUserCompanyShortName")
        @Nullable
        public abstract String sellerCompanyShortName();

        @SerializedName("sellUserCompanyCode")
        @Nullable
        public abstract String sellerCompanyCode();

        /**
         * The signing and editing permissions use BooleanEntity, while the pickup-letter flags
         * below use StringBooleanEntity, and the two types are not interchangeable.
         */
        @SerializedName("signPermissions")
        @Nullable
        public abstract BooleanEntity hasSignContractPermission();

        @SerializedName("discount")
        @Nullable
        public abstract String contractDiscount();

        @SerializedName("editPermissions")
        @Nullable
        public abstract BooleanEntity hasUpdateContractPermission();

        @SerializedName("generateDeliveryLetterPermission")
        @Nullable
        public abstract StringBooleanEntity mayCreatePickupLetter();

        @SerializedName("isGenerateDeliveryLetter")
        @Nullable
        public abstract StringBooleanEntity generatePickupLetterFinished();

        /**
         * Payment status is kept apart from contractStatus above, so one contract carries both
         * values.
         */
        @SerializedName("rtPayStatus")
        @Nullable
        public abstract EntityEnums.ContractPaymentStatus contractPaymentStatus();

        @SerializedName("priceType")
        @Nullable
        public abstract EntityEnums.EvaluationType evaluationType();

        @SerializedName("createUserCode")
        @Nullable
        public abstract String creatorUserCode();

        @SerializedName("createUserName")
        @Nullable
        public abstract String creatorUserName();

        @SerializedName("createUserCompanyCode")
        @Nullable
        public abstract String creatorCompanyCode();

        /**
         * Kept separate from contractDiscount, so the discount value can be present while this
         * flag is null or says otherwise.
         */
        @SerializedName("showDiscount")
        @Nullable
        public abstract StringBooleanEntity displayDiscount();
    }
}
