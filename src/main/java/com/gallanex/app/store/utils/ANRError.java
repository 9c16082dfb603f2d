package com.gallanex.app.store.utils;

/** Thrown for a main thread that did not respond in time; carries the main thread's stack. */
public class ANRError extends Error {

    ANRError(String message, StackTraceElement[] mainStack) {
        super(message);
        setStackTrace(mainStack);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
