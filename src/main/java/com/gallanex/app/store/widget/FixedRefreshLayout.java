/*
 * Extends the support swipe-to-refresh container so that its pull gesture works with nested
 * scrolling children and with outer parents. Interception first asks a direction checker, then
 * runs the base logic, and after a move is intercepted or handled the parent is told not to
 * intercept. When a scroll-up child has nested scrolling enabled, disallow-intercept requests set
 * the private group flag on this layout by reflection and forward the request to the parent,
 * instead of going through the base handling. Whether a pull may start is decided by the scroll-up
 * child, then the swipeable children, then an optional callback, then the base check.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.gallanex.app.store.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FixedRefreshLayout extends SwipeRefreshLayout {
    private boolean selfCancelled = false;

    /**
     * Bit that grandRequestDisallowInterceptTouchEvent tests and toggles inside the reflected
     * mGroupFlags value to record a disallow-intercept request.
     */
    protected static final int FLAG_DISALLOW_INTERCEPT = 0x80000;

    /**
     * Views checked by canChildScrollUp only when no scroll-up child is set; entries are null for
     * ids that setSwipeableChildren could not find.
     */
    private View[] mSwipeableChildren;

    /**
     * When set, this view alone decides canChildScrollUp and routes disallow-intercept requests
     * onto the reflective path.
     */
    private View mScrollUpChild;

    /**
     * Cached reflected ViewGroup.mGroupFlags; the flag below starts true and turns false after a
     * failed lookup, so the lookup is never retried.
     */
    private Field mFiledGroupFlags;
    private boolean mFiledGroupFlagsExist = true;
    /**
     * Consulted before every interception; when it reports that the event should not be
     * intercepted, the base logic never sees it.
     */
    private DirectionMotionChecker mDirectionMotionChecker;

    private Field mFirstTouchTarget;
    private Method resetCancelNextUpFlag;

    public FixedRefreshLayout(Context context) {
        super(context);
        mDirectionMotionChecker = new DirectionMotionChecker(getContext(), 2);
    }

    public FixedRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDirectionMotionChecker = new DirectionMotionChecker(getContext(), 2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * Ids are resolved immediately, so call this after the children exist; an id that is not found
     * leaves a null slot, which canChildScrollUp skips.
     */
    public void setSwipeableChildren(int... ids) {
        assert ids != null;
        mSwipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mSwipeableChildren[i] = this.findViewById(ids[i]);
        }
    }

    public void setScrollUpChild(View view) {
        this.mScrollUpChild = view;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        if (mScrollUpChild != null) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && mScrollUpChild instanceof AbsListView
                    || (mScrollUpChild != null && !ViewCompat.isNestedScrollingEnabled(mScrollUpChild))) {
                super.requestDisallowInterceptTouchEvent(disallowIntercept);
            } else {
                // Set the flag on this layout only, so the scroll-up child keeps nested scrolling
                if (!grandRequestDisallowInterceptTouchEvent(disallowIntercept)) {
                    super.requestDisallowInterceptTouchEvent(disallowIntercept);
                }
            }
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Returns true when the flag already matched or was changed, and false only when mGroupFlags
     * is unreadable. Example: flags 0x80001 with disallowIntercept false, bit set so notified is
     * true and differs, bit cleared to 0x00001, written back, false forwarded to the parent. When
     * the flag already matches, the parent is not notified.
     */
    private boolean grandRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        boolean notified = false;
        Integer mGroupFlags = getGroupFlags();
        if (mGroupFlags != null) {
            notified = (mGroupFlags & FLAG_DISALLOW_INTERCEPT) != 0;
            if (disallowIntercept == notified) {
                notified = true;
            } else {
                if (disallowIntercept) {
                    mGroupFlags |= FLAG_DISALLOW_INTERCEPT;
                } else {
                    mGroupFlags &= ~FLAG_DISALLOW_INTERCEPT;
                }
                setGroupFlags(mGroupFlags);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                notified = true;
            }
        }
        return notified;
    }

    /**
     * Returns null when the field cannot be found or read, and in the not-found case marks the
     * field missing.
     */
    private Integer getGroupFlags() {
        initFiledIfNecessary();
        Integer ret = null;
        if (this.mFiledGroupFlags != null) {
            ret = (Integer) getFiled(this.mFiledGroupFlags);
        } else {
            this.mFiledGroupFlagsExist = false;
        }
        return ret;
    }

    private void setGroupFlags(final int groupFlags) {
        initFiledIfNecessary();
        if (this.mFiledGroupFlags != null) {
            setField(this.mFiledGroupFlags, groupFlags);
        } else {
            this.mFiledGroupFlagsExist = false;
        }
    }

    /**
     * Returns null on an access failure, which getGroupFlags passes on as unreadable.
     */
    private Object getFiled(Field field) {
        Object ret = null;
        try {
            ret = field.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private boolean setField(Field field, final int value) {
        boolean succ = false;
        try {
            field.setInt(this, value);
            succ = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return succ;
    }

    /**
     * The field is looked up at most once successfully; after a failure mFiledGroupFlagsExist
     * stays false and later calls skip the lookup.
     */
    private void initFiledIfNecessary() {
        if (this.mFiledGroupFlags == null && this.mFiledGroupFlagsExist) {
            try {
                this.mFiledGroupFlags = ViewGroup.class.getDeclaredField("mGroupFlags");
                this.mFiledGroupFlags.setAccessible(true);
                this.mFiledGroupFlagsExist = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.mFiledGroupFlagsExist = false;
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Stores the refreshing state next to the base state; the refreshing value is written to
        // the parcel as 1 or 0.
        SavedState ss = new SavedState(superState);
        ss.isRefreshing = isRefreshing();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects state produced by onSaveInstanceState above; only the super state is
        // handed back to the base class.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture with the children.
        if (mDirectionMotionChecker.checkNotInterceptTouchEvent(ev)) {
            return false;
        }
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (intercept) {
                    // Once the pull is intercepted on a move, ancestors are stopped from taking
                    // the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (handled) {
                    // Same rule while this layout is handling the pull itself.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return handled;
    }

    /**
     * Logs, under the given prefix, the result of calling ViewGroup's hidden resetCancelNextUpFlag
     * on this view and the child held by the first touch target; every reflection failure is
     * printed and swallowed.
     */
    private void printLog(String pre) {
        try {
            if (mFirstTouchTarget == null) {
                mFirstTouchTarget = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
                mFirstTouchTarget.setAccessible(true);
            }
            if (resetCancelNextUpFlag == null) {
                resetCancelNextUpFlag = ViewGroup.class.getDeclaredMethod("resetCancelNextUpFlag", new Class[]{View.class});
                resetCancelNextUpFlag.setAccessible(true);
            }
            Boolean cancelFlag = (Boolean) resetCancelNextUpFlag.invoke(null, this);
            Object target = mFirstTouchTarget.get(this);
            if (target != null) {
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                Log.d("MultipleTouchLayout-FixedRefreshLayout", pre + " resetCancelNextUpFlag " + cancelFlag + " mFirstTouchTarget " + child.get(target));
            } else {
                Log.d("MultipleTouchLayout-FixedRefreshLayout", pre + " resetCancelNextUpFlag " + cancelFlag + " mFirstTouchTarget " + target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the view as a child; any exception from addView is printed and swallowed.
     */
    public void setFakeDelegate(View delegateView) {
        try {
            this.addView(delegateView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canChildScrollUp() {
        boolean ret = false;
        if (mScrollUpChild != null) {
            ret = ViewCompat.canScrollVertically(mScrollUpChild, -1);
        } else {
            if (mSwipeableChildren != null && mSwipeableChildren.length > 0) {
                for (View child : mSwipeableChildren) {
                    if (child != null && child.isShown()) {
                        if (!canViewScrollUp(child)) {
                            return false;
                        }
                    }
                }
            }
            if (mCanChildScrollUpCallback != null) {
                Boolean ret1 = mCanChildScrollUpCallback.canSwipeRefreshChildScrollUp();
                if (ret1 != null) {
                    return ret1;
                }
            }
            ret = super.canChildScrollUp();
        }
        return ret;
    }

    /**
     * @param view The view to check
     * @return whether the view can scroll up
     */
    private static boolean canViewScrollUp(final View view) {
        boolean ret;
        // Below Ice Cream Sandwich, a list counts as scrolled when its first visible position is
        // above 0 or its first child sits above the top padding (top 4, paddingTop 8 gives true);
        // any other view uses getScrollY.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ret = ViewCompat.canScrollVertically(view, -1);
        } else {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                ret = (absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop()));
            } else {
                ret = view.getScrollY() > 0;
            }
        }
        return ret;
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        mCanChildScrollUpCallback = canChildScrollUpCallback;
    }

    private CanChildScrollUpCallback mCanChildScrollUpCallback;

    /**
     * Returning null defers to the base check; true or false decides directly.
     */
    public interface CanChildScrollUpCallback {
        Boolean canSwipeRefreshChildScrollUp();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }


    /**
     * The refreshing flag is read back in the same order it is written, right after the base
     * state.
     */
    static class SavedState extends BaseSavedState {

        private boolean isRefreshing;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            isRefreshing = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isRefreshing ? 1 : 0);
        }
    }

    /**
     * Cached reflected SwipeRefreshLayout.mTarget, used by clearTarget.
     */
    private Field mTarget;

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        // Clears the base class's cached target so it does not keep referring to a view that may
        // have been removed.
        clearTarget();

    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        clearTarget();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        clearTarget();
    }

    /**
     * The field is looked up once and cached; any lookup or write failure is printed and
     * swallowed.
     */
    private void clearTarget() {


        try {
            if (mTarget == null) {
                mTarget = SwipeRefreshLayout.class.getDeclaredField("mTarget");
                mTarget.setAccessible(true);
            }

            mTarget.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
