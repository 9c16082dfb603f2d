/*
 * Immutable pair of a template name and id, where the name may be null but the id is required;
 * equals and hashCode cover both fields.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoContractTemplate extends AutoContractTemplate {
  private final String name;
  private final String id;

  /**
   * Throws NullPointerException "Null id" when id is null, after name has already been assigned,
   * so no instance ever holds a null id. The name is stored as given.
   */
  $AutoValue_AutoContractTemplate(
      @Nullable String name,
      String id) {
    this.name = name;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @SerializedName("templateName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName("id")
  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "AutoContractTemplate{"
        + "name=" + name + ", "
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoContractTemplate) {
      AutoContractTemplate that = (AutoContractTemplate) o;
      // The id is compared with a plain equals and no null guard, which is enough on this side
      // because the constructor rejects a null id.
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && this.id.equals(that.id());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= this.id.hashCode();
    return h;
  }
}
