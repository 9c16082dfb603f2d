/*
 * Draws a vertical column of index characters (by default '#' then A to Z) and turns touches on it
 * into a selected character for a listener. Each character gets a slot of equal height, taken from
 * the text bounds and the padded view height. The column is centred when it is shorter than the
 * view. calcAll recomputes the slot height, the total height and the start offset, and it runs
 * after each change to the data and after each resize. onDraw and calcTouchIndex both read those
 * three values. A touch that is being held is kept in mPreviousPosition, and onDraw draws that
 * character bold in the press colour.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.gallanex.app.store.R;

/**
 * 快速索引控件
 */
public class SideQuickIndex extends View {
    private static final String TAG = "QuickIndex";

    private Paint mPaint;
    private int mNormalColor;
    /**
     * Stays red unless init finds colorPrimary in the theme.
     */
    private int mPressColor = Color.RED;
    private OnIndexSelectedListener mListener;
    /**
     * 字母的数据
     */
    private char[] mDatas;
    /**
     * An equal share of the padded height for each character, set in onSizeChanged; only
     * getPosition reads it.
     */
    private int mRangeHeight;
    private int mWidth;
    private int mHeight;
    /**
     * Index of the character under the finger, or -1 when nothing is pressed; onDraw highlights
     * only this index.
     */
    private int mPreviousPosition = -1;

    /**
     * View On START Offset position
     */
    private int mStartOffset = 0;

    /**
     * All Real Height
     */
    private int mRealTotalHeight = -1;

    /**
     * 单个字母高度.
     */
    private int mSingleItemHeight = -1;
    /**
     * Given in sp and turned into pixels once in init, so changing this field later does not
     * resize the paint.
     */
    private float mTextSize = 12f;

    public SideQuickIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a new 27-character array on each call, so callers may change the result without
     * touching the default.
     */
    public static char[] getDefaultLetters() {
        return new char[]{
                '#','A', 'B', 'C', 'D', 'E', 'F', 'G',
                'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                'Y', 'Z'};
    }

    public SideQuickIndex(Context context) {
        this(context, null);
    }

    public SideQuickIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mDatas = getDefaultLetters();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Turns 12sp into pixels for the current display, so the glyph height that
        // calcSingleLetterHeight measures depends on screen density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics()));

        // Any exception during the theme lookup is dropped and the press colour stays red.
        try {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{
                    R.attr.colorPrimary
            });
            try {
                // The hasValue check keeps red when the theme does not define the attribute.
                if (a.hasValue(0)) {
                    mPressColor = a.getColor(0, mPressColor);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if getColor throws.
                a.recycle();
            }
        } catch (Exception ignored) {
        }
        mNormalColor = ContextCompat.getColor(getContext(), R.color.textColorSecondary);
        // A resolved value of 0 (fully transparent) is replaced by gray.
        mNormalColor = mNormalColor != 0 ? mNormalColor : Color.GRAY;
    }

    /**
     * 设置数据
     */
    public void setIndexData(char[] datas) {
        this.mDatas = datas;

        // 测量
        requestLayout();
        // Recomputes at once against the current measured height, because the slot height depends
        // on the new character count.
        calcAll();
        invalidate();
    }

    /**
     * 在最后一个追加字母
     */
    public void appendCustomerIndexLast(final char letter) {
        // Adds the letter at the end unless it is already present. Slot height, total height and
        // start offset are then recomputed and the view is redrawn.
        int length = mDatas.length;
        boolean skip = false;
        // 从后往前搜索
        for (int i = length - 1; i >= 0; i--) {
            if (mDatas[i] == letter) {
                // 找到存在的字母
                skip = true;
                break;
            }
        }
        if (skip) return;

        // The array grows by one: the old characters are copied, then the letter goes last, so the
        // default 27 become 28.
        char[] datas = new char[mDatas.length + 1];
        System.arraycopy(mDatas, 0, datas, 0, mDatas.length);

        datas[mDatas.length] = letter;

        mDatas = datas;
        calcAll();
        invalidate();
    }

    /**
     * 头部插入字母
     */
    public void appendCustomerIndexFirst(char letter) {
        // Adds the letter at the front unless it is already present. Like the append above, the
        // heights are then recomputed and the view is redrawn.
        int length = mDatas.length;
        boolean skip = false;
        // 从前往后搜索
        for (int i = 0; i < length; i++) {
            if (mDatas[i] == letter) {
                // 找到存在的字母
                skip = true;
                break;
            }
        }
        if (skip) return;

        // The new array is one longer, and every old character moves right by one to free index 0.
        char[] datas = new char[mDatas.length + 1];
        // 原数据右移一位
        System.arraycopy(mDatas, 0, datas, 1, mDatas.length);

        datas[0] = letter;
        mDatas = datas;
        calcAll();
        invalidate();
    }

    public void removeCustomerIndex() {
        // Brings back the default letters and drops anything appended or passed to setIndexData.
        mDatas = getDefaultLetters();
        calcAll();
        invalidate();
    }

    /**
     * 大小发生改变的时候调用的方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Caches the padded height and the full width; with a 600px height and 27 characters,
        // mRangeHeight is (600 + 0.5) / 27, truncated to 22.
        super.onSizeChanged(w, h, oldw, oldh);

        // 高度
        mHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        // 宽度
        mWidth = getMeasuredWidth();

        // 每个字母区域的高度
        mRangeHeight = (int) ((1.0f * mHeight + 0.5f) / mDatas.length);
        // The slot height depends on the measured height, so it must be recomputed after each
        // resize.
        calcAll();
    }

    /**
     * Sets mRealTotalHeight first, then derives mStartOffset from it and the padded height.
     */
    private void calcAll() {
        // 实际所有高度
        calcAllHeight();

        final int total = mRealTotalHeight;
        if (getMeasuredHeight() <= 0) {
            // 未调用到onLayout
            mStartOffset = -1;
        }
        final int height = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        // Example: padded height 800, total 648 gives an offset of (800 - 648) / 2 = 76; a column
        // that fills the view or overflows it starts at 0.
        if (total < height) {
            // 居中显示
            mStartOffset = (height - total) / 2;
        } else {
            // 从最开始显示
            mStartOffset = 0;
        }
    }

    /**
     * Calc Total Height With On draw all Letter
     */
    private void calcAllHeight() {
        int length = mDatas.length;
        // An empty array gives a total height of 0 and skips measuring the slot.
        if (length <= 0) {
            mRealTotalHeight = 0;
        } else {
            calcSingleLetterHeight();
            int totalHeight = length * mSingleItemHeight;
            mRealTotalHeight = totalHeight;
        }
    }

    /**
     * Measures the glyph 'A' and uses twice its height, unless the padded height split evenly is
     * smaller. Example: a 12px glyph with 600px over 27 characters gives 22, which is not over 24,
     * so the slot is 22; with 800px the share is 29, so the slot is capped at 24.
     */
    private void calcSingleLetterHeight() {
        Rect bound = new Rect();
        mPaint.getTextBounds("A", 0, 1, bound);
        int textHeight = bound.height();
        int length = mDatas.length;
        if (length > 0) {
            int all = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
            int maxHeight = all / length;
            if (maxHeight > textHeight * 2) {
                // 最大设为二倍
                mSingleItemHeight = textHeight * 2;
            } else {
                // 平均
                mSingleItemHeight = maxHeight;
            }
        } else {
            // 默认设为二倍
            mSingleItemHeight = textHeight * 2;
        }
    }

    /**
     * 在绘制的时候调用 在指定位置绘制字母
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Measures the slot height lazily when nothing has computed it yet.
        if (mSingleItemHeight <= 0) {
            // 单项的Item高度
            calcSingleLetterHeight();
        }

        if (mSingleItemHeight > 0) {
            int dataLength = mDatas.length;
            int totalHeight = 0;
            // Horizontal centre; the paint uses Align.CENTER, so each character is centred on this
            // x.
            float x = mWidth / 2;

            // 依次绘制每一个字母
            for (int i = 0; i < dataLength; i++) {
                // 默认为正常颜色
                int drawColor = mNormalColor;
                if (mPreviousPosition == -1) {
                    // 未按下时为正常颜色
                    drawColor = mNormalColor;
                    mPaint.setFakeBoldText(false);
                } else {
                    // The paint is shared by every character, so bold is reset on each pass;
                    // otherwise bold from the pressed character would carry over to the ones drawn
                    // after it.
                    mPaint.setFakeBoldText(false);
                    if (i == mPreviousPosition - 1 || i == mPreviousPosition + 1) {
                        // 上下的正常颜色 不处理
                    } else if (i == mPreviousPosition) {
                        // 当前选中的字母显示为按下颜色并加粗
                        drawColor = mPressColor;
                        mPaint.setFakeBoldText(true);
                    } else {
                        // 其他正常
                    }
                }

                mPaint.setColor(drawColor);

                // The text baseline goes at the middle of slot i. Example: offset 76 and slot 24
                // put i = 2 at 76 + 48 + 12 = 136.
                float y = mStartOffset + totalHeight + mSingleItemHeight / 2;
                canvas.drawText(String.valueOf(mDatas[i]), x, y, mPaint);
                totalHeight += mSingleItemHeight;
            }
        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时拦截事件 父View不再拦截
                if (getParent() != null) {
                    // Stops ancestors from taking the gesture, so MOVE and UP keep coming here
                    // while the finger slides.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // With no listener set, a press is neither recorded nor highlighted.
                if (mListener != null) {
                    // 获取当前y
                    float currentY = event.getY();
                    // 获取当前index
                    int position = calcTouchIndex(currentY);
                    // 记录
                    mPreviousPosition = position;
                    // 重绘
                    invalidate();

                    // The second argument is true only when the character is '*'.
                    mListener.onIndexSelected(String.valueOf(mDatas[position]), mDatas[position] == '*');
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动时记录当前y坐标和previousPosition
                int position = calcTouchIndex(event.getY());
                // Fires only when the finger enters a different slot, so moving inside one slot
                // reports once.
                if (mListener != null && mPreviousPosition != position) {
                    mPreviousPosition = position;
                    // 重绘
                    invalidate();

                    // 回调方法
                    mListener.onIndexSelected(String.valueOf(mDatas[mPreviousPosition]), mDatas[mPreviousPosition] == '*');
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the position makes onDraw draw every character in the normal colour
                // again.
                mPreviousPosition = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPreviousPosition = -1;
                invalidate();
                break;
        }
        // Consumes every event so that the rest of the gesture is delivered here.
        return true;
    }

    /**
     * 根据当前点击的y坐标获取对应的字母所在数组中的索引
     * <p>
     * (int)(currentY / mRangeHeight)
     */
    private int getPosition(float currentY) {
        // Example: y = 50 with a 22px range gives index 2; results outside the array are clamped
        // to the first or last index.
        int position = (int) (currentY / mRangeHeight);
        if (position >= mDatas.length) {
            position = mDatas.length - 1;
        } else if (position < 0) {
            position = 0;
        }
        return position;
    }

    private int calcTouchIndex(float currentY) {
        // Maps y to a fraction of the drawn column, then to an index. Example: y 140, offset 76,
        // total 648 and 27 characters give (64 / 648) * 27 ≈ 2.67, so index 2; values are clamped
        // to 0 and length - 1.
        int index = (int) (((currentY - mStartOffset) / mRealTotalHeight) * mDatas.length);
        int index2 = ((int) (currentY - mStartOffset) / mSingleItemHeight);
        if (index < 0) {
            index = 0;
        }
        if (index >= mDatas.length) {
            index = mDatas.length - 1;
        }
        return index;
    }

    /**
     * 设置回调
     */
    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the chosen character as a String, plus whether it is the special '*' entry.
     */
    public interface OnIndexSelectedListener {
        /**
         * 字母被选中时回调该方法
         *
         * @param index     字母
         * @param isSpecial 是否为特殊索引
         */
        void onIndexSelected(String index, boolean isSpecial);
    }
}
