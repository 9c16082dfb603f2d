/*
 * Holds one order history entry as nullable text plus a primitive long time, with accessors,
 * toString, and equals and hashCode based on both fields' values.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoOrderRecord extends AutoOrderRecord {

  private final String content;
  private final long createdAt;

  $AutoValue_AutoOrderRecord(
      @Nullable String content,
      long createdAt) {
    this.content = content;
    this.createdAt = createdAt;
  }

  @SerializedName("record")
  @Nullable
  @Override
  public String content() {
    return content;
  }

  @SerializedName("createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @Override
  public String toString() {
    return "AutoOrderRecord{"
         + "content=" + content + ", "
         + "createdAt=" + createdAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoOrderRecord) {
      AutoOrderRecord that = (AutoOrderRecord) o;
      // content is compared null-safely and createdAt with ==, so the same text at different times
      // is unequal.
      return ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.createdAt == that.createdAt());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (content == null) ? 0 : this.content.hashCode();
    h *= 1000003;
    // Folds the 64-bit time into 32 bits by XORing its high and low halves, the same as
    // Long.hashCode. For example, createdAt = (1L << 32) + 5 gives 1 ^ 5 = 4.
    h ^= (int) ((createdAt >>> 32) ^ createdAt);
    return h;
  }

}
