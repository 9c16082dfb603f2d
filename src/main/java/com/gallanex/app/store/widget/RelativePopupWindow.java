/*
 * Shows a PopupWindow at a chosen side of an anchor view. The content is measured against the root
 * view's size, then the position codes turn the measured size and the anchor size into offsets for
 * showAsDropDown, which counts from the anchor's bottom-left corner. A static helper dims the
 * hosting activity's window while a popup is open.
 */
package com.gallanex.app.store.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gallanex.app.store.utils.ActivityUtils;

/** A PopupWindow placed relative to an anchor: above, below or over it, and aligned left, right or centred. */
public class RelativePopupWindow extends PopupWindow {

    /**
     * BELOW leaves the popup under the anchor, where showAsDropDown puts it with no offset.
     */
    public interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    /**
     * ALIGN_LEFT keeps the popup's left edge on the anchor's left edge, the default of
     * showAsDropDown.
     */
    public interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Dims the activity behind {@code popup} to {@code alpha} until it is dismissed. */
    public static void dimBackground(PopupWindow popup, Context context, float alpha) {
        Activity activity = ActivityUtils.scanForActivity(context);
        if (activity == null) return;
        final Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
        // This replaces any dismiss listener set on the popup before, and a dismiss listener set
        // later replaces this restore of full opacity.
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        content.measure(makeSpec(getWidth(), anchor.getRootView().getWidth()), makeSpec(getHeight(), anchor.getRootView().getHeight()));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        switch (vertPos) {
            case VerticalPosition.ABOVE: y -= h + anchor.getHeight(); break;
            case VerticalPosition.ALIGN_BOTTOM: y -= h; break;
            // Example: an anchor 40 high and a popup 100 high give y -= 20 + 50, so the popup
            // spans from 70 above to 30 below the anchor's bottom, and both centres sit 20 above
            // it.
            case VerticalPosition.CENTER: y -= anchor.getHeight() / 2 + h / 2; break;
            case VerticalPosition.ALIGN_TOP: y -= anchor.getHeight(); break;
            default: break;
        }
        switch (horizPos) {
            // LEFT ends the popup at the anchor's left edge; RIGHT below starts it at the anchor's
            // right edge.
            case HorizontalPosition.LEFT: x -= w; break;
            case HorizontalPosition.ALIGN_RIGHT: x += anchor.getWidth() - w; break;
            case HorizontalPosition.CENTER: x += anchor.getWidth() / 2 - w / 2; break;
            case HorizontalPosition.RIGHT: x += anchor.getWidth(); break;
            default: break;
        }
        showAsDropDown(anchor, x, y);
    }

    /**
     * MATCH_PARENT fills the root size exactly, WRAP_CONTENT may grow up to it, and a pixel size
     * is used as it is.
     */
    private static int makeSpec(int size, int max) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
