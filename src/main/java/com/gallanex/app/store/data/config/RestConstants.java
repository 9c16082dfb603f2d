package com.gallanex.app.store.data.config;

import android.content.Context;

/**
 * Server addresses. Every host comes from the one setting {@link #SERVER_SETTING}, the Java system
 * property "app.server" (host:port), default {@link #DEFAULT_SERVER}.
 */
public class RestConstants {
    public static final String SERVER_SETTING = "app.server";
    public static final String DEFAULT_SERVER = "127.0.0.1:18090";

    public static String httpHostMain = "http://" + getServer();

    public static final String URL_TERMS_AUTH_COMMON = httpHostMain + "/terms/auth_common.html";
    public static final String URL_TERMS_AUTH_BUYER = httpHostMain + "/terms/auth_buyer.html";
    public static final String URL_TERMS_AUTH_SELLER = httpHostMain + "/terms/auth_seller.html";
    public static final String URL_COMPANY_CERT = httpHostMain + "/company/authorizationFile";
    public static final String URL_PICKUP_FILE = httpHostMain + "/deliveryLetter/download/{id}";
    public static final String URL_CHECKUP_FILE = httpHostMain + "/statement/download/{id}";
    public static final String URL_CONTRACT_FILE = httpHostMain + "/v1.2.5/purSalesContract/download/{id}";

    private static final String APP_KEY = "gallanex_android";
    private static final String APP_SECRET = "gallanex_android_secret";

    public static String getServer() {
        return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
    }

    /**
     * Base URL of the HTTP api; the api paths are relative to it.
     */
    public static String getHttpBaseUrl() {
        return httpHostMain + "/";
    }

    public static String getMainSocketHostUrl() {
        return "ws://" + getServer() + "/ws/main";
    }

    public static String getBackSocketHostUrl() {
        return "ws://" + getServer() + "/ws/back";
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    /**
     * Pages are loaded as given; an absent url stays empty.
     */
    public static String wrapUrl(Context context, String url) {
        return url == null ? "" : url;
    }

    /**
     * Drops the host read at start, so the next services are built from the setting as it is now.
     */
    public static void uninitialize() {
        httpHostMain = "http://" + getServer();
    }
}
