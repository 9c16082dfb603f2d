package com.gallanex.app.store.data.config;

public class Constant {
    /**
     * Largest file, in bytes, that the upload screens accept.
     */
    public static final long UPLOAD_MAX_SIZE = 10 * 1024 * 1024;
}
