/*
 * An order-count dashboard tile that shows a number in one child TextView. The constructors read
 * that child's id from a layout attribute. Each setter or getter then finds the child by that id
 * on every call, so the id must point at a TextView inside this layout.
 */
package com.gallanex.app.store.presenter.impl.front.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallanex.app.store.R;

public class DashBoardItemLayoutOrder extends BaseDashBoardItemLayout implements DashBoardItemOrder  {
    /**
     * Resource id of the count TextView, read from index 0 of the DashBoardItemOrder styleable; it
     * stays 0 when the attribute is absent.
     */
    private int mOrderTextViewId;
    public DashBoardItemLayoutOrder(Context context) {
        this(context, null, 0);
    }

    public DashBoardItemLayoutOrder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ResourceType")
    public DashBoardItemLayoutOrder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashBoardItemOrder);
        // getResourceId falls back to 0 when the attribute is missing. The TypedArray is recycled
        // only after the read, because it cannot be used once it has been recycled.
        mOrderTextViewId = a.getResourceId(0, 0);
        a.recycle();
    }

    @SuppressWarnings("ResourceType")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DashBoardItemLayoutOrder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This constructor is for API 21 and up; it reads the same attribute as the three-argument
        // constructor, so both paths set the id the same way.
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashBoardItemOrder);
        mOrderTextViewId = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    public void setOrderCount(int count) {
        // The view is looked up again on each call rather than cached. The cast throws
        // ClassCastException if the child with that id is not a TextView.
        TextView v = (TextView) findChildView(mOrderTextViewId);
        setViewText(String.valueOf(count), v);
    }

    @Override
    public void setOrderCountTextColor(@ColorInt int color) {
        TextView v = (TextView) findChildView(mOrderTextViewId);
        // Guards against no child being found for the id; the color is then silently ignored.
        if (v != null) {
            v.setTextColor(color);
        }
    }

    @Override
    public TextView getOrderCountView() {
        return (TextView) findChildView(mOrderTextViewId);
    }


}
