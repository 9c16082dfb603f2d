/*
 * Immutable value form of AutoValueDbMetaData that FACTORY's creator builds from one row: it keeps
 * the four column values and defines toString, equals and hashCode over them.
 */
package com.gallanex.app.store.data.db.model;

import android.support.annotation.Nullable;

import java.util.Calendar;

final class AutoValue_AutoValueDbMetaData extends AutoValueDbMetaData {
    private final long _id;
    private final MetadataId meta_id;
    private final Calendar updatedAt;
    private final String extra;

    /**
     * Only _id is primitive; the other three fields may be null.
     */
    AutoValue_AutoValueDbMetaData(long _id, @Nullable MetadataId meta_id, @Nullable Calendar updatedAt, @Nullable String extra) {
        this._id = _id;
        this.meta_id = meta_id;
        this.updatedAt = updatedAt;
        this.extra = extra;
    }

    @Override
    public long _id() {
        return _id;
    }

    @Nullable
    @Override
    public MetadataId meta_id() {
        return meta_id;
    }

    @Nullable
    @Override
    public Calendar updatedAt() {
        return updatedAt;
    }

    @Nullable
    @Override
    public String extra() {
        return extra;
    }

    @Override
    public String toString() {
        return "AutoValueDbMetaData{"
                + "_id=" + _id + ", "
                + "meta_id=" + meta_id + ", "
                + "updatedAt=" + updatedAt + ", "
                + "extra=" + extra
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AutoValueDbMetaData and reads its fields through accessors, so equality is
        // by value across implementations, and two null fields count as equal.
        if (o instanceof AutoValueDbMetaData) {
            AutoValueDbMetaData that = (AutoValueDbMetaData) o;
            return (this._id == that._id())
                    && ((this.meta_id == null) ? (that.meta_id() == null) : this.meta_id.equals(that.meta_id()))
                    && ((this.updatedAt == null) ? (that.updatedAt() == null) : this.updatedAt.equals(that.updatedAt()))
                    && ((this.extra == null) ? (that.extra() == null) : this.extra.equals(that.extra()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field in turn by multiplying by 1000003 and XOR-ing its hash; the long _id is
        // folded by XOR-ing its high and low halves, and the compound assignment narrows that to
        // int. Null fields add 0, matching the null handling in equals.
        int h = 1;
        h *= 1000003;
        h ^= (_id >>> 32) ^ _id;
        h *= 1000003;
        h ^= (meta_id == null) ? 0 : meta_id.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        h *= 1000003;
        h ^= (extra == null) ? 0 : extra.hashCode();
        return h;
    }
}
