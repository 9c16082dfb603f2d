/*
 * Decides whether a cached model must be reloaded, first by checking that its metadata is
 * complete, then by comparing the age of its last update with a limit chosen by cache type.
 */
package com.gallanex.app.store.data.db.model;

import com.gallanex.data.entity.generated.DbMetadataModel;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DbMetaConfigHelper {

    /**
     * 判断当前缓存是否是脏的
     */
    public static boolean checkCacheIsDirty(ModelWithMetadata modelWithMetadata) {
        DbMetadataModel metadata = modelWithMetadata.getMetadataModel();
        modelWithMetadata.getData();
        boolean isDirty = false;

        // The do-while(false) lets the missing-metadata check break straight to the return without
        // nesting the age test.
        do {
            if (metadata == null || metadata.meta_id() == null || metadata.updatedAt() == null) {
                isDirty = true;
                break;
            }

            MetadataId metadataId = metadata.meta_id();
            Calendar updatedAt = metadata.updatedAt();
            DbCacheType cacheModelType = metadataId.getCacheModelType();
            metadataId.getExtraId();

            // Age is in milliseconds from updatedAt to now. Example: an entry updated six days ago
            // is dirty as FUTURE_LIST, whose limit is five days, but still fresh as EXCHANGE,
            // whose limit is ten.
            long lastUpdatedAt = updatedAt.getTime().getTime();
            long current = System.currentTimeMillis();
            long diffSinceLastUpdate = current - lastUpdatedAt;
            final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
            switch (cacheModelType) {
                case EXCHANGE:
                    if (diffSinceLastUpdate > 10 * ONE_DAY) {
                        isDirty = true;
                    }
                    break;
                case FUTURE_LIST:
                    if (diffSinceLastUpdate > 5 * ONE_DAY) {
                        isDirty = true;
                    }
                    break;
                // USER_FUTURE_LIST and USER_ALERT_FUTURE_LIST have no age limit, so complete
                // metadata of those types is never dirty.
                default:
                    // not set.
                    break;
            }

        } while (false);

        return isDirty;
    }
}
