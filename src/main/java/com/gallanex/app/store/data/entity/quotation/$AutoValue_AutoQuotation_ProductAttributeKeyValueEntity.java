/*
 * Holds one key/value product attribute of a quotation: an attribute code and its value, both
 * optional and fixed at construction. AutoQuotation holds a list of these, and its equals and
 * hashCode rely on this class's equals and hashCode. The value is declared before the key, and
 * that order carries through the constructor, toString, equals and hashCode.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoQuotation_ProductAttributeKeyValueEntity extends AutoQuotation.ProductAttributeKeyValueEntity {

  private final String attrValue;

  private final String attrKey;

  $AutoValue_AutoQuotation_ProductAttributeKeyValueEntity(
      @Nullable String attrValue,
      @Nullable String attrKey) {
    // The constructor takes the value first and the key second. Passing them as (key, value) would
    // silently swap them, since both are Strings.
    this.attrValue = attrValue;
    this.attrKey = attrKey;
  }

  @SerializedName(value = "attributeValue")
  @Nullable
  @Override
  public String attrValue() {
    return attrValue;
  }

  @SerializedName(value = "attributeCode")
  @Nullable
  @Override
  public String attrKey() {
    return attrKey;
  }

  @Override
  public String toString() {
    return "ProductAttributeKeyValueEntity{"
        + "attrValue=" + attrValue + ", "
        + "attrKey=" + attrKey
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoQuotation.ProductAttributeKeyValueEntity) {
      AutoQuotation.ProductAttributeKeyValueEntity that = (AutoQuotation.ProductAttributeKeyValueEntity) o;
      // Both fields are compared null-safely, so two entries with both fields null are equal.
      return ((this.attrValue == null) ? (that.attrValue() == null) : this.attrValue.equals(that.attrValue()))
           && ((this.attrKey == null) ? (that.attrKey() == null) : this.attrKey.equals(that.attrKey()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The same multiply-by-1000003-then-XOR scheme as the other entries, over attrValue and then
    // attrKey. With both fields null, the result is 1 × 1000003 × 1000003, wrapped to an int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (attrValue == null) ? 0 : this.attrValue.hashCode();
    h$ *= 1000003;
    h$ ^= (attrKey == null) ? 0 : this.attrKey.hashCode();
    return h$;
  }

}
