/*
 * A LinearLayout that sums the preferred widths of its visible children. A child's preferred width
 * comes from a TextView's ems or min and max width, from its declared width, or from a default of
 * 80dp. If the sum fits within a reference width, children without a fixed width share the space
 * by weight; otherwise each child gets a fixed width and the layout measures itself as wide as the
 * sum. When a view tag is set, the measured child widths are saved in a static cache under that
 * tag, and later measures of any layout with the same tag reuse them. The custom LayoutParams keep
 * the declared width, because measuring overwrites width and weight.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.widget.ExpandableLayout;

import java.util.WeakHashMap;

/**
 * 子View总宽度不超过参考宽度时按weight平分，超过时使用固定宽度；
 * 设置了ViewTag时，各子View宽度按ViewTag缓存并复用。
 */
public class FixedLinerLayout extends LinearLayout {
    /**
     * Reference width for the fit-or-overflow decision, taken at construction from the first
     * element of DeviceHelper.getRealSize; 0 means onMeasure uses the incoming spec size instead.
     */
    private int mPivotWidth;
    /**
     * Fallback width in dp for children whose width can't be derived; it is converted to pixels on
     * each use.
     */
    private int mItemWidth = 80;
    /**
     * Key into the width cache shared by all instances; null turns both saving and reuse off.
     */
    private String mViewTag;
    /**
     * Field initializers run before the constructor bodies, so init always sees this as true.
     */
    private boolean mAutoSetPivotSize = true;

    public FixedLinerLayout(Context context) {
        super(context);
        init();
    }

    public FixedLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedLinerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (mAutoSetPivotSize) {
            mPivotWidth =  DeviceHelper.getRealSize(getContext())[0];
        }
    }

    /**
     * Acts only when the value changes. Inside a layout pass it marks this view with forceLayout
     * rather than calling requestLayout. isInLayout needs API 18, so on older releases the new
     * width is stored and waits for the next layout.
     */
    public void setPivotWidth(int pivotWidth) {
        if (mPivotWidth != pivotWidth) {
            mPivotWidth = pivotWidth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (!isInLayout()) {
                    requestLayout();
                } else {
                    forceLayout();
                }
            }
        }
    }

    public String getViewTag() {
        return mViewTag;
    }

    /**
     * Doesn't request layout; the new tag takes effect on the next measure that goes past the
     * early exit.
     */
    public void setViewTag(String mViewTag) {
        this.mViewTag = mViewTag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Exact width equal to the current measured width: LinearLayout measures with the child
        // params left from the previous pass, so nothing is recomputed or cached.
        if (specWidthMode == MeasureSpec.EXACTLY) {
            if (specWidthSize == this.getMeasuredWidth()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }


        // With a cached array for this tag the width computation is skipped: each visible child
        // takes the stored width and weight 0. The array needs at least one entry per visible
        // child, else it is ignored.
        int[] widths = SizeCalculator.getWidthArray(this);
        // countVisibleChildren counts the same non-GONE children that saveWidthArray stores, so a
        // shorter array means children were added or shown since it was saved.
        if (widths != null && widths.length < countVisibleChildren()) {
            widths = null;
        }
        if (widths != null) {

            int idx = 0;
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // Writes width and weight in place; originalWidth is left untouched, so a
                    // later computed pass still sees the declared width.
                    lp.width = widths[idx];
                    lp.weight = 0.0f;
                    idx++;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int specMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
            String test = "";
            long startTime = 0 , endTime = 0;
            //=============================
            startTime = SystemClock.elapsedRealtime();
            // With a reference width of 0 and a spec that isn't UNSPECIFIED, the spec size is
            // used. Example: reference 1080 with 16px padding on each side leaves 1048 for the
            // children.
            int measuredWidth = mPivotWidth;
            if (measuredWidth == 0 && specMeasureMode != MeasureSpec.UNSPECIFIED) {
                measuredWidth = specWidthSize;
            }
            int padding = getPaddingLeft() + getPaddingRight();
            // When padding leaves no positive room, the layout measures as a plain LinearLayout
            // and the child params stay as they were.
            if (measuredWidth - padding > 0) {
                measuredWidth -= padding;
                // Besides summing, this also rewrites the params of each TextView whose width it
                // could derive.
                int childrenWidth = computeChildrenWidth(widthMeasureSpec, heightMeasureSpec);
                final int itemWidthPixes = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemWidth, getContext().getResources().getDisplayMetrics());
                test = String.format("itemWidth * visibleCount=%s", childrenWidth);
                // Example at density 3: three default children at 80dp give 720px, which fits in
                // 1048, so they share by weight. Five give 1200px, so each is fixed and the layout
                // asks for 1200 + 32 = 1232px.
                if (childrenWidth > measuredWidth) {
                    applyChildSize(itemWidthPixes, false);
                    measuredWidth = childrenWidth;
                } else {
                    applyChildWeight(false);
                }
                measuredWidth += padding;
                // An EXACTLY spec makes LinearLayout take this width whatever the parent offered,
                // which is how the layout can grow wider than its parent.
                final int spec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                super.onMeasure(spec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            //=============================
            ViewGroup parent = (ViewGroup) getParent();
            ViewGroup debugView = this;

            if (parent instanceof ExpandableLayout) {
                debugView = parent;
                parent = (ViewGroup) parent.getParent();
            }
            // The cache is written only inside this branch and only after a computed pass, never
            // after the cached path or the early exit.
            if (getRootView() != null ){
                if (parent != null) {
                    if (parent.getChildCount()>1) {
                        LogLinerLayout.logOnMeasure(this, "FixedLinerLayout-" + parent.indexOfChild(debugView), widthMeasureSpec, heightMeasureSpec);
                        if (parent.indexOfChild(debugView) == 0 && specWidthMode != MeasureSpec.UNSPECIFIED && MeasureSpec.EXACTLY == specWidthMode) {
                        }
                    } else {
                        if(getTag() != null){
                            LogLinerLayout.logOnMeasure(this, "FixedLinerLayout-" + getTag(), test, widthMeasureSpec, heightMeasureSpec);
                        }
                    }
                }
                endTime = SystemClock.elapsedRealtime();
                //记录当前各可见子View的宽度
                SizeCalculator.saveWidthArray(this);
            }
        }
    }

    /**
     * INVISIBLE children count as well, since they still take up space; only GONE children are
     * skipped.
     */
    private int countVisibleChildren() {
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                visible++;
            }
        }
        return visible;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    static class SizeCalculator {
        /**
         * Width of one character per integer text size, shared by every instance.
         */
        private static WeakHashMap<Integer, Integer> sWordWidthMap = new WeakHashMap<Integer, Integer>(2);
        /**
         * Map from view tag to child widths. It is static, so layouts with the same tag share and
         * overwrite one array; it is created on the first save.
         */
        private static WeakHashMap<String , int[]> mWidthCache;
        private static int calcWordWidth(Paint paint) {
            // The size is cut to an int, so 14.0 and 14.7 share an entry.
            final int textSize = (int) paint.getTextSize();
            Integer rst = sWordWidthMap.get(textSize);
            if (rst != null) {
                return rst;
            }
            //给一个常规汉字宽度
            rst = (int) paint.measureText("\u597d");
            sWordWidthMap.put(textSize, rst);
            return rst.intValue();
        }

        static int[] getWidthArray(FixedLinerLayout layout) {
            // Returns null when this layout has no tag or nothing has been saved yet.
            return layout.getViewTag() != null && null != mWidthCache ? mWidthCache.get(layout.getViewTag()): null;
        }

        /**
         * Stores the measured widths of the non-GONE children in child order; saving again under
         * the same tag replaces the array.
         */
        static void saveWidthArray(FixedLinerLayout layout) {
            if (layout.getViewTag() != null ) {
                final int childCount = layout.getChildCount();
                int visibleCount = 0;
                for (int i = 0; i < childCount; i++) {
                    View childAt = layout.getChildAt(i);
                    if (childAt.getVisibility() != View.GONE) {
                        visibleCount++;
                    }
                }
                int[] widthArray = new int[visibleCount];
                int idx = 0;
                for (int i = 0; i < childCount; i++) {
                    View childAt = layout.getChildAt(i);
                    if (childAt.getVisibility() != View.GONE) {
                        final int width = childAt.getMeasuredWidth();
                        widthArray[idx] = width;
                        idx++;
                    }
                }
                if (mWidthCache == null) {
                    mWidthCache = new WeakHashMap<String, int[]>(2);
                }
                mWidthCache.put(layout.getViewTag(), widthArray);

            }

        }

    }

    private int calcWordWidth(Paint paint) {
        return SizeCalculator.calcWordWidth(paint);
    }

    /**
     * Returns a derived width in pixels, or -1 when none applies. A positive originalWidth wins
     * outright. Otherwise, on API 16 and up, where the ems and width getters exist, maxEms or
     * maxWidth sets an upper bound, and minEms or minWidth sets a lower bound; each pair prefers
     * ems. Example: maxEms 4 and a word width of 42 give 168, and minEms 2 then gives max(168, 84)
     * = 168.
     */
    private int getTextViewWidth(int widthMeasureSpec, int heightMeasureSpec, TextView view) {
        final boolean DEBUG = false;
        FixedLinerLayout.LayoutParams lp = (FixedLinerLayout.LayoutParams) view.getLayoutParams();
        if (DEBUG) {
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.originalWidth);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            int width1 = view.getMeasuredWidth();

            childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.originalWidth);
            childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            int width2 = view.getMeasuredWidth();

            Log.d("getTextViewWidth", "measuredWidth1 " + width1 + " " + view.getText());
            Log.d("getTextViewWidth", "measuredWidth2 " + width2 + " " + view.getText());
            Log.d("getTextViewWidth", "p.originalWidth " + lp.originalWidth + " p.width: " + lp.width);
        }

        int widthSize = -1;
        if (lp.originalWidth > 0) {
            widthSize = lp.originalWidth;
        } else {

            widthSize = Integer.MAX_VALUE;
            //==========for api 16===========
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (DEBUG) {
                    if (view.getMaxEms() > 0) {
                        int textSize = (int) view.getPaint().measureText("你");
                        Log.d("getTextViewWidth", "getMaxEms measureText * N " + (view.getMaxEms() * textSize));
                    }
                }

                if (DEBUG) {
                    if (view.getMinEms() > 0) {
                        int textSize = (int) view.getPaint().measureText("你");
                        Log.d("getTextViewWidth", "getMinEms measureText * N " + (view.getMinEms() * textSize));
                    }
                }

                //start
                if (view.getMaxEms() > 0) {
                    int wordWidth = calcWordWidth(view.getPaint());
                    widthSize = Math.min(widthSize, view.getMaxEms() * wordWidth);
                } else if (view.getMaxWidth() > 0) {
                    widthSize = Math.min(widthSize, view.getMaxWidth());
                }

                if (view.getMinEms() > 0) {
                    int wordWidth = calcWordWidth(view.getPaint());
                    // A minimum alone must not be compared against the MAX_VALUE sentinel, so the
                    // sentinel becomes 0 first; minWidth 100 alone therefore yields 100.
                    widthSize = widthSize == Integer.MAX_VALUE ? 0 : widthSize;
                    widthSize = Math.max(widthSize, view.getMinEms() * wordWidth);
                } else if (view.getMinWidth() > 0) {
                    widthSize = widthSize == Integer.MAX_VALUE ? 0 : widthSize;
                    widthSize = Math.max(widthSize, view.getMinWidth());
                }
                if (DEBUG) Log.d("getTextViewWidth", "final width " + widthSize);
                if (widthSize != Integer.MAX_VALUE) {
                    return widthSize;
                }
            }
            // No bound was found, or the API is below 16, so the method returns -1 and the caller
            // falls back.
            widthSize = -1;
        }
        return widthSize;
    }

    /**
     * Sums the widths of the non-GONE children. For each child the order is: a derived TextView
     * width, then a positive declared width, then the dp default.
     */
    private int computeChildrenWidth(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        int childrenWidth = 0;
        int visibleCount = 0;
        final int itemWidthPixes = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemWidth, getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                final FixedLinerLayout.LayoutParams lp = (FixedLinerLayout.LayoutParams) child.getLayoutParams();
                int sonWidth = -1;
                if (child instanceof TextView) {
                    sonWidth = getTextViewWidth(widthMeasureSpec, heightMeasureSpec, (TextView) child);
                }

                if (sonWidth <= 0) {
                    if (lp.originalWidth > 0) {
                        childrenWidth += lp.originalWidth;
                    } else {
                        childrenWidth += itemWidthPixes;
                    }
                } else {
                    //修改LayoutParams 把width直接设置给他
                    childrenWidth += sonWidth;
                    // The derived width is pinned as a fixed width. Because originalWidth is also
                    // set, the next pass returns it straight from the first branch of
                    // getTextViewWidth.
                    lp.width = sonWidth;
                    lp.weight = 0;
                    lp.originalWidth = sonWidth;
                }

                visibleCount++;
            }
        }
        return childrenWidth;
    }

    /**
     * 没有固定宽度的可见子View按weight平分宽度
     *
     * @param requestLayout 是否对子View重新调用setLayoutParams
     */
    private void applyChildWeight(boolean requestLayout) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                final FixedLinerLayout.LayoutParams lp = (FixedLinerLayout.LayoutParams) child.getLayoutParams();
                if (lp.width <= 0) {
                    //apply weight
                    lp.weight = 1.0f;
                    lp.width = 0;
                } else {
                    lp.weight = 0.0f;
                }

                // onMeasure passes false because the params are edited in place during measuring,
                // and setLayoutParams would request another layout.
                if (requestLayout) {
                    child.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * For VISIBLE children with no positive width, sets the declared width if it is positive,
     * otherwise targetWidth; every such child gets weight 0, so nothing stretches.
     */
    private void applyChildSize(int targetWidth, boolean requestLayout) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                final FixedLinerLayout.LayoutParams lp = (FixedLinerLayout.LayoutParams) child.getLayoutParams();
                if (lp.width <= 0) {
                    if (lp.originalWidth > 0) {
                        lp.width = lp.originalWidth;
                    } else {
                        lp.width = targetWidth;
                    }
                }
                lp.weight = 0;

                if (requestLayout) {
                    child.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public FixedLinerLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get the custom params, which the casts in measuring need.
        return new FixedLinerLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FixedLinerLayout.LayoutParams generateDefaultLayoutParams() {
        // Defaults match LinearLayout: wrap both ways when horizontal, match width when vertical.
        return getOrientation() == HORIZONTAL ?
                new FixedLinerLayout.LayoutParams(FixedLinerLayout.LayoutParams.WRAP_CONTENT, FixedLinerLayout.LayoutParams.WRAP_CONTENT) :
                getOrientation() == VERTICAL ? new FixedLinerLayout.LayoutParams(FixedLinerLayout.LayoutParams.MATCH_PARENT, FixedLinerLayout.LayoutParams.WRAP_CONTENT) :
                        new FixedLinerLayout.LayoutParams(FixedLinerLayout.LayoutParams.WRAP_CONTENT, FixedLinerLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected FixedLinerLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts from the most specific type first, so weight, gravity and margins carry over
        // when possible.
        return p instanceof FixedLinerLayout.LayoutParams ?
                new FixedLinerLayout.LayoutParams((FixedLinerLayout.LayoutParams) p) : p instanceof LinearLayout.LayoutParams ?
                new FixedLinerLayout.LayoutParams((LinearLayout.LayoutParams) p) :
                p instanceof MarginLayoutParams ? new FixedLinerLayout.LayoutParams((MarginLayoutParams) p) :
                        new FixedLinerLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Requiring the custom type makes addView convert any other params through
        // generateLayoutParams(p), so the casts in measuring hold for every child.
        return super.checkLayoutParams(p) && p instanceof FixedLinerLayout.LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        private static final int NO_MESURED_HEIGHT = -1;
        boolean isExpanding;
        /**
         * Declared width saved at construction. MATCH_PARENT and WRAP_CONTENT are negative, so the
         * checks for a value above 0 treat them as no fixed width; computeChildrenWidth replaces
         * the value with a derived TextView width.
         */
        int originalWidth = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
            originalWidth = this.width;
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
            originalWidth = this.width;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a =
                    c.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);

            originalWidth = this.width;

            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            originalWidth = this.width;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            originalWidth = this.width;
        }


        @TargetApi(Build.VERSION_CODES.KITKAT)
        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
            originalWidth = this.width;
        }
    }
}
