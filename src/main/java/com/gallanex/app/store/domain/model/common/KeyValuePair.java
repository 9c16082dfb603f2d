/*
 * A key model whose value, inherited as a CharSequence, is narrowed to String.
 */
package com.gallanex.app.store.domain.model.common;

public interface KeyValuePair extends KeyModel, ValueModel {
    String getValue();
}
