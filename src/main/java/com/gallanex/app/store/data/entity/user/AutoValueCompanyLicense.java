/*
 * Models a company license attachment that is parsed from JSON and stored in a local SQLDelight
 * table. FACTORY builds objects from rows, and the company id lives in a mutable field that is set
 * after construction rather than in the value properties.
 */
package com.gallanex.app.store.data.entity.user;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.data.entity.generated.DbProfileCompanyLicenseModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueCompanyLicense implements DbProfileCompanyLicenseModel {
    /**
     * The model has no enum columns, so the Factory is given only the creator.
     */
    public static final Factory<AutoValueCompanyLicense> FACTORY = new Factory<>(new Creator<AutoValueCompanyLicense>() {
        @Override
        public AutoValueCompanyLicense create(long _id, @NonNull String id, @Nullable String apply_id, @Nullable String name,
                                              @Nullable Long flag, @Nullable String url, @Nullable String company_id) {
            AutoValueCompanyLicense model = new AutoValue_AutoValueCompanyLicense(_id, id, apply_id, name, flag, url);
            // Without this call company_id() would return null, since the id is not a value
            // property.
            model.setCompanyId(company_id);
            return model;
        }
    });
    public static final RowMapper<AutoValueCompanyLicense> MAPPER_SELECT_FOR_COMPANY = FACTORY.select_for_companyMapper();
    /**
     * RxJava Func1 wrapper around the company row mapper, for mapping each cursor row.
     */
    public static final Func1<Cursor, AutoValueCompanyLicense> MAPPER_SELECT_FOR_COMPANY_FUNC = new Func1<Cursor, AutoValueCompanyLicense>() {
        @Override
        public AutoValueCompanyLicense call(Cursor cursor) {
            return MAPPER_SELECT_FOR_COMPANY.map(cursor);
        }
    };
    /**
     * Mutable and outside AutoValue's equals and hashCode; it stays null for JSON-parsed instances
     * until setCompanyId runs.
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

    public static TypeAdapter<AutoValueCompanyLicense> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueCompanyLicense.GsonTypeAdapter(gson);
    }

    @NonNull
    @Override
    public abstract String id();

    @Nullable
    @Override
    public abstract String apply_id();

    @Nullable
    @Override
    public abstract String name();

    @Nullable
    @Override
    public abstract Long flag();

    @Nullable
    @Override
    public abstract String url();
}
