/*
 * Futures contract identified by id, symbol and owning product, plus a block of market-quote
 * fields that start null and are filled in afterwards through setters. Quote values are kept as
 * strings exactly as set, with no parsing or formatting here. The constructor's identity fields
 * cannot change later, except productSymbol. Equality and hashing use only the symbol, ignoring
 * letter case. The same contract loaded twice with different quotes, or with symbols that differ
 * only in case, therefore counts as one entry in sets and maps.
 */
package com.gallanex.app.store.domain.model.futures;

import java.io.Serializable;

/**
 * A futures contract with its latest quote; equal when the symbols are equal, ignoring case.
 */
public class FutureInstrument implements PriceInstrumentInterface, Serializable {
    private String id;
    private String symbol;
    private String productSymbol;
    private String productId;
    private String name;
    /**
     * Stays null until a quote sets it, and isPriceLoaded tests only this field, so any non-null
     * text counts as loaded whatever it contains.
     */
    private String price;
    private String addPosition;
    private String openInterest;
    private String closePosition;
    private String openPosition;
    private String high;
    private String low;
    private String open;
    private String upDownRate;
    private String upDown;
    private String sellVolume;
    private String buyVolume;
    private String volume;
    private String buyPrice;
    private String sellPrice;
    private String lastSettle;
    private String ceiling;
    private String limitDown;

    public FutureInstrument(String id, String symbol, String productSymbol, String name) {
        // Leaves productId null, for callers that know the product symbol but not its id.
        this(id, symbol, productSymbol, null, name);
    }

    /**
     * No quote fields are set here, so a newly built instrument reports isPriceLoaded as false
     * until setPrice runs.
     */
    public FutureInstrument(String id, String symbol, String productSymbol, String productId, String name) {
        this.id = id;
        this.symbol = symbol;
        this.productSymbol = productSymbol;
        this.productId = productId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getProductSymbol() {
        return productSymbol;
    }

    public void setProductSymbol(String productSymbol) {
        // productSymbol is the only identity field with a setter, and changing it does not affect
        // equality or the hash code.
        this.productSymbol = productSymbol;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddPosition() {
        return addPosition;
    }

    public void setAddPosition(String addPosition) {
        this.addPosition = addPosition;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public String getClosePosition() {
        return closePosition;
    }

    public void setClosePosition(String closePosition) {
        this.closePosition = closePosition;
    }

    public String getOpenPosition() {
        return openPosition;
    }

    public void setOpenPosition(String openPosition) {
        this.openPosition = openPosition;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(String sellVolume) {
        this.sellVolume = sellVolume;
    }

    public String getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(String buyVolume) {
        this.buyVolume = buyVolume;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getLastSettle() {
        return lastSettle;
    }

    public void setLastSettle(String lastSettle) {
        this.lastSettle = lastSettle;
    }

    public String getCeiling() {
        return ceiling;
    }

    public void setCeiling(String ceiling) {
        this.ceiling = ceiling;
    }

    public String getLimitDown() {
        return limitDown;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    /**
     * True once a quote has given the instrument a price.
     */
    public boolean isPriceLoaded() {
        return price != null;
    }

    @Override
    public boolean equals(Object o) {
        // An instrument with a null symbol equals only itself, even when compared with another
        // null-symbol instrument. Because instanceof is used, a UserAlertInstrument and a plain
        // FutureInstrument with the same symbol are equal.
        return this == o || o instanceof FutureInstrument && symbol != null
                && symbol.equalsIgnoreCase(((FutureInstrument) o).symbol);
    }

    @Override
    public int hashCode() {
        // Upper-casing before hashing keeps the hash consistent with equalsIgnoreCase: "ab12" and
        // "AB12" both hash as "AB12", and a null symbol hashes to 0.
        return symbol == null ? 0 : symbol.toUpperCase().hashCode();
    }
}
