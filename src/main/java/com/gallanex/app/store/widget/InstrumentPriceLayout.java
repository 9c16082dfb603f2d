/*
 * Shows a futures instrument's quote fields in child text views that the inflated layout must
 * supply. After inflation, `init` looks the children up by id, and `setInstrumentModel` or
 * `fillInstrumentModelDefault` then fills them. `setText` replaces null or empty values with a
 * placeholder. `setTextColor` paints the price, the change and the change rate in one shared up or
 * down colour, and it loads both colours on first use.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.utils.ViewHelper;

public class InstrumentPriceLayout extends LinearLayout {

    /**
     * Placeholder that `setText` writes for a null or empty value; `fillInstrumentModelDefault`
     * writes a single dash instead and does not use it.
     */
    public static String DEFAULT_STRING = "--";

    private TextView mTvPrice;
    private TextView mTvPriceUpDown;
    private TextView mTvPriceUpDownRate;

    /**
     * Resolved lazily by `setTextColor`; 0 in either field means the colours are not loaded yet
     * and triggers a reload.
     */
    private int mUpColor;
    private int mDownColor;

    private TextView mTvOpen;
    private TextView mTvLastSettle;

    private TextView mTvVolume;
    private TextView mTvOpenInterest;

    private TextView mTvBuyPrice;
    private TextView mTvSellPrice;

    public InstrumentPriceLayout(Context context) {
        super(context);
    }

    public InstrumentPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InstrumentPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes; until `init` runs, every view field is null
        // and both setters skip it.
        init();
    }

    private void init() {
        mTvPrice = ViewHelper.getView(this, R.id.instrument_price);
        mTvPriceUpDown = ViewHelper.getView(this, R.id.instrument_price_up_down);
        mTvPriceUpDownRate = ViewHelper.getView(this, R.id.instrument_price_up_down_rate);

        mTvOpen = ViewHelper.getView(this, R.id.instrument_open_price);
        mTvLastSettle = ViewHelper.getView(this, R.id.instrument_last_settle);
        mTvVolume = ViewHelper.getView(this, R.id.instrument_volume);
        mTvOpenInterest = ViewHelper.getView(this, R.id.instrument_open_interest);

        mTvBuyPrice = ViewHelper.getView(this, R.id.instrument_buy_price);
        mTvSellPrice = ViewHelper.getView(this, R.id.instrument_sell_price);
    }

    public void fillInstrumentModelDefault(){
        setText(mTvBuyPrice,"-");
        setText(mTvSellPrice,"-");
        setText(mTvOpenInterest,"-");
        setText(mTvVolume,"-");
        setText(mTvOpen,"-");
        setText(mTvLastSettle,"-");
        setText(mTvPrice,"-");
        setText(mTvPriceUpDown,"-");
        setText(mTvPriceUpDownRate,"-");
    }
    /**
     * `model` is dereferenced directly, so it must not be null. All three price views share one
     * colour: the up colour when `isInstrumentPriceUpOrUnknown` returns true, otherwise the down
     * colour.
     */
    public void setInstrumentModel(FutureInstrument model) {
        setText(mTvBuyPrice, model.getBuyPrice());
        setText(mTvSellPrice, model.getSellPrice());
        setText(mTvOpenInterest, model.getOpenInterest());
        setText(mTvVolume, model.getVolume());
        setText(mTvOpen, model.getOpen());
        setText(mTvLastSettle, model.getLastSettle());

        setText(mTvPrice, model.getPrice());
        setText(mTvPriceUpDown, FuturesStyleHelper.getFutureDisplayUpDown(model));
        setText(mTvPriceUpDownRate, FuturesStyleHelper.getFutureDisplayUpDownRate(model));

        boolean towardUp = FuturesStyleHelper.isInstrumentPriceUpOrUnknown(model);
        setTextColor(mTvPrice, towardUp);
        setTextColor(mTvPriceUpDown, towardUp);
        setTextColor(mTvPriceUpDownRate, towardUp);
    }

    private void setTextColor(TextView tv, boolean colorUp) {
        if (tv != null) {
            // Both colours are reloaded together whenever either one is still 0, so a resolved
            // colour value of 0 causes a reload on every call.
            if (mUpColor == 0 || mDownColor == 0) {
                mUpColor = FuturesStyleHelper.getFuturesColor(getContext(), true);
                mDownColor = FuturesStyleHelper.getFuturesColor(getContext(), false);
            }
            tv.setTextColor(colorUp ? mUpColor : mDownColor);
        }
    }

    private void setText(TextView mTv, String s) {
        if (mTv != null) {
            // `TextUtils.isEmpty` is true for both null and "", so both show the placeholder.
            if (TextUtils.isEmpty(s)) {
                mTv.setText(DEFAULT_STRING);
            } else {
                mTv.setText(s);
            }
        }
    }
}
