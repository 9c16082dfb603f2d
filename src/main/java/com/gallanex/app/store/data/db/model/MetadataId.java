/*
 * Identifies a cached item by its DbCacheType plus an optional extra id, and converts that pair to
 * and from the "type_extra" string stored in the metadata table.
 */
package com.gallanex.app.store.data.db.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.utils.StringUtils;

public class MetadataId {
    @Nullable
    private DbCacheType cacheModelType;
    @Nullable
    private Object extraId;

    public MetadataId(DbCacheType dbCacheType, Object extraId) {
        this.cacheModelType = dbCacheType;
        this.extraId = extraId;
    }

    @NonNull
    public DbCacheType getCacheModelType() {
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
     * Ten times the type id plus the extra id's hash; for example FUTURE_LIST with no extra gives
     * 20.
     */
    public int getMetadataId() {
        return cacheModelType.id * 10 + (extraId == null ? 0 : extraId.hashCode());
    }

    /**
     * Without a type only the extra id is returned, or null; otherwise type id and extra id are
     * joined by an underscore, so a null extra is written as "null".
     */
    public String getMetadataIdAsString() {
        if (cacheModelType == null) {
            return extraId != null ? extraId.toString() : null;
        }
        return cacheModelType.id + "_" + extraId;
    }

    /**
     * Splits on underscores and uses only the first two pieces; when parseInteger returns its
     * Integer.MIN_VALUE fallback the id gets no type, and null input or text without an underscore
     * ends in the catch and returns null.
     */
    public static MetadataId from(String metaIdString) {
        try {
            String[] array = metaIdString.split("_");
            int enumType = StringUtils.parseInteger(array[0], Integer.MIN_VALUE);
            if (enumType == Integer.MIN_VALUE) {
                return create(null, array[1]);
            } else {
                return create(DbCacheType.from(enumType), array[1]);
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public static MetadataId create(DbCacheType dbCacheType) {
        return new MetadataId(dbCacheType, null);
    }

    public static MetadataId create(DbCacheType dbCacheType, String extraId) {
        return new MetadataId(dbCacheType, extraId);
    }
}
