/*
 * Holds the four nullable strings of an ad entry in final fields and gives AdEntry value
 * semantics. The accessors return the stored values. toString, equals and hashCode each cover all
 * four fields in the same order. Instances are built through the AutoValue_AdEntry subclass, which
 * passes its arguments straight up to this constructor.
 */
package com.gallanex.app.store.data.entity.app;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AdEntry extends AdEntry {

  private final String id;

  private final String imageUrl;

  private final String link;

  private final String title;

  /**
   * Stores each argument as given; any of them may be null and none is checked.
   */
  $AutoValue_AdEntry(
      @Nullable String id,
      @Nullable String imageUrl,
      @Nullable String link,
      @Nullable String title) {
    this.id = id;
    this.imageUrl = imageUrl;
    this.link = link;
    this.title = title;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  /**
   * The JSON key here and on link differs from the accessor name; the adapter in AutoValue_AdEntry
   * writes and reads these keys as literal strings, so a rename has to be made there too.
   */
  @SerializedName("coverPicUrl")
  @Nullable
  @Override
  public String imageUrl() {
    return imageUrl;
  }

  @SerializedName("outLinkUrl")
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

  @Override
  public String toString() {
    return "AdEntry{"
        + "id=" + id + ", "
        + "imageUrl=" + imageUrl + ", "
        + "link=" + link + ", "
        + "title=" + title
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AdEntry) {
      AdEntry that = (AdEntry) o;
      // Compares through the other object's accessors, so any AdEntry with equal fields matches;
      // each field check is null-safe, and two nulls count as equal.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.imageUrl == null) ? (that.imageUrl() == null) : this.imageUrl.equals(that.imageUrl()))
           && ((this.link == null) ? (that.link() == null) : this.link.equals(that.link()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Multiplies, then xors in one field at a time, in a fixed order; a null field adds 0, so with
    // every field null the result is 1000003 to the fourth power, wrapped by int overflow.
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (imageUrl == null) ? 0 : this.imageUrl.hashCode();
    h *= 1000003;
    h ^= (link == null) ? 0 : this.link.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    return h;
  }

}
