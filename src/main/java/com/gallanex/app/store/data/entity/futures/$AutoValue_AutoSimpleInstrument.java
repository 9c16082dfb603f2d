/*
 * Holds one immutable description of a futures contract: a name, a required symbol, a parent
 * product symbol, a base price, an enum currency, and three extra strings read from the keys
 * "ext1" to "ext3". The constructor stores the name first and then throws if symbol is null, so no
 * instance exists without a symbol. equals and hashCode cover all eight values in declaration
 * order, beginning with the nullable name. Several accessors list alternate keys, so the same
 * value can come from, for example, "contractCode" or "symbol".
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoSimpleInstrument extends AutoSimpleInstrument {
    /**
     * Every parameter except currency is a String, so argument position alone decides which field
     * each value goes into.
     */
    $AutoValue_AutoSimpleInstrument(@Nullable String instrumentName, String symbol, @Nullable String productSymbol,
                             @Nullable String basePrice, @Nullable EntityEnums.FutureExchangeCurrency currency,
                             @Nullable String instrumentPriceFlow, @Nullable String instrumentAmountBase, @Nullable String amountUnit) {
        this.instrumentName = instrumentName;
        // symbol is the only value equals and hashCode use without a null guard; this check,
        // together with the NonNull annotation on its accessor, keeps that safe.
        if (symbol == null) {
            throw new NullPointerException("Null symbol");
        }
        this.symbol = symbol;
        this.productSymbol = productSymbol;
        this.basePrice = basePrice;
        this.currency = currency;
        this.instrumentPriceFlow = instrumentPriceFlow;
        this.instrumentAmountBase = instrumentAmountBase;
        this.amountUnit = amountUnit;
    }

    private final String instrumentName;
    private final String symbol;
    private final String productSymbol;
    private final String basePrice;
    private final EntityEnums.FutureExchangeCurrency currency;
    private final String instrumentPriceFlow;
    private final String instrumentAmountBase;
    private final String amountUnit;


    @Nullable
    @SerializedName(value = "name", alternate = {"contractName"})
    @Override
    public String instrumentName() {
        return instrumentName;
    }

    /**
     * "symbol" is only an alternate key here, behind "contractCode", while "symbol_parent" maps to
     * productSymbol, a different value.
     */
    @NonNull
    @SerializedName(value = "contractCode", alternate = {"symbol"})
    @Override
    public String symbol() {
        return symbol;
    }

    @Nullable
    @SerializedName(value = "symbol_parent", alternate = {"futuresCode"})
    @Override
    public String productSymbol() {
        return productSymbol;
    }

    @Nullable
    @SerializedName(value = "basePrice")
    @Override
    public String basePrice() {
        return basePrice;
    }

    @Nullable
    @SerializedName(value = "tradeMoney")
    @Override
    public EntityEnums.FutureExchangeCurrency currency() {
        return currency;
    }

    /**
     * The key numbers do not follow accessor order: instrumentPriceFlow reads "ext2",
     * instrumentAmountBase reads "ext1" and amountUnit reads "ext3", so reordering these methods
     * must keep each key with its accessor.
     */
    @Nullable
    @SerializedName(value = "ext2")
    @Override
    public String instrumentPriceFlow() {
        return instrumentPriceFlow;
    }

    @Nullable
    @SerializedName(value = "ext1")
    @Override
    public String instrumentAmountBase() {
        return instrumentAmountBase;
    }

    @Nullable
    @SerializedName(value = "ext3")
    @Override
    public String amountUnit() {
        return amountUnit;
    }

    @Override
    public String toString() {
        return "AutoSimpleInstrument{"
                + "instrumentName=" + instrumentName + ", "
                + "symbol=" + symbol + ", "
                + "productSymbol=" + productSymbol + ", "
                + "basePrice=" + basePrice + ", "
                + "currency=" + currency + ", "
                + "instrumentPriceFlow=" + instrumentPriceFlow + ", "
                + "instrumentAmountBase=" + instrumentAmountBase + ", "
                + "amountUnit=" + amountUnit
                + "}";
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AutoSimpleInstrument) {
            AutoSimpleInstrument that = (AutoSimpleInstrument) o;
            // The nullable instrumentName is compared first with a null-aware ternary, and symbol
            // next with plain equals; the chain stops at the first mismatch.
            return ((this.instrumentName == null) ? (that.instrumentName() == null) : this.instrumentName.equals(that.instrumentName()))
                    && (this.symbol.equals(that.symbol()))
                    && ((this.productSymbol == null) ? (that.productSymbol() == null) : this.productSymbol.equals(that.productSymbol()))
                    && ((this.basePrice == null) ? (that.basePrice() == null) : this.basePrice.equals(that.basePrice()))
                    && ((this.currency == null) ? (that.currency() == null) : this.currency.equals(that.currency()))
                    && ((this.instrumentPriceFlow == null) ? (that.instrumentPriceFlow() == null) : this.instrumentPriceFlow.equals(that.instrumentPriceFlow()))
                    && ((this.instrumentAmountBase == null) ? (that.instrumentAmountBase() == null) : this.instrumentAmountBase.equals(that.instrumentAmountBase()))
                    && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash follows the field order, starting with instrumentName. With a null name, h
        // becomes 1000003 XOR 0, which is 1000003, before it is multiplied again and XORed with
        // the symbol hash.
        int h = 1;
        h *= 1000003;
        h ^= (this.instrumentName == null) ? 0 : this.instrumentName.hashCode();
        h *= 1000003;
        h ^= this.symbol.hashCode();
        h *= 1000003;
        h ^= (this.productSymbol == null) ? 0 : this.productSymbol.hashCode();
        h *= 1000003;
        h ^= (this.basePrice == null) ? 0 : this.basePrice.hashCode();
        h *= 1000003;
        // Enum.hashCode is the identity hash, so this step can give different results in different
        // runs of the program, although within a single process it stays consistent with equals.
        h ^= (this.currency == null) ? 0 : this.currency.hashCode();
        h *= 1000003;
        h ^= (this.instrumentPriceFlow == null) ? 0 : this.instrumentPriceFlow.hashCode();
        h *= 1000003;
        h ^= (this.instrumentAmountBase == null) ? 0 : this.instrumentAmountBase.hashCode();
        h *= 1000003;
        h ^= (this.amountUnit == null) ? 0 : this.amountUnit.hashCode();
        return h;
    }

}
