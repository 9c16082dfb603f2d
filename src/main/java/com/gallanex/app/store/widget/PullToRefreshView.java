/*
 * Adapts SwipeRefreshLayout: its own refresh listener type is wrapped into the library's, and a
 * callback can take over the decision of whether the content can still scroll up.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Pull-down refresh of its content; the callback decides whether the content can still scroll up. */
public class PullToRefreshView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private FixedRefreshLayout.CanChildScrollUpCallback mCanChildScrollUpCallback;

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // A null listener clears the library listener instead of wrapping null.
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setCanChildScrollUpCallback(FixedRefreshLayout.CanChildScrollUpCallback callback) {
        mCanChildScrollUpCallback = callback;
    }

    @Override
    public boolean canChildScrollUp() {
        Boolean canScrollUp = mCanChildScrollUpCallback == null ? null : mCanChildScrollUpCallback.canSwipeRefreshChildScrollUp();
        // With no callback, or a null answer, the library's own check of the child decides; true
        // blocks the pull-down.
        return canScrollUp != null ? canScrollUp : super.canChildScrollUp();
    }
}
