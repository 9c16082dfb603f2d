/*
 * A radio button that, while checked, draws a bar in the primary color along its bottom edge. The
 * bar can span the text, the padded view width, or a fixed pixel width centered under the text.
 * onLayout works out the text's horizontal span from the gravity and the compound padding and
 * stores it in mTextLeft and mTextRight for onDraw. The paint and stroke width are created lazily
 * on the first checked draw. measureWidth and getTextWidth rebuild TextView's desired-width rules:
 * from the layout, from BoringLayout metrics, or from the raw desired width.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.BoringLayout;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.gallanex.app.store.R;

public class UnderlineTextView extends AppCompatRadioButton {

    /**
     * -1 and -2 select the text and view modes; any positive value is a pixel width centered on
     * the text, and zero or any other negative draws nothing.
     */
    private int mUnderlineWidth = WIDTH_MATCH_TEXT;
    /**
     * Indexes into getCompoundDrawables, which returns the drawables in left, top, right, bottom
     * order.
     */
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    /**
     * Zero until init() runs on the first checked draw.
     */
    private int mStrokeWidth;
    public static final int WIDTH_MATCH_TEXT = -1;
    public static final int WIDTH_MATCH_VIEW = -2;
    private Paint mPaint;
    /**
     * The text's span in view coordinates, recomputed on every layout.
     */
    private int mTextLeft;
    private int mTextRight;

    /**
     * Skips the attribute read, so the underline keeps the match-text default.
     */
    public UnderlineTextView(Context context) {
        super(context);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnderLinedText);
        // Without hasValue, an absent attribute would still go through getLayoutDimension;
        // checking first keeps the field default untouched.
        if(typedArray.hasValue(R.styleable.UnderLinedText_ult_underline_width)){

            mUnderlineWidth = typedArray.getLayoutDimension(R.styleable.UnderLinedText_ult_underline_width, WIDTH_MATCH_TEXT);
        }
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Alignment follows gravity, which is what the gravity switch in onLayout assumes;
        // setTextAlignment needs API 17.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
    }

    private void init(){
        // Converts 3dp to whole pixels; at density 2.0 this gives 6px.
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3,
                getContext().getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so width and padding are current. Example for centered text: width 200,
        // padding 10 and 10, text 80 gives tLeft 10 + (200 - 20 - 80) / 2 = 60 and tRight 140.
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int textWidth = getTextWidth();
        int tLeft;
        int tRight;
        // The mask keeps the relative START and END bits. START is placed like LEFT here and END
        // like RIGHT, whatever the layout direction.
        switch(getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK){
            case Gravity.CENTER_HORIZONTAL:
                tLeft = getCompoundPaddingLeft() + (width - getCompoundPaddingLeft() - getCompoundPaddingRight() - textWidth) / 2;
                tRight = tLeft + textWidth;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                tRight = width - getCompoundPaddingRight();
                tLeft = tRight - textWidth;
                break;
            case Gravity.LEFT:
            case Gravity.START:
            // No horizontal gravity also lands here, placing the text at the left padding.
            default:
                tLeft = getCompoundPaddingLeft();
                tRight = tLeft + textWidth;
        }

        mTextLeft = tLeft;
        mTextRight = tRight;
    }


    private static final int EMS         = 1;
    private static final int PIXELS      = 2;
    /**
     * Only the ems setters below change these fields, so pixel limits stay at MAX_VALUE and 0.
     */
    private int mMaxWidthMode = PIXELS;
    private int mMinWidthMode = PIXELS;

    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMinWidth = 0;

    @Override
    public void setMaxEms(int maxems) {
        super.setMaxEms(maxems);
        mMaxWidthMode = EMS;
        mMaxWidth = maxems;
    }

    @Override
    public void setMinEms(int minems) {
        super.setMinEms(minems);
        mMinWidth = minems;
        mMinWidthMode = EMS;
    }

    /**
     * Text width, widened to fit any top or bottom drawable, plus padding, capped by the max
     * limit, raised to the min limit and the suggested minimum, then capped again under AT_MOST.
     * Example: text 80, top icon 100, padding 8 and 8 gives 116; with maxEms 5 and line height 20
     * it is capped to 100.
     */
    protected void measureWidth(int widthMeasureSpec){
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == View.MeasureSpec.EXACTLY) {
            // this happens when the length of the view is specific
        } else {
            int width = getTextWidth();
            Drawable[] dr = getCompoundDrawables();
            if (dr != null) {
                Rect compoundRect = new Rect();
                int mDrawableWidthTop = 0;
                int mDrawableWidthBottom = 0;
                if(dr[TOP] != null){
                    dr[TOP].copyBounds(compoundRect);
                    mDrawableWidthTop = compoundRect.width();
                }
                if(dr[BOTTOM] != null){
                    dr[BOTTOM].copyBounds(compoundRect);
                    mDrawableWidthBottom = compoundRect.width();
                }
                width = Math.max(Math.max(width, mDrawableWidthTop), mDrawableWidthBottom);

            }
            width += getCompoundPaddingLeft() + getCompoundPaddingRight();
            if (mMaxWidthMode == EMS) {
                // An ems limit becomes count times line height in pixels.
                width = Math.min(width, mMaxWidth * getLineHeight());
            } else {
                width = Math.min(width, mMaxWidth);
            }

            if (mMinWidthMode == EMS) {
                width = Math.max(width, mMinWidth * getLineHeight());
            } else {
                width = Math.max(width, mMinWidth);
            }

            // Applied after the max cap, so the suggested minimum wins over a smaller max.
            width = Math.max(width, getSuggestedMinimumWidth());

            if (widthMode == View.MeasureSpec.AT_MOST) {
                width = Math.min(widthSize, width);
            }
        }
    }


    /**
     * Holds the last non-null metrics and is passed back into isBoring so that object can be
     * reused; UNKNOWN_BORING marks that no metrics were taken.
     */
    private BoringLayout.Metrics mBoring;
    private static final BoringLayout.Metrics UNKNOWN_BORING = new BoringLayout.Metrics();
    private int getTextWidth(){
        int mTextWidth = -1;
        BoringLayout.Metrics mBoring = UNKNOWN_BORING;
        Layout l = getLayout();
        // An ellipsized layout is narrower than the full text, so its lines are not measured.
        if (l != null && getEllipsize() == null) {
            mTextWidth = getLayoutMaxWidth(l);
        }

        if (mTextWidth < 0) {
            // isBoring gets the transformed text, as shown on screen, and returns null for text
            // that needs a full layout, such as multi-line text.
            mBoring = BoringLayout.isBoring(getTransformationMethod() == null ? getText(): getTransformationMethod().getTransformation(getText(), this), getPaint(), this.mBoring);
            if (mBoring != null) {
                this.mBoring = mBoring;
            }
        }
        // the 'desired' width;
        int resultWidth;
        // If the layout gave a width, the local mBoring is still UNKNOWN_BORING and that width is
        // used; otherwise boring metrics win, and failing both, the desired width of the whole
        // text is rounded up.
        if (mBoring != null && mBoring != UNKNOWN_BORING) {
            resultWidth = mBoring.width;
        } else if (mTextWidth >= 0) {
            resultWidth = mTextWidth;
        } else {
            CharSequence text = getTransformationMethod() == null ? getText(): getTransformationMethod().getTransformation(getText(), this);
            resultWidth =(int) Math.ceil(Layout.getDesiredWidth(text, 0, text.length(), getPaint()));
        }
        return resultWidth;
    }

    /**
     * Returns the widest line only when every line but the last ends in a newline; a soft wrap
     * returns -1. Example: "ab\ncd" gives the wider of its two lines. A single line skips the
     * check, so an empty layout gives 0.
     */
    private static int getLayoutMaxWidth(Layout l){
        int resultWidth;
        int mLineCount = l.getLineCount();
        boolean mWeight = false;
        CharSequence mCharSequence = l.getText();
        float max = 0.0F;

        for (int i = 0; i < mLineCount - 1; i++) {
            // getLineEnd(i) - 1 is the last character of line i.
            if (mCharSequence.charAt(l.getLineEnd(i) - 1) != '\n') {
                // a line wraps without a newline
                mWeight = true;
                break;
            }
        }

        if (!mWeight) {
            for (int i = 0; i < mLineCount; i++) {
                max = Math.max(max, l.getLineWidth(i));
            }
            resultWidth = (int) Math.ceil(max);
        } else {
            // unknown, the caller falls back to the desired width
            resultWidth = -1;
        }
        return resultWidth;
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An unchecked button draws only the normal text.
        if(isChecked()){
            if(mPaint == null){
                init();
            }
            if(mUnderlineWidth == WIDTH_MATCH_TEXT) {
                // The bar covers the bottom mStrokeWidth pixels of the view.
                canvas.drawRect(mTextLeft,
                        getHeight() - mStrokeWidth,
                        mTextRight,
                        getHeight(),
                        mPaint);
            } else if(mUnderlineWidth == WIDTH_MATCH_VIEW){
                // Spans the padded box, not the compound padding, so it can run under compound
                // drawables.
                canvas.drawRect(getPaddingLeft() + 0,
                        getHeight() - mStrokeWidth,
                        getWidth() - getPaddingRight(),
                        getHeight(),
                        mPaint);
            } else if(mUnderlineWidth > 0){
                // Example: text 60 to 140 and width 40 give center 100 and a bar from 80 to 120;
                // an odd width such as 41 loses one pixel to the halving.
                int center = (mTextLeft + mTextRight) / 2;
                int offset = mUnderlineWidth / 2;
                int left = center - offset;
                int right = center + offset;
                canvas.drawRect(left,
                        getHeight() - mStrokeWidth,
                        right,
                        getHeight(),
                        mPaint);
            }
        }
    }



}
