package com.gallanex.app.store.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

/** A shape filled with a colour and a text drawn in its centre, sized to the bounds it gets. */
public class TextDrawable extends ShapeDrawable {

    private final String mText;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(Shape shape, String text, int color) {
        super(shape);
        mText = text;
        getPaint().setColor(color);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        mTextPaint.setTextSize(Math.min(r.width(), r.height()) / (float) Math.max(2, mText.length() + 1));
        canvas.drawText(mText, r.centerX(), r.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    public static class DrawableProvider {
        /** A round drawable of {@code color} with {@code text} in it. */
        public static TextDrawable getRound(String text, int color) {
            return new TextDrawable(new OvalShape(), text, color);
        }
    }
}
