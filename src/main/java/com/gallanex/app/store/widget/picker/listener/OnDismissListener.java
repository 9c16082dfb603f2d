package com.gallanex.app.store.widget.picker.listener;

/**
 * @description: Picker dismissed listener
 */
public interface OnDismissListener {
    /**
     * Picker dismissed
     * @param selectedItem current selected item
     */
    void onDismiss(Object selectedItem);
}
