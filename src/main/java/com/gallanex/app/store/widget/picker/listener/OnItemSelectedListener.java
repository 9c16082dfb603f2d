package com.gallanex.app.store.widget.picker.listener;

/**
 * @description: The Listener interface for receiving item selections.
 */
public interface OnItemSelectedListener {/**
 * Item selected
 * @param index the item index
 */
        void onItemSelected(int index);
    }
