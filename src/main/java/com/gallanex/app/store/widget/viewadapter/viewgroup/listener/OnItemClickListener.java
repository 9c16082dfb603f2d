/*
 * Declares a click callback that receives the parent, the clicked view and its position.
 */
package com.gallanex.app.store.widget.viewadapter.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View v, int position);
}
