/*
 * Holds the client version, device type and run-environment strings, with key constants for naming
 * them. The device type starts as "Android" and the environment as "develop" unless a constructor
 * or setter changes them.
 */
package com.gallanex.app.store.data.core.model;

public class ClientDeviceInfo {
    public static final String KEY_CLIENT_VERSION = "version";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_CLIENT_ENV = "client_run_env";

    private String clientVersion;

    // 客户端设备类型
    private String deviceType = "Android" ;

    private String env = "develop" ;

    /**
     * Leaves clientVersion null, which getClientVersion reports as an empty string.
     */
    private ClientDeviceInfo() {
    }

    public ClientDeviceInfo(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public ClientDeviceInfo(String clientVersion, String env) {
        this.clientVersion = clientVersion;
        this.env = env;
    }

    public String getClientVersion() {
        // A null version comes back as "", so callers never get null here.
        return clientVersion==null?"":clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
