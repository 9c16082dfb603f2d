/*
 * Holds shared success values: HTTP status 200 and numeric API code 0.
 */
package com.gallanex.app.store.data.base;

public class ApiConfig {
    public static final int HTTP_STATUS_OK = 200;

    public static final int API_CODE_OK = 0;

}
