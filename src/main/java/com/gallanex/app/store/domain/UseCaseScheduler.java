/*
 * Runs a Runnable; how and on which thread it runs is left to implementations.
 */
package com.gallanex.app.store.domain;

public interface UseCaseScheduler {
    void execute(Runnable runnable);

}
