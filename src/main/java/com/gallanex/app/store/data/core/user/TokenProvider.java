package com.gallanex.app.store.data.core.user;

/**
 * Source of the app token and the user token.
 */
public interface TokenProvider {
    String getAccessToken();

    boolean isInitialized();

    String getUserToken();
}
