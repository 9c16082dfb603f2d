/*
 * Declares the single emptiness check shared by user preference types.
 */
package com.gallanex.app.store.domain.model.product;

public interface UserPreferences {
    /**
     * 是否为空
     */
    boolean isEmpty();
}
