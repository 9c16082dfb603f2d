/*
 * Holds the app's custom permission name as a string constant.
 */
package com.gallanex.app.store;

public final class Manifest {

    public static final class permission {
        /**
         * JPush required permissions.
         */
        public static final String JPUSH_MESSAGE = "com.gallanex.app.store.permission.JPUSH_MESSAGE";
    }

}
