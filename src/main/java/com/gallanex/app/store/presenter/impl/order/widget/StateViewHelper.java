/*
 * Drives the look and selection of StateTextView sort tabs: a two-state mode toggles between empty
 * and checked, and a three-state mode moves between empty, sort-up and sort-down. The setup
 * methods give each view the shared appearance callback for its mode, an optional listener and a
 * start state. The appearance callback then maps each state to a text color and a right-hand sort
 * icon. setStateTextViewChecked and StateViewChangedListenerCommon both reset other views to empty
 * when a view becomes checked.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;

public class StateViewHelper {
    /**
     * Checked states are 2, 21 and 22, and isStateTextViewChecked treats exactly these as checked,
     * so 1 is the only unchecked value used here.
     */
    public static final int STATE_EMPTY = 1;
    public static final int STATE_CHECKED_DEFAULT = 2;
    public static final int STATE_CHECKED_UP = 21;
    public static final int STATE_CHECKED_DOWN = 22;

    private Context context;

    /**
     * Created on the first setup in each mode and then shared by every view set up in that mode
     * through this helper. The callbacks are inner classes so their appearance code can read
     * context.
     */
    private StateTextView.StateViewCallback mStateViewCallback2;
    private StateTextView.StateViewCallback mStateViewCallback3;

    public StateViewHelper(Context context) {
        this.context = context;
    }

    /**
     * Puts the view in three-state mode; isSelected picks sort-up (21) as the start state,
     * otherwise empty (1).
     */
    public void setupForThreeState(final StateTextView stateTextView,
                                   boolean isSelected,
                                   StateTextView.StateViewChangedListener l) {
        if (mStateViewCallback3 == null) {
            mStateViewCallback3 = new StateViewCallback3();
        }
        stateTextView.setStateViewCallback(mStateViewCallback3);
        stateTextView.setLayoutDrawableCenter(true);
        if (l != null) {
            stateTextView.addStateChangeListener(l);
        }
        stateTextView.setViewState(isSelected ? STATE_CHECKED_UP : STATE_EMPTY, false);

    }

    /**
     * Works like the three-state setup but with the two-state callback, so a selected view starts
     * at checked-default (2).
     */
    public void setupForTwoState(final StateTextView stateTextView,
                                 boolean isSelected,
                                 StateTextView.StateViewChangedListener l) {
        if (mStateViewCallback2 == null) {
            mStateViewCallback2 = new StateViewCallback2();
        }
        stateTextView.setStateViewCallback(mStateViewCallback2);
        stateTextView.setLayoutDrawableCenter(true);
        if (l != null) {
            stateTextView.addStateChangeListener(l);
        }
        stateTextView.setViewState(isSelected ? STATE_CHECKED_DEFAULT : STATE_EMPTY, false);
    }

    public void setStateTextViewState(StateTextView stateTextView, int state) {
        stateTextView.setViewState(state);
    }

    /**
     * Rejects empty (1) and any unknown value with IllegalArgumentException. The view must already
     * be inside a ViewGroup, because its parent is cast and walked. Siblings are matched by id, so
     * a sibling that shares the target's id keeps its state. Example: checking B with 22 in a row
     * A, B, C leaves B=22, A=1, C=1.
     */
    public void setStateTextViewChecked(StateTextView stateTextView, int checkState) {
        if (checkState != STATE_CHECKED_DEFAULT && checkState != STATE_CHECKED_UP && checkState != STATE_CHECKED_DOWN) {
            throw new IllegalArgumentException("checkState must be one of ...");
        }
        stateTextView.setViewState(checkState);
        ViewGroup parent = (ViewGroup) stateTextView.getParent();
        int cnt = parent.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof StateTextView && v.getId() != stateTextView.getId()) {
                ((StateTextView) v).setViewState(STATE_EMPTY, false);
            }
        }
    }

    public boolean isStateTextViewChecked(StateTextView stateTextView) {
        int state = stateTextView.getCurrentState();
        return state == STATE_CHECKED_DEFAULT || state == STATE_CHECKED_UP || state == STATE_CHECKED_DOWN;
    }

    /**
     * Listener base that remembers the id of the checked view and sets the previous one back to
     * empty when another becomes checked. A null parent makes each call use the view's own parent.
     */
    public static abstract class StateViewChangedListenerCommon implements StateTextView.StateViewChangedListener {
        private int mCheckedId;
        private ViewGroup mParent;

        public StateViewChangedListenerCommon(int checkedId, ViewGroup parent) {
            this.mCheckedId = checkedId;
            this.mParent = parent;
        }

        @Override
        public void onStateChanged(StateTextView stateTextView, boolean fromUser, int[] statesInGroup, int newState) {
            boolean checked;
            // The -1 survives only on the unchecked path, where orderType is not passed on.
            int orderType = -1;
            // In every checked case orderType ends up equal to newState, which is 2, 21 or 22.
            if (newState == STATE_CHECKED_DEFAULT) {
                checked = true;
                orderType = STATE_CHECKED_DEFAULT;
            } else if (newState == STATE_CHECKED_UP || newState == STATE_CHECKED_DOWN) {
                checked = true;
                orderType = newState;
            } else {
                checked = false;
            }
            ViewGroup parent = null;
            if (mParent == null) {
                parent = (ViewGroup) stateTextView.getParent();
            } else {
                parent = mParent;
            }
            // indexOfChild gives -1 when the view is not a direct child of the chosen parent.
            int position = parent.indexOfChild(stateTextView);
            if (checked) {
                // Re-checking the same view, for example going from 21 to 22, skips the reset so
                // the view does not clear itself. findViewById searches the whole subtree of
                // parent.
                if (mCheckedId != stateTextView.getId()) {
                    StateTextView checkedStv = (StateTextView) parent.findViewById(mCheckedId);
                    if (checkedStv != null) {
                        checkedStv.setViewState(STATE_EMPTY, false);
                    }
                }
                onStateViewChecked(stateTextView, position, orderType);
                // The id is stored after the callback, so inside onStateViewChecked mCheckedId
                // still holds the previous view's id.
                mCheckedId = stateTextView.getId();
            } else {
                onStateViewUnChecked(stateTextView, position);
            }
        }

        public abstract void onStateViewChecked(StateTextView stateTextView, int position, int orderType);

        public abstract void onStateViewUnChecked(StateTextView stateTextView, int position);
    }

    /**
     * Empty uses the tertiary text color, any checked state uses the theme color, and up and down
     * also add a sort icon.
     */
    abstract class StateViewCallbackCommon implements StateTextView.StateViewCallback {
        @Override
        public void onStateChangedUpdateAppearance(StateTextView stateTextView, boolean changedByUser, int[] statesInGroup, int newState) {
            @ColorRes
            int textColorId = 0;
            @DrawableRes int drawableId = 0;
            switch (newState) {
                case STATE_EMPTY: {
                    textColorId = R.color.textColorTertiary;
                }
                break;
                case STATE_CHECKED_DEFAULT: {
                    textColorId = R.color.textColorTheme;
                }
                break;
                case STATE_CHECKED_UP: {
                    textColorId = R.color.textColorTheme;
                    drawableId = R.drawable.icon_sort_up;
                }
                break;
                case STATE_CHECKED_DOWN: {
                    textColorId = R.color.textColorTheme;
                    drawableId = R.drawable.icon_sort_down;
                }
                break;
            }
            // A value of 0 means no case matched, so an unknown state keeps its current color but
            // still has its icons cleared below.
            if (textColorId > 0) {
                stateTextView.setTextColor(ContextCompat.getColor(context, textColorId));
            }
            if (drawableId > 0) {
                // The arguments are left, top, right and bottom, so the icon sits to the right of
                // the text and the other sides are cleared.
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            } else {
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * The two-state mode lists only empty and checked-default, so its views never show a sort
     * icon.
     */
    class StateViewCallback2 extends StateViewCallbackCommon implements StateTextView.StateViewCallback {

        @Override
        public int[] getAllStates() {
            return new int[]{STATE_EMPTY, STATE_CHECKED_DEFAULT};
        }
    }

    /**
     * The three-state mode has no checked-default state; its checked states are up and down.
     */
    class StateViewCallback3 extends StateViewCallbackCommon implements StateTextView.StateViewCallback {

        @Override
        public int[] getAllStates() {
            return new int[]{STATE_EMPTY, STATE_CHECKED_UP, STATE_CHECKED_DOWN};
        }

    }
}
