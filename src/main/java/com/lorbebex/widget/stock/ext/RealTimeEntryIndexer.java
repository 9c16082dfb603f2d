/*
 * Describes per-index access to intraday data (price, open interest, amount, volume) plus the
 * previous settlement price and an instrument symbol, with nested interfaces for the values a
 * real-time marker shows and for building them from entries. DefaultRealTimeEntryIndexer leaves
 * the raw getters abstract and uses price as the line value, with extremes found by scanning all
 * prices. It also holds an inner bar indexer over the same data whose value is volume and whose
 * colour follows the price move from the previous index.
 */
package com.lorbebex.widget.stock.ext;

import com.github.mikephil.charting.data.Entry;

import java.util.Date;

public interface RealTimeEntryIndexer extends EntryIndexer {

    public float getPrice(int xIndex);

    public int getOpenInterest(int xIndex);

    public float getLastSettle();

    public float getAmount(int xIndex);

    public long getVolume(int xIndex);

    public abstract String getInstrumentSymbol();

    public abstract BarEntryIndexer getBarEntryIndexer();


    /**
     * Values a real-time marker shows for one point, raw and formatted, with the colours for rises
     * and falls.
     */
    public static interface RealTimeMarkerModel {

        // 持仓量
        public int getOpenInterest();

        public int getLastOpenInterest();

        public float getAmount();

        public long getLastVolume();


        public long getVolume();

        public float getAveragePrice();

        // 涨跌
        public float getUpDown();

        // 结算价
        public float getLastSettle();

        public String getTime();

        public int getIncreasingColor();

        public int getDecreasingColor();

        public String getFormattedOpenInterest();

        public String getFormattedVolume();

        public String getFormattedAmount();

        public String getFormattedUpDown();

        public String getFormattedUpDownRate();

    }

    /**
     * Builds a marker model from either a plain entry or a RealTimeEntry.
     */
    public static interface RealTimeMarkerModelProvider {

        public RealTimeMarkerModel getRealTimeMarkerModel(Entry normalEntry);

        public RealTimeMarkerModel getRealTimeMarkerModel(RealTimeEntry miniEntry);
    }

    public abstract static class DefaultRealTimeEntryIndexer implements RealTimeEntryIndexer {

        /**
         * Writes are ignored; the value is always read from getPrice.
         */
        @Override
        public void setVal(int xIndex, float val) {

        }

        @Override
        public float getVal(int xIndex) {
            return getPrice(xIndex);
        }

        /**
         * Every index gets colour code 1, unlike the bar indexer below, which codes by price
         * direction.
         */
        @Override
        public int getValColor(int xIndex) {
            return 1;
        }

        /**
         * Count, time and date forward to the enclosing indexer, and the unqualified getVolume and
         * getPrice calls resolve to the enclosing instance's abstract getters.
         */
        private BarEntryIndexer barEntryIndexer = new BarEntryIndexer() {

            @Override
            public void setVals(int xIndex, float[] vals) {

            }

            @Override
            public void setVal(int xIndex, float val) {

            }

            @Override
            public float getMax() {
                // Starts at Integer.MIN_VALUE as a float, so an empty series returns -2147483648;
                // getMin likewise returns 2147483647.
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

            @Override
            public float getVal(int xIndex) {
                float v = getVolume(xIndex);
                return v;
            }

            @Override
            public int getValColor(int xIndex) {
                // Index 0 and any price at or above the previous one give 1, a drop gives -1;
                // prices 10, 10, 9.5 give 1, 1, -1.
                if (xIndex == 0 || getPrice(xIndex) >= getPrice(xIndex - 1)) {
                    return 1;
                } else {
                    return -1;
                }
            }

            // Qualified with the outer class because an unqualified getTime here would call this
            // same method and recurse without end.
            @Override
            public String getTime(int xIndex) {
                return DefaultRealTimeEntryIndexer.this.getTime(xIndex);
            }

            @Override
            public Date getDate(int xIndex) {
                return DefaultRealTimeEntryIndexer.this.getDate(xIndex);
            }

            @Override
            public int getCount() {
                return DefaultRealTimeEntryIndexer.this.getCount();
            }

            // Returns null for every index; setVals and setVal above ignore their input.
            @Override
            public float[] getVals(int xIndex) {
                return null;
            }
        };

        /**
         * The same inner instance, created with this indexer, is returned on every call.
         */
        @Override
        public BarEntryIndexer getBarEntryIndexer() {
            return barEntryIndexer;
        }

        /**
         * Price extremes for the line axis; with no points this returns -2147483648 and getMin
         * returns 2147483647.
         */
        @Override
        public float getMax() {
            int count = getCount();
            float rst = -1 << 31;
            for (int i = 0; i < count; i++)
                if (getPrice(i) > rst)
                    rst = getPrice(i);
            return rst;
        }

        @Override
        public float getMin() {
            int count = getCount();
            float rst = Integer.MAX_VALUE;
            for (int i = 0; i < count; i++)
                if (getPrice(i) < rst)
                    rst = getPrice(i);
            return rst;
        }

    }

}
