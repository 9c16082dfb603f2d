/*
 * Names the permission strings the permission helpers use, taken from the platform Manifest
 * constants. It also bundles both storage permissions into one group.
 */
package com.gallanex.app.store.presenter.core.perm2;

import android.Manifest;

/**
 * Dangerous permissions the app asks for, and their groups.
 */
public final class Permission {
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Private so the holder is never instantiated; it only exposes constants.
     */
    private Permission() {
    }

    public static final class Group {
        public static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
