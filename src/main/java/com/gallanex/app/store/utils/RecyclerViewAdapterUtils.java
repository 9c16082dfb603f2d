package com.gallanex.app.store.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

public class RecyclerViewAdapterUtils {

    /** The RecyclerView that {@code view} is in, or null. */
    public static RecyclerView getParentRecyclerView(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) parent = parent.getParent();
        return (RecyclerView) parent;
    }

    /** The holder of the list item that {@code view} is in, or null. */
    public static RecyclerView.ViewHolder getViewHolder(View view) {
        RecyclerView rv = getParentRecyclerView(view);
        if (rv == null) return null;
        View child = view;
        while (child.getParent() != rv) child = (View) child.getParent();
        return rv.getChildViewHolder(child);
    }
}
