/*
 * Holds an immutable count and list pair for AutoValueUserInstrumentWrapper and gives it
 * value-based equals, hashCode and toString. The constructor rejects a null list, so equals and
 * hashCode can call methods on it without null checks.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoValueUserInstrumentWrapper extends AutoValueUserInstrumentWrapper {

  private final int count;
  private final List<AutoValueUserInstrument> list;

  $AutoValue_AutoValueUserInstrumentWrapper(
      int count,
      List<AutoValueUserInstrument> list) {
    this.count = count;
    if (list == null) {
      throw new NullPointerException("Null list");
    }
    this.list = list;
  }

  /**
   * The JSON key "total" fills count.
   */
  @SerializedName("total")
  @Override
  public int count() {
    return count;
  }

  /**
   * The list is read from "list", or from "data" when that key is used instead.
   */
  @SerializedName(
      alternate = "data",
      value = "list")
  @Override
  public List<AutoValueUserInstrument> list() {
    return list;
  }

  @Override
  public String toString() {
    return "AutoValueUserInstrumentWrapper{"
        + "count=" + count
        + ", list=" + list
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so any AutoValueUserInstrumentWrapper
    // subclass holding the same count and an equal list is equal to this one.
    if (o instanceof AutoValueUserInstrumentWrapper) {
      AutoValueUserInstrumentWrapper that = (AutoValueUserInstrumentWrapper) o;
      return (this.count == that.count())
          && (this.list.equals(that.list()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, multiplies by 1000003 and XORs in each field. For example, count 2 gives
    // (1000003 ^ 2) before the list hash is mixed in; int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.count;
    h *= 1000003;
    h ^= this.list.hashCode();
    return h;
  }

}
