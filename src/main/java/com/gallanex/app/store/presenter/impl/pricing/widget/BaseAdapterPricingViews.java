/*
 * Provides a linear pricing container that tracks whether it is attached to a window and can fill
 * itself from a plain list and an item layout. populateData passes the list to the inner Adapter,
 * which is then installed with setAdapter; the adapter reads items straight from that list and
 * gives each item view a minimal holder that only remembers its view and position.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapterPricingViews<T> extends AdapterLinearLayout {
    static final int TAG_KEY = 0x07000000;
    private static final boolean DEBUG = true;

    public BaseAdapterPricingViews(Context context) {
        super(context);
    }

    public BaseAdapterPricingViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdapterPricingViews(Context context, AttributeSet attrs, int defStyle) {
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
        // Cleared here and set again in onAttachedToWindow, so isAttached has its own record on
        // releases older than KitKat.
        this.mIsAttachToWindow = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
    }

    private boolean mIsAttachToWindow = false;

    /**
     * From KitKat on, the platform's isAttachedToWindow answers; earlier releases fall back to the
     * flag kept by the attach and detach callbacks.
     */
    protected boolean isAttached(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? isAttachedToWindow() : mIsAttachToWindow;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mIsAttachToWindow = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void populateData(List<T> list, int layout) {
        buildItemViews(list, layout);
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list are what
     * the adapter reads.
     */
    private void buildItemViews(List<T> list, int layout) {
        Adapter adapter = new Adapter(getContext(), layout);
        adapter.setDataList(list);
        setAdapter(adapter);
    }

    /**
     * Checks only this view and its direct parent; a hidden grandparent still counts as visible
     * here.
     */
    private boolean isVisible() {
        return isVisible(this) && isVisible((View) getParent());
    }

    private boolean isVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    class Adapter extends AdapterLinearLayout.AdapterLinearLayoutAdapter {
        private List<T> mDataList;

        public Adapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public void setDataList(List<T> data) {
            this.mDataList = data;
        }

        /**
         * A list that was never set counts as empty, so the count is 0 instead of an exception.
         */
        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * No bounds or null checks, so positions must stay below getCount.
         */
        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        /**
         * The holder reports a null id, so it offers no stable key; it only keeps the position
         * passed to setAdapterViewPosition, which reads 0 until one is stored.
         */
        @Override
        public ViewHolder createHolder(final View itemView, final int position) {
            return new ViewHolder() {
                int position;

                @Override
                public View getItemView() {
                    return itemView;
                }

                @Override
                public Object getId() {
                    return null;
                }

                @Override
                public void setAdapterViewPosition(int position) {
                    this.position = position;
                }

                @Override
                public int getAdapterViewPosition() {
                    return this.position;
                }
            };
        }

        @Override
        public ViewHolder createViewAndHolder(ViewGroup parent, int position) {
            return null;
        }

        @Override
        protected void bindHolder(ViewHolder holder, int position) {
            super.bindHolder(holder, position);
        }
    }
}
