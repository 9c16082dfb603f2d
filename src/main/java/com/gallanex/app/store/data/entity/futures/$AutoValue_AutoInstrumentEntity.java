/*
 * Holds one immutable quote snapshot for a futures instrument as eighteen string values, set once
 * by the constructor and read back through accessors that take no arguments. The constructor
 * rejects a null instrumentId or volume, and every other value may be null. equals, hashCode and
 * toString all walk the eighteen values in the same declaration order, so two snapshots are equal
 * only when every value matches and null matches only null. Each accessor carries a SerializedName
 * annotation giving one primary key, and for most accessors one or more alternates, such as
 * "bidPrice1" or "buy_price" for buyPrice.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoInstrumentEntity extends AutoInstrumentEntity {

    /**
     * Every parameter is a String, so passing two values in swapped positions still compiles and
     * silently stores them in the wrong fields; callers must follow this exact parameter order.
     */
    $AutoValue_AutoInstrumentEntity(String instrumentId, @Nullable String instrumentName, @Nullable String price,
                             @Nullable String buyPrice, @Nullable String sellPrice, @Nullable String lastSettle,
                             @Nullable String open, @Nullable String high, @Nullable String low,
                             @Nullable String lowerLimitPrice, @Nullable String upperLimitPrice,
                             @Nullable String openInterest, @Nullable String sellVolume,
                             @Nullable String buyVolume, String volume, @Nullable String upDownPercent,
                             @Nullable String upDown, @Nullable String addPosition) {
        // The check runs before any assignment because equals and hashCode call methods on
        // instrumentId without a null guard; a null here aborts construction with a
        // NullPointerException.
        if (instrumentId == null) {
            throw new NullPointerException("Null instrumentId");
        }
        this.instrumentId = instrumentId;
        this.instrumentName = instrumentName;
        this.price = price;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        this.lastSettle = lastSettle;
        this.open = open;
        this.high = high;
        this.low = low;
        this.lowerLimitPrice = lowerLimitPrice;
        this.upperLimitPrice = upperLimitPrice;
        this.openInterest = openInterest;
        this.sellVolume = sellVolume;
        this.buyVolume = buyVolume;
        // By this point thirteen fields are already assigned, but the exception still aborts
        // construction, so no instance with a null volume can exist; equals and hashCode
        // dereference volume directly.
        if (volume == null) {
            throw new NullPointerException("Null volume");
        }
        this.volume = volume;
        this.upDownPercent = upDownPercent;
        this.upDown = upDown;
        this.addPosition = addPosition;
    }

    /**
     * All fields are final and never reassigned after construction, so hashCode stays stable while
     * an instance sits in a HashMap or HashSet.
     */
    private final String instrumentId;
    private final String instrumentName;
    private final String price;
    private final String buyPrice;
    private final String sellPrice;
    private final String lastSettle;
    private final String open;
    private final String high;
    private final String low;
    private final String lowerLimitPrice;
    private final String upperLimitPrice;
    private final String openInterest;
    private final String sellVolume;
    private final String buyVolume;
    private final String volume;
    private final String upDownPercent;
    private final String upDown;
    private final String addPosition;


    /**
     * This value has three listed names, "instrumentId", "code" and "symbol", and is the only one
     * besides volume that the constructor requires.
     */
    @SerializedName(value = "instrumentId", alternate = {"code", "symbol"})
    @Override
    public String instrumentId() {
        return instrumentId;
    }

    @Nullable
    @SerializedName(value = "name")
    @Override
    public String instrumentName() {
        return instrumentName;
    }

    @Nullable
    @SerializedName(value = "lastPrice")
    @Override
    public String price() {
        return price;
    }

    @Nullable
    @SerializedName(value = "bidPrice1", alternate = {"buy_price"})
    @Override
    public String buyPrice() {
        return buyPrice;
    }

    @Nullable
    @SerializedName(value = "askPrice1", alternate = {"sell_price"})
    @Override
    public String sellPrice() {
        return sellPrice;
    }

    @Nullable
    @SerializedName(value = "preSettlementPrice", alternate = {"last_settle"})
    @Override
    public String lastSettle() {
        return lastSettle;
    }

    @Nullable
    @SerializedName(value = "openPrice", alternate = {"open"})
    @Override
    public String open() {
        return open;
    }

    @Nullable
    @SerializedName(value = "highestPrice", alternate = {"high"})
    @Override
    public String high() {
        return high;
    }

    @Nullable
    @SerializedName(value = "lowestPrice", alternate = {"low"})
    @Override
    public String low() {
        return low;
    }

    @Nullable
    @SerializedName(value = "lowerLimitPrice", alternate = {"lower_limit_price"})
    @Override
    public String lowerLimitPrice() {
        return lowerLimitPrice;
    }

    @Nullable
    @SerializedName(value = "upperLimitPrice", alternate = {"upper_limit_price"})
    @Override
    public String upperLimitPrice() {
        return upperLimitPrice;
    }

    @Nullable
    @SerializedName(value = "openInterest", alternate = {"open_interest"})
    @Override
    public String openInterest() {
        return openInterest;
    }

    /**
     * The key strings are matched literally, so a source key spelled "askVolume1" would match
     * neither "askVolumn1" nor "sell_volume".
     */
    @Nullable
    @SerializedName(value = "askVolumn1", alternate = {"sell_volume"})
    @Override
    public String sellVolume() {
        return sellVolume;
    }

    @Nullable
    @SerializedName(value = "bidVolumn1", alternate = {"buy_volume"})
    @Override
    public String buyVolume() {
        return buyVolume;
    }

    /**
     * The primary key is "volumn" and the alternate is "volume"; this is the second required
     * value, checked in the constructor.
     */
    @SerializedName(value = "volumn", alternate = {"volume"})
    @Override
    public String volume() {
        return volume;
    }

    @Nullable
    @SerializedName(value = "chg")
    @Override
    public String upDownPercent() {
        return upDownPercent;
    }

    @Nullable
    @SerializedName(value = "change")
    @Override
    public String upDown() {
        return upDown;
    }

    @Nullable
    @SerializedName(value = "masukura")
    @Override
    public String addPosition() {
        return addPosition;
    }

    /**
     * String concatenation prints a null value as the text null, so an unset field appears as, for
     * example, "price=null, ".
     */
    @Override
    public String toString() {
        return "AutoInstrumentEntity{"
                + "instrumentId=" + instrumentId + ", "
                + "instrumentName=" + instrumentName + ", "
                + "price=" + price + ", "
                + "buyPrice=" + buyPrice + ", "
                + "sellPrice=" + sellPrice + ", "
                + "lastSettle=" + lastSettle + ", "
                + "open=" + open + ", "
                + "high=" + high + ", "
                + "low=" + low + ", "
                + "lowerLimitPrice=" + lowerLimitPrice + ", "
                + "upperLimitPrice=" + upperLimitPrice + ", "
                + "openInterest=" + openInterest + ", "
                + "sellVolume=" + sellVolume + ", "
                + "buyVolume=" + buyVolume + ", "
                + "volume=" + volume + ", "
                + "upDownPercent=" + upDownPercent + ", "
                + "upDown=" + upDown + ", "
                + "addPosition=" + addPosition
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check is against the abstract type, and the other object's values are read through
        // its accessors, so an instance of a different subclass with matching values also counts
        // as equal; a null argument fails instanceof and falls through to return false.
        if (o instanceof AutoInstrumentEntity) {
            AutoInstrumentEntity that = (AutoInstrumentEntity) o;
            // instrumentId and volume use plain equals because the constructor guarantees they are
            // non-null, while the other sixteen use a null-aware ternary; the && chain stops at
            // the first mismatch.
            return (this.instrumentId.equals(that.instrumentId()))
                    && ((this.instrumentName == null) ? (that.instrumentName() == null) : this.instrumentName.equals(that.instrumentName()))
                    && ((this.price == null) ? (that.price() == null) : this.price.equals(that.price()))
                    && ((this.buyPrice == null) ? (that.buyPrice() == null) : this.buyPrice.equals(that.buyPrice()))
                    && ((this.sellPrice == null) ? (that.sellPrice() == null) : this.sellPrice.equals(that.sellPrice()))
                    && ((this.lastSettle == null) ? (that.lastSettle() == null) : this.lastSettle.equals(that.lastSettle()))
                    && ((this.open == null) ? (that.open() == null) : this.open.equals(that.open()))
                    && ((this.high == null) ? (that.high() == null) : this.high.equals(that.high()))
                    && ((this.low == null) ? (that.low() == null) : this.low.equals(that.low()))
                    && ((this.lowerLimitPrice == null) ? (that.lowerLimitPrice() == null) : this.lowerLimitPrice.equals(that.lowerLimitPrice()))
                    && ((this.upperLimitPrice == null) ? (that.upperLimitPrice() == null) : this.upperLimitPrice.equals(that.upperLimitPrice()))
                    && ((this.openInterest == null) ? (that.openInterest() == null) : this.openInterest.equals(that.openInterest()))
                    && ((this.sellVolume == null) ? (that.sellVolume() == null) : this.sellVolume.equals(that.sellVolume()))
                    && ((this.buyVolume == null) ? (that.buyVolume() == null) : this.buyVolume.equals(that.buyVolume()))
                    && (this.volume.equals(that.volume()))
                    && ((this.upDownPercent == null) ? (that.upDownPercent() == null) : this.upDownPercent.equals(that.upDownPercent()))
                    && ((this.upDown == null) ? (that.upDown() == null) : this.upDown.equals(that.upDown()))
                    && ((this.addPosition == null) ? (that.addPosition() == null) : this.addPosition.equals(that.addPosition()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash multiplies by 1000003 before each XOR, so position matters. Example: h starts
        // at 1 and becomes 1000003 after the first multiply, then is XORed with the instrumentId
        // hash. A null field XORs in 0 but still gets its multiply. As a result, the same string
        // placed in price rather than buyPrice gives a different hash, and int overflow wraps
        // deterministically.
        int h = 1;
        h *= 1000003;
        h ^= this.instrumentId.hashCode();
        h *= 1000003;
        h ^= (this.instrumentName == null) ? 0 : this.instrumentName.hashCode();
        h *= 1000003;
        h ^= (this.price == null) ? 0 : this.price.hashCode();
        h *= 1000003;
        h ^= (this.buyPrice == null) ? 0 : this.buyPrice.hashCode();
        h *= 1000003;
        h ^= (this.sellPrice == null) ? 0 : this.sellPrice.hashCode();
        h *= 1000003;
        h ^= (this.lastSettle == null) ? 0 : this.lastSettle.hashCode();
        h *= 1000003;
        h ^= (this.open == null) ? 0 : this.open.hashCode();
        h *= 1000003;
        h ^= (this.high == null) ? 0 : this.high.hashCode();
        h *= 1000003;
        h ^= (this.low == null) ? 0 : this.low.hashCode();
        h *= 1000003;
        h ^= (this.lowerLimitPrice == null) ? 0 : this.lowerLimitPrice.hashCode();
        h *= 1000003;
        h ^= (this.upperLimitPrice == null) ? 0 : this.upperLimitPrice.hashCode();
        h *= 1000003;
        h ^= (this.openInterest == null) ? 0 : this.openInterest.hashCode();
        h *= 1000003;
        h ^= (this.sellVolume == null) ? 0 : this.sellVolume.hashCode();
        h *= 1000003;
        h ^= (this.buyVolume == null) ? 0 : this.buyVolume.hashCode();
        h *= 1000003;
        h ^= this.volume.hashCode();
        h *= 1000003;
        h ^= (this.upDownPercent == null) ? 0 : this.upDownPercent.hashCode();
        h *= 1000003;
        h ^= (this.upDown == null) ? 0 : this.upDown.hashCode();
        h *= 1000003;
        h ^= (this.addPosition == null) ? 0 : this.addPosition.hashCode();
        return h;
    }

}
