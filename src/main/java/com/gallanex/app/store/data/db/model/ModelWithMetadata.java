/*
 * Mutable pair of cached data and the metadata row describing it, which
 * DbMetaConfigHelper.checkCacheIsDirty reads to judge freshness.
 */
package com.gallanex.app.store.data.db.model;

public class ModelWithMetadata<T> {
    private AutoValueDbMetaData metadataModel;
    private T data;

    /**
     * Either argument may be null; null metadata makes the cache count as dirty.
     */
    public ModelWithMetadata(AutoValueDbMetaData metadataModel, T data) {
        this.metadataModel = metadataModel;
        this.data = data;
    }

    public AutoValueDbMetaData getMetadataModel() {
        return metadataModel;
    }

    public void setMetadataModel(AutoValueDbMetaData metadataModel) {
        this.metadataModel = metadataModel;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
