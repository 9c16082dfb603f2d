/*
 * Holds the immutable data for one contract preview: an id, a list of file strings, an optional
 * final serial number and an optional number type. A non-null id and a non-null list are required
 * when the object is built. equals and hashCode cover the same four properties.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.List;

/**
 * Created only through a subclass calling the package-private constructor.
 */
abstract class $AutoValue_AutoContractPreview extends AutoContractPreview {

  private final String previewId;

  /**
   * The caller's list reference is stored directly, so an empty list is accepted and later changes
   * to it show through previewFiles().
   */
  private final List<String> previewFiles;

  private final String finalContractSerialNo;

  private final EntityEnums.ContractSerialNoType contractNoType;

  /**
   * Only previewId and previewFiles are checked, in that order; a null previewId throws "Null
   * previewId" before previewFiles is examined.
   */
  $AutoValue_AutoContractPreview(
      String previewId,
      List<String> previewFiles,
      @Nullable String finalContractSerialNo,
      @Nullable EntityEnums.ContractSerialNoType contractNoType) {
    if (previewId == null) {
      throw new NullPointerException("Null previewId");
    }
    this.previewId = previewId;
    if (previewFiles == null) {
      throw new NullPointerException("Null previewFiles");
    }
    this.previewFiles = previewFiles;
    this.finalContractSerialNo = finalContractSerialNo;
    this.contractNoType = contractNoType;
  }

  /**
   * These keys map the preview to JSON names such as "purSalesContractId" and "imageFilePaths",
   * not to the accessor names.
   */
  @SerializedName("purSalesContractId")
  @Override
  public String previewId() {
    return previewId;
  }

  @SerializedName("imageFilePaths")
  @Override
  public List<String> previewFiles() {
    return previewFiles;
  }

  @SerializedName("number")
  @Nullable
  @Override
  public String finalContractSerialNo() {
    return finalContractSerialNo;
  }

  @SerializedName("numberType")
  @Nullable
  @Override
  public EntityEnums.ContractSerialNoType contractNoType() {
    return contractNoType;
  }

  @Override
  public String toString() {
    return "AutoContractPreview{"
        + "previewId=" + previewId + ", "
        + "previewFiles=" + previewFiles + ", "
        + "finalContractSerialNo=" + finalContractSerialNo + ", "
        + "contractNoType=" + contractNoType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoContractPreview) {
      AutoContractPreview that = (AutoContractPreview) o;
      // The two required properties are compared directly; the two optional ones treat two nulls
      // as equal.
      return (this.previewId.equals(that.previewId()))
           && (this.previewFiles.equals(that.previewFiles()))
           && ((this.finalContractSerialNo == null) ? (that.finalContractSerialNo() == null) : this.finalContractSerialNo.equals(that.finalContractSerialNo()))
           && ((this.contractNoType == null) ? (that.contractNoType() == null) : this.contractNoType.equals(that.contractNoType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR steps as the other entities, with null optional
    // values contributing 0.
    int h = 1;
    h *= 1000003;
    h ^= this.previewId.hashCode();
    h *= 1000003;
    h ^= this.previewFiles.hashCode();
    h *= 1000003;
    h ^= (finalContractSerialNo == null) ? 0 : this.finalContractSerialNo.hashCode();
    h *= 1000003;
    h ^= (contractNoType == null) ? 0 : this.contractNoType.hashCode();
    return h;
  }

}
