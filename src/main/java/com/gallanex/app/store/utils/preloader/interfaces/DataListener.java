/*
 * Defines a single callback that receives one loaded data value.
 */
package com.gallanex.app.store.utils.preloader.interfaces;

public interface DataListener<DATA> {
    void onDataArrived(DATA data);
}
