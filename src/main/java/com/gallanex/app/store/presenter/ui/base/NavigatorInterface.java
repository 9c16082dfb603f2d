/*
 * Callback contracts that fragments and their host activities implement, covering back-press
 * handling, parent and child fragment refresh and visibility, scroll-to-top clicks, action mode
 * start and finish, and touch dispatch; only the interfaces are declared here.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;

public class NavigatorInterface {
    public static interface BackHandledFragment {
        boolean onBackPressed();
    }

    /**
     * The host is told which fragment should get back presses and when a fragment has finished.
     */
    public static interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
        void handleFragmentFinished(Fragment fragment);
    }

    public static interface ParentFragment {
        void onChildInvisible(ChildFragment child);
        void onChildDestroyView(ChildFragment child);
        void onChildRefreshFinished(ChildFragment child, boolean refreshSuccess);
    }

    public static interface InteractiveFragment {
        void onScrollTopClick();
    }

    public static interface ParentFragmentV2 {
        void onChildRefresh(Fragment fragment);
    }

    /**
     * A child reports whether it can refresh, and the parent asks it to refresh through
     * onParentRefresh.
     */
    public static interface ChildFragment {
        View getScrollingView();
        void onParentRefresh();
        boolean childCanRefresh();
    }

    public static interface FragmentActionModeCallback {
        boolean onActionModeStarted(ActionMode mode);
        boolean onActionModeFinished(ActionMode mode);
    }

    public static interface TouchEventHandler {
        boolean dispatchTouchEvent(MotionEvent ev);
    }
}
