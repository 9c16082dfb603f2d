/*
 * Narrows this text view's measured width so that a neighbouring view still fits beside it. The
 * neighbour's width comes either from a fixed dimension set in XML or by setter, or from measuring
 * a sibling view found by id or set directly. Before the text is measured, onMeasure measures that
 * sibling (or takes the fixed width) and subtracts it from the available width. When the parent
 * gives no width, the first entry of DeviceHelper.getScreensize is used instead. The width and
 * mode of each incoming spec are logged on every pass.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.utils.DeviceHelper;

public class MaxWidthTextView extends AppCompatTextView {

    /**
     * Only values above zero are used in onMeasure, so the default -1 (or any value of zero or
     * less) falls back to the sibling view. A positive value always wins over a sibling view.
     */
    private int mNextSiblingWidth = -1;
    /**
     * Filled in from mNextSiblingId the first time onMeasure finds it null, then reused;
     * setNextSibling replaces it directly.
     */
    private View mNextSibling;
    private int mNextSiblingId;
    private boolean mIsActivated = true;

    private String TAG = MaxWidthTextView.class.getSimpleName();

    public MaxWidthTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MaxWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthView);
            try {
                // index 1: fixed sibling width, index 0: sibling view id
                if (a.hasValue(R.styleable.MaxWidthView_mwv_next_sibling_width)) {
                    // getDimension returns pixels as a float and the cast drops the fraction. When
                    // this attribute is present, the sibling id attribute is not read at all.
                    mNextSiblingWidth = (int) a.getDimension(R.styleable.MaxWidthView_mwv_next_sibling_width, 0);
                } else {
                    int nextSiblingId = a.getResourceId(R.styleable.MaxWidthView_mwv_next_sibling, 0);
                    if (nextSiblingId != 0) {
                        mNextSiblingId = nextSiblingId;
                    }
                }


            } finally {
                a.recycle();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        Log.d(TAG, "==================");
        switch (specWidthMode) {
            case MeasureSpec.EXACTLY:
                Log.d(TAG, "specWidthMode  EXACTLY " + specWidthSize + " " + specHeightSize);
                break;
            case MeasureSpec.AT_MOST:
                Log.d(TAG, "specWidthMode  AT_MOST " + specWidthSize + " " + specHeightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.d(TAG, "specWidthMode  UNSPECIFIED " + specWidthSize + " " + specHeightSize);
                break;
        }
        switch (specHeightMode) {
            case MeasureSpec.EXACTLY:
                Log.d(TAG, "specHeightMode  EXACTLY " + specWidthSize + " " + specHeightSize);
                break;
            case MeasureSpec.AT_MOST:
                Log.d(TAG, "specHeightMode  AT_MOST " + specWidthSize + " " + specHeightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.d(TAG, "specHeightMode  UNSPECIFIED " + specWidthSize + " " + specHeightSize);
                break;
        }

        if (mIsActivated) {
            int siblingWidth = 0;
            // The search runs from the root view, so the sibling need not share this view's
            // parent. If nothing matches, the search repeats on each later measure.
            if (mNextSibling == null && mNextSiblingId != 0) {
                mNextSibling = getRootView().findViewById(mNextSiblingId);
            }
            if (mNextSiblingWidth > 0) {
                siblingWidth = mNextSiblingWidth;
            } else if (mNextSibling != null) {
                int siblingSpec;
                // The sibling is given this view's full available width as an upper bound, so its
                // wrap size is known before the remaining space is split. A zero size is passed as
                // UNSPECIFIED instead.
                if (specWidthSize > 0) {
                    siblingSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.AT_MOST);
                } else {
                    siblingSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.UNSPECIFIED);
                }
                mNextSibling.measure(siblingSpec, heightMeasureSpec);
                siblingWidth = mNextSibling.getMeasuredWidth();
            }

            Log.d(TAG, "mNextSiblingWidth " + mNextSiblingWidth);
            Log.d(TAG, "siblingWidth " + siblingWidth);

            // Example: a spec width of 1080 and a sibling width of 300 give a max width of 780. A
            // sibling of 1200 clamps the result to 0 rather than going negative.
            if (siblingWidth > 0) {
                int mw;
                if (specWidthSize > 0) {
                    mw = Math.max(specWidthSize - siblingWidth, 0);
                } else {
                    // With no size from the parent, the first element of the returned array takes
                    // the place of the available width.
                    int[] ss = DeviceHelper.getScreensize(getContext());
                    int sw = ss[0];
                    mw = Math.max(sw - siblingWidth, 0);
                }
                // AT_MOST replaces the incoming mode, EXACTLY included, so the text may end up
                // narrower than the space its parent offered.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mw, MeasureSpec.AT_MOST);
                Log.d(TAG, "my max width " + mw);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setNextSibling(View mNextSibling) {
        this.mNextSibling = mNextSibling;
    }

    public void setNextSiblingWidth(int mNextSiblingWidth) {
        this.mNextSiblingWidth = mNextSiblingWidth;
    }

    /**
     * When false, onMeasure skips every sibling lookup and measurement and passes the parent's
     * specs through unchanged, apart from logging.
     */
    public void setAutoMeasureActivated(boolean activated) {
        this.mIsActivated = activated;
    }
}
