/*
 * Maps any item object to the text shown as its name.
 */
package com.gallanex.app.store.domain.model.common;

public interface ItemNameMapper {
    CharSequence getDisplayName(Object item);
}
