/*
 * Holds the immutable details of one contract stamp: an image URL, a posting user code, company id
 * and name, and a size enum. Every property is optional, so an instance can hold nothing but
 * nulls. Each accessor carries a Gson @SerializedName key for its JSON name. equals and hashCode
 * compare and mix all five properties.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

/**
 * Created only through a subclass calling the package-private constructor; with no setters, each
 * instance stays fixed after construction.
 */
abstract class $AutoValue_AutoContractStampDetail extends AutoContractStampDetail {

  private final String contractStampUrl;

  private final String postedBy;

  private final String targetCompanyId;

  private final String targetCompanyName;

  private final EntityEnums.ContractStampSize stampSize;

  /**
   * Unlike the other entities, this constructor performs no null checks, so any mix of nulls is
   * accepted and stored as-is.
   */
  $AutoValue_AutoContractStampDetail(
      @Nullable String contractStampUrl,
      @Nullable String postedBy,
      @Nullable String targetCompanyId,
      @Nullable String targetCompanyName,
      @Nullable EntityEnums.ContractStampSize stampSize) {
    this.contractStampUrl = contractStampUrl;
    this.postedBy = postedBy;
    this.targetCompanyId = targetCompanyId;
    this.targetCompanyName = targetCompanyName;
    this.stampSize = stampSize;
  }

  /**
   * The JSON keys differ from the accessor names: for example, "contractSealUrl" feeds
   * contractStampUrl() and "userCode" feeds postedBy().
   */
  @SerializedName("contractSealUrl")
  @Nullable
  @Override
  public String contractStampUrl() {
    return contractStampUrl;
  }

  @SerializedName("userCode")
  @Nullable
  @Override
  public String postedBy() {
    return postedBy;
  }

  @SerializedName("companyCode")
  @Nullable
  @Override
  public String targetCompanyId() {
    return targetCompanyId;
  }

  @SerializedName("companyName")
  @Nullable
  @Override
  public String targetCompanyName() {
    return targetCompanyName;
  }

  /**
   * A null value here means the size was absent; callers must check for null before using it.
   */
  @SerializedName("contractSealSize")
  @Nullable
  @Override
  public EntityEnums.ContractStampSize stampSize() {
    return stampSize;
  }

  /**
   * Prints all five properties in declaration order, writing absent values as "null".
   */
  @Override
  public String toString() {
    return "AutoContractStampDetail{"
        + "contractStampUrl=" + contractStampUrl + ", "
        + "postedBy=" + postedBy + ", "
        + "targetCompanyId=" + targetCompanyId + ", "
        + "targetCompanyName=" + targetCompanyName + ", "
        + "stampSize=" + stampSize
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoContractStampDetail) {
      AutoContractStampDetail that = (AutoContractStampDetail) o;
      // Every comparison is null-safe, so two instances whose properties are all null compare
      // equal.
      return ((this.contractStampUrl == null) ? (that.contractStampUrl() == null) : this.contractStampUrl.equals(that.contractStampUrl()))
           && ((this.postedBy == null) ? (that.postedBy() == null) : this.postedBy.equals(that.postedBy()))
           && ((this.targetCompanyId == null) ? (that.targetCompanyId() == null) : this.targetCompanyId.equals(that.targetCompanyId()))
           && ((this.targetCompanyName == null) ? (that.targetCompanyName() == null) : this.targetCompanyName.equals(that.targetCompanyName()))
           && ((this.stampSize == null) ? (that.stampSize() == null) : this.stampSize.equals(that.stampSize()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // All five properties are nullable and each contributes 0 when null. An all-null instance
    // therefore hashes to the result of five rounds of multiplying by 1000003, starting from 1.
    int h = 1;
    h *= 1000003;
    h ^= (contractStampUrl == null) ? 0 : this.contractStampUrl.hashCode();
    h *= 1000003;
    h ^= (postedBy == null) ? 0 : this.postedBy.hashCode();
    h *= 1000003;
    h ^= (targetCompanyId == null) ? 0 : this.targetCompanyId.hashCode();
    h *= 1000003;
    h ^= (targetCompanyName == null) ? 0 : this.targetCompanyName.hashCode();
    h *= 1000003;
    h ^= (stampSize == null) ? 0 : this.stampSize.hashCode();
    return h;
  }

}
