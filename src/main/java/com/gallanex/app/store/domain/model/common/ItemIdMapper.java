/*
 * Maps any item object to a string id through a single method.
 */
package com.gallanex.app.store.domain.model.common;

public interface ItemIdMapper {
    String getId(Object item);
}
