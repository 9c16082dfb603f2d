/*
 * Futures instrument carrying the user's price alert: an alert id, creation, update and alert
 * times, upper and lower trigger prices, and a note. It inherits equality from FutureInstrument,
 * so alerts compare by symbol only, and two alerts on the same symbol count as equal.
 */
package com.gallanex.app.store.domain.model.futures;

import java.util.Date;

/**
 * An instrument with the user's price alert on it.
 */
public class UserAlertInstrument extends FutureInstrument {
    private String alertId;
    private Date createAt;
    /**
     * createAt and updateAt can be set but have no getters in this class.
     */
    private Date updateAt;
    private Date alertAt;
    private String upPrice;
    /**
     * The trigger prices are strings, like the inherited quote fields, and nothing here requires
     * either one to be set.
     */
    private String downPrice;
    private String note;

    public UserAlertInstrument(String id, String symbol, String productSymbol, String productId, String name) {
        super(id, symbol, productSymbol, productId, name);
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public Date getAlertAt() {
        return alertAt;
    }

    public void setAlertAt(Date alertAt) {
        this.alertAt = alertAt;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
