/*
 * Gives the number of x indices and the time text and Date at each one.
 */
package com.lorbebex.widget.stock.ext;

import java.util.Date;

public interface NoValueItemIndexer {
    public String getTime(int xIndex);

    public Date getDate(int xIndex);

    public int getCount();
}
