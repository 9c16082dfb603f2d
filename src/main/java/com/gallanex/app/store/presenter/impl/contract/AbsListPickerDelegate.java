/*
 * Provides the list view for single- or multi-choice pickers of key/value items. The delegate
 * holds the current selection, the always-selected items and the choice mode; the fragment sets
 * these, and reads the selection back through getSelectedItems. Each row is an
 * AbsPickerItemViewHolder that binds an item's value and check state and edits the checked list it
 * was given in place. A row toggles on a row tap when the checkbox is display-only (the default),
 * or on the checkbox's own change otherwise. Selection is matched by key through indexOf, and
 * always-selected items show checked and disabled. An optional OnItemCheckedChangeListener can
 * veto a row tap and is told of each change.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class AbsListPickerDelegate<I extends KeyValuePair>
        extends AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, I, List<I>> {

    /**
     * Created once in the constructor and afterwards only cleared and refilled, so any holder
     * given this list keeps seeing the current selection.
     */
    protected List<I> mSelectedItems;
    /**
     * Null until setAlwaysSelectedItems gets a non-null list; after that the same instance is
     * reused.
     */
    protected List<I> mAlwaysSelectedList;
    protected boolean mIsSingleChoice;

    public AbsListPickerDelegate() {
        mSelectedItems = new LinkedList<>();
    }
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
    }

    public void setEmptyText(CharSequence title) {
        if (mStateView != null) {
            // state 0 is the empty data view
            CommonTitleAndImageLayout titleLayout = ((CommonTitleAndImageLayout) mStateView.getView(0));
            if (titleLayout != null) {
                titleLayout.setTitle(title);
            }
        }
    }

    /**
     * Linear search by key: two items match here when their getKey() strings are equal, whatever
     * their values or identities. Example: keys [a, b, c] with data of key b give 1, and key d
     * gives -1. A null data, or a list element with a null key reached before a match, throws
     * NullPointerException.
     */
    public static int indexOf(List<? extends KeyValuePair> list, KeyValuePair data) {
        String key = data.getKey();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void setSingleChoice(boolean singleChoice) {
        mIsSingleChoice = singleChoice;
    }

    public void setAlwaysSelectedItems(List<I> selectedItems) {
        // A null argument leaves the previous list untouched, unlike setSelectedItems, which
        // clears the selection on null.
        if (selectedItems != null) {
            if (mAlwaysSelectedList == null) {
                mAlwaysSelectedList = new LinkedList<>();
            }
            // Contents are copied into the existing list rather than the reference being replaced,
            // so holders keep the same instance and later changes to the caller's list are not
            // seen here.
            mAlwaysSelectedList.clear();
            mAlwaysSelectedList.addAll(selectedItems);
        }
    }
    public void setSelectedItems(List<I> selectedItems) {
        // The list is cleared and refilled in place, and a null argument leaves no selection. The
        // rebind below makes visible rows redraw their check state.
        mSelectedItems.clear();
        if (selectedItems != null) {
            mSelectedItems.addAll(selectedItems);
        }
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.notifyDataSetChanged();
        }
    }
    public List<I> getSelectedItems() {
        // Returns a new ArrayList on each call, so callers can keep or change it without touching
        // the live selection.
        return (mSelectedItems != null) ? new ArrayList<>(mSelectedItems) : new ArrayList<I>();
    }
    @Override
    public void setInitialData(List<I> data) {
        super.setInitialData(data);
    }



    @Override
    protected List<I> extractInitialDataList(List<I> model) {
        return model;
    }


    /**
     * Row holder for a picker list. The checked and always-checked lists come from the constructor
     * and are read and changed in place, never copied, so whoever owns them sees each toggle.
     * Subclasses supply the title view, the checkbox view and the choice mode.
     */
    public static abstract class AbsPickerItemViewHolder<I extends KeyValuePair>
            extends AbsItemViewHolder<I>
            implements
            View.OnClickListener,
            CompoundButton.OnCheckedChangeListener,
            RecyclerViewArrayAdapter.ItemViewHolderInterface<I>{
        private TextView mViewTitle;
        private CheckBox mCheckbox;
        /**
         * Where a newly checked item goes in multi-choice mode: true appends it, false puts it
         * first.
         */
        protected boolean mAddAtLast = true;

        private List<I> mCheckedItems;
        private List<I> mAlwaysCheckedItems;
        public AbsPickerItemViewHolder(ViewGroup parent, int itemViewLayout,
                                       RecyclerViewArrayAdapter.OnItemEventListener<I> listener,
                                       List<I> checkedItems,
                                       List<I> alwaysCheckedItems) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(itemViewLayout, parent, false), null, listener);

            mCheckedItems = checkedItems;
            mAlwaysCheckedItems = alwaysCheckedItems;
        }

        public void setAddAtLast(boolean addInBack) {
            mAddAtLast = addInBack;
        }

        protected abstract TextView findTitleView();
        protected abstract CheckBox findCheckBox();
        protected abstract boolean isSingleChoice();
        /**
         * True (the default) makes the checkbox only show state, and the row click toggles the
         * item. Overriding this to return false lets the checkbox toggle through onCheckedChanged
         * instead.
         */
        protected boolean asDummyCheckBox() {
            return true;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            mCheckbox = findCheckBox();
            mViewTitle = findTitleView();
            if (mCheckbox != null) {
                // Making the box unclickable and unfocusable lets touches fall through to the row,
                // so onClick handles the toggle rather than onCheckedChanged.
                if (asDummyCheckBox()) {
                    mCheckbox.setClickable(false);
                    mCheckbox.setLongClickable(false);

                    mCheckbox.setFocusable(false);
                    mCheckbox.setFocusableInTouchMode(false);
                } else {
                    mCheckbox.setClickable(true);
                    mCheckbox.setLongClickable(true);

                    mCheckbox.setFocusable(true);
                    mCheckbox.setFocusableInTouchMode(true);
                }
            }
        }

        @Override
        protected void onBindView(int position, I data, List<Object> payload) {
            super.onBindView(position, data, payload);
        }

        @Override
        protected void onBindView(int position, I data) {
            super.onBindView(position, data);
        }

        @Override
        protected void onBindView(I data) {
            if (mViewTitle != null) {
                mViewTitle.setText(data.getValue());
            }
            if (mCheckbox != null) {
                // The listener is removed while the state is set from data; otherwise setChecked
                // on a recycled row would call onCheckedChanged and toggle the item again.
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(isItemSelected(data));
                // Always-selected items show checked and disabled, so the user can't clear them
                // with the box.
                if (isItemAlwaysSelected(data)) {
                    mCheckbox.setEnabled(false);
                } else {
                    mCheckbox.setEnabled(true);
                }

                mCheckbox.setOnCheckedChangeListener(this);
            }
        }

        protected boolean isItemAlwaysSelected(I item) {
            boolean selectedAlways = (mAlwaysCheckedItems != null)
                    && (indexOf(mAlwaysCheckedItems, item) >= 0);
            return selectedAlways;
        }
        protected boolean isItemSelected(I item) {
            // An item counts as selected when it is always selected or in the checked list, both
            // matched by key. Example: with always [a] and checked [b], a and b are selected and c
            // is not.
            boolean selectedAlways = (mAlwaysCheckedItems != null)
                    && (indexOf(mAlwaysCheckedItems, item) >= 0);

            boolean selected = selectedAlways
                    || ((mCheckedItems != null) && (indexOf(mCheckedItems, item) >= 0));

            return selected;
        }
        @Override
        public void onClick(View v) {
            // Only a tap on the whole row in display-only checkbox mode toggles the item; any
            // other click just goes on to the base handler.
            if (v == this.itemView && asDummyCheckBox()) {
                I item = getItem();
                onSelectedItemClick(item);
                AppHelper.hideInputMethod(v.getContext());
            }
            super.onClick(v);
        }

        protected void onSelectedItemClick(I item) {
            // Always-selected items are ignored here. This check uses contains(), so it matches by
            // the items' equals() rather than by key.
            if (mAlwaysCheckedItems != null && mAlwaysCheckedItems.contains(item)) {
                return;
            }
            if (mCheckedItems != null) {
                boolean selected = isItemSelected(item);
                boolean handle = false;
                // The listener is offered the state the item would have after the tap. Returning
                // true stops the change, and onItemCheckedChanged is then not called.
                if (mOnViewClickListener instanceof OnItemCheckedChangeListener) {
                    OnItemCheckedChangeListener listener = (OnItemCheckedChangeListener)mOnViewClickListener;
                    handle = listener.onClick(getAdapterPosition(), item, !selected);
                }
                if (! handle) {
                    // In single choice, a tap on the already selected item does nothing, so the
                    // one selection can be replaced but not cleared by tapping it.
                    if (! isSingleChoice() || !selected) {
                        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
                        if(recyclerView!= null && recyclerView.getAdapter() != null) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (isSingleChoice()) {
                                // Single choice keeps at most one item, at index 0: the old one is
                                // dropped and the tapped one added. Example: checked [A] and a tap
                                // on B gives [B], and the rows of A and B are redrawn.
                                boolean hasOld = mCheckedItems.size() > 0;
                                I oldItem = hasOld ? mCheckedItems.get(0) : null;
                                int oldIndex = -1;
                                // The old row's position is looked up with equals() in the
                                // adapter's list; when it can't be found, the whole list is
                                // redrawn instead.
                                if (hasOld && adapter instanceof RecyclerViewArrayAdapter) {
                                    RecyclerViewArrayAdapter classAdapter = (RecyclerViewArrayAdapter) adapter;
                                    List<I> list = classAdapter.getDataList();
                                    if (list != null) {
                                        oldIndex = list.indexOf(oldItem);
                                    }
                                }
                                // remove old item
                                if (oldItem != null) {
                                    mCheckedItems.remove(oldItem);
                                }
                                // process new item
                                if (selected) {
                                    mCheckedItems.remove(item);
                                } else {
                                    mCheckedItems.add(item);
                                }
                                if (hasOld) {
                                    // have selected before
                                    if (oldIndex >= 0) {
                                        adapter.notifyItemChanged(oldIndex);
                                        adapter.notifyItemChanged(getAdapterPosition());
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.notifyItemChanged(getAdapterPosition());
                                }
                            } else {
                                if (selected) {
                                    mCheckedItems.remove(item);
                                } else {
                                    // Multi-choice toggle example: with checked [A, B], tapping C
                                    // gives [A, B, C], or [C, A, B] when mAddAtLast is false;
                                    // tapping A afterwards removes it, leaving [B, C] or [C, B].
                                    if (mAddAtLast) {
                                        mCheckedItems.add(item);
                                    } else {
                                        mCheckedItems.add(0, item);
                                    }
                                }
                                adapter.notifyItemChanged(getAdapterPosition());
                            }
                        }
                        // callback listener
                        if (mOnViewClickListener instanceof OnItemCheckedChangeListener) {
                            OnItemCheckedChangeListener listener = (OnItemCheckedChangeListener)mOnViewClickListener;
                            listener.onItemCheckedChanged(getAdapterPosition(), item, !selected, mCheckedItems);
                        }
                    }
                }
            }
        }

        /**
         * Checkbox-driven toggle. Since viewCheckedNow is the box's state after the change,
         * itemSelected is the state before it. List updates follow the same rules as
         * onSelectedItemClick, but no listener veto is asked for.
         */
        protected void onItemCheckStateChanged(I item, boolean viewCheckedNow) {
            // viewCheckedNow是用户点击后的选择情况
            boolean itemSelected = !viewCheckedNow;
            // In single choice, unchecking the selected item is refused. The else branch below
            // puts the box back to checked with the listener detached, so the revert doesn't
            // re-enter this method.
            if (! isSingleChoice() || !itemSelected) {
                // 当前ViewHolder需要修改,single choice默认都是选中才允许点击
                RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
                if(recyclerView!= null && recyclerView.getAdapter() != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (isSingleChoice()) {
                        boolean hasOld = mCheckedItems.size() > 0;
                        // single Choice
                        I oldItem = hasOld ? mCheckedItems.get(0) : null;
                        int oldIndex = -1;
                        if (hasOld && adapter instanceof RecyclerViewArrayAdapter) {
                            RecyclerViewArrayAdapter classAdapter = (RecyclerViewArrayAdapter) adapter;
                            List<I> list = classAdapter.getDataList();
                            if (list != null) {
                                oldIndex = list.indexOf(oldItem);
                            }
                        }
                        // remove old item
                        if (oldItem != null) {
                            mCheckedItems.remove(oldItem);
                        }
                        // process new item
                        if (itemSelected) {
                            mCheckedItems.remove(item);
                        } else {
                            mCheckedItems.add(item);
                        }
                        // notify Items change
                        if (hasOld) {
                            // have selected before
                            if (oldIndex >= 0) {
                                // update old item
                                adapter.notifyItemChanged(oldIndex);
                                adapter.notifyItemChanged(getAdapterPosition());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // 以前无already selected item
                            adapter.notifyItemChanged(getAdapterPosition());
                        }
                    } else {
                        if (itemSelected) {
                            mCheckedItems.remove(item);
                        } else {
                            if (mAddAtLast) {
                                mCheckedItems.add(item);
                            } else {
                                mCheckedItems.add(0, item);
                            }
                        }
                        adapter.notifyItemChanged(getAdapterPosition());
                    }
                }
                // callback listener
                if (mOnViewClickListener instanceof OnItemCheckedChangeListener) {
                    OnItemCheckedChangeListener listener = (OnItemCheckedChangeListener)mOnViewClickListener;
                    listener.onItemCheckedChanged(getAdapterPosition(), item, !itemSelected, mCheckedItems);
                }
            } else if (mCheckbox != null) {
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(itemSelected);
                mCheckbox.setOnCheckedChangeListener(this);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            I item = getItem();
            // Changes are acted on only when the checkbox is a real control; in display-only mode
            // the row's onClick does the toggle.
            if (! asDummyCheckBox()) {
                onItemCheckStateChanged(item, isChecked);
            }
        }

        /**
         * Optional listener, used only when the holder's click listener also implements this
         * interface.
         */
        public interface OnItemCheckedChangeListener<I> {
            /**
             * @param pos
             * @param item
             * @param isCheckedNow 点击事件后，是否选中
             * @param checkedItems
             * */
            void onItemCheckedChanged(int pos, I item, boolean isCheckedNow, List<I> checkedItems);

            /**
             * @param pos
             * @param item
             * @return true: intercept, don't change state; false: don't intercept; change item state
             * */
            boolean onClick(int pos, I item, boolean isCheckedNow);
        }
    }
    /**
     * Declares no methods of its own; it fixes the callback type used as the delegate's
     * ViewPresenter parameter.
     */
    public interface ViewCallback<I>
            extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<I> {
    }
}
