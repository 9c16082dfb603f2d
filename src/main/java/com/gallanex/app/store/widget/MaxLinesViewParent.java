package com.gallanex.app.store.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A LinearLayout with one child per key, each child created by a `Listener` and implementing
 * `MaxLinesItemView`. The populate methods clear all children, ask the listener for one view per
 * key, then give each child its key, optionally its value, and this parent as click listener. Item
 * clicks are forwarded to `Listener.onItemClick` with the item's key and value. `setListener` must
 * be called before populating, otherwise no children are created.
 */
public class MaxLinesViewParent<K, V> extends LinearLayout implements View.OnClickListener, MaxLinesItemView.OnItemClickListener {
    public MaxLinesViewParent(Context context) {
        super(context);
        init();
    }

    public MaxLinesViewParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLinesViewParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaxLinesViewParent(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * `createItemView` must return a View that also implements `MaxLinesItemView`; a null result
     * adds no child.
     */
    public interface Listener<K, V, Vw extends View & MaxLinesItemView> {
        Vw createItemView(K key, MaxLinesViewParent parent);

        void onItemClick(K key, V value);
    }

    private void init() {

    }

    private Listener mListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Every child with an equal key is updated, so duplicate keys all receive the value. A null
     * key does nothing. Each child is cast, so all children must implement `MaxLinesItemView`.
     */
    public void updateItemValue(K k, V v) {
        if (k != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                MaxLinesItemView<K, V> itemV = (MaxLinesItemView) getChildAt(i);
                if (k.equals(itemV.getKey())) {
                    itemV.setValue(v);
                }
            }
        }
    }

    /**
     * Returns the first match's value. Null means no match, a null key, or a stored null value.
     */
    public V getItemValue(K k) {
        V value = null;
        if (k != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                MaxLinesItemView<K, V> itemV = (MaxLinesItemView) getChildAt(i);
                if (k.equals(itemV.getKey())) {
                    value = itemV.getValue();
                    break;
                }
            }
        }
        return value;
    }


    /**
     * `getChildAt` returns null outside 0..childCount - 1, so an out-of-range index fails on
     * `getValue`.
     */
    public V getItemValue(int i) {
        MaxLinesItemView<K, V> itemV = (MaxLinesItemView) getChildAt(i);
        return itemV.getValue();

    }


    public void populateFromPairs(List<Pair<K, V>> pairs) {
        removeAllViews();
        final int size = pairs.size();
        for (int i = 0; i < size; i++) {
            final Pair<K, V> pair = pairs.get(i);
            createAndAddItemView(pair.first);
        }
        // Child i is paired with entry i. This holds only if the listener created a view for every
        // key, since each skipped key shifts the later children.
        for (int i = 0; i < size; i++) {
            final MaxLinesItemView itemV = (MaxLinesItemView) getChildAt(i);
            final Pair<K, V> pair = pairs.get(i);
            itemV.setKey(pair.first);
            itemV.setValue(pair.second);
            itemV.setItemClickListener(this);
        }
    }

    /**
     * Only keys are assigned; each item keeps whatever value its view was created with.
     */
    public void populateFromKeys(List<K> keys) {
        removeAllViews();
        final int size = keys.size();
        for (int i = 0; i < size; i++) {
            final K key = keys.get(i);
            createAndAddItemView(key);
        }
        for (int i = 0; i < size; i++) {
            final MaxLinesItemView itemV = (MaxLinesItemView) getChildAt(i);
            itemV.setKey(keys.get(i));
            itemV.setItemClickListener(this);
        }
    }

    private void createAndAddItemView(K key) {
        MaxLinesItemView parent = null;
        if (mListener != null) {
            // The item is created by the listener and receives this parent as its container
            // argument.
            parent = (MaxLinesItemView) mListener.createItemView(key, this);
        }
        if (parent != null) {
            addView((View) parent);
        }
    }

    @Override
    public void onItemClickClick(MaxLinesItemView view) {
        if (mListener != null) {
            mListener.onItemClick(view.getKey(), view.getValue());
        }
    }

    /**
     * Replaces any previous listener; children that already exist are kept, and their clicks go to
     * the new listener.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }


}
