/*
 * Pairs an optional access-token string with a required user profile, tied to the keys
 * access_token and user. Equality and hashing combine a null-safe check on the token with the
 * profile's own equals and hashCode.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueUserProfileExtended extends AutoValueUserProfileExtended {
  private final String token;

  private final AutoValueUserProfile user;

  $AutoValue_AutoValueUserProfileExtended(
      @Nullable String token,
      AutoValueUserProfile user) {
    // The token may be null and is stored unchecked; only user is validated.
    this.token = token;
    // A null user throws before the constructor finishes, so user() can be marked @NonNull.
    if (user == null) {
      throw new NullPointerException("Null user");
    }
    this.user = user;
  }

  @SerializedName("access_token")
  @Nullable
  @Override
  public String token() {
    return token;
  }

  @SerializedName("user")
  @NonNull
  @Override
  public AutoValueUserProfile user() {
    return user;
  }

  @Override
  public String toString() {
    return "AutoValueUserProfileExtended{"
        + "token=" + token + ", "
        + "user=" + user
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserProfileExtended) {
      AutoValueUserProfileExtended that = (AutoValueUserProfileExtended) o;
      // Tokens match when both are null or are equal, and the nested profiles must then be equal
      // under AutoValueUserProfile.equals.
      return ((this.token == null) ? (that.token() == null) : this.token.equals(that.token()))
           && (this.user.equals(that.user()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (this.token == null) ? 0 : this.token.hashCode();
    h *= 1000003;
    // user is hashed without a guard because the constructor has proven it non-null.
    h ^= this.user.hashCode();
    return h;
  }

}
