/*
 * Identifies a futures contract by symbol, with its product code and name. Equality, hashing and
 * ordering all ignore case on the symbol, so "rb1701" and "RB1701" are the same key and sort
 * together; the product code and name play no part. Through KeyValuePair the symbol is the key and
 * the name, or the symbol when no name is set, is the display value.
 */
package com.gallanex.app.store.domain.model.futures;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

import java.io.Serializable;

/**
 * 合约
 */
public class SimpleInstrumentModel implements Serializable,KeyValuePair,Comparable<SimpleInstrumentModel> {
    private String symbol;            //合约代码
    private String productSymbol;     //品种代码 （品种索引）
    private String name;               //品种名称


    public SimpleInstrumentModel(){

    }
    public SimpleInstrumentModel(String symbol, String productSymbol, String name) {
        this.symbol = symbol;
        this.productSymbol = productSymbol;
        this.name = name;
    }


    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getProductSymbol() {
        return productSymbol;
    }

    public void setProductSymbol(String productSymbol) {
        this.productSymbol = productSymbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Subclass instances such as SimpleInstrumentConfig match too when their symbols match; a
        // non-null symbol on this side is required.
        return this == obj || (obj instanceof SimpleInstrumentModel) && symbol.equalsIgnoreCase(((SimpleInstrumentModel) obj).symbol);
    }

    @Override
    public int hashCode() {
        // Upper-casing before hashing keeps hashCode consistent with the case-insensitive equals:
        // "rb1701" and "RB1701" both hash as "RB1701".
        return symbol.toUpperCase().hashCode();
    }

    @Override
    public String getKey() {
        return symbol;
    }

    @Override
    public String getValue() {
        return name == null ? symbol : name;
    }

    @Override
    public int compareTo(@NonNull SimpleInstrumentModel o) {
        // Compares upper-cased symbols, e.g. "ag1706" sorts before "RB1701" because "AG" precedes
        // "RB".
        return symbol.toUpperCase().compareTo(o.symbol.toUpperCase());
    }

    @Override
    public String toString() {
        return "SimpleInstrumentModel{" +
                "symbol='" + symbol + '\'' +
                ", productSymbol='" + productSymbol + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
