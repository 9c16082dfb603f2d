/*
 * A LinearLayout that, when its height is bounded AT_MOST, shrinks itself so that a sibling bottom
 * view still fits in the same available height. The bottom view is given with `setBottomView` or
 * found by the `mhb_bottom_view` id in the parent's hierarchy. Measuring first measures the first
 * child and the bottom view against the incoming spec. If their heights plus the bottom view's
 * vertical margins exceed the available height, the layout measures itself EXACTLY at the
 * remainder; otherwise it measures normally. It also measures normally when deactivated, without a
 * child or bottom view, when the bottom view is GONE, or for UNSPECIFIED and EXACTLY specs.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallanex.app.store.R;

/**
 * 带有最大高度的父视图
 *
 */

public class MaxHeightWithBottomLinearLayout extends LinearLayout {
    private static final String TAG = "MaxHeightLayoutV2";
    private View mChild;
    private View mBottomView;
    /**
     * When false, `onMeasure` measures normally; `activate` sets this flag without requesting a
     * new layout.
     */
    private boolean mActivated = true;
    private int mBottomViewId = 0; // 底部布局的ID值，不能为负数

    public MaxHeightWithBottomLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightWithBottomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightWithBottomLinearLayout(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);

        // Without attributes `getResourceId` falls back to 0, and only a positive id is stored.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightWithBottomLinearLayout, defStyle, 0);
        int bottomId = ta.getResourceId(R.styleable.MaxHeightWithBottomLinearLayout_mhb_bottom_view, 0);
        if (bottomId > 0) {
            mBottomViewId = bottomId;
        }
        ta.recycle();

        // In the constructor the view usually has no parent yet, so the lookup is retried at each
        // measure.
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 取出最开始的一个子view
        if (getChildCount() > 0) {
            mChild = getChildAt(0);
        }

    }

    void init() {
        ViewGroup parent = (ViewGroup) getParent();
        // The search runs only while no bottom view is known, so a view set through
        // `setBottomView` or found earlier is kept.
        if (parent != null && mBottomViewId > 0 && mBottomView == null) {
            mBottomView = parent.findViewById(mBottomViewId);
        }
    }

    public void setBottomView(View view) {
        mBottomView = view;
    }

    public void activate(boolean active) {
        mActivated = active;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果此时父窗口已经创建，查找底部视图
        init();
        // Re-reading the first child at each measure picks up children added or replaced after
        // inflation.
        if (getChildCount() > 0) {
            mChild = getChildAt(0);
        }

        // 未激活，或者无子视图、无底部视图，或者mBottomView视图不可见(GONE)时，正常测量
        if (!mActivated || mChild == null || mBottomView == null || mBottomView.getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 根据高度模式分别处理
        int _remainMaxHeight = 0;
        boolean _customMeasure = false;
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // 先测量子View和底部View，再决定是否限制高度
                _remainMaxHeight = heightSize;
                // Both views are measured against the full incoming spec, so their heights are
                // measured as if each had all of the available height.
                mChild.measure(widthMeasureSpec, heightMeasureSpec);
                mBottomView.measure(widthMeasureSpec, heightMeasureSpec);
                _customMeasure = true;
                break;
            case MeasureSpec.UNSPECIFIED:
                _customMeasure = false;
                break;
            // An EXACTLY spec leaves `_customMeasure` false, so the fixed height is used
            // unchanged.
            case MeasureSpec.EXACTLY:
                // 指定了固定高度，按原规格测量
                _remainMaxHeight = heightSize;

                // HACK
                if(View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY){
                }
                break;
            default:
                break;
        }

        if (!_customMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // measured child heights
            int childHeight = mChild.getMeasuredHeight();
            int bottomHeight = mBottomView.getMeasuredHeight();

            // bottom Margins
            int bottomMarginTop = 0;
            int bottomMarginBottom = 0;
            // Margins count only when the bottom view's layout params carry margins; otherwise
            // both stay 0.
            ViewGroup.LayoutParams bottomLp = mBottomView.getLayoutParams();
            if (bottomLp instanceof MarginLayoutParams) {
                MarginLayoutParams bottomMarginLp = (MarginLayoutParams) bottomLp;
                bottomMarginTop = bottomMarginLp.topMargin;
                bottomMarginBottom = bottomMarginLp.bottomMargin;
            }

            // 总高度大于可用的高度时，为底部视图留出空间
            if (childHeight + bottomHeight + bottomMarginBottom + bottomMarginTop > _remainMaxHeight) {
                int _newSpec = View.MeasureSpec.makeMeasureSpec(_remainMaxHeight - bottomHeight - bottomMarginBottom - bottomMarginTop, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, _newSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

}
