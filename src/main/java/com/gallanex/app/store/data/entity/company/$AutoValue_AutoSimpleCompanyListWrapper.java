/*
 * Wraps a list of simple companies together with a total count as an immutable value. The list
 * must not be null, while the count is a plain int.
 */
package com.gallanex.app.store.data.entity.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoSimpleCompanyListWrapper extends AutoSimpleCompanyListWrapper {

  private final int count;
  private final List<AutoSimpleCompany> companyList;

  $AutoValue_AutoSimpleCompanyListWrapper(
      int count,
      List<AutoSimpleCompany> companyList) {
    this.count = count;
    // An empty list is accepted; only null is rejected.
    if (companyList == null) {
      throw new NullPointerException("Null companyList");
    }
    this.companyList = companyList;
  }

  @SerializedName("total")
  @Override
  public int count() {
    return count;
  }

  /**
   * Four key names lead to the list: "suppliers" is the primary one, and "customers", "companys"
   * and "companyList" are declared alternates.
   */
  @SerializedName(value = "suppliers", alternate = {"customers","companys","companyList"})
  @Override
  public List<AutoSimpleCompany> companyList() {
    return companyList;
  }

  @Override
  public String toString() {
    return "AutoSimpleCompanyListWrapper{"
        + "count=" + count + ", "
        + "companyList=" + companyList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoSimpleCompanyListWrapper) {
      AutoSimpleCompanyListWrapper that = (AutoSimpleCompanyListWrapper) o;
      // List equality is element by element and depends on order, so the same companies in another
      // order compare unequal.
      return (this.count == that.count())
           && (this.companyList.equals(that.companyList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The int count is XOR-ed in directly as its own hash.
    h ^= this.count;
    h *= 1000003;
    h ^= this.companyList.hashCode();
    return h;
  }

}
