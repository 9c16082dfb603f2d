/*
 * Builds the rows of a spinner's drop-down as TextViews and maps each list position back to an
 * index in the full dataset. getView styles a TextView once, when there is no view to reuse, and
 * sets its text on every call. Subclasses supply the items and two counts: getCount for the rows
 * shown and getDataItemCount for the whole dataset. When the shown count is smaller,
 * getItemIndexInDataset shifts positions at or past selectedIndex by one.
 */
package com.gallanex.app.store.widget.spinner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The rows of a {@link NiceSpinner}'s drop-down; subclasses hide the selected item from the list. */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int textColor;
    private final int backgroundSelector;
    private final NiceSpinner.SpinnerTextFormatter spinnerTextFormatter;
    private final NiceSpinner.PopUpTextAlignment horizontalAlignment;
    /**
     * -1 means nothing is selected, and then positions map to the dataset unchanged.
     */
    int selectedIndex = -1;

    NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector,
                           NiceSpinner.SpinnerTextFormatter spinnerTextFormatter, NiceSpinner.PopUpTextAlignment horizontalAlignment) {
        this.context = context;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
        this.spinnerTextFormatter = spinnerTextFormatter;
        this.horizontalAlignment = horizontalAlignment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 12dp in pixels, truncated: at density 2.0 this gives 24 px on every side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
            // 0 means no selector resource, so the default background is kept.
            if (backgroundSelector != 0) textView.setBackgroundResource(backgroundSelector);
            // Any alignment other than CENTER or END, null included, falls back to START.
            textView.setGravity(horizontalAlignment == NiceSpinner.PopUpTextAlignment.CENTER ? Gravity.CENTER
                    : horizontalAlignment == NiceSpinner.PopUpTextAlignment.END ? Gravity.END : Gravity.START);
        }
        // Styling happens only when a view is created, but the text is set on every call, so a
        // recycled view shows its new row.
        textView.setText(spinnerTextFormatter.format(String.valueOf(getItem(position))));
        return textView;
    }

    public int getItemIndexInDataset(int position) {
        // Example: 5 data items, selectedIndex 2 and 4 shown rows; position 2 maps to 3 and
        // position 1 stays 1. With as many rows as data items, no shift is made.
        return selectedIndex >= 0 && position >= selectedIndex && getCount() < getDataItemCount() ? position + 1 : position;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, not the dataset index.
        return position;
    }

    @Override
    public abstract T getItem(int position);

    public abstract int getDataItemCount();

    public abstract T getItemInDataset(int position);
}
