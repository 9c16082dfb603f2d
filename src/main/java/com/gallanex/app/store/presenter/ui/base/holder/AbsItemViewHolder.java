/*
 * Binds one list item of type T and turns its clicks, long clicks and text input into
 * OnItemEventListener calls that carry the adapter position and the bound item. Each bindView
 * overload stores the item both as an itemView tag and as the associated object before calling
 * onBindView, and getItem reads it back from the tag. The onBindView overloads chain from the
 * payload form down to the abstract single-argument form, so a subclass only has to implement that
 * one. Constructors wire listeners according to clickEnable and longClickEnable.
 */
package com.gallanex.app.store.presenter.ui.base.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.utils.EditTextViewHelper;

import java.util.List;

/**
 * The type Recycler item view holder.
 *
 * @param <T> the type parameter
 */
@SuppressWarnings(value = "unchecked")
public abstract class AbsItemViewHolder<T> extends BaseViewHolder
        implements View.OnClickListener,
        RecyclerViewArrayAdapter.ItemViewHolderInterfaceExt<T>,
        RecyclerViewArrayAdapter.ItemViewHolderInterfaceExt2<T>,
        View.OnLongClickListener, EditTextViewHelper.ViewTextWatcherListener {
    /**
     * Key under which every bindView stores the bound item on itemView and from which getItem
     * reads it.
     */
    private int TAG_KEY = 1879048192;
    protected RecyclerViewArrayAdapter.OnItemEventListener<T> mOnViewClickListener;

    /**
     * Instantiates a new Recycler item view holder.
     *
     * @param itemView  the item view
     * @param responsor the mOnViewClickListener
     */
    public AbsItemViewHolder(View itemView, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
        super(itemView);
        mOnViewClickListener = responsor;
        // clickEnable and longClickEnable run from the constructor, before subclass fields are
        // initialized, so overrides must not depend on those fields.
        if (longClickEnable())
            bindLongClickEvent();
        // The null literal resolves to the int[] overload, so only itemView itself gets the click
        // listener.
        if (clickEnable())
            bindEvent(null);
    }
    /**
     * Instantiates a new Recycler item view holder.
     *
     * @param itemView  the item view
     * @param itemClickableRes the item clickable res
     * @param responsor the mOnViewClickListener
     */
    protected AbsItemViewHolder(View itemView,  int[] itemClickableRes, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
        super(itemView);
        mOnViewClickListener = responsor;
        if (longClickEnable())
            bindLongClickEvent();
        if (clickEnable())
            bindEvent(itemClickableRes);
    }

    /**
     * Instantiates a new Recycler item view holder.
     *
     * @param parent      the parent
     * @param layoutResId the layout res id
     */
    public AbsItemViewHolder(ViewGroup parent, @LayoutRes int layoutResId, @IdRes int[] itemClickableRes, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        this.mOnViewClickListener = responsor;
        if (longClickEnable())
            bindLongClickEvent();
        if (clickEnable())
            bindEvent(itemClickableRes);
    }

    /**
     * Instantiates a new Recycler item view holder.
     *
     * @param parent        the parent
     * @param layoutResId   the layout res id
     * @param clickableRes  the  clickable res
     */
    public AbsItemViewHolder(ViewGroup parent, @LayoutRes int layoutResId, @IdRes int[] clickableRes, @IdRes int[] inputRes, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        this.mOnViewClickListener = responsor;
        if (longClickEnable())
            bindLongClickEvent();
        if (clickEnable())
            bindEvent(clickableRes);
        // holder was built by the super constructor, so it is available here; this holder becomes
        // the text watcher listener for each input view.
        EditTextViewHelper.attachOrDetachEditableViews(holder, inputRes, this, true);
    }

    public void setOnClickResponseListener(RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
        mOnViewClickListener = listener;
    }

    protected AbsItemViewHolder(View itemView) {
        // Resolves to the protected three-argument constructor, leaving no listener and no extra
        // clickable children.
        this(itemView, null, null);
    }

    /**
     * Final, so the tag and associated object are always stored before onBindView runs.
     */
    @Override
    public final void bindView(T data) {
        itemView.setTag(TAG_KEY, data);
        setAssociatedObject(data);
        onBindView(data);
    }

    @Override
    public void bindView(int position, T data) {
        itemView.setTag(TAG_KEY, data);
        setAssociatedObject(data);
        onBindView(position, data);
    }

    /**
     * Unless a subclass overrides a step, the payload form falls back to onBindView(position,
     * data) and then to onBindView(data).
     */
    @Override
    public void bindView(int position, T data, List<Object> payloads) {
        itemView.setTag(TAG_KEY, data);
        setAssociatedObject(data);
        onBindView(position, data, payloads);
    }

    protected boolean clickEnable() {
        return true;
    }

    protected boolean longClickEnable() {
        return false;
    }

    /**
     * Bind event.
     *
     * @param itemClickableId the item clickable id
     */
    protected void bindEvent(@IdRes int itemClickableId) {
        itemView.setOnClickListener(this);
        View view = itemView.findViewById(itemClickableId);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }
    /**
     * Bind event.
     *
     * @param itemClickableIds the item clickable ids
     */
    protected void bindEvent(@IdRes int[] itemClickableIds) {
        itemView.setOnClickListener(this);
        // Null or empty leaves only itemView clickable; ids whose views are not found are skipped.
        if(itemClickableIds!=null&&itemClickableIds.length>0) {
            for (int itemClickableId : itemClickableIds) {
                View view = itemView.findViewById(itemClickableId);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }
    /**
     * Bind long click event.
     */
    protected void bindLongClickEvent() {
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onItemViewCreated(final int viewType) {
        onItemViewCreated();
    }

    @Override
    public void onItemViewCreated() {

    }

    /**
     * On bind view.
     *
     * @param data the data
     */
    protected abstract void onBindView(T data);

    protected void onBindView(int position, T data) {
        onBindView(data);
    }

    protected void onBindView(int position, T data, List<Object> payloads) {
        onBindView(position, data);
    }

    /**
     * Consumes the long click only when a listener is set; unlike onClick, the position is passed
     * on without a check.
     */
    @Override
    public boolean onLongClick(View v) {

        if (mOnViewClickListener == null) {
            return false;
        }
        T data = getItem();
        mOnViewClickListener.onItemLongClick(getPositionInAdapter(), data);
        return true;
    }

    @Override
    public void onClick(View v) {
        int position = getPositionInAdapter();
        // A negative adapter position means the item is not currently placed in the adapter, so
        // the click is ignored.
        if (position < 0 || mOnViewClickListener == null) {
            return;
        }
        T data = getItem();
        // Clicks on children bound in bindEvent go to onItemChildClick; a click on itemView goes
        // to onItemClick.
        if (v != itemView) {
            mOnViewClickListener.onItemChildClick(v, position, data, null);
        } else {
            mOnViewClickListener.onItemClick(position, data);
        }
    }

    @Override
    public void onTextViewInput(TextView view, Object input) {
        // Input is forwarded only when the listener implements the Ext interface; otherwise it is
        // dropped.
        if (mOnViewClickListener instanceof RecyclerViewArrayAdapter.OnItemEventListenerExt) {
            ((RecyclerViewArrayAdapter.OnItemEventListenerExt<T>) mOnViewClickListener).onItemChildInput(view, getPositionInAdapter(), getItem(), null);
        }
    }

    public T getItem() {
        // Reads the item from the tag, so it is null before the first bindView; both stores are
        // set together, so the assertion holds.
        T data = (T) itemView.getTag(TAG_KEY);
        assert data == getAssociatedObject();
        return data;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onViewRecycled() {

    }

    /**
     * Overridable single point from which every event method gets its position.
     */
    public int getPositionInAdapter() {
        return getAdapterPosition();
    }
}
