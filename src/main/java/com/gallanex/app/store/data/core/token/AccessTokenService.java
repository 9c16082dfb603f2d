/*
 * Contract for a single call that returns an access token string.
 */
package com.gallanex.app.store.data.core.token;

public interface AccessTokenService {
    String getAccessToken();
}
