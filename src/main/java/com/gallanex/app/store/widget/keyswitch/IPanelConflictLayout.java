/*
 * Contract for a layout that shows and hides a panel, reports panel and keyboard visibility, and
 * can ignore a recommended height.
 */
package com.gallanex.app.store.widget.keyswitch;

public interface IPanelConflictLayout {

    void handleShow();

    void handleHide();

    boolean isVisible();

    boolean isKeyboardShowing();

    void setIgnoreRecommendHeight(boolean ignore);
}
