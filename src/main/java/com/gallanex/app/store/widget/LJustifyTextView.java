/*
 * Draws a character sequence across the full view width, with the first character at the left edge
 * and the last character flush right. `onSizeChanged` measures the text with the paint and stores
 * the layout values; `onDraw` only reads them. `setText` neither recomputes nor redraws, so text
 * must be set before the next size change to be laid out. The nested helpers build spannable
 * strings whose character gaps are widened, for use in ordinary text views. `calc` and
 * `calcPosition` compute spacing into local variables only.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 *Description:两端对齐文本控件
 */
public class LJustifyTextView extends View {

    private Paint mPaint = null;

    /**
     * Applied to the paint in `init`; `setTextColor` updates the field and the paint together.
     */
    private int textColor = Color.BLACK;

    /**
     * Holds a value in sp that `init` multiplies by `scaledDensity`. When `onSizeChanged` shrinks
     * the text, it overwrites this field with a pixel size, so `getTextSize` can return either
     * unit.
     */
    private float textSize = 16;

    /**
     * Y coordinate that vertically centres the ascent-to-descent box. For example, height 40,
     * ascent -15 and descent 5 give (40 - 20) / 2 + 15 = 25.
     */
    private float baseline;

    /**
     * Average width of one character, taken as the total measured width divided by the character
     * count.
     */
    private float itemWidth;

    /**
     * Extra horizontal gap between neighbouring characters.
     */
    private float offset;

    private int mWidth;

    private int mHeight;

    /**
     * Length captured at the last size change; `onDraw` draws at most this many characters and
     * never more than the current text length.
     */
    private int textCount;

    private CharSequence text;

    private int strokeWidth = 2;

    public LJustifyTextView(Context context) {
        super(context);
        init(context);
    }

    public LJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // `scaledDensity` makes the default size follow the user's font scale as well as the
        // screen density.
        float _density = context.getResources().getDisplayMetrics().scaledDensity;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setTextSize(textSize * _density);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Layout values are computed only here, so text set after layout is not measured until the
        // next size change.
        if (text != null) {
            textCount = text.length();
            if (textCount > 0) {
                float textWidth = mPaint.measureText(String.valueOf(text));
                Paint.FontMetrics fm = mPaint.getFontMetrics();
                baseline = (mHeight - (fm.descent - fm.ascent)) / 2 - fm.ascent;
                // When the text is too wide, the size becomes `mWidth / textCount` using integer
                // division (for example 100 / 3 = 33 px). The text width is then treated as
                // `mWidth`, so `offset` becomes 0.
                if (textWidth > mWidth) {
                    textSize = mWidth / textCount;
                    mPaint.setTextSize(textSize);
                    fm = mPaint.getFontMetrics();
                    baseline = (mHeight - (fm.descent - fm.ascent)) / 2 - fm.ascent;
                    textWidth = mWidth;
                }
                itemWidth = textWidth / textCount;
                // For example, width 200 and 4 characters measuring 80 give `itemWidth` 20 and
                // `offset` (200 - 80) / 3 = 40. A single character gets no gap.
                offset = textCount > 1 ? (mWidth - textWidth) / (textCount - 1) : 0;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            for (int i = 0; i < textCount && i < text.length(); i++) {
                if (i == 0) {
                    canvas.drawText(String.valueOf(text.charAt(i)), offset * i, baseline, mPaint);
                } else if (i == textCount - 1) {
                    // The last character is placed using the average width rather than its own
                    // width, so it lands flush right only when its width matches the average.
                    canvas.drawText(String.valueOf(text.charAt(i)), mWidth - itemWidth, baseline, mPaint);
                } else {
                    // Middle characters are placed at i * (`itemWidth` + `offset`). In the example
                    // above that gives 60 and 120, with the last character at 180 = 200 - 20.
                    canvas.drawText(String.valueOf(text.charAt(i)), (offset + itemWidth) * i, baseline, mPaint);
                }
            }
        }
    }

    /**
     * Helpers that widen the gaps between characters through spans, so that strings of different
     * lengths occupy about the same width in a text view.
     */
    public static class AlignedTextUtils {
        /**
         * @param text        要处理的字符串
         * @param totalLength 要拉伸至的长度
         * @return {@link SpannableString}
         */
        public static SpannableString formatText(String text, int totalLength) {
            SpannableString spanString = null;
            String tarString;
            int resetInterval = 1;
            if (!TextUtils.isEmpty(text)) {
                int tLength = text.length();

                // When the text is shorter than `totalLength`, the padded string has 2n - 1
                // characters, with the originals at even indices and separators at odd ones. The
                // method returns null for empty input or when the result has six characters or
                // fewer.
                tarString = formatString(text, totalLength);
                if (tarString.length() > 6) {
                    spanString = new SpannableString(tarString);
                    double temp;
                    if (tLength >= totalLength) {
                        temp = 0;
                    } else {
                        // Each separator is scaled so that the n - 1 gaps together add
                        // `totalLength - n` character widths. For example, 4 characters stretched
                        // to 10 give (10 - 4) / 3 = 2.0.
                        temp = (float) (totalLength - tLength) / (tLength - 1);
                    }
                    // Starting at 1 and stepping by 2 visits exactly the separator positions. Each
                    // separator is resized and made transparent, so it takes up space without
                    // showing.
                    for (int i = resetInterval; i < tarString.length(); i += 2) {
                        spanString.setSpan(new RelativeSizeSpan((float) temp), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spanString;
        }

        /**
         * @param text
         * @param totalLength 字段长度
         * @return 处理过的字符串
         */
        static String formatString(String text, int totalLength) {
            String finalString;
            if (TextUtils.isEmpty(text)) {
                finalString = "";
            } else {
                int tLength = text.length();
                String separator = "正";
                // Text already as long as `totalLength` is returned unchanged. Otherwise,
                // inserting from the last index down to 1 keeps the lower insertion points valid:
                // "abc" becomes a, separator, b, separator, c.
                if (tLength >= totalLength) {
                    finalString = text;
                } else {
                    StringBuilder sb = new StringBuilder(text);
                    for (int i = tLength - 1; i > 0; i--) {
                        sb.insert(i, separator);
                    }
                    finalString = sb.toString();
                }
            }
            return finalString;
        }

        public static SpannableStringBuilder justifyString(String targetStr, int len) {
            SpannableStringBuilder ss = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(targetStr)) {
                char[] chars = targetStr.toCharArray();
                // A single character is returned as is, which also avoids dividing by `length - 1
                // = 0`. Empty input returns an empty builder.
                if (chars.length >= len || chars.length == 1) {
                    ss = ss.append(targetStr);
                } else {
                    int length = chars.length;
                    // Each gap is one ideographic space stretched horizontally by this factor. For
                    // example, "ab" with `len` 4 gives (4 - 2) / 1 = 2.0, a space twice its normal
                    // width.
                    float  intervalSize = (float) (len - length) / (length - 1);
                    for (int i = 0; i < length; i++) {
                        ss.append(chars[i]);
                        if (i != length - 1) {
                            SpannableString sps = new SpannableString("\u3000");
                            sps.setSpan(new ScaleXSpan(intervalSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.append(sps);
                        }
                    }
                }
            }
            return ss;
        }
    }

    /**
     * Divides the free width evenly among the gaps and expresses each gap as counts of no-break
     * and thin spaces, building the spaced string locally. Nothing is computed when the text is
     * already wider than the view.
     */
    void calc(int viewWidth,CharSequence seq,Paint paint){
        String intervalNormal = "\u00A0";
        String intervalLittle = "\u2009";
        float intervalNormalWidth = paint.measureText(intervalNormal,0,1);
        float intervalLittleWidth = paint.measureText(intervalLittle,0,1);
        int diff_interval = (int)(intervalNormalWidth - intervalLittleWidth);
        int seqLength = seq.length();
        int realWidth = (int) paint.measureText(seq.toString(),0,seqLength);
        int restWidth = viewWidth - realWidth;
        if(restWidth>=0){
             int intervalNormalCount=0;
             int intervalLittleCount=0;
             int singleWordSpaceWidth = restWidth / (seqLength-1);
            intervalNormalCount = singleWordSpaceWidth / (int)intervalLittleWidth;
            int temp = singleWordSpaceWidth % (int)intervalLittleWidth;

            if(diff_interval!=0){
                intervalLittleCount = temp/diff_interval;
            }
            if(intervalNormalCount>intervalLittleCount){
                intervalNormalCount = intervalNormalCount - intervalLittleCount;
            }else{
                intervalLittleCount = intervalNormalCount;
                intervalNormalCount =0;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < seqLength; i++) {
                sb.append(seq.charAt(i));
                if(i==seqLength-1){
                    break;
                }
                for (int j = 0; j < intervalLittleCount; j++) {
                    sb.append(intervalNormal);
                }
                for (int j = 0; j < intervalNormalCount; j++) {
                    sb.append(intervalLittle);
                }
            }
        }
    }

    /**
     * Gives each character a box as wide as the widest glyph and spreads the boxes with equal
     * spacing. The baseline comes from `mPaint` while the glyph bounds come from the passed paint.
     * For example, view width 100 and 4 characters with a maximum width of 16 give a spacing of
     * (100 - 64) / 3 = 12.
     */
    void calcPosition(int viewWidth,Paint paint,String seq){
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int baseline = (int) ((mHeight - (fm.descent - fm.ascent)) / 2 - fm.ascent);
        char[] chars = seq.toCharArray();
        float [][] position = new float [seq.length()][2];
        int length = seq.length();
        int maxWidth=0;
        Rect rect = new Rect();
        int[] boundsWidth = new int[length];
        for (int i = 0; i < length; i++) {
            paint.getTextBounds(chars,i,1,rect);
            int w = rect.width();
            boundsWidth[i] = w;
            maxWidth = Math.max(w, maxWidth);
        }
        int space = (viewWidth - length * maxWidth) / (length - 1);
        int start=0;
        // left edge of the current character's box
        int boxLeft=0;
        for (int i = 0; i < length; i++) {
            if(i==length-1){
                start = viewWidth - boundsWidth[i];
            }else if(i>0){
                // Middle characters are centred in their box. For example, box left 28, maximum
                // width 16 and glyph width 10 give 28 + 3 = 31.
                start = boxLeft+(maxWidth-boundsWidth[i])/2;
            }else{
                start = 0;
            }
            position[i][0] = start;
            position[i][1] = baseline;
            boxLeft+=(maxWidth+space);
        }
        for (int i = 0; i < length; i++) {
            if(i!=0){
                start+=space;
            }
            position[i][0]=start;
            position[i][1]=baseline;
            start+=maxWidth;
        }
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Stores the text only; layout values used by `onDraw` change on the next size change, and no
     * redraw is requested here.
     */
    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Updates the paint immediately but does not request a redraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        mPaint.setColor(textColor);
    }
}
