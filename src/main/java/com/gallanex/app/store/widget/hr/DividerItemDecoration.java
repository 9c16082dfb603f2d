package com.gallanex.app.store.widget.hr;

import android.content.Context;

/** A divider between list items, horizontal (0) or vertical (1) lists. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
