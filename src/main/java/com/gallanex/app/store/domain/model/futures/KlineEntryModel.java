/*
 * One candle of a K-line series: a timestamp held both as raw text and as a Date, plus previous
 * close, open, close, high, low, traded volume and amount. All fields are plain mutable values
 * with setters. Nothing links dateTime to date, so whoever fills the entry must keep the two
 * consistent.
 */
package com.gallanex.app.store.domain.model.futures;

import java.io.Serializable;
import java.util.Date;

public class KlineEntryModel implements Serializable {
    private String dateTime;
    private Date date;
    private float lastClose;
    private float open;
    private float close;
    private float high;
    private float low;
    /**
     * Volume is a long, while the prices and amount are floats. Every numeric field defaults to 0,
     * so an entry that was never filled reads as 0 rather than as missing.
     */
    private long volume;
    private float amount;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getLastClose() {
        return lastClose;
    }

    public void setLastClose(float lastClose) {
        this.lastClose = lastClose;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
