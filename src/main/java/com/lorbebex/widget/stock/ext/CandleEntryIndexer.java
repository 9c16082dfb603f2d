/*
 * Describes per-index access to candlestick data (open, close, high, low, amount, volume, previous
 * close) plus nested interfaces for the values a candle marker shows and for building them from
 * entries. DefaultCandleEntryIndexer leaves those raw getters abstract and derives the rest: it
 * acts as its own bar indexer whose value is the volume, colours each index by comparing open to
 * close, and finds extremes by scanning every index.
 */
package com.lorbebex.widget.stock.ext;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

public interface CandleEntryIndexer extends NoValueItemIndexer {
    public abstract float getOpen(int xIndex);

    public abstract float getClose(int xIndex);

    public abstract float getHigh(int xIndex);

    public abstract float getLow(int xIndex);

    public abstract float getAmount(int xIndex);

    public abstract long getVolume(int xIndex);

    public abstract float getLastClose(int xIndex);

    public abstract BarEntryIndexer getBarEntryIndexer();

    public abstract float getCandleMax();

    public abstract float getCandleMin();


    /**
     * Values a candle marker shows for one point, raw and formatted, with the colours for rises
     * and falls.
     */
    public static interface CandleMarkerModel {

        public long getVolume();

        public float getAmount();

        public String getTime();

        public String getFormattedVolume();

        public String getFormattedAmount();

        public float getLastClose();

        public String getFormattedUpDown();

        public String getFormattedUpDownRate();

        public int getIncreasingColor();

        public int getDecreasingColor();
    }


    public static interface CandleMarkerModelProvider {

        public CandleMarkerModel getCandleMarkerModel(Entry normalEntry);

        public CandleMarkerModel getCandleMarkerModel(CandleEntry candleEntry);
    }

    public static abstract class DefaultCandleEntryIndexer implements CandleEntryIndexer, BarEntryIndexer {

        @Override
        public int getValColor(int xIndex) {
            // Returns -1 only when open is above close; equal open and close count as 1.
            if (getOpen(xIndex) > getClose(xIndex))
                return -1;
            else
                return 1;
        }

        /**
         * Writes are ignored; values always come from the abstract getters.
         */
        @Override
        public void setVal(int xIndex, float val) {
        }

        @Override
        public float getVal(int xIndex) {
            // The long volume is widened to float, so very large volumes lose precision.
            return getVolume(xIndex);
        }

        @Override
        public BarEntryIndexer getBarEntryIndexer() {
            // Returning itself means a bar chart fed from this indexer reads volume through getVal
            // and getMax.
            return this;
        }

        @Override
        public float getCandleMax() {
            int count = getCount();
            // -1 << 31 is Integer.MIN_VALUE, -2147483648, so any high replaces it; with zero
            // entries that start value is returned.
            float rst = -1 << 31;
            for (int i = 0; i < count; i++)
                if (getHigh(i) > rst)
                    rst = getHigh(i);
            return rst;
        }

        @Override
        public float getCandleMin() {
            int count = getCount();
            // Starts at Integer.MAX_VALUE, so zero entries return 2147483647 as a float.
            float rst = Integer.MAX_VALUE;
            for (int i = 0; i < count; i++)
                if (getLow(i) < rst)
                    rst = getLow(i);
            return rst;
        }

        /**
         * Returns null for every index; setVals below ignores its input.
         */
        @Override
        public float[] getVals(int xIndex) {
            return null;    //do nothing;
        }

        @Override
        public void setVals(int xIndex, float[] vals) {
            //do nothing;
        }

        /**
         * Scans volumes, not prices, matching getVal, so the bar scale spans the volume range.
         */
        @Override
        public float getMax() {
            int count = getCount();
            float rst = -1 << 31;
            for (int i = 0; i < count; i++)
                if (getVolume(i) > rst)
                    rst = getVolume(i);
            return rst;
        }

        @Override
        public float getMin() {
            int count = getCount();
            float rst = Integer.MAX_VALUE;
            for (int i = 0; i < count; i++)
                if (getVolume(i) < rst)
                    rst = getVolume(i);
            return rst;
        }

    }

}
