/*
 * Real-time price series for one instrument: a list of RealTimeEntryModel points together with
 * previous close, high, low, a price weight, and opening and closing times as text. Every field is
 * set through its own setter.
 */
package com.gallanex.app.store.domain.model.futures;

import java.io.Serializable;
import java.util.List;

public class RealTimeModel implements Serializable {
    private List<RealTimeEntryModel> listData;
    /**
     * lastClose, high and low are stored as given and not recomputed from listData, so nothing
     * here makes them match the points in the list.
     */
    private float lastClose;
    private float high;
    private float low;
    private int priceWeight;
    private String openTime;
    /**
     * Open and close times are plain text, and no format is enforced here.
     */
    private String closeTime;

    public List<RealTimeEntryModel> getListData() {
        return listData;
    }

    public void setListData(List<RealTimeEntryModel> listData) {
        this.listData = listData;
    }

    public float getLastClose() {
        return lastClose;
    }

    public void setLastClose(float lastClose) {
        this.lastClose = lastClose;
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

    public int getPriceWeight() {
        return priceWeight;
    }

    public void setPriceWeight(int priceWeight) {
        this.priceWeight = priceWeight;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
