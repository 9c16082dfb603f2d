/*
 * A subtype of KeyValuePair that adds no methods of its own.
 */
package com.gallanex.app.store.domain.model.common;

public interface TreeLeaf extends KeyValuePair {
}
