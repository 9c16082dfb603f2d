/*
 * Listener variant that also reports a string key identifying it within a group.
 */
package com.gallanex.app.store.utils.preloader.interfaces;

public interface GroupedDataListener<DATA> extends DataListener<DATA> {
    String keyInGroup();
}
