/*
 * Models a company bank account that is parsed from JSON and stored in a local SQLDelight table.
 * Database rows are decoded by FACTORY, whose creator copies the row's company id into a mutable
 * field kept outside the value properties. JSON-parsed instances therefore have no company id
 * until setCompanyId is called.
 */
package com.gallanex.app.store.data.entity.user;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.data.entity.generated.DbProfileCompanyBankAccountModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueCompanyBankAccount implements DbProfileCompanyBankAccountModel {
    /**
     * Converts the audit status enum to and from its Long column; NOT_AUDIT is passed to the
     * adapter as its second argument.
     */
    private static final ColumnAdapter<EntityEnums.CompanyAccountAuditStatus, Long> COMPANY_ACCOUNT_STATUS_ADAPTER = LongEnumColumnAdapter.create(EntityEnums.CompanyAccountAuditStatus.class, EntityEnums.CompanyAccountAuditStatus.NOT_AUDIT);
    public static final Factory<AutoValueCompanyBankAccount> FACTORY = new Factory<>(new Creator<AutoValueCompanyBankAccount>() {
        @Override
        public AutoValueCompanyBankAccount create(long _id, @NonNull String id, @Nullable String apply_id, @Nullable String tax_payer,
                                                  @Nullable String bank_name, @Nullable String account, @Nullable EntityEnums.CompanyAccountAuditStatus audit_status,
                                                  @Nullable String company_id) {
            // company_id is left out of the value constructor because it is a plain field, so it
            // must be set right after construction for company_id() to return the row's value.
            AutoValueCompanyBankAccount model = new AutoValue_AutoValueCompanyBankAccount(_id, id, apply_id, tax_payer, bank_name, account, audit_status);
            model.setCompanyId(company_id);
            return model;
        }
    }, COMPANY_ACCOUNT_STATUS_ADAPTER);
    public static final RowMapper<AutoValueCompanyBankAccount> MAPPER_SELECT_FOR_COMPANY = FACTORY.select_for_companyMapper();
    /**
     * Exposes the company row mapper as an RxJava Func1, so query results can be mapped cursor by
     * cursor.
     */
    public static final Func1<Cursor, AutoValueCompanyBankAccount> MAPPER_SELECT_FOR_COMPANY_FUNC = new Func1<Cursor, AutoValueCompanyBankAccount>() {
        @Override
        public AutoValueCompanyBankAccount call(Cursor cursor) {
            return MAPPER_SELECT_FOR_COMPANY.map(cursor);
        }
    };

    /**
     * Not an AutoValue property: it is mutable and ignored by the generated equals, hashCode and
     * toString.
     */
    private String companyId;

    @Nullable
    @Override
    public String company_id() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public static TypeAdapter<AutoValueCompanyBankAccount> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueCompanyBankAccount.GsonTypeAdapter(gson);
    }

    @NonNull
    @Override
    public abstract String id();

    @Nullable
    @Override
    public abstract String apply_id();

    @Nullable
    @Override
    public abstract String tax_payer();

    @Nullable
    @Override
    public abstract String bank_name();

    @Nullable
    @Override
    public abstract String account();

    @Nullable
    @Override
    public abstract EntityEnums.CompanyAccountAuditStatus audit_status();
}
