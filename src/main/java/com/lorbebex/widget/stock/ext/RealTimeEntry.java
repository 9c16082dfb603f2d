/*
 * Chart entry for intraday points that can carry a RealTimeEntryIndexer, so code holding the entry
 * can reach the indexer behind it.
 */
package com.lorbebex.widget.stock.ext;

import com.github.mikephil.charting.data.Entry;

public class RealTimeEntry extends Entry {

    public RealTimeEntry(int xIndex) {
        super(xIndex);
    }

    /**
     * The indexer goes to the parent constructor and is also kept here; the other constructors
     * leave it null until setRealTimeEntryIndexer is called.
     */
    public RealTimeEntry(int xIndex, RealTimeEntryIndexer realTimeEntryIndexer) {
        super(xIndex, realTimeEntryIndexer);
        mRealTimeEntryIndexer = realTimeEntryIndexer;
    }

    public RealTimeEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public RealTimeEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    public RealTimeEntryIndexer getRealTimeEntryIndexer() {
        return mRealTimeEntryIndexer;
    }

    public void setRealTimeEntryIndexer(RealTimeEntryIndexer realTimeEntryIndexer) {
        this.mRealTimeEntryIndexer = realTimeEntryIndexer;
    }

    private RealTimeEntryIndexer mRealTimeEntryIndexer;
}
