/*
 * Identifies a cached metadata entry by a cache type plus an optional extra key. It can turn that
 * pair into an integer id or a "typeId_extra" string, and from parses the string form back.
 */
package com.gallanex.app.store.data.db.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DbMetadataId {
    @NonNull
    private DbCacheType cacheModelType;

    @Nullable
    private Object extraId;

    public DbMetadataId(DbCacheType cacheModelType, Object extraId) {
        this.cacheModelType = cacheModelType;
        this.extraId = extraId;
    }

    public @NonNull
    DbCacheType getCacheModelType() {
        return cacheModelType;
    }

    public void setCacheModelType(@NonNull DbCacheType cacheModelType) {
        this.cacheModelType = cacheModelType;
    }

    public Object getExtraId() {
        return extraId;
    }

    public void setExtraId(Object extraId) {
        this.extraId = extraId;
    }

    /**
     * Multiplies the type's id by 10 and adds the extra key's hashCode, or 0 when the key is null.
     * For a type id of 3 with no extra key this gives 30.
     */
    public int getMetadataId() {
        final int localInstanceTypeCode = cacheModelType.id;
        return localInstanceTypeCode * 10 + (extraId == null ? 0 : extraId.hashCode());
    }

    public String getMetadataIdAsString() {
        return cacheModelType.id + "_" + extraId;
    }

    /**
     * Splits on underscore, parses the first part as the type id and keeps the second part as a
     * String extra key, so "3_abc" gives type 3 with "abc". Any exception, such as a missing
     * underscore or a non-numeric prefix, yields null.
     */
    public static DbMetadataId from(String metadataId) {
        DbMetadataId mid = null;
        try {
            String[] m = metadataId.split("_");
            mid = create(DbCacheType.from(Integer.parseInt(m[0])), m[1]);
        } catch (Exception e) {
            // malformed input: return null
        }
        return mid;
    }

    public static DbMetadataId create(DbCacheType cacheModelType) {
        return new DbMetadataId(cacheModelType, null);
    }

    public static DbMetadataId create(DbCacheType cacheModelType, String extraId) {
        return new DbMetadataId(cacheModelType, extraId);
    }
}
