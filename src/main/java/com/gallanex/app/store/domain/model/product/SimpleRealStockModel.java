/*
 * A serializable pair of a real stock's id and display number; getKey returns the id, so the id is
 * what identifies the entry.
 */
package com.gallanex.app.store.domain.model.product;

import java.io.Serializable;

public class SimpleRealStockModel implements Serializable {
    private String id;
    private String displayNo;

    public SimpleRealStockModel() {
    }

    public SimpleRealStockModel(String id, String displayNo) {
        this.id = id;
        this.displayNo = displayNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }

    public String getKey() {
        return id;
    }
}
