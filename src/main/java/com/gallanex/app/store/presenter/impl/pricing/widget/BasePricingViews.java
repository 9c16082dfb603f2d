/*
 * Renders a list of items as child entries: populateData clears this layout, inflates the entry
 * layout once per item, runs the onEntryLayoutAdded hook on each new child and stores the item on
 * the child as a keyed tag. Later updates reach a child in one of two ways: by index, or by
 * finding the child whose stored item equals the given one. Both paths hand the child to the
 * subclass's abstract updateEntry. Attachment is tracked in a flag so that isAttached also works
 * below KitKat.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Base layout that inflates one entry layout per item and keeps the item as the entry's tag.
 */
public abstract class BasePricingViews<T> extends LinearLayout {
    /**
     * Includes this instance's hashCode, so that several layouts logging at once get different
     * tags.
     */
    protected String TAG = "PricingOrderLayout_" + hashCode();
    private static final boolean DEBUG = false;
    /**
     * Key for the keyed tag that holds each entry's item; buildItemViews writes it and
     * updateEntry(T) reads it back.
     */
    static final int TAG_KEY = 117440512;
    
    /**
     * Set and cleared by the attach and detach callbacks; isAttached reads it only below KitKat.
     */
    private boolean mIsAttachToWindow = false;
    
    public BasePricingViews(Context context) {
        super(context);
    }

    public BasePricingViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePricingViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttachToWindow = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachToWindow = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Update entry layout by data update.
     */
    protected abstract void updateEntry(int position, View child, T data);
    
    /**
     * Get the layout id inflated for each entry.
     */
    @LayoutRes
    protected abstract int getEntryLayoutId();
    
    /**
     * Positions outside 0..childCount-1, including negative ones, are ignored without any error.
     */
    public void updateEntry(int position, T newData) {
        if(position >= 0 && position < getChildCount()) {
            View entryView = getChildAt(position);
            updateEntry(position, entryView, newData);
        }
    }
    
    /**
     * Scans the children in order and calls equals on variant, so variant must not be null; the
     * first matching child wins, and no match means no update. The stored tag is not replaced, so
     * later lookups still compare against the item set by populateData.
     */
    public void updateEntry(T variant) {
        View view = null;
        int position = -1;
        int childCount = getChildCount();
        if(childCount > 0) {
            for(int i = 0; i < childCount; i ++) {
                View entryView = getChildAt(i);
                @SuppressWarnings("unchecked")
                T data = (T) entryView.getTag(BasePricingViews.TAG_KEY);
                if(variant.equals(data)) {
                    view = entryView;
                    position = i;
                    break;
                }
            }
        }
        
        if(view != null) {
            updateEntry(position, view, variant);
        }
    }

    /**
     * Replaces every existing entry; an empty list leaves the layout with no children.
     */
    public void populateData(List<T> data) {
        buildItemViews(data);
    }
    
    /**
     * Hook called once per new entry, in list order, before the item is stored as that entry's
     * tag.
     */
    protected void onEntryLayoutAdded(int position, View entryLayout, T item) {
        
    }

    @SuppressWarnings("unchecked")
    private void buildItemViews(List<T> itemData) {
        // Removing all views first makes child index i match list index i. Each inflate call
        // appends its root to this layout, so the second loop can fetch the new children with
        // getChildAt.
        removeAllViews();
        final int itemCount = itemData.size();
        final int entryLayoutId = getEntryLayoutId();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int placeIdx = 0; placeIdx < itemCount; placeIdx++) {
            inflater.inflate(entryLayoutId, BasePricingViews.this, true);
        }

        for (int entryIdx = 0; entryIdx < itemCount; entryIdx++) {
            View child = getChildAt(entryIdx);
            T pod = itemData.get(entryIdx);
            onEntryLayoutAdded(entryIdx, child, pod);
            child.setTag(TAG_KEY, pod);
        }
    }
    
    protected boolean isAttached() {
        // isAttachedToWindow exists only from KitKat, so older releases fall back to the flag kept
        // by the attach callbacks.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? isAttachedToWindow() : mIsAttachToWindow;
    }
    
    private boolean isVisible(View view) {
        return view.getVisibility() == VISIBLE;
    }

    private boolean isVisible() {
        // True only when both this view and its direct parent are VISIBLE; INVISIBLE and GONE both
        // count as not visible.
        return isVisible(this) && isVisible((View) getParent());
    }
}
