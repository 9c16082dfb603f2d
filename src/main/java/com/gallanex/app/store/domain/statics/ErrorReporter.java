/*
 * Declares how errors are reported, keyed by an id with a message or throwable, or as bare text.
 */
package com.gallanex.app.store.domain.statics;

public interface ErrorReporter {
    void reportError(String id, String message);

    void reportError(String id, Throwable error);

    void reportError(String s);
}
