package com.gallanex.app.store.widget.picker.adapter;

/**
 * Interface for wheel adapter
 */
public interface WheelAdapter<T> {
    /**
     * get the specified item
     * @param index the item index
     * @return the item
     */
    T getItem(int index);

    /**
     * get the item count
     * @return the item count
     */
    // Count of elements
    int getItemsCount();

	/**
	 * @param item the item to look up
	 * @return the index of the item, or -1 if not found
     */
	int indexOf(T item);
}
