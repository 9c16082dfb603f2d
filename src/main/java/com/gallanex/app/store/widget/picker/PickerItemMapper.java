/*
 * Maps any item object to the text a picker displays for it.
 */
package com.gallanex.app.store.widget.picker;

public interface PickerItemMapper {
    String getPickerDisplayName(Object item);
}
