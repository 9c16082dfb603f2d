/*
 * Maps a picker gravity and direction to a slide animation resource. Only Gravity.BOTTOM has
 * animations, in or out, and every other gravity returns -1.
 */
package com.gallanex.app.store.widget.picker.utils;

import android.view.Gravity;

import com.gallanex.app.store.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean animIn) {
        int WHEELVIEW_STYLE;
        switch (gravity) {
            case Gravity.BOTTOM:
                WHEELVIEW_STYLE = animIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            default:
                WHEELVIEW_STYLE = INVALID;
                break;
        }
        return WHEELVIEW_STYLE;
    }
}
