/*
 * Immutable value holder for a contract stamp entry, with six nullable fields set once by the
 * constructor and read through accessors whose @SerializedName annotations tie each field to a
 * JSON key such as "link" or "companyCode". equals and hashCode walk the same six fields in the
 * same order. Two entries are therefore equal exactly when every field matches, and null matches
 * only null.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

/**
 * Package-private and abstract, so callers reach it through the AutoContractStampEntry type rather
 * than by naming this class.
 */
abstract class $AutoValue_AutoContractStampEntry extends AutoContractStampEntry {
  private final String contractStampUrl;
  private final String postedBy;
  private final String targetCompanyId;
  private final String targetCompanyName;
  private final EntityEnums.ContractStampSize stampSize;
  private final EntityEnums.ContractStampType stampType;

  /**
   * Accepts null for every argument and stores each value without checks, so any mix of missing
   * fields still yields an instance.
   */
  $AutoValue_AutoContractStampEntry(
      @Nullable String contractStampUrl,
      @Nullable String postedBy,
      @Nullable String targetCompanyId,
      @Nullable String targetCompanyName,
      @Nullable EntityEnums.ContractStampSize stampSize,
      @Nullable EntityEnums.ContractStampType stampType) {
    this.contractStampUrl = contractStampUrl;
    this.postedBy = postedBy;
    this.targetCompanyId = targetCompanyId;
    this.targetCompanyName = targetCompanyName;
    this.stampSize = stampSize;
    this.stampType = stampType;
  }

  @SerializedName("link")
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

  @SerializedName("size")
  @Nullable
  @Override
  public EntityEnums.ContractStampSize stampSize() {
    return stampSize;
  }

  @SerializedName("type")
  @Nullable
  @Override
  public EntityEnums.ContractStampType stampType() {
    return stampType;
  }

  @Override
  public String toString() {
    return "AutoContractStampEntry{"
        + "contractStampUrl=" + contractStampUrl + ", "
        + "postedBy=" + postedBy + ", "
        + "targetCompanyId=" + targetCompanyId + ", "
        + "targetCompanyName=" + targetCompanyName + ", "
        + "stampSize=" + stampSize + ", "
        + "stampType=" + stampType
        + "}";
  }

  /**
   * Compares against any AutoContractStampEntry, not just this class, by calling the other
   * object's accessors. Each field uses a null-aware check, so a null here equals only a null
   * there, and the chain stops at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoContractStampEntry) {
      AutoContractStampEntry that = (AutoContractStampEntry) o;
      return ((this.contractStampUrl == null) ? (that.contractStampUrl() == null) : this.contractStampUrl.equals(that.contractStampUrl()))
           && ((this.postedBy == null) ? (that.postedBy() == null) : this.postedBy.equals(that.postedBy()))
           && ((this.targetCompanyId == null) ? (that.targetCompanyId() == null) : this.targetCompanyId.equals(that.targetCompanyId()))
           && ((this.targetCompanyName == null) ? (that.targetCompanyName() == null) : this.targetCompanyName.equals(that.targetCompanyName()))
           && ((this.stampSize == null) ? (that.stampSize() == null) : this.stampSize.equals(that.stampSize()))
           && ((this.stampType == null) ? (that.stampType() == null) : this.stampType.equals(that.stampType()));
    }
    return false;
  }

  /**
   * Folds the fields into h in declaration order: multiply by 1000003, then XOR the field's hash,
   * with null counting as 0. With all six fields null, h is 1 multiplied by 1000003 six times with
   * int overflow. Equal field values always produce the same hash, which keeps it consistent with
   * equals above.
   */
  @Override
  public int hashCode() {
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
    h *= 1000003;
    h ^= (stampType == null) ? 0 : this.stampType.hashCode();
    return h;
  }
}
