/*
 * Extends the tradable contract config with pricing data: market and expiry dates, a settlement
 * average, premium and discount amounts, and two flags. One flag marks the default contract, the
 * other says whether a market premium applies. Values are only stored here; no calculation
 * happens.
 */
package com.gallanex.app.store.domain.model.futures;

/**
 * 采价
 */
public class InstrumentPricingConfig extends SimpleInstrumentConfig {
    private String marketDate; // 行情日期
    private String endDate; // 到期日
    private String amountEnd; // X-1 采价结算均价

    /**
     * The premium and discount amounts are strings, so arithmetic on them needs parsing by the
     * caller.
     */
    private String growth; // 升额
    private String drop; // 贴额

    private boolean isDefault; //是否是默认选的合约
    private boolean isOutDisc; //是否有市场升贴水

    /**
     * Reads the same isDefault field as isDefault(), so either accessor pair can be used.
     */
    public boolean isDefaultConfig() {
        return isDefault;
    }

    /**
     * Writes the same field as setDefault, so the last call from either pair wins.
     */
    public void setDefaultConfig(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getMarketDate() {
        return marketDate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAmountEnd() {
        return amountEnd;
    }

    public void setAmountEnd(String amountEnd) {
        this.amountEnd = amountEnd;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getDrop() {
        return drop;
    }

    public void setDrop(String drop) {
        this.drop = drop;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isOutDisc() {
        return isOutDisc;
    }

    public void setOutDisc(boolean outDisc) {
        isOutDisc = outDisc;
    }
}
