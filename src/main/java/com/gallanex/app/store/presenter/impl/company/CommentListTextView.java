/*
 * Each setter that changes content (data, maxlines or the "more" text) rebuilds the whole text in
 * render. There, each entry's user and content are appended as separate EntrySpans tagged with
 * their kind and position. LinkMovementMethod passes taps on those spans to EntrySpan.onClick,
 * which routes them by kind to the OnCommentListener. Setting the listener needs no rebuild,
 * because spans look it up when clicked.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Text view listing entries one a line, as "user：content" or just the content when the entry has
 * no user. Only the first maxlines entries are shown; when there are more, the "more" text follows
 * on its own line. The user, the content and the "more" text are clickable and keep their own
 * styling.
 */
public class CommentListTextView extends AppCompatTextView {
    private List<CommentEntryInterface> mData;
    /**
     * MAX_VALUE shows every entry and never adds the "more" line.
     */
    private int mMaxlines = Integer.MAX_VALUE;
    private String mMoreStr = "";
    private OnCommentListener mOnCommentListener;

    public CommentListTextView(Context context) {
        super(context);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<CommentEntryInterface> data) {
        mData = data;
        render();
    }

    public void setMaxlines(int maxlines) {
        mMaxlines = maxlines;
        render();
    }

    public void setMoreStr(String moreStr) {
        mMoreStr = moreStr;
        render();
    }

    public void setOnCommentListener(OnCommentListener l) {
        mOnCommentListener = l;
    }

    private void render() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null data is treated as an empty list, which gives empty text and no "more" line.
        int count = mData == null ? 0 : mData.size();
        for (int i = 0; i < count && i < mMaxlines; i++) {
            if (i > 0) {
                builder.append('\n');
            }
            CommentEntryInterface entry = mData.get(i);
            // An entry with a null or empty user gets no user span and no separator, only its
            // content.
            if (!TextUtils.isEmpty(entry.getCommentUser())) {
                append(builder, entry.getCommentUser(), new EntrySpan(EntrySpan.USER, i, entry));
                // The full-width colon lies outside both spans, so tapping it triggers nothing.
                builder.append("：");
            }
            append(builder, entry.getContent(), new EntrySpan(EntrySpan.CONTENT, i, entry));
        }
        // For example, 5 entries with maxlines 3 show entries 0 to 2, then a newline and the
        // "more" text.
        if (count > mMaxlines) {
            builder.append('\n');
            // The "more" span has no entry, so it carries position -1 and a null entry.
            append(builder, mMoreStr, new EntrySpan(EntrySpan.MORE, -1, null));
        }
        setText(builder);
        // Without a link movement method a TextView does not pass taps to ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void append(SpannableStringBuilder builder, CharSequence text, ClickableSpan span) {
        int start = builder.length();
        builder.append(text);
        // The exclusive-exclusive flag keeps text appended later, such as the colon or the
        // newline, out of this span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class EntrySpan extends ClickableSpan {
        static final int USER = 0;
        static final int CONTENT = 1;
        static final int MORE = 2;
        private final int mKind;
        private final int mPosition;
        private final CommentEntryInterface mEntry;

        EntrySpan(int kind, int position, CommentEntryInterface entry) {
            mKind = kind;
            mPosition = position;
            mEntry = entry;
        }

        @Override
        public void onClick(View widget) {
            // Taps are ignored until a listener is set.
            if (mOnCommentListener == null) {
                return;
            }
            if (mKind == USER) {
                mOnCommentListener.onCommentUserClick(mPosition, mEntry);
            } else if (mKind == CONTENT) {
                mOnCommentListener.onCommentContentClick(mPosition, mEntry);
            } else {
                // Only the MORE kind reaches here, and it reports a click on the view as a whole.
                mOnCommentListener.onViewClick();
            }
        }

        /**
         * An empty body skips ClickableSpan's default underline and link colour, so the text keeps
         * the view's own paint.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    public interface CommentEntryInterface {
        CharSequence getCommentUser();

        CharSequence getContent();
    }

    public static class DefaultEntryImpl implements CommentEntryInterface {
        private final CharSequence mCommentUser;
        private final CharSequence mContent;

        public DefaultEntryImpl(CharSequence commentUser, CharSequence content) {
            mCommentUser = commentUser;
            mContent = content;
        }

        @Override
        public CharSequence getCommentUser() {
            return mCommentUser;
        }

        @Override
        public CharSequence getContent() {
            return mContent;
        }
    }

    public interface OnCommentListener {
        void onCommentUserClick(int position, CommentEntryInterface entry);

        void onToUserClick(int position, CommentEntryInterface entry);

        void onCommentContentClick(int position, CommentEntryInterface entry);

        void onViewClick();
    }
}
