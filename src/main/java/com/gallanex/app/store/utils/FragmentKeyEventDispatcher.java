/*
 * Offers an event to the fragments of one fragment manager, walking its list backwards, and stops
 * at the first active BaseFragment whose handler returns true. The result tells whether any
 * fragment took the event. A back press can start from an activity's support manager or from a
 * fragment's child manager. Touches and action-mode starts and finishes take the manager directly.
 * A fragment is asked only when it is a BaseFragment that is added, not hidden and has its
 * user-visible hint set, and this test runs before each cast.
 */
package com.gallanex.app.store.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ActionMode;
import android.view.MotionEvent;

import com.gallanex.app.store.presenter.ui.base.BaseFragment;

import java.util.List;

/** Hands back presses, touches and action modes to the visible {@link BaseFragment}s, topmost first. */
public class FragmentKeyEventDispatcher {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(BaseFragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // The entry at the end of the list is asked first, and the loop stops at the first true.
        // An empty list, or one with no fragment that takes the event, gives false.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (isActive(f) && ((BaseFragment) f).onBackPressed()) return true;
        }
        return false;
    }

    public static boolean handleTouchEvent(FragmentManager fm, MotionEvent event) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (isActive(f) && ((BaseFragment) f).dispatchTouchEvent(event)) return true;
        }
        return false;
    }

    public static boolean handleActionModeStarted(FragmentManager fm, ActionMode mode) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (isActive(f) && ((BaseFragment) f).onActionModeStarted(mode)) return true;
        }
        return false;
    }

    public static boolean handleActionModeFinished(FragmentManager fm, ActionMode mode) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (isActive(f) && ((BaseFragment) f).onActionModeFinished(mode)) return true;
        }
        return false;
    }

    private static boolean isActive(Fragment f) {
        // The instanceof test comes first, so the casts in the loops only run on BaseFragment
        // instances. Added but hidden fragments are skipped, and so are fragments whose
        // user-visible hint is cleared.
        return f instanceof BaseFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint();
    }
}
