/*
 * Contract for adding and removing checked-state listeners; CheckableContainer implements it with
 * a lazily created set.
 */
package com.gallanex.app.store.widget.tag;

public interface OnCheckedChangeRegistry {
    void addOnCheckedChangeListener(CheckableContainer.OnCheckedChangeListener listener);
    void removeOnCheckedChangeListener(CheckableContainer.OnCheckedChangeListener listener);
}
