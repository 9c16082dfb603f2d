/*
 * Declares item click and long-click callbacks that receive the parent, the view, the item data
 * and the position. The long-click callback returns a boolean.
 */
package com.gallanex.app.store.widget.viewadapter.rv;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(final ViewGroup parent, View view, T data, int position);
    boolean onItemLongClick(final ViewGroup parent, View view, T data, int position);
}
