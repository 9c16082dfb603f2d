/*
 * Extends the entry indexer with reading and writing an array of values per x index.
 */
package com.lorbebex.widget.stock.ext;

public interface BarEntryIndexer extends EntryIndexer {
    public abstract void setVals(int xIndex, float[] vals);

    public abstract float[] getVals(int xIndex);
}
