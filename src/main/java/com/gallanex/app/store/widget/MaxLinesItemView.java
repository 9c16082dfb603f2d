package com.gallanex.app.store.widget;

/**
 * Contract for the keyed item views held by `MaxLinesViewParent`: a key, a value, and a click
 * listener that receives the item itself.
 */
public interface MaxLinesItemView<K,V> {

    public interface OnItemClickListener{
        void onItemClickClick(MaxLinesItemView itemV);
    }
    public void setItemClickListener(OnItemClickListener mClickListener);

    public void setKey(K k);
    public K getKey();
    public void setValue(V v);
    public V getValue();
}
