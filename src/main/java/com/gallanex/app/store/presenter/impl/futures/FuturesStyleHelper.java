/*
 * Static helpers for futures display with no mutable state: they pick rise and fall colors, choose
 * which K-line type ids to show depending on whether a symbol matches a fixed code list, and
 * format change amounts and rates as signed strings, falling back to "--" or the raw value. Other
 * helpers build FutureInstrument and SimpleInstrumentModel objects from a bare symbol, an optional
 * name or an existing simple model. Two enums turn stored integer ids back into display modes by
 * ordinal, so the constant order is part of the stored format.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;

import java.util.Arrays;
import java.util.List;

public class FuturesStyleHelper {
    /**
     * Returned by getFutureDisplayUpDownRate when the rate can be neither read nor derived.
     */
    public static final String DEFAULT_UNKNOWN_STRING = "--";
    public static final String DEFAULT_UNKNOWN_STRING_SIMPLE = "-";
    public static final String INSTRUMENT_MARKER_UNKNOWN_1 = "-";
    public static final String INSTRUMENT_MARKER_UNKNOWN_2 = "-\n-";

    public enum DisplayTypePriceUpDown {
        TYPE_UP_DOWN_RATE,
        TYPE_UP_DOWN_AMOUNT;

        public int getId() {
            return ordinal();
        }

        /**
         * Returns the constant whose ordinal equals id; any out-of-range id, such as -1 or 5,
         * falls back to TYPE_UP_DOWN_RATE instead of throwing.
         */
        public static DisplayTypePriceUpDown fromId(int id) {
            DisplayTypePriceUpDown[] all = DisplayTypePriceUpDown.values();
            for (int i = 0; i < all.length; i++) {
                if (i == id) return all[i];
            }
            return all[0];
        }
    }

    /**
     * Rising prices use plain red and falling prices the fixed green below; getFuturesColor takes
     * these colors from resources instead.
     */
    public static int getIncreasingColor() {
        return Color.RED;
    }

    public static int getDecreasingColor() {
        return Color.parseColor("#1DBF60");
    }

    /**
     * Matched in two ways: as a case-insensitive prefix of an instrument symbol, and as an exact
     * case-insensitive product symbol.
     */
    private static final String[] FOREIGN_SYMBOL = {
            "LME",
            "CBOT",
            "NYMEX",
            "CME",
            "BLT",
            "LD",
            "COMEX"
    };

    /**
     * The product symbol is preferred when present because its match is exact; the instrument
     * symbol is used otherwise and must then be non-null, since isForeignInstrument upper-cases
     * it.
     */
    public static List<Integer> visibleKlineTypeForInstrument(FutureInstrument instrument) {
        if (instrument.getProductSymbol() != null) {
            return visibleKlineTypeForProductSymbol(instrument.getProductSymbol());
        } else {
            return visibleKlineTypeForInstrumentSymbol(instrument.getSymbol());
        }
    }

    public static List<Integer> visibleKlineTypeForInstrumentSymbol(String instrument) {
        // Matching symbols get the three ids 10, 20 and 30; any other symbol additionally gets 41
        // and 44, listed first.
        return isForeignInstrument(instrument) ? Arrays.asList(10, 20, 30) : Arrays.asList(41, 44, 10, 20, 30);
    }

    public static List<Integer> visibleKlineTypeForProductSymbol(String productSymbol) {
        return isForeignProduct(productSymbol) ? Arrays.asList(10, 20, 30) : Arrays.asList(41, 44, 10, 20, 30);
    }

    public static boolean isForeignInstrument(String instrument) {
        boolean result = false;
        for (String prefix : FOREIGN_SYMBOL) {
            // The symbol is upper-cased before the prefix test, so "cbot-c" becomes "CBOT-C" and
            // matches "CBOT"; a two-letter entry such as "LD" matches any symbol that begins with
            // it.
            if (instrument.toUpperCase().startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isForeignProduct(String productSymbol) {
        boolean result = false;
        for (String prefix : FOREIGN_SYMBOL) {
            // Whole-string comparison, so "cme" matches but "CME1" does not; a null product symbol
            // matches nothing and yields false.
            if (prefix.equalsIgnoreCase(productSymbol)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static final int getFuturesColor(Context context, boolean towardUp) {
        return ContextCompat.getColor(context, towardUp ? R.color.future_color_up : R.color.future_color_down);
    }

    /**
     * 是否涨
     *
     * @return 涨或者无涨跌时为true, 跌时为false
     */
    public static boolean isInstrumentPriceUpOrUnknown(FutureInstrument instrument) {
        String updown = instrument.getUpDown();
        boolean up = false;
        try {
            // If parseNumber returns the 0.0F fallback for a missing value, a zero or unknown
            // change counts as up, as the doc comment says; an exception from parsing leaves up
            // false.
            up = StringUtils.parseNumber(updown, 0.0F) >= 0;
        } catch (Exception ignore) {
        }
        return up;
    }

    public static String getFutureDisplayUpDownRate(FutureInstrument instrument) {
        // A provided rate is returned unchanged; only a null rate is derived as upDown /
        // lastSettle, e.g. "12" / "400" = 0.03, which is then passed to formatPercentWithSign.
        String rate = instrument.getUpDownRate();
        if (rate == null) {
            String lastSettle = instrument.getLastSettle();
            String upDown = instrument.getUpDown();
            // Set before the parse so a null or non-numeric upDown or lastSettle leaves "--" as
            // the result.
            rate = DEFAULT_UNKNOWN_STRING;
            try {
                double lastSettlePriceDouble = Double.parseDouble(instrument.getLastSettle());
                rate = StringUtils.formatPercentWithSign(Double.parseDouble(instrument.getUpDown()) / lastSettlePriceDouble);
            } catch (Exception ignore) {
            }
        }
        return rate;
    }

    public static String getFutureDisplayUpDown(FutureInstrument instrument) {
        String ret ;
        // Numeric values are reformatted with an explicit sign; anything else, including null, is
        // returned as it came.
        if (StringUtils.isNumber(instrument.getUpDown())) {
            ret = StringUtils.formatWithSign(StringUtils.parseNumber(instrument.getUpDown()));
        } else {
            ret = instrument.getUpDown();
        }
        return ret;
    }


    @NonNull
    public static FutureInstrument makeFutureInstrument(String instrumentId) {
        return new FutureInstrument(null, instrumentId, null, instrumentId);
    }

    @NonNull
    public static FutureInstrument makeFutureInstrument(String instrumentId, String name) {
        return new FutureInstrument(null, instrumentId, null, name);
    }

    @NonNull
    public static SimpleInstrumentModel makeSimpleFutureInstrument(String instrumentId, String name) {
        return new SimpleInstrumentModel(instrumentId, null, name);
    }

    @NonNull
    public static SimpleInstrumentModel makeSimpleFutureInstrument(String instrumentId) {
        // Leaves the name null; the two-argument overload sets it.
        return new SimpleInstrumentModel(instrumentId, null, null);
    }

    @NonNull
    public static FutureInstrument makeFutureInstrument(SimpleInstrumentModel instrumentModel) {
        // Copies symbol, product symbol and name from the simple model; the first constructor
        // argument stays null as in the other factories.
        return new FutureInstrument(null, instrumentModel.getSymbol(), instrumentModel.getProductSymbol(), instrumentModel.getName());
    }

    /**
     * Each mode carries the string resource for its label; fromId falls back to TYPE_ADD_POSITION
     * for unknown ids in the same way as DisplayTypePriceUpDown.
     */
    public enum DisplayTypeVolume {
        TYPE_ADD_POSITION(R.string.future_add_position),
        TYPE_EXCHANGE_VOLUME(R.string.future_volume_v2),
        TYPE_OPEN_INTEREST(R.string.future_open_interest);

        private int resId;

        DisplayTypeVolume(int resId) {
            this.resId = resId;
        }

        public int getId() {
            return ordinal();
        }

        public int getResId() {
            return resId;
        }

        public static DisplayTypeVolume fromId(int id) {
            DisplayTypeVolume[] all = DisplayTypeVolume.values();
            for (int i = 0; i < all.length; i++) {
                if (i == id) return all[i];
            }
            return all[0];
        }
    }
}
