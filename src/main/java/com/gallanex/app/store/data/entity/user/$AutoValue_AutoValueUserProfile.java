/*
 * Holds one user profile whose values never change after construction. The constructor copies
 * twenty-three values into final fields, and each accessor returns its field unchanged. equals,
 * hashCode and toString all walk the same fields in the same order. Only user_id is required: the
 * constructor rejects a null one, so the other methods use it without a null check and treat every
 * other field as possibly null. Most accessors carry a @SerializedName giving their JSON key, such
 * as userCode for user_id; nickname, avatar, fax, is_email_verified, is_real_name_verified,
 * user_status_note and company carry none. The company and verification values are other objects,
 * so their own equals and hashCode feed into this class's.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

/**
 * Abstract and package-private, so an instance only comes from a concrete subclass that passes
 * every value through the constructor below.
 */
abstract class $AutoValue_AutoValueUserProfile extends AutoValueUserProfile {
  /**
   * The one field that can never be null once an instance exists; equals and hashCode rely on
   * that.
   */
  private final String user_id;

  private final String username;

  private final String nickname;

  private final String mobile;

  private final String avatar;

  private final String tel;

  private final String email;

  private final String fax;

  private final String wechat;

  private final String qq;

  private final String identity_card;

  /**
   * Flags are held as BooleanEntity references rather than primitive booleans, so each of them can
   * also be null.
   */
  private final BooleanEntity is_email_verified;

  private final BooleanEntity is_real_name_verified;

  /**
   * Read through the accessor tied to the JSON key status rather than user_status.
   */
  private final EntityEnums.UserStatus user_status;

  private final String user_status_note;

  private final BooleanEntity is_experienced;

  private final BooleanEntity is_staff;

  private final BooleanEntity is_admin;

  /**
   * Holds an EntityEnums.EmployPricingStatus value; its accessor is tied to the key allowPricing.
   */
  private final EntityEnums.EmployPricingStatus pricing_enabled;

  private final UserAvailableExchangeRole userBusinessDirection;

  /**
   * Nested object; a null here is stored as is, and equals and hashCode treat it as its own case.
   */
  private final AutoValueProfileCompany company;

  /**
   * Nested verification data, tied to the key auths; it is compared and hashed through
   * AutoValueUserVerification's own methods.
   */
  private final AutoValueUserVerification userVerification;

  private final BooleanEntity as_buyer;

  /**
   * Arguments are positional and follow field order exactly. Ten of them are Strings in a row, so
   * swapping two still compiles but silently stores each value in the wrong field.
   */
  $AutoValue_AutoValueUserProfile(
      String user_id,
      @Nullable String username,
      @Nullable String nickname,
      @Nullable String mobile,
      @Nullable String avatar,
      @Nullable String tel,
      @Nullable String email,
      @Nullable String fax,
      @Nullable String wechat,
      @Nullable String qq,
      @Nullable String identity_card,
      @Nullable BooleanEntity is_email_verified,
      @Nullable BooleanEntity is_real_name_verified,
      @Nullable EntityEnums.UserStatus user_status,
      @Nullable String user_status_note,
      @Nullable BooleanEntity is_experienced,
      @Nullable BooleanEntity is_staff,
      @Nullable BooleanEntity is_admin,
      @Nullable EntityEnums.EmployPricingStatus pricing_enabled,
      @Nullable UserAvailableExchangeRole userBusinessDirection,
      @Nullable AutoValueProfileCompany company,
      @Nullable AutoValueUserVerification userVerification,
      @Nullable BooleanEntity as_buyer) {
    // Checked before any field is set, so a null user_id throws NullPointerException("Null
    // user_id") and no instance with a null id is ever built.
    if (user_id == null) {
      throw new NullPointerException("Null user_id");
    }
    this.user_id = user_id;
    this.username = username;
    this.nickname = nickname;
    this.mobile = mobile;
    this.avatar = avatar;
    this.tel = tel;
    this.email = email;
    this.fax = fax;
    this.wechat = wechat;
    this.qq = qq;
    this.identity_card = identity_card;
    this.is_email_verified = is_email_verified;
    this.is_real_name_verified = is_real_name_verified;
    this.user_status = user_status;
    this.user_status_note = user_status_note;
    this.is_experienced = is_experienced;
    this.is_staff = is_staff;
    this.is_admin = is_admin;
    this.pricing_enabled = pricing_enabled;
    this.userBusinessDirection = userBusinessDirection;
    this.company = company;
    this.userVerification = userVerification;
    this.as_buyer = as_buyer;
  }

  @SerializedName("userCode")
  @NonNull
  @Override
  public String user_id() {
    return user_id;
  }

  @SerializedName("userName")
  @Nullable
  @Override
  public String username() {
    return username;
  }

  @Nullable
  @Override
  public String nickname() {
    return nickname;
  }

  @SerializedName("userPhone")
  @Nullable
  @Override
  public String mobile() {
    return mobile;
  }

  @Nullable
  @Override
  public String avatar() {
    return avatar;
  }

  @SerializedName("telephone")
  @Nullable
  @Override
  public String tel() {
    return tel;
  }

  @SerializedName("userEmail")
  @Nullable
  @Override
  public String email() {
    return email;
  }

  @Nullable
  @Override
  public String fax() {
    return fax;
  }

  @SerializedName("userWechat")
  @Nullable
  @Override
  public String wechat() {
    return wechat;
  }

  @SerializedName("qq")
  @Nullable
  @Override
  public String qq() {
    return qq;
  }

  @SerializedName("userIdentity")
  @Nullable
  @Override
  public String identity_card() {
    return identity_card;
  }

  @Nullable
  @Override
  public BooleanEntity is_email_verified() {
    return is_email_verified;
  }

  @Nullable
  @Override
  public BooleanEntity is_real_name_verified() {
    return is_real_name_verified;
  }

  @SerializedName("status")
  @Nullable
  @Override
  public EntityEnums.UserStatus user_status() {
    return user_status;
  }

  @Nullable
  @Override
  public String user_status_note() {
    return user_status_note;
  }

  /**
   * The key is is_experience while the accessor is is_experienced, so JSON data must use the key
   * spelling.
   */
  @SerializedName("is_experience")
  @Nullable
  @Override
  public BooleanEntity is_experienced() {
    return is_experienced;
  }

  @SerializedName("is_staff")
  @Nullable
  @Override
  public BooleanEntity is_staff() {
    return is_staff;
  }

  @SerializedName("is_admin")
  @Nullable
  @Override
  public BooleanEntity is_admin() {
    return is_admin;
  }

  /**
   * The key allowPricing differs from the accessor name pricing_enabled.
   */
  @SerializedName("allowPricing")
  @Nullable
  @Override
  public EntityEnums.EmployPricingStatus pricing_enabled() {
    return pricing_enabled;
  }

  @SerializedName("businessDirection")
  @Nullable
  @Override
  public UserAvailableExchangeRole userBusinessDirection() {
    return userBusinessDirection;
  }

  @Nullable
  @Override
  public AutoValueProfileCompany company() {
    return company;
  }

  @SerializedName("auths")
  @Nullable
  @Override
  public AutoValueUserVerification userVerification() {
    return userVerification;
  }

  @SerializedName("isBuyer")
  @Nullable
  @Override
  public BooleanEntity as_buyer() {
    return as_buyer;
  }

  /**
   * Concatenation prints a null field as the text null, so this works with any mix of missing
   * values.
   */
  @Override
  public String toString() {
    return "AutoValueUserProfile{"
        + "user_id=" + user_id + ", "
        + "username=" + username + ", "
        + "nickname=" + nickname + ", "
        + "mobile=" + mobile + ", "
        + "avatar=" + avatar + ", "
        + "tel=" + tel + ", "
        + "email=" + email + ", "
        + "fax=" + fax + ", "
        + "wechat=" + wechat + ", "
        + "qq=" + qq + ", "
        + "identity_card=" + identity_card + ", "
        + "is_email_verified=" + is_email_verified + ", "
        + "is_real_name_verified=" + is_real_name_verified + ", "
        + "user_status=" + user_status + ", "
        + "user_status_note=" + user_status_note + ", "
        + "is_experienced=" + is_experienced + ", "
        + "is_staff=" + is_staff + ", "
        + "is_admin=" + is_admin + ", "
        + "pricing_enabled=" + pricing_enabled + ", "
        + "userBusinessDirection=" + userBusinessDirection + ", "
        + "company=" + company + ", "
        + "userVerification=" + userVerification + ", "
        + "as_buyer=" + as_buyer
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is against AutoValueUserProfile, not this class, and the other side is read through
    // its accessors. Any implementation with the same values is therefore equal, and a null o
    // fails instanceof and gives false.
    if (o instanceof AutoValueUserProfile) {
      AutoValueUserProfile that = (AutoValueUserProfile) o;
      // user_id is compared first and directly because it is never null. Every later term uses the
      // pattern "both null, or equals". For example, a null username on this side and "a" on the
      // other makes that term false and stops the chain.
      return (this.user_id.equals(that.user_id()))
           && ((this.username == null) ? (that.username() == null) : this.username.equals(that.username()))
           && ((this.nickname == null) ? (that.nickname() == null) : this.nickname.equals(that.nickname()))
           && ((this.mobile == null) ? (that.mobile() == null) : this.mobile.equals(that.mobile()))
           && ((this.avatar == null) ? (that.avatar() == null) : this.avatar.equals(that.avatar()))
           && ((this.tel == null) ? (that.tel() == null) : this.tel.equals(that.tel()))
           && ((this.email == null) ? (that.email() == null) : this.email.equals(that.email()))
           && ((this.fax == null) ? (that.fax() == null) : this.fax.equals(that.fax()))
           && ((this.wechat == null) ? (that.wechat() == null) : this.wechat.equals(that.wechat()))
           && ((this.qq == null) ? (that.qq() == null) : this.qq.equals(that.qq()))
           && ((this.identity_card == null) ? (that.identity_card() == null) : this.identity_card.equals(that.identity_card()))
           && ((this.is_email_verified == null) ? (that.is_email_verified() == null) : this.is_email_verified.equals(that.is_email_verified()))
           && ((this.is_real_name_verified == null) ? (that.is_real_name_verified() == null) : this.is_real_name_verified.equals(that.is_real_name_verified()))
           && ((this.user_status == null) ? (that.user_status() == null) : this.user_status.equals(that.user_status()))
           && ((this.user_status_note == null) ? (that.user_status_note() == null) : this.user_status_note.equals(that.user_status_note()))
           && ((this.is_experienced == null) ? (that.is_experienced() == null) : this.is_experienced.equals(that.is_experienced()))
           && ((this.is_staff == null) ? (that.is_staff() == null) : this.is_staff.equals(that.is_staff()))
           && ((this.is_admin == null) ? (that.is_admin() == null) : this.is_admin.equals(that.is_admin()))
           && ((this.pricing_enabled == null) ? (that.pricing_enabled() == null) : this.pricing_enabled.equals(that.pricing_enabled()))
           && ((this.userBusinessDirection == null) ? (that.userBusinessDirection() == null) : this.userBusinessDirection.equals(that.userBusinessDirection()))
           && ((this.company == null) ? (that.company() == null) : this.company.equals(that.company()))
           && ((this.userVerification == null) ? (that.userVerification() == null) : this.userVerification.equals(that.userVerification()))
           && ((this.as_buyer == null) ? (that.as_buyer() == null) : this.as_buyer.equals(that.as_buyer()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies h by 1000003 and then XORs in one field's hash, with 0 for null. Field
    // order therefore changes the result, and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    // No null guard is needed, because the constructor has rejected a null user_id.
    h ^= this.user_id.hashCode();
    h *= 1000003;
    h ^= (this.username == null) ? 0 : this.username.hashCode();
    h *= 1000003;
    h ^= (this.nickname == null) ? 0 : this.nickname.hashCode();
    h *= 1000003;
    h ^= (this.mobile == null) ? 0 : this.mobile.hashCode();
    h *= 1000003;
    h ^= (this.avatar == null) ? 0 : this.avatar.hashCode();
    h *= 1000003;
    h ^= (this.tel == null) ? 0 : this.tel.hashCode();
    h *= 1000003;
    h ^= (this.email == null) ? 0 : this.email.hashCode();
    h *= 1000003;
    h ^= (this.fax == null) ? 0 : this.fax.hashCode();
    h *= 1000003;
    h ^= (this.wechat == null) ? 0 : this.wechat.hashCode();
    h *= 1000003;
    h ^= (this.qq == null) ? 0 : this.qq.hashCode();
    h *= 1000003;
    h ^= (this.identity_card == null) ? 0 : this.identity_card.hashCode();
    h *= 1000003;
    h ^= (this.is_email_verified == null) ? 0 : this.is_email_verified.hashCode();
    h *= 1000003;
    h ^= (this.is_real_name_verified == null) ? 0 : this.is_real_name_verified.hashCode();
    h *= 1000003;
    h ^= (this.user_status == null) ? 0 : this.user_status.hashCode();
    h *= 1000003;
    h ^= (this.user_status_note == null) ? 0 : this.user_status_note.hashCode();
    h *= 1000003;
    h ^= (this.is_experienced == null) ? 0 : this.is_experienced.hashCode();
    h *= 1000003;
    h ^= (this.is_staff == null) ? 0 : this.is_staff.hashCode();
    h *= 1000003;
    h ^= (this.is_admin == null) ? 0 : this.is_admin.hashCode();
    h *= 1000003;
    h ^= (this.pricing_enabled == null) ? 0 : this.pricing_enabled.hashCode();
    h *= 1000003;
    h ^= (this.userBusinessDirection == null) ? 0 : this.userBusinessDirection.hashCode();
    h *= 1000003;
    h ^= (this.company == null) ? 0 : this.company.hashCode();
    h *= 1000003;
    h ^= (this.userVerification == null) ? 0 : this.userVerification.hashCode();
    h *= 1000003;
    // The fields hashed here are exactly those compared in equals. If a field were hashed but
    // ignored by equals, two equal profiles could get different hashes and break hash-based
    // collections.
    h ^= (this.as_buyer == null) ? 0 : this.as_buyer.hashCode();
    return h;
  }

}
