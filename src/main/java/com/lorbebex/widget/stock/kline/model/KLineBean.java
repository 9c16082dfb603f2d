/*
 * Mutable bar holder with public open, high, close, low, vol and date.
 */
package com.lorbebex.widget.stock.kline.model;

public class KLineBean {
    public float open;
    public float high;
    public float close;
    public float low;
    public float vol;
    public String date;
}
