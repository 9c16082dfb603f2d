/*
 * Defines one call that produces and returns a data value.
 */
package com.gallanex.app.store.utils.preloader.interfaces;

public interface DataLoader<DATA> {
    DATA loadData();
}
