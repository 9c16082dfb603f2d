/*
 * Caps a RecyclerView placed inside a NestedScrollView to that scroll view's measured height minus
 * 60 dp. When the scroll view's height jumps by more than 150 px, it measures again. onMeasure
 * finds the nearest NestedScrollView ancestor and applies an AT_MOST spec. onLayout compares the
 * parent's height with the last recorded value and posts another layout pass. A layout-change
 * listener on the activity's decor view estimates soft-keyboard visibility from the visible
 * display frame, and each shown or closed transition posts a forced relayout. The context is cast
 * to Activity in several places, so it must be one.
 */
package com.gallanex.app.store.presenter.impl.invoice.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gallanex.app.store.widget.FixedRecyclerView;

import java.lang.reflect.Field;
import java.util.Arrays;

public class NestedRecyclerView extends FixedRecyclerView {
    private static final String TAG = "NestedRecyclerView";
    /**
     * Looked up lazily in the first onMeasure and then cached. It stays null when there is no such
     * ancestor, and then no height cap applies.
     */
    private NestedScrollView mParent;
    /**
     * Starts at 0 and is updated in onLayout and relayout. It is the baseline for the 150 px
     * change test.
     */
    private int mLastScrollViewHeight;
    /**
     * Holds 60 dp in pixels, computed on first use; 0 means it has not been computed yet.
     */
    private int mMaxHeightOff;
    private View mTopView;
    /**
     * Set in onMeasure when the parent is unmeasured or its size jumped, and cleared by the
     * runnable that onLayout posts.
     */
    private boolean mReMeasure;
    /**
     * Scratch rectangle reused for the visible display frame on every check.
     */
    private Rect mTmpRect = new Rect();
    private Listener mKeyBoardListener = new Listener();

    /**
     * Registered on the decor view while this view is attached to a window.
     */
    class Listener implements ViewTreeObserver.OnGlobalLayoutListener, View.OnLayoutChangeListener {

        /**
         * Holds 120 dp in pixels, computed lazily as 120 * densityDpi / 160. At 480 dpi this is
         * 360 px. A gap larger than this counts as a keyboard.
         */
        private int visibleThreshold = 0;

        @Override
        public void onGlobalLayout() {
        }

        /**
         * Compares the decor view's bottom with the visible frame's bottom. For example, 1920
         * against 1200 gives a 720 px gap, which exceeds 360, so the keyboard counts as shown.
         */
        private boolean isKeyboardShown() {
            boolean ret = false;
            Activity activity = ((Activity) getContext());

            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mTmpRect);

            if (visibleThreshold == 0) {
                visibleThreshold = (int) (120 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            }
            View docorView = activity.getWindow().getDecorView();
            ret = docorView.getBottom() >= mTmpRect.bottom
                    && docorView.getBottom() - mTmpRect.bottom > visibleThreshold;
            return ret;

        }

        /**
         * Last known keyboard state, so the shown and closed callbacks fire only on transitions.
         */
        private boolean isKeyboardShown;
        /**
         * initialValue, isShownInitial and contentView hold checkV2's first content-view height,
         * the state assumed at that time, and the cached content view.
         */
        private int initialValue;
        private boolean isShownInitial;
        private View contentView;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Log.e(TAG, "===========onLayoutChange==========");
            final Activity activity = (Activity) getContext();
            if (null != activity) {
                checkV1(top, bottom, oldTop, oldBottom);
            }
        }

        /**
         * bottom is the decor view's new bottom. The check acts only when bottom is at or below
         * the visible frame's bottom. For example, bottom 1920 with frame bottom 1850 gives a 70
         * px gap, under a 360 px threshold, so it is treated as closed. That fires
         * onKeyboardClosed only if the keyboard was last seen as shown.
         */
        private void checkV1(int top, int bottom, int oldTop, int oldBottom) {
            Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mTmpRect);
            Log.e(TAG, "===========onLayoutChange==========");
            Log.e(TAG, "onLayoutChange getWindowVisibleDisplayFrame " + mTmpRect);
            Log.e(TAG, "onLayoutChange top  " + top + " bottom " + bottom);
            Log.e(TAG, "onLayoutChange oldTop  " + oldTop + " oldBottom " + oldBottom);
            int[] location = new int[2];
            activity.getWindow().getDecorView().getLocationOnScreen(location);

            // The scroll offset is read reflectively from the root view's parent only for logging;
            // any exception is printed and layout handling continues.
            ViewParent rootView = getRootView().getParent();
            try {
                Log.e(TAG, "getLocationOnScreen RootView getScrollY " + getRootView().getScrollY());
                Field field = rootView.getClass().getDeclaredField("mCurScrollY");
                field.setAccessible(true);
                Integer o = (Integer) field.get(rootView);
                Log.e(TAG, "getLocationOnScreen ViewRoot mCurScrollY " + o);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e(TAG, "getLocationOnScreen " + Arrays.toString(location));

            if (visibleThreshold == 0) {
                visibleThreshold = (int) (120 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            }

            if (bottom >= mTmpRect.bottom) {
                Log.e(TAG, "bottom >= mTmpRect.bottom last state(isKeyboardShown): " + isKeyboardShown);
                if (bottom - mTmpRect.bottom > visibleThreshold) {
                    /** keyboard shown **/
                    Log.e(TAG, "bottom >= mTmpRect.bottom1 " + isKeyboardShown);
                    if (!isKeyboardShown) {
                        isKeyboardShown = true;
                        onKeyboardShown();
                    }
                } else if (isKeyboardShown) {
                    /** keyboard not shown**/
                    Log.e(TAG, "bottom >= mTmpRect.bottom2 " + isKeyboardShown);
                    isKeyboardShown = false;
                    onKeyboardClosed();
                } else {
                    Log.e(TAG, "bottom >= mTmpRect.bottom3");
                }
            }
        }

        /**
         * Height in pixels of the default display, taken from its metrics.
         */
        int getDisplayScreenHeight(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return dm.heightPixels;
        }

        /**
         * The first call records the content height as a baseline. If the screen is taller than
         * that baseline by more than the threshold, the keyboard is assumed already shown. Later
         * calls compare against the baseline in the direction that matches that first assumption.
         */
        private void checkV2() {

            if (visibleThreshold == 0) {
                visibleThreshold = (int) (120 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            }
            if (contentView == null) {
                contentView = ((Activity) getContext()).findViewById(android.R.id.content);
            }
            if (initialValue == 0) {
                initialValue = contentView.getHeight();

                if (getDisplayScreenHeight(getContext()) - initialValue > visibleThreshold) {
                    isKeyboardShown = true;
                    isShownInitial = true;
                    onKeyboardShown();
                } else {
                    isKeyboardShown = false;
                    isShownInitial = false;
                    onKeyboardClosed();
                }
            } else {
                if (!isShownInitial) {
                    // For example, baseline 1800 and threshold 360 with a current height of 1200:
                    // 1800 > 1560, so the keyboard is reported with size 600.
                    if (initialValue > (contentView.getHeight() + visibleThreshold)) {
                        if (!isKeyboardShown) {
                            isKeyboardShown = true;
                            onKeyboardShown(initialValue - contentView.getHeight());
                        }
                    } else {
                        if (isKeyboardShown) {
                            isKeyboardShown = false;
                            onKeyboardClosed();
                        }
                    }
                } else {
                    // When the keyboard was shown at the start, content growing past baseline plus
                    // threshold means it closed.
                    if ((initialValue + visibleThreshold) < contentView.getHeight()) {
                        if (isKeyboardShown) {
                            isKeyboardShown = false;
                            onKeyboardClosed();
                        }
                    } else {
                        if (!isKeyboardShown) {
                            isKeyboardShown = true;
                            onKeyboardShown();
                        }
                    }
                }
            }

        }
    }

    public static InputMethodManager getInputMethodManager(Context ctx) {
        return (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Reflects whether the input method has an active text connection, not a measured keyboard
     * height; a missing manager yields false.
     */
    public static boolean isKeyboardVisible(Context ctx) {
        InputMethodManager imm = getInputMethodManager(ctx);
        return imm != null && imm.isAcceptingText();
    }

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Walks up the parent chain and returns null when no NestedScrollView is found before the
     * root.
     */
    private NestedScrollView findScrollViewParent() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof NestedScrollView)) {
            parent = parent.getParent();
        }
        if (parent instanceof NestedScrollView) {
            return ((NestedScrollView) parent);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // On the first pass mLastScrollViewHeight is 0. A parent height of 1500 then counts as
        // changed, so the incoming spec is used and a re-measure is flagged. onLayout records
        // 1500, and the next pass applies the cap. At 3x density, 60 dp is 180 px, giving AT_MOST
        // 1320.
        if (mParent == null) {
            mParent = findScrollViewParent();
        }
        boolean parentMeasured = false;
        boolean parentSizeChanged = false;
        if (mParent != null) {
            parentMeasured = mParent.getMeasuredHeight() > 0;
            int parentHeight = mParent.getMeasuredHeight();
            parentSizeChanged = Math.abs(mParent.getMeasuredHeight() - mLastScrollViewHeight) > 150;
            Log.e(TAG, "onMeasure1 " + parentHeight + " " + mParent.getHeight());
            Log.e(TAG, "onMeasure2 parentMeasured " + parentMeasured + " parentSizeChanged " + parentSizeChanged);
            if (parentMeasured && !parentSizeChanged) {

                if (mMaxHeightOff == 0) {
                    mMaxHeightOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
                            .getDisplayMetrics());
                }
                // A parent no taller than the offset keeps its full height rather than going to
                // zero or below.
                if (parentHeight > mMaxHeightOff) {
                    parentHeight = parentHeight - mMaxHeightOff;
                }
                heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
        if (mParent != null) {
            if (!parentMeasured) {
                // Mark to re-measure
                mReMeasure = true;
            } else if (parentSizeChanged) {
                mReMeasure = true;
            }
        }
    }

    /**
     * The new parent height is recorded only after comparing it with the old one.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean parentSizeChanged = false;
        if (mParent != null) {
            Log.e(TAG, "onLayout1 parentHeight " + mParent.getMeasuredHeight() + " " + mParent.getHeight() + " mReMeasure " + mReMeasure);
            Log.e(TAG, "onLayout2 mLastScrollViewHeight " + mLastScrollViewHeight + " current " + mParent.getMeasuredHeight());
            parentSizeChanged = Math.abs(mParent.getMeasuredHeight() - mLastScrollViewHeight) > 150;
            mLastScrollViewHeight = mParent.getMeasuredHeight();
        }
        // The layout request is posted rather than made directly, so it runs after the current
        // layout pass finishes.
        if (mReMeasure || parentSizeChanged) {
            post(new Runnable() {
                @Override
                public void run() {
                    mReMeasure = false;
                    requestLayout();
                }
            });
        }
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added here and removed in onDetachedFromWindow. The context must itself
        // be an Activity for the cast to succeed.
        final Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getHeight();
        activity.getWindow().getDecorView().addOnLayoutChangeListener(mKeyBoardListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.getWindow().getDecorView().removeOnLayoutChangeListener(mKeyBoardListener);
            super.onDetachedFromWindow();
        }
    }

    void onKeyboardShown() {
        Log.e(TAG, "onLayoutChange onKeyboardShown  ");
        relayout();
    }

    void onKeyboardShown(int keyboardSize) {
        Log.e(TAG, "onLayoutChange onKeyboardShown  ");
        relayout();
    }

    void onKeyboardClosed() {
        Log.e(TAG, "onLayoutChange onKeyboardClosed  ");
        relayout();
    }

    void relayout() {
        Log.e(TAG, "onLayoutChange relayout");
        // Posted so it runs after the current layout. Setting the baseline first keeps the next
        // onLayout from seeing a jump over 150 px and scheduling yet another pass. forceLayout
        // makes the next pass re-measure this view even when its specs are unchanged. Nothing
        // happens when there is no scroll-view parent.
        post(new Runnable() {
            @Override
            public void run() {
                View scrollView = mParent;
                if (scrollView != null) {
                    mLastScrollViewHeight = scrollView.getMeasuredHeight();
                    forceLayout();
                    requestLayout();
                }
            }
        });
    }
}
