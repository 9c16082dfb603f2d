/*
 * Declares saving, reading and removing a single string token.
 */
package com.gallanex.app.store.data.cache;

public interface TokenCache {
    void saveToken(String token);
    String getToken();
    void removeToken();
}
