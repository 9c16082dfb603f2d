/*
 * One point of a chart series: price, average price, open interest, volume and amount. It also
 * holds either a time-of-day label for intraday lines or a date for daily lines. copy lets a
 * caller derive a new point from an existing one.
 */
package com.gallanex.app.store.domain.model.futures;

import java.util.Date;

/**
 * 图形中的曲线
 */
public class RealTimeEntryModel {
    /**
     * A float, while avePrice is kept as a string, so the two are stored in different forms.
     */
    private float price;
    private String avePrice;
    /**
     * The capitalised field is assigned directly by setOpenInterest.
     */
    private int OpenInterest;
    // 成交量或额，单位
    // 	日线：手；分时线：笔
    private long volume;
    private float amount; //单位 亿
    private String dateTime; //分时的时间：15:01
    private Date date; // 日线的日期：2015.06.26

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getAvePrice() {
        return avePrice;
    }

    public void setAvePrice(String avePrice) {
        this.avePrice = avePrice;
    }

    public int getOpenInterest() {
        return OpenInterest;
    }

    public void setOpenInterest(int openInterest) {
        OpenInterest = openInterest;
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

    public String getDateTime() {
        return dateTime;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Copies all seven fields through the accessors. Primitives and strings are independent
     * afterwards, but the copy's Date is the same object as this one's.
     */
    public RealTimeEntryModel copy() {
        RealTimeEntryModel target = new RealTimeEntryModel();
        target.setDateTime(this.getDateTime());
        target.setDate(this.getDate());
        target.setPrice(this.getPrice());
        target.setAmount(this.getAmount());
        target.setVolume(this.getVolume());
        target.setAvePrice(this.getAvePrice());
        target.setOpenInterest(this.getOpenInterest());
        return target;
    }

    @Override
    public String toString() {
        // Prints only price, volume and the time label; volume appears in quotes even though it is
        // a long.
        return "RealtimeEntryModel{" +
                "price=" + price +
                ", volume='" + volume + '\'' +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }
}
