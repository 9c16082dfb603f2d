/*
 * Adds a type and a raw object value alongside the string value.
 */
package com.gallanex.app.store.data.core.model;

public interface FieldToStringExt extends FieldToString {
    Class type();
    Object objectValue();
}
