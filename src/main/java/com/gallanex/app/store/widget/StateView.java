/*
 * Lays one of three state views, inflated at construction, over a content view. show hides every
 * state but the chosen one, hides the content and brings the overlay to the front; showContent
 * reverses this. The retry view switches to loading before it calls its listener, and inject adds
 * an overlay that fills a given parent.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallanex.app.store.R;

/**
 * Switches a content view against an empty view (index 0), a retry view (index 1) and a
 * loading view (index 2), all laid over the content.
 */
public class StateView extends FrameLayout {

    public static final int INDEX_EMPTY = 0;
    public static final int INDEX_RETRY = 1;
    public static final int INDEX_LOADING = 2;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    /**
     * Indexed by the INDEX constants, in the order the layouts are inflated below.
     */
    private final View[] mStateViews = new View[3];
    private View mContentView;
    private OnRetryClickListener mOnRetryClickListener;
    private OnEmptyClickListener mOnEmptyClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        int[] layouts = {R.layout.widget_state_empty, R.layout.widget_state_retry, R.layout.widget_state_loading};
        for (int i = 0; i < layouts.length; i++) {
            // Inflated against this view without attaching, so each view gets this FrameLayout's
            // layout params; addView then attaches it.
            mStateViews[i] = inflater.inflate(layouts[i], this, false);
            mStateViews[i].setVisibility(GONE);
            addView(mStateViews[i]);
        }
        mStateViews[INDEX_RETRY].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryClickListener != null) {
                    // Loading shows before the listener runs, so the listener may switch to
                    // another state at once; with no listener the click does nothing.
                    showLoading();
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });
        mStateViews[INDEX_EMPTY].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmptyClickListener != null) mOnEmptyClickListener.onEmptyClick();
            }
        });
        setVisibility(GONE);
    }

    /** Adds a state view over the whole of {@code parent}. */
    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        // Added as the last child at full size; the caller still has to set the content view.
        parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    /** The view hidden while a state shows and shown by {@link #showContent()}. */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public View getView(int index) {
        // Only 0 to 2 are valid; any other index throws.
        return mStateViews[index];
    }

    public Object getViewTag(int index) {
        return mStateViews[index].getTag();
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        mOnEmptyClickListener = listener;
    }

    public void showEmpty() {
        show(INDEX_EMPTY);
    }

    public void showRetry() {
        show(INDEX_RETRY);
    }

    /** Shows the retry view with {@code tag} on it, read back by {@link #getViewTag}. */
    public void showRetry(Object tag) {
        // The tag stays on the view until it is replaced, so a later showRetry() without a tag
        // keeps it.
        mStateViews[INDEX_RETRY].setTag(tag);
        show(INDEX_RETRY);
    }

    public void showLoading() {
        show(INDEX_LOADING);
    }

    public void showContent() {
        // -1 matches no state view, so all three are hidden.
        show(-1);
    }

    private void show(int index) {
        for (int i = 0; i < mStateViews.length; i++) {
            mStateViews[i].setVisibility(i == index ? VISIBLE : GONE);
        }
        // The whole overlay is gone while the content shows, so it takes no touches.
        setVisibility(index < 0 ? GONE : VISIBLE);
        if (mContentView != null) mContentView.setVisibility(index < 0 ? VISIBLE : GONE);
        // Moves this view to the end of its parent's children, so it draws above siblings added
        // after it.
        if (index >= 0) bringToFront();
    }
}
