/*
 * LinearLayoutCompat that, when no divider drawable is configured, can draw solid-colour gaps
 * between children from extra styleable attributes.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;

import com.gallanex.app.store.R;

public class DividerLinearLayoutCompat extends LinearLayoutCompat {

    public DividerLinearLayoutCompat(Context context) {
        this(context, null);
    }

    public DividerLinearLayoutCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = getDividerDrawable();
        if (drawable == null) {
            // Reads a colour (default 0, fully transparent), an on/off flag and a size. The gap is
            // created only when the flag is true and the size resolves to 0 or more pixels, since
            // -1 marks it as absent.
            TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.LinearLayoutCompat_Ext, defStyleAttr, 0);
            int dividerColor = typedArray.getColor(R.styleable.LinearLayoutCompat_Ext_android_divider, 0);
            boolean hasSpaceDivider = typedArray.getBoolean(R.styleable.LinearLayoutCompat_Ext_ndt_divider_space_visible, false);
            if (hasSpaceDivider) {
                int size = typedArray.getDimensionPixelSize(R.styleable.LinearLayoutCompat_Ext_ndt_divider_space_size, -1);
                if (size >= 0) {
                    init(size, dividerColor);
                }
            }
            typedArray.recycle();
        }
    }

    /**
     * Sizes the rectangle along the current orientation, height for vertical and width for
     * horizontal. A size of 12 gives a 12px gap between each pair of children only; a later
     * orientation change does not resize it.
     */
    void init(int size, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setColor(color);
        if (getOrientation() == LinearLayoutCompat.VERTICAL) {
            shapeDrawable.setIntrinsicHeight(size);
        } else {
            shapeDrawable.setIntrinsicWidth(size);
        }
        setDividerDrawable(shapeDrawable);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
