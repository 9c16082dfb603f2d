/*
 * Supplies the shared UseCaseHandler singleton to callers such as UseCaseHandlerWrapper.
 */
package com.gallanex.app.store.domain;

public class Injection {

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }
}
