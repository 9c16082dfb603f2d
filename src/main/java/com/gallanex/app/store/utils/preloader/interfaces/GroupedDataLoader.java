/*
 * Loader variant that also reports a string key identifying it within a group.
 */
package com.gallanex.app.store.utils.preloader.interfaces;

public interface GroupedDataLoader<DATA> extends DataLoader<DATA> {
    String keyInGroup();
}
