/*
 * Draws the image normally, then paints a band over it at the chosen edge, a quarter of the view's
 * width or height deep. The band shades from a fully transparent copy of the stored colour to that
 * colour itself, which is solid at the edge. setBackgroundColor(int, FadingEdge) stores the colour
 * and edge and also paints the view's background. setFadeEnabled switches the band on or off and
 * redraws, and the band is skipped while no drawable is set.
 */
package com.gallanex.app.store.presenter.core.image.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView on a background colour whose image fades into that colour at one edge (the
 * bottom when no edge is given), so an image smaller than the view blends into it.
 */
public class FadingImageView extends AppCompatImageView {
    public enum FadingEdge {LEFT, TOP, RIGHT, BOTTOM}

    private final Paint mPaint = new Paint();
    private FadingEdge mEdge = FadingEdge.BOTTOM;
    private int mColor;
    private boolean mFadeEnabled;

    public FadingImageView(Context context) {
        super(context);
    }

    public FadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also calls View's one-argument setBackgroundColor, so the area outside the image matches the
     * colour the band fades into.
     */
    public void setBackgroundColor(int color, FadingEdge edge) {
        mColor = color;
        mEdge = edge == null ? FadingEdge.BOTTOM : edge;
        setBackgroundColor(color);
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mFadeEnabled || getDrawable() == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The band depth is a quarter of the axis the fade runs along: width for LEFT and RIGHT,
        // height for TOP and BOTTOM. For example, BOTTOM on a 400-pixel-high view gives size 100.
        int size = (mEdge == FadingEdge.LEFT || mEdge == FadingEdge.RIGHT ? w : h) / 4;
        // Clearing the alpha byte keeps the same RGB, so the gradient only changes opacity and
        // never passes through another hue.
        int transparent = mColor & 0x00FFFFFF;
        float x0 = mEdge == FadingEdge.RIGHT ? w - size : 0;
        float y0 = mEdge == FadingEdge.BOTTOM ? h - size : 0;
        boolean horizontal = mEdge == FadingEdge.LEFT || mEdge == FadingEdge.RIGHT;
        float x1 = horizontal ? x0 + size : x0;
        float y1 = horizontal ? y0 : y0 + size;
        // The opaque end sits at the view's edge: for BOTTOM with h 400, the gradient runs from
        // transparent at y 300 to solid at y 400, and the rect covers (0,300)-(w,400).
        boolean toEnd = mEdge == FadingEdge.RIGHT || mEdge == FadingEdge.BOTTOM;
        mPaint.setShader(new LinearGradient(x0, y0, x1, y1, toEnd ? transparent : mColor,
                toEnd ? mColor : transparent, Shader.TileMode.CLAMP));
        canvas.drawRect(x0, y0, horizontal ? x1 : w, horizontal ? h : y1, mPaint);
    }
}
