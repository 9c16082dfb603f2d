/*
 * Declares three callbacks, each passing a boolean status when authentication, registration or
 * password recovery finishes.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

public interface AuthenticatorInterface {
    void onAuthenticateFinished(boolean status);
    void onRegisterFinished(boolean status);
    void onFindPasswordFinished(final boolean status);
}
