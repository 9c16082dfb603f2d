package com.gallanex.app.store.presenter.core.perm2;

import java.util.List;

/**
 * Result of a permission request made through XXPermissions.
 */
public interface OnPermissionRequestCallback {

    void onPermissionGranted(List<String> granted, boolean isAll);

    /**
     * @param forceExit true when a denied permission can no longer be asked for ("don't ask again"),
     *                  so only the system settings can grant it
     */
    void onPermissionDenied(List<String> denied, boolean forceExit);

    void onPermissionCancel();
}
