/*
 * Draws five rows around mCurrentItem, shifted by mOffset, the part of a row the finger has
 * dragged. Scrolling adds to mOffset and, once it passes a whole row height, moves the current
 * item and keeps the remainder; a fling jumps rows by its velocity. On release, more than half a
 * row of leftover offset rounds to the next item, the offset returns to zero, and the listener
 * hears the current index. Indexes wrap when cyclic and stop at the ends otherwise.
 */
package com.gallanex.app.store.widget.picker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gallanex.app.store.widget.picker.PickerItemInterface;
import com.gallanex.app.store.widget.picker.adapter.WheelAdapter;
import com.gallanex.app.store.widget.picker.listener.OnItemSelectedListener;

/**
 * A vertical wheel of items: five rows with the current one in the middle, moved by dragging or
 * flinging, snapping to an item when released.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    /**
     * Wheels wrap around unless told otherwise.
     */
    private boolean mCyclic = true;
    private String mLabel;
    /**
     * Dragged distance not yet turned into whole rows; positive when the finger has moved down.
     */
    private float mOffset;
    private OnItemSelectedListener mOnItemSelectedListener;
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintCenter.setColor(Color.BLACK);
        mPaintOuter.setColor(Color.GRAY);
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous minus the current position, so dragging down makes the
                // offset grow and moves to earlier items. With 64 px rows, an offset of 150 gives
                // 2 steps, leaves 22 and moves two items back.
                mOffset -= distanceY;
                int steps = (int) (mOffset / itemHeight());
                if (steps != 0) {
                    mOffset -= steps * itemHeight();
                    moveBy(-steps);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // One row per 1000 px/s, rounded: a downward fling of 2600 px/s moves three items
                // back.
                moveBy(-Math.round(velocityY / 1000f));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter starts at item 0, so setCurrentItem must come after it.
        mCurrentItem = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    /** Text drawn after the current item, e.g. a unit. */
    public void setLabel(String label) {
        mLabel = label;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(px);
        mPaintOuter.setTextSize(px * 0.9f);
        // Height depends on text size, so layout is redone.
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        // Two text heights per row; with 32 px text a row is 64 px, and the view asks for 320 px.
        return mPaintCenter.getTextSize() * 2f;
    }

    private void moveBy(int steps) {
        int count = count();
        if (count == 0 || steps == 0) return;
        int target = mCurrentItem + steps;
        // Cyclic wrapping keeps negatives in range, e.g. -1 with 10 items gives 9; otherwise the
        // index stops at 0 or count - 1.
        target = mCyclic ? ((target % count) + count) % count : Math.max(0, Math.min(count - 1, target));
        mCurrentItem = target;
    }

    private String textAt(int index) {
        Object item = mAdapter.getItem(index);
        return item instanceof PickerItemInterface ? ((PickerItemInterface) item).getPickerDisplayName() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Leftover offset over half a row rounds to the neighbour: 40 with 64 px rows moves
            // one item back.
            if (Math.abs(mOffset) > itemHeight() / 2) moveBy(mOffset > 0 ? -1 : 1);
            mOffset = 0;
            invalidate();
            // Fires on every release or cancel, even for a tap that moved nothing.
            if (mOnItemSelectedListener != null && count() > 0) mOnItemSelectedListener.onItemSelected(mCurrentItem);
        }
        // onDown returns true, so the detector claims the gesture and the later events arrive.
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f + mOffset;
        float x = getWidth() / 2f;
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = mCurrentItem + row;
            // Cyclic rows wrap; otherwise rows past the ends are skipped and stay blank.
            if (mCyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            String text = textAt(index);
            if (row == 0 && mLabel != null) text += mLabel;
            Paint paint = row == 0 ? mPaintCenter : mPaintOuter;
            // Subtracting half of ascent plus descent centres the glyphs on the row's middle.
            canvas.drawText(text, x, centerY + row * h - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
