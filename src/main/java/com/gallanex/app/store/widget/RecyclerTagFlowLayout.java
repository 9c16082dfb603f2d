/*
 * Shows a list of items as wrapping, tappable tags in a RecyclerView laid out by a
 * FlexboxLayoutManager, with optional full-width title rows. setup builds the RecyclerView, its
 * helper and adapter once; callers then supply an ItemTypeMapper, fill data through setItems, and
 * read or change the selection through the checked-item methods. A tap on a content tag toggles it
 * in the shared mCheckedItems list, and each bind reads that list back to set the tag's checked
 * state. setItems also measures the longest label so every content tag gets the same maximum
 * width. The static measure methods use the same text size and padding to estimate tag widths
 * without building any views.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class RecyclerTagFlowLayout extends FrameLayout {
    /**
     * Tag spacing in dp, converted to pixels whenever a holder is built or a width is measured.
     * These fields are public and not final, so a change applies only to holders created and
     * measurements made after it.
     */
    public static int CONTENT_ITEM_H_PADDING = 10;
    public static int CONTENT_ITEM_V_PADDING = 6;
    public static int CONTENT_ITEM_H_MARGIN = 4;
    public static int CONTENT_ITEM_V_MARGIN = 5;
    /**
     * Decides whether an item is a title or a content tag and what text it shows; when null, every
     * item is a content tag shown with toString().
     */
    private ItemTypeMapper mItemMapper;
    private ItemHolderProvider mItemHolderProvider;
    private RecyclerView mRecyclerView;
    /**
     * Created in setup and handed to the adapter; onItemClick and measureViewWidth call it without
     * a null check.
     */
    private UIItemMapper mUIItemMapper;
    /**
     * Null until the first add, remove or set; setItems(items, checkItems) and setCheckedItems
     * store the caller's list itself, so later toggles change that list.
     */
    private List mCheckedItems;
    private ItemEventListener mItemEventListener;
    /**
     * One paint shared by every instance and the static measure methods, held weakly so it can be
     * collected and rebuilt on the next measure.
     */
    private static WeakReference<TextPaint> mPaint;
    private static boolean mMultuple = false;
    /**
     * Width cap for every content tag, recomputed by setItems and read by ItemHolder on each bind.
     */
    private int mMaxTextItemWidth;
    private FlexboxLayoutManagerHacker mFlexboxLayoutManagerHacker;
    /**
     * Reused result buffer for the getCheckedItemsForType overloads; each call clears it, so a
     * list returned earlier changes on the next call.
     */
    private List mListTmp;


    public RecyclerTagFlowLayout(Context context) {
        super(context);
        setup(getContext());
    }

    public RecyclerTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(getContext());
    }

    public RecyclerTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(getContext());
    }

    /**
     * Smooth scrolling animates to the position; otherwise the list jumps there at once.
     */
    public void scrollToPosition(int position, boolean smoothScroll) {
        if(smoothScroll) {
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Must run before any other method, as every public method reads mRecyclerView. The helper
     * installs the layout manager and adapter; the adapter is then given the UIItemMapper so view
     * types come from the ItemTypeMapper.
     */
    private <T> void setup(Context context) {
        RecyclerView mRecyclerView = new RecyclerView(context);
        this.mRecyclerView = mRecyclerView;
        addView(mRecyclerView);
        // The overrides only defer to FlexboxLayoutManager.
        FlexboxLayoutManager fmanager = new FlexboxLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }

            @Override
            public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
                return super.generateLayoutParams(lp);
            }

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return super.generateDefaultLayoutParams();
            }

            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                return super.generateLayoutParams(c, attrs);
            }
        };
        // Row direction with wrapping places tags left to right and starts a new line when the
        // next tag no longer fits; STRETCH makes tags on one line share its height.
        fmanager.setFlexDirection(FlexDirection.ROW);
        fmanager.setFlexWrap(FlexWrap.WRAP);
        fmanager.setAlignItems(AlignItems.STRETCH);

        new RecyclerViewHelper<T>(mRecyclerView) {
            @Override
            protected void onItemClick(int position, T t) {
                // The listener gets first refusal; when it returns true the tap changes no checked
                // state. Titles are never toggled, only TYPE_CONTENT items.
                int type = mUIItemMapper.getUiItemType(position, t);
                boolean consume = false;
                if(mItemEventListener != null) {
                    consume = mItemEventListener.onListItemClick(RecyclerTagFlowLayout.this, position, type, t);
                }
                if(!consume) {
                    if(type == ItemTypeMapper.TYPE_CONTENT) {
                        // Toggle: a checked item is removed, an unchecked one added, then that
                        // position is notified so its bind reads the new state.
                        boolean checked = isItemChecked(t);
                        if(checked) {
                            removeCheckedItem(t);
                        } else {
                            addCheckedItem(t);
                        }
                        notifyItemChanged(position);
                    }
                }
            }

            @Override
            protected void onItemLongClick(int position, T t) {

            }

            @Override
            protected void onItemChildClick(int position, View v, T t, Object extra) {

            }

            @Override
            protected void onLoadMore() {

            }

            @Override
            protected void onScrollStateChanged(RecyclerView v, int newState) {
            }

            @Override
            protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener l) {
                // A provider may build its own holder for any view type; only when it returns null
                // does the layout pick its default, a header holder for TYPE_TITLE and a tag
                // holder for every other type.
                AbsItemViewHolder holder = null;
                if(mItemHolderProvider != null)
                    holder = mItemHolderProvider.onCreateItemHolder(RecyclerTagFlowLayout.this, parent, viewType, l);
                if(holder == null) {
                    if(viewType == ItemTypeMapper.TYPE_TITLE) {
                        holder = new ItemHeaderHolder(parent, l);
                    } else {
                        holder = new ItemHolder<>(parent, l);
                    }
                }
                return  holder;
            }
        }.setup(fmanager, null);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);

        // Drops the decoration at index 0, leaving spacing between tags to the margins that
        // ItemHolder sets.
        RecyclerView.ItemDecoration decoration = mRecyclerView.getItemDecorationAt(0);
        if (decoration != null) {
            mRecyclerView.removeItemDecoration(decoration);
        }
        // Only a DefaultHolderDelegateAdapter gets the type translator; the mapper is created here
        // once and kept for the view's lifetime.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            if(mUIItemMapper == null) {
                mUIItemMapper = new UIItemMapper();
            }
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(mUIItemMapper);
        }
    }

    /**
     * Builds a four-column grid in which a title spans all four columns and each other item one
     * column; the type comes from the UIItemMapper as in the flex layout.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        final Context context = getContext();
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spans = 1;
                if(mRecyclerView != null && mRecyclerView.getAdapter() != null && mUIItemMapper != null) {
                    RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) mRecyclerView.getAdapter();
                    int type = mUIItemMapper.getUiItemType(position, adapter.getItem(position));
                    if(type == ItemTypeMapper.TYPE_TITLE) {
                        spans = 4;
                    }
                }
                return spans;
            }
        });
        return mLayoutManager;
    }

    /**
     * Lets ItemHolderProvider callbacks tell a title holder from a tag holder and reach the
     * underlying ViewHolder.
     */
    public interface RecyclerTagFlowLayoutHolder {
        RecyclerView.ViewHolder getItemHolder();

        boolean isHeaderHolder();
    }

    /**
     * Tag cell: a checked text view whose look follows its checked state, sized by margins and
     * padding from the static spacing fields.
     */
    public class ItemHolder<I> extends AbsItemViewHolder<I> implements View.OnLayoutChangeListener,
            com.gallanex.app.store.widget.RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder {

        /**
         * Converts the dp spacing with the display density; at density 3, for example, margins
         * become 12px horizontal and 15px vertical, padding 30px and 18px. Layout params are
         * created only when the view has none, then given these margins.
         */
        public ItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<I> l) {
            super(new MyCheckedTextView(parent.getContext()), null, l);
            final CheckedTextView textView = (CheckedTextView) itemView;
            textView.setMaxLines(1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColorStateList(itemView.getContext(),
                    R.color.selector_text_color_picker_grid_item));
            textView.setBackgroundResource(R.drawable.selector_picker_grid_item);
            textView.setCheckMarkDrawable(null);
            FlexboxLayoutManager.LayoutParams lp = (FlexboxLayoutManager.LayoutParams) textView.getLayoutParams();
            if (lp == null) {
                lp = new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lp);
            }
            int hMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_MARGIN,
                    itemView.getContext().getResources().getDisplayMetrics());
            int vMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_V_MARGIN,
                    itemView.getContext().getResources().getDisplayMetrics());
            int vPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_V_PADDING,
                    itemView.getContext().getResources().getDisplayMetrics());
            int hPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_PADDING,
                    itemView.getContext().getResources().getDisplayMetrics());
            textView.setPadding(hPadding, vPadding, hPadding, vPadding);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.leftMargin = hMargin;
            lp.rightMargin = hMargin;
            lp.topMargin = vMargin;
            lp.bottomMargin = vMargin;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setMinHeight(0);
            textView.setCheckMarkDrawable(null);
            itemView.addOnLayoutChangeListener(this);
        }

        @Override
        protected void onBindView(I data) {
            boolean consume = false;
            if(mItemHolderProvider != null) {
                consume = mItemHolderProvider.onInterceptBindItemHolder(this, data, getAdapterPosition());
            }
            if(!consume) {
                CheckedTextView textView = (CheckedTextView) itemView;
                CharSequence mItemText = getItemText(data);
                textView.setText(mItemText);
                textView.setChecked(isItemChecked(data));
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                // Flex grow 1 lets the tags on one line share that line's spare width, while the
                // max width stops any tag from growing beyond the width measured in setItems.
                if(lp instanceof FlexboxLayoutManager.LayoutParams) {
                    ((FlexboxLayoutManager.LayoutParams) lp).setFlexGrow(1);
                    ((FlexboxLayoutManager.LayoutParams) lp).setMaxWidth(calcViewMaxWidth(mItemText));
                }
                if(mItemHolderProvider != null) {
                    mItemHolderProvider.onBindItemHolder(this, data, getAdapterPosition());
                }
            }
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
        }

        /**
         * Every tag gets the same cap, whatever its own text.
         */
        private int calcViewMaxWidth(CharSequence item) {
            return mMaxTextItemWidth;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        }

        @Override
        public boolean isHeaderHolder() {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder getItemHolder() {
            return this;
        }

    }

    /**
     * Title row, built as a plain text view with no click listener.
     */
    public class ItemHeaderHolder<I> extends AbsItemViewHolder<I> implements com.gallanex.app.store.widget.RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder{
        public ItemHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<I> l) {
            super(new TextView(parent.getContext()), null, null);
            TextView textView = (TextView) itemView;
            // A minimum width equal to the first value from DeviceHelper.getScreensize, together
            // with MATCH_PARENT, keeps a title from sharing a line with tags, so the next tags
            // wrap below it.
            textView.setMinWidth(DeviceHelper.getScreensize(parent.getContext())[0]);
            FlexboxLayoutManager.LayoutParams lp = new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setMaxLines(1);
            // Only left and top margins are set: 8dp and 12dp.
            int hMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    itemView.getContext().getResources().getDisplayMetrics());
            int vMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    itemView.getContext().getResources().getDisplayMetrics());
            lp.leftMargin = hMargin;
            lp.topMargin = vMargin;
            textView.setLayoutParams(lp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.textColorCommon));
        }

        @Override
        protected boolean clickEnable() {
            return false;
        }

        @Override
        protected void onBindView(I data) {
            boolean consume = false;
            if(mItemHolderProvider != null) {
                consume = mItemHolderProvider.onInterceptBindItemHolder(this, data, getAdapterPosition());
            }
            if(!consume) {
                TextView textView = (TextView) itemView;
                textView.setText(getItemTitleText(data));
                if(mItemHolderProvider != null) {
                    mItemHolderProvider.onBindItemHolder(this, data, getAdapterPosition());
                }
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }

        @Override
        public boolean isHeaderHolder() {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder getItemHolder() {
            return this;
        }
    }

    /**
     * With no ItemTypeMapper every item is a content tag; the position is ignored.
     */
    class UIItemMapper<T> extends RecyclerViewHelper.DelegateUIItemMapper<T> {
        @Override
        public int getUiItemType(int position, T t) {
            return mItemMapper != null ? mItemMapper.getItemType(t) : ItemTypeMapper.TYPE_CONTENT;
        }
    }

    /**
     * Falls back to toString() when no mapper is set; titles use the same rule in
     * getItemTitleText.
     */
    private CharSequence getItemText(Object item) {
        return mItemMapper != null ? mItemMapper.getDisplayName(item) : item.toString();
    }

    private CharSequence getItemTitleText(Object item) {
        return mItemMapper != null ? mItemMapper.getDisplayName(item) : item.toString();
    }

    /**
     * Matching uses the list's contains, so items compare by equals; returns false before any item
     * has been checked.
     */
    public boolean isItemChecked(Object item) {
        if(mCheckedItems == null) return false;
        return mCheckedItems.contains(item);
    }

    /**
     * Creates the list when missing, then returns false for an item that isn't checked and the
     * list's remove result otherwise.
     */
    public boolean removeCheckedItem(Object item) {
        if(mCheckedItems == null) {
            mCheckedItems = new ArrayList();
        }
        if(!mCheckedItems.contains(item)) return false;
        return mCheckedItems.remove(item);
    }

    /**
     * The contains check keeps the list free of duplicates, so checking the same item twice leaves
     * one entry.
     */
    public void addCheckedItem(Object item) {
        if(mCheckedItems == null) {
            mCheckedItems = new ArrayList();
        }
        if(!mCheckedItems.contains(item)) {
            mCheckedItems.add(item);
        }
    }

    /**
     * Returns null when nothing has been checked yet or no mapper is set; otherwise the checked
     * items whose mapper type equals type, in checking order, inside the shared mListTmp.
     */
    public List<Object> getCheckedItemsForType(int type) {
        if(mCheckedItems == null) return null;
        if(mItemMapper == null) return null;
        if(mListTmp == null) {
            mListTmp = new ArrayList();
        } else {
            mListTmp.clear();
        }
        ListIterator it = mCheckedItems.listIterator();
        while(it.hasNext()) {
            Object item = it.next();
            if(mItemMapper.getItemType(item) == type) {
                mListTmp.add(item);
            }
        }
        return mListTmp;
    }

    /**
     * Calls matcher.isMatch with each checked item first and typeTag second; a null matcher yields
     * null instead of an empty list.
     */
    public List<Object> getCheckedItemsForType(Object typeTag, ItemMatcher matcher) {
        if(mCheckedItems == null) return null;
        if(matcher == null) return null;
        if(mListTmp == null) {
            mListTmp = new ArrayList();
        } else {
            mListTmp.clear();
        }
        ListIterator it = mCheckedItems.listIterator();
        while(it.hasNext()) {
            Object item = it.next();
            if(matcher.isMatch(item, typeTag)) {
                mListTmp.add(item);
            }
        }
        return mListTmp;
    }

    /**
     * isAssignableFrom also takes subclasses, so passing Object.class returns every checked item.
     */
    public List<Object> getCheckedItemsForType(Class type) {
        if(mCheckedItems == null) return null;
        if(mListTmp == null) {
            mListTmp = new ArrayList();
        } else {
            mListTmp.clear();
        }
        ListIterator it = mCheckedItems.listIterator();
        while(it.hasNext()) {
            Object item = it.next();
            if(type.isAssignableFrom(item.getClass())) {
                mListTmp.add(item);
            }
        }
        return mListTmp;
    }

    /**
     * Removes each checked item for which matcher.isMatch(item, pivot) is true, using the iterator
     * so removing items mid-loop is allowed. A missing list is only created, since there is
     * nothing to clear.
     */
    public void clearCheckedType(Object pivot, ItemMatcher matcher) {
        if(mCheckedItems == null) {
            mCheckedItems = new ArrayList();
            return;
        }
        if(matcher == null) return;
        ListIterator it = mCheckedItems.listIterator();
        while(it.hasNext()) {
            Object item = it.next();
            if(matcher.isMatch(item, pivot)) {
                it.remove();
            }
        }
    }

    /**
     * Removes checked items of the given class or any subclass.
     */
    public void clearCheckedType(Class type) {
        if(mCheckedItems == null) {
            mCheckedItems = new ArrayList();
            return;
        }
        ListIterator it = mCheckedItems.listIterator();
        while(it.hasNext()) {
            Object item = it.next();
            if(type.isAssignableFrom(item.getClass())) {
                it.remove();
            }
        }
    }

    public void clearCheckedItems() {
        if(mCheckedItems != null) {
            mCheckedItems.clear();
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the selection; an empty
     * immutable list stands in before anything is checked.
     */
    public <T> List<T> getCheckedItems() {
        if(mCheckedItems == null) return Collections.emptyList();
        return mCheckedItems;
    }

    public void setItemMapper(ItemTypeMapper mapper) {
        this.mItemMapper = mapper;
    }

    /**
     * This and the other adapter forwarders do nothing when the adapter is not a
     * DefaultHolderDelegateAdapter.
     */
    public void notifyDataSetChanged() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position, Object updatePayload) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).notifyItemChanged(position, updatePayload);
        }
    }


    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).notifyItemRangeRemoved(positionStart, itemCount);
        }
    }


    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * -1 signals that no DefaultHolderDelegateAdapter is installed.
     */
    public int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            return ((DefaultHolderDelegateAdapter) adapter).getItemCount();
        }
        return -1;
    }

    public void removeItem(Object data, boolean notify) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).removeItem(data, notify);
        }
    }

    public void removeItem(int reomvedIndex, boolean notify) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).removeItem(reomvedIndex, notify);
        }
    }

    public void addItem(int index, Object data, boolean notify) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).addItem(index, data, notify);
        }
    }

    /**
     * The width cap is computed before the adapter is refilled, so binds that follow see the cap
     * for the new items.
     */
    public <T> void setItems(List<T> items) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        mMaxTextItemWidth = measureViewWidth(items);
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).clear(false);
            ((DefaultHolderDelegateAdapter) adapter).addAll(items, true);
        }
    }

    /**
     * Replaces the checked list by reference before refilling the adapter, so the first bind
     * already shows the new selection.
     */
    public <T> void setItems(List<T> items, List<T> checkItems) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        mCheckedItems = checkItems;
        mMaxTextItemWidth = measureViewWidth(items);
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).clear(false);
            ((DefaultHolderDelegateAdapter) adapter).addAll(items, true);
            notifyDataSetChanged();
        }
    }

    /**
     * Picks the content item with the most characters, not the widest rendering, and measures only
     * that text at 13sp, the size ItemHolder uses. With 10dp padding at density 2 (20px) and text
     * measuring 85.3px, the result is (int)(40 + 85.3 + 0.5) = 125. When no content item has text,
     * Integer.MIN_VALUE comes back unchanged.
     */
    public int measureViewWidth(List items) {
        Context context = getContext();
        TextPaint paint = null;
        // Reuses the shared paint while it is still reachable; otherwise a new one is made and
        // stored weakly.
        if(mPaint != null && mPaint.get() != null) {
            paint = mPaint.get();
        } else {
            paint = new TextPaint();
            mPaint = new WeakReference<>(paint);
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        int maxLenItemWidth = Integer.MIN_VALUE;
        int maxItemTextLen = Integer.MIN_VALUE;
        CharSequence maxText = null;
        int hPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_PADDING,
                context.getResources().getDisplayMetrics());
        int i = -1;
        for (Object item : items) {
            i++;
            // The running index lets the mapper see each item's position, matching how the adapter
            // asks for types.
            if(mUIItemMapper.getUiItemType(i, item) == ItemTypeMapper.TYPE_CONTENT) {
                CharSequence text = getItemText(item);
                if(text != null && text.length() > maxItemTextLen) {
                    maxItemTextLen = text.length();
                    maxText = text;
                }
            }
        }
        if(maxText != null) {
            float measureWidth = paint.measureText(maxText, 0, maxText.length());
            maxLenItemWidth = (int) (hPadding * 2 + measureWidth + 0.5F);
        }
        // The 25% enlargement applies only to a positive width and only when mMultuple is true.
        maxLenItemWidth = maxLenItemWidth > 0 && mMultuple ? (int) (maxLenItemWidth * 1.25f) : maxLenItemWidth;
        return maxLenItemWidth;
    }

    /**
     * Clears flexbox measurement caches so the next layout measures every tag afresh; the
     * reflection helper is created on first use and reused.
     */
    public void hackClearCache() {
        if(mFlexboxLayoutManagerHacker == null) {
            mFlexboxLayoutManagerHacker = new FlexboxLayoutManagerHacker();
        }
        mFlexboxLayoutManagerHacker.hackClearCache();
    }

    // Clears FlexboxLayoutManager's internal measure caches via reflection
    class FlexboxLayoutManagerHacker {
        /**
         * Field handles and the helper object found on the first call are cached; later calls skip
         * the lookups.
         */
        private Field mLastWidthField;
        private Object mFlexboxHelper;
        private Field mMeasureSpecCacheField;
        private Field mMeasuredSizeCacheField;

        /**
         * Reads FlexboxLayoutManager's private mFlexboxHelper, nulls its two measure caches and
         * sets mLastWidth to 0. Any reflection failure is printed and swallowed, leaving layout as
         * it was.
         */
        public void hackClearCache() {
            FlexboxLayoutManager manager = (FlexboxLayoutManager) mRecyclerView.getLayoutManager();
            try {
                if(mMeasureSpecCacheField == null || mMeasuredSizeCacheField == null) {
                    Field flexboxHelperField = FlexboxLayoutManager.class.getDeclaredField("mFlexboxHelper");
                    flexboxHelperField.setAccessible(true);
                    mFlexboxHelper = flexboxHelperField.get(manager);
                    mMeasureSpecCacheField = mFlexboxHelper.getClass().getDeclaredField("mMeasureSpecCache");
                    mMeasureSpecCacheField.setAccessible(true);
                    mMeasuredSizeCacheField = mFlexboxHelper.getClass().getDeclaredField("mMeasuredSizeCache");
                    mMeasuredSizeCacheField.setAccessible(true);
                }
                mMeasureSpecCacheField.set(mFlexboxHelper, null);
                mMeasuredSizeCacheField.set(mFlexboxHelper, null);
                if(mLastWidthField == null) {
                    mLastWidthField = FlexboxLayoutManager.class.getDeclaredField("mLastWidth");
                    mLastWidthField.setAccessible(true);
                }
                mLastWidthField.set(manager, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Takes the larger of two estimates for the longest label: its measured width, and a
     * per-character width times a weighted length. Characters for which MarqueeView.isChinese is
     * true count 2 and others count 1. For three characters, two counted 2 and one counted 1, the
     * length is 5; with a 26px unit and 20px padding, the estimate is (int)(26*5 + 40 + 0.5) =
     * 170.
     */
    public static int measureMaxItemWidth(Context context, List<String> items) {
        TextPaint paint = null;
        if(mPaint != null && mPaint.get() != null) {
            paint = mPaint.get();
        } else {
            paint = new TextPaint();
            mPaint = new WeakReference<>(paint);
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        int maxLenItemWidth = Integer.MIN_VALUE;
        int maxItemTextLen = Integer.MIN_VALUE;
        CharSequence maxText = null;
        int hPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_PADDING,
                context.getResources().getDisplayMetrics());
        int i = -1;
        for (String text : items) {
            i++;
            // Null and empty strings are skipped, so they can never become the longest label.
            if(text != null && text.toString().length() > 0) {
                int textLen = 0;
                final char[] chars = text.toString().toCharArray();
                for (char aChar : chars) {
                    if(MarqueeView.isChinese(aChar)) {
                        textLen += 2;
                    } else {
                        textLen += 1;
                    }
                }
                if(textLen > maxItemTextLen) {
                    maxItemTextLen = textLen;
                    maxText = text;
                }
            }
        }
        // The width of this single glyph serves as the unit for the weighted character count.
        int measureWidthUnit = (int) paint.measureText("你");//测量单个字
        if(maxText != null) {
            float measureWidth = paint.measureText(maxText, 0, maxText.length());
            maxLenItemWidth = (int) (hPadding * 2 + measureWidth + 0.5F);
        }
        int maxLenItemWidthExmp = (int) (measureWidthUnit * maxItemTextLen + hPadding * 2+ 0.5F);
        maxLenItemWidth = Math.max(maxLenItemWidth, maxLenItemWidthExmp);
        maxLenItemWidth = maxLenItemWidth > 0 && mMultuple ? (int) (maxLenItemWidth * 1.25f) : maxLenItemWidth;
        return maxLenItemWidth;
    }

    /**
     * Sums an estimated width over items[index, index+len), clamped to the list size, counting
     * every character as one unit glyph wide and adding both paddings and both margins for each
     * tag. With a 26px unit, 20px padding and 8px margins, a three-character tag adds (int)(78 +
     * 40 + 16 + 0.5) = 134. Empty strings add nothing.
     */
    public static int measureItemsWidthWithMargins(Context context, List<String> items,
                                                   int index, int len) {
        TextPaint paint = null;
        if(mPaint != null && mPaint.get() != null) {
            paint = mPaint.get();
        } else {
            paint = new TextPaint();
            mPaint = new WeakReference<>(paint);
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        int mItemHorizontalPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_PADDING,
                context.getResources().getDisplayMetrics());
        int mItemHorizontalMargin =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_MARGIN,
                context.getResources().getDisplayMetrics());
        int measureWidthUnit = (int) paint.measureText("你");
        int measureWidthExempt = 0;
        int end = Math.min(index + len, items.size());
        for(int i = index; i < end; i++) {
            CharSequence text = items.get(i);
            int tLen = text.length();
            if(tLen > 0) {
                int maxLenItemWidthExmp = (int) (measureWidthUnit * tLen + mItemHorizontalPadding * 2
                        + mItemHorizontalMargin * 2 + 0.5F);
                measureWidthExempt += maxLenItemWidthExmp;
            }
        }
        return measureWidthExempt;
    }

    /**
     * Same sum as measureItemsWidthWithMargins without the margins; a three-character tag with a
     * 26px unit and 20px padding adds (int)(78 + 40 + 0.5) = 118.
     */
    public static int measureItemsWidth(Context context, List<String> items,
                                                   int index, int len) {
        TextPaint paint = null;
        if(mPaint != null && mPaint.get() != null) {
            paint = mPaint.get();
        } else {
            paint = new TextPaint();
            mPaint = new WeakReference<>(paint);
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        int mItemHorizontalPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_ITEM_H_PADDING,
                context.getResources().getDisplayMetrics());
        int measureWidthUnit = (int) paint.measureText("你");
        int measureWidthExempt = 0;
        int end = Math.min(index + len, items.size());
        for(int i = index; i < end; i++) {
            CharSequence text = items.get(i);
            int tLen = text.length();
            if(tLen > 0) {
                int maxLenItemWidthExmp = (int) (measureWidthUnit * tLen + mItemHorizontalPadding * 2
                        + 0.5F);
                measureWidthExempt += maxLenItemWidthExmp;
            }
        }
        return measureWidthExempt;
    }

    /**
     * Stores the caller's list itself and rebinds every row so each tag's checked state matches
     * it.
     */
    public <T> void setCheckedItems(List<T> items) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        this.mCheckedItems = items;
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * TYPE_TITLE and TYPE_CONTENT are the two view types the holders and the click handling tell
     * apart; getDisplayName supplies the text for both kinds of row.
     */
    public static interface ItemTypeMapper {
        public static final int TYPE_TITLE = 0x01;
        public static final int TYPE_CONTENT = 0x02;
        int getItemType(Object item);
        CharSequence getDisplayName(Object item);

    }

    /**
     * Returning true consumes the tap, so the item's checked state is left unchanged.
     */
    public static interface ItemEventListener {
        public boolean onListItemClick(RecyclerTagFlowLayout parent, int clickedPosition,
                                    int itemType, Object item);
    }

    /**
     * onCreateItemHolder may return null to get the default holder. onInterceptBindItemHolder
     * returning true skips the default binding and onBindItemHolder; otherwise onBindItemHolder
     * runs after the default binding.
     */
    public static interface ItemHolderProvider {
        public boolean onInterceptBindItemHolder(com.gallanex.app.store.widget.RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder,
                                                Object item, int index);
        public void onBindItemHolder(com.gallanex.app.store.widget.RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder,
                                                                 Object item, int index);
        public AbsItemViewHolder onCreateItemHolder(RecyclerTagFlowLayout parent, ViewGroup viewGroup, int type, RecyclerViewArrayAdapter.OnItemEventListener l);
    }

    public void setItemHolderProvider(ItemHolderProvider provider) {
        this.mItemHolderProvider = provider;
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.mItemEventListener = listener;
    }

    /**
     * clearCheckedType and getCheckedItemsForType pass the checked item as the first argument and
     * the caller's tag as the second.
     */
    public static interface ItemMatcher {
        boolean isMatch(Object itemTag, Object item);
    }
}
