/*
 * Holds one company license attachment as an immutable object: a numeric _id, a required string
 * id, an application id, a name, a boxed flag and a URL. The constructor rejects only a null id.
 * Equality and hashing cover all six fields, using null-safe comparisons for the optional ones.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

abstract class $AutoValue_AutoValueCompanyLicense extends AutoValueCompanyLicense {
  private final long _id;

  private final String id;

  private final String apply_id;

  private final String name;

  /**
   * The flag is a boxed Long, so null (absent) and 0L are different values and compare unequal in
   * equals.
   */
  private final Long flag;

  private final String url;

  $AutoValue_AutoValueCompanyLicense(
      long _id,
      String id,
      @Nullable String apply_id,
      @Nullable String name,
      @Nullable Long flag,
      @Nullable String url) {
    // _id is primitive and needs no check. If id is null the constructor throws before any
    // optional field is assigned.
    this._id = _id;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.apply_id = apply_id;
    this.name = name;
    this.flag = flag;
    this.url = url;
  }

  @Override
  public long _id() {
    return _id;
  }

  @NonNull
  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String apply_id() {
    return apply_id;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public Long flag() {
    return flag;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Override
  public String toString() {
    return "AutoValueCompanyLicense{"
        + "_id=" + _id + ", "
        + "id=" + id + ", "
        + "apply_id=" + apply_id + ", "
        + "name=" + name + ", "
        + "flag=" + flag + ", "
        + "url=" + url
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueCompanyLicense) {
      AutoValueCompanyLicense that = (AutoValueCompanyLicense) o;
      return (this._id == that._id())
           && (this.id.equals(that.id()))
           && ((this.apply_id == null) ? (that.apply_id() == null) : this.apply_id.equals(that.apply_id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.flag == null) ? (that.flag() == null) : this.flag.equals(that.flag()))
           && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the long _id into 32 bits by XORing its upper and lower halves; for example, _id = 7
    // contributes 7.
    h ^= (int) ((this._id >>> 32) ^ this._id);
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (apply_id == null) ? 0 : this.apply_id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    // Long.hashCode folds in the same way, so a flag of 0L and a null flag both contribute 0 here,
    // although equals tells them apart.
    h ^= (flag == null) ? 0 : this.flag.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    return h;
  }

}
