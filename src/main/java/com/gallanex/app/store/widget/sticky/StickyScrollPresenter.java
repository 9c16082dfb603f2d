/*
 * Computes how far a header and a footer must be moved so that they stay stuck to the edges of a
 * scrolling view, and sends the result to an IStickyScrollView. updateHeaderFooter records the
 * visible height and the header and footer positions, and it must run before handlerScroll does
 * anything, because the two exist flags start out false. After that, handlerScroll, called with
 * each scroll offset, either translates each view by an offset derived from scrollY or restores
 * it.
 */
package com.gallanex.app.store.widget.sticky;

import android.util.Log;
import android.view.View;

public class StickyScrollPresenter {
    private int mScrollViewHeight;
    private boolean mHeaderExist;
    private boolean mFooterExist;
    /**
     * Positions and heights are -1 when the matching view is absent; the exist flags keep these
     * values from being used.
     */
    private int mHeaderTop;
    private int mFooterTop;
    private int mFooterHeight;
    private int mInitialFooterTranslation;

    private final IResourceProvider mTypedArrayResourceProvider;
    private IStickyScrollView mStickyScrollPresentation;

    public StickyScrollPresenter(IStickyScrollView stickyScrollPresentation,
            IResourceProvider typedArrayResourceProvider) {
        mTypedArrayResourceProvider = typedArrayResourceProvider;
        mStickyScrollPresentation = stickyScrollPresentation;
    }

    /**
     * Both views are handled on the same call, so a header and a footer can stick at once.
     */
    public void handlerScroll(int scrollY) {
        if (mHeaderExist) {
            handleHeaderStickiness(scrollY);
        }

        if (mFooterExist) {
            handleFooterStickiness(scrollY);
        }
    }

    private void handleFooterStickiness(int scrollY) {
        // With a visible height of 800, a footer top of 1000 and a footer height of 100, the limit
        // is 300: below it the footer is moved by the initial translation plus scrollY, and above
        // it its own position is in view.
        if (scrollY > mFooterTop + mFooterHeight
                - mScrollViewHeight) { // the footer's own position is now fully in view
            mStickyScrollPresentation.restoreFooter();
        } else {
            mStickyScrollPresentation.translateFooter(mInitialFooterTranslation + scrollY);
        }
    }

    private void handleHeaderStickiness(int scrollY) {
        Log.d(StickyScrollView.TAG,
                "handleHeaderStickiness mHeaderTop " + mHeaderTop + " scrollY " + scrollY);
        // With a header top of 200 and scrollY 350, the header is moved down by 150, which holds
        // it at the top edge; at or above its own position it is restored.
        if (scrollY > mHeaderTop) {
            mStickyScrollPresentation.translateHeader(scrollY - mHeaderTop);
        } else {
            mStickyScrollPresentation.restoreHeader();
        }
    }

    /**
     * Reads the sizes from the views' current layout, so it should be called after layout and
     * again whenever the sizes change.
     */
    public void updateHeaderFooter(int scrollViewHeight, View headerView, View footerView) {
        mScrollViewHeight = scrollViewHeight;

        int headerTop = -1;
        int headerHeight = -1;

        int footerTop = -1;
        int footerHeight = -1;

        if (headerView != null) {
            headerHeight = headerView.getHeight();
            headerTop = headerView.getTop();
        }

        if (footerView != null) {
            footerHeight = footerView.getHeight();
            footerTop = footerView.getTop();
        }

        mHeaderTop = headerTop;
        mFooterTop = footerTop;
        mFooterHeight = footerHeight;

        mHeaderExist = (headerView != null);
        mFooterExist = (footerView != null);

        // Footer ends below the visible area: move it up so it sits at the bottom edge.
        if (mFooterExist && (mFooterTop+mFooterHeight>scrollViewHeight)) {
            // With a visible height of 800, a footer top of 1000 and a footer height of 100, this
            // is -300, which moves the footer up to the bottom edge at scrollY 0.
            mInitialFooterTranslation = scrollViewHeight - (mFooterTop + mFooterHeight);
            mStickyScrollPresentation.translateFooter(mInitialFooterTranslation);
        }
    }

    /**
     * Receives the translations computed here, which are in the same units as scrollY and the view
     * positions, and the calls that return a view to its place.
     */
    public interface IStickyScrollView {
        void restoreFooter();

        void restoreHeader();

        void translateFooter(int value);

        void translateHeader(int value);
    }

}
