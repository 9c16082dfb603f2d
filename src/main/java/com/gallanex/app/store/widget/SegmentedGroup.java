/*
 * Styles a RadioGroup's children as one segmented bar. After inflation each child gets a
 * state-list background, filled with the tint when checked and outlined otherwise, with only the
 * outer corners of the first and last child rounded; radio buttons also get text that is white
 * when checked and tinted otherwise.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** A row of radio buttons drawn as joined segments, the checked one filled. */
public class SegmentedGroup extends RadioGroup {

    private final int mTintColor = Color.parseColor("#0A8CE6");
    private final float mRadius;
    private final int mStroke;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 5 * getResources().getDisplayMetrics().density;
        // At least 1 pixel; the density is truncated, so 1.5 gives 1 and 3 gives 3.
        mStroke = Math.max(1, (int) getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /** Gives every button its segment background: the first and last ones rounded outside. */
    public void updateBackground() {
        int count = getChildCount();
        // Called here only from onFinishInflate, so children added in code later have no segment
        // look until this is called again.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float l = i == 0 ? mRadius : 0, r = i == count - 1 ? mRadius : 0;
            // Corner order is top-left, top-right, bottom-right, bottom-left, each as x then y; a
            // single child is rounded on all four.
            float[] radii = {l, l, r, r, r, r, l, l};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, mTintColor));
            background.addState(new int[]{}, segment(radii, Color.TRANSPARENT));
            child.setBackground(background);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setTextColor(new android.content.res.ColorStateList(
                        new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, mTintColor}));
            }
        }
    }

    private GradientDrawable segment(float[] radii, int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fill);
        d.setStroke(mStroke, mTintColor);
        return d;
    }
}
