/*
 * An item that reports its type as one of the three constant codes declared here.
 */
package com.gallanex.app.store.domain.model.common;

public interface TypedItem {
    int TYPE_SEP_WITH_DATA = 1;
    int TYPE_DATA = 2;
    int TYPE_SEP = 3;

    int getItemType();
}
