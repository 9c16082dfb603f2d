/*
 * K-line series for a time range: begin and end times as text, a total count, a price weight and
 * the list of KlineEntryModel candles, all set through setters.
 */
package com.gallanex.app.store.domain.model.futures;

import java.io.Serializable;
import java.util.List;

public class KlineModel implements Serializable {
    private String beginTime;
    private String endTime;
    /**
     * total is held separately from listData, so nothing here keeps it equal to the list's size.
     */
    private int total;
    private int priceWeight;
    private List<KlineEntryModel> listData;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPriceWeight() {
        return priceWeight;
    }

    public void setPriceWeight(int priceWeight) {
        this.priceWeight = priceWeight;
    }

    public List<KlineEntryModel> getListData() {
        return listData;
    }

    public void setListData(List<KlineEntryModel> listData) {
        this.listData = listData;
    }
}
