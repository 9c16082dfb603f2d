/*
 * Declares a source of colours for entries of type T, asked per shown data set for one colour, a
 * list of colours, or one colour from a start offset.
 */
package com.lorbebex.widget.stock.ext;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public interface ColorIndexer<T extends Entry> {
    public abstract int getColor(IDataSet<T> showingDataSet);

    public abstract List<Integer> getColors(IDataSet<T> showingDataSet);

    public abstract int getColor(IDataSet<T> showingDataSet, int startFrom);
}
