/*
 * Resizes the first child of a window's content view whenever the visible window area changes. A
 * global layout listener measures the bottom of the visible frame. When the hidden part is more
 * than a quarter of the root view's height, the child is sized to the visible area; otherwise it
 * is set back to match its parent. The listener keeps the instance alive, so the caller need not
 * hold a reference.
 */
package com.gallanex.app.store.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Resizes the content of a full-screen window to the area the soft keyboard leaves visible,
 * which adjustResize does not do there (Android issue 5497).
 */
public class AndroidBug5497Workaround {

    private final View mChild;
    /**
     * Starts at 0, so the first layout with a positive visible bottom is always handled.
     */
    private int mUsableHeightPrevious;

    /**
     * Expects the content frame, for example the view with id android.R.id.content; without a
     * child it does nothing.
     */
    public static void assistActivity(View content) {
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            new AndroidBug5497Workaround(((ViewGroup) content).getChildAt(0));
        }
    }

    private AndroidBug5497Workaround(View child) {
        mChild = child;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Skips repeated layouts that show the same height, and frames that are not yet measured.
        if (usableHeightNow != mUsableHeightPrevious && usableHeightNow > 0) {
            int fullHeight = mChild.getRootView().getHeight();
            ViewGroup.LayoutParams lp = mChild.getLayoutParams();
            // For example, with a root height of 1920, a visible bottom of 1100 hides 820 pixels,
            // which is more than 480, so the child becomes 1100 tall; a visible bottom of 1850
            // hides only 70 pixels (system bars), so the child matches its parent.
            int newHeight = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            // requestLayout is called only when the height really changes; this stops the layout
            // it triggers from starting another resize.
            if (lp.height != newHeight) {
                lp.height = newHeight;
                mChild.requestLayout();
            }
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
