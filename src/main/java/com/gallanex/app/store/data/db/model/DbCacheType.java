/*
 * Kinds of cached data, each with a fixed numeric id that MetadataId writes into stored metadata
 * keys.
 */
package com.gallanex.app.store.data.db.model;

public enum  DbCacheType {
    EXCHANGE(1),

    FUTURE_LIST(2),
    USER_FUTURE_LIST(3),
    USER_ALERT_FUTURE_LIST(4);

    int id;
    DbCacheType(int id) {
        this.id = id;
    }

    /**
     * Linear search by id; an unknown id returns null.
     */
    public static DbCacheType from(int enumId) {
        for (DbCacheType type : DbCacheType.values()) {
            if (type.id == enumId) {
                return type;
            }
        }
        return null;
    }
}
