/*
 * Names two run environments, DEVELOP and PROD, with no further data.
 */
package com.gallanex.app.store.data.core.model;

public enum AppRunEnv {
    DEVELOP,
    PROD
}
