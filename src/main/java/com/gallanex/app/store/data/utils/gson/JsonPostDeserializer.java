/*
 * Callback interface that takes one target of type T and returns nothing.
 */
package com.gallanex.app.store.data.utils.gson;

public interface JsonPostDeserializer<T> {
    void postDeserialize(T target);
}
