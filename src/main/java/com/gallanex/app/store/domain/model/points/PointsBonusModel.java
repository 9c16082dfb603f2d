/*
 * Item that can be exchanged for points: an id and a separate raw id, a title, an int price, a
 * remaining count, an icon URL and an exchangeable flag, all mutable through setters.
 */
package com.gallanex.app.store.domain.model.points;

import java.io.Serializable;

public class PointsBonusModel implements Serializable {
    private String id;
    /**
     * id and rawId have their own setters, and neither is derived from the other here.
     */
    private String rawId;
    private String title;
    private int price;
    private int availableCount;
    private String iconUrl;
    /**
     * exchangeable is stored apart from availableCount, so a count of 0 does not by itself make
     * the item unexchangeable in this model.
     */
    private boolean exchangeable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }
}
