/*
 * Lets an item supply the text a picker displays for it.
 */
package com.gallanex.app.store.widget.picker;

public interface PickerItemInterface {
    String getPickerDisplayName();
}
