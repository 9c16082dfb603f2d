/*
 * Builds styled Android text by wrapping plain strings in spannable objects and attaching color,
 * size, bold, italic, clickable or link spans over index ranges or pattern matches, each call
 * returning a new object with no shared state. The varargs helpers join, bold, italic and color
 * all go through apply, which marks each span at position 0, appends every piece, then stretches
 * the marks over the whole text. resetUrlSpan parses HTML and swaps each link for one that hands
 * its click and drawing to a caller-supplied span.
 */
package com.gallanex.app.store.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringStyleHelper {

    /**
     * Needs 0 <= startIndex <= endIndex <= string length, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public static SpannableString colorCenter(String string, int startIndex, int endIndex, int color) {
        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(color);
        SpannableString sp = new SpannableString(string);
        sp.setSpan(redForegroundColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * 字体放大
     *
     * @param string     to be scaled
     */
    public static SpannableString scaleText(CharSequence string, int startIndex, int endIndex, float dp) {
        // The value passed as dp is a proportion of the surrounding size, so 1.5f draws the range
        // at 150%.
        SpannableString sp = new SpannableString(string);
        RelativeSizeSpan bigSpan = new RelativeSizeSpan(dp);
        sp.setSpan(bigSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }


    public static SpannableString colorFirst(String firstStr, String lastStr, int color) {
        return colorFirst(firstStr, lastStr, "/", color);
    }

    /**
     * A null divideStr joins the two parts with nothing between them.
     */
    public static SpannableString colorFirst(String firstStr, String lastStr, String divideStr, int color) {
        ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(color);
        String appendStr = "";
        if (divideStr != null) {
            appendStr = divideStr;
        }
        // For example "3", "10" and "/" give "3/10", and the span then covers indexes 0 to 1, the
        // "3".
        String currentText = String.format("%1$s%2$s%3$s", firstStr, appendStr, lastStr);
        SpannableString sp = new SpannableString(currentText);
        int start = 0;
        // String.valueOf turns a null firstStr into "null", the same four characters String.format
        // wrote, so the span length still matches the text.
        int end = String.valueOf(firstStr).length();
        sp.setSpan(blueForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    public static SpannableString color(String string, int startIndex, int endIndex, int color) {
        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(color);
        SpannableString sp = new SpannableString(string);
        sp.setSpan(redForegroundColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    public static SpannableString color(String firstStr, String lastStr, int firstColor, int lastColor) {
        ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(firstColor);
        ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(lastColor);
        String currentText = String.format("%1$s/%2$s", firstStr, lastStr);
        SpannableString sp = new SpannableString(currentText);
        int start = 0;
        // lastIndexOf makes a slash inside lastStr move the split: "a" and "b/c" give "a/b/c",
        // split at 3, so firstColor covers "a/b" and lastColor covers "c"; the slash itself gets
        // neither color.
        int divideIndex = currentText.lastIndexOf("/");
        sp.setSpan(blueForegroundColorSpan, start, divideIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(blackForegroundColorSpan, divideIndex + 1, currentText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * 匹配的字符串改变字体颜色
     *
     * @param color   匹配字符串的颜色
     * @param str     输入的字符串
     * @param keyword 匹配的关键字
     */
    public static SpannableString makeSearchText(int color, String str, String keyword) {
        SpannableString s = new SpannableString(str);
        // The keyword is quoted, so characters such as '.', '(' or '+' match themselves.
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(s);
        // The matcher scans left to right, and each non-overlapping match gets its own span.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * 匹配的字符串改变字体颜色
     *
     * @param color        匹配字符串的颜色
     * @param str          输入的字符串
     * @param keywordArray 匹配的关键字
     */
    public static SpannableString matcherSearchTitle(int color, String str, String[] keywordArray) {
        SpannableString s = new SpannableString(str);
        // A null array throws NullPointerException here; keywords that overlap in the text stack
        // spans of the same color, so the colored area is their union.
        for (int i = 0; i < keywordArray.length; i++) {
            Pattern p = Pattern.compile(Pattern.quote(keywordArray[i]));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start,
                        end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    public static SpannableString scaleFirst(String text, int endIndex, float dp) {
        SpannableString sp = new SpannableString(text);
        RelativeSizeSpan bigSpan = new RelativeSizeSpan(dp);
        // Covers indexes 0 to endIndex, so endIndex must not exceed the text length.
        sp.setSpan(bigSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    public static SpannableString colorLast(String string, int startIndex, int color) {
        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(color);
        SpannableString sp = new SpannableString(string);
        // Colors from startIndex to the end, so "Total: 5" with startIndex 7 colors only "5".
        sp.setSpan(redForegroundColorSpan, startIndex, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }


    public static SpannableString makeSpannableString(int color, String text, String keyword,
                                                      final ClickableSpanListener listener) {
        // The keyword is compiled as a regular expression, not quoted, so special characters keep
        // their regex meaning, and it needs a capturing group for the group(1) call below.
        return makeSpannableString(color, text, Pattern.compile(keyword), listener);
    }

    public static SpannableString makeSpannableString(int color, String text, Pattern keyword) {
        // Without a listener the matches are drawn in the color but clicks do nothing.
        return makeSpannableString(color, text, keyword, null);
    }

    public static SpannableString makeSpannableString(final int color, final String text, Pattern keyword,
                                                      final ClickableSpanListener listener) {
        SpannableString sp = new SpannableString(text);
        Matcher m = keyword.matcher(text);

        // Starts at -1 so the first match gets index 0 and later ones count up in text order.
        int index = -1;
        while (m.find()) {
            index++;
            // Copied into final locals so each anonymous span captures the values of its own
            // match.
            final int spanIndex = index;
            final int start = m.start();
            final int end = m.end();
            // Group 1 is reported to the listener as the tag; a pattern with no group throws
            // IndexOutOfBoundsException, and a group that did not take part yields null.
            final String textFind = m.group(1);
            ClickableSpan clickableSpan = new ClickableSpan() {
                private int index;
                private String text;

                {
                    this.index = spanIndex;
                    this.text = textFind;
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The base call applies the link color and underline; setting the color
                    // afterwards keeps the underline but uses the given color.
                    super.updateDrawState(ds);
                    ds.setColor(color);
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onSpanClick(index, text);
                    }
                }
            };
            // Clicks reach onClick only when the TextView showing this text uses a movement method
            // such as LinkMovementMethod.
            sp.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString makeSpannableString(final int color, final String text, final int keywordStart,
                                                      final int keywordEnd, final ClickableSpanListener listener) {
        SpannableString sp = new SpannableString(text);
        // substring throws if the indexes are out of range; the single span always reports index
        // 0.
        final String keywordText = text.substring(keywordStart, keywordEnd);
        ClickableSpan clickableSpan = new ClickableSpan() {
            private int index;
            private String text;

            {
                this.index = 0;
                this.text = keywordText;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onSpanClick(index, text);
                }
            }
        };
        sp.setSpan(clickableSpan, keywordStart, keywordEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }


    /**
     * index is the zero-based order of the match in the text and tag is the text it reports.
     */
    public interface ClickableSpanListener {
        void onSpanClick(int index, String tag);
    }


    private static void test() {
    }

    public static CharSequence join(CharSequence... content) {
        return apply(content);
    }

    public static CharSequence bold(CharSequence... content) {
        return apply(content, new StyleSpan(Typeface.BOLD));
    }

    public static CharSequence italic(CharSequence... content) {
        return apply(content, new StyleSpan(Typeface.ITALIC));
    }

    public static CharSequence color(int color, CharSequence... content) {
        return apply(content, new ForegroundColorSpan(color));
    }

    /**
     * With no tags this only joins the pieces, keeping the spans each piece already carries.
     */
    private static CharSequence apply(CharSequence[] content, Object... tags) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        openTags(text, tags);
        for (CharSequence item : content) {
            text.append(item);
        }
        closeTags(text, tags);
        return text;
    }

    private static void openTags(Spannable text, Object[] tags) {
        for (Object tag : tags) {
            // SPAN_MARK_MARK at 0 keeps the mark at the start while later text is appended after
            // it.
            text.setSpan(tag, 0, 0, Spanned.SPAN_MARK_MARK);
        }
    }

    private static void closeTags(Spannable text, Object[] tags) {
        // For example bold("ab", "cd") gives length 4, so the bold span is reset to cover 0 to 4.
        int len = text.length();
        for (Object tag : tags) {
            if (len > 0) {
                text.setSpan(tag, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // An empty result would make an exclusive span zero-length, which the builder
                // rejects, so the mark is removed instead.
                text.removeSpan(tag);
            }
        }
    }

    public static SpannableStringBuilder resetUrlSpan(String htnlText, final URLSpan urlSpan) {
        Spannable richHtmlSpannable = (Spannable) Html.fromHtml(htnlText);
        int rawTextLength = richHtmlSpannable.length();
        // The links are read from the parsed text before the copy's spans are cleared.
        URLSpan[] urlSpans = richHtmlSpannable.getSpans(0, rawTextLength, URLSpan.class);
        SpannableStringBuilder resultSpannable = new SpannableStringBuilder(richHtmlSpannable);
        // This also drops bold, italic and other formatting from the HTML, so only the replacement
        // links remain.
        resultSpannable.clearSpans();
        // replace every hyperlink span of the parsed html with the given span
        for (URLSpan originalUrlSpan : urlSpans) {
            int spanStart = richHtmlSpannable.getSpanStart(originalUrlSpan);
            int spanEnd = richHtmlSpannable.getSpanEnd(originalUrlSpan);
            // Every link gets the given span's URL and hands clicks and drawing to it, so all
            // links behave as one target whatever their original href.
            resultSpannable.setSpan(new URLSpan(urlSpan.getURL()) {
                @Override
                public void onClick(View widget) {
                    urlSpan.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    urlSpan.updateDrawState(ds);
                }
            }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpannable;
    }
}
