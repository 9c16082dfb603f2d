/*
 * A RecyclerView adapter over an in-memory list that can be edited and filtered. mObjects is the
 * visible list that getItem and getItemCount read. The first filter copies it into
 * mOriginalValues, and from then on every add, remove, move and clear changes that full list and
 * skips row notifications, because the screen changes only when a filter publishes a new visible
 * list. Holder creation, binding and the attach, detach and recycle callbacks are forwarded to
 * holders through ItemViewHolderInterface, and the richer Ext overloads are used when a holder
 * implements them. Filtering decides each item through an OnFilterCallback, or else through a
 * lowercase word-prefix match on toString().
 */
package com.gallanex.app.store.presenter.ui.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerViewArrayAdapter<T, VH extends RecyclerView.ViewHolder & RecyclerViewArrayAdapter.ItemViewHolderInterface<T>>
        extends RecyclerView.Adapter<VH> {
    /**
     * Guards every read and swap of the two lists inside this class.
     */
    private final Object mLock = new Object();
    private List<T> mObjects;
    /**
     * Null until the first filter; from then on it is the full list that edits go to, and nothing
     * in this class sets it back to null.
     */
    private ArrayList<T> mOriginalValues;
    private RecyclerViewArrayAdapter<T, VH>.ArrayFilter mFilter;
    private OnItemEventListener<T> mOnItemEventListener;
    private OnItemHolderGenerator<? extends VH, T> mOnItemHolderGenerator;
    private OnFilterCallback<T> mOnFilterCallback;

    public static interface OnItemEventListener<T> {
        void onItemClick(int position, T item);
        void onItemLongClick(int position, T item);
        void onItemChildClick(View view, int position, T item, Object info);
    }

    public static interface OnFilterCallback<T> {
        void onFilterStart(Object filter);
        boolean onFilterRequested(T value, Object filter);
        boolean onFilterCompleted(boolean completed, Object filter);
    }

    /**
     * The index is the item's position in the full list; it is passed only when ArrayFilter calls
     * the callback.
     */
    public static interface OnFilterCallbackExt<T> extends OnFilterCallback<T> {
        boolean onFilterRequested(int index, T value, Object filter);
    }

    public static interface ItemFilter<T> {
        boolean filter(T value, Object filter);
    }

    /**
     * Defers to the given ItemFilter; without one, its own filter rejects every item unless a
     * subclass overrides it, so a non-empty filter shows nothing.
     */
    public static class DefaultOnFilterCallback<T> implements OnFilterCallbackExt<T>, ItemFilter<T> {
        private ItemFilter<T> mItemFilter;

        public DefaultOnFilterCallback(ItemFilter<T> itemFilter) {
            this.mItemFilter = itemFilter;
        }

        public  DefaultOnFilterCallback() {
        }

        @Override
        public void onFilterStart(Object filter) {
        }

        @Override
        public boolean onFilterRequested(T value, Object filter) {
            return mItemFilter != null ? mItemFilter.filter(value, filter) :filter(value, filter);
        }

        @Override
        public boolean onFilterRequested(int index, T value, Object filter) {
            return onFilterRequested(value, filter);
        }

        @Override
        public boolean filter(T value, Object filter) {
            return false;
        }

        /**
         * The adapter ignores what onFilterCompleted returns.
         */
        @Override
        public boolean onFilterCompleted(boolean completed, Object filter) {
            return false;
        }
    }

    public static interface ItemViewHolderInterface<T> {
        void onItemViewCreated();
        void bindView(T item);
        /** call-back when View is attached to window */
        void onViewAttachedToWindow();
        /** call-back when View is detached from window */
        void onViewDetachedFromWindow();
        /** called onViewRecycled */
        void onViewRecycled();
    }

    /**
     * When a holder implements this, the adapter passes it the view type on creation and the
     * position on binding.
     */
    public static interface ItemViewHolderInterfaceExt<T> extends ItemViewHolderInterface<T> {
        void onItemViewCreated(final int itemViewType);
        void bindView(final int position, final T item);
    }

    public static interface ItemViewHolderInterfaceExt2<T> extends ItemViewHolderInterfaceExt<T> {
        void bindView(int position, T item, List<Object> payloads);
    }

    public static interface OnItemEventListenerExt<T> extends OnItemEventListener<T> {
        void onItemChildInput(TextView view, int position, T item, Object info);
    }

    public static interface OnItemHolderGenerator<VH2, T> {
        VH2 createHolder(ViewGroup parent, int viewType, OnItemEventListener<T> eventListener);
    }

    /**
     * Fallback factory, used when no generator is set or the generator returns null.
     */
    protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType, OnItemEventListener<T> eventListener);

    public RecyclerViewArrayAdapter() {
        mObjects = new ArrayList<T>();
    }

    /**
     * The given list becomes the visible list itself, so edits through the adapter change the
     * caller's list.
     */
    public RecyclerViewArrayAdapter(List<T> objects) {
        mObjects = objects;
    }

    public void setOnItemEventListener(OnItemEventListener<T> l) {
        this.mOnItemEventListener = l;
    }

    public void setOnItemHolderGenerator(OnItemHolderGenerator<? extends VH, T> l) {
        this.mOnItemHolderGenerator = l;
    }

    public void addItem(int position, T object) {
        this.addItem(position, object, true);
    }

    /**
     * While filtered, position is an index into the full list, and no insert is notified because
     * the visible list is a separate list.
     */
    public void addItem(int position, T object, boolean notifyItemInserted) {
        boolean filtered;
        synchronized (mLock) {
            filtered = mOriginalValues != null;
            if (mOriginalValues != null) {
                mOriginalValues.add(position, object);
            } else {
                mObjects.add(position, object);
            }
        }
        if (notifyItemInserted && !filtered)
            notifyItemInserted(position);
    }

    /**
     * Appends at the end of the full list, which is also the visible list until a filter has run.
     */
    public void addItem(T object) {
        this.addItem(getOriginalItemCount(), object);
    }

    public T removeItem(int position) {
        return removeItem(position, true);
    }

    /**
     * Notifies only when not filtered and the removed element is non-null, so removing a null
     * element sends no row event.
     */
    public T removeItem(int position, boolean notifyItemRemoved) {
        T data;
        boolean filtered;
        synchronized (mLock) {
            filtered = mOriginalValues != null;
            if (mOriginalValues != null) {
                data = mOriginalValues.remove(position);
            } else {
                data = mObjects.remove(position);
            }
        }
        if (data != null && notifyItemRemoved && !filtered) {
            notifyItemRemoved(position);
        }
        return data;
    }

    /**
     * Removes every element equal to one in items, then redraws all rows when refresh is true,
     * whether or not a filter is active.
     */
    public void removeAll(Collection<T> items, boolean refresh) {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                mOriginalValues.removeAll(items);
            } else {
                mObjects.removeAll(items);
            }
        }
        if (refresh)
            notifyDataSetChanged();
    }

    public void removeAll(Collection<T> items) {
        removeAll(items, true);
    }

    /**
     * Returns the index of the first equal element before it is removed, or -1 if there is none,
     * and no notification is sent in that case.
     */
    public int removeItem(T item, boolean notifyItemRemoved) {
        int index;
        boolean filtered;
        synchronized (mLock) {
            filtered = mOriginalValues != null;
            if (mOriginalValues != null) {
                index = mOriginalValues.indexOf(item);
                mOriginalValues.remove(item);
            } else {
                index = mObjects.indexOf(item);
                mObjects.remove(item);
            }
        }
        if (index > -1 && notifyItemRemoved && !filtered) {
            notifyItemRemoved(index);
        }
        return index;
    }

    public int removeItem(T item) {
        return this.removeItem(item, true);
    }

    /**
     * Removes and reinserts, so toPosition counts in the list that no longer holds the item.
     */
    public void moveItem(int fromPosition, int toPosition) {
        boolean filtered;
        synchronized (mLock) {
            T model;
            filtered = mOriginalValues != null;
            if (mOriginalValues != null) {
                model = mOriginalValues.remove(fromPosition);
                mOriginalValues.add(toPosition, model);
            } else {
                model = mObjects.remove(fromPosition);
                mObjects.add(toPosition, model);
            }
        }
        if (!filtered)
            notifyItemMoved(fromPosition, toPosition);
    }

    public void addAll(Collection<? extends T> collection, boolean refresh) {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                mOriginalValues.addAll(collection);
            } else {
                mObjects.addAll(collection);
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends T> collection) {
        // Unlike addItem, this overload does not notify; the caller has to refresh.
        this.addAll(collection, false);
    }

    public void clear() {
        this.clear(true);
    }

    /**
     * Returns the live visible list, which after a filter is the filter's result and not the full
     * list.
     */
    public List<T> getDataList() {
        return mObjects;
    }

    public void clear(boolean refresh) {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                mOriginalValues.clear();
            } else {
                mObjects.clear();
            }
        }
        if (refresh)
            notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void setOnFilterCallback(OnFilterCallback<T> callback) {
        this.mOnFilterCallback = callback;
    }

    protected boolean onFilterRequested(T value, Object prefixString) {
        // Index -1 makes the overload below skip the OnFilterCallbackExt path.
        return onFilterRequested(-1, value, prefixString);
    }

    /**
     * Order of choice: an Ext callback with a known index, then the plain callback, then the
     * built-in prefix match.
     */
    protected boolean onFilterRequested(int index, T value, Object prefix) {
        boolean ok = true;
        if (this.mOnFilterCallback != null) {
            if (mOnFilterCallback instanceof OnFilterCallbackExt && index >= 0) {
                ok = ((OnFilterCallbackExt)mOnFilterCallback).onFilterRequested(index, value, prefix);
            } else {
                ok = mOnFilterCallback.onFilterRequested(value, prefix);
            }
        } else {
            // The value is lowercased and the prefix is used as given; for example "Red Apple" and
            // "app" fail the whole-string test, but the word "apple" matches, so the item is kept.
            String prefixString = prefix.toString();
            String valueText = value.toString().toLowerCase();
            ok = true;
            if (!valueText.startsWith(prefixString)) {
                String[] words = valueText.split(" ");
                for (String word : words) {
                    if (word.startsWith(prefixString)) {
                        return true;
                    }
                }
                ok = false;
            }
        }
        return ok;
    }

    protected Filter getFilter() {
        // One ArrayFilter is created lazily and reused for every filter call.
        if (null == mFilter) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * onFilterStart runs before filtering begins, and the null argument means no completion
     * listener is passed to the filter.
     */
    public void filter(Object filter) {
        if (this.mOnFilterCallback != null) {
            this.mOnFilterCallback.onFilterStart(filter);
        }
        this.getFilter().filter(filter, null);
    }

    public void filter(String filter) {
        if (this.mOnFilterCallback != null) {
            this.mOnFilterCallback.onFilterStart(filter);
        }
        this.getFilter().filter(filter, null);
    }

    /**
     *
     * @param constraint Object might be String, CharSequence.
     */
    protected void onFilterCompleted(Object constraint) {
        if (this.mOnFilterCallback != null)
            this.mOnFilterCallback.onFilterCompleted(false, constraint);
        notifyDataSetChanged();
        if (this.mOnFilterCallback != null)
            this.mOnFilterCallback.onFilterCompleted(true, constraint);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public int getOriginalItemCount() {
        // Size of the full list while filtered, otherwise the visible size.
        return mOriginalValues != null ? mOriginalValues.size() : mObjects.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh;
        if (mOnItemHolderGenerator != null) {
            vh = mOnItemHolderGenerator.createHolder(parent, viewType, mOnItemEventListener);
            if (vh != null) {
                if (vh instanceof ItemViewHolderInterfaceExt) {
                    ((ItemViewHolderInterfaceExt) vh).onItemViewCreated(viewType);
                } else {
                    ((ItemViewHolderInterface) vh).onItemViewCreated();
                }
                return vh;
            }
        }
        vh = onCreateViewHolder(parent, viewType, mOnItemEventListener);
        if (vh instanceof ItemViewHolderInterfaceExt) {
            ((ItemViewHolderInterfaceExt) vh).onItemViewCreated(viewType);
        } else {
            ((ItemViewHolderInterface) vh).onItemViewCreated();
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof ItemViewHolderInterfaceExt) {
            ((ItemViewHolderInterfaceExt) holder).bindView(position, getItem(position));
        } else {
            ((ItemViewHolderInterface) holder).bindView(getItem(position));
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Holders without Ext2 go to the base class, which ignores payloads and calls the
        // two-argument bind above.
        if (holder instanceof ItemViewHolderInterfaceExt2) {
            ((ItemViewHolderInterfaceExt2)holder).bindView(position, getItem(position), payloads);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        // The three lifecycle overrides below call the base class first and then forward the event
        // to the holder.
        super.onViewAttachedToWindow(holder);
        ((ItemViewHolderInterface) holder).onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        ((ItemViewHolderInterface) holder).onViewDetachedFromWindow();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        ((ItemViewHolderInterface) holder).onViewRecycled();
    }

    /**
     * Builds the new visible list from a copy of the full list and installs it through
     * publishResults.
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(Object prefix) {
            final FilterResults results = new FilterResults();
            // On the first filter the current visible list becomes the full list; later filters
            // keep using it, so earlier narrowing does not compound.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<T>(mObjects);
                }
            }
            // A null or empty filter shows a copy of the full list again.
            if (prefix == null || (prefix instanceof CharSequence && ((CharSequence)prefix).length() == 0)) {
                final ArrayList<T> list;
                synchronized (mLock) {
                    list = new ArrayList<T>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                final ArrayList<T> values;
                synchronized (mLock) {
                    // The callbacks work on a copy taken under the lock, so they run without
                    // holding it.
                    values = new ArrayList<T>(mOriginalValues);
                }
                int count = values.size();
                final ArrayList<T> newValues = new ArrayList<T>();
                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    // i is the position in the full list, which is what OnFilterCallbackExt
                    // receives.
                    final boolean ok = onFilterRequested(i, value, prefix);
                    if (ok) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(Object constraint, FilterResults results) {
            // The visible list is replaced by the new list, and later edits no longer reach it
            // until the next filter.
            mObjects = (List<T>) results.values;
            onFilterCompleted(constraint == null ? null : constraint);
        }
    }

}
