/*
 * A clickable FrameLayout that keeps a checked flag, exposes it as the android state_checked
 * drawable state, and notifies registered listeners when the flag changes. A click runs
 * performClick, which calls toggle when auto-toggle is on. toggle calls setChecked, which stores
 * the flag and refreshes drawable state, where onCreateDrawableState merges state_checked. It then
 * notifies listeners unless told not to. mCheckedCanLost limits only toggle(), so a click can
 * check the container but not uncheck it.
 */
package com.gallanex.app.store.widget.tag;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class CheckableContainer extends FrameLayout implements Checkable ,OnCheckedChangeRegistry{
    private final static int[] CHECK_STATE = new int[]{
            android.R.attr.state_checked
    };
    private boolean mIsChecked;

    /**
     * When true, performClick toggles the state before the click listener runs.
     */
    private boolean mAutoToggleStatus = true;
    /**
     * When false, toggle() can check but not uncheck; setChecked and toggle(boolean) ignore this
     * flag.
     */
    private boolean mCheckedCanLost = true;
    /**
     * Created on the first add. Being a set, it stores and calls a listener added twice only once,
     * and calls listeners in no fixed order.
     */
    private Set<OnCheckedChangeListener> mOnCheckedChangeListeners;

    public CheckableContainer(Context context) {
        this(context, null);
    }

    public CheckableContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable even without a click listener, so taps reach performClick and toggle the
        // state.
        setClickable(true);
    }

    @TargetApi(21)
    public CheckableContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setClickable(true);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that merging state_checked fits in the returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()) {
            mergeDrawableStates(drawableState, CHECK_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    public void setChecked(boolean checked, boolean notify) {
        // Setting the current value does nothing: no redraw and no callbacks.
        if(mIsChecked !=checked) {
            mIsChecked = checked;
            refreshDrawableState();
            if(mOnCheckedChangeListeners!=null && notify) {
                for(OnCheckedChangeListener listener : mOnCheckedChangeListeners) {
                    // mIsChecked is already updated, so isChecked() inside a callback returns the
                    // new value.
                    listener.onCheckedChanged(this, checked);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        // when checkedLost not permitted, a checked container keeps its status
        if(!mIsChecked || mCheckedCanLost) {
            setChecked(!mIsChecked);
        }
    }

    public void toggle(boolean notify) {
        // Flips the state unconditionally, bypassing mCheckedCanLost, and notifies only if notify
        // is true.
        setChecked(!mIsChecked ,notify);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // invalidateOutline exists from API 21; it rebuilds the outline for the new size.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline();
        }
    }

    @Override
    public boolean performClick() {
        if(mAutoToggleStatus) {
            // Runs before super.performClick, so an OnClickListener already sees the new checked
            // state.
            toggle();
        }
        return super.performClick();
    }

    public void setCheckedCanLost(boolean canLost) {
        this.mCheckedCanLost = canLost;
    }

    public void setAutoToggleStatus(boolean auto) {
        this.mAutoToggleStatus = auto;
    }

    @Override
    public void addOnCheckedChangeListener(CheckableContainer.OnCheckedChangeListener listener) {
        if(mOnCheckedChangeListeners==null) {
            mOnCheckedChangeListeners = new HashSet<>();
        }
        mOnCheckedChangeListeners.add(listener);
    }

    @Override
    public void removeOnCheckedChangeListener(CheckableContainer.OnCheckedChangeListener listener) {
        if(mOnCheckedChangeListeners!=null) {
            mOnCheckedChangeListeners.remove(listener);
        }

    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Checkable checkable, boolean isChecked);
    }
}
