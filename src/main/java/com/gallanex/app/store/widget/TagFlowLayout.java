/*
 * Lays out tag objects as wrapping, stretched rows of views and tracks which of them are checked
 * under none, single or multiple choice modes. setTags copies the tags and rebuilds the child
 * views in populateData, using either a CustomTagViewProvider's views or default
 * CheckableTagContainer views labelled through the ItemNameMapper or toString. Checked state lives
 * in mCheckedTags as tag objects compared with equals. Indices passed to setCheckedIndex or
 * setCheckedIndices before any tags exist wait in mCheckedIndicesTmp until the next setTags.
 * Clicks and check changes reach the two inner listener classes, which first offer the event to
 * registered listeners, then update mCheckedTags and the affected views.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.ItemNameMapper;
import com.gallanex.app.store.widget.tag.CheckableContainer;
import com.gallanex.app.store.widget.tag.CheckableTagContainer;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends FlexboxLayout {
    private static final String TAG = "TagFlowLayout";

    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;

    /**
     * Key for View.setTag(int, Object) on provider-made views, which have no tag-object slot of
     * their own; getTagObject and setTagObject read and write it.
     */
    private static final int KEY_TAG = 1895825201;

    /**
     * Tags or Tags Ids
     */
    private List mTags = new ArrayList<>();
    /**
     * Checked tag objects, not indices, compared with equals; null means nothing has been checked
     * yet or the selection was cleared, and every reader null-checks it.
     */
    private List mCheckedTags;
    /**
     * Indices requested before tags are set; setTags resolves them into mCheckedTags only while
     * mCheckedTags is still null.
     */
    private List<Integer> mCheckedIndicesTmp;

    private int mMode;
    /**
     * When true, default containers get the check-change listener and toggle themselves; when
     * false, the click handler toggles them by hand.
     */
    private boolean mAutoToggleChoice = true;

    private boolean mCanUncheckSingleChoice = true;
    /**
     * Integer.MAX_VALUE, zero or a negative value all mean "no limit" (see
     * isMaxChoiceCountLimited).
     */
    private int mMaxChoiceCount;

    private Drawable mTagBackground;
    private Drawable mCloseDrawable;
    private ColorStateList mTagTextColor;

    private CustomViewClickListenerInner mOnClickListenerInner;
    private CheckableTagEventListener mCheckableTagEventListener;
    private CheckableTagEventListenerInner mCheckableTagEventListenerInner;

    private CustomTagClickEventListener mCustomTagEventListener;
    private CustomTagViewProvider mCustomTagViewProvider;
    private ItemNameMapper mItemNameMapper;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);

        // Tag text color comes from the tfl_tag_text_color attribute, with the theme's secondary
        // text color as fallback.
        mTagTextColor = a.getColorStateList(R.styleable.TagFlowLayout_tfl_tag_text_color);

        //如果上面没设置 尝试从系统样式中获取
        if (mTagTextColor == null) {
            TypedArray atr = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
            mTagTextColor = atr.getColorStateList(0);
            atr.recycle();
        }

        //背景色 如果没设置为null
        mTagBackground = a.getDrawable(R.styleable.TagFlowLayout_tfl_tag_background);
        mCloseDrawable = a.getDrawable(R.styleable.TagFlowLayout_tfl_tag_close);

        // Mode and limit are read first because the switch below depends on both when it chooses
        // the auto-toggle value.
        mMode = a.getInt(R.styleable.TagFlowLayout_tfl_choice_mode, CHOICE_MODE_NONE);
        mMaxChoiceCount = a.getInt(R.styleable.TagFlowLayout_tfl_max_choice, Integer.MAX_VALUE);

        // None mode never auto-toggles, and limited multiple mode must not either, so the click
        // handler can enforce the limit. Unlimited multiple deliberately falls through to the
        // single case and reads tfl_auto_toggle (default true). For example, with mode 2 and max
        // 3, auto-toggle becomes false; with mode 2 and no max, it follows the attribute.
        switch (mMode) {
            case CHOICE_MODE_NONE:
                mAutoToggleChoice = false;
                break;
            case CHOICE_MODE_MULTIPLE:
                if (isMaxChoiceCountLimited()) {
                    mAutoToggleChoice = false;
                    break;
                }
            case CHOICE_MODE_SINGLE:
            default:
                mAutoToggleChoice = a.getBoolean(R.styleable.TagFlowLayout_tfl_auto_toggle, true);
                break;
        }

        a.recycle();

        // wrap, stretch
        setFlexWrap(FlexWrap.WRAP);
        setAlignItems(AlignItems.STRETCH);
    }

    /**
     * A limit counts only when it is between 1 and Integer.MAX_VALUE - 1; for example, 0 or -1
     * leave multiple choice unlimited.
     */
    private boolean isMaxChoiceCountLimited() {
        return mMaxChoiceCount < Integer.MAX_VALUE && mMaxChoiceCount > 0;
    }

    public void setCheckableTagEventListener(CheckableTagEventListener listener) {
        this.mCheckableTagEventListener = listener;
    }

    /**
     * Changes apply to views created by later setTags calls; existing children keep the listeners
     * they were built with.
     */
    public void setChoiceChoiceMode(int mode) {
        this.mMode = mode;
        adjust();
    }

    public void setAutoToggleChoice(boolean autoToggleChoice) {
        this.mAutoToggleChoice = autoToggleChoice;
        adjust();
    }

    public void setMaxChoiceCount(int max) {
        this.mMaxChoiceCount = max;
        adjust();
    }

    public void setCanUncheckSingleChoice(boolean canUncheckSingleChoice) {
        this.mCanUncheckSingleChoice = canUncheckSingleChoice;
    }

    /**
     * Only ever forces auto-toggle off, for none mode and for limited multiple mode. It never
     * turns it back on, so switching modes later will not restore auto-toggle; call
     * setAutoToggleChoice afterward for that.
     */
    private void adjust() {
        switch (mMode) {
            case CHOICE_MODE_NONE:
                mAutoToggleChoice = false;
                break;
            case CHOICE_MODE_MULTIPLE:
                if (isMaxChoiceCountLimited()) {
                    mAutoToggleChoice = false;
                }
        }
    }


    /**
     * Drops the tags, the checked tags and all child views. Pending indices in mCheckedIndicesTmp
     * are left as they are.
     */
    public void clear() {
        mTags.clear();
        if (mCheckedTags != null) {
            mCheckedTags.clear();
            mCheckedTags = null;
        }
        removeAllViews();
    }

    /**
     * With tags present, the index maps to its tag at once and the views are refreshed; an index
     * outside mTags throws. With no tags, mCheckedTags is nulled so the next setTags picks up the
     * pending index.
     */
    public void setCheckedIndex(int index) {
        if (mCheckedIndicesTmp == null) {
            mCheckedIndicesTmp = new ArrayList<>();
        } else {
            mCheckedIndicesTmp.clear();
        }
        mCheckedIndicesTmp.add(index);

        if (!mTags.isEmpty()) {

            if (mCheckedTags == null) {
                mCheckedTags = new ArrayList();
            } else {
                mCheckedTags.clear();
            }
            mCheckedTags.add(mTags.get(index));

            updateTagViews();
        } else {
            mCheckedTags = null;
        }
    }

    /**
     * Duplicate indices are dropped while copying, so {1, 1, 3} becomes [1, 3]; a null array
     * clears the pending list. Once tags exist, the indices are mapped and the pending list is
     * discarded.
     */
    public void setCheckedIndices(int[] indices) {
        if (mCheckedIndicesTmp == null) {
            mCheckedIndicesTmp = new ArrayList<>();
        } else {
            mCheckedIndicesTmp.clear();
        }
        if (indices != null) {
            for (int index : indices) {
                if (!mCheckedIndicesTmp.contains(index)) {
                    mCheckedIndicesTmp.add(index);
                }
            }

        }

        if (!mTags.isEmpty()) {

            if (mCheckedTags == null) {
                mCheckedTags = new ArrayList();
            } else {
                mCheckedTags.clear();
            }

            for (int i : mCheckedIndicesTmp) {
                mCheckedTags.add(mTags.get(i));
            }
            // Discarding the pending list keeps a later setTags from applying these indices again.
            mCheckedIndicesTmp = null;

            updateTagViews();
        } else {
            mCheckedTags = null;
        }
    }

    public void setTags(List tags) {
        mTags.clear();
        mTags.addAll(tags);

        // Pending indices apply only when no explicit checked tags exist. For example,
        // setCheckedIndices({0, 2}) and then setTags([a, b, c]) checks a and c.
        if (mCheckedIndicesTmp != null && mCheckedTags == null) {
            mCheckedTags = new ArrayList(tags.size());
            for (int i : mCheckedIndicesTmp) {
                mCheckedTags.add(mTags.get(i));
            }
        }

        populateData();
    }

    /**
     * Returns a copy, so a caller cannot change the internal selection; returns null when nothing
     * was ever checked.
     */
    public List getCheckedTags() {
        return mCheckedTags == null ? null : new ArrayList(mCheckedTags);
    }

    /**
     * Takes precedence over any pending indices, which are discarded. Views are refreshed only
     * when tags are present; otherwise populateData applies the selection when the views are
     * built.
     */
    public void setCheckedTags(List checkedTags) {
        mCheckedIndicesTmp = null;
        if (mCheckedTags == null) {
            mCheckedTags = new ArrayList();
        } else {
            mCheckedTags.clear();
        }
        if (checkedTags != null) {
            mCheckedTags.addAll(checkedTags);
        }

        if (!mTags.isEmpty()) {
            updateTagViews();
        }
    }

    public void setCustomTagViewProvider(CustomTagViewProvider provider) {
        mCustomTagViewProvider = provider;
        // The provider's click listener is fetched once here; CustomViewClickListenerInner asks
        // the provider again only if this cached value is null.
        if (provider != null) {
            mCustomTagEventListener = provider.getCustomTagClickEventListener();
        } else {
            mCustomTagEventListener = null;
        }
    }

    public void setItemNameMapper(ItemNameMapper mapper) {
        this.mItemNameMapper = mapper;
    }

    private void removeCheckedTags() {
        if (mCheckedTags != null) {
            mCheckedTags.clear();
        }
    }

    /**
     * Creates the list on demand and ignores duplicates, so the list holds each equal tag at most
     * once.
     */
    private void addCheckedTag(Object tag) {
        if (mCheckedTags == null) {
            mCheckedTags = new ArrayList<>();
        }

        if (!mCheckedTags.contains(tag)) {
            mCheckedTags.add(tag);
        }
    }

    private void removeCheckedTag(Object tag) {
        if (mCheckedTags != null) {
            mCheckedTags.remove(tag);
        }
    }

    /**
     * Records the tag first, then lets the provider style the view; the generic setViewChecked
     * runs only when the provider returns false.
     */
    private void checkTagAndView(Object tag, View v) {
        addCheckedTag(tag);

        boolean checkHandled = false;
        if (mCustomTagViewProvider != null) {
            checkHandled = mCustomTagViewProvider.toggleTagViewMultipleChoiceMode(this, tag, v, true);
        }

        if (!checkHandled) {
            setViewChecked(v, true);
        }
    }

    private void uncheckTagAndView(Object tag, View v) {
        removeCheckedTag(tag);
        boolean checkHandled = false;
        if (mCustomTagViewProvider != null) {
            checkHandled = mCustomTagViewProvider.toggleTagViewMultipleChoiceMode(this, tag, v, false);
        }

        if (!checkHandled) {
            setViewChecked(v, false);
        }
    }

    /**
     * Views that are not Checkable show their selection through the activated state, which
     * selectors can style.
     */
    private void setViewChecked(View v, boolean checked) {
        if (v instanceof Checkable) {
            ((Checkable) v).setChecked(checked);
        } else {
            v.setActivated(checked);
        }
    }

    /**
     * Re-applies mCheckedTags to every child after a programmatic selection change. A provider,
     * when present, gets every view, including default containers.
     */
    private void updateTagViews() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);

            final Object tag = getTagObject(view);

            //查看是否需要checked
            boolean isChecked = isTagChecked(tag);

            if (mCustomTagViewProvider != null) {
                mCustomTagViewProvider.setViewChecked(this, tag, view, isChecked);
            } else {
                if (view instanceof CheckableTagContainer) {
                    ((CheckableTagContainer) view).setChecked(isChecked);
                } else {
                    setViewChecked(view, isChecked);
                }
            }
        }
    }

    /**
     * Null tags and an empty or missing selection count as unchecked without a search.
     */
    private boolean isTagChecked(Object tag) {
        if (tag == null || mCheckedTags == null || mCheckedTags.size() == 0) {
            return false;
        }
        return mCheckedTags.contains(tag);
    }

    private List getCheckedTagsInternal() {
        return mCheckedTags;
    }

    /**
     * 获取单选模式下选中的tag
     *
     * @return 单选模式下选中的tag或null
     */
    private Object getCheckedTagsAsOneInternal() {
        // Yields a tag only when exactly one is checked. If setCheckedIndices left two checked in
        // single mode, this returns null and the next single-choice click treats nothing as
        // previously checked.
        return mCheckedTags != null && mCheckedTags.size() == 1 ? mCheckedTags.get(0) : null;
    }

    /**
     * Rebuilds all children from mTags. Each tag is limited to half the screen width; for example,
     * 1080 px gives 540 px.
     */
    private void populateData() {
        removeAllViews();

        int tagCount = mTags.size();
        final int maxChildWidth = getResources().getDisplayMetrics().widthPixels / 2;

        // One listener instance serves every default container as both click and check-change
        // listener.
        if (mCheckableTagEventListenerInner == null) {
            mCheckableTagEventListenerInner = new CheckableTagEventListenerInner();
        }

        OnClickListener clickListener = mCheckableTagEventListenerInner;

        CheckableContainer.OnCheckedChangeListener checkedChangeListener = mCheckableTagEventListenerInner;
        // Without auto-toggle, containers get no check-change listener, so onClick alone drives
        // selection.
        if (mMode == CHOICE_MODE_NONE) {
            checkedChangeListener = null;
        } else if (!mAutoToggleChoice) {
            checkedChangeListener = null;
        }

        for (int i = 0; i < tagCount; i++) {
            final Object tag = mTags.get(i);

            View tagViewContainer = null;
            //自定义的tag view provider 优先级高
            if (mCustomTagViewProvider != null) {
                tagViewContainer = mCustomTagViewProvider.getView(this, tag);
                // A provider must supply a view for every tag; there is no fallback to the default
                // view once a provider is set.
                if (tagViewContainer == null) {
                    throw new RuntimeException("CustomTagViewProvider.getView return null!");
                }
            }

            if (tagViewContainer == null) {
                final Drawable checkedBackground;
                if (mTagBackground == null) {
                    checkedBackground = null;
                } else if (mTagBackground.getConstantState() != null) {
                    checkedBackground = mTagBackground.getConstantState().newDrawable(getResources());
                } else {
                    checkedBackground = DrawableCompat.wrap(mTagBackground).mutate();
                }

                final Drawable closeDrawable;
                if (mCloseDrawable == null) {
                    closeDrawable = null;
                } else if (mCloseDrawable.getConstantState() != null) {
                    closeDrawable = mCloseDrawable.getConstantState().newDrawable(getResources());
                } else {
                    closeDrawable = DrawableCompat.wrap(mCloseDrawable).mutate();
                }

                // The label comes from the mapper when set, otherwise from toString, so tags must
                // be non-null.
                final CharSequence name = mItemNameMapper == null ? tag.toString() : mItemNameMapper.getDisplayName(tag);

                CheckableTagContainer<Object> container = createDefaultTagView(maxChildWidth, clickListener,
                        checkedChangeListener, checkedBackground, closeDrawable, tag, name);

                if (mMode == CHOICE_MODE_SINGLE) {
                    container.setCheckedCanLost(mCanUncheckSingleChoice);
                }

                // Restores any selection made before or during setTags on the freshly built view.
                container.setChecked(isTagChecked(tag));

                tagViewContainer = container;

                if (mCustomTagViewProvider != null) {
                    mCustomTagViewProvider.bindView(this, tag, container);
                }
            } else {
                // Custom views carry the tag under KEY_TAG so the shared listeners and lookups can
                // find it.
                setTagObject(tagViewContainer, tag);

                if (mOnClickListenerInner == null) {
                    mOnClickListenerInner = new CustomViewClickListenerInner();
                }
                tagViewContainer.setOnClickListener(mOnClickListenerInner);

                if (mCustomTagViewProvider != null) {
                    mCustomTagViewProvider.setViewChecked(this, tag, tagViewContainer, isTagChecked(tag));
                }
            }

            // Views that bring their own layout params keep them; others get wrap-content size
            // with 6 dp horizontal and 5 dp vertical margins.
            if (tagViewContainer.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        dip2px(getContext(), 6),
                        dip2px(getContext(), 5),
                        dip2px(getContext(), 6),
                        dip2px(getContext(), 5));
                tagViewContainer.setLayoutParams(lp);
            }
            addView(tagViewContainer);
        }
    }


    /**
     * Public variant taking a String label; it passes no check-change listener, so any toggling is
     * left to the click listener.
     */
    public CheckableTagContainer<Object> createDefaultTagView(int maxChildWidth,
                                                              OnClickListener clickListener,
                                                              Drawable checkedBackground,
                                                              Drawable closeDrawable,
                                                              Object tagObject,
                                                              String tagName) {
        return CheckableTagContainer.createCheckableTagContainer(getContext(), tagObject, tagName,
                maxChildWidth, mTagTextColor, 12,
                checkedBackground, closeDrawable,
                mAutoToggleChoice,
                clickListener, null);
    }


    /**
     * Builds the default container with the layout's text color, text size 12 and current
     * auto-toggle flag.
     */
    private CheckableTagContainer<Object> createDefaultTagView(int maxChildWidth,
                                                               OnClickListener clickListener,
                                                               CheckableContainer.OnCheckedChangeListener checkedChangeListener,
                                                               Drawable checkedBackground,
                                                               Drawable closeDrawable,
                                                               Object tag,
                                                               CharSequence tagName) {
        return CheckableTagContainer.createCheckableTagContainer(getContext(), tag, tagName,
                maxChildWidth, mTagTextColor, 12,
                checkedBackground, closeDrawable,
                mAutoToggleChoice,
                clickListener, checkedChangeListener);
    }

    /**
     * 从tag所属的view获取tag
     *
     * @param view tag View
     * @return 对应的tag
     */
    private Object getTagObject(View view) {
        // Default containers keep the tag themselves; any other view is read through KEY_TAG.
        return view instanceof CheckableTagContainer ?
                ((CheckableTagContainer) view).getTagObject() :
                view.getTag(KEY_TAG);
    }

    private void setTagObject(View view, Object tag) {
        if (view instanceof CheckableTagContainer) {
            ((CheckableTagContainer) view).setTagObject(tag);
        } else {
            view.setTag(KEY_TAG, tag);
        }
    }

    /**
     * 从parentViewGroup中查找tag对应的view
     *
     * @param tag 标签对应的tagObject
     * @return 标签对应的view，若找不到，则返回null
     */
    private View findViewWithTagObject(Object tag) {
        if (tag == null) {
            return null;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (tag.equals(getTagObject(childAt))) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Listener for default containers. onCheckedChanged updates the selection model when
     * auto-toggle is on, and onClick toggles the selection by hand when it is off.
     */
    class CheckableTagEventListenerInner implements CheckableContainer.OnCheckedChangeListener, OnClickListener {
        @Override
        public void onCheckedChanged(Checkable checkable, boolean checked) {
            final Object tag = getTagObject((View) checkable);
            // Single mode ignores the `checked` argument and decides from the previous selection.
            // Re-clicking the selected tag clears it only if unchecking is allowed. Any other tag
            // unchecks the previous view and replaces it in the model.
            if (mMode == CHOICE_MODE_SINGLE && mAutoToggleChoice) {
                Object lastCheckedTag = getCheckedTagsAsOneInternal();
                View lastCheckedView = lastCheckedTag == null ? null : findViewWithTagObject(lastCheckedTag);
                boolean isClickOnSameTag = lastCheckedTag != null && lastCheckedTag.equals(tag);

                if (isClickOnSameTag) {
                    if (mCanUncheckSingleChoice) {
                        removeCheckedTags();
                    }
                } else {
                    if (lastCheckedTag != null) {
                        if (lastCheckedView != null) {
                            setViewChecked(lastCheckedView, false);
                        }
                        removeCheckedTag(lastCheckedTag);
                    }
                    addCheckedTag(tag);
                }
            } else if (mMode == CHOICE_MODE_MULTIPLE && mAutoToggleChoice && !isMaxChoiceCountLimited()) {
                if (checked) {
                    addCheckedTag(tag);
                } else {
                    removeCheckedTag(tag);
                }
            }
            if (mCheckableTagEventListener != null) {
                mCheckableTagEventListener.onCheckableTagCheckedChanged(TagFlowLayout.this,
                        getTagObject((View) checkable), (CheckableTagContainer) checkable, checked);
            }
        }

        /**
         * Only default containers get this listener, which is why the cast is made. A
         * CheckableTagEventListener that returns true stops all built-in handling.
         */
        @Override
        public void onClick(View v) {
            Object tag = getTagObject(v);
            CheckableTagContainer container = (CheckableTagContainer) v;
            boolean handled = false;
            if (mCheckableTagEventListener != null) {
                handled = mCheckableTagEventListener.onCheckableTagClick(TagFlowLayout.this,
                        getTagObject(v), (CheckableTagContainer) v);
            }
            if (!handled) {
                if (mMode == CHOICE_MODE_NONE) {
                    return;
                }
                switch (mMode) {
                    case CHOICE_MODE_MULTIPLE:
                        // With auto-toggle on, onCheckedChanged has already updated the model, so
                        // nothing is done here.
                        if (!mAutoToggleChoice) {
                            if (isMaxChoiceCountLimited()) {
                                if (isTagChecked(tag)) {
                                    removeCheckedTag(tag);
                                    container.setChecked(false);
                                } else {
                                    // Adding stops at the limit. With max 3 and 3 tags checked,
                                    // clicking a fourth tag changes nothing until one is
                                    // unchecked.
                                    if (mCheckedTags == null || mCheckedTags.size() < mMaxChoiceCount) {
                                        addCheckedTag(tag);
                                        container.setChecked(true);
                                    }
                                }
                            } else {
                                //可以无限添加
                                boolean isChecked = isTagChecked(tag);
                                if (isChecked) {
                                    removeCheckedTag(tag);
                                    container.setChecked(false);
                                } else {
                                    addCheckedTag(tag);
                                    container.setChecked(true);
                                }
                            }
                        }
                        break;
                    case CHOICE_MODE_SINGLE:
                        // Manual single choice: re-clicking the checked tag unchecks it only if
                        // allowed; any other tag replaces the previous one in the model and on
                        // screen.
                        if (!mAutoToggleChoice) {
                            Object lastCheckedTag = getCheckedTagsAsOneInternal();
                            View lastCheckedView = lastCheckedTag == null ? null : findViewWithTagObject(lastCheckedTag);
                            boolean isClickOnSameTag = lastCheckedTag != null && lastCheckedTag.equals(tag);
                            if (isClickOnSameTag) {
                                if (mCanUncheckSingleChoice) {
                                    removeCheckedTag(tag);
                                    container.setChecked(false);
                                }
                            } else {
                                if (lastCheckedTag != null) {
                                    removeCheckedTag(lastCheckedTag);
                                    ((CheckableTagContainer) lastCheckedView).setChecked(false);
                                }
                                addCheckedTag(tag);
                                container.setChecked(true);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Click listener for provider-supplied views. It asks the custom click listener first, then
     * applies the choice mode, letting the provider restyle views through its toggle callbacks.
     */
    class CustomViewClickListenerInner implements OnClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            boolean handled = false;
            final Object tag = getTagObject(v);

            CustomTagClickEventListener listener = mCustomTagEventListener;
            // Falls back to the provider's current listener when none was cached at
            // setCustomTagViewProvider time.
            if (listener == null && mCustomTagViewProvider != null) {
                listener = mCustomTagViewProvider.getCustomTagClickEventListener();
            }

            if (listener != null) {
                handled = listener.onTagClick(TagFlowLayout.this, tag, v);
            }

            if (!handled) {
                //先查看是否已经选中
                boolean isCurrentTagChecked = isTagChecked(tag);
                switch (mMode) {
                    // None mode keeps no selection, so the click changes no check state.
                    case CHOICE_MODE_NONE:
                        /**
                         * 我们点击自定义的view（注意不是点击CheckableTagContainer）的时候，CheckableTagContainer
                         * 并没有被点击到，所以tick不会发生变化
                         */
                        break;
                    case CHOICE_MODE_MULTIPLE:
                        // Same limit rule as the default path, but the provider may draw the
                        // change through checkTagAndView and uncheckTagAndView.
                        if (isMaxChoiceCountLimited()) {
                            if (isCurrentTagChecked) {
                                uncheckTagAndView(tag, v);
                            } else {
                                if (mCheckedTags == null || mCheckedTags.size() < mMaxChoiceCount) {
                                    checkTagAndView(tag, v);
                                }
                            }
                        } else {
                            //无限制多选
                            if (isCurrentTagChecked) {
                                uncheckTagAndView(tag, v);
                            } else {
                                checkTagAndView(tag, v);
                            }
                        }
                        break;
                    case CHOICE_MODE_SINGLE:
                        // The target state is worked out before the provider is asked. Re-clicking
                        // the selected tag targets false if unchecking is allowed, otherwise true;
                        // any other tag targets the opposite of its current state.
                        Object lastCheckedTag = getCheckedTagsAsOneInternal();
                        View lastCheckedView = lastCheckedTag == null ? null : findViewWithTagObject(lastCheckedTag);
                        boolean isClickOnSameTag = lastCheckedTag != null && lastCheckedTag.equals(tag);
                        boolean toChecked;
                        boolean checkHandled = false;
                        if (isClickOnSameTag) {
                            if (mCanUncheckSingleChoice) {
                                toChecked = false;
                            } else {
                                //不允许再取消选中 所以不变化
                                toChecked = true;
                            }
                        } else {
                            toChecked = !isCurrentTagChecked;
                        }

                        // The model below is updated whether or not the provider handled the
                        // visuals; checkHandled only skips the generic view updates.
                        if (mCustomTagViewProvider != null) {
                            checkHandled = mCustomTagViewProvider.toggleTagViewSingleChoiceMode(TagFlowLayout.this,
                                    tag, v, toChecked, lastCheckedTag, lastCheckedView);
                        }

                        if (isClickOnSameTag) {
                            if (mCanUncheckSingleChoice) {
                                removeCheckedTags();

                                if (!checkHandled) {
                                    setViewChecked(lastCheckedView, false);
                                }
                            }
                        } else {
                            if (lastCheckedTag != null) {
                                removeCheckedTag(lastCheckedTag);
                                if (!checkHandled) {
                                    setViewChecked(lastCheckedView, false);
                                }
                            }
                            addCheckedTag(tag);

                            if (!checkHandled) {
                                setViewChecked(v, true);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Converts dp to whole pixels, rounding to nearest. For example, 6 dp at density 2.75 gives
     * 16.5 + 0.5 = 17 px.
     */
    static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }


    /**
     * Supplies custom tag views and styles their check state. The boolean toggle methods return
     * true when they have updated the views themselves, which stops this layout from applying its
     * generic checked or activated state.
     */
    public interface CustomTagViewProvider {
        CustomTagClickEventListener getCustomTagClickEventListener();

        /**
         * Called once per tag by populateData; returning null throws.
         */
        View getView(TagFlowLayout parent, Object tag);

        void bindView(TagFlowLayout parent, Object tag, CheckableTagContainer checkableContainer);

        /**
         * Called when a selection is set programmatically and when a view is first built.
         */
        boolean setViewChecked(TagFlowLayout parent, Object tag, View tagView, boolean checked);

        boolean toggleTagViewMultipleChoiceMode(TagFlowLayout parent, Object tag, View tagView, boolean checked);

        /**
         * Receives the target state plus the previously checked tag and its view (either may be
         * null), so the provider can update both views in one step.
         */
        boolean toggleTagViewSingleChoiceMode(TagFlowLayout parent, Object tag, View tagView, boolean checked,
                                              Object lastCheckedTag, View lastCheckedTagView);

    }

    /**
     * Handles clicks on provider-supplied views; returning true stops the choice-mode handling.
     */
    public interface CustomTagClickEventListener {
        /**
         * Click listener for custom tag views.
         *
         * @param parent tagFlowLayout
         * @param tag    the tag object of the clicked view.
         * @param view   tag view.
         * @return Return true if this click action has been handled here, otherwise return false.
         */
        boolean onTagClick(TagFlowLayout parent, Object tag, View view);

    }

    /**
     * Events from default CheckableTagContainer views.
     */
    public interface CheckableTagEventListener {

        /**
         * check event listener for checkable tag.
         *
         * @param parent             The tagFlowLayout.
         * @param tag                The tag object of the checkable tag.
         * @param checkableContainer The checkable tag has been checked/unchecked.
         * @param checked            Checked state of the tag.
         */
        void onCheckableTagCheckedChanged(TagFlowLayout parent, Object tag, CheckableTagContainer checkableContainer, boolean checked);

        /**
         * Returning true stops the layout's own click toggling; the container's own check-change
         * events still arrive at onCheckableTagCheckedChanged.
         */
        boolean onCheckableTagClick(TagFlowLayout parent, Object tag, CheckableTagContainer checkableContainer);

    }
}
