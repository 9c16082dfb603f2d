/*
 * Backs a spinner drop-down with a list. When showAllItems is false, the entry at the inherited
 * selectedIndex is hidden: the count is one less and later positions shift by one.
 * getDataItemCount and getItemInDataset always reach the full, unfiltered list.
 */
package com.gallanex.app.store.widget.spinner;

import android.content.Context;

import java.util.List;

class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {
    private final List<T> items;
    private boolean showAllItems;

    NiceSpinnerAdapter(Context context, List<T> items, int textColor, int backgroundSelector, NiceSpinner.SpinnerTextFormatter spinnerTextFormatter, NiceSpinner.PopUpTextAlignment horizontalAlignment) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter,horizontalAlignment);
        this.items = items;
    }

    public void setShowAllItems(boolean showAllItems) {
        this.showAllItems = showAllItems;
    }

    @Override
    public int getCount() {
        return showAllItems ? items.size() : items.size() - 1;
    }

    @Override
    public
    T getItem(int position) {
        // Example: items A, B, C with selectedIndex 1 and showAllItems false. Position 0 gives A
        // and position 1 skips to C. A negative selectedIndex hides nothing.
        return showAllItems ? items.get(position) :
                selectedIndex >= 0 ? (position >= selectedIndex ? items.get(position + 1) : items.get(position)) : items.get(position);
    }

    @Override
    public int getDataItemCount() {
        return items.size();
    }

    @Override
    public
    T getItemInDataset(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
