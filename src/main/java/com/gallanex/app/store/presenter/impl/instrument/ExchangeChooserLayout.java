/*
 * Lets the user pick one futures source from a panel inflated from XML. After inflation, the fixed
 * favourites and alerts checked views and the close view are wired to this click listener.
 * setExchangeList then tags the fixed views with their sources and removes any section that has no
 * sources. It also inflates one checked item per inner or outer exchange. Clicks behave as single
 * choice: the previously checked view is unchecked, the new one is checked, and its tag is handed
 * to the listener.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHolder;

import java.util.List;

public class ExchangeChooserLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ExchangeChooserLayout";

    private OnFuturesSourceCheckedListener mOnExchangeCheckedListener;

    /**
     * getPosition and generateId convert between positions and ids by this offset; for example,
     * generateId(3) is BASE_ID + 3, and getPosition of that id is 3.
     */
    private int BASE_ID = Math.abs(TAG.hashCode());
    /**
     * The single checked view; onClick unchecks it before checking another, and setExchangeList
     * sets it to the item matching the checked source.
     */
    private CheckedTextView mCheckedView;
    private ViewHolder mViewHolder;


    public ExchangeChooserLayout(Context context) {
        super(context);
    }

    public ExchangeChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExchangeChooserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExchangeChooserLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnExchangeCheckedListener(OnFuturesSourceCheckedListener l) {
        mOnExchangeCheckedListener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All later lookups, including in setExchangeList, go through this holder, so
        // setExchangeList needs inflation to have finished first.
        mViewHolder = new ViewHolder(this);
        CheckedTextView myFavView = mViewHolder.getView(R.id.futures_my_fav_ct);
        myFavView.setOnClickListener(this);
        CheckedTextView myAlertView = mViewHolder.getView(R.id.futures_my_alert_ct);
        myAlertView.setOnClickListener(this);
        final TextView closeView = mViewHolder.getView(R.id.view_chooser_close);
        // Index 0 of the compound drawables is the left drawable; it is tinted with the primary
        // colour only when it is present.
        if (closeView.getCompoundDrawables() != null && closeView.getCompoundDrawables()[0] != null) {
            StyleHelper.tint(closeView.getCompoundDrawables()[0], ContextCompat.getColor(getContext(), R.color.colorPrimary), true);
        }
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (v instanceof CheckedTextView) {
            // Clicking the view that is already checked does nothing: nothing is unchecked and the
            // listener is not called.
            if (!((CheckedTextView) v).isChecked()) {
                if (mCheckedView != null) {
                    mCheckedView.setChecked(false);
                }
                ((CheckedTextView) v).toggle();
                mCheckedView = (CheckedTextView) v;

                if (mOnExchangeCheckedListener != null) {
                    // Every tag set in setExchangeList comes from the exchangeStores list, so it
                    // is a FuturesSourceExt; a checked view that was never tagged passes null.
                    FutureValues.FuturesSourceExt futuresSource = (FutureValues.FuturesSourceExt) v.getTag();
                    mOnExchangeCheckedListener.onFuturesSourceChecked(futuresSource);
                }
            }
        } else if (v.getId() == R.id.view_chooser_close) {
            // The close view is not a CheckedTextView, so it is recognised here by its id.
            if (mOnExchangeCheckedListener != null) {
                mOnExchangeCheckedListener.onClose();
            }
        }
    }

    private int getPosition(int id) {
        return id - BASE_ID;
    }

    private int generateId(int position) {
        return BASE_ID + position;
    }

    public void setExchangeList(List<FutureValues.FuturesSourceExt> exchangeStores, FuturesValuesHolder.FuturesSource checkedFuturesSource) {
        // checkedFuturesSource is dereferenced whenever a favourites, alerts or matching-type
        // exchange entry is present, so it must not be null then.
        final int size = exchangeStores.size();


        boolean myFavFound = false;
        boolean myAlertFound = false;

        final ViewGroup parent = mViewHolder.getView(R.id.futures_exchange_chooser_layout);

        final ViewGroup myInstrumentsLayout = mViewHolder.getView(parent, R.id.layout_futures_my_instruments);
        // source types: 10 favourites, 20 alerts, 3 inner exchanges, 4 outer exchanges
        for (int i = 0; i < size; i++) {
            FuturesValuesHolder.FuturesSource e = exchangeStores.get(i);
            // If several entries share a type, the last one's tag is the one kept.
            if (e.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                mViewHolder.<View>getView(R.id.futures_my_fav_ct).setTag(e);
                myFavFound = true;
            } else if (e.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
                mViewHolder.<View>getView(R.id.futures_my_alert_ct).setTag(e);
                myAlertFound = true;
            }
        }
        if (!myFavFound) {
            myInstrumentsLayout.removeView(mViewHolder.getView(R.id.futures_my_fav_ct));
        } else {
            CheckedTextView textView = mViewHolder.getView(R.id.futures_my_fav_ct);
            if (checkedFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                textView.setChecked(true);
                mCheckedView = textView;
            } else textView.setChecked(false);
        }
        if (!myAlertFound) {
            myInstrumentsLayout.removeView(mViewHolder.getView(R.id.futures_my_alert_ct));
        } else {
            CheckedTextView textView = mViewHolder.getView(R.id.futures_my_alert_ct);
            if (checkedFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
                textView.setChecked(true);
                mCheckedView = textView;
            } else textView.setChecked(false);
        }
        // When both fixed sources are absent, the whole section is removed together with its
        // header.
        if (!myAlertFound && !myFavFound) {
            View myInstrumentsHeader = mViewHolder.getView(parent, R.id.view_futures_my_instrument_header);
            parent.removeView(myInstrumentsHeader);
            parent.removeView(myInstrumentsLayout);
        }


        ViewGroup innerLayout = mViewHolder.getView(parent, R.id.layout_futures_instruments_inner);
        // Cleared before refilling so that repeated calls do not add duplicate items.
        innerLayout.removeAllViews();
        boolean left = true;
        for (int i = 0; i < size; i++) {
            FutureValues.FuturesSourceExt e = exchangeStores.get(i);
            if (e.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER) {
                CheckedTextView checkedTextView = addViewV2(getContext(), innerLayout, left);
                checkedTextView.setText(e.getName());
                checkedTextView.setTag(e);
                checkedTextView.setOnClickListener(this);
                if (!left) left = true;
                else left = false;
                // Marked as checked only when the checked source has the inner type and an equal
                // raw id, so an outer source with the same raw id does not check an inner item.
                if (checkedFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER && e.getRawId().equals(checkedFuturesSource.getRawId())) {
                    checkedTextView.setChecked(true);
                    mCheckedView = checkedTextView;
                }
            }
        }
        // When there are no inner exchanges, the section's header is removed along with the empty
        // container.
        if (innerLayout.getChildCount() == 0) {
            View header = mViewHolder.getView(parent, R.id.view_futures_instruments_inner_header);
            parent.removeView(header);
            parent.removeView(innerLayout);
        }

        ViewGroup outLayout = mViewHolder.getView(parent, R.id.layout_futures_instruments_outer);
        outLayout.removeAllViews();
        left = true;
        for (int i = 0; i < size; i++) {
            FutureValues.FuturesSourceExt e = exchangeStores.get(i);
            if (e.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER) {
                CheckedTextView checkedTextView = addViewV2(getContext(), outLayout, left);
                checkedTextView.setText(e.getName());
                checkedTextView.setTag(e);
                checkedTextView.setOnClickListener(this);
                if (!left) left = true;
                else left = false;
                if (checkedFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER && e.getRawId().equals(checkedFuturesSource.getRawId())) {
                    checkedTextView.setChecked(true);
                    mCheckedView = checkedTextView;
                }
            }
        }
        if (outLayout.getChildCount() == 0) {
            View header = mViewHolder.getView(parent, R.id.view_futures_instruments_outer_header);
            parent.removeView(header);
            parent.removeView(outLayout);
        }
    }

    private CheckedTextView addViewV2(Context context, ViewGroup parend, boolean left) {
        // Inflating with the parent but without attaching gives the item the parent's layout
        // params; it is then added explicitly.
        CheckedTextView checkedTextView = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.layout_futures_exchange_item, parend, false);
        parend.addView(checkedTextView);
        return checkedTextView;
    }

    private CheckedTextView addView(Context context, GridLayout gridLayout, boolean left) {
        //ify use the last argument, we need at lease sdk 21
        CheckedTextView checkedTextView = new CheckedTextView(context, null, R.style.Exchange_CheckedTextView);
        if (left) {
            GridLayout.LayoutParams layoutParams = createLayoutParams();
            gridLayout.addView(checkedTextView, layoutParams);
        } else {
            GridLayout.LayoutParams layoutParams = createLayoutParams();
            gridLayout.addView(checkedTextView, layoutParams);
        }
        return checkedTextView;
    }

    private GridLayout.LayoutParams createLayoutParams() {
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // UNDEFINED lets the grid place the cell; a span of 1 with weight 1 makes cells share the
        // extra space equally.
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        return layoutParams;
    }

    String[] chars = new String[]{
            "7", "8", "9", "%",
            "4", "5", "6", "*",
            "1", "2", "3", "-",
            ".", "0", "=", "+"
    };

    private void test(Context context, GridLayout gridLayout) {
        for (int i = 0; i < chars.length; i++) {
            Button bn = new Button(context);
            bn.setText(chars[i]);
            bn.setTextSize(40);
            // Four buttons per row, starting at row 2; for example, i = 5 gives row 3 and column
            // 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4 + 2);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 4);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.setGravity(Gravity.FILL);
            gridLayout.addView(bn, params);
        }
    }

    /**
     * onFuturesSourceChecked fires only when a new source becomes checked; onClose fires when the
     * close view is clicked.
     */
    public interface OnFuturesSourceCheckedListener {
        void onFuturesSourceChecked(FutureValues.FuturesSourceExt futuresSourceExt);
        void onClose();
    }

}
