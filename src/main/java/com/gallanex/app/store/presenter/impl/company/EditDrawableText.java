package com.gallanex.app.store.presenter.impl.company;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText that reports taps on its compound drawables to a listener. It cancels those touches so
 * the field does not take focus.
 */
public class EditDrawableText extends AppCompatEditText {

    private Drawable drawableRight;
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableBottom;

    private int positionX = 0, positionY = 0;

    private OnDrawableClickListener onDrawableClickListener;

    public EditDrawableText(Context context) {
        super(context);
    }

    public EditDrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditDrawableText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {

        // Every argument replaces the cached drawable, so passing null for a side clears it for
        // hit testing.
        drawableLeft = left;
        drawableRight = right;
        drawableTop = top;
        drawableBottom = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * When user click the area of drawable, set action_cancel :
     * ACTION_CANCEL to avoid the EditText getting the focus
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean calculate = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            positionX = (int) event.getX();
            positionY = (int) event.getY();

            if (drawableLeft != null) {
                /*
				 * Shift the touch point by an extra tap area so touches just outside the drawable count as well.
				 */
                Rect bounds = drawableLeft.getBounds();
                // 13dp converted to pixels and rounded, e.g. density 2.0 gives 26 px.
                int extraClickArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                int xClickPosition = positionX;
                int yClickPosition = positionY;
                // The point is shifted up and left by the margin only when the raw touch misses
                // the bounds. A shifted coordinate that is zero or negative falls back to the raw
                // value.
                if (bounds != null && !bounds.contains(positionX, positionY)) {
                    xClickPosition = positionX - extraClickArea;
                    yClickPosition = positionY - extraClickArea;
                    xClickPosition = xClickPosition > 0 ? xClickPosition : positionX;
                    yClickPosition = yClickPosition > 0 ? yClickPosition : positionY;
                    if (xClickPosition < yClickPosition) {
                        yClickPosition = xClickPosition;
                    }
                }
                if (bounds.contains(xClickPosition, yClickPosition) && onDrawableClickListener != null) {
                    if (onDrawableClickListener != null) {
                        onDrawableClickListener.onClick(DrawablePosition.LEFT);
                    }
                    event.setAction(MotionEvent.ACTION_CANCEL);// Use cancel event to avoid getting the focus.
                    return false;
                }

            }
            if (drawableRight != null) {
                /*
				 * Shift the touch point by an extra tap area so touches just outside the drawable count as well.
				 */
                Rect bounds = drawableRight.getBounds();
                // The margin for the right drawable is a raw 13 px and is not scaled by density.
                int extraClickingArea = 13;
                int xClickPosition = positionX + extraClickingArea;
                int yClickPosition = positionY - extraClickingArea;
                // x is turned into a distance from the right edge. With width 300 and touch x 280,
                // it becomes 300 - (280 + 13) = 7.
                xClickPosition = this.getWidth() - xClickPosition;
                // A touch within 13 px of the right edge gives a value of zero or less, so the
                // margin is added back.
                xClickPosition = xClickPosition <= 0 ? xClickPosition + extraClickingArea
                        : xClickPosition;
                yClickPosition = yClickPosition <= 0 ? positionY : yClickPosition;
                if (bounds != null && bounds.contains(xClickPosition, yClickPosition) && onDrawableClickListener != null) {
                    onDrawableClickListener.onClick(DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);// Use cancel event to avoid getting the focus.
                    return false;
                }
                // When a right drawable exists, a missed tap ends here, so the top and bottom
                // checks are never reached.
                return super.onTouchEvent(event);
            }
            // Unlike left and right, top and bottom consume the touch even when no listener is
            // set. Top is tested first, so it wins over bottom.
            if (drawableTop != null) {
                Rect bounds = drawableTop.getBounds();
                int extraClickingArea = 13;

                // Horizontal centre of the content area, e.g. width 200 with 10 px padding on each
                // side gives 100.
                int centerX = (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 + this.getPaddingLeft();
                int offset = Math.abs(centerX - positionX);
                // The touch must lie in the drawable's band at the top. A 40 px wide drawable
                // accepts touches within 33 px of the centre.
                if (offset <= (extraClickingArea + bounds.width() / 2)
                        && positionY <= this.getPaddingTop() + bounds.height() + extraClickingArea) {
                    if (null != onDrawableClickListener) {
                        onDrawableClickListener.onClick(DrawablePosition.TOP);
                    }
                    event.setAction(MotionEvent.ACTION_CANCEL);// Use cancel event to avoid getting the focus.
                    return false;
                }
            }
            if (drawableBottom != null) {
                Rect bounds = drawableBottom.getBounds();
                int extraClickingArea = 13;

                int centerX = (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 + this.getPaddingLeft();
                int offset = Math.abs(centerX - positionX);
                if (offset <= (extraClickingArea + bounds.width() / 2)
                        && positionY >= this.getHeight() - this.getPaddingBottom() - bounds.height() - extraClickingArea) {
                    if (null != onDrawableClickListener) {
                        onDrawableClickListener.onClick(DrawablePosition.BOTTOM);
                    }
                    event.setAction(MotionEvent.ACTION_CANCEL);// Use cancel event to avoid getting the focus.
                    return false;
                }
            }

        }
        return super.onTouchEvent(event);
    }


    public enum DrawablePosition {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Implement this to be able to get notify clicking at drawable
     */
    interface OnDrawableClickListener {
        void onClick(DrawablePosition target);
    }

    /**
     * With a null listener, left and right taps fall through to normal EditText handling.
     */
    public void setDrawableClickListener(OnDrawableClickListener listener) {
        this.onDrawableClickListener = listener;
    }
}
