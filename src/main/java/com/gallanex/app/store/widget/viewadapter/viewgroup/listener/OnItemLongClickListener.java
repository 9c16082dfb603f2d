/*
 * Declares a long-click callback that receives the parent, the view and the position, and returns
 * a boolean.
 */
package com.gallanex.app.store.widget.viewadapter.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ViewGroup parent, View v, int position);
}
