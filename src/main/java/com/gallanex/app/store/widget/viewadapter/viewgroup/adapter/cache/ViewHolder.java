package com.gallanex.app.store.widget.viewadapter.viewgroup.adapter.cache;

import android.view.View;

/** A child view of a plain ViewGroup adapter with its view type, kept for reuse. */
public class ViewHolder {
    public final View itemView;
    public final int viewType;

    public ViewHolder(View itemView, int viewType) {
        this.itemView = itemView;
        this.viewType = viewType;
    }
}
