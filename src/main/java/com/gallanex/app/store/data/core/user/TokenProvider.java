package com.gallanex.app.store.data.core.user;

/**
 * No methods, so any class can implement it.
 */
public interface TokenProvider {
}
