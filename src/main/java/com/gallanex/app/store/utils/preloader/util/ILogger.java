/*
 * Logging contract with debug, info, warning and error levels, each with or without an explicit
 * tag, plus throwable logging, default tag lookup and an on/off switch.
 */
package com.gallanex.app.store.utils.preloader.util;

public interface ILogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);

    void debug(String message);

    void info(String message);

    void warning(String message);

    void error(String message);

    void throwable(Throwable throwable);

    String getDefaultTag();

    void showLog(boolean enable);
}
