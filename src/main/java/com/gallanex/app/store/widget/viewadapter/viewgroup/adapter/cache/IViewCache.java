/*
 * Declares a pool of ViewHolders kept per view type. Each type has its own size limit, put stores
 * a holder and get retrieves one by type.
 */
package com.gallanex.app.store.widget.viewadapter.viewgroup.adapter.cache;

/**
 * 缓存View
 */
public interface IViewCache {
    void setCacheSize(int viewType, int poolSize);

    int getCacheSize(int viewType);

    void put(ViewHolder holder);

    ViewHolder get(int viewType);
}
