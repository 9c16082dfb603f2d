/*
 * Wires a list of horizontal scroll views to one shared listener: the constructor registers each
 * view with the listener and adds it as an observer, in list order. The inner listener subclass
 * only passes onScrollChanged through to its parent.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.widget.ObservableHorizontalScrollView;

import java.util.List;

class Version2 {
    /**
     * Keeps the caller's list itself, not a copy.
     */
    List<ObservableHorizontalScrollView> mScrollViews;
    private ObservableScrollViewListenerImpl mObservableScrollViewListener;

    public Version2(List<ObservableHorizontalScrollView> scrollViews) {
        this.mScrollViews = scrollViews;
        mObservableScrollViewListener = new ObservableScrollViewListenerImpl();
        for (ObservableHorizontalScrollView e : scrollViews) {
            mObservableScrollViewListener.registerListenerFor(e, false);
            mObservableScrollViewListener.addObserver(e);
        }
    }

    class ObservableScrollViewListenerImpl extends ObservableHorizontalScrollView.ObservableScrollViewListener {
        @Override
        public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y) {
            super.onScrollChanged(scrollView, x, y);
        }
    }
}
