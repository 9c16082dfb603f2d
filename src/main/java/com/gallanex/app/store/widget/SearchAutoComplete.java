/*
 * Extends AutoCompleteTextView for search suggestions. A listener may take over filtering. The
 * nested SuggestAdapter filters its own items by substring, while the Rx setup skips that filter,
 * feeds typed text into a subject and returns the suggestion stream built by RxSuggestions. The
 * view also records when its drop-down last closed, can widen it to the screen, and nests a small
 * popup helper.
 */
package com.gallanex.app.store.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallanex.app.store.utils.RxSuggestions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.PublishSubject;

/** An AutoCompleteTextView for suggestion lists, local ones or ones looked up as the user types. */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    public interface OnPerformFilteringListener {
        /** True when the listener filters by itself and the adapter's filter is skipped. */
        boolean onPerformFiltering(CharSequence text, int keyCode);
    }

    private OnPerformFilteringListener mOnPerformFilteringListener;
    private boolean mFullScreenWidth;
    /**
     * Uptime of the last close of a showing drop-down; 0 until then.
     */
    private long mDismissedAt;

    public SearchAutoComplete(Context context) {
        super(context);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPerformFilteringListener(OnPerformFilteringListener listener) {
        mOnPerformFilteringListener = listener;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // A listener that returns true skips the adapter's filter entirely; returning false lets
        // the filter run as well.
        if (mOnPerformFilteringListener == null || !mOnPerformFilteringListener.onPerformFiltering(text, keyCode)) {
            super.performFiltering(text, keyCode);
        }
    }

    /** Makes the drop-down as wide as the screen. */
    public void setFullScreenWidth(boolean fullScreenWidth) {
        mFullScreenWidth = fullScreenWidth;
    }

    @Override
    public void showDropDown() {
        // Set again on every show; turning the flag off does not undo a width set earlier.
        if (mFullScreenWidth) setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        super.showDropDown();
    }

    @Override
    public void dismissDropDown() {
        // Only a drop-down that was showing updates the time, so extra dismiss calls do not move
        // it forward.
        if (isPopupShowing()) mDismissedAt = android.os.SystemClock.uptimeMillis();
        super.dismissDropDown();
    }

    /** Whether the drop-down was closed in the last 300 ms, e.g. by the back key just now. */
    public boolean isPopupDismissRecently() {
        return android.os.SystemClock.uptimeMillis() - mDismissedAt < 300;
    }

    /** Opens the whole list when the view is tapped. */
    public void setOnClickListenerSelf() {
        // Replaces any click listener on the view; an empty or missing adapter opens nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter() != null && getAdapter().getCount() > 0) showDropDown();
            }
        });
    }

    /** Filters {@code adapter}'s own items as the user types, from the first character. */
    public static void setup(SearchAutoComplete view, SuggestAdapter adapter) {
        // A threshold of 1 starts filtering from the first character.
        view.setThreshold(1);
        view.setAdapter(adapter);
    }

    /** Emits the source's results for what the user types; the adapter is filled by the subscriber. */
    public static <T> Observable<T> setup(final SearchAutoComplete view, SuggestAdapter adapter, Scheduler scheduler, RxSuggestions.ObservableDataSource<T> source) {
        setup(view, adapter);
        final PublishSubject<String> keys = PublishSubject.create();
        view.setOnPerformFilteringListener(new OnPerformFilteringListener() {
            @Override
            public boolean onPerformFiltering(CharSequence text, int keyCode) {
                // Always true, so typing never runs the adapter's filter here.
                return true;
            }
        });
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text changed while focused is sent, so text set from code on an unfocused
                // view emits nothing; the PublishSubject drops values sent before anyone
                // subscribes.
                if (view.hasFocus()) keys.onNext(s.toString());
            }
        });
        return keys.compose(RxSuggestions.suggestionsTransformer(adapter.maxCount, source, scheduler, false));
    }

    /** Lists up to {@code maxCount} items; its filter keeps the items whose text contains the typed text. */
    public static class SuggestAdapter<T> extends BaseAdapter implements Filterable {
        private final Context context;
        private List<T> items;
        private List<T> shown;
        /**
         * Package-visible so the Rx setup can pass it on; it caps both the initial list and every
         * filter result.
         */
        final int maxCount;
        private boolean dontFilter;

        public SuggestAdapter(Context context, List<T> items, int maxCount) {
            this.context = context;
            this.maxCount = maxCount;
            setItems(items);
        }

        /** With true, typing does not narrow the list: all items (up to the maximum) stay offered. */
        public void setDontFilter(boolean dontFilter) {
            this.dontFilter = dontFilter;
        }

        public void setItems(List<T> items) {
            // Copied, so later changes to the caller's list do not reach the adapter; any filter
            // result shown so far is replaced by the first maxCount items.
            this.items = new ArrayList<>(items);
            this.shown = limit(this.items);
            notifyDataSetChanged();
        }

        private List<T> limit(List<T> list) {
            // Example: 10 items with maxCount 5 keep items 0 to 4, and 3 items keep all 3; the
            // sublist is copied.
            return new ArrayList<>(list.subList(0, Math.min(maxCount, list.size())));
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public T getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row or else inflates the platform one-line drop-down item, whose
            // root is a TextView; items show as String.valueOf, so null shows as "null".
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
            view.setText(String.valueOf(getItem(position)));
            return view;
        }

        @Override
        public Filter getFilter() {
            // A new Filter on each call; performFiltering runs on the filter's worker thread, and
            // publishResults runs on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> result = new ArrayList<>();
                    // The key is trimmed and lower-cased; a null or empty key matches every item,
                    // because every string contains the empty string.
                    String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                    for (T item : items) {
                        if (result.size() >= maxCount) break;
                        // Example: items Apple, Grape and Banana with key "ap" keep Apple and
                        // Grape; the loop stops once maxCount items are kept.
                        if (dontFilter || String.valueOf(item).toLowerCase().contains(key)) result.add(item);
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shown = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /** Shows a small popup at an anchor, below (0), above (1) or over (2) it. */
    public static class PopupWindowTester {
        private final PopupWindow mPopupWindow;

        public PopupWindowTester(Activity activity) {
            TextView content = new TextView(activity);
            content.setText(activity.getTitle());
            mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        public void showPopWindow(View anchor, int mode) {
            // Dismissed first so the same window can be shown again at a new anchor.
            mPopupWindow.dismiss();
            // Measured with no limit to know its height before it is placed.
            mPopupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupHeight = mPopupWindow.getContentView().getMeasuredHeight();
            // Example: an anchor 40 high and a popup 60 high give y = -100 in mode 1, ending the
            // popup at the anchor's top; any other mode gives -50, so both centres sit 20 above
            // the anchor's bottom.
            if (mode == 0) mPopupWindow.showAsDropDown(anchor);
            else if (mode == 1) mPopupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - popupHeight);
            else mPopupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + popupHeight) / 2);
        }
    }
}
