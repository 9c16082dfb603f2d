/*
 * Adds a base price, minimum price step and unit to a contract, all as strings. isEmpty tells
 * callers whether this pricing data is usable.
 */
package com.gallanex.app.store.domain.model.futures;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 可交易合约
 */
public class SimpleInstrumentConfig extends SimpleInstrumentModel implements Serializable {
    private String amountBase; // 基准价
    private String priceFlow;  // 最小价差
    private String amountUnit; // 单位

    public String getAmountBase() {
        return amountBase;
    }

    public void setAmountBase(String amountBase) {
        this.amountBase = amountBase;
    }

    public String getPriceFlow() {
        return priceFlow;
    }

    public void setPriceFlow(String priceFlow) {
        this.priceFlow = priceFlow;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public boolean isEmpty() {
        // Counts as empty when either the base price or the minimum step is null or empty; the
        // unit is not checked. For example, base "3500" with step "" is empty.
        return TextUtils.isEmpty(amountBase) || TextUtils.isEmpty(priceFlow);
    }
}
