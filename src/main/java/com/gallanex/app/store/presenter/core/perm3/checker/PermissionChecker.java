/*
 * Declares a single boolean check for a permission-related condition.
 */
package com.gallanex.app.store.presenter.core.perm3.checker;

public interface PermissionChecker {
    boolean check();
}
