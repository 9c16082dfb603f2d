/*
 * Reads two bar heights in pixels: the status bar from the platform dimension resource looked up
 * by name, and the action bar from the current theme attribute. Each returns 0 when the value is
 * absent.
 */
package com.gallanex.app.store.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class StatusBarHelper {

    /** The status bar height in pixels, 0 when the system has none. */
    public static int getStatusBarOffsetPx(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarSize(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
