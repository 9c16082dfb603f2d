/*
 * Holds the detail view of one contract as an immutable value: a ContractAbstract header plus four
 * lists of related orders, preview file paths, stock entries and pickup letters, each tied to a
 * JSON key by its accessor annotation. Unlike the contract record, the constructor accepts null
 * for all five fields, so equals and hashCode guard each one.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterAbstract;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;

import java.util.List;

/**
 * Abstract with a package-private constructor, so instances only come from a concrete subclass in
 * this package.
 */
abstract class $AutoValue_AutoContractDetail extends AutoContractDetail {

  private final ContractAbstract contractAbstract;
  private final List<ContractRelatedOrder> relatedOrderList;
  private final List<String> previewFiles;
  private final List<AutoOrderRealStockDetailEntry> realStockListBound;
  private final List<AutoPickupLetterAbstract> relatedPickupLetters;

  $AutoValue_AutoContractDetail(
      @Nullable ContractAbstract contractAbstract,
      @Nullable List<ContractRelatedOrder> relatedOrderList,
      @Nullable List<String> previewFiles,
      @Nullable List<AutoOrderRealStockDetailEntry> realStockListBound,
      @Nullable List<AutoPickupLetterAbstract> relatedPickupLetters) {
    // All five values are assigned as passed, with no null check and no copying, so each accessor
    // returns the very object given to the constructor.
    this.contractAbstract = contractAbstract;
    this.relatedOrderList = relatedOrderList;
    this.previewFiles = previewFiles;
    this.realStockListBound = realStockListBound;
    this.relatedPickupLetters = relatedPickupLetters;
  }

  /**
   * The header comes from the JSON key "purSalesContractDetail".
   */
  @Override
  @SerializedName("purSalesContractDetail")
  @Nullable
  public ContractAbstract contractAbstract() {
    return contractAbstract;
  }

  @Override
  @SerializedName("generateOrderList")
  @Nullable
  public List<ContractRelatedOrder> relatedOrderList() {
    return relatedOrderList;
  }

  /**
   * Preview entries are plain path strings read from "imageFilePaths".
   */
  @Override
  @SerializedName("imageFilePaths")
  @Nullable
  public List<String> previewFiles() {
    return previewFiles;
  }

  @Override
  @SerializedName("physicalStockList")
  @Nullable
  public List<AutoOrderRealStockDetailEntry> realStockListBound() {
    return realStockListBound;
  }

  @Override
  @SerializedName("deliveryLetterDetailList")
  @Nullable
  public List<AutoPickupLetterAbstract> relatedPickupLetters() {
    return relatedPickupLetters;
  }

  @Override
  public String toString() {
    return "AutoContractDetail{"
        + "contractAbstract=" + contractAbstract + ", "
        + "relatedOrderList=" + relatedOrderList + ", "
        + "previewFiles=" + previewFiles + ", "
        + "realStockListBound=" + realStockListBound + ", "
        + "relatedPickupLetters=" + relatedPickupLetters
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AutoContractDetail and reads it through accessors; a null field equals only
    // null, and lists compare element by element in order, so an empty list does not equal null
    // and reordering entries breaks equality.
    if (o instanceof AutoContractDetail) {
      AutoContractDetail that = (AutoContractDetail) o;
      return ((this.contractAbstract == null) ? (that.contractAbstract() == null) : this.contractAbstract.equals(that.contractAbstract()))
          && ((this.relatedOrderList == null) ? (that.relatedOrderList() == null) : this.relatedOrderList.equals(that.relatedOrderList()))
          && ((this.previewFiles == null) ? (that.previewFiles() == null) : this.previewFiles.equals(that.previewFiles()))
          && ((this.realStockListBound == null) ? (that.realStockListBound() == null) : this.realStockListBound.equals(that.realStockListBound()))
          && ((this.relatedPickupLetters == null) ? (that.relatedPickupLetters() == null) : this.relatedPickupLetters.equals(that.relatedPickupLetters()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-then-XOR scheme as the contract record; since an empty list hashes to 1 while
    // null adds 0, an empty list and a missing one also hash differently.
    int h = 1;
    h *= 1000003;
    h ^= (contractAbstract == null) ? 0 : this.contractAbstract.hashCode();
    h *= 1000003;
    h ^= (relatedOrderList == null) ? 0 : this.relatedOrderList.hashCode();
    h *= 1000003;
    h ^= (previewFiles == null) ? 0 : this.previewFiles.hashCode();
    h *= 1000003;
    h ^= (realStockListBound == null) ? 0 : this.realStockListBound.hashCode();
    h *= 1000003;
    h ^= (relatedPickupLetters == null) ? 0 : this.relatedPickupLetters.hashCode();
    return h;
  }
}
