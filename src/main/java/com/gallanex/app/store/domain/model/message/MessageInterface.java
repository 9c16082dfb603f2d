/*
 * Declares a marker interface with no methods, so implementing it adds no behavior.
 */
package com.gallanex.app.store.domain.model.message;

public interface MessageInterface {
}
