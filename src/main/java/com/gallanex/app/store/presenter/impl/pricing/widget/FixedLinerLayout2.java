/*
 * Fits a row of child views into a "pivot" width: when the widths the children ask for add up to
 * more than the pivot, each child gets a fixed pixel width and the row grows past the pivot;
 * otherwise the children get weights and share the pivot. The pivot starts from
 * DeviceHelper.getRealSize and is replaced by setPivotWidth or by the width an UNSPECIFIED measure
 * pass (the spec itself or a HorizontalScrollView ancestor) provides. Layouts given the same view
 * tag share a static cache of per-child widths in SizeCalculator, so the first one computed sets
 * the column widths the others copy. The LayoutParams subclass keeps each child's starting width
 * in originalWidth, because measuring overwrites width and weight in place. Listeners registered
 * here are called after every layout pass.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.usecase.contract.ContractVerifyFragment;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.ExpandableLayout;
import com.gallanex.app.store.widget.MyLinearLayoutCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Children must carry FixedLinerLayout2.LayoutParams; checkLayoutParams rejects any other kind, so
 * the framework converts them through generateLayoutParams before the casts below run.
 */
public class FixedLinerLayout2 extends MyLinearLayoutCompat {
    private static final String TAG = "FixedLinerLayout";
    /**
     * Key into the static width cache in SizeCalculator; while it is null this layout neither
     * reads nor writes that cache.
     */
    private String mViewTag;
    /**
     * Width in pixels the children are fitted against, padding included; onMeasure works on a
     * local copy and stores it back only while the view is shown.
     */
    private int mPivotWidth;
    /**
     * Read only by init; field initializers run after the superclass constructor and before init
     * is called, so it is true there.
     */
    private boolean mAutoSetPivotSize = true;
    /**
     * Fallback child width in dp, turned into pixels with the display density, e.g. 80 dp at
     * density 2.0 gives 160 px.
     */
    private int mItemWidth = 80;
    /**
     * Called in registration order from onLayout after each layout pass.
     */
    private final List<OnMeasureFinishedListener> mMeasureFinishedListeners = new ArrayList<>();
    private List<View> mSameLineViews;

    /**
     * Views outside this row, such as its hint cell, that are told each time the row has measured.
     */
    public void addOnMeasureFinishedListener(OnMeasureFinishedListener listener) {
        // contains compares with equals, so adding the same listener twice still gets it only one
        // call per layout pass.
        if (!mMeasureFinishedListeners.contains(listener)) {
            mMeasureFinishedListeners.add(listener);
        }
    }

    /**
     * Views shown on the same line as this row, kept in place of any list set before.
     */
    public void setSameLineViews(List<View> views) {
        // The caller's list object itself is kept, so later changes the caller makes to it show
        // through this field.
        mSameLineViews = views;
    }

    public FixedLinerLayout2(Context context) {
        super(context);
        // Each constructor runs init after super, so the pivot width already holds a starting
        // value before the first measure pass.
        init();
    }

    public FixedLinerLayout2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedLinerLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts the pivot at index 0 of the array from DeviceHelper.getRealSize, which stays in use
     * until a measure pass or setPivotWidth supplies another value.
     */
    private void init() {
        if (mAutoSetPivotSize) {
            mPivotWidth = DeviceHelper.getRealSize(getContext())[0];
        }
    }

    public void setPivotWidth(int pivotWidth) {
        // Only a changed value triggers a new layout. Below API 18 isInLayout is missing, so the
        // value is stored without asking for a relayout and is used at the next measure that
        // happens anyway.
        if (mPivotWidth != pivotWidth) {
            mPivotWidth = pivotWidth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (!isInLayout()) {
                    requestLayout();
                } else {
                    // Inside a layout pass, forceLayout marks this view for remeasuring without
                    // asking the parents for a fresh pass while one is running.
                    forceLayout();
                }
            }
        }
    }

    public String getViewTag() {
        return mViewTag;
    }

    /**
     * Usage: if the sub-views need to be the same width between a group of FixedLinerLayout(s)
     * Set the give Views the same tag, which will use the same Array.
     */
    public void setViewTag(String mViewTag) {
        this.mViewTag = mViewTag;
    }

    /**
     * Static helpers shared by every instance. Both caches are WeakHashMaps, so an entry can be
     * dropped once nothing else references its key, after which the width is computed or saved
     * again.
     */
    static class SizeCalculator {
        /**
         * Created lazily by the first saveWidthArray; while null, getWidthArray reports no cached
         * widths for any tag.
         */
        private static WeakHashMap<String, int[]> mWidthCache;
        /**
         * Keyed by text size cut to whole pixels, so sizes of 14.2 px and 14.8 px share the key
         * 14.
         */
        private static WeakHashMap<Integer, Integer> sWordWidthMap = new WeakHashMap<>(2);

        /**
         * Gives the width of one fixed character for the paint, measuring it only the first time a
         * given whole-pixel text size is seen and reading the map afterwards.
         */
        private static int calcWordWidth(Paint paint) {
            int size = (int) paint.getTextSize();
            Integer width = sWordWidthMap.get(size);
            int w;
            if (width != null) w = width;
            else {
                w = (int) paint.measureText("\u597d");
                sWordWidthMap.put(size, w);
            }
            return w;
        }

        /**
         * Returns null when the layout has no tag, nothing has been saved yet, or the saved widths
         * cover fewer children than the layout's non-GONE ones. Callers treat that as "compute
         * the widths".
         */
        static int[] getWidthArray(FixedLinerLayout2 layout) {
            int[] widthArray = (layout.getViewTag() != null && mWidthCache != null) ?
                    mWidthCache.get(layout.getViewTag()) : null;
            // Non-GONE counting means INVISIBLE children take a slot too. Example: 3 cached widths
            // and 4 shown children give null; 2 shown children get the 3-entry array and use only
            // its first two entries.
            int visibleCount = 0;
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getVisibility() != View.GONE) visibleCount++;
            }
            return (widthArray != null && widthArray.length >= visibleCount) ? widthArray : null;
        }

        /**
         * Records each non-GONE child's measured width, in child order, under this layout's tag
         * and replaces any earlier array for that tag. It reads getMeasuredWidth, so it must run
         * after super.onMeasure in the same pass.
         */
        static void saveWidthArray(FixedLinerLayout2 layout) {
            if (layout.getViewTag() != null) {
                int count =layout.getChildCount();
                int visibleCount = 0;
                // A first pass counts the slots, so the array length equals the number of non-GONE
                // children exactly and the second pass fills every slot.
                for (int i = 0; i < count; i++) {
                    View v = layout.getChildAt(i);
                    if (v.getVisibility() != View.GONE) visibleCount ++;
                }
                int[] widthArray = new int[visibleCount];
                int visibleIndex = 0;
                for (int i = 0; i < count; i++) {
                    View v = layout.getChildAt(i);
                    if (v.getVisibility() != View.GONE) {
                        int width = v.getMeasuredWidth();
                        widthArray[visibleIndex] = width;
                        visibleIndex++;
                    }
                }
                if (mWidthCache == null) mWidthCache = new WeakHashMap<>(2);
                mWidthCache.put(layout.getViewTag(), widthArray);
            }
        }
    }

    /**
     * Returns the HorizontalScrollView ancestor found by ViewHelper.findParent; onMeasure keeps
     * the stored pivot when it gets null or an ancestor not yet measured.
     */
    public static HorizontalScrollView findScrollViewParent(View view) {
        return ViewHelper.findParent(view, HorizontalScrollView.class);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        // this is used to avoid calc again when onMeasure called more one by system
        if (specWidthMode == MeasureSpec.EXACTLY && specWidthSize == getMeasuredWidth()) {
            // The child params keep the values the previous pass wrote, so this measure repeats
            // that result without recomputing it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Local copy, so a width found from the spec or scroll ancestor is used in this pass even
        // when the view is hidden and it is not stored.
        int pivotWidth = mPivotWidth;
        if (specWidthMode == MeasureSpec.UNSPECIFIED) {
            // here, the Pivot used is: specWidthSize > scrollView(parent) > real size.
            if (specWidthSize > 0) {
                pivotWidth = specWidthSize;
            } else {
                HorizontalScrollView parent = findScrollViewParent(this);
                if (parent != null && parent.getMeasuredWidth() > 0) {
                    pivotWidth = parent.getMeasuredWidth();
                }
            }

            // isShown is false when this view or any ancestor is not visible, so a measure while
            // hidden leaves the stored pivot for later passes.
            if (isShown()) mPivotWidth = pivotWidth;
            Log.d(TAG, "FixedLinerLayout" + " update pivotWidth " + pivotWidth);
        } else {
            Log.d(TAG, "FixedLinerLayout" + " remain pivotWidth " + pivotWidth);
        }

        // When a tag has saved widths for at least as many children as this layout shows, each
        // non-GONE child is pinned to the cached width with weight 0. Otherwise the widths are
        // computed and saved again below.
        int[] widthArray = SizeCalculator.getWidthArray(this);
        if (widthArray != null) {
            int visibleIndex = 0;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View v = getChildAt(i);
                if (v.getVisibility() != View.GONE) {
                    // The cast holds because checkLayoutParams forces this class's params on every
                    // child.
                    LayoutParams lp = (LayoutParams) v.getLayoutParams();
                    lp.width = widthArray[visibleIndex];
                    // Weight 0 stops LinearLayout from handing leftover space to the child, which
                    // would make its column differ from other layouts sharing the tag.
                    lp.weight = 0;
                    visibleIndex++;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            String extra = "";
            SystemClock.elapsedRealtime();
            // Padding is taken off for the fit test and added back before the final measure, so
            // the spec width below always includes it.
            int padding = getPaddingLeft() + getPaddingRight();
            // With no room beyond the padding, the children keep whatever params they already had
            // and the incoming spec is used as is.
            if (pivotWidth - padding > 0) {
                pivotWidth -= padding;

                // Besides summing, this writes each TextView's estimated width into its lp.width,
                // which applyChildSize then keeps.
                int childrenWidth = computeChildrenWidth(widthMeasureSpec, heightMeasureSpec);
                final int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemWidth, getContext().getResources().getDisplayMetrics());
                extra = String.format("itemWidth * visibleCount=%s", childrenWidth);
                // Example: pivot 1080, padding 40, so 1040 is available. Children wanting 1200 get
                // fixed widths and the row is measured at exactly 1240, wider than the pivot.
                // Children wanting 900 get weights and share 1040, and the row is measured at
                // exactly 1080.
                if (childrenWidth > pivotWidth) {
                    applyChildSize(itemWidth, false);
                    pivotWidth = childrenWidth + padding;
                } else {
                    // These static flags on other classes are raised only around the weighted
                    // super.onMeasure call and lowered right after it; their effect is decided in
                    // those classes.
                    MyLinearLayoutCompat.toPrint = true;
                    ContractVerifyFragment.TestTextView.toPrint = true;
                    applyChildWeight(false);
                    pivotWidth += padding;
                }
                // EXACTLY makes LinearLayout use this width whatever the parent offered, so under
                // an UNSPECIFIED scroll parent the row still gets a definite width to share among
                // weights.
                int newWidthSpec = MeasureSpec.makeMeasureSpec(pivotWidth, MeasureSpec.EXACTLY);
                super.onMeasure(newWidthSpec, heightMeasureSpec);
                MyLinearLayoutCompat.toPrint = false;
                ContractVerifyFragment.TestTextView.toPrint = false;

            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            // When this view sits inside an ExpandableLayout, that wrapper is the child whose
            // index is looked up in the grandparent for the log label.
            ViewGroup parent = (ViewGroup) getParent();

            View target = FixedLinerLayout2.this;
            if (parent instanceof ExpandableLayout) {
                target = parent;
                parent = (ViewGroup) parent.getParent();
            }
            if (getRootView() != null) {
                boolean disPlay = false;
                if (parent != null) {
                    if (parent.getChildCount() > 1) {
                        // The log label carries the target's index in its parent; a single-child
                        // parent uses this view's tag instead, and a view with no tag logs
                        // nothing.
                        LogLinerLayout.logOnMeasure(FixedLinerLayout2.this, "FixedLinerLayout-" + parent.indexOfChild(target), widthMeasureSpec, heightMeasureSpec);
                        if (parent.indexOfChild(target) == 0 && specWidthMode != MeasureSpec.UNSPECIFIED && MeasureSpec.EXACTLY == specWidthMode) disPlay = true;
                    } else if (getTag() != null) {
                        Object tag = getTag();
                        LogLinerLayout.logOnMeasure(FixedLinerLayout2.this, "FixedLinerLayout-" +tag, extra, widthMeasureSpec, heightMeasureSpec);
                    }
                }

                SystemClock.elapsedRealtime();
                // Only the computed path writes the cache, so the first layout measured under a
                // tag fixes the column widths for later layouts with the same tag, until one with
                // more non-GONE children saves its own.
                SizeCalculator.saveWidthArray(this);

            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Listeners run after super.onLayout, so they see final child positions as well as
        // measured sizes, and they are called again on every layout pass.
        super.onLayout(changed, l, t, r, b);
        for (OnMeasureFinishedListener listener : mMeasureFinishedListeners) {
            listener.onMeasureFinished(this);
        }
    }

    private int calcWordWidth(Paint paint) {
        return SizeCalculator.calcWordWidth(paint);
    }


    /**
     * Estimates the width a TextView asks for without measuring its text: a declared positive
     * originalWidth wins; otherwise maxEms or maxWidth caps it and minEms or minWidth sets a
     * floor. It returns -1 when no bound is set or below API 16, where those getters do not exist.
     */
    private int getTextViewWidth(int widthMeasureSpec, int heightMeasureSpec, TextView textView) {
        boolean debug = false;
        FixedLinerLayout2.LayoutParams p = (FixedLinerLayout2.LayoutParams) textView.getLayoutParams();
        if (debug) {
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()
                            + getPaddingRight() + p.leftMargin + p.rightMargin
                            + 0, p.originalWidth);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop()
                            + getPaddingBottom() + p.topMargin + p.bottomMargin,
                    p.height);

            textView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int measuredWidth1 = textView.getMeasuredWidth();

            childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, p.originalWidth);
            childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, p.height);
            textView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int measuredWidth2 = textView.getMeasuredWidth();
            Log.d("getTextViewWidth", "measuredWidth1 " + measuredWidth1 + " " + textView.getText());
            Log.d("getTextViewWidth", "measuredWidth2 " + measuredWidth2 + " " + textView.getText());
            Log.d("getTextViewWidth", "p.originalWidth " + p.originalWidth + " p.width: " + p.width);
        }

        int width;
        if (p.originalWidth > 0) width = p.originalWidth;
        else {
            width = Integer.MAX_VALUE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (debug && textView.getMaxEms() > 0) {
                    int w = (int) textView.getPaint().measureText("\u4f60");
                    Log.d("getTextViewWidth", "getMaxEms measureText * N " + (textView.getMaxEms() * w));
                }
                if (debug && textView.getMinEms() > 0) {
                    int w = (int) textView.getPaint().measureText("\u4f60");
                    Log.d("getTextViewWidth", "getMinEms measureText * N " + (textView.getMinEms() * w));
                }



                // Ems take precedence over the pixel bound of the same kind. Example: maxEms 4
                // with a character width of 42 gives 168, and a minWidth of 200 then raises it to
                // 200.
                if (textView.getMaxEms() > 0) {
                    int wordWidth = calcWordWidth(textView.getPaint());
                    width = Math.min(width, textView.getMaxEms() * wordWidth);
                } else if (textView.getMaxWidth() > 0) {
                    width = Math.min(width, textView.getMaxWidth());
                }

                if (textView.getMinEms() > 0) {
                    int wordWidth = calcWordWidth(textView.getPaint());
                    width = width == Integer.MAX_VALUE ? 0 : width;
                    width = Math.max(width, textView.getMinEms() * wordWidth);
                } else if (textView.getMinWidth() > 0) {
                    width = width == Integer.MAX_VALUE ? 0 : width;
                    width = Math.max(width, textView.getMinWidth());
                }

                if (debug) Log.d("getTextViewWidth", "final width " + width);
                if (width == Integer.MAX_VALUE) width = -1;

            } else width = -1;
        }

        return width;
    }

    /**
     * Sums what each non-GONE child wants: its declared originalWidth, else a positive TextView
     * estimate, else the item width in pixels. Example: a declared 100 px child, a TextView
     * estimated at 168 and an unsized view with an item width of 160 give 428.
     */
    private int computeChildrenWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int childrenWidth = 0;
        int visibleCount = 0;
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemWidth, getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            if (c != null && c.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                // if the set with definite width
                if (lp.originalWidth > 0) {
                    childrenWidth += lp.originalWidth;
                } else {
                    int requireWidth = -1;
                    if (c instanceof TextView) {
                        requireWidth = getTextViewWidth(widthMeasureSpec, heightMeasureSpec, (TextView) c);
                    }
                    if (requireWidth > 0) {
                        childrenWidth += requireWidth;
                        lp.width = requireWidth;
                    } else if (lp.originalWidth > 0) {
                        childrenWidth += lp.originalWidth;
                    } else {
                        childrenWidth += itemWidth;
                    }
                }

                visibleCount++;
            }
        }
        return childrenWidth;
    }



    /**
     * Counts only VISIBLE children, unlike the GONE checks used for the cache, so INVISIBLE
     * children are left out here and in the weight helpers that use it.
     */
    int getVisibleChildCount() {
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            if (c != null && (c.getVisibility() == View.VISIBLE)) index++;
        }
        return index;
    }


    /**
     * Gives each visible child without a positive width weight 1 and width 0, and weight 0 to the
     * rest; setLayoutParams is called only when requestLayout is true.
     */
    private void applyChildWeightV1(boolean requestLayout) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            if (c != null && (c.getVisibility() == View.VISIBLE)) {
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                if (lp.width <= 0) {
                    lp.weight = 1;
                    lp.width = 0;
                } else {
                    lp.weight = 0;
                }
                if (requestLayout) c.setLayoutParams(lp);
            }
        }
    }

    /**
     * Sets weights so the visible children share the width passed to super.onMeasure. Params are
     * edited in place; setLayoutParams is called only when requestLayout is true and a value
     * actually changed, and onMeasure passes false because super.onMeasure reads the edited params
     * right after.
     */
    private void applyChildWeight(boolean requestLayout) {
        int count = getChildCount();
        int visibleCount = getVisibleChildCount(), visibleCountWidthWeight = 0;
        // No visible children leaves every param untouched.
        if (visibleCount == 0) return;
        float weightSum = 0;
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            if (c != null && (c.getVisibility() == View.VISIBLE)) {
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                weightSum += lp.weight;
                if (lp.weight > 0) visibleCountWidthWeight++;
            }
        }

        boolean changed;
        // Case where every visible child already has a weight: the layout's weightSum is cleared
        // so the children's own weights set the shares, and width 0 lets LinearLayout split the
        // whole width by weight alone.
        if ((visibleCountWidthWeight == count) || (visibleCountWidthWeight == visibleCount)) {
            setWeightSum(0);
            // every visible child already has a weight
            for (int i = 0; i < count; i++) {
                View c = getChildAt(i);
                if (c != null && (c.getVisibility() == View.VISIBLE)) {
                    LayoutParams lp = (LayoutParams) c.getLayoutParams();
                    changed = lp.width != 0;
                    lp.width = 0;
                    Log.d(TAG, TAG + "(applyChildWeight) " + hashCode() + "[" + getViewTag() + "] lp.width:" +lp.width + " lp.weight " + lp.weight);
                    if (changed && requestLayout) c.setLayoutParams(lp);
                }
            }
        } else if (weightSum > 0) {
            // Some children are weighted. A layout weightSum above their total leaves a remainder
            // for the unweighted ones; otherwise those unweighted children are pinned to fixed
            // widths.
            if (getWeightSum() > 0) {
                float rest = getWeightSum() - weightSum;
                if (rest > 0) {
                    // Example: weightSum 4, one visible child weighted 1 and three unweighted ones
                    // leave 3, so each of those three gets weight 1.
                    final float perWeight = 1 * rest / (visibleCount - visibleCountWidthWeight);
                    for (int i = 0; i < count; i++) {
                        View c = getChildAt(i);
                        if (c != null && (c.getVisibility() == View.VISIBLE)) {
                            LayoutParams lp = (LayoutParams) c.getLayoutParams();
                            if (lp.weight > 0) {
                                changed = lp.width != 0;
                                lp.width = 0;
                            } else {
                                changed = lp.width != 0 || lp.weight != perWeight;
                                lp.weight = perWeight;
                                lp.width = 0;
                            }
                            if (changed && requestLayout) c.setLayoutParams(lp);
                        }
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        View c = getChildAt(i);
                        if (c != null && (c.getVisibility() == View.VISIBLE)) {
                            LayoutParams lp = (LayoutParams) c.getLayoutParams();
                            if (lp.weight > 0) {
                                changed = lp.width != 0;
                                lp.width = 0;
                            } else {
                                changed = lp.weight != 0f;
                                lp.weight = 0;
                                // A negative width means MATCH_PARENT or WRAP_CONTENT; such an
                                // unweighted child is given the item width in pixels so it has a
                                // definite size beside the weighted ones.
                                if (lp.width < 0) lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemWidth, getContext().getResources().getDisplayMetrics());
                            }
                            if (changed && requestLayout) c.setLayoutParams(lp);
                        }
                    }
                }
            } else {
                // Same pinning as the exhausted-remainder case, used when the layout has no
                // weightSum of its own.
                for (int i = 0; i < count; i++) {
                    View c = getChildAt(i);
                    if (c != null && (c.getVisibility() == View.VISIBLE)) {
                        LayoutParams lp = (LayoutParams) c.getLayoutParams();
                        if (lp.weight > 0) {
                            changed = lp.width != 0;
                            lp.width = 0;
                        } else {
                            changed = lp.weight != 0;
                            lp.weight = 0;
                            if (lp.width < 0) lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemWidth, getContext().getResources().getDisplayMetrics());
                        }
                        if (changed && requestLayout) c.setLayoutParams(lp);
                    }
                }
            }
        } else {
            // No visible child has a weight: weightSum is cleared and each gets weight 1 and width
            // 0, so the width is split equally.
            setWeightSum(0);
            for (int i = 0; i < count; i++) {
                View c = getChildAt(i);
                if (c != null && (c.getVisibility() == View.VISIBLE)) {
                    LayoutParams lp = (LayoutParams) c.getLayoutParams();
                    changed = lp.weight != 1 || lp.width != 0;
                    lp.weight = 1;
                    lp.width = 0;
                    if (changed && requestLayout) c.setLayoutParams(lp);
                }
            }
        }

    }

    /**
     * Fixes each visible child to a pixel width with no weight: a positive lp.width is kept,
     * including a TextView estimate from computeChildrenWidth; otherwise the declared
     * originalWidth, else the given width. MATCH_PARENT and WRAP_CONTENT are negative and count as
     * unset.
     */
    private void applyChildSize(int width, boolean requestLayout) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            if (c != null && c.getVisibility() == View.VISIBLE) {
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                if (lp.width > 0) {
                    // remain
                } else {
                    if (lp.originalWidth > 0) {
                        lp.width = lp.originalWidth;
                    } else {
                        lp.width = width;
                    }
                }
                // Weight 0 keeps each child at exactly its assigned width, so the row measures to
                // the summed widths instead of sharing space out.
                lp.weight = 0;
                if (requestLayout) c.setLayoutParams(lp);
            }
        }
    }

    /**
     * originalWidth remembers the width the params were built with, since the layout overwrites
     * width during measuring. Only a positive value counts as a declared pixel width; 0,
     * MATCH_PARENT and WRAP_CONTENT do not.
     */
    public static class LayoutParams extends MyLinearLayoutCompat.LayoutParams {
        int originalWidth = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
            originalWidth = this.width;
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
            originalWidth = this.width;
        }

        /**
         * Creates a new set of layout parameters with the specified values.
         *
         * @param c     the application environment
         * @param attrs the set of attributes from which to extract the layout
         *              parameters' values
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
            // Read after super has parsed layout_width, so a width declared in XML becomes
            // originalWidth.
            originalWidth = this.width;
            a.recycle();
        }

        public LayoutParams(LinearLayoutCompat.LayoutParams source) {
            super(source);
            // Copies take the source's current width field as their originalWidth; a source
            // originalWidth is not carried over.
            originalWidth = this.width;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            originalWidth = this.width;
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            originalWidth = this.width;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
            originalWidth = this.width;
        }

        public LayoutParams(MyLinearLayoutCompat.LayoutParams source) {
            super(source);
            originalWidth = this.width;
        }
    }

    @Override
    public FixedLinerLayout2.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get params whose originalWidth comes from their layout_width
        // attribute.
        return new FixedLinerLayout2.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FixedLinerLayout2.LayoutParams generateDefaultLayoutParams() {
        // Both defaults give negative widths, so children added without params count as having no
        // declared width and fall back to estimates or the item width.
        if (getOrientation() == HORIZONTAL) {
            return new FixedLinerLayout2.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (getOrientation() == VERTICAL) {
            return new FixedLinerLayout2.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return new FixedLinerLayout2.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected FixedLinerLayout2.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Picks the most specific copy constructor so margins and weight carry over; a
        // FixedLinerLayout2.LayoutParams matches the first branch and goes through the
        // MyLinearLayoutCompat constructor, its superclass.
        return (lp instanceof FixedLinerLayout2.LayoutParams) ? new FixedLinerLayout2.LayoutParams((FixedLinerLayout2.LayoutParams) lp)
                : (lp instanceof MyLinearLayoutCompat.LayoutParams) ? new FixedLinerLayout2.LayoutParams((MyLinearLayoutCompat.LayoutParams) lp)
                : (lp instanceof LinearLayoutCompat.LayoutParams) ? new FixedLinerLayout2.LayoutParams((LinearLayoutCompat.LayoutParams) lp)
                : (lp instanceof LinearLayout.LayoutParams) ? new FixedLinerLayout2.LayoutParams((LinearLayout.LayoutParams) lp)
                : (lp instanceof MarginLayoutParams) ? new FixedLinerLayout2.LayoutParams((MarginLayoutParams) lp)
                : new FixedLinerLayout2.LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting any other params type makes addView convert them through generateLayoutParams,
        // which keeps every cast to this class's LayoutParams valid.
        return super.checkLayoutParams(p) && (p instanceof FixedLinerLayout2.LayoutParams);
    }


}
