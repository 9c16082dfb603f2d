/*
 * Shows one futures instrument and keeps its figures current: onCreate resolves the instrument,
 * draws it once, then hands it to a PriceRefreshHelper set up for a single symbol. Each update the
 * helper delivers is merged into the same mInstrument object, and the view is redrawn from it. The
 * helper runs only between onResume, which starts it and refreshes the view, and onPause, which
 * pauses it.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.widget.InstrumentFluctuationLayout;

import java.util.List;

/**
 * Quote of one futures instrument, kept live over the futures websocket while the screen is
 * resumed. Opened with the instrument itself or with its symbol only; a symbol is resolved from the
 * cached lists, or a bare instrument is made for it.
 */
public class InstrumentDetail extends BaseActivity {
    /**
     * Extras keys: onCreate uses the serialized instrument first and reads the symbol only when
     * that extra is absent.
     */
    private static final String KEY_INSTRUMENT = "instrument";
    private static final String KEY_INSTRUMENT_SYMBOL = "instrument_symbol";

    private FutureInstrument mInstrument;
    private PriceRefreshHelper<FutureInstrument> mPriceRefreshHelper;

    public static Intent getIntent(Context context, FutureInstrument instrument) {
        return new Intent(context, InstrumentDetail.class).putExtra(KEY_INSTRUMENT, instrument);
    }

    public static Intent getIntent(Context context, String instrument) {
        return new Intent(context, InstrumentDetail.class).putExtra(KEY_INSTRUMENT_SYMBOL, instrument);
    }

    /**
     * For a start from outside an activity, such as a message list item.
     */
    public static Intent getIntentExt(Context context, String instrument) {
        return getIntent(context, instrument).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_detail);
        mInstrument = (FutureInstrument) getIntent().getSerializableExtra(KEY_INSTRUMENT);
        if (mInstrument == null) {
            mInstrument = FuturesDataHelper.getTargetInstrument(getIntent().getStringExtra(KEY_INSTRUMENT_SYMBOL));
        }
        // If neither extra yields an instrument the activity finishes and returns before any
        // helper is made, leaving mPriceRefreshHelper null.
        if (mInstrument == null) {
            finish();
            return;
        }
        // Falls back to the symbol when the name is null, so the title is never set from a null
        // name.
        setTitle(mInstrument.getName() != null ? mInstrument.getName() : mInstrument.getSymbol());
        // Draws the resolved data once, before any live update arrives.
        showInstrument();
        // The helper serves a single view with one symbol, read from mInstrument each time it
        // asks.
        mPriceRefreshHelper = new PriceRefreshHelper<FutureInstrument>(this) {
            @Override
            protected boolean isSingleInstrumentView() {
                return true;
            }

            @Override
            protected String getSingleInstrument() {
                return mInstrument.getSymbol();
            }

            @Override
            protected void getVisibleInstruments(FutureInstrument data, List<String> instruments) {
                instruments.add(data.getSymbol());
            }

            @Override
            protected void onUpdateInstrumentAndView(PriceInstrumentInterface instrument) {
                // Updates come in two shapes: an AutoInstrumentEntity is merged with
                // updateInstrumentPrice, a FutureInstrument with updateFutureInstrument; any other
                // type merges nothing, but the view is still redrawn.
                if (instrument instanceof AutoInstrumentEntity) {
                    FuturesDataHelper.updateInstrumentPrice(mInstrument, (AutoInstrumentEntity) instrument);
                } else if (instrument instanceof FutureInstrument) {
                    FuturesDataHelper.updateFutureInstrument(mInstrument, (FutureInstrument) instrument);
                }
                showInstrument();
            }
        };
        mPriceRefreshHelper.setData(mInstrument);
    }

    /**
     * Looks the layout up on every call and passes it the same mInstrument, so each redraw
     * reflects whatever the last merge changed.
     */
    private void showInstrument() {
        InstrumentFluctuationLayout layout = (InstrumentFluctuationLayout) findViewById(R.id.layout_instrument_fluctuation);
        layout.setFluctuationModel(mInstrument);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is null when onCreate returned early, so both lifecycle methods check it
        // before use.
        if (mPriceRefreshHelper != null) {
            mPriceRefreshHelper.start();
            mPriceRefreshHelper.refreshView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPriceRefreshHelper != null) {
            mPriceRefreshHelper.pause();
        }
    }
}
