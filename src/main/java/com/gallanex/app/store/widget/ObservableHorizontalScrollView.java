/*
 * Forwards each scroll change of a HorizontalScrollView, and each overscroll clamped at a
 * horizontal edge, to one listener. The nested ObservableScrollViewListener uses this to link
 * several views: a view registered to it reports its new x, and the shared listener scrolls every
 * other observer to that x and keeps it as the current position. A view that is only registered
 * reports but is never moved, and one that is only added is moved but never reports.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.LinkedHashSet;
import java.util.Set;

/** A HorizontalScrollView that reports its scrolling to a listener. */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface Listener {
        void onScrollChanged(ObservableHorizontalScrollView view, int x, int y);

        /**
         * originalX is the scroll position before the overscroll was applied.
         */
        void onOverscrolled(ObservableHorizontalScrollView view, float x, float y, int originalX);
    }

    /** Keeps the scroll views added as observers at the same horizontal position. */
    public static class ObservableScrollViewListener implements Listener {
        /**
         * Insertion-ordered and free of duplicates, so adding a view twice has no effect.
         */
        private final Set<ObservableHorizontalScrollView> mObservers = new LinkedHashSet<>();
        private int mCurrentScrollX;

        /** The position the observers were last scrolled to. */
        public int getCurrentScrollX() {
            return mCurrentScrollX;
        }

        public void addObserver(ObservableHorizontalScrollView view) {
            mObservers.add(view);
        }

        /** Makes {@code view} report to this; with {@code syncNow} it also moves to the others' position. */
        public void registerListenerFor(ObservableHorizontalScrollView view, boolean syncNow) {
            view.setListener(this);
            if (syncNow) {
                // Takes the x of the first other observer in insertion order; with none, the view
                // stays where it is.
                for (ObservableHorizontalScrollView other : mObservers) {
                    if (other != view) {
                        view.scrollTo(other.getScrollX(), view.getScrollY());
                        break;
                    }
                }
            }
        }

        @Override
        public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y) {
            mCurrentScrollX = x;
            for (ObservableHorizontalScrollView other : mObservers) {
                // Skipping views already at x stops the echo: a moved view that is registered
                // reports back, but the sender already sits at x, so nothing scrolls again.
                if (other != view && other.getScrollX() != x) other.scrollTo(x, other.getScrollY());
            }
        }

        @Override
        public void onOverscrolled(ObservableHorizontalScrollView view, float x, float y, int originalX) {
        }
    }

    private Listener mListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.onScrollChanged(this, l, t);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Read before super applies the new position, so it still holds the old x.
        int originalX = getScrollX();
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only horizontal clamping is reported; vertical clamping alone is ignored.
        if (clampedX && mListener != null) mListener.onOverscrolled(this, scrollX, scrollY, originalX);
    }
}
