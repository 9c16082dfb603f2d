/*
 * Holds one immutable set of contract-editing values: 26 properties in final fields, exposed
 * through accessors. Gson @SerializedName keys on the accessors tie each property to a JSON key;
 * creatorCompanyName() is the only accessor without one. The constructor stores 22 properties as
 * given, including null. It rejects null for the last four: contractNoType,
 * customContractSerialNo, contractLocation and contractSignDate. toString, equals and hashCode all
 * cover the same 26 properties in declaration order, so two instances that compare equal also hash
 * alike.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;

import java.util.List;

/**
 * Being abstract with a package-private constructor, instances exist only through a subclass in
 * this package that passes all 26 values at once; no setters exist, so a changed value means
 * building a new object.
 */
abstract class $AutoValue_AutoContractEditionEntity extends AutoContractEditionEntity {

  private final String id;

  private final EntityEnums.ExchangeDirection exchangeDirection;

  private final String customCreatorTitleName;

  private final String customCreatorTitleId;

  private final String creatorCompanyName;

  private final String creatorCompanyId;

  private final String targetCompanyName;

  private final String targetCompanyId;

  private final String buyerCompanyName;

  private final String buyerCompanyId;

  private final String sellerCompanyName;

  private final String sellerCompanyId;

  private final String exchangeProductCategoryId;

  private final String exchangeProductCategoryName;

  private final String contractTemplateId;

  private final String contractTemplateName;

  private final EntityEnums.EvaluationType evaluationType;

  /**
   * Holds the caller's list reference directly, so later changes to that list show through
   * relatedOrders(), equals, hashCode and toString.
   */
  private final List<ContractRelatedOrder> relatedOrders;

  private final String customDeliveryAddress;

  private final EntityEnums.ContractDeliveryAddressType deliveryAddressTypeInner;

  /**
   * Boxed Long so an absent delivery date can stay null, unlike contractSignDate, which uses the
   * same type but must be present.
   */
  private final Long deliveryDate;

  private final String deliveryType;

  private final EntityEnums.ContractSerialNoType contractNoType;

  private final String customContractSerialNo;

  private final String contractLocation;

  /**
   * Required, yet boxed, so equals compares it with Long.equals rather than ==; a null would
   * already have been rejected by the constructor.
   */
  private final Long contractSignDate;

  $AutoValue_AutoContractEditionEntity(
      @Nullable String id,
      @Nullable EntityEnums.ExchangeDirection exchangeDirection,
      @Nullable String customCreatorTitleName,
      @Nullable String customCreatorTitleId,
      @Nullable String creatorCompanyName,
      @Nullable String creatorCompanyId,
      @Nullable String targetCompanyName,
      @Nullable String targetCompanyId,
      @Nullable String buyerCompanyName,
      @Nullable String buyerCompanyId,
      @Nullable String sellerCompanyName,
      @Nullable String sellerCompanyId,
      @Nullable String exchangeProductCategoryId,
      @Nullable String exchangeProductCategoryName,
      @Nullable String contractTemplateId,
      @Nullable String contractTemplateName,
      @Nullable EntityEnums.EvaluationType evaluationType,
      @Nullable List<ContractRelatedOrder> relatedOrders,
      @Nullable String customDeliveryAddress,
      @Nullable EntityEnums.ContractDeliveryAddressType deliveryAddressTypeInner,
      @Nullable Long deliveryDate,
      @Nullable String deliveryType,
      EntityEnums.ContractSerialNoType contractNoType,
      String customContractSerialNo,
      String contractLocation,
      Long contractSignDate) {
    this.id = id;
    this.exchangeDirection = exchangeDirection;
    this.customCreatorTitleName = customCreatorTitleName;
    this.customCreatorTitleId = customCreatorTitleId;
    this.creatorCompanyName = creatorCompanyName;
    this.creatorCompanyId = creatorCompanyId;
    this.targetCompanyName = targetCompanyName;
    this.targetCompanyId = targetCompanyId;
    this.buyerCompanyName = buyerCompanyName;
    this.buyerCompanyId = buyerCompanyId;
    this.sellerCompanyName = sellerCompanyName;
    this.sellerCompanyId = sellerCompanyId;
    this.exchangeProductCategoryId = exchangeProductCategoryId;
    this.exchangeProductCategoryName = exchangeProductCategoryName;
    this.contractTemplateId = contractTemplateId;
    this.contractTemplateName = contractTemplateName;
    this.evaluationType = evaluationType;
    this.relatedOrders = relatedOrders;
    this.customDeliveryAddress = customDeliveryAddress;
    this.deliveryAddressTypeInner = deliveryAddressTypeInner;
    this.deliveryDate = deliveryDate;
    this.deliveryType = deliveryType;
    // The checks run in order, so if both contractNoType and contractSignDate are null the
    // exception message is "Null contractNoType"; nothing after the first failing check is
    // assigned.
    if (contractNoType == null) {
      throw new NullPointerException("Null contractNoType");
    }
    this.contractNoType = contractNoType;
    // An empty string passes this check; only null is refused.
    if (customContractSerialNo == null) {
      throw new NullPointerException("Null customContractSerialNo");
    }
    this.customContractSerialNo = customContractSerialNo;
    if (contractLocation == null) {
      throw new NullPointerException("Null contractLocation");
    }
    this.contractLocation = contractLocation;
    if (contractSignDate == null) {
      throw new NullPointerException("Null contractSignDate");
    }
    this.contractSignDate = contractSignDate;
  }

  /**
   * The alternate key lets Gson fill this property from either "id" or "purSalesContractId" when
   * reading JSON; Gson writes only "id".
   */
  @SerializedName(value = "id", alternate = {"purSalesContractId"})
  @Nullable
  @Override
  public String id() {
    return id;
  }

  /**
   * The JSON key "contractType" differs from the accessor name, so renaming the accessor does not
   * change the wire format, but editing the key does.
   */
  @SerializedName(value = "contractType")
  @Nullable
  @Override
  public EntityEnums.ExchangeDirection exchangeDirection() {
    return exchangeDirection;
  }

  @SerializedName(value = "headCompanyName")
  @Nullable
  @Override
  public String customCreatorTitleName() {
    return customCreatorTitleName;
  }

  @SerializedName(value = "headCompanyCode")
  @Nullable
  @Override
  public String customCreatorTitleId() {
    return customCreatorTitleId;
  }

  /**
   * Carries no JSON key annotation, unlike every other accessor here.
   */
  @Nullable
  @Override
  public String creatorCompanyName() {
    return creatorCompanyName;
  }

  @SerializedName(value = "createCompanyCode")
  @Nullable
  @Override
  public String creatorCompanyId() {
    return creatorCompanyId;
  }

  @SerializedName(value = "tradingCompanyName")
  @Nullable
  @Override
  public String targetCompanyName() {
    return targetCompanyName;
  }

  @SerializedName(value = "tradingCompanyCode")
  @Nullable
  @Override
  public String targetCompanyId() {
    return targetCompanyId;
  }

  @SerializedName(value = "buyUserCompanyName")
  @Nullable
  @Override
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  @SerializedName(value = "buyUserCompanyCode")
  @Nullable
  @Override
  public String buyerCompanyId() {
    return buyerCompanyId;
  }

  @SerializedName(value = "sellUserCompanyName")
  @Nullable
  @Override
  public String sellerCompanyName() {
    return sellerCompanyName;
  }

  @SerializedName(value = "sellUserCompanyCode")
  @Nullable
  @Override
  public String sellerCompanyId() {
    return sellerCompanyId;
  }

  @SerializedName(value = "categoryCode")
  @Nullable
  @Override
  public String exchangeProductCategoryId() {
    return exchangeProductCategoryId;
  }

  @SerializedName(value = "categoryName")
  @Nullable
  @Override
  public String exchangeProductCategoryName() {
    return exchangeProductCategoryName;
  }

  @SerializedName(value = "templateId")
  @Nullable
  @Override
  public String contractTemplateId() {
    return contractTemplateId;
  }

  @SerializedName(value = "templateName")
  @Nullable
  @Override
  public String contractTemplateName() {
    return contractTemplateName;
  }

  @SerializedName(value = "priceType")
  @Nullable
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  @SerializedName(value = "purSalesContractOrderList")
  @Nullable
  @Override
  public List<ContractRelatedOrder> relatedOrders() {
    return relatedOrders;
  }

  @SerializedName(value = "deliveryPlace")
  @Nullable
  @Override
  public String customDeliveryAddress() {
    return customDeliveryAddress;
  }

  @SerializedName(value = "deliveryPlaceType")
  @Nullable
  @Override
  public EntityEnums.ContractDeliveryAddressType deliveryAddressTypeInner() {
    return deliveryAddressTypeInner;
  }

  @SerializedName(value = "deliveryDate")
  @Nullable
  @Override
  public Long deliveryDate() {
    return deliveryDate;
  }

  @SerializedName(value = "deliveryPattern")
  @Nullable
  @Override
  public String deliveryType() {
    return deliveryType;
  }

  @SerializedName(value = "numberType")
  @Override
  public EntityEnums.ContractSerialNoType contractNoType() {
    return contractNoType;
  }

  @SerializedName(value = "number")
  @Override
  public String customContractSerialNo() {
    return customContractSerialNo;
  }

  @SerializedName(value = "signPlace")
  @Override
  public String contractLocation() {
    return contractLocation;
  }

  @SerializedName(value = "signDate")
  @Override
  public Long contractSignDate() {
    return contractSignDate;
  }

  /**
   * Prints every property as name=value in declaration order; null values print as "null" and
   * relatedOrders uses the list's own toString, so output length grows with the number of orders.
   */
  @Override
  public String toString() {
    return "AutoContractEditionEntity{"
        + "id=" + id + ", "
        + "exchangeDirection=" + exchangeDirection + ", "
        + "customCreatorTitleName=" + customCreatorTitleName + ", "
        + "customCreatorTitleId=" + customCreatorTitleId + ", "
        + "creatorCompanyName=" + creatorCompanyName + ", "
        + "creatorCompanyId=" + creatorCompanyId + ", "
        + "targetCompanyName=" + targetCompanyName + ", "
        + "targetCompanyId=" + targetCompanyId + ", "
        + "buyerCompanyName=" + buyerCompanyName + ", "
        + "buyerCompanyId=" + buyerCompanyId + ", "
        + "sellerCompanyName=" + sellerCompanyName + ", "
        + "sellerCompanyId=" + sellerCompanyId + ", "
        + "exchangeProductCategoryId=" + exchangeProductCategoryId + ", "
        + "exchangeProductCategoryName=" + exchangeProductCategoryName + ", "
        + "contractTemplateId=" + contractTemplateId + ", "
        + "contractTemplateName=" + contractTemplateName + ", "
        + "evaluationType=" + evaluationType + ", "
        + "relatedOrders=" + relatedOrders + ", "
        + "customDeliveryAddress=" + customDeliveryAddress + ", "
        + "deliveryAddressTypeInner=" + deliveryAddressTypeInner + ", "
        + "deliveryDate=" + deliveryDate + ", "
        + "deliveryType=" + deliveryType + ", "
        + "contractNoType=" + contractNoType + ", "
        + "customContractSerialNo=" + customContractSerialNo + ", "
        + "contractLocation=" + contractLocation + ", "
        + "contractSignDate=" + contractSignDate
        + "}";
  }

  /**
   * Two objects are equal only when all 26 properties match; it reads the other object through its
   * accessors, so it also works for any other subclass of AutoContractEditionEntity.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to false without a null check.
    if (o instanceof AutoContractEditionEntity) {
      AutoContractEditionEntity that = (AutoContractEditionEntity) o;
      // Each nullable property is compared null-safely: two nulls match, one null and one value do
      // not. The last four properties call equals directly, which relies on the constructor having
      // rejected null for them.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.exchangeDirection == null) ? (that.exchangeDirection() == null) : this.exchangeDirection.equals(that.exchangeDirection()))
           && ((this.customCreatorTitleName == null) ? (that.customCreatorTitleName() == null) : this.customCreatorTitleName.equals(that.customCreatorTitleName()))
           && ((this.customCreatorTitleId == null) ? (that.customCreatorTitleId() == null) : this.customCreatorTitleId.equals(that.customCreatorTitleId()))
           && ((this.creatorCompanyName == null) ? (that.creatorCompanyName() == null) : this.creatorCompanyName.equals(that.creatorCompanyName()))
           && ((this.creatorCompanyId == null) ? (that.creatorCompanyId() == null) : this.creatorCompanyId.equals(that.creatorCompanyId()))
           && ((this.targetCompanyName == null) ? (that.targetCompanyName() == null) : this.targetCompanyName.equals(that.targetCompanyName()))
           && ((this.targetCompanyId == null) ? (that.targetCompanyId() == null) : this.targetCompanyId.equals(that.targetCompanyId()))
           && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
           && ((this.buyerCompanyId == null) ? (that.buyerCompanyId() == null) : this.buyerCompanyId.equals(that.buyerCompanyId()))
           && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
           && ((this.sellerCompanyId == null) ? (that.sellerCompanyId() == null) : this.sellerCompanyId.equals(that.sellerCompanyId()))
           && ((this.exchangeProductCategoryId == null) ? (that.exchangeProductCategoryId() == null) : this.exchangeProductCategoryId.equals(that.exchangeProductCategoryId()))
           && ((this.exchangeProductCategoryName == null) ? (that.exchangeProductCategoryName() == null) : this.exchangeProductCategoryName.equals(that.exchangeProductCategoryName()))
           && ((this.contractTemplateId == null) ? (that.contractTemplateId() == null) : this.contractTemplateId.equals(that.contractTemplateId()))
           && ((this.contractTemplateName == null) ? (that.contractTemplateName() == null) : this.contractTemplateName.equals(that.contractTemplateName()))
           && ((this.evaluationType == null) ? (that.evaluationType() == null) : this.evaluationType.equals(that.evaluationType()))
           && ((this.relatedOrders == null) ? (that.relatedOrders() == null) : this.relatedOrders.equals(that.relatedOrders()))
           && ((this.customDeliveryAddress == null) ? (that.customDeliveryAddress() == null) : this.customDeliveryAddress.equals(that.customDeliveryAddress()))
           && ((this.deliveryAddressTypeInner == null) ? (that.deliveryAddressTypeInner() == null) : this.deliveryAddressTypeInner.equals(that.deliveryAddressTypeInner()))
           && ((this.deliveryDate == null) ? (that.deliveryDate() == null) : this.deliveryDate.equals(that.deliveryDate()))
           && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
           && (this.contractNoType.equals(that.contractNoType()))
           && (this.customContractSerialNo.equals(that.customContractSerialNo()))
           && (this.contractLocation.equals(that.contractLocation()))
           && (this.contractSignDate.equals(that.contractSignDate()));
    }
    // Reached for null or for any object that is not an AutoContractEditionEntity.
    return false;
  }

  /**
   * Mixes the same 26 properties that equals compares, so equal objects always give equal hashes.
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 1000003, then XORs in the next property's hash. For example, 1 *
    // 1000003 = 1000003, and a null id XORs in 0, leaving 1000003 before the next multiply.
    int h = 1;
    h *= 1000003;
    // A null property contributes 0, so nulls still change the result through the multiply that
    // precedes them.
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (exchangeDirection == null) ? 0 : this.exchangeDirection.hashCode();
    h *= 1000003;
    h ^= (customCreatorTitleName == null) ? 0 : this.customCreatorTitleName.hashCode();
    h *= 1000003;
    h ^= (customCreatorTitleId == null) ? 0 : this.customCreatorTitleId.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyName == null) ? 0 : this.creatorCompanyName.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyId == null) ? 0 : this.creatorCompanyId.hashCode();
    h *= 1000003;
    h ^= (targetCompanyName == null) ? 0 : this.targetCompanyName.hashCode();
    h *= 1000003;
    h ^= (targetCompanyId == null) ? 0 : this.targetCompanyId.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyId == null) ? 0 : this.buyerCompanyId.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyId == null) ? 0 : this.sellerCompanyId.hashCode();
    h *= 1000003;
    h ^= (exchangeProductCategoryId == null) ? 0 : this.exchangeProductCategoryId.hashCode();
    h *= 1000003;
    h ^= (exchangeProductCategoryName == null) ? 0 : this.exchangeProductCategoryName.hashCode();
    h *= 1000003;
    h ^= (contractTemplateId == null) ? 0 : this.contractTemplateId.hashCode();
    h *= 1000003;
    h ^= (contractTemplateName == null) ? 0 : this.contractTemplateName.hashCode();
    h *= 1000003;
    h ^= (evaluationType == null) ? 0 : this.evaluationType.hashCode();
    h *= 1000003;
    h ^= (relatedOrders == null) ? 0 : this.relatedOrders.hashCode();
    h *= 1000003;
    h ^= (customDeliveryAddress == null) ? 0 : this.customDeliveryAddress.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressTypeInner == null) ? 0 : this.deliveryAddressTypeInner.hashCode();
    h *= 1000003;
    h ^= (deliveryDate == null) ? 0 : this.deliveryDate.hashCode();
    h *= 1000003;
    h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
    h *= 1000003;
    // The four required properties are hashed without a null check, which the constructor makes
    // safe.
    h ^= this.contractNoType.hashCode();
    h *= 1000003;
    h ^= this.customContractSerialNo.hashCode();
    h *= 1000003;
    h ^= this.contractLocation.hashCode();
    h *= 1000003;
    h ^= this.contractSignDate.hashCode();
    // int multiplication wraps on overflow, which is expected here; the result only needs to be
    // deterministic.
    return h;
  }

}
