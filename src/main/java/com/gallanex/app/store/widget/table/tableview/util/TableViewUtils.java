package com.gallanex.app.store.widget.table.tableview.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class TableViewUtils {

    /**
     * The view must carry RecyclerView.LayoutParams, or the cast throws ClassCastException.
     */
    public static void setWidth(View view, int width) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        lp.width = width;

        // Re-measure the view with the new exact width and its current height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Reuses the last measured height, so the view should already have been measured once.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.requestLayout();
    }

    /**
     * Re-measures the view, so its measured size changes as a side effect of reading the width.
     */
    public static int getWidth(View view) {
        // Re-measure with a wrap-content width to get the width the content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        return view.getMeasuredWidth();
    }
}
