/*
 * Models a company profile, parsed from JSON together with its bank accounts and license
 * attachments, and stored as a single row in a local SQLDelight table. Rows are decoded through
 * FACTORY using four column adapters. The table holds no nested lists, so rows come back with both
 * lists null, and copyOf attaches lists loaded separately. A mutable field can override the
 * business direction, and getBusinessDirection prefers it over the stored value.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.data.entity.generated.DbCompanyDetailModel;

import java.util.List;

@AutoValue
public abstract class AutoValueProfileCompany implements DbCompanyDetailModel {
    /**
     * Hand-written adapter that stores CompanyType by its numeric id.
     */
    private static final ColumnAdapter<EntityEnums.CompanyType, Long> COMPANY_TYPE_ADAPTER = new ColumnAdapter<EntityEnums.CompanyType, Long>() {
        @NonNull
        @Override
        public EntityEnums.CompanyType decode(Long databaseValue) {
            // Expects a non-null column value, since intValue() is called on it; the Long is
            // narrowed to int before the lookup.
            return EntityEnums.CompanyType.from(databaseValue.intValue());
        }

        @Override
        public Long encode(@NonNull EntityEnums.CompanyType value) {
            // Stores the enum's int id widened to long, the inverse of decode.
            return (long) value.id;
        }
    };
    /**
     * The other three enum columns use the shared adapter, each given a constant of its own enum
     * as the second argument.
     */
    private static final ColumnAdapter<EntityEnums.CompanyOrEmployeeAuditStatus, Long> COMPANY_AUDIT_STATUS_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.CompanyOrEmployeeAuditStatus.class, EntityEnums.CompanyOrEmployeeAuditStatus.AUDITING_OR_NOT_AUDIT);
    private static final ColumnAdapter<UserAvailableExchangeRole, Long> BUSINESS_DIRECTION_ADAPTER = LongEnumColumnAdapter.create(UserAvailableExchangeRole.class, UserAvailableExchangeRole.BOTH);
    public static final ColumnAdapter<EntityEnums.CompanyHedgeStatus, Long> HEDGED_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.CompanyHedgeStatus.class, EntityEnums.CompanyHedgeStatus.DEFAULT);
    public static final Factory<AutoValueProfileCompany> FACTORY = new Factory<>(new Creator<AutoValueProfileCompany>() {
        @Override
        public AutoValueProfileCompany create(long _id, @NonNull String company_id, @NonNull EntityEnums.CompanyType company_type, @Nullable String company_type_desc,
                                              @NonNull String company_name, @Nullable String address, @Nullable String full_address, @Nullable String fax,
                                              @Nullable String tel, @NonNull EntityEnums.CompanyOrEmployeeAuditStatus audit_status, @Nullable String audit_status_desc,
                                              @NonNull UserAvailableExchangeRole businessDirection, @Nullable EntityEnums.CompanyHedgeStatus hedged) {
            // The last two arguments, the bank account and license lists, are null because a row
            // carries neither; copyOf fills them.
            return new AutoValue_AutoValueProfileCompany(_id, company_id, company_type, company_type_desc, company_name, address, full_address, fax,
                    tel, audit_status, audit_status_desc, businessDirection, hedged, null, null);
        }
    }, COMPANY_TYPE_ADAPTER, COMPANY_AUDIT_STATUS_ADAPTER, BUSINESS_DIRECTION_ADAPTER, HEDGED_ADAPTER);
    public static final RowMapper<AutoValueProfileCompany> MAPPER_SELECT_ALL = FACTORY.select_allMapper();
    public static final RowMapper<AutoValueProfileCompany> MAPPER_SELECT_FOR_ID = FACTORY.select_for_idMapper();

    /**
     * Mutable override outside the value properties, so equals and hashCode ignore it; it stays
     * null unless setBusinessDirection is called.
     */
    private UserAvailableExchangeRole businessDirection;

    public UserAvailableExchangeRole getBusinessDirection() {
        // Falls back to the stored or parsed business_direction(); for example, a row stored with
        // BOTH and no override returns BOTH.
        return businessDirection != null ? businessDirection : business_direction();
    }

    public void setBusinessDirection(UserAvailableExchangeRole businessDirection) {
        this.businessDirection = businessDirection;
    }

    @Override
    public abstract long _id();

    @NonNull
    @Nullable
    @Override
    public abstract EntityEnums.CompanyType company_type();

    @Nullable
    @Override
    public abstract String company_type_desc();

    /**
     * JSON carries the company id under "id" and, below, the phone number under "tele".
     */
    @SerializedName(value = "id")
    @NonNull
    @Override
    public abstract String company_id();

    @NonNull
    @Override
    public abstract String company_name();

    @Nullable
    @Override
    public abstract String address();

    @Nullable
    @Override
    public abstract String full_address();

    @Nullable
    @Override
    public abstract String fax();

    @SerializedName(value = "tele")
    @Nullable
    @Override
    public abstract String tel();

    @Nullable
    @Override
    public abstract EntityEnums.CompanyOrEmployeeAuditStatus audit_status();

    @Nullable
    @Override
    public abstract String audit_status_desc();

    @Nullable
    @Override
    public abstract UserAvailableExchangeRole business_direction();

    @Nullable
    @Override
    public abstract EntityEnums.CompanyHedgeStatus hedged();

    /**
     * JSON-only lists under "bank_account" and "license_attachment"; they are not columns, so
     * database reads leave them null.
     */
    @SerializedName(value = "bank_account")
    @Nullable
    public abstract List<AutoValueCompanyBankAccount> bankAccounts();

    @SerializedName(value = "license_attachment")
    @Nullable
    public abstract List<AutoValueCompanyLicense> licenseAttachments();

    public static final AutoValueProfileCompany copyOf(AutoValueProfileCompany company, List<AutoValueCompanyBankAccount> accounts, List<AutoValueCompanyLicense> licenses) {
        // Rebuilds every property from the source company and replaces only the two lists, since
        // the value object itself cannot be changed.
        AutoValueProfileCompany copy = new AutoValue_AutoValueProfileCompany(company._id(), company.company_id(), company.company_type(),
                company.company_type_desc(), company.company_name(), company.address(), company.full_address(), company.fax(), company.tel(),
                company.audit_status(), company.audit_status_desc(), company.business_direction(), company.hedged(), accounts, licenses);
        // The constructor does not carry over the override field; copying getBusinessDirection()
        // keeps the effective direction and turns a missing override into an explicit one holding
        // the stored value.
        copy.setBusinessDirection(company.getBusinessDirection());
        return copy;
    }

    public static TypeAdapter<AutoValueProfileCompany> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueProfileCompany.GsonTypeAdapter(gson);
    }
}
