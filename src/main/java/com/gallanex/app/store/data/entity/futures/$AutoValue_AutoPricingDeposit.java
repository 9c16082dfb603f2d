/*
 * Holds one immutable deposit setting for a product as eight values: an id, a product code and
 * name, proportion and exemption strings, an enum duration type, and start and end strings for
 * that duration. Only id is required, and the constructor throws on a null id before storing
 * anything. equals and hashCode cover all eight values in declaration order. Each accessor's
 * SerializedName key differs from its Java name, for example productId to "categoryCode" and
 * proportion to "priceLimit".
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

/**
 * 定价保证金设定
 */
abstract class $AutoValue_AutoPricingDeposit extends AutoPricingDeposit {

    /**
     * The parameters are mostly Strings, so their position alone decides which field each value
     * lands in; the enum parameter is the only one the compiler can check by type.
     */
    $AutoValue_AutoPricingDeposit(String id, @Nullable String productId, @Nullable String productName,
                           @Nullable String proportion, @Nullable String exempt,
                           @Nullable EntityEnums.PricingLimitationDurationType limitationDurationType,
                           @Nullable String limitationDurationStart, @Nullable String limitationDurationEnd) {
        // id is the one value that equals and hashCode dereference without a null guard, so
        // rejecting null here keeps both methods from throwing later.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.proportion = proportion;
        this.exempt = exempt;
        this.limitationDurationType = limitationDurationType;
        this.limitationDurationStart = limitationDurationStart;
        this.limitationDurationEnd = limitationDurationEnd;
    }

    private final String id;
    private final String productId;
    private final String productName;
    private final String proportion;
    private final String exempt;
    /**
     * Enum equality is by identity, and Enum.hashCode is the identity hash, so this field's
     * contribution to hashCode can differ between runs of the program; hashes from these objects
     * should not be stored and compared across processes.
     */
    private final EntityEnums.PricingLimitationDurationType limitationDurationType;
    private final String limitationDurationStart;
    private final String limitationDurationEnd;


    @SerializedName(value = "id")
    @Override
    public String id() {
        return id;
    }

    @Nullable
    @SerializedName(value = "categoryCode")
    @Override
    public String productId() {
        return productId;
    }

    @Nullable
    @SerializedName(value = "categoryName")
    @Override
    public String productName() {
        return productName;
    }

    @Nullable
    @SerializedName(value = "priceLimit")
    @Override
    public String proportion() {
        // The value stays a String and is never parsed, so "5" and "5.0" are unequal under equals
        // even if they mean the same number.
        return proportion;
    }

    @Nullable
    @SerializedName(value = "freePriceLimit")
    @Override
    public String exempt() {
        return exempt;
    }

    @Nullable
    @SerializedName(value = "timeLimitType")
    @Override
    public EntityEnums.PricingLimitationDurationType limitationDurationType() {
        return limitationDurationType;
    }

    @Nullable
    @SerializedName(value = "timeLimitStart")
    @Override
    public String limitationDurationStart() {
        return limitationDurationStart;
    }

    @Nullable
    @SerializedName(value = "timeLimitEnd")
    @Override
    public String limitationDurationEnd() {
        return limitationDurationEnd;
    }

    @Override
    public String toString() {
        return "AutoPricingDeposit{"
                + "id=" + id + ", "
                + "productId=" + productId + ", "
                + "productName=" + productName + ", "
                + "proportion=" + proportion + ", "
                + "exempt=" + exempt + ", "
                + "limitationDurationType=" + limitationDurationType + ", "
                + "limitationDurationStart=" + limitationDurationStart + ", "
                + "limitationDurationEnd=" + limitationDurationEnd
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AutoPricingDeposit) {
            AutoPricingDeposit that = (AutoPricingDeposit) o;
            // id uses plain equals because it cannot be null, while the other seven values use a
            // null-aware ternary in which null equals only null.
            return (this.id.equals(that.id()))
                    && ((this.productId == null) ? (that.productId() == null) : this.productId.equals(that.productId()))
                    && ((this.productName == null) ? (that.productName() == null) : this.productName.equals(that.productName()))
                    && ((this.proportion == null) ? (that.proportion() == null) : this.proportion.equals(that.proportion()))
                    && ((this.exempt == null) ? (that.exempt() == null) : this.exempt.equals(that.exempt()))
                    && ((this.limitationDurationType == null) ? (that.limitationDurationType() == null) : this.limitationDurationType.equals(that.limitationDurationType()))
                    && ((this.limitationDurationStart == null) ? (that.limitationDurationStart() == null) : this.limitationDurationStart.equals(that.limitationDurationStart()))
                    && ((this.limitationDurationEnd == null) ? (that.limitationDurationEnd() == null) : this.limitationDurationEnd.equals(that.limitationDurationEnd()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same multiply-then-XOR scheme as the other entities: 1 times 1000003 is 1000003, XORed
        // with the id hash, then each later value is multiplied in. A null value contributes 0
        // after its multiply, so an all-null deposit still gets a hash that depends on id.
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (this.productId == null) ? 0 : this.productId.hashCode();
        h *= 1000003;
        h ^= (this.productName == null) ? 0 : this.productName.hashCode();
        h *= 1000003;
        h ^= (this.proportion == null) ? 0 : this.proportion.hashCode();
        h *= 1000003;
        h ^= (this.exempt == null) ? 0 : this.exempt.hashCode();
        h *= 1000003;
        h ^= (this.limitationDurationType == null) ? 0 : this.limitationDurationType.hashCode();
        h *= 1000003;
        h ^= (this.limitationDurationStart == null) ? 0 : this.limitationDurationStart.hashCode();
        h *= 1000003;
        h ^= (this.limitationDurationEnd == null) ? 0 : this.limitationDurationEnd.hashCode();
        return h;
    }

}
