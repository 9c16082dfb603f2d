/*
 * Supplies a picker wheel with the integers from minValue to maxValue inclusive, spaced by step.
 * Each item is built on first request as an Item and cached by index in a SparseArray. setStep
 * clears that cache, because the value at each index depends on step. indexOf accepts either an
 * Item or a bare Integer and maps it back to a position: by arithmetic when step is 1, and by
 * scanning every index otherwise.
 */
package com.gallanex.app.store.widget.picker.adapter;

import android.util.SparseArray;

import com.gallanex.app.store.widget.picker.PickerItemInterface;

/**
 * @description: The Simplest Adapter，it generates numbers according to the specified minimum and maximum.
 */
public class NumericWheelAdapter implements WheelAdapter{
    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;
    //缺省最大值
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    private int minValue;
    private int maxValue;
    /**
     * Defaults to 1. Change it only through setStep so that the cached items are rebuilt.
     */
    private int step = 1;//步长

    /**
     * Cache from index to Item. Min and max cannot change after construction, so only a step
     * change can make an entry stale.
     */
    SparseArray<Object> mDataMap = new SparseArray<>();

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        if(step == 1){
            return maxValue - minValue + 1;
        }
        // Integer division drops a partial last step. For example, min 0, max 10 and step 3 give
        // 10/3+1 = 4 items: 0, 3, 6 and 9.
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public Object getItem(int index) {
        return getItemInternal(index);
    }

    // Items are created lazily and cached by index
    private Object getItemInternal(int index){
        Object item = mDataMap.get(index);
        if (item == null){
            Integer value = null;
            // An index outside the range still gets an Item, but its value is null, and that Item
            // is cached as well.
            if (index >= 0 && index < getItemsCount()) {
                if(step == 1){
                    value = minValue + index;
                }else{
                    // For example, min 5, step 2 and index 3 give 5 + 2*3 = 11.
                    value = minValue + step * index;
                }
            }
            item = new Item(value, null);
            mDataMap.put(index,item);
        }
        return item;
    }

    @Override
    public int indexOf(Object o) {
        // Item equality compares only the value, so the scan matches an Item holding the same
        // number whatever its display text.
        if(o instanceof Item){
            if(step != 1){
                int count = getItemsCount();
                for (int index = 0;index < count;index++){
                    if(o.equals(getItemInternal(index))){
                        return index;
                    }
                }
                return -1;
            }
            // With step 1 the position is the value minus min. For example, min 5 and value 8 give
            // index 3.
            return ((Integer) ((Item)o).value) - minValue;
        }else {
            if(step != 1){
                int count = getItemsCount();
                for (int index = 0;index < count;index++){
                    Item item = (Item)getItemInternal(index);
                    if(o.equals(item.value)){
                        return index;
                    }
                }
                return -1;
            }
            return ((Integer)o) - minValue;
        }
    }

    /**
     * Pairs a value with an optional label. The picker shows the label, or the value's string when
     * the label is null. equals and hashCode ignore the label.
     */
    public static class Item implements PickerItemInterface{
        Object value = null;
        String display = null;

        public Item(Object value, String display) {
            this.value = value;
            this.display = display;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        @Override
        public String getPickerDisplayName() {
            return display == null ? value.toString() : display;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Item)) {
                return false;
            }
            Item item = (Item) o;
            return value.equals(item.value);
        }

        @Override
        public int hashCode(){
            return value.hashCode();
        }
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
        mDataMap.clear();
    }
}
