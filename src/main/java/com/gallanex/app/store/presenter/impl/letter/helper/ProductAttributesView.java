/*
 * A LinearLayout that holds one ProductAttributeItemView child per attribute name and binds each
 * name to a child by position. The children come either from inflating one layout resource per
 * name or from views the caller supplies. Lookups and updates scan the children and match on
 * attribute name. A click on any child's picker is forwarded to a single outside listener,
 * together with that child's name and current values. Every child is cast to
 * ProductAttributeItemView, so any other kind of child makes these methods throw.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ProductAttributesView extends LinearLayout implements View.OnClickListener
        , ProductAttributeItemView.OnAttributePickerClickListener {
    /**
     * Holds the name list last passed to either setAttributeNameList overload.
     */
    private List<ProductAttributeItemView.AttributeName> mAttributeLis;
    private OnAttributePickerClickListener mOnAttributePickerClickListener;

    public ProductAttributesView(Context context) {
        super(context);
        init();
    }

    public ProductAttributesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductAttributesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProductAttributesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every child whose name equals attributeName is updated, not just the first, and nothing
     * changes when none matches; attributeName must be non-null because equals is called on it.
     */
    public void updateAttributeValues(ProductAttributeItemView.AttributeName attributeName, List<ProductAttributeItemView.AttributeValue> attributeValues){
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            ProductAttributeItemView itemLayout = (ProductAttributeItemView) getChildAt(i);
            if (attributeName.equals(itemLayout.getAttributeName())) {
                itemLayout.setAttributeValues(attributeValues);
            }
        }
    }
    /**
     * Uses the same scan as updateAttributeValues but sets a single value on each matching child.
     */
    public void updateAttributeValue(ProductAttributeItemView.AttributeName attributeName, ProductAttributeItemView.AttributeValue attributeValue){
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            ProductAttributeItemView itemLayout = (ProductAttributeItemView) getChildAt(i);
            if (attributeName.equals(itemLayout.getAttributeName())) {
                itemLayout.setAttributeValue(attributeValue);
            }
        }
    }

    /**
     * Returns the values of the first matching child, or null when no child has that name, so
     * callers must handle null.
     */
    public List<ProductAttributeItemView.AttributeValue> getAttributeValue(ProductAttributeItemView.AttributeName attributeName){
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            ProductAttributeItemView itemLayout = (ProductAttributeItemView) getChildAt(i);
            if (attributeName.equals(itemLayout.getAttributeName())) {
                return itemLayout.getAttributeValues();
            }
        }
        return null;
    }

    /**
     * The index is the position of the name in the list given to setAttributeNameList; getChildAt
     * returns null for an out-of-range index, so the call then throws NullPointerException.
     */
    public List<ProductAttributeItemView.AttributeValue> getAttributeValue(int index){
        ProductAttributeItemView itemLayout = (ProductAttributeItemView) getChildAt(index);
        return itemLayout.getAttributeValues();
    }

    /**
     * Each inflate with attachToRoot true appends the layout's root as a new child, so child i
     * ends up paired with list.get(i); the root of that layout must be a ProductAttributeItemView.
     */
    public void setAttributeNameList(List<ProductAttributeItemView.AttributeName> list,int attributeItemlayout) {
        mAttributeLis = list;
        removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LayoutInflater.from(getContext()).inflate(attributeItemlayout, this, true);
        }
        setupForChildren(list, size);
    }

    /**
     * Registering this view as each child's picker listener routes every child's click through
     * onAttributePickerClick below.
     */
    private void setupForChildren(List<ProductAttributeItemView.AttributeName> list, int size) {
        for (int i = 0; i < size; i++) {
            ProductAttributeItemView itemLayout = (ProductAttributeItemView) getChildAt(i);
            itemLayout.setAttributeName(list.get(i));
            itemLayout.setOnAttributePickerClickListener(this);
        }
    }

    /**
     * All supplied views are added, but only the first list.size() of them receive names; if there
     * are fewer views than names, getChildAt returns null in setupForChildren and the call throws.
     */
    public void setAttributeNameList(List<ProductAttributeItemView.AttributeName> list,List<View> attributeItemLayoutList) {
        mAttributeLis = list;
        removeAllViews();
        int size = list.size();
        int sizeOfView = attributeItemLayoutList.size();
        for (int i = 0; i < sizeOfView; i++) {
            addView(attributeItemLayoutList.get(i));
        }
        setupForChildren(list, size);
    }

    @Override
    public void onAttributePickerClick(ProductAttributeItemView view) {
        if (mOnAttributePickerClickListener != null) {
            mOnAttributePickerClickListener.onAttributePickerClick(view.getAttributeName(), view.getAttributeValues());
        }
    }

    public void setOnAttributePickerClickListener(OnAttributePickerClickListener listener) {
        this.mOnAttributePickerClickListener = listener;
    }

    public interface OnAttributePickerClickListener {
        void onAttributePickerClick(ProductAttributeItemView.AttributeName attrName, List<ProductAttributeItemView.AttributeValue> currentValues);
    }
}
