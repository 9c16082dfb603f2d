/*
 * Shows the picked item's text and, on click, a modal ListPopupWindow anchored to itself that
 * lists the adapter's items. A popup click gives a row position, which getItemIndexInDataset turns
 * into an index in the data list; the selection methods take data indexes. Selecting tells a
 * NiceSpinnerAdapter not to show all items, and clearing tells it to show them all, refreshing the
 * list each time. mSelectedIndex is -1 whenever nothing is selected or no data is attached.
 */
package com.gallanex.app.store.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

/** A text view that opens a drop-down list of its items and shows the one picked. */
public class NiceSpinner extends AppCompatTextView {

    public interface SpinnerTextFormatter {
        Spannable format(CharSequence text);
    }

    public interface ItemMatcher<T, I> {
        boolean isMatch(int position, I item, T token);
    }

    public interface SpinnerListener {
        void onShown();

        void onDismiss();
    }

    public enum PopUpTextAlignment {
        START, END, CENTER
    }

    private final ListPopupWindow mPopup;
    private NiceSpinnerBaseAdapter mAdapter;
    /**
     * -1 means nothing is selected.
     */
    private int mSelectedIndex = -1;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private SpinnerListener mSpinnerListener;
    private final SpinnerTextFormatter mTextFormatter = new SimpleSpinnerTextFormatter();

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click gives a popup row position, which the adapter maps to a data index
                // before selecting.
                int index = mAdapter.getItemIndexInDataset(position);
                mPopup.dismiss();
                // notify is true, so user picks reach the listener.
                setSelectedIndex(index, true);
            }
        });
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mSpinnerListener != null) mSpinnerListener.onDismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while disabled, without data or with an empty list.
                if (isEnabled() && mAdapter != null && mAdapter.getCount() > 0) showDropDown();
            }
        });
    }

    private void showDropDown() {
        if (mSpinnerListener != null) mSpinnerListener.onShown();
        mPopup.show();
    }

    public <T> void attachDataSource(List<T> list) {
        // Each attach builds a new adapter with fixed dark grey text, start alignment and the
        // shared formatter.
        mAdapter = new NiceSpinnerAdapter<>(getContext(), list, Color.DKGRAY, 0, mTextFormatter, PopUpTextAlignment.START);
        mPopup.setAdapter(mAdapter);
        // A new list starts with nothing selected, no text and no listener call.
        clearSelectedIndex(false);
    }

    public void detachDataSource() {
        mAdapter = null;
        mPopup.setAdapter(null);
        mSelectedIndex = -1;
        setText(null);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setSpinnerListener(SpinnerListener listener) {
        mSpinnerListener = listener;
    }

    public void setDropDownListPaddingBottom(int paddingBottom) {
        // Passes the value negated as the popup's vertical offset.
        mPopup.setVerticalOffset(-paddingBottom);
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, false);
    }

    /** Selects the item at {@code index} of the data; {@code notify} calls the item-selected listener. */
    public void setSelectedIndex(int index, boolean notify) {
        // Out-of-range indexes and a missing adapter are ignored, leaving the selection as it was.
        if (mAdapter == null || index < 0 || index >= mAdapter.getDataItemCount()) return;
        mSelectedIndex = index;
        mAdapter.setSelectedIndex(index);
        setShowAllItems(false);
        setText(mTextFormatter.format(String.valueOf(mAdapter.getItemInDataset(index))));
        // The listener gets a null parent and the data index as both position and id.
        if (notify && mOnItemSelectedListener != null) mOnItemSelectedListener.onItemSelected(null, this, index, index);
    }

    /** Leaves nothing selected; {@code notify} calls onNothingSelected. */
    public void clearSelectedIndex(boolean notify) {
        mSelectedIndex = -1;
        if (mAdapter != null) mAdapter.setSelectedIndex(-1);
        setShowAllItems(true);
        setText(null);
        if (notify && mOnItemSelectedListener != null) mOnItemSelectedListener.onNothingSelected(null);
    }

    private void setShowAllItems(boolean showAll) {
        // Only a NiceSpinnerAdapter knows about showing all items; any adapter is then refreshed.
        if (mAdapter instanceof NiceSpinnerAdapter) ((NiceSpinnerAdapter) mAdapter).setShowAllItems(showAll);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public Object getSelectedItem() {
        return mAdapter == null || mSelectedIndex < 0 ? null : mAdapter.getItemInDataset(mSelectedIndex);
    }

    /** The index in the data of the first item {@code matcher} matches to {@code token}, or -1. */
    @SuppressWarnings("unchecked")
    public <T, I> int findItemPosition(T token, ItemMatcher<T, I> matcher) {
        if (mAdapter == null) return -1;
        for (int i = 0; i < mAdapter.getDataItemCount(); i++) {
            if (matcher.isMatch(i, (I) mAdapter.getItemInDataset(i), token)) return i;
        }
        return -1;
    }
}
