/*
 * A placeholder view that starts GONE, measures to 0 by 0 and draws nothing, and that swaps itself
 * out of its parent when inflate is called. The replacement is the view given to setLayoutView
 * when there is one, otherwise a view inflated from the layout resource. It takes the stub's index
 * and, when the stub has them, its layout params, and it gets the inflated id when one is set. The
 * setters take effect only if called before inflate. After inflate the stub has no parent, so a
 * second call throws IllegalStateException.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * An invisible, zero-sized placeholder that replaces itself in its parent by a layout resource
 * (android:layout) or by a given view when {@link #inflate()} is called.
 */
public class ViewStubCompatExt extends View {

    private int mLayoutResource;
    private int mInflatedId = NO_ID;
    /**
     * Takes precedence over mLayoutResource; a resource of 0 means none.
     */
    private View mLayoutView;

    public ViewStubCompatExt(Context context) {
        this(context, null);
    }

    public ViewStubCompatExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewStubCompatExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The results come back in the order of this array: index 0 is android:layout, read as 0
        // when absent, and index 1 is android:inflatedId.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout, android.R.attr.inflatedId}, defStyleAttr, 0);
        mLayoutResource = a.getResourceId(0, 0);
        mInflatedId = a.getResourceId(1, NO_ID);
        a.recycle();
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    /** Inflates to this view instead of the layout resource. */
    public void setLayoutView(View view) {
        mLayoutView = view;
    }

    public void setInflatedId(int inflatedId) {
        mInflatedId = inflatedId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    public View inflate() {
        ViewParent viewParent = getParent();
        if (!(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStubCompatExt must have a non-null ViewGroup parent");
        }
        if (mLayoutView == null && mLayoutResource == 0) {
            throw new IllegalArgumentException("ViewStubCompatExt must have a valid layoutResource or layout view");
        }
        ViewGroup parent = (ViewGroup) viewParent;
        // Inflating with attachToRoot false builds the view against the parent's LayoutParams type
        // without adding it, because it is added below at the stub's slot.
        View view = mLayoutView != null ? mLayoutView
                : LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        if (mInflatedId != NO_ID) view.setId(mInflatedId);
        // The index is read before removal, so a stub at index 2 of 4 children is replaced by a
        // view at index 2.
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The stub's own params, such as a size and margins set in XML, replace the inflated
        // view's params; without them the parent's defaults apply.
        if (lp != null) parent.addView(view, index, lp);
        else parent.addView(view, index);
        return view;
    }
}
