/*
 * Pins the content descendant tagged "sticky" at the top of the viewport. On every scroll change
 * and every activation change, it finds that view's offset within the scrolled content. It then
 * translates the view down by however far the scroll has gone past that offset, but only while
 * activated.
 */
package com.gallanex.app.store.widget.sticky;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose content child tagged "sticky" stays pinned at the top once scrolled past,
 * while the view is activated.
 */
public class StickyHeaderScrollView extends ScrollView {

    private static final String TAG_STICKY = "sticky";

    public StickyHeaderScrollView(Context context) {
        super(context);
    }

    public StickyHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        pin(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pin(t);
    }

    private void pin(int scrollY) {
        View content = getChildAt(0);
        View sticky = content == null ? null : content.findViewWithTag(TAG_STICKY);
        if (sticky == null) return;
        int top = sticky.getTop();
        // Adds the tops of the ancestors up to the content child. Example: top 20 inside a group
        // at 300 gives 320.
        for (View p = (View) sticky.getParent(); p != content && p != null; p = (View) p.getParent()) top += p.getTop();
        // Example: scrollY 500 and top 320 give a translation of 180, which holds the view at the
        // viewport's top edge.
        sticky.setTranslationY(isActivated() && scrollY > top ? scrollY - top : 0);
        // Raises the view's Z while it is pinned, so it draws above siblings that scroll beneath
        // it.
        if (sticky.getParent() instanceof ViewGroup) ViewCompat.setTranslationZ(sticky, sticky.getTranslationY() > 0 ? 1f : 0f);
    }
}
