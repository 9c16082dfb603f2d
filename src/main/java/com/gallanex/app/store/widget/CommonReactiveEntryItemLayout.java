/*
 * Base LinearLayout for a list entry that reports clicks and text edits on chosen child views to
 * registered listeners, tagged with a caller-supplied token. setup receives lists of view ids. It
 * first undoes the previous configuration, then hides, disables, wires click handling and attaches
 * text watchers for the new ids, all looked up through the ViewHolder built in onFinishInflate.
 * Watchers are attached again whenever the layout is attached to a window and removed when it is
 * detached. Clicks go through onClick and text changes through ViewTextWatcher, and both pass the
 * event to every OnItemViewListener.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CommonReactiveEntryItemLayout<T> extends LinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener {
    // view tag key holding the TextWatcher attached to a watched text view
    static final int KEY_TAG = 1895825203;
    /**
     * Created on the first add and null until then, so every reader checks for null.
     */
    protected List<OnItemViewListener> mOnItemViewListeners;
    protected T mToken;
    /**
     * Id lists from the last setup call; any of them may be null, which the checkView overloads
     * treat as empty.
     */
    protected List<Integer> mWatchableTextViews;
    protected List<Integer> mClickableViews;
    /**
     * Maps a view id to whether the hidden view keeps its space: true makes it INVISIBLE, false
     * makes it GONE.
     */
    protected Map<Integer, Boolean> mInvisibleViews;
    protected List<Integer> mDisableViews;
    /**
     * Built in onFinishInflate; setup and getTextViewContent depend on it, so with non-empty id
     * lists they must run after inflation.
     */
    protected ViewHolder mViewHolder;

    public CommonReactiveEntryItemLayout(Context context) {
        super(context);
    }

    public CommonReactiveEntryItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonReactiveEntryItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonReactiveEntryItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void clearOnItemViewListener() {
        if (mOnItemViewListeners != null) {
            mOnItemViewListeners.clear();
        }
    }

    public void removeOnItemViewListener(CommonReactiveEntryItemLayout.OnItemViewListener<T> listener) {
        if (mOnItemViewListeners != null) {
            mOnItemViewListeners.remove(listener);
        }
    }

    /**
     * Lazily creates the list and ignores a listener that is already present, so adding the same
     * one twice still delivers each event once.
     */
    public void addOnItemViewListener(CommonReactiveEntryItemLayout.OnItemViewListener<T> listener) {
        if (mOnItemViewListeners == null) {
            mOnItemViewListeners = new ArrayList<>();
        }
        if (!mOnItemViewListeners.contains(listener)) {
            mOnItemViewListeners.add(listener);
        }
    }

    public void setToken(T token) {
        mToken = token;
    }

    public T getToken() {
        return mToken;
    }

    /**
     * Throws IllegalArgumentException when the ViewHolder returns no view for the id, rather than
     * returning null or an empty string.
     */
    public String getTextViewContent(int id) {
        TextView tv = mViewHolder.getView(id);
        if (tv == null) {
            throw new IllegalArgumentException("Cannot find view for id" + id);
        }

        return tv.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewHolder = new ViewHolder(this);
        // Only the invisible and clickable settings are applied here; disabled views and text
        // watchers are handled by setup and onAttachedToWindow.
        initInvisibleViews(false);
        initClickableViews(false);
    }

    /**
     * Each overload returns true only for a non-null, non-empty argument, so loops over unset
     * lists are skipped.
     */
    protected boolean checkView(int[] views) {
        return views != null && views.length != 0;
    }

    protected boolean checkView(Collection views) {
        return views != null && views.size() != 0;
    }

    protected boolean checkView(Map views) {
        return views != null && views.size() != 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachOrDetachEditableViews(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Watchers are removed before the superclass detaches, mirroring onAttachedToWindow, which
        // adds them after super.
        attachOrDetachEditableViews(false);
        super.onDetachedFromWindow();
    }

    /**
     * Undo-then-apply order: the restore pass makes the old views visible, enabled and unclickable
     * and removes their watchers, so ids missing from the new lists do not keep the previous
     * state. Passing null for a list simply leaves that feature off.
     */
    public void setup(List<Integer> watchableTextViews, List<Integer> disableViews,
                      List<Integer> clickableViews, Map<Integer, Boolean> invisibleViews) {
        initInvisibleViews(true);
        initClickableViews(true);
        initDisableViews(true);
        attachOrDetachEditableViews(false);

        mInvisibleViews = invisibleViews;
        mWatchableTextViews = watchableTextViews;
        mClickableViews = clickableViews;
        mDisableViews = disableViews;

        initInvisibleViews(false);
        initClickableViews(false);
        initDisableViews(false);
        attachOrDetachEditableViews(true);
    }


    /**
     * Array form of setup. invisibleViews and invisibleViewTakenSpace are paired by index, so {a,
     * b} with {true, false} makes a INVISIBLE and b GONE. If either array is null or the lengths
     * differ, no view is hidden.
     */
    public void setup(Integer[] watchableTextViews, Integer[] disableViews,
                      Integer[] clickableViews, Integer[] invisibleViews, Boolean[] invisibleViewTakenSpace) {
        initInvisibleViews(true);
        initClickableViews(true);
        initDisableViews(true);
        attachOrDetachEditableViews(false);

        if (invisibleViews != null && invisibleViewTakenSpace != null
                && invisibleViews.length == invisibleViewTakenSpace.length) {
            Map<Integer, Boolean> map = new HashMap<>(invisibleViewTakenSpace.length);
            for (int i = 0; i < invisibleViews.length; i++) {
                map.put(invisibleViews[i], invisibleViewTakenSpace[i]);
            }
            mInvisibleViews = map;
        } else {
            mInvisibleViews = null;
        }

        mWatchableTextViews = watchableTextViews == null ? null : Arrays.asList(watchableTextViews);
        mClickableViews = clickableViews == null ? null : Arrays.asList(clickableViews);
        mDisableViews = disableViews == null ? null : Arrays.asList(disableViews);

        initInvisibleViews(false);
        initClickableViews(false);
        initDisableViews(false);
        attachOrDetachEditableViews(true);
    }

    private void attachOrDetachEditableViews(boolean attach) {
        List<Integer> views = mWatchableTextViews;
        if (checkView(views)) {
            for (int i = 0; i < views.size(); i++) {
                int id = views.get(i);
                TextView tv = mViewHolder.getView(id);
                // A fresh ViewTextWatcher is built on each attach; addTextChangedListener drops
                // any previous one stored on the view first.
                if (attach) {
                    addTextChangedListener(tv, new ViewTextWatcher(tv), this);
                } else {
                    removeTextChangedListener(tv, this);
                }
            }
        }
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // Moves the caret to the end of the text whenever an EditText gains focus, for example to
        // position 5 for a five-character value.
        if (v instanceof EditText && hasFocus) {
            EditText editText = (EditText) v;
            editText.setSelection(editText.length());
        }
    }

    private static void removeTextChangedListener(TextView view, OnFocusChangeListener listener) {
        // Removes the watcher recorded under KEY_TAG and the focus listener; the tag itself is
        // left in place, and a later add replaces it.
        TextWatcher old = (TextWatcher) view.getTag(KEY_TAG);
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        EditTextViewHelper.removeOnFocusChangeListener(view, listener, false);
    }

    private static void addTextChangedListener(final TextView view, TextWatcher listener, OnFocusChangeListener focusChangeListener) {
        // Removing the previous watcher before storing the new one keeps at most one watcher from
        // this class on the view, so repeated attach calls do not multiply onTextViewInput events.
        TextWatcher old = (TextWatcher) view.getTag(KEY_TAG);
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        if (view instanceof EditText) {
            // Only an EditText gets the focus listener, so only editable fields get the
            // caret-to-end behaviour.
            EditTextViewHelper.addOnFocusChangeListener(view, focusChangeListener);
        }
        view.setTag(KEY_TAG, listener);
        view.addTextChangedListener(listener);
        // When the child itself leaves the window, its watcher is removed and this one-shot
        // listener unregisters itself.
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                TextView tv = (TextView) v;
                TextWatcher old = (TextWatcher) v.getTag(KEY_TAG);
                if (old != null) {
                    tv.removeTextChangedListener(old);
                }
                tv.removeOnAttachStateChangeListener(this);
            }
        });
    }

    /**
     * restore=true enables every listed view; restore=false disables them.
     */
    private void initDisableViews(boolean restore) {
        List<Integer> views = mDisableViews;
        if (checkView(views)) {
            for (int i = 0; i < views.size(); i++) {
                int id = views.get(i);
                View v = mViewHolder.getView(id);
                v.setEnabled(restore);
            }
        }
    }

    private void initInvisibleViews(boolean restore) {
        Map<Integer, Boolean> views = mInvisibleViews;
        if (checkView(views)) {
            Set<Integer> keySet = views.keySet();
            View v;
            for (Integer id : keySet) {
                v = mViewHolder.getView(id);
                // On restore, every listed view becomes VISIBLE regardless of its map value.
                v.setVisibility(restore ? VISIBLE : views.get(id) ? INVISIBLE : GONE);
            }
        }
    }

    private void initClickableViews(boolean restore) {
        List<Integer> views = mClickableViews;
        if (checkView(views)) {
            // Restoring passes null, which clears the click listener; applying registers this
            // layout, which routes clicks to onClick.
            CommonReactiveEntryItemLayout layout = restore ? null : this;
            for (int i = 0; i < views.size(); i++) {
                int id = views.get(i);
                View v = mViewHolder.getView(id);
                v.setOnClickListener(layout);
            }
        }
    }

    /**
     * Reports the clicked child's id and the current token to each registered listener, in
     * registration order.
     */
    @Override
    public final void onClick(View v) {
        if (mOnItemViewListeners != null) {
            for (CommonReactiveEntryItemLayout.OnItemViewListener listener : mOnItemViewListeners) {
                listener.onSubViewClick(this, v.getId(), mToken);
            }
        }
    }

    public static String getTextViewString(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Callback for entry events; viewId is the child view's id and token is whatever setToken last
     * stored.
     */
    public interface OnItemViewListener<T> {
        void onSubViewClick(CommonReactiveEntryItemLayout sender, int viewId, T token);

        void onTextViewInput(CommonReactiveEntryItemLayout sender, int viewId,
                             T token);
    }

    /**
     * Bound to one text view. The id and token are read when the text changes, so a token swapped
     * by setToken after attach is the one reported.
     */
    private class ViewTextWatcher implements TextWatcher {
        private TextView view;

        public ViewTextWatcher(TextView view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mOnItemViewListeners != null) {
                for (OnItemViewListener listener : mOnItemViewListeners) {
                    listener.onTextViewInput(CommonReactiveEntryItemLayout.this, view.getId(), mToken);
                }
            }
        }
    }


}
