/*
 * Shows key/value items in a three-column grid inside a CustomPickerView and keeps the list of
 * items the user has checked. Item clicks arrive through RecyclerViewHelperImpl and toggle entries
 * in mCheckedItems, and ItemHolder reads that list when binding to mark each cell. show()
 * snapshots the list so the cancel button can restore it, while submit hands the current list to
 * the OnCheckedListener. The picker's button clicks reach this class because the constructor
 * registers it as the picker's event listener.
 */
package com.gallanex.app.store.widget.picker;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public class GridPickerView<I extends KeyValuePair> implements CustomPickerView.CustomPickerViewEventListener {
    private Context mContext;
    private CustomPickerView mCustomPickerView;
    private RecyclerView mRecyclerView;
    private RecyclerViewHelper mRecyclerViewHelper;
    private List<I> mDataList;
    /**
     * Current selection; it may be null, which isChecked treats as nothing checked and
     * getCheckedItems replaces with a new empty list.
     */
    private List<I> mCheckedItems;
    /**
     * Copy taken in show(). onCancel assigns it back as the live list, so it is null when nothing
     * was held at show time.
     */
    private List<I> mCheckedItemsSnapShot;
    private boolean mIsSingleChoice = false;

    private OnCheckedListener<I> mOnCheckedListener;

    /**
     * The grid layout is appended to the picker's parent group first, so the RecyclerView can then
     * be found through the picker view.
     */
    public GridPickerView(Context context) {
        mContext = context;
        mCustomPickerView = new CustomPickerView(context);
        mCustomPickerView.addContentView(R.layout.layout_picker_grid);
        mCustomPickerView.setCustomPickerViewEventListener(this);
        mCustomPickerView.setCancelable(true);
        mRecyclerView = (RecyclerView) mCustomPickerView.findViewById(R.id.recyclerView);
        // Must follow the findViewById call, since the helper is built around mRecyclerView.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRecyclerViewHelper = new RecyclerViewHelperImpl(mRecyclerView);
        mRecyclerViewHelper.setup();
    }

    /**
     * Keeps the selection already held; only the displayed data is replaced.
     */
    public void setPickerItems(List<I> data) {
        mDataList = data;
        mRecyclerViewHelper.setData(data);
        mRecyclerViewHelper.notifyDataSetChanged();
    }

    /**
     * Copies the given items into a list this class owns, so later changes to the caller's list do
     * not reach the picker; passing null clears the selection.
     */
    public void setPickerItems(List<I> data, List<I> checkedItems) {
        if (mCheckedItems == null) {
            mCheckedItems = new ArrayList<>();
        }
        mDataList = data;

        // Skips the copy when the caller passes back the list from getCheckedItems, since clearing
        // it first would empty the source before addAll.
        if (mCheckedItems != checkedItems) {
            mCheckedItems.clear();
            if (checkedItems != null) {
                mCheckedItems.addAll(checkedItems);
            }
        }
        mRecyclerViewHelper.setData(data);
        mRecyclerViewHelper.notifyDataSetChanged();
    }

    /**
     * Positions index into the new data and must lie in 0..size-1, or get throws; for data [A, B,
     * C] and positions {2, 0}, C and then A are checked. A null or empty array sets the selection
     * to null.
     */
    public void setPickerItems(List<I> data, int[] checkedPosition) {
        mDataList = data;

        mRecyclerViewHelper.setData(data);
        if (checkedPosition != null && checkedPosition.length > 0) {
            mCheckedItems = new ArrayList<>();
            for (int i = 0; i < checkedPosition.length; i++) {
                mCheckedItems.add(mDataList.get(checkedPosition[i]));
            }
        } else {
            mCheckedItems = null;
        }
        mRecyclerViewHelper.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller who modifies it changes the picker's
     * selection directly.
     */
    public List<I> getCheckedItems() {
        if (mCheckedItems == null) {
            mCheckedItems = new ArrayList<>();
        }
        return mCheckedItems;
    }

    public void setOnCheckedListener(OnCheckedListener<I> listener) {
        mOnCheckedListener = listener;
    }

    public void show() {
        // copy so that changes made while the picker is open can be reverted on cancel
        mCheckedItemsSnapShot = mCheckedItems == null ? null : new ArrayList<>(mCheckedItems);
        mCustomPickerView.show();
    }

    /**
     * Drops the snapshot without restoring it; only the cancel button path calls onCancel.
     */
    public void dismiss() {
        mCheckedItemsSnapShot = null;
        mCustomPickerView.dismiss();
    }

    public void setTitle(CharSequence title) {
        mCustomPickerView.setTitle(title);
    }

    /**
     * Runs from the cancel button before the picker dismisses; restores the selection as of show()
     * and rebinds every cell. A null snapshot leaves nothing checked.
     */
    @Override
    public void onCancel() {
        mCheckedItems = mCheckedItemsSnapShot;
        mRecyclerViewHelper.notifyDataSetChanged();
    }

    /**
     * getCheckedItems creates the list when needed, so the listener never receives null.
     */
    @Override
    public void onSubmit() {
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onChecked(getCheckedItems());
        }
    }

    /**
     * Membership uses the items' equals, so an equal but distinct instance counts as checked.
     */
    private boolean isChecked(I item) {
        return mCheckedItems == null? false: mCheckedItems.contains(item);
    }

    private void removeCheckedItem(I item) {
        if (mCheckedItems == null) {
            mCheckedItems = new ArrayList<>();
        }
        if (mCheckedItems.contains(item)) {
            mCheckedItems.remove(item);
        }
    }

    /**
     * Skips items already present, so repeated adds never create duplicates.
     */
    private void addCheckedItem(I item) {
        if (mCheckedItems == null) {
            mCheckedItems = new ArrayList<>();
        }
        if (!mCheckedItems.contains(item)) {
            mCheckedItems.add(item);
        }
    }

    private void clearCheckedItem() {
        if (mCheckedItems != null) {
            mCheckedItems.clear();
        }
    }


    /**
     * Adapts the generic RecyclerViewHelper to this picker: it supplies the grid layout manager
     * and item holders and routes item clicks into the checked list.
     */
    class RecyclerViewHelperImpl extends RecyclerViewHelper<I> {

        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, I item) {
            if (mIsSingleChoice) {
                boolean isChecked = GridPickerView.this.isChecked(item);
                if (isChecked) {
                    clearCheckedItem();
                } else {
                    clearCheckedItem();
                    addCheckedItem(item);
                }
                notifyDataSetChanged();
            } else {
                // Toggles only the clicked item and rebinds just that position, leaving the other
                // selections as they are.
                boolean isChecked = GridPickerView.this.isChecked(item);
                if (isChecked) {
                    removeCheckedItem(item);
                } else {
                    addCheckedItem(item);
                }
                notifyItemChanged(position);
            }
        }

        @Override
        protected void onItemLongClick(int position, I item) {

        }

        @Override
        protected void onItemChildClick(int position, View view, I item, Object viewHolder) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
            // Three columns with every item taking one span, so items fill each row three at a
            // time.
            GridLayoutManager mRecyclerViewLayoutManager = new GridLayoutManager(context, 3);
            mRecyclerViewLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            return mRecyclerViewLayoutManager;
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<I> l) {
            return new ItemHolder(parent, l);
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return GridPickerView.this.mRecyclerView;
        }
    }

    /**
     * Restyles the inflated CheckedTextView in code: a single line of centred 13sp text, selector
     * colours and background, and no check mark.
     */
    private class ItemHolder extends AbsItemViewHolder<I> {

        ItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<I> l) {
            super(parent, R.layout.layout_picker_grid_item, null, l);
            CheckedTextView textView = (CheckedTextView) itemView;
            textView.setMaxLines(1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), R.color.selector_text_color_picker_grid_item));
            textView.setBackgroundResource(R.drawable.selector_picker_grid_item);
            textView.setCheckMarkDrawable(null);
            // The cast needs the item view's layout params to be RecyclerView.LayoutParams; any
            // other type throws ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) textView.getLayoutParams();
            int hMargin,vMargin, vPadding;
            // Converts dp to pixels for the current display; for example 15dp at density 2.0 gives
            // 30px, and the int cast truncates any fraction.
            hMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15F, itemView.getContext().getResources().getDisplayMetrics());
            vMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, itemView.getContext().getResources().getDisplayMetrics());
            vPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, itemView.getContext().getResources().getDisplayMetrics());
            textView.setPadding(0, vPadding, 0, vPadding);
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = hMargin;
            layoutParams.rightMargin = hMargin;
            layoutParams.topMargin = vMargin;
            layoutParams.bottomMargin = vMargin;
            // Clears any minimum height so the cell is only as tall as its text plus the 6dp top
            // and bottom padding.
            textView.setMinHeight(0);
            textView.setCheckMarkDrawable(null);
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected void onBindView(I item) {
            // Shows the pair's value as the label and marks the cell checked when the item is in
            // the current selection.
            setText(android.R.id.text1, item.getValue());
            setChecked(android.R.id.text1, GridPickerView.this.isChecked(item));
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Receives the live selection list when the submit button is clicked.
     */
    public interface OnCheckedListener<I> {
        void onChecked(List<I> items);
    }
}
