/*
 * Declares a pair of callbacks, one for being displayed and one for being removed.
 */
package com.gallanex.app.store.widget.msg;

public interface LifecycleCallback {

    void onDisplayed();

    void onRemoved();
}
