/*
 * Adds to the count-and-time interface a settable value per x index, an int colour code per index,
 * and the largest and smallest value over all indices.
 */
package com.lorbebex.widget.stock.ext;

public interface EntryIndexer extends NoValueItemIndexer {
    public abstract void setVal(int xIndex, float val);

    public abstract float getVal(int xIndex);

    public abstract int getValColor(int xIndex);

    public abstract float getMax();

    public abstract float getMin();

}
