/*
 * Shows one child of a FrameLayout at a time inside an enclosing ScrollView. When switching, it
 * saves the scroll offset of the outgoing child and restores the offset saved for the incoming
 * one. When a sticky view is set, children are stretched to target heights computed from the
 * ScrollView height, this view's top and the sticky view's top. onAttachedToWindow resolves the
 * ScrollView and sticky view and registers a keyboard listener on the decor view; onMeasure takes
 * the children's natural heights; onLayout records the sticky top and computes targets, which stay
 * cached until relayout clears them. Opening or closing the keyboard triggers relayout, and the
 * heights recorded in onDraw for each keyboard state are forced back during measuring.
 */
package com.gallanex.app.store.presenter.impl.quotation.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.gallanex.app.store.utils.DeviceHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScrollViewStateChild extends FrameLayout {
    private static final String TAG = "ScrollViewStateChild";

    /**
     * Id of the sticky view, looked up through the ScrollView parent; 0 means no id was set.
     */
    private int mStickyViewId;
    /**
     * Top of the sticky view within its own parent, taken in onLayout; it stays -1 until the first
     * layout with a sticky view, which keeps onMeasure from computing targets before then.
     */
    private int mStickyTop = -1;
    private View mStickyView;
    /**
     * Nearest ScrollView ancestor, found on attach; when it is null, the sizing and
     * scroll-restoring logic does nothing.
     */
    private ScrollView mScrollViewParent;
    private int mScrollViewHeight;
    /**
     * Natural heights of the tallest and shortest non-ignored child from measureAllChildren;
     * onMeasure remeasures all children while either one is 0.
     */
    private int mChildMaxHeight;
    private int mChildMinHeight;
    /**
     * Width spec from the latest onMeasure, reused when onLayout remeasures children.
     */
    private int mWidthMeasureSpec;
    /**
     * ScrollView height recorded by the last relayout; onMeasure skips target computation while
     * the ScrollView still has this height.
     */
    private int mLastScrollViewHeight;
    /**
     * Indexed by child position, these hold each child's computed target height, its natural
     * height from measureAllChildren, and its saved scroll offset; ignored children hold 0 in the
     * two height arrays.
     */
    private int[] mChildrenTargetHeight;
    private int[] mChildrenContentHeight;
    private int[] mChildrenScrollY;
    /**
     * Ids of children left out of switching, measuring and target computation; null when none are
     * ignored.
     */
    private List<Integer> mIgnoreIds;
    private List<OnLayoutListener> mOnLayoutListeners;

    /**
     * Padding of a FILL-gravity foreground drawable, added to the view's own padding by
     * layoutChildrenInternal.
     */
    private int mForegroundPaddingLeft = 0;
    private int mForegroundPaddingTop = 0;
    private int mForegroundPaddingRight = 0;
    private int mForegroundPaddingBottom = 0;
    /**
     * Heights last drawn with the keyboard closed and with it open. Each stays 0 until a draw
     * happens in that state, and onMeasure forces the matching one as the measured height when it
     * is positive.
     */
    int mKeyboardCloseHeight;
    int mKeyboardOpenHeight;
    private Rect mTmpRect = new Rect();
    /**
     * Decor view layout listener that tracks the keyboard state and calls back into this view.
     */
    private Listener mKeyBoardListener;

    /**
     * When false, onMeasure and onLayout behave as a plain FrameLayout, apart from notifying
     * layout listeners.
     */
    boolean mIsActivated = true;

    public ScrollViewStateChild(@NonNull Context context) {
        this(context, null);
    }

    public ScrollViewStateChild(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewStateChild(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mKeyBoardListener  = new Listener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewStateChild(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mKeyBoardListener = new Listener();
    }


    /**
     * Shows only the first child after inflation, regardless of ignored ids, so the initial state
     * has a single visible child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        displayChildInternal(0);
    }

    /**
     * Resolves the ScrollView ancestor and, if only an id was given, the sticky view. The context
     * must be an Activity, because it is cast to reach the decor view where the keyboard listener
     * is registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mScrollViewParent = findScrollViewParent();
        if (mScrollViewParent != null && mStickyView == null && mStickyViewId != 0) {
            mStickyView = mScrollViewParent.findViewById(mStickyViewId);
        }

        Activity activity = (Activity) getContext();
        int activityHeight =  activity.getWindow().getDecorView().getHeight();

        activity.getWindow().getDecorView().addOnLayoutChangeListener(mKeyBoardListener);
    }

    /**
     * Removes the keyboard listener added in onAttachedToWindow, so the decor view stops calling
     * back into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        Activity activity = (Activity) getContext();
        if (activity != null){
            activity.getWindow().getDecorView().removeOnLayoutChangeListener(mKeyBoardListener);
            super.onDetachedFromWindow();
        }
    }

    /**
     * Returns the full physical display height in pixels via getRealMetrics, calling it by
     * reflection below API 17. If that lookup throws, the exception is printed and the metrics are
     * returned as constructed.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetric = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetric);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realMetric);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return realMetric.heightPixels;
    }

    /**
     * Returns the display height from getMetrics, which can be smaller than the real height
     * because it leaves out system decoration; checkV2 compares it with the content view height.
     */
    public static int getDisplayScreenHeight(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);

        return metric.heightPixels;
    }

    /**
     * Keyboard callbacks from Listener; each variant just triggers relayout, and the height
     * difference passed by checkV2 does not change what happens.
     */
    void onKeyboardShown() {
        relayout();
    }

    void onKeyboardShown(int oldKB) {
        relayout();
    }

    void onKeyboardClosed() {
        relayout();
    }

    /**
     * Drops the cached target heights so the next layout recomputes them. Then, in a posted task,
     * it records the ScrollView height and forces a fresh measure. forceLayout is needed because
     * an unchanged measure spec would otherwise let the view reuse its previous measurement.
     */
    void relayout() {
        Log.d(TAG, "onLayoutChange relayout  ");
        reset();
        post(new Runnable() {
            @Override
            public void run() {
                final ScrollView scrollView = mScrollViewParent;
                if (scrollView != null) {
                    mLastScrollViewHeight = scrollView.getMeasuredHeight();
                    forceLayout();
                    requestLayout();
                }
            }
        });
    }

    /**
     * Drops every ignored id so all children take part in switching and sizing again. With visible
     * set to true, each ignored child still found in the subtree is made visible first.
     */
    public void clearIgnoredChildren(boolean visible) {
        if (mIgnoreIds != null && visible) {
            for (int id : mIgnoreIds) {
                View child = findViewById(id);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mIgnoreIds != null) {
            mIgnoreIds.clear();
            mIgnoreIds = null;
        }
    }

    /**
     * Adds the id only when a view with it exists in this subtree, and never adds it twice. gone
     * hides that view, while false leaves its visibility as it is. Target heights cached before
     * the call are not recomputed here.
     */
    public void ignoreChild(int id, boolean gone) {
        if (mIgnoreIds == null) {
            mIgnoreIds = new ArrayList<>();
        }
        View child = findViewById(id);
        if (child != null) {
            if (!mIgnoreIds.contains(id)) {
                mIgnoreIds.add(id);
            }
            if (gone) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for an empty layout, an out-of-range index or the index already shown.
     * Otherwise it saves the current scroll offset for the outgoing child, shows only the
     * requested child while leaving ignored children's visibility alone, and scrolls to the offset
     * saved for the incoming one. getDisplayIndex counts ignored children too.
     */
    public void displayChild(int index) {
        int childCount = getChildCount();
        if (childCount != 0 && index < childCount && index >= 0 && getDisplayIndex() != index) {
            trackCurrentScrollY();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isIgnored(child)) {
                    continue;
                }
                child.setVisibility((index == i) ? View.VISIBLE : View.GONE);
            }
            setScrollViewScrollY();

        }
    }

    /**
     * Sets the sticky view directly; it takes precedence over an id, since onAttachedToWindow
     * resolves the id only while this field is null.
     */
    public void setStickyView(final View stickyView) {
        mStickyView = stickyView;
    }

    /**
     * Looks the id up at once when already attached; otherwise onAttachedToWindow resolves it. If
     * no view has the id, the sticky view is left null.
     */
    public void setStickyViewId(final int id) {
        mStickyViewId = id;

        if (mScrollViewParent != null) {
            mStickyView = mScrollViewParent.findViewById(id);
        }
    }

    /**
     * Same switching as displayChild, but without the index-change check, scroll handling or
     * ignore handling.
     */
    private void displayChildInternal(int index) {
        int childCount = getChildCount();
        if (childCount != 0 && index < childCount && index >= 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility((index == i) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Index of the first VISIBLE child, ignored or not; INVISIBLE and GONE children are skipped,
     * and -1 means none is visible.
     */
    private int getDisplayIndex() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scrolls the parent to the offset saved for the first visible non-ignored child. Nothing
     * happens before any offset has been saved, and a -1 from the search means no child qualified.
     */
    private void setScrollViewScrollY() {
        final ScrollView scrollView = mScrollViewParent;
        if (scrollView == null || mChildrenScrollY == null) {
            return;
        }

        // Without a sticky view, the saved offset is applied immediately.
        if (mStickyView == null) {
            int childCount = getChildCount();
            int targetScrollY = -1;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isIgnored(child)) {
                    continue;
                }
                if (child.getVisibility() == View.VISIBLE) {
                    targetScrollY = mChildrenScrollY[i];
                    break;
                }
            }
            if (targetScrollY != -1) {
                scrollView.smoothScrollTo(scrollView.getScrollX(), targetScrollY);
            }
            return;
        }

        int childCount = getChildCount();
        int targetScrollY = -1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (isIgnored(child)) {
                continue;
            }
            if (child.getVisibility() == View.VISIBLE) {
                targetScrollY = mChildrenScrollY[i];
                break;
            }
        }

        // Where the sticky view currently sits relative to the viewport; this is compared below
        // with where it would sit after scrolling.
        final float oldTranslationY = mStickyView.getY() - mScrollViewParent.getScrollY();
        // cY is the target offset, clamped to what this view's bottom allows for the ScrollView's
        // inner height.
        int selfHeight = computeTargetHeight();
        int bottom = getTop() + selfHeight;
        int cY = clamp(targetScrollY,
                mScrollViewParent.getHeight() - mScrollViewParent.getPaddingBottom() - mScrollViewParent.getPaddingTop(),
                bottom);
        // If the sticky view would end up above the viewport top, translationY is the amount that
        // brings it back to the top. When the resulting position differs from the current one, the
        // target becomes the current offset, which the check below turns into no scrolling.
        int stickyTop = mStickyView.getTop() - cY;
        int translationY = 0;
        if (stickyTop < 0) {
            translationY = cY - mStickyView.getTop();
        }
        if (mStickyView.getTop() + translationY - cY != oldTranslationY) {
            targetScrollY = mScrollViewParent.getScrollY();
        }
        if (targetScrollY == -1 || targetScrollY == scrollView.getScrollY()) {
            return;
        }
        // Posted rather than run at once, so the scroll runs after the current message, after the
        // visibility changes made by displayChild.
        final int finalScrollY = targetScrollY;
        post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(scrollView.getScrollX(), finalScrollY);
            }
        });
    }

    /**
     * Clamps a scroll offset n to the range that fits a viewport of height my over content of
     * height child. Example: n 500, my 800 and child 1000 give 200; n -3 or my 1000 give 0; n 100
     * stays 100.
     */
    private static int clamp(int n, int my, int child) {
        if (my >= child || n < 0) {
            return 0;
        }
        if ((my + n) > child) {
            return child - my;
        }
        return n;
    }

    /**
     * Saves the current scroll offset under the index of the first visible non-ignored child. The
     * array grows with copyOf, keeping earlier offsets; ignored children before that index get 0,
     * and children after it are untouched.
     */
    private void trackCurrentScrollY() {
        ScrollView scrollView = mScrollViewParent;
        if (scrollView != null) {
            int childCount = getChildCount();
            if (mChildrenScrollY == null) {
                mChildrenScrollY = new int[childCount];
            } else if (mChildrenScrollY.length < childCount) {
                mChildrenScrollY = Arrays.copyOf(mChildrenScrollY, childCount);
            }

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isIgnored(child)) {
                    mChildrenScrollY[i] = 0;
                    continue;
                }
                if (child.getVisibility() == View.VISIBLE) {
                    mChildrenScrollY[i] = scrollView.getScrollY();
                    break;
                }
            }
        }
    }

    /**
     * Clearing the targets makes computeChildrenTargetHeight build them again on the next measure
     * or layout.
     */
    private void reset() {
        mChildrenTargetHeight = null;
    }

    /**
     * Measures as a FrameLayout, then adjusts the result. The height recorded for the current
     * keyboard state replaces the measured height. Once the sticky top is known and the ScrollView
     * height differs from the one recorded by relayout, each child whose height differs from its
     * target is measured again at exactly that target, and this view takes the largest visible
     * target.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mIsActivated) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final ScrollView scrollView = mScrollViewParent;
        if (scrollView != null) {
            // Natural heights are taken while either extreme is still 0, so a child that measures
            // 0 tall causes this on every pass.
            if (mChildMaxHeight == 0 || mChildMinHeight == 0) {
                measureAllChildren(widthMeasureSpec, heightMeasureSpec);
            }

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.EXACTLY:
                case MeasureSpec.UNSPECIFIED:
                default:
                    break;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // isKeyboardShown queries the current window frame rather than the listener's stored flag.
        if (mKeyBoardListener.isKeyboardShown()) {
            if (mKeyboardOpenHeight > 0 && getMeasuredHeight() != mKeyboardOpenHeight) {
                setMeasuredDimension(getMeasuredWidth(), mKeyboardOpenHeight);
            }
        }
        else {
            if (mKeyboardCloseHeight > 0 && getMeasuredHeight() != mKeyboardCloseHeight) {
                setMeasuredDimension(getMeasuredWidth(), mKeyboardCloseHeight);
            }
        }


        mWidthMeasureSpec = widthMeasureSpec;
        // Targets need the ScrollView, at least one measured child and a sticky top from a
        // previous onLayout.
        if (scrollView != null && mChildMaxHeight > 0 && mStickyTop >= 0) {
            // A ScrollView not yet measured, or one whose height matches the last relayout, leaves
            // the FrameLayout measurement in place.
            if (scrollView.getMeasuredHeight() == 0) {
                return;
            } else if (mLastScrollViewHeight != 0 && scrollView.getMeasuredHeight() == mLastScrollViewHeight) {
                return;
            }
            boolean calculated = computeChildrenTargetHeight(scrollView, mStickyTop);
            if (!calculated) {
                return;
            }
            int targetHeight = computeTargetHeight();
            if (targetHeight >= 0) {
                int childCount = getChildCount();
                boolean needRemeasure = false;
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);

                    if (isIgnored(child)) {
                        continue;
                    }

                    if (child.getVisibility() != View.GONE && child.getMeasuredHeight() != mChildrenTargetHeight[i]) {
                        needRemeasure = true;
                        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mChildrenTargetHeight[i], MeasureSpec.EXACTLY);
                        child.measure(widthMeasureSpec, childHeightMeasureSpec);
                    }
                }
                // This view's height changes only when a child was remeasured; otherwise the
                // earlier measured height stands.
                if (needRemeasure) {
                    setMeasuredDimension(getMeasuredWidth(), targetHeight);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScrollViewParent == null) {
            return;
        }
    }

    /**
     * Lays out as a FrameLayout and notifies listeners, then, with a sticky view, records its top
     * and reconciles target heights. A target that differs from the current height, or scroll
     * content shorter than this view's bottom, leads to a posted requestLayout that runs after
     * this pass. Otherwise, children off their target are remeasured with the width spec saved in
     * onMeasure, then laid out and reported a second time.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyOnLayout(changed, left, top, right, bottom);

        if (!mIsActivated) {
            return;
        }

        final ScrollView scrollView = mScrollViewParent;
        final View stickyView = mStickyView;
        if (stickyView == null) {
            return;
        }
        // getTop is relative to the sticky view's own parent, and this value is the ceiling passed
        // to computeChildrenTargetHeight.
        mStickyTop = stickyView.getTop();

        if (scrollView != null && mChildMaxHeight > 0) {
            boolean calculated = computeChildrenTargetHeight(scrollView, mStickyTop);
            if (!calculated) {
                return;
            }
            int myTargetHeight = computeTargetHeight();
            if (myTargetHeight > 0) {
                if (myTargetHeight != getHeight()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            requestLayout();
                        }
                    });
                } else {
                    if (scrollView.getChildAt(0).getMeasuredHeight() < getTop() + getMeasuredHeight()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                requestLayout();
                            }
                        });
                    } else {
                        int childCount = getChildCount();
                        boolean needRemeasure = false;
                        for (int i = 0; i < childCount; i++) {

                            View child = getChildAt(i);
                            if (isIgnored(child)) {
                                continue;
                            }

                            if (child.getVisibility() != View.GONE && child.getMeasuredHeight() != mChildrenTargetHeight[i]) {
                                needRemeasure = true;
                                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mChildrenTargetHeight[i], MeasureSpec.EXACTLY);
                                child.measure(mWidthMeasureSpec, childHeightMeasureSpec);
                            }
                        }
                        if (needRemeasure) {
                            super.onLayout(changed, left, top, right, bottom);
                            notifyOnLayout(changed, left, top, right, bottom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the height just drawn under the current keyboard state, for onMeasure to force later.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyBoardListener.isKeyboardShown()) {
            mKeyboardOpenHeight = getHeight();
        } else {
            mKeyboardCloseHeight = getHeight();
        }
    }

    /**
     * Keeps the foreground padding in step with gravity. FILL with a foreground that reports
     * padding copies that padding; any other gravity, or no foreground, zeroes it; a FILL
     * foreground reporting no padding keeps the previous values. Calls with the current gravity do
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setForegroundGravity(int foregroundGravity) {
        final int oldForegroundGravity = getForegroundGravity();

        if (oldForegroundGravity != foregroundGravity) {
            super.setForegroundGravity(foregroundGravity);

            final Drawable foreground = getForeground();
            if (getForegroundGravity() == Gravity.FILL && foreground != null) {
                Rect padding = new Rect();
                if (foreground.getPadding(padding)) {
                    mForegroundPaddingLeft = padding.left;
                    mForegroundPaddingTop = padding.top;
                    mForegroundPaddingRight = padding.right;
                    mForegroundPaddingBottom = padding.bottom;
                }
            } else {
                mForegroundPaddingLeft = 0;
                mForegroundPaddingTop = 0;
                mForegroundPaddingRight = 0;
                mForegroundPaddingBottom = 0;
            }

            requestLayout();
        }
    }

    /**
     * Padding including the foreground padding taken in setForegroundGravity.
     */
    int getPaddingLeftWithForeground() {
        return getPaddingLeft() + mForegroundPaddingLeft;
    }

    int getPaddingRightWithForeground() {
        return getPaddingRight() + mForegroundPaddingRight;
    }

    private int getPaddingTopWithForeground() {
        return getPaddingTop() + mForegroundPaddingTop;
    }

    private int getPaddingBottomWithForeground() {
        return getPaddingBottom() + mForegroundPaddingBottom;
    }

    /**
     * Places each non-GONE child at its measured size, by its gravity, within the padded area, as
     * FrameLayout does. Example: parentLeft 10, parentRight 310, width 100, CENTER_HORIZONTAL and
     * no margins give childLeft (300 - 100) / 2 + 10 = 110.
     */
    void layoutChildrenInternal(int left, int top, int right, int bottom,
                                boolean forceLeftGravity) {
        final int count = getChildCount();

        final int parentLeft = getPaddingLeftWithForeground();
        final int parentRight = right - left - getPaddingRightWithForeground();

        final int parentTop = getPaddingTopWithForeground();
        final int parentBottom = bottom - top - getPaddingBottomWithForeground();
        final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.START;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;
                int gravity = lp.gravity;
                // -1 marks an unset gravity, which is replaced by top-start.
                if (gravity == -1) {
                    gravity = DEFAULT_CHILD_GRAVITY;
                }

                int layoutDirection = 0;
                // Layout direction is read only from API 17; below that, 0 resolves START and END
                // as left-to-right.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutDirection = getLayoutDirection();
                }
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = (parentRight - parentLeft - width) / 2 +
                                parentLeft + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        // With forceLeftGravity, RIGHT falls through to the left-aligned default.
                        if (!forceLeftGravity) {
                            childLeft = parentRight - width - lp.rightMargin;
                            break;
                        }
                    default:
                        childLeft = parentLeft + lp.leftMargin;
                        break;
                }

                switch (verticalGravity) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentBottom - parentTop - height) / 2 +
                                parentTop + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    case Gravity.TOP:
                    default:
                        childTop = parentTop + lp.topMargin;
                        break;
                }

                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    /**
     * Matches by the child's id, so all children sharing an ignored id are ignored.
     */
    private boolean isIgnored(View child) {
        if (mIgnoreIds != null) {
            int childId = child.getId();
            for (int id : mIgnoreIds) {
                if (id == childId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Number of children currently ignored; 0 when no ids are set.
     */
    private int getIgnoreChildrenCount() {
        int ignoreCount = 0;
        if (mIgnoreIds == null) {
            return ignoreCount;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (isIgnored(child)) {
                ignoreCount++;
            }
        }
        return ignoreCount;
    }

    /**
     * Measures each non-ignored child at its natural height under the given width and an
     * UNSPECIFIED height. The size hint is the parent's height or, when that is 0, the first value
     * from DeviceHelper.getRealSize. It records the tallest and shortest result and, when the
     * tallest is positive, each child's height, with 0 for ignored children.
     */
    private void measureAllChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int arraySize = getChildCount();
        final int count = getChildCount();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSize = heightSize == 0 ? DeviceHelper.getRealSize(getContext())[0] : heightSize;
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (isIgnored(child)) {
                continue;
            }
            childWidthMeasureSpec = widthMeasureSpec;
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // If every child is ignored, these remain at their sentinels, so the max is negative and
        // the content array is not rebuilt.
        int maxHeight = Integer.MIN_VALUE;
        int minHeight = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (isIgnored(child)) {
                continue;
            }
            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
            if (childHeight < minHeight) {
                minHeight = childHeight;
            }
        }
        mChildMaxHeight = maxHeight;
        mChildMinHeight = minHeight;

        if (maxHeight > 0) {
            mChildrenContentHeight = new int[arraySize];

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childHeight = 0;
                if (!isIgnored(child)) {
                    childHeight = child.getMeasuredHeight();
                }
                mChildrenContentHeight[i] = childHeight;
            }
        }

    }

    /**
     * Largest target among visible, non-ignored children. Returns -1 before children are measured
     * or their targets are computed, and Integer.MIN_VALUE when none is visible.
     */
    private int computeTargetHeight() {
        int targetHeight = -1;
        if (mChildMaxHeight <= 0 || mChildrenContentHeight == null || mChildrenTargetHeight == null) {
            return targetHeight;
        }
        int maxTargetHeight = Integer.MIN_VALUE;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getVisibility() != View.GONE && !isIgnored(getChildAt(i))) {
                if (mChildrenTargetHeight[i] > maxTargetHeight) {
                    maxTargetHeight = mChildrenTargetHeight[i];
                }
            }
        }
        return maxTargetHeight;
    }

    /**
     * Builds mChildrenTargetHeight once, from restSpace (the room below this view's top in the
     * ScrollView) and ceiling (the sticky top); later calls return true until reset clears it. It
     * returns false when there are no natural heights yet, or when there is no room and no
     * positive minimum. Ignored children get 0.
     */
    private boolean computeChildrenTargetHeight(ScrollView scrollView, int ceiling) {
        if (mChildrenTargetHeight != null) {
            return true;
        }

        int foregroundChildCount = getChildCount();
        int childCount = getChildCount();
        int maxHeightOfChild = mChildMaxHeight;
        int minHeightOfChild = mChildMinHeight;
        if (maxHeightOfChild <= 0 || mChildrenContentHeight == null) {
            return false;
        }

        View view = scrollView.getChildAt(0);
        int scrollViewHeight = scrollView.getMeasuredHeight();

        int scrollViewContentHeight = view.getMeasuredHeight();
        int myTop = getTop();
        // Example: a 1000 tall ScrollView with this view's top at 400 gives restSpace 600; with
        // ceiling 100, the thresholds below are 700 and 600.
        int restSpaceHeight = scrollViewHeight - myTop ;
        if (restSpaceHeight > 0) {
            mChildrenTargetHeight = new int[childCount];
            // When the tallest child is above restSpace + ceiling, it keeps its height and shorter
            // children below that sum are raised to it. Example: heights 900, 300, 650 and 800
            // become 900, 700, 700 and 800.
            if (maxHeightOfChild > restSpaceHeight + ceiling) {
                for (int i = 0; i < childCount; i++) {
                    if (isIgnored(getChildAt(i))) {
                        mChildrenTargetHeight[i] = 0;
                        continue;
                    }
                    if (mChildrenContentHeight[i] == maxHeightOfChild) {
                        mChildrenTargetHeight[i] = maxHeightOfChild;
                    } else if (mChildrenContentHeight[i] < restSpaceHeight) {
                        mChildrenTargetHeight[i] = restSpaceHeight + ceiling;
                    } else if (mChildrenContentHeight[i] < restSpaceHeight + ceiling) {
                        mChildrenTargetHeight[i] = restSpaceHeight + ceiling;
                    } else {
                        mChildrenTargetHeight[i] = mChildrenContentHeight[i];
                    }
                }
            } else if (maxHeightOfChild > restSpaceHeight) {
                // When the tallest child is between restSpace and restSpace + ceiling, every child
                // takes the tallest height, for example 650 with the numbers above.
                for (int i = 0; i < childCount; i++) {
                    if (isIgnored(getChildAt(i))) {
                        mChildrenTargetHeight[i] = 0;
                        continue;
                    }
                    if (mChildrenContentHeight[i] == maxHeightOfChild) {
                        mChildrenTargetHeight[i] = maxHeightOfChild;
                    } else if (mChildrenContentHeight[i] < restSpaceHeight) {
                        mChildrenTargetHeight[i] = maxHeightOfChild;
                    } else {
                        mChildrenTargetHeight[i] = maxHeightOfChild;
                    }
                }
            }
            else {
                // When the tallest child fits in restSpace, every child is set to restSpace, 600
                // in the example above.
                for (int i = 0; i < childCount; i++) {
                    if (isIgnored(getChildAt(i))) {
                        mChildrenTargetHeight[i] = 0;
                        continue;
                    }
                    mChildrenTargetHeight[i] = restSpaceHeight;
                }
            }
        } else if (minHeightOfChild > 0) {
            // Here this view starts at or below the ScrollView's bottom, and the overshoot is
            // compared with the ceiling. Example: a height of 1000 and a top of 1100 give an
            // overshoot of 100.
            mChildrenTargetHeight = new int[childCount];
            int negativeRestSpaceHeight = Math.abs(restSpaceHeight);
            // An overshoot beyond the ceiling keeps natural heights, for example ceiling 50 with
            // overshoot 100.
            if (negativeRestSpaceHeight > ceiling) {
                for (int i = 0; i < childCount; i++) {
                    if (isIgnored(getChildAt(i))) {
                        mChildrenTargetHeight[i] = 0;
                        continue;
                    }
                    mChildrenTargetHeight[i] = mChildrenContentHeight[i];
                }
            } else {
                // distance is the height still to reach. Example: ceiling 300 and overshoot 100
                // give 200, so heights 250, 150 and 220 become 250, 200 and 220, and a tallest
                // child of at most 200 makes every child that tall.
                int distance = ceiling - negativeRestSpaceHeight;
                if (maxHeightOfChild > distance) {
                    for (int i = 0; i < childCount; i++) {
                        if (isIgnored(getChildAt(i))) {
                            mChildrenTargetHeight[i] = 0;
                            continue;
                        }
                        if (mChildrenContentHeight[i] == maxHeightOfChild) {
                            mChildrenTargetHeight[i] = maxHeightOfChild;
                        } else if (mChildrenContentHeight[i] < distance) {
                            mChildrenTargetHeight[i] = distance;
                        } else {
                            mChildrenTargetHeight[i] = mChildrenContentHeight[i];
                        }
                    }
                }
                else {
                    for (int i = 0; i < childCount; i++) {
                        if (isIgnored(getChildAt(i))) {
                            mChildrenTargetHeight[i] = 0;
                            continue;
                        }
                        mChildrenTargetHeight[i] = maxHeightOfChild;
                    }
                }
            }
        }

        return mChildrenTargetHeight != null;
    }

    /**
     * Walks up the parent chain to the nearest ScrollView ancestor, or returns null if there is
     * none.
     */
    private ScrollView findScrollViewParent() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return parent instanceof ScrollView ? (ScrollView) parent : null;
    }

    /**
     * Listeners are called in the order added, duplicates included, after every FrameLayout layout
     * pass in onLayout.
     */
    public void addOnLayoutListener(OnLayoutListener listener) {
        if (mOnLayoutListeners == null) {
            mOnLayoutListeners = new ArrayList<>();
        }
        mOnLayoutListeners.add(listener);
    }

    public void removeOnLayoutListener(OnLayoutListener listener) {
        if (mOnLayoutListeners != null) {
            mOnLayoutListeners.remove(listener);
        }
    }

    /**
     * Reports this view and the layout bounds to each listener; it is called once or twice per
     * onLayout.
     */
    void notifyOnLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mOnLayoutListeners != null) {
            for (OnLayoutListener listener : mOnLayoutListeners) {
                listener.onLayout(this, changed, left, top, right, bottom);
            }
        }
    }

    /**
     * Callback that receives this view and its layout bounds.
     */
    public interface OnLayoutListener {
        void onLayout(View v, boolean changed, int left, int top, int right, int bottom);
    }

    /**
     * Detects the soft keyboard by comparing window or content heights with a threshold of 120 dp,
     * and calls back into the outer view only when its stored state flips.
     */
    class Listener implements View.OnLayoutChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Last state reported to the outer view, so repeated layouts with no change cause no
         * relayout.
         */
        private boolean isKeyboardShown;

        /**
         * Threshold in pixels, computed lazily; for example, densityDpi 480 gives 360.
         */
        private int visibleThreshold = 0;
        /**
         * Used by checkV2: the content view, its height at the first check, and whether the
         * keyboard counted as shown at that point.
         */
        private View contentView;
        private int initialValue;
        private boolean isShownInitial;

        /**
         * Runs on decor view layout changes, which is where onAttachedToWindow registers this
         * listener.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Activity activity = (Activity) getContext();
            if (activity == null) {
                return;
            }
            checkV1(top, bottom, oldTop, oldBottom);
        }

        @Override
        public void onGlobalLayout() {

            checkV2();
        }

        /**
         * A live check rather than the stored flag: the keyboard counts as shown when the decor
         * view's bottom exceeds the visible window frame's bottom by more than the threshold.
         */
        private boolean isKeyboardShown() {
            boolean isShown = false;
            final Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mTmpRect);

            if (visibleThreshold == 0) {
                visibleThreshold = (int) (120 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            }

            View docorView = activity.getWindow().getDecorView();

            if (docorView.getBottom() >= mTmpRect.bottom && docorView.getBottom() - mTmpRect.bottom > visibleThreshold) {
                isShown = true;
            }
            return isShown;
        }

        /**
         * Uses the decor view's new bottom; when that bottom is above the visible frame's bottom,
         * nothing changes. Example with threshold 360: bottom 2000 with frame bottom 1200 reports
         * shown, and frame bottom 1900 reports closed.
         */
        private void checkV1(int top, int bottom, int oldTop, int oldBottom) {
            final Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mTmpRect);

            if (visibleThreshold == 0) {
                visibleThreshold = (int) (120 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            }

            if (bottom >= mTmpRect.bottom) {
                if (bottom - mTmpRect.bottom > visibleThreshold) {
                    if (!isKeyboardShown) {
                        isKeyboardShown = true;
                        onKeyboardShown();
                    }
                } else {
                    if (isKeyboardShown) {
                        isKeyboardShown = false;
                        onKeyboardClosed();
                    }
                }
            }

        }

        /**
         * The first call takes the content view height as a baseline and judges the keyboard from
         * how far that falls short of the display height. Later calls compare the current height
         * with the baseline: starting closed, a drop of more than the threshold means shown;
         * starting shown, growth beyond it means closed. Example with threshold 360 and baseline
         * 1800: height 1200 reports shown, passing 600.
         */
        private void checkV2() {
            if (visibleThreshold == 0) {
                visibleThreshold = (int) (120 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            }

            if (contentView == null) {
                contentView = ((Activity) getContext()).findViewById(android.R.id.content);
            }

            // An initialValue of 0 repeats this first-call path while the content view has no
            // height yet.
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
                    if (initialValue > contentView.getHeight() + visibleThreshold) {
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
                    if ((visibleThreshold + initialValue < contentView.getHeight())) {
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
}
