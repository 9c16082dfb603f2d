/*
 * Value type for one contract edition, read from and written to JSON through a Gson TypeAdapter,
 * with each abstract getter bound to one key. Plain getters regroup paired code and name strings
 * into richer objects. The company getters return null when the code is missing, while the
 * category and template getters pass their pair straight to a factory. The delivery address type
 * comes from its own key first and is otherwise parsed from the free-text delivery place.
 * Composite values are not stored: each such getter calls its factory again on every call.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;
import com.gallanex.app.store.data.entity.product.AutoProductCategoryTree;

import java.util.List;

@AutoValue
public abstract class AutoContractEditionEntity {

    public static TypeAdapter<AutoContractEditionEntity> typeAdapter(Gson gson) {
        return new AutoValue_AutoContractEditionEntity.GsonTypeAdapter(gson);
    }




    /**
     * Under Gson's SerializedName rules, either "id" or the alternate "purSalesContractId" fills
     * this property on reading, and only "id" is used on writing.
     */
    @SerializedName(value = "id", alternate = {"purSalesContractId"})
    @Nullable
    public abstract String id();



    //合同T号

    @SerializedName("number")
    public abstract String customContractSerialNo();

    @SerializedName("numberType")
    public abstract EntityEnums.ContractSerialNoType contractNoType();

    @SerializedName("contractType")
    @Nullable
    public abstract EntityEnums.ExchangeDirection exchangeDirection();



    //签约时间

    @SerializedName("signDate")
    public abstract Long contractSignDate();

    //签约地址


    @SerializedName("signPlace")
    public abstract String contractLocation();




    @SerializedName("headCompanyName")
    @Nullable
    public abstract String customCreatorTitleName();

    @SerializedName("headCompanyCode")
    @Nullable
    public abstract String customCreatorTitleId();



    //创建合同公司C

    @SerializedName("createCompanyCode")
    @Nullable
    public abstract String creatorCompanyId();

    @Nullable
    public abstract String creatorCompanyName();

    /**
     * Null when no title-company code is present. A code with a null name still yields a company,
     * but a name alone does not.
     */
    public AutoSimpleCompany customCreatorTitleCompany() {
        return customCreatorTitleId() == null ? null :
                AutoSimpleCompany.create(customCreatorTitleId(), customCreatorTitleName());
    }

    /**
     * Same rule as customCreatorTitleCompany: the creator code decides whether a company is built,
     * and the name may be null.
     */
    public AutoSimpleCompany creatorCompany() {
        return creatorCompanyId() == null ? null :
                AutoSimpleCompany.create(creatorCompanyId(), creatorCompanyName());
    }



    //合同相对方C

    @SerializedName("tradingCompanyName")
    @Nullable
    public abstract String targetCompanyName();

    @SerializedName("tradingCompanyCode")
    @Nullable
    public abstract String targetCompanyId();

    /**
     * The counterparty company exists only when "tradingCompanyCode" was present; the name may
     * still be null.
     */
    public AutoSimpleCompany targetCompany() {
        return targetCompanyId() == null ? null :
                AutoSimpleCompany.create(targetCompanyId(), targetCompanyName());
    }

    ///买方T

    @SerializedName("buyUserCompanyName")
    @Nullable
    public abstract String buyerCompanyName();

    @SerializedName("buyUserCompanyCode")
    @Nullable
    public abstract String buyerCompanyId();

    /**
     * Built from the buyer code and name; null when the code is missing, whatever the name holds.
     */
    public AutoSimpleCompany buyerCompany() {
        return buyerCompanyId() == null ? null :
                AutoSimpleCompany.create(buyerCompanyId(), buyerCompanyName());
    }


    ///卖方T

    @SerializedName("sellUserCompanyCode")
    @Nullable
    public abstract String sellerCompanyId();

    @SerializedName("sellUserCompanyName")
    @Nullable
    public abstract String sellerCompanyName();

    /**
     * Built from the seller code and name; null when the code is missing, whatever the name holds.
     */
    public AutoSimpleCompany sellerCompany() {
        return sellerCompanyId() == null ? null :
                AutoSimpleCompany.create(sellerCompanyId(), sellerCompanyName());
    }



    //计价基准T

    @SerializedName("priceType")
    @Nullable
    public abstract EntityEnums.EvaluationType evaluationType();



    //品种C

    @SerializedName(value = "categoryCode")
    @Nullable
    public abstract String exchangeProductCategoryId();

    @Nullable

    @SerializedName(value = "categoryName")
    public abstract String exchangeProductCategoryName();

    /**
     * Unlike the company getters, there is no null check here, so a missing category still reaches
     * DetailedProductEntity.create with null arguments.
     */
    @Nullable
    public AutoProductCategoryTree.DetailedProductEntity exchangeProductCategory() {
        return AutoProductCategoryTree.DetailedProductEntity.create(exchangeProductCategoryId(), exchangeProductCategoryName());
    }




    //引用模板

    @SerializedName("templateName")
    @Nullable
    public abstract String contractTemplateName();

    @Nullable
    @SerializedName("templateId")
    public abstract String contractTemplateId();

    @Nullable
    public AutoContractTemplate contractTemplate(){
        return AutoContractTemplate.create(contractTemplateId(), contractTemplateName());
    }



    @SerializedName("purSalesContractOrderList")
    @Nullable
    public abstract List<ContractRelatedOrder> relatedOrders();


    /**
     * Holds only the explicit "deliveryPlaceType" value; deliveryAddressType() adds the fallback
     * on top of it.
     */
    @SerializedName("deliveryPlaceType")
    @Nullable
    public abstract EntityEnums.ContractDeliveryAddressType deliveryAddressTypeInner();


    @Nullable
    @SerializedName("deliveryPlace")
    public abstract String customDeliveryAddress();



    /**
     * Prefers the explicit type and parses customDeliveryAddress() only when that is null, so a
     * stated type wins even if the address text would parse to another.
     */
    @Nullable
    public  EntityEnums.ContractDeliveryAddressType deliveryAddressType(){
       return deliveryAddressTypeInner() != null ? deliveryAddressTypeInner() :
               EntityEnums.ContractDeliveryAddressType.parse(customDeliveryAddress());
    }

    //交货期

    @SerializedName("deliveryDate")
    @Nullable
    public abstract Long deliveryDate();

    //交货方式
    @SerializedName("deliveryPattern")
    @Nullable
    public abstract String deliveryType();

}
