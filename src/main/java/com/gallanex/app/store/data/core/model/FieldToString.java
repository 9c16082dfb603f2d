/*
 * Contract for objects that render themselves as one string value.
 */
package com.gallanex.app.store.data.core.model;

public interface FieldToString {
    String value();
}
