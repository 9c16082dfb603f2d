/*
 * Contract for a target whose height can be read, refreshed from a keyboard height, and told
 * whether the keyboard is showing.
 */
package com.gallanex.app.store.widget.keyswitch;

public interface IPanelHeightTarget {

    int getHeight();

    void refreshHeight(final int keyboardHeight);

    void onKeyboardShowing(final boolean showing);
}
