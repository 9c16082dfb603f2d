/*
 * Adapts an existing ListAdapter for a spinner drop-down. When showAllItems is false, the entry at
 * the inherited selectedIndex is hidden, so the count drops by one and positions from it onward
 * read one further into the wrapped adapter.
 */
package com.gallanex.app.store.widget.spinner;

import android.content.Context;
import android.widget.ListAdapter;

class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

  private final ListAdapter baseAdapter;
  private boolean showAllItems;

  NiceSpinnerAdapterWrapper(Context context,
                            ListAdapter toWrap,
                            int textColor,
                            int backgroundSelector,
                            NiceSpinner.SpinnerTextFormatter spinnerTextFormatter,
                            NiceSpinner.PopUpTextAlignment horizontalAlignment) {
    super(context, textColor, backgroundSelector, spinnerTextFormatter,horizontalAlignment);
    baseAdapter = toWrap;
  }

  public void setShowAllItems(boolean showAllItems) {
    this.showAllItems = showAllItems;
  }

  @Override
  public int getCount() {
    return showAllItems ? baseAdapter.getCount() : baseAdapter.getCount() - 1;
  }

  @Override
  public Object getItem(int i) {
    // Example: the wrapped adapter holds 4 items, selectedIndex is 2 and showAllItems is false.
    // Positions 0 and 1 map directly, and 2 reads item 3. With a negative selectedIndex, positions
    // map directly.
    return showAllItems ? baseAdapter.getItem(i) :
            selectedIndex >= 0 ? (i >= selectedIndex ? baseAdapter.getItem(i + 1) : baseAdapter.getItem(i)) : baseAdapter.getItem(i);
  }

  @Override
  public int getDataItemCount() {
    return baseAdapter.getCount();
  }

  @Override
  public Object getItemInDataset(int position) {
    return baseAdapter.getItem(position);
  }

}
