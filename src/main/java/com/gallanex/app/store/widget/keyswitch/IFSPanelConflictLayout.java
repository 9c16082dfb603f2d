/*
 * Declares one method that records keyboard status for a given Window.
 */
package com.gallanex.app.store.widget.keyswitch;

import android.view.Window;

public interface IFSPanelConflictLayout {

    void recordKeyboardStatus(final Window window);
}
