/*
 * Keeps a share entry's id, link, title and description as final, nullable strings and supplies
 * value semantics for ShareEntry. Two entries are equal when all four fields match. The hash mixes
 * the fields in the same order that toString prints them. The AutoValue_ShareEntry subclass is the
 * only path to an instance.
 */
package com.gallanex.app.store.data.entity.app;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_ShareEntry extends ShareEntry {

  private final String id;

  private final String link;

  private final String title;

  private final String desc;

  $AutoValue_ShareEntry(
      @Nullable String id,
      @Nullable String link,
      @Nullable String title,
      @Nullable String desc) {
    this.id = id;
    this.link = link;
    this.title = title;
    this.desc = desc;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  /**
   * The link value travels under the JSON key url, a mapping also spelled out in the adapter of
   * AutoValue_ShareEntry.
   */
  @SerializedName("url")
  @Nullable
  @Override
  public String link() {
    return link;
  }

  @SerializedName("title")
  @Nullable
  @Override
  public String title() {
    return title;
  }

  @SerializedName("desc")
  @Nullable
  @Override
  public String desc() {
    return desc;
  }

  @Override
  public String toString() {
    return "ShareEntry{"
        + "id=" + id + ", "
        + "link=" + link + ", "
        + "title=" + title + ", "
        + "desc=" + desc
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ShareEntry) {
      ShareEntry that = (ShareEntry) o;
      // Reads the other side only through its accessors, so the comparison works for any
      // ShareEntry subclass; null fields match only other nulls.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.link == null) ? (that.link() == null) : this.link.equals(that.link()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.desc == null) ? (that.desc() == null) : this.desc.equals(that.desc()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each step multiplies by 1000003 before xoring in the next field's hash, so swapping the
    // title and desc values changes the result; nulls contribute 0.
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (link == null) ? 0 : this.link.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (desc == null) ? 0 : this.desc.hashCode();
    return h;
  }

}
