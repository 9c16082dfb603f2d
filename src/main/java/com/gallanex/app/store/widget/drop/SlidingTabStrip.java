/*
 * A horizontal LinearLayout that lays out, left to right, the tab views that
 * SlidingDropDownMenuIndicator adds to it.
 */
package com.gallanex.app.store.widget.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of tabs inside a {@link SlidingDropDownMenuIndicator}. */
public class SlidingTabStrip extends LinearLayout {

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
