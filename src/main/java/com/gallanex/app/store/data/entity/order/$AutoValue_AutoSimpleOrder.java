/*
 * Holds one required order code, with toString, equals and hashCode based only on that code.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoSimpleOrder extends AutoSimpleOrder {

  private final String id;

  $AutoValue_AutoSimpleOrder(
      String id) {
    // A null id is rejected with NullPointerException, which lets equals and hashCode call id
    // directly.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @SerializedName("orderCode")
  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "AutoSimpleOrder{"
         + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoSimpleOrder) {
      AutoSimpleOrder that = (AutoSimpleOrder) o;
      return (this.id.equals(that.id()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For id "A" (hash 65): h = 1000003 ^ 65 = 999938.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    return h;
  }

}
