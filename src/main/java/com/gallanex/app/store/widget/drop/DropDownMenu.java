/*
 * Builds a filter-style menu: a row of tabs from SlidingDropDownMenuIndicator sits above a dimmed
 * FrameLayout, which holds one adapter-supplied DropdownView at a time and animates it in and out.
 * Tab clicks go through onTabClick to openDropdownMenuInternal or closeDropdownMenu. A
 * DropdownView that reports completion comes back through onCheckFinished, which closes with
 * submit semantics and forwards the result to the caller's OnCheckFinishedListener. For each tab,
 * the saved view hierarchy state, checked flag and checked value are kept in three SparseArrays
 * keyed by tab position. These maps are written when a dropdown is swapped or closed, read when
 * its view is re-created, and carried through SavedState. Animation listeners commit or clear the
 * current view and position only when the fade finishes, and mIsAnimating blocks tab and
 * background clicks until then.
 */
package com.gallanex.app.store.widget.drop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to three sources: tab clicks from the indicator, clicks on the dim background, and check
 * completion from whichever DropdownView is currently attached.
 */
public class DropDownMenu extends RelativeLayout implements SlidingDropDownMenuIndicator.OnTabClickListener, View
        .OnClickListener, DropdownView.OnCheckFinishedListener {

    private static final String TAG = "DropDownMenu";

    /**
     * Tab strip child, looked up by id in init; it must already be a child when init runs.
     */
    private SlidingDropDownMenuIndicator mIndicatorView;
    /**
     * Dimmed overlay laid out below the indicator; it holds at most the one dropdown view being
     * shown and is GONE while closed.
     */
    private FrameLayout mDropdownContainer;
    /**
     * The slide animations run on the dropdown view itself, while the alpha pair below runs on the
     * container and carries the listeners that change state.
     */
    private Animation mInAnimation;
    private Animation mOutAnimation;
    private Animation mAlphaInAnimation;
    private Animation mAlphaOutAnimation;

    private DropdownMenuAdapter mMenuAdapter;
    private OnCheckFinishedListener mOnCheckFinishedListener;
    private OnDropDownVisibilityListener mOnDropDownVisibilityListener;
    private OnTabClickListener mOnTabClickListener;
    protected SlidingDropDownMenuIndicator.TabCreator mTabCreator;
    /**
     * -1 means no dropdown is committed as shown. When opening from the closed state it stays -1
     * until the fade-in ends, so closeDropdownMenu ignores calls made during that window.
     */
    private int mCurrentShownDropViewPosition = -1;
    private DropdownView mCurrentShownDropView;
    private int mTabSelectedColor;

    /**
     * Text size is in sp, while padding and minimum tab width are in dp; all are converted with
     * the display metrics when tabs are built.
     */
    private int mTabTextSize = 13;
    /**
     * Replaced from resources in init, so this value only applies before init.
     */
    private int mTabDefaultColor = 0xFF666666;
    private int mDrawablePadding = 5;
    private int mTabMinWidth = 80;

    /**
     * Gate for tab clicks: while false, onTabClick ignores taps that the external tab listener
     * does not consume.
     */
    private boolean mIsPrepared = true;
    private boolean mIsAnimating = false;
    /**
     * In single-choice mode a new check clears every other tab's saved state, and only the first
     * checked tab is highlighted when states are reapplied.
     */
    private boolean mIsSingleChoice = true;

    /**
     * Per-tab saved view hierarchy state, restored into the freshly created dropdown view for the
     * same position.
     */
    private SparseArray<SparseArray<Parcelable>> mDropdownViewSavedState = new SparseArray<>();
    /**
     * Per-tab checked flag; a missing entry reads as false, and this map alone drives tab colour
     * and tint after a close.
     */
    private SparseArray<Boolean> mStateMapChecked = new SparseArray<>();
    /**
     * Per-tab checked value as reported by the DropdownView; getCheckedValues returns the non-null
     * ones.
     */
    private SparseArray<Serializable> mStateMapCheckedValue = new SparseArray<>();

    public DropDownMenu(@NonNull Context context) {
        super(context);
        // Only this constructor creates the indicator and calls init; the attribute constructors
        // expect the indicator to come from XML and rely on onFinishInflate to call init.
        SlidingDropDownMenuIndicator indicator = new SlidingDropDownMenuIndicator(context);
        indicator.setId(R.id.id_dropdown_indicator);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        init();
    }

    public DropDownMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropDownMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The three maps are wrapped into SavedState only when an adapter is set; otherwise the
        // plain view state is returned.
        if (mMenuAdapter != null && (mDropdownViewSavedState != null || mStateMapChecked != null
                || mStateMapCheckedValue != null)) {
            SavedState state = new SavedState(superState);
            state.mDropdownViewSavedState = mDropdownViewSavedState;
            state.mStateMapChecked = mStateMapChecked;
            state.mStateMapCheckedValue = mStateMapCheckedValue;
            superState = state;
        }
        return superState;
    }

    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());

            // Restored maps replace the live ones wholesale, so any state gathered before
            // restoration is dropped.
            this.mDropdownViewSavedState = ss.mDropdownViewSavedState;
            this.mStateMapChecked = ss.mStateMapChecked;
            this.mStateMapCheckedValue = ss.mStateMapCheckedValue;
            // Tab visuals are reapplied only when an adapter already exists; otherwise
            // setMenuAdapter applies these flags when it is later called without
            // initialCheckStatus.
            if (mMenuAdapter != null && mStateMapChecked != null) {
                int count = mMenuAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    // Example in single-choice mode with flags {1: true, 3: true}: tab 0 is
                    // restored, tab 1 is checked exclusively (which resets every other tab), and
                    // the loop stops, so tab 3 ends up looking unchecked.
                    boolean isChecked = mStateMapChecked.get(i, false);
                    if (isChecked) {
                        if (mIsSingleChoice) {
                            checkTab(i, true);
                            break;
                        } else {
                            checkTab(i, false);
                        }
                    } else {
                        restoreTab(i);
                    }
                }
            }
        }
    }

    /**
     * Affects only later checks and state reapplication; current tab visuals are not refreshed.
     */
    public void setIsSingleChoice(boolean singleChoice) {
        this.mIsSingleChoice = singleChoice;
    }

    /**
     * Requires an adapter. The close is animated but the maps are cleared immediately, so any
     * state the cancel path just saved is discarded; every tab then gets the default colour and
     * down arrow.
     */
    public void dismissAndClearDropdownViewState(boolean notify) {
        closeDropdownMenu(notify, false);
        this.mDropdownViewSavedState.clear();
        this.mStateMapChecked.clear();
        this.mStateMapCheckedValue.clear();
        int count = mMenuAdapter.getCount();
        for (int i = 0; i < count; i++) {
            restoreTab(i);
        }
    }

    @Override
    public boolean onCheckFinished(DropdownView view) {
        // Called by the attached DropdownView. In single-choice mode a positive check wipes all
        // saved state before the submit-close saves only this tab. For example, if tabs 0 and 2
        // were checked and the user checks in tab 1, afterwards only tab 1 has entries and only
        // its tab is tinted.
        boolean isChecked = view.isChecked();
        if (isChecked && mIsSingleChoice) {
            mDropdownViewSavedState.clear();
            mStateMapChecked.clear();
            mStateMapCheckedValue.clear();
        }
        closeDropdownMenu(true, true);
        return true;
    }

    private void clearDropdownViewState(int index) {
        mDropdownViewSavedState.remove(index);
        mStateMapChecked.remove(index);
        mStateMapCheckedValue.remove(index);
    }

    /**
     * Snapshots the view hierarchy (views with ids) plus the checked flag and value under the
     * given tab position, overwriting any earlier entry.
     */
    private void saveDropdownMenuState(int position, DropdownView view) {
        SparseArray<Parcelable> st = new SparseArray<>();
        view.getView().saveHierarchyState(st);
        mDropdownViewSavedState.put(position, st);
        mStateMapChecked.put(position, view.isChecked());
        mStateMapCheckedValue.put(position, view.getCheckedValue());
    }

    /**
     * Stores under the committed position, so it must only be called while that position is not
     * -1.
     */
    private void saveDropdownMenuState(DropdownView view) {
        saveDropdownMenuState(mCurrentShownDropViewPosition, view);
    }

    /**
     * Requires an adapter. Only positions inside the current adapter count that have a non-null
     * stored value appear, and a new map is built on each call.
     */
    public Map<Integer, Object> getCheckedValues() {
        int count = mMenuAdapter.getCount();
        Map<Integer, Object> values = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            Object value = mStateMapCheckedValue.get(i);
            if (value != null) {
                values.put(i, value);
            }
        }
        return values;
    }

    public void setOnCheckFinishedListener(OnCheckFinishedListener onCheckFinishedListener) {
        this.mOnCheckFinishedListener = onCheckFinishedListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs from the single-argument constructor, which adds the indicator itself, and from
     * onFinishInflate. It expects a child with id id_dropdown_indicator.
     */
    public void init() {
        // Colours come from app resources and override the field defaults.
        mTabDefaultColor = ContextCompat.getColor(getContext(), R.color.textColorTertiary);
        mTabSelectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // The cast requires that child to be a SlidingDropDownMenuIndicator.
        mIndicatorView = (SlidingDropDownMenuIndicator) findViewById(R.id.id_dropdown_indicator);

        // init drop down container
        mDropdownContainer = new FrameLayout(getContext());
        // Semi-transparent black scrim. Being MATCH_PARENT below the indicator, it covers the rest
        // of this layout, and its click listener turns taps on it into a cancel.
        mDropdownContainer.setBackgroundColor(0x7F000000);
        mDropdownContainer.setVisibility(View.GONE);
        LayoutParams containerLp = new LayoutParams
                (LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLp.addRule(RelativeLayout.BELOW, R.id.id_dropdown_indicator);
        addView(mDropdownContainer, containerLp);
        mDropdownContainer.setOnClickListener(this);

        //create tabs
        mIndicatorView.setOnTabClickListener(this);
        // The tab creator must be set before an adapter builds tabs, because both tab creation and
        // getTabTextView go through it.
        mTabCreator = new DropdownTabCreator();
        mIndicatorView.setTabCreator(mTabCreator);
        initAnimation();

    }

    private void initAnimation() {
        mInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        mAlphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_to_one);
        // Container fades are fixed at 300 ms regardless of the resource duration, while the slide
        // animations keep their resource timing.
        mAlphaInAnimation.setDuration(300);

        mOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        mAlphaOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_to_zero);
        mAlphaOutAnimation.setDuration(300);
    }

    public void setMenuAdapter(DropdownMenuAdapter menuAdapter) {
        setMenuAdapter(menuAdapter, null);
    }

    public void setMenuAdapter(DropdownMenuAdapter menuAdapter, @Nullable SparseArray<Boolean>
            initialCheckStatus) {

        // Swapping adapters discards the current dropdown without animation or notification and
        // hides the container. The saved maps are kept unless initialCheckStatus replaces the
        // checked flags.
        this.mMenuAdapter = menuAdapter;
        this.mIndicatorView.setViewAdapter(mMenuAdapter);
        mCurrentShownDropViewPosition = -1;
        mCurrentShownDropView = null;
        if (mDropdownContainer.getChildCount() > 0) {
            mDropdownContainer.removeAllViews();
        }
        mDropdownContainer.setVisibility(View.GONE);
        if (initialCheckStatus != null) {
            // Cloned so later edits to the caller's array do not change this menu's flags; only
            // the flags are replaced, while saved view state and values stay.
            this.mStateMapChecked = initialCheckStatus.clone();
        }
        // Same highlighting pass as in onRestoreInstanceState: in single-choice mode it stops at
        // the first checked tab after tinting it exclusively.
        int count = menuAdapter.getCount();
        for (int i = 0; i < count; i++) {
            boolean isChecked = mStateMapChecked.get(i, false);
            if (isChecked) {
                if (mIsSingleChoice) {
                    checkTab(i, true);
                    break;
                } else {
                    checkTab(i, false);
                }
            } else {
                restoreTab(i);
            }
        }
    }

    public void setOnDropDownVisibilityListener(OnDropDownVisibilityListener listener) {
        this.mOnDropDownVisibilityListener = listener;
    }

    private int generateView(int index) {
        return 0xFFFF00 & index;
    }

    private DropdownView addDropDownView(int position) {
        // A new DropdownView is requested from the adapter on every open and the previous instance
        // is not reused, so state carries over only through the saved hierarchy.
        DropdownView dropdownView = mMenuAdapter.getDropdownView(position, mDropdownContainer);
        // The bottom margin comes from the adapter in dp and is converted to px, e.g. 10 dp at
        // density 2.0 becomes 20 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // dp 2 px
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mMenuAdapter.getBottomMargin(position), getResources().getDisplayMetrics());
        View view = dropdownView.getView();
        view.setId(generateView(position));
        mDropdownContainer.addView(view, params);
        // Added as GONE; openDropdownMenuInternal makes it visible right after this returns.
        view.setVisibility(View.GONE);
        // Restores whatever saveDropdownMenuState stored for this tab position.
        SparseArray<Parcelable> st = mDropdownViewSavedState.get(position);
        if (st != null) {
            view.restoreHierarchyState(st);
        }
        // Routes completion back to onCheckFinished; the listener is removed again when this view
        // is swapped out.
        dropdownView.setOnCheckFinishedListener(this);
        return dropdownView;
    }


    @Override
    public void onTabClick(int position) {
        // An external tab listener returning true consumes the click entirely, bypassing the
        // prepared and animation checks.
        if (mOnTabClickListener == null || !mOnTabClickListener.onTabClick(position)) {
            if (!mIsPrepared || mIsAnimating) {
                return;
            }
            // Clicking the tab that is open closes it as a cancel, not a submit; any other tab
            // opens or swaps. During an opening fade the position is still -1, but mIsAnimating
            // has already returned early.
            if (mCurrentShownDropViewPosition == position) {
                //close if is opened
                closeDropdownMenu(true);
            } else {
                openDropdownMenuInternal(position, true);
            }
        }
    }

    public interface OnTabClickListener {
        /**
         * Callback when tabs are click, view are not created.
         *
         * @param position
         * @return true to intercept event, false to allow normal operation
         */
        boolean onTabClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener mOnTabClickListener) {
        this.mOnTabClickListener = mOnTabClickListener;
    }


    public void setPrepared(boolean prepared) {
        mIsPrepared = prepared;
    }

    /**
     * 执行menu自己的动画
     */
    private void showDropdownViewWithAnimation(int position, DropdownView currentView) {
        // A fresh listener per open captures the view and position, so they are committed only
        // when the fade-in ends.
        mAlphaInAnimation.setAnimationListener(new InAnimationListener(currentView, position));
        mDropdownContainer.startAnimation(mAlphaInAnimation);
        currentView.getView().startAnimation(mInAnimation);
    }

    private void removeDropdownViewWithAnimation() {
        // Only the container fade has a listener, so the view is removed and state cleared when
        // that fade ends.
        mAlphaOutAnimation.setAnimationListener(new OutAnimationListener(mCurrentShownDropView));
        mDropdownContainer.startAnimation(mAlphaOutAnimation);
        mCurrentShownDropView.getView().startAnimation(mOutAnimation);
    }

    public boolean isDropDownShowing() {
        // isShown also requires every ancestor to be visible and the view to be attached, so this
        // can be false while the container itself is VISIBLE.
        return mDropdownContainer.isShown();
    }

    public int getCurrentDropdownTab() {
        return mCurrentShownDropViewPosition;
    }

    public DropdownView getCurrentDropdownView() {
        return mCurrentShownDropView;
    }

    @Override
    public void onClick(View v) {
        if (v == mDropdownContainer) {
            // Taps on the scrim cancel without notifying the visibility listener and are ignored
            // mid-animation.
            if (isDropDownShowing() && !mIsAnimating) {
                cancel(false);
            }
        }
    }

    private void tintDrawable(Drawable drawable) {
        int accent = mTabSelectedColor;
        // mutate gives this drawable its own state, so the SRC_IN tint does not spread to other
        // drawables loaded from the same resource; getCurrent targets the active frame of
        // state-based drawables.
        drawable.getCurrent().mutate().setColorFilter(accent, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Gives the same visual reset as restoreTab: default colour and an untinted down arrow. Saved
     * check state is untouched.
     */
    public void uncheckTab(int tabIndex) {
        TextView textView = getTabTextView(tabIndex);
        textView.setTextColor(mTabDefaultColor);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                .common_icon_arrow_down);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Visual only: marks a tab as checked with the selected colour and a tinted down arrow. With
     * isExclusiveOthers every other tab is reset to the default look, and an adapter is needed for
     * the count.
     */
    public void checkTab(int tabIndex, boolean isExclusiveOthers) {
        if (isExclusiveOthers) {
            int count = mMenuAdapter.getCount();
            for (int i = 0; i < count; i++) {
                boolean isSelected = (tabIndex == i);
                TextView textView = getTabTextView(i);
                textView.setTextColor(isSelected ? mTabSelectedColor : mTabDefaultColor);
                if (isSelected) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                            .common_icon_arrow_down);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tintDrawable(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                            .common_icon_arrow_down);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        } else {
            TextView textView = getTabTextView(tabIndex);
            textView.setTextColor(mTabSelectedColor);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                    .common_icon_arrow_down);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tintDrawable(drawable);
        }
    }

    private void restoreTab(int tabIndex) {
        TextView textView = getTabTextView(tabIndex);
        textView.setTextColor(mTabDefaultColor);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                .common_icon_arrow_down);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Marks the open tab: scrolls the indicator to it and shows a tinted up arrow. Exclusive mode,
     * used on every open, resets all other tabs to the untinted down arrow until closeDropdownMenu
     * recomputes them from the checked flags.
     */
    public void selectTab(int tabIndex, boolean isExclusiveOthers) {
        mIndicatorView.scrollToTab(tabIndex);
        if (isExclusiveOthers) {
            int count = mMenuAdapter.getCount();
            for (int i = 0; i < count; i++) {
                boolean isSelected = (tabIndex == i);
                TextView textView = getTabTextView(i);
                textView.setTextColor(isSelected ? mTabSelectedColor : mTabDefaultColor);
                if (isSelected) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                            .common_icon_arrow_up);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tintDrawable(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                            .common_icon_arrow_down);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        } else {
            TextView textView = getTabTextView(tabIndex);
            textView.setTextColor(mTabSelectedColor);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                    .common_icon_arrow_up);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tintDrawable(drawable);
        }
    }

    /**
     * Goes through the tab creator, so it depends on the tab layout built by DropdownTabCreator.
     */
    public TextView getTabTextView(int tabIndex) {
        View tabView = mIndicatorView.getTabView(tabIndex);
        return mTabCreator.getTabTitleView(tabView);
    }

    /**
     * Opens without notifying the visibility listener.
     */
    public void openDropdownMenu(int position) {
        openDropdownMenuInternal(position, false);
    }

    public void openDropdownMenu(int position, boolean notify) {
        openDropdownMenuInternal(position, notify);
    }

    private void openDropdownMenuInternal(int position, boolean notify) {
        // lastShownDropViewPosition and lastIndex both hold the position from before this call.
        int lastShownDropViewPosition = mCurrentShownDropViewPosition;
        DropdownView lastView = mCurrentShownDropView;
        int lastIndex = this.mCurrentShownDropViewPosition;
        // The previous view is detached at once with no out-animation. Its state is still saved
        // below, because saving reads the view object rather than the container.
        if (lastView != null) {
            mDropdownContainer.removeView(lastView.getView());
        }
        ///add drop down view first
        DropdownView currentView = addDropDownView(position);
        currentView.getView().setVisibility(View.VISIBLE);
        // From the closed state, the container is shown and animated, and InAnimationListener
        // commits the view and position later. When swapping, they are committed immediately, and
        // the old tab is reported closed before the new one is reported open.
        if (lastView == null) {
            mDropdownContainer.setVisibility(View.VISIBLE);
            //perform animation
            showDropdownViewWithAnimation(position, currentView);
        } else {
            mCurrentShownDropView = currentView;
            mCurrentShownDropViewPosition = position;
            if (mOnDropDownVisibilityListener != null && notify) {
                mOnDropDownVisibilityListener.onDropdownVisibilityChanged
                        (lastShownDropViewPosition, false);
            }
        }
        if (lastView != null) {
            // Detaching the listener first keeps a late completion from the old view out of
            // onCheckFinished.
            lastView.setOnCheckFinishedListener(null);
            // Swapping always saves the old tab's state, checked or not, unlike the cancel path of
            // closeDropdownMenu.
            saveDropdownMenuState(lastIndex, lastView);
        }
        selectTab(position, true);
        if (mOnDropDownVisibilityListener != null && notify) {
            mOnDropDownVisibilityListener.onDropdownVisibilityChanged(position, true);
        }
    }

    public void closeDropdownMenu() {
        closeDropdownMenu(false, false);
    }

    public void closeDropdownMenu(boolean notify) {
        closeDropdownMenu(notify, false);
    }

    /**
     * Cancels without submitting, so only unchecked UI state is kept; see closeDropdownMenu.
     */
    public void cancel(boolean notify) {
        closeDropdownMenu(notify, false);
    }

    private void closeDropdownMenu(boolean notify, boolean isSubmitAction) {
        // Does nothing unless a dropdown is committed and the container is shown; in particular, a
        // close requested during the opening fade is ignored.
        if (isDropDownShowing() && mCurrentShownDropViewPosition >= 0 &&
                mCurrentShownDropView != null) {

            // Submit saves the current view's state, then reports it to the external listener
            // while the position is still valid.
            if (isSubmitAction) {
                saveDropdownMenuState(mCurrentShownDropView);
                if (mOnCheckFinishedListener != null) {
                    mOnCheckFinishedListener.onCheckFinished(this, mCurrentShownDropView,
                            mCurrentShownDropViewPosition);
                }
            } else {
                Serializable lastCheckedValue = mStateMapCheckedValue.get
                        (mCurrentShownDropViewPosition);
                Serializable currentCheckedValue = mCurrentShownDropView.getCheckedValue();
                boolean lastChecked = mStateMapChecked.get(mCurrentShownDropViewPosition, false);
                boolean currentChecked = mCurrentShownDropView.isChecked();
                // if checked
                if (currentCheckedValue != null && !currentCheckedValue.equals(lastCheckedValue)) {

                }
                // save the ui status
                if (!lastChecked && !currentChecked) {
                    // On cancel, state is saved only when the tab was unchecked before and is
                    // still unchecked, so scrolled or edited UI survives. If a check was saved
                    // earlier, that state wins: for example, if tab 2 was saved checked and the
                    // user changes the selection and taps the scrim, the edits are dropped.
                    saveDropdownMenuState(mCurrentShownDropView);
                }
            }

            // Starts the fade-out. The view, position and visibility are reset only when it ends,
            // so the position passed to the listener below is still the tab being closed.
            removeDropdownViewWithAnimation();
            int count = mMenuAdapter.getCount();
            // Tabs are redrawn from the checked flags, replacing the up arrow set by selectTab:
            // checked tabs get the tinted down arrow, others the default look.
            for (int i = 0; i < count; i++) {
                boolean isChecked = mStateMapChecked.get(i, false);
                if (isChecked) {
                    checkTab(i, false);
                } else {
                    restoreTab(i);
                }
            }
            if (mOnDropDownVisibilityListener != null && notify) {
                mOnDropDownVisibilityListener.onDropdownVisibilityChanged
                        (mCurrentShownDropViewPosition, false);
            }
        }
    }

    /**
     * Builds each tab as a centred single-line TextView with a down arrow inside a RelativeLayout,
     * which getTabTitleView unwraps by child index.
     */
    class DropdownTabCreator implements SlidingDropDownMenuIndicator.TabCreator {

        private LinearLayout.LayoutParams createLayoutParamsForTabs() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            return lp;
        }

        /**
         * Requires the context to be an Activity and an adapter to be set.
         */
        private int getTabWidth() {
            Activity activity = (Activity) getContext();
            int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    mTabMinWidth, getResources().getDisplayMetrics());
            int count = mMenuAdapter.getCount();
            // The width is taken from this layout, then the window decor view, then a measure pass
            // against the screen width with an exact height of 1 px.
            int w = getMeasuredWidth();
            if (w == 0) {
                w = activity.getWindow().getDecorView().getMeasuredWidth();
            }
            if (w == 0) {
                // measure against the screen width when nothing is laid out yet
                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
                w = getMeasuredWidth();
            }
            // If all tabs fit at the minimum width they share the width evenly; otherwise each
            // keeps the minimum. At density 3 (80 dp = 240 px) and width 1080, 4 tabs need 960, so
            // each gets 270; 5 tabs need 1200, so each stays 240.
            if (defaultWidth * count <= w) {
                defaultWidth = w / count;
            }
            return defaultWidth;
        }

        @Override
        public View createTabView(int position, SlidingTabStrip parent) {
            long start1 = System.currentTimeMillis();
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
            tv.setTextColor(mTabDefaultColor);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Long titles are cut to one line of at most 6 ems, with an ellipsis at the end.
            tv.setMaxEms(6);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable
                    .common_icon_arrow_down);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    mDrawablePadding, getResources().getDisplayMetrics()));
            RelativeLayout rl = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(tv, rlParams);
            rl.setLayoutParams(createLayoutParamsForTabs());
            // The minimum width is recomputed for every tab, so each call may run the measuring
            // fallback.
            rl.setMinimumWidth(getTabWidth());
            long start2 = System.currentTimeMillis();
            // Logs how long building this tab took.
            Log.d(TAG, "createTabView start 1-2 " + (start2 - start1));
            return rl;
        }

        @Override
        public TextView getTabTitleView(View view) {
            // Relies on the TextView being the first and only child added in createTabView.
            return (TextView) ((ViewGroup) view).getChildAt(0);
        }
    }

    public interface TabListener {
        void onTabSelected(int position);
    }

    public interface OnDropDownVisibilityListener {
        /**
         * Callback when dropdown visibility change.
         *
         * @param position which tab
         * @param isOpen   open or close
         * @return true to allow result
         */
        boolean onDropdownVisibilityChanged(int position, boolean isOpen);
    }

    public interface OnCheckFinishedListener {
        boolean onCheckFinished(DropDownMenu dropDownMenu, DropdownView dropdownView, int
                position);
    }

    /**
     * Adapter that also supplies the tab titles through MenuAdapter; T is the type of value a
     * completed check yields.
     */
    public interface DropdownMenuAdapter<T extends Serializable> extends SlidingDropDownMenuIndicator
            .MenuAdapter {

        /**
         * create drop down view
         *
         * @param position the tab position
         * @return dropdown view
         */
        DropdownView<T> getDropdownView(int position, FrameLayout parent);

        /**
         * Bottom margin in dp, applied below this position's dropdown view inside the container.
         */
        int getBottomMargin(int position);
    }

    /**
     * Attached to the container fade-in; it blocks clicks while running and commits the shown view
     * at its end.
     */
    class InAnimationListener implements Animation.AnimationListener {
        private DropdownView view;
        private int position;

        public InAnimationListener(DropdownView view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mIsAnimating = true;
            //animation start
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Because the commit happens only here, isDropDownShowing may be true while the
            // position is still -1.
            mCurrentShownDropView = view;
            mCurrentShownDropViewPosition = position;
            mIsAnimating = false;
            Log.d(TAG, "InAnimationListener onAnimationEnd  mCurrentShownDropViewPosition " +
                    mCurrentShownDropViewPosition);
            //animation end
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Attached to the container fade-out; it finishes the close by detaching the view, hiding the
     * scrim and resetting the current position to -1.
     */
    class OutAnimationListener implements Animation.AnimationListener {
        DropdownView view;

        public OutAnimationListener(DropdownView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mIsAnimating = true;
            //animation start
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (view != null) {
                mDropdownContainer.removeView(view.getView());
            }
            mDropdownContainer.setVisibility(View.GONE);
            mIsAnimating = false;
            mCurrentShownDropView = null;
            mCurrentShownDropViewPosition = -1;

            //animation end
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Carries the three per-tab maps through the Parcel in a fixed order: hierarchy states,
     * checked flags, checked values. The read order in both constructors must match writeToParcel.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        ClassLoader loader;
        SparseArray<SparseArray<Parcelable>> mDropdownViewSavedState;
        SparseArray<Boolean> mStateMapChecked;
        SparseArray<Serializable> mStateMapCheckedValue;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @TargetApi(Build.VERSION_CODES.N)
        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            mDropdownViewSavedState = in.readSparseArray(loader);
            mStateMapChecked = in.readSparseArray(loader);
            mStateMapCheckedValue = in.readSparseArray(loader);
            this.loader = loader;
        }

        /**
         * The loader field has not been assigned yet, so this class's loader is used. A read error
         * is printed and leaves the maps not yet read as null.
         */
        SavedState(Parcel in) {
            super(in);
            try {
                if (loader == null) {
                    loader = getClass().getClassLoader();
                }
                mDropdownViewSavedState = in.readSparseArray(loader);
                mStateMapChecked = in.readSparseArray(loader);
                mStateMapCheckedValue = in.readSparseArray(loader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // null is written in place of a missing map, so the three entries keep their read
            // order.
            if (mDropdownViewSavedState != null) {
                out.writeSparseArray((SparseArray) mDropdownViewSavedState);
            } else {
                out.writeSparseArray(null);
            }
            if (mStateMapChecked != null) {
                out.writeSparseArray((SparseArray) mStateMapChecked);
            } else {
                out.writeSparseArray(null);
            }
            if (mStateMapCheckedValue != null) {
                out.writeSparseArray((SparseArray) mStateMapCheckedValue);
            } else {
                out.writeSparseArray(null);
            }
        }
    }

}
