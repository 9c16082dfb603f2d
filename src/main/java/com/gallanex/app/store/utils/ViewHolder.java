/*
 * Finds views under one root by id, caches them in a SparseArray, and offers chainable setters
 * that each look up a view and change one property. getView(int) fills the cache on the first
 * lookup and caches only views it found, so a missing id is searched again on every call.
 * removeView and clear drop entries, which matters when the views under the root are replaced.
 * Each setter casts to the type it needs, so an id that points to another view type throws
 * ClassCastException, and outside setTextSafely a missing id throws NullPointerException.
 */
package com.gallanex.app.store.utils;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/** Caches the views found by id under one root view and sets them up. */
public class ViewHolder {

    /**
     * Entries stay until removeView or clear, even if the view under that id is replaced in the
     * tree.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mRoot;

    public ViewHolder(View root) {
        mRoot = root;
    }

    /**
     * The cast is unchecked, so T is whatever type the call site assigns the result to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mRoot.findViewById(viewId);
            if (view != null) mViews.put(viewId, view);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View parent, int viewId) {
        return (T) parent.findViewById(viewId);
    }

    /** Forgets the cached view of this id. */
    public void removeView(int viewId) {
        mViews.remove(viewId);
    }

    public void clear() {
        mViews.clear();
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Sets the text; without {@code notifyWatcher} the watcher added by {@link EditTextViewHelper}
     * is not told. With {@code selectEnd} an EditText's cursor goes to the end.
     */
    public ViewHolder setText(int viewId, CharSequence text, boolean notifyWatcher, boolean selectEnd) {
        TextView view = getView(viewId);
        // The watcher is found through a view tag. With notifyWatcher false it is detached around
        // setText and re-added afterwards, so this change does not reach it. With notifyWatcher
        // true, or with no tagged watcher, setText runs with every listener attached.
        android.text.TextWatcher watcher = notifyWatcher ? null : (android.text.TextWatcher) view.getTag(com.gallanex.app.store.R.id.tag_edit_text_watcher);
        if (watcher != null) view.removeTextChangedListener(watcher);
        view.setText(text);
        if (watcher != null) view.addTextChangedListener(watcher);
        // The cursor is placed at the new text length, for example position 5 after setting
        // "hello".
        if (selectEnd && view instanceof android.widget.EditText) ((android.widget.EditText) view).setSelection(view.length());
        return this;
    }

    /** Shows {@code placeholder} when {@code text} is empty. */
    public ViewHolder setTextOrDefault(int viewId, CharSequence text, CharSequence placeholder) {
        return setText(viewId, TextUtils.isEmpty(text) ? placeholder : text);
    }

    /** Shows {@code placeholder} when {@code text} is empty or blank. */
    public ViewHolder setTextOrDefaultV2(int viewId, CharSequence text, CharSequence placeholder) {
        // Unlike setTextOrDefault, whitespace-only text such as "  " also shows the placeholder.
        return setText(viewId, text == null || TextUtils.getTrimmedLength(text) == 0 ? placeholder : text);
    }

    /** Sets the text of a view that may be missing; empty text is set only when {@code alwaysSetTextView}. */
    public ViewHolder setTextSafely(int viewId, CharSequence text, boolean alwaysSetTextView) {
        View view = getView(viewId);
        // A missing view, or one that is not a TextView, is skipped silently. With
        // alwaysSetTextView false, empty text leaves the current text in place.
        if (view instanceof TextView && (alwaysSetTextView || !TextUtils.isEmpty(text))) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        // Resolves the color resource through the root's context, then delegates to setTextColor.
        return setTextColor(viewId, ContextCompat.getColor(mRoot.getContext(), textColorRes));
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder linkify(int viewId) {
        // Detects every kind of link that Linkify.ALL covers and converts the matches in place.
        Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
        return this;
    }

    public ViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        // ORs the subpixel flag into the existing paint flags, so flags already set remain.
        view.setPaintFlags(view.getPaintFlags() | android.graphics.Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // Applies the same typeface to each id in order. An empty id list changes nothing.
        for (int id : viewIds) setTypeface(id, typeface);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // The max is set before the progress, so the progress is not clamped by the old max. For
        // example, with an old max of 100, a new max of 200 and progress 150, the bar shows 150.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // The max is set first, as in setProgress, so the rating is applied against the new scale.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setClickable(int viewId, boolean clickable) {
        getView(viewId).setClickable(clickable);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView) getView(viewId)).setOnItemClickListener(listener);
        return this;
    }

    public ViewHolder setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener listener) {
        ((AdapterView) getView(viewId)).setOnItemLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnItemSelectedClickListener(int viewId, AdapterView.OnItemSelectedListener listener) {
        ((AdapterView) getView(viewId)).setOnItemSelectedListener(listener);
        return this;
    }

    public ViewHolder setCompoundButtonOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    /**
     * Uses the raw AdapterView type, so any Adapter is accepted without a generic check.
     */
    @SuppressWarnings("unchecked")
    public ViewHolder setAdapter(int viewId, Adapter adapter) {
        ((AdapterView) getView(viewId)).setAdapter(adapter);
        return this;
    }
}
