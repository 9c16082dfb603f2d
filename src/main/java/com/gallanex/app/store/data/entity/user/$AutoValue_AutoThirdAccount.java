/*
 * Holds a third-party account as seven nullable values and gives it value semantics: the accessors
 * return the fields, and equals, hashCode and toString all cover the same seven fields. The
 * SerializedName annotations give the JSON names bind and platform for isBound and
 * platformInternal. The class is abstract and package-private, so instances come only from a
 * subclass in this package that passes every field to the constructor.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoThirdAccount extends AutoThirdAccount {
  private final String uid;
  private final String open_id;
  private final String nickname;
  private final String gender;
  private final String portraitUrl;
  private final Boolean isBound;
  private final EntityEnums.ThirdPlatform platformInternal;

  $AutoValue_AutoThirdAccount(
      @Nullable String uid,
      @Nullable String open_id,
      @Nullable String nickname,
      @Nullable String gender,
      @Nullable String portraitUrl,
      @Nullable Boolean isBound,
      @Nullable EntityEnums.ThirdPlatform platformInternal) {
    // No value is checked; each one, including null, is stored as given.
    this.uid = uid;
    this.open_id = open_id;
    this.nickname = nickname;
    this.gender = gender;
    this.portraitUrl = portraitUrl;
    this.isBound = isBound;
    this.platformInternal = platformInternal;
  }

  @Nullable
  @Override
  public String uid() {
    return uid;
  }

  @Nullable
  @Override
  public String open_id() {
    return open_id;
  }

  @Nullable
  @Override
  public String nickname() {
    return nickname;
  }

  @Nullable
  @Override
  public String gender() {
    return gender;
  }

  @Nullable
  @Override
  public String portraitUrl() {
    return portraitUrl;
  }

  /**
   * The JSON key is bind, not isBound. The value is a Boolean that may be null, so a missing value
   * stays distinct from false.
   */
  @SerializedName(value = "bind")
  @Nullable
  @Override
  public Boolean isBound() {
    return isBound;
  }

  @SerializedName(value = "platform")
  @Nullable
  @Override
  public EntityEnums.ThirdPlatform platformInternal() {
    return platformInternal;
  }

  @Override
  public String toString() {
    // String concatenation prints a null field as the word null, and the enum prints as its name.
    return "AutoThirdAccount{"
        + "uid=" + uid
        + ", open_id=" + open_id
        + ", nickname=" + nickname
        + ", gender=" + gender
        + ", portraitUrl=" + portraitUrl
        + ", isBound=" + isBound
        + ", platformInternal=" + platformInternal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoThirdAccount, not only this class, and reads the other object through its
    // accessors. Another implementation with the same accessor values therefore counts as equal.
    if (o instanceof AutoThirdAccount) {
      AutoThirdAccount that = (AutoThirdAccount) o;
      // A field matches when both sides are null or when equals holds; a null on one side only
      // makes the objects unequal.
      return ((this.uid == null) ? (that.uid() == null) : this.uid.equals(that.uid()))
           && ((this.open_id == null) ? (that.open_id() == null) : this.open_id.equals(that.open_id()))
           && ((this.nickname == null) ? (that.nickname() == null) : this.nickname.equals(that.nickname()))
           && ((this.gender == null) ? (that.gender() == null) : this.gender.equals(that.gender()))
           && ((this.portraitUrl == null) ? (that.portraitUrl() == null) : this.portraitUrl.equals(that.portraitUrl()))
           && ((this.isBound == null) ? (that.isBound() == null) : this.isBound.equals(that.isBound()))
           && ((this.platformInternal == null) ? (that.platformInternal() == null) : this.platformInternal.equals(that.platformInternal()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, and for each field in declaration order multiplies by 1000003 and then XORs in
    // the field's hash, using 0 for null; int overflow simply wraps. For example, a uid hashing to
    // 5 turns 1000003 into 1000003 ^ 5 = 1000006 before the next multiply. Because the same fields
    // are used here as in equals, equal objects get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= (this.uid == null) ? 0 : this.uid.hashCode();
    h *= 1000003;
    h ^= (this.open_id == null) ? 0 : this.open_id.hashCode();
    h *= 1000003;
    h ^= (this.nickname == null) ? 0 : this.nickname.hashCode();
    h *= 1000003;
    h ^= (this.gender == null) ? 0 : this.gender.hashCode();
    h *= 1000003;
    h ^= (this.portraitUrl == null) ? 0 : this.portraitUrl.hashCode();
    h *= 1000003;
    h ^= (this.isBound == null) ? 0 : this.isBound.hashCode();
    h *= 1000003;
    h ^= (this.platformInternal == null) ? 0 : this.platformInternal.hashCode();
    return h;
  }
}
