/*
 * Models a third-party platform account that comes from JSON through a Gson adapter and is also
 * read from a local SQLDelight table through FACTORY and its row mappers. Alongside the immutable
 * value properties it keeps two mutable fields, a platform override and the bound user. The
 * creator fills these from each row, but Gson-built instances leave them null until the setters
 * are called, and platform() and bound_user() read them.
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
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.data.entity.generated.DbThirdAccountModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoThirdAccount implements DbThirdAccountModel {
    /**
     * Converts the ThirdPlatform enum to and from its Long column; FACTORY needs it to decode the
     * platform column of each row.
     */
    private static final ColumnAdapter<EntityEnums.ThirdPlatform, Long> ADAPTER_PLATFORM = LongEnumColumnAdapter.create(EntityEnums.ThirdPlatform.class);
    public static final Factory<AutoThirdAccount> FACTORY = new Factory<>(new Creator<AutoThirdAccount>() {
        @Override
        public AutoThirdAccount create(long _id, @NonNull String uid, @Nullable String open_id, @Nullable String nickname,
                                       @Nullable String gender, @Nullable String portraitUrl, @NonNull EntityEnums.ThirdPlatform platform,
                                       @Nullable String boundUser) {
            // Every object built here gets true for the bound flag that JSON reads from "bind",
            // and the row's platform fills both the value property and the override field.
            AutoThirdAccount account = new AutoValue_AutoThirdAccount(uid, open_id, nickname, gender, portraitUrl, true, platform);
            // These fields are not AutoValue properties, so they are set after construction and
            // take no part in the generated equals, hashCode or toString.
            account.thirdPlatform = platform;
            account.boundUser = boundUser;
            return account;
        }
    }, ADAPTER_PLATFORM);
    public static final RowMapper<AutoThirdAccount> MAPPER_SELECT_FOR_IDS = FACTORY.select_for_idsMapper();
    /**
     * Wraps the row mapper as an RxJava Func1 so a cursor can be mapped wherever such a function
     * is expected.
     */
    public static final Func1<Cursor, AutoThirdAccount> MAPPER_SELECT_FOR_IDS_FUNC = new Func1<Cursor, AutoThirdAccount>() {
        @Override
        public AutoThirdAccount call(Cursor cursor) {
            return MAPPER_SELECT_FOR_IDS.map(cursor);
        }
    };

    @Override
    public long _id() {
        return 0;
    }

    @SerializedName(value = "platform")
    @Nullable
    public abstract EntityEnums.ThirdPlatform platformInternal();

    @NonNull
    @Override
    public EntityEnums.ThirdPlatform platform() {
        // The override set by the creator or by setThirdPlatform wins; otherwise the value parsed
        // from the JSON "platform" key is returned, as for a Gson-parsed object on which no setter
        // was called.
        return thirdPlatform != null ? thirdPlatform : platformInternal();
    }

    @Nullable
    @Override
    public String bound_user() {
        return boundUser;
    }

    @SerializedName(value = "bind")
    @Nullable
    public abstract Boolean isBound();

    public void setThirdPlatform(EntityEnums.ThirdPlatform thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    private EntityEnums.ThirdPlatform thirdPlatform;
    private String boundUser;

    public void setBoundUser(String boundUser) {
        this.boundUser = boundUser;
    }

    public static AutoThirdAccount create(@NonNull String uid,
                                          @Nullable String openId,
                                          @Nullable String nickname,
                                          @Nullable String gender,
                                          @Nullable String portraitUrl,
                                          @NonNull EntityEnums.ThirdPlatform platform,
                                          @Nullable String boundUser) {
        // Goes through the same creator as database rows, so the result also reports bound as
        // true.
        return FACTORY.creator.create(-1, uid, openId, nickname, gender, portraitUrl, platform, boundUser);
    }

    public static TypeAdapter<AutoThirdAccount> typeAdapter(Gson gson) {
        return new AutoValue_AutoThirdAccount.GsonTypeAdapter(gson);
    }

    @Nullable
    @Override
    public abstract String uid();

    @Nullable
    @Override
    public abstract String open_id();

    @Nullable
    @Override
    public abstract String nickname();

    @Nullable
    @Override
    public abstract String gender();

    @Nullable
    @Override
    public abstract String portraitUrl();
}
