/*
 * Static data for one exchange: id, symbol, display name and an international-market flag. It
 * sorts by exchange id. Through KeyValuePair it offers the id as the key and the name, or the
 * symbol when no name is set, as the display value.
 */
package com.gallanex.app.store.domain.model.futures;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

/**
 * 交易所 基础静态数据
 */
public class ExchangeStore implements Comparable<ExchangeStore>,KeyValuePair {
    private String exchangeId;
    private String exchangeSymbol;
    private String name;

    //商品来源是否是国际市场
    private boolean isInternational;

    /**
     * Leaves every field null; compareTo reads exchangeId, so setExchangeId must be called before
     * these instances are sorted.
     */
    public ExchangeStore(){

    }

    /**
     * The international flag is not set here and stays false until setInternational is called.
     */
    public ExchangeStore(String exchangeId,String exchangeSymbol,String name){
        this.exchangeId = exchangeId;
        this.exchangeSymbol = exchangeSymbol;
        this.name = name;
    }

    public boolean isInternational() {
        return isInternational;
    }

    public void setInternational(boolean international) {
        isInternational = international;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getExchangeSymbol() {
        return exchangeSymbol;
    }

    public void setExchangeSymbol(String exchangeSymbol) {
        this.exchangeSymbol = exchangeSymbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(ExchangeStore exchangeStore) {
        // Plain case-sensitive String ordering of ids, e.g. "A1" sorts before "B2" and "B2" before
        // "a1".
        return exchangeId.compareTo(exchangeStore.exchangeId);
    }

    @Override
    public String toString() {
        return "ExchangeStore{" +
                "exchangeId='" + exchangeId + '\'' +
                ", exchangeSymbol='" + exchangeSymbol + '\'' +
                ", warehouseName='" + name + '\'' +
                '}';
    }

    @Override
    public String getKey() {
        return exchangeId;
    }

    @Override
    public String getValue() {
        // Falls back to the symbol when no name is set, e.g. name null and symbol "A1" gives "A1".
        return name == null ? exchangeSymbol : name;
    }
}
