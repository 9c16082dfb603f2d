package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows an empty view while its adapter has no items and the list is
 * "really" empty, and that can move an item to the top.
 */
public class FixedRecyclerView extends RecyclerView {

    public interface OnEmptyStatusChangedListener {
        void onEmptyStatusChanged(boolean isEmpty);
    }

    private View mEmptyView;
    private boolean mRealEmpty = true;
    private Boolean mLastEmpty;
    private OnEmptyStatusChangedListener mOnEmptyStatusChangedListener;
    private int mPendingPosition = NO_POSITION;
    private boolean mScrollListenerAdded;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(mObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    /** False while the list is empty only because nothing was loaded yet: the empty view stays hidden. */
    public void setRealEmpty(boolean realEmpty) {
        mRealEmpty = realEmpty;
        checkIfEmpty();
    }

    public void setOnEmptyStatusChangedListener(OnEmptyStatusChangedListener listener) {
        mOnEmptyStatusChangedListener = listener;
    }

    void checkIfEmpty() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty && mRealEmpty ? VISIBLE : GONE);
        }
        if (mOnEmptyStatusChangedListener != null && (mLastEmpty == null || mLastEmpty != empty)) {
            mOnEmptyStatusChangedListener.onEmptyStatusChanged(empty);
        }
        mLastEmpty = empty;
    }

    /** Lets {@link #moveToPosition} finish a move whose item was not laid out yet once scrolling stops. */
    public void addScrollListener() {
        if (mScrollListenerAdded) return;
        mScrollListenerAdded = true;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && mPendingPosition != NO_POSITION) {
                    int position = mPendingPosition;
                    mPendingPosition = NO_POSITION;
                    scrollToPosition(position);
                }
            }
        });
    }

    /** Scrolls so that the item at {@code position} is at the top. */
    public void moveToPosition(int position) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            mPendingPosition = position;
            scrollToPosition(position);
        }
    }
}
