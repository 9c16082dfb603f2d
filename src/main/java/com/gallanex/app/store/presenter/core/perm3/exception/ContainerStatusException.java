/*
 * Defines an IllegalStateException subtype whose fixed message says an activity is absent, checked
 * before permission use.
 */
package com.gallanex.app.store.presenter.core.perm3.exception;

public class ContainerStatusException extends IllegalStateException {
    public ContainerStatusException() {
        super(" activity did not existence, checkFormValidality your app status before use soulPermission");
    }
}
