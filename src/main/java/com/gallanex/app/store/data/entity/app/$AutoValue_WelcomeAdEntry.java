/*
 * Stores a welcome ad's four strings and two nullable Long values, display and status, and
 * implements toString, equals and hashCode over all six. Equality and hashing handle each field
 * independently, treating null as a distinct value. The Long fields are boxed, so an absent value
 * stays null instead of becoming 0. Instances come only from AutoValue_WelcomeAdEntry.
 */
package com.gallanex.app.store.data.entity.app;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_WelcomeAdEntry extends WelcomeAdEntry {

  private final String id;

  private final String imageUrl;

  private final String link;

  private final String title;

  private final Long display;

  private final Long status;

  /**
   * Takes all six values as given; callers may pass null for any, including display and status.
   */
  $AutoValue_WelcomeAdEntry(
      @Nullable String id,
      @Nullable String imageUrl,
      @Nullable String link,
      @Nullable String title,
      @Nullable Long display,
      @Nullable Long status) {
    this.id = id;
    this.imageUrl = imageUrl;
    this.link = link;
    this.title = title;
    this.display = display;
    this.status = status;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  /**
   * The image URL and link use the keys advertisingPicture and advertisingUrl, which differ from
   * the keys AdEntry uses for the same accessors.
   */
  @SerializedName("advertisingPicture")
  @Nullable
  @Override
  public String imageUrl() {
    return imageUrl;
  }

  @SerializedName("advertisingUrl")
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

  /**
   * Boxed Long, so a missing display value is null, and callers must check for it before unboxing.
   */
  @SerializedName("display")
  @Nullable
  @Override
  public Long display() {
    return display;
  }

  @SerializedName("status")
  @Nullable
  @Override
  public Long status() {
    return status;
  }

  @Override
  public String toString() {
    return "WelcomeAdEntry{"
        + "id=" + id + ", "
        + "imageUrl=" + imageUrl + ", "
        + "link=" + link + ", "
        + "title=" + title + ", "
        + "display=" + display + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof WelcomeAdEntry) {
      WelcomeAdEntry that = (WelcomeAdEntry) o;
      // Long values compare with Long.equals, so 5L equals 5L even when the two are different
      // boxed objects; nulls match only nulls.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.imageUrl == null) ? (that.imageUrl() == null) : this.imageUrl.equals(that.imageUrl()))
           && ((this.link == null) ? (that.link() == null) : this.link.equals(that.link()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.display == null) ? (that.display() == null) : this.display.equals(that.display()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Six rounds of multiply then xor in field order; for example, with every field null the
    // result is 1000003 raised to the sixth power, kept to 32 bits by int overflow.
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (imageUrl == null) ? 0 : this.imageUrl.hashCode();
    h *= 1000003;
    h ^= (link == null) ? 0 : this.link.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (display == null) ? 0 : this.display.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    return h;
  }

}
