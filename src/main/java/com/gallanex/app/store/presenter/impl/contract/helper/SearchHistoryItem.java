/*
 * Holds one search entry: key, display text and date are fixed at construction, while the int type
 * is set afterwards and reads 0 until setType is called.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import java.util.Date;

/**
 * One recent search as shown in a suggestion list.
 */
public class SearchHistoryItem {
    private final String key;
    private final String display;
    private final Date date;
    private int type;

    public SearchHistoryItem(String key, String display, Date date) {
        this.key = key;
        this.display = display;
        this.date = date;
    }

    public String getKey() {
        return key;
    }

    public String getDisplay() {
        return display;
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
