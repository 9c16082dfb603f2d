/*
 * Immutable user profile value that one type reads from three sources: JSON through the Gson
 * adapter and its SerializedName keys, SQLite rows through FACTORY with its CREATOR and column
 * adapters, and callers through UserInterface. Company and verification data arrive as a nested
 * verification object. Several database accessors flatten that object into columns, and CREATOR
 * folds those columns back into a verification when a row is read. The joined profile query runs
 * each row through copyOf so the profile carries a company. The access token lives in a plain
 * field outside the value properties, so CREATOR and copyOf assign it after building the value.
 */
package com.gallanex.app.store.data.entity.user;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.ColumnAdapterHelper;
import com.gallanex.app.store.data.entity.base.adapter.DefaultEnumColumnAdapter;
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.domain.model.user.UserInterface;
import com.gallanex.data.entity.generated.DbUserProfileModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueUserProfile implements DbUserProfileModel, UserInterface {
    @Override
    public String getId() {
        return user_id();
    }

    @Override
    public String getDisplayKey() {
        final String key = username() == null ? mobile() : username();
        return key == null ? user_id() : key;
    }

    @Override
    public String getDisplayName() {
        return nickname();
    }

    @Override
    public String getMobilePhone() {
        return mobile();
    }

    @Override
    public String getAvatar() {
        return avatar();
    }

    @Override
    public String getEmail() {
        return email();
    }

    @Override
    public String getFax() {
        return fax();
    }

    /**
     * Same username-then-mobile fallback as getDisplayKey, but it ends in an empty string instead
     * of the id, so callers never get null; e.g. both null gives "".
     */
    public static String getUsername(AutoValueUserProfile entity) {
        String username = entity.username() == null ? entity.mobile() : entity.username();
        return username == null ? "" : username;
    }

    /**
     * Required identifier read from JSON key userCode; getId returns it and getDisplayKey ends on
     * it.
     */
    @Override
    @SerializedName("userCode")
    public abstract
    @NonNull
    String user_id();

    @Override
    @SerializedName("userName")
    public abstract
    @Nullable
    String username();

    @Override
    public abstract
    @Nullable
    String nickname();

    @Override
    @SerializedName("userPhone")
    public abstract
    @Nullable
    String mobile();

    @Override
    public abstract
    @Nullable
    String avatar();

    @Override
    @SerializedName("telephone")
    public abstract
    @Nullable
    String tel();

    @Override
    @SerializedName("userEmail")
    public abstract
    @Nullable
    String email();

    @Override
    public abstract
    @Nullable
    String fax();

    @Override
    @SerializedName("userWechat")
    public abstract
    @Nullable
    String wechat();

    @Override
    @SerializedName("qq")
    public abstract
    @Nullable
    String qq();

    @Override
    @SerializedName("userIdentity")
    public abstract
    @Nullable
    String identity_card();

    @Override
    public abstract
    @Nullable
    BooleanEntity is_email_verified();

    @Override
    public abstract
    @Nullable
    BooleanEntity is_real_name_verified();

    @Override
    @SerializedName("status")
    public abstract
    @Nullable
    EntityEnums.UserStatus user_status();

    @Override
    public abstract
    @Nullable
    String user_status_note();

    @Override
    @SerializedName("is_experience")
    public abstract
    @Nullable
    BooleanEntity is_experienced();

    @Override
    @SerializedName("is_staff")
    public abstract
    @Nullable
    BooleanEntity is_staff();

    @Override
    @SerializedName("is_admin")
    public abstract
    @Nullable
    BooleanEntity is_admin();

    /**
     * Not an abstract property: it returns the token field, which CREATOR and copyOf set rather
     * than the value constructor.
     */
    @Override
    @Nullable
    public String user_access_token() {
        return token;
    }

    @SerializedName("allowPricing")
    @Override
    public abstract @Nullable EntityEnums.EmployPricingStatus pricing_enabled();

    /**
     * The user's own business direction from JSON key businessDirection; exchange_role and
     * current_exchange_role prefer it over the company role held by the verification.
     */
    @SerializedName("businessDirection")
    public abstract @Nullable UserAvailableExchangeRole userBusinessDirection();

    /**
     * Company role taken from the verification object, or null when there is no verification.
     */
    @Nullable
    public UserAvailableExchangeRole companyBusinessDirection() {
        return userVerification() == null ? null : userVerification().company_role();
    }

    /**
     * Own business direction first, else the verification's company role, else null; e.g.
     * businessDirection null with a verification role of BUYER gives BUYER.
     */
    @Override
    @Nullable
    public UserAvailableExchangeRole exchange_role() {
        return userBusinessDirection() != null ? userBusinessDirection() : (userVerification() == null ? null : userVerification().company_role());
    }

    /**
     * Uses the same rule as exchange_role, so this type gives both columns equal values.
     */
    @Override
    @Nullable
    public UserAvailableExchangeRole current_exchange_role() {
        return userBusinessDirection() != null ? userBusinessDirection() : (userVerification() == null ? null : userVerification().company_role());
    }

    /**
     * This and the next three accessors flatten the verification object into database columns and
     * give null when no verification is present; CREATOR reads these columns back.
     */
    @SerializedName("user_position")
    @Override
    public @Nullable EntityEnums.UserPosition user_position() {
        return userVerification() == null ? null : userVerification().user_position();
    }

    @Override
    public @Nullable String auth_company_code() {
        return userVerification() == null ? null : userVerification().company_code();
    }

    @Override
    public @Nullable String auth_company_name() {
        return userVerification() == null ? null : userVerification().company_name();
    }

    @Override
    public @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status() {
        return userVerification() == null ? null : userVerification().company_audit_status();
    }

    @Override
    public abstract @Nullable AutoValueProfileCompany company();

    /**
     * Nested verification object from JSON key auths; it supplies the company code, name, role,
     * position, audit status and hedge flags used across this class.
     */
    @SerializedName("auths")
    public abstract @Nullable
    AutoValueUserVerification userVerification();

    /**
     * Prefers the attached company, then a company built from the verification, then null; with no
     * company and no verification the result is null.
     */
    @Nullable
    public AutoValueProfileCompany companyDetail() {
        if(company() != null) {
            return company();
        }
        if(userVerification() != null) {
            AutoValueUserVerification verification = userVerification();
            return createProfileCompany(verification);
        }
        return null;
    }

    /**
     * Builds a company from verification data: id 0, default company type, with code, name, audit
     * status and role copied over and the remaining fields null.
     */
    private static AutoValueProfileCompany createProfileCompany(AutoValueUserVerification verification) {
        // Hedge status stays DEFAULT unless the protocol flag is true; then it is HEDGED when the
        // hedged flag is also true, else SIGNED_ONLY. A null flag counts as false, e.g. signed
        // true and hedged null gives SIGNED_ONLY.
        EntityEnums.CompanyHedgeStatus hedgeStatus = EntityEnums.CompanyHedgeStatus.DEFAULT;
        if(verification.hedgeProtocolSigned() != null && verification.hedgeProtocolSigned().getBooleanValue()) {
            if(verification.hedged() != null && verification.hedged().getBooleanValue()) {
                hedgeStatus = EntityEnums.CompanyHedgeStatus.HEDGED;
            } else {
                hedgeStatus = EntityEnums.CompanyHedgeStatus.SIGNED_ONLY;
            }
        }
        AutoValueProfileCompany company = AutoValueProfileCompany.FACTORY.creator.create(0L,
                verification.company_code(),
                EntityEnums.CompanyType.DEFAULT,
                null,
                verification.company_name(),
                null,
                null,
                null,
                null,
                verification.company_audit_status(),
                null,
                verification.company_role(), hedgeStatus);
        // Also records the role as the company's business direction, which copyOf checks through
        // getBusinessDirection.
        company.setBusinessDirection(verification.company_role());
        return company;
    }

    @Override
    @SerializedName("isBuyer")
    public abstract @Nullable BooleanEntity as_buyer();

    /**
     * Access token kept outside the value properties, so the value constructor does not take it
     * and copyOf carries it over explicitly.
     */
    protected String token;

    /**
     * Pairs a profile with its company for the joined profile query; MAPPER_GET_PROFILE builds it.
     */
    @AutoValue
    public abstract static class Auto_Get_ProfileModel implements DbUserProfileModel.Get_ProfileModel<AutoValueUserProfile, AutoValueProfileCompany> {
    }

    /**
     * Rebuilds a profile with the given company attached, copying every property and the token. A
     * null company is replaced by one built from the verification, and a company with no business
     * direction takes the verification's company role.
     */
    public static final AutoValueUserProfile copyOf(AutoValueUserProfile profile, AutoValueProfileCompany company) {
        if (company == null && profile.userVerification() != null) {
            company = createProfileCompany(profile.userVerification());
        }
        // patch company business direction
        if (company != null && company.getBusinessDirection() == null && profile.userVerification() != null) {
            company.setBusinessDirection(profile.userVerification().company_role());
        }
        if(company != null && company.hedged() == null && profile.userVerification() != null
                && profile.userVerification().hedged() != null) {
        }
        // Arguments follow the declaration order of the abstract properties, with the company
        // parameter in place of the source profile's own company.
        AutoValueUserProfile result = new AutoValue_AutoValueUserProfile(profile.user_id(),
                profile.username(),
                profile.nickname(),
                profile.mobile(),
                profile.avatar(),
                profile.tel(),
                profile.email(),
                profile.fax(),
                profile.wechat(),
                profile.qq(),
                profile.identity_card(),
                profile.is_email_verified(),
                profile.is_real_name_verified(),
                profile.user_status(),
                profile.user_status_note(),
                profile.is_experienced(),
                profile.is_staff(),
                profile.is_admin(),
                profile.pricing_enabled(),
                profile.userBusinessDirection(),
                company,
                profile.userVerification(),
                profile.as_buyer());
        // The token is not a constructor argument, so without this line the copy would lose it.
        result.token = profile.token;
        return result;
    }

    private static final ColumnAdapter<AutoValueProfileCompany, String> COMPANY_ADAPTER = new ColumnAdapter<AutoValueProfileCompany, String>() {
        @NonNull
        @Override
        public AutoValueProfileCompany decode(String databaseValue) {
            return null;
        }

        // Writes the company column as the company's id, or null for a null company.
        @Override
        public String encode(@NonNull AutoValueProfileCompany value) {
            return value == null ? null : value.company_id();
        }
    };

    /**
     * Long-backed enum adapters for the status, pricing and position columns, plus a shared
     * boolean adapter for the flag columns; each one is handed to FACTORY below.
     */
    @SuppressWarnings("unchecked")
    public static final ColumnAdapter<EntityEnums.UserStatus, Long> APPLY_STATUS_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.UserStatus.class, EntityEnums.UserStatus.NONE);
    @SuppressWarnings("unchecked")
    public static final ColumnAdapter<BooleanEntity, Long> EXPERIENCED_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER;
    @SuppressWarnings("unchecked")
    public static final ColumnAdapter<BooleanEntity, Long> STAFF_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER;
    @SuppressWarnings("unchecked")
    public static final ColumnAdapter<BooleanEntity, Long> ADMIN_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER;
    @SuppressWarnings("unchecked")
    public static final ColumnAdapter<EntityEnums.EmployPricingStatus, Long> PRICING_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.EmployPricingStatus.class, EntityEnums.EmployPricingStatus.ALLOWED);
    public static final DefaultEnumColumnAdapter<UserAvailableExchangeRole> EXCHANGE_ROLE_ADAPTER = DefaultEnumColumnAdapter.create(UserAvailableExchangeRole.class, UserAvailableExchangeRole.BUYER);
    @SuppressWarnings("unchecked")
    public static final ColumnAdapter<EntityEnums.UserPosition, Long> USER_POSITION_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.UserPosition.class, true);
    public static final ColumnAdapter<BooleanEntity, Long> AS_BUYER_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER;

    private static final ColumnAdapter<EntityEnums.CompanyOrEmployeeAuditStatus, Long> COMPANY_AUDIT_STATUS_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.CompanyOrEmployeeAuditStatus.class, EntityEnums.CompanyOrEmployeeAuditStatus.AUDITING_OR_NOT_AUDIT);

    /**
     * Turns a database row into a profile. The flattened auth columns become a verification only
     * when auth_company_code is non-null, and the company argument goes unused, so the profile has
     * no company until copyOf attaches one.
     */
    private static final Creator<AutoValueUserProfile> CREATOR = new Creator<AutoValueUserProfile>() {
        @Override
        public AutoValueUserProfile create(@NonNull String user_id,
                                           @NonNull String username,
                                           @Nullable String nickName,
                                           @Nullable String user_access_token,
                                           @Nullable String mobile,
                                           @Nullable String avatar,
                                           @Nullable String tel,
                                           @Nullable String email,
                                           @Nullable String fax,
                                           @Nullable String wechat,
                                           @Nullable String qq,
                                           @Nullable String identity_card,
                                           @NonNull BooleanEntity is_email_verified,
                                           @NonNull BooleanEntity is_real_name_verified,
                                           @NonNull EntityEnums.UserStatus apply_status,
                                           @Nullable String apply_note,
                                           @Nullable BooleanEntity auto_experienced,
                                           @Nullable BooleanEntity auto_staff,
                                           @Nullable BooleanEntity auto_admin,
                                           @Nullable EntityEnums.EmployPricingStatus pricingEnabled,
                                           @NonNull AutoValueProfileCompany company,
                                           @Nullable UserAvailableExchangeRole exchangeRole,
                                           @Nullable UserAvailableExchangeRole current_exchange_role,
                                           @Nullable EntityEnums.UserPosition user_position,
                                           String auth_company_code,
                                           String auth_company_name,
                                           EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status, BooleanEntity as_buyer) {
            AutoValueProfileCompany profileCompany = null;
            AutoValueUserVerification userVerification = null;
            if (auth_company_code != null) {
                UserAvailableExchangeRole companyRole = null;
                // The verification gets a null company role and FALSE hedge flags, so
                // companyBusinessDirection() is null for such a profile and a company derived from
                // it has DEFAULT hedge status.
                userVerification = AutoValueUserVerification.copyOf(user_position, companyRole, auth_company_s_status, auth_company_code, auth_company_name);
            }
            AutoValue_AutoValueUserProfile profile = new AutoValue_AutoValueUserProfile(user_id,
                    username,
                    nickName,
                    mobile,
                    avatar,
                    tel,
                    email,
                    fax,
                    wechat,
                    qq,
                    identity_card,
                    is_email_verified,
                    is_real_name_verified,
                    apply_status,
                    apply_note,
                    auto_experienced,
                    auto_staff,
                    auto_admin,
                    pricingEnabled,
                    exchangeRole,
                    profileCompany,
                    userVerification,
                    as_buyer);
            // The token is assigned after construction because the value constructor has no slot
            // for it.
            profile.token = user_access_token;
            return profile;
        }
    };

    /**
     * Adapters are passed by position and follow the order of the custom-typed parameters in
     * CREATOR: the two verification flags, status, the three role flags, pricing, company, the two
     * exchange roles, position, audit status and as_buyer. Swapping two of them changes which
     * column each one converts.
     */
    public static final Factory<AutoValueUserProfile> FACTORY = new Factory<AutoValueUserProfile>(CREATOR,
            ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER, ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER, APPLY_STATUS_ADAPTER, EXPERIENCED_ADAPTER, STAFF_ADAPTER, ADMIN_ADAPTER, PRICING_ADAPTER, COMPANY_ADAPTER, EXCHANGE_ROLE_ADAPTER, EXCHANGE_ROLE_ADAPTER, USER_POSITION_ADAPTER, COMPANY_AUDIT_STATUS_ADAPTER, AS_BUYER_ADAPTER);

    /**
     * Row mappers for the single-column token and user-id queries.
     */
    public static RowMapper<String> MAPPER_GET_TOKEN = FACTORY.get_TokenMapper();
    public static final RowMapper<String> MAPPER_GET_USER_ID = FACTORY.get_user_idMapper();
    /**
     * Adapts the user-id mapper to an RxJava Func1 so it can map cursors in a stream.
     */
    public static final Func1<Cursor, String> MAPPER_FUNC_GET_USER_ID = new Func1<Cursor, String>() {
        @Override
        public String call(Cursor cursor) {
            return MAPPER_GET_USER_ID.map(cursor);
        }
    };

    /**
     * Row of the third-account query: a user id with its wechat and qq handles.
     */
    @AutoValue
    public static abstract class ThirdAccountModel implements Get_third_accountModel {
        public static ThirdAccountModel create(@NonNull String user_id, @Nullable String wechat, @Nullable String qq) {
            return new AutoValue_AutoValueUserProfile_ThirdAccountModel(user_id, wechat, qq);
        }
    }

    /**
     * Maps each joined row to a profile and company pair. The profile goes through copyOf, so it
     * carries the token and a company, while the pair keeps the company exactly as it was read
     * from the row.
     */
    public static final RowMapper<Auto_Get_ProfileModel> MAPPER_GET_PROFILE = FACTORY.get_ProfileMapper(new Get_ProfileCreator<AutoValueUserProfile, AutoValueProfileCompany, Auto_Get_ProfileModel>() {

        @Override
        public Auto_Get_ProfileModel create(@NonNull AutoValueUserProfile profile, @NonNull AutoValueProfileCompany company) {
            AutoValueUserProfile profileCopy = AutoValueUserProfile.copyOf(profile, company);
            return new AutoValue_AutoValueUserProfile_Auto_Get_ProfileModel(profileCopy, company);
        }
    }, AutoValueProfileCompany.FACTORY);

    /**
     * RxJava wrapper around MAPPER_GET_PROFILE for mapping cursors.
     */
    public static final Func1<Cursor, Auto_Get_ProfileModel> MAPPER_GET_PROFILE_FUNC = new Func1<Cursor, Auto_Get_ProfileModel>() {
        @Override
        public Auto_Get_ProfileModel call(Cursor cursor) {
            return MAPPER_GET_PROFILE.map(cursor);
        }
    };

    /**
     * Gson adapter for this type, driven by the SerializedName keys above.
     */
    public static TypeAdapter<AutoValueUserProfile> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserProfile.GsonTypeAdapter(gson);
    }
}
