package com.gallanex.app.store.data.core.token;

/**
 * Common contract for the app and user tokens; T is the token value type.
 */
public interface ApiToken<T> {
    // publish a token, security encapsulation is expected here.
    void put(T token);

    // Remove token if exist.
    void clear();

    // Local cache may not have valid token yet, but do get
    T get();

    // fetching a new token from server, may be in a sync mode.
    T fetch();
}
