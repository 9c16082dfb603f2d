/*
 * Attaches a PagerSnapHelper so each fling settles on one item. Each time scrolling comes to rest,
 * it asks the snap helper which item settled and reports that item if it differs from the last
 * page reported. setUpRecycleView must run first, because the other methods use the stored
 * RecyclerView. updateLayoutManger keeps any LinearLayoutManager already set, and scrollToPosition
 * jumps without snapping and reports its target at once.
 */
package com.gallanex.app.store.widget.hr;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Makes a horizontal RecyclerView move one full page (item) per swipe and reports the page shown. */
public class RecyclerViewPagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private onPageChangeListener mOnPageChangeListener;
    /**
     * Starts at -1 so that the first settled page, even page 0, counts as a change.
     */
    private int mCurrentPage = -1;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) notifyPage();
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Lays the items out in one horizontal row, if no layout manager does. */
    public void updateLayoutManger() {
        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
        mCurrentPage = position;
        if (mOnPageChangeListener != null) mOnPageChangeListener.onPageChange(position);
    }

    private void notifyPage() {
        View snap = mSnapHelper.findSnapView(mRecyclerView.getLayoutManager());
        int page = snap == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(snap);
        // Nothing is reported when no view snapped, when the view has no adapter position yet, or
        // when a swipe springs back to the page already reported.
        if (page != RecyclerView.NO_POSITION && page != mCurrentPage) {
            mCurrentPage = page;
            if (mOnPageChangeListener != null) mOnPageChangeListener.onPageChange(page);
        }
    }
}
