/*
 * A clickable text view that steps through a list of integer states supplied by a
 * StateViewCallback, storing only the current index into that list. A click advances the index by
 * one, wrapping at the end, unless a ClickInterceptor vetoes it; each change then asks the
 * callback to update the appearance and notifies the registered listeners. The callback must be
 * set before any state can change, since it supplies the state array, and the index survives
 * recreation through SavedState. Separately, when enabled, onLayout moves the left and right
 * compound drawables inward from the view edges so they sit beside the text.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * A TextView which cycles through a set of states on click, and which can
 * center its left/right compound drawables together with the text.
 */
public class StateTextView extends AppCompatTextView {
    private static final String TAG = "CenteredIconButton";
    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_TOP = 1;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_BOTTOM = 3;
    /**
     * -1 means no state chosen yet, so the first click lands on index 0; otherwise this is an
     * index into mAllStates.
     */
    private int mCurrentStateIndex = -1;
    /**
     * State values taken from the callback when it is set; while null, clicks and setViewState
     * change nothing.
     */
    private int[] mAllStates;
    private Set<StateViewChangedListener> mStateViewChangedListeners;
    private ClickInterceptor mClickInterceptor;
    private StateViewCallback mStateViewCallback;
    private Rect mTextBounds;
    private Rect mDrawableBounds;
    private boolean mLayoutDrawableCenter = false;

    public StateTextView(Context context) {
        super(context);
        setClickable(true);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checkedIndex = mCurrentStateIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Notifies listeners, and does nothing if the callback has not been set yet or the
            // saved index is -1; a state of another type ends in the catch and is only printed.
            setViewStateIndex(ss.checkedIndex, true);
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only horizontal placement is changed; the top stays at 0, top and bottom drawables are
        // untouched, and the two Rects are allocated once and reused across layouts.
        if (mLayoutDrawableCenter) {
            if (mTextBounds == null) {
                mTextBounds = new Rect();
            }

            if (mDrawableBounds == null) {
                mDrawableBounds = new Rect();
            }


            final Rect textBounds = mTextBounds;
            final Rect drawableBounds = mDrawableBounds;

            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                TextPaint textPaint = getPaint();
                // Uses the painted glyph bounds of the whole text; empty text counts as zero
                // width.
                textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
            } else {
                textBounds.setEmpty();
            }


            int width = getWidth() - (getPaddingLeft() + getPaddingRight());

            // 针对LEFT,RIGHT需要处理
            Drawable[] drawables = getCompoundDrawables();
            if (drawables[DRAWABLE_LEFT] != null) {
                final Drawable drawableLeft = drawables[DRAWABLE_LEFT];
                // Prefers the intrinsic size and falls back to the drawable's current bounds when
                // either intrinsic dimension is unknown or zero.
                if (drawableLeft.getIntrinsicHeight() > 0 && drawableLeft.getIntrinsicWidth() > 0) {
                    drawableBounds.set(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                } else {
                    drawables[DRAWABLE_LEFT].copyBounds(drawableBounds);
                }

                // With no padding offsets, content width 200, text 60 wide, icon 20 wide and
                // drawable padding 4 give (200 - 80) / 2 - 4 = 56, moving the left icon 56 pixels
                // right toward the text.
                int leftOffset = (width - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2 - getCompoundDrawablePadding();
                drawableBounds.offset(leftOffset, 0);
                drawables[DRAWABLE_LEFT].setBounds(drawableBounds);
            }

            if (drawables[DRAWABLE_RIGHT] != null) {
                final Drawable drawableRight = drawables[DRAWABLE_RIGHT];
                if (drawableRight.getIntrinsicHeight() > 0 && drawableRight.getIntrinsicWidth() > 0) {
                    drawableBounds.set(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                } else {
                    drawables[DRAWABLE_RIGHT].copyBounds(drawableBounds);
                }

                // Mirror of the left case: with the same numbers (80 - 200) / 2 + 4 = -56, moving
                // the right icon 56 pixels left.
                int rightOffset = (textBounds.width() + drawableBounds.width() - width + getLeftPaddingOffset()) / 2 + getCompoundDrawablePadding();
                drawableBounds.offset(rightOffset, 0);
                drawables[DRAWABLE_RIGHT].setBounds(drawableBounds);
            }
        }
    }

    /**
     * 设置drawable是否基于文字居中显示
     *
     * @param layoutDrawableCenter 是否使用居中显示
     */
    public void setLayoutDrawableCenter(boolean layoutDrawableCenter) {
        // Takes effect at the next layout; this setter does not request one.
        mLayoutDrawableCenter = layoutDrawableCenter;
    }

    @Override
    public boolean performClick() {
        // 切换到下一个状态
        handleClick();
        // super.performClick plays the click sound only when a click listener exists and then
        // returns true, so the state change made in handleClick beforehand is already visible to
        // that listener, and the sound is played here when there was none.
        boolean handled = super.performClick();
        if (!handled) {
            // playSoundEffect for click in superclass was not called
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    /**
     * 设置当前的视图状态
     *
     * @param state
     */
    public void setViewState(final int state, final boolean notify) {
        // Takes a state value, not an index; unknown values and the current state are ignored, and
        // notify false still updates the appearance through the callback but skips the listeners.
        // Changes from here report fromUser false.
        if (mAllStates != null) {
            int index = findStateIndex(state);
            if (index >= 0 && mCurrentStateIndex != index) {
                mCurrentStateIndex = index;
                refreshViewState(false, notify);
            }
        }
    }

    public void setViewState(final int state) {
        setViewState(state, true);
    }

    /**
     * Takes an index directly, with the same rules as setViewState except that nothing is looked
     * up.
     */
    public void setViewStateIndex(final int stateIndex, final boolean notify) {
        if (mAllStates != null && stateIndex >= 0 && mCurrentStateIndex != stateIndex) {
            mCurrentStateIndex = stateIndex;
            refreshViewState(false, notify);
        }
    }

    private void refreshViewState(boolean fromUser) {
        refreshViewState(fromUser, true);
    }

    /**
     * The callback runs whatever notify says; fromUser is true only for click-driven changes from
     * handleClick.
     */
    private void refreshViewState(boolean fromUser, boolean notify) {
        if (mStateViewCallback != null) {
            mStateViewCallback.onStateChangedUpdateAppearance(this, fromUser, mAllStates, mAllStates[mCurrentStateIndex]);
        }
        if (notify && mStateViewChangedListeners != null) {
            int currentState = mAllStates[mCurrentStateIndex];
            for (StateViewChangedListener listener : mStateViewChangedListeners) {
                listener.onStateChanged(this, fromUser, mAllStates, currentState);
            }
        }
    }


    /**
     * Linear search returning the first matching position, or -1 when the value is absent.
     */
    private int findStateIndex(int state) {
        int index = -1;
        for (int i = 0, len = mAllStates.length; i < len; i++) {
            if (state == mAllStates[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 设置拦截器
     *
     * @param clickInterceptor 拦截器
     */
    public void setClickInterceptor(ClickInterceptor clickInterceptor) {
        mClickInterceptor = clickInterceptor;
    }

    private void handleClick() {
        if (mAllStates != null) {
            int len = mAllStates.length;
            // 先找当前index的位置
            int curr = mCurrentStateIndex;
            // Wraps around: with three states, index 2 goes to 0, and the initial -1 goes to 0.
            int next = (mCurrentStateIndex + 1) % len;
            // A V2 interceptor is tested first because it is also a ClickInterceptor, and only its
            // view-aware overload is called; true from either means the click is consumed and the
            // index and appearance stay as they were.
            if (mClickInterceptor == null) {
                mCurrentStateIndex = next;
                refreshViewState(true);
            } else if (mClickInterceptor instanceof ClickInterceptorV2) {
                if (!((ClickInterceptorV2) mClickInterceptor).onInterceptorClick(this, curr, next)) {
                    mCurrentStateIndex = next;
                    refreshViewState(true);
                }
            } else if (!mClickInterceptor.onInterceptorClick(curr, next)) {
                mCurrentStateIndex = next;
                refreshViewState(true);
            }
        }
    }

    public int getCurrentStateIndex() {
        return this.mCurrentStateIndex;
    }

    /**
     * Returns the state value, not the index, or -1 before any state is chosen or without a
     * callback.
     */
    public int getCurrentState() {
        return mCurrentStateIndex != -1 && mAllStates != null ? mAllStates[mCurrentStateIndex] : -1;
    }

    @Override
    public int getTotalPaddingLeft() {
        return super.getTotalPaddingLeft();
    }

    /**
     * getAllStates is called only here, not on each change, and the current index is left as it
     * was.
     */
    public void setStateViewCallback(StateViewCallback stateViewCallback) {
        this.mStateViewCallback = stateViewCallback;
        if (stateViewCallback != null) {
            mAllStates = stateViewCallback.getAllStates();
        } else {
            mAllStates = null;
        }
    }

    /**
     * The set already ignores duplicates; listeners are notified in HashSet iteration order, not
     * insertion order.
     */
    public void addStateChangeListener(StateViewChangedListener listener) {
        if (mStateViewChangedListeners == null) {
            mStateViewChangedListeners = new HashSet<StateViewChangedListener>();
        }
        if (!mStateViewChangedListeners.contains(listener)) {
            mStateViewChangedListeners.add(listener);
        }
    }

    public void removeStateChangeListener(StateViewChangedListener listener) {
        if (mStateViewChangedListeners != null && mStateViewChangedListeners.contains(listener)) {
            mStateViewChangedListeners.remove(listener);
        }
    }

    public void clearStateListeners() {
        if (mStateViewChangedListeners != null) {
            mStateViewChangedListeners.clear();
        }
    }

    public interface StateViewCallback {
        void onStateChangedUpdateAppearance(StateTextView stateTextView, boolean fromUser, int[] allStates, int currentState);

        int[] getAllStates();
    }

    public interface StateViewChangedListener {
        /**
         * 监听StateView状态的变化
         *
         * @param stateTextView StateView
         * @param currentState  当前状态
         */
        void onStateChanged(StateTextView stateTextView, boolean fromUser, int[] allStates, int currentState);
    }


    public interface ClickInterceptor {
        /**
         * @param currentIndex 当前click的索引
         * @param nextIndex    下一个click索引
         * @return action - true，拦截；否则交给StateTextView处理
         */
        boolean onInterceptorClick(int currentIndex, int nextIndex);
    }

    public interface ClickInterceptorV2 extends ClickInterceptor {

        boolean onInterceptorClick(StateTextView stateTextView, int currentIndex, int nextIndex);
    }


    /**
     * Parcels only the state index on top of the TextView's own state; CREATOR rebuilds it when
     * the view hierarchy is restored.
     */
    static class SavedState extends BaseSavedState {
        int checkedIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            checkedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checkedIndex);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checkedIndex + "}";
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
