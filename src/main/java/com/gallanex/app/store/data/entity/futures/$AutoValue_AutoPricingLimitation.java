/*
 * Holds one immutable set of price-difference limits for a product: an id, four bound strings for
 * the customer and supplier sides, and a product code and name. Only id is required, and it is
 * checked before any field is stored. equals and hashCode cover all seven values in declaration
 * order, and toString prints them in that order. The keys in the SerializedName annotations differ
 * from the Java names; for example, maxNegativePriceDiffCustomer is keyed "customerPriceMinLimit"
 * and maxPositivePriceDiffCustomer is keyed "customerPriceMaxLimit".
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 定价限额设定
 */
abstract class $AutoValue_AutoPricingLimitation extends AutoPricingLimitation {

    /**
     * All seven parameters are Strings, so the customer and supplier bounds can be swapped by
     * position without any compile error; callers must follow this order.
     */
    $AutoValue_AutoPricingLimitation(String id, @Nullable String maxNegativePriceDiffCustomer, @Nullable String maxPositivePriceDiffCustomer,
                              @Nullable String maxNegativePriceDiffSupplier, @Nullable String maxPositivePriceDiffSupplier,
                              @Nullable String productId, @Nullable String productName) {
        // equals and hashCode call methods on id with no null guard, so a null id must fail here
        // rather than later inside a hash-based collection.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        this.maxNegativePriceDiffCustomer = maxNegativePriceDiffCustomer;
        this.maxPositivePriceDiffCustomer = maxPositivePriceDiffCustomer;
        this.maxNegativePriceDiffSupplier = maxNegativePriceDiffSupplier;
        this.maxPositivePriceDiffSupplier = maxPositivePriceDiffSupplier;
        this.productId = productId;
        this.productName = productName;
    }

    private final String id;
    /**
     * The bounds are kept as raw strings and never parsed or checked against each other, so
     * nothing here ensures that the negative bound lies below the positive one.
     */
    private final String maxNegativePriceDiffCustomer;
    private final String maxPositivePriceDiffCustomer;
    private final String maxNegativePriceDiffSupplier;
    private final String maxPositivePriceDiffSupplier;
    private final String productId;
    private final String productName;


    @SerializedName(value = "id")
    @Override
    public String id() {
        return id;
    }

    @Nullable
    @SerializedName(value = "customerPriceMinLimit")
    @Override
    public String maxNegativePriceDiffCustomer() {
        return maxNegativePriceDiffCustomer;
    }

    @Nullable
    @SerializedName(value = "customerPriceMaxLimit")
    @Override
    public String maxPositivePriceDiffCustomer() {
        return maxPositivePriceDiffCustomer;
    }

    @Nullable
    @SerializedName(value = "supplierPriceMinLimit")
    @Override
    public String maxNegativePriceDiffSupplier() {
        return maxNegativePriceDiffSupplier;
    }

    @Nullable
    @SerializedName(value = "supplierPriceMaxLimit")
    @Override
    public String maxPositivePriceDiffSupplier() {
        return maxPositivePriceDiffSupplier;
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

    @Override
    public String toString() {
        return "AutoPricingLimitation{"
                + "id=" + id + ", "
                + "maxNegativePriceDiffCustomer=" + maxNegativePriceDiffCustomer + ", "
                + "maxPositivePriceDiffCustomer=" + maxPositivePriceDiffCustomer + ", "
                + "maxNegativePriceDiffSupplier=" + maxNegativePriceDiffSupplier + ", "
                + "maxPositivePriceDiffSupplier=" + maxPositivePriceDiffSupplier + ", "
                + "productId=" + productId + ", "
                + "productName=" + productName
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AutoPricingLimitation) {
            AutoPricingLimitation that = (AutoPricingLimitation) o;
            // Comparison is textual, field by field. Example: "0.5" against "0.50" for the same
            // bound makes equals return false at that step, even though the numbers match.
            return (this.id.equals(that.id()))
                    && ((this.maxNegativePriceDiffCustomer == null) ? (that.maxNegativePriceDiffCustomer() == null) : this.maxNegativePriceDiffCustomer.equals(that.maxNegativePriceDiffCustomer()))
                    && ((this.maxPositivePriceDiffCustomer == null) ? (that.maxPositivePriceDiffCustomer() == null) : this.maxPositivePriceDiffCustomer.equals(that.maxPositivePriceDiffCustomer()))
                    && ((this.maxNegativePriceDiffSupplier == null) ? (that.maxNegativePriceDiffSupplier() == null) : this.maxNegativePriceDiffSupplier.equals(that.maxNegativePriceDiffSupplier()))
                    && ((this.maxPositivePriceDiffSupplier == null) ? (that.maxPositivePriceDiffSupplier() == null) : this.maxPositivePriceDiffSupplier.equals(that.maxPositivePriceDiffSupplier()))
                    && ((this.productId == null) ? (that.productId() == null) : this.productId.equals(that.productId()))
                    && ((this.productName == null) ? (that.productName() == null) : this.productName.equals(that.productName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each of the seven values is folded in by multiplying h by 1000003 and XORing its hash,
        // with 0 for null, so swapping two bound values between fields changes the result.
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (this.maxNegativePriceDiffCustomer == null) ? 0 : this.maxNegativePriceDiffCustomer.hashCode();
        h *= 1000003;
        h ^= (this.maxPositivePriceDiffCustomer == null) ? 0 : this.maxPositivePriceDiffCustomer.hashCode();
        h *= 1000003;
        h ^= (this.maxNegativePriceDiffSupplier == null) ? 0 : this.maxNegativePriceDiffSupplier.hashCode();
        h *= 1000003;
        h ^= (this.maxPositivePriceDiffSupplier == null) ? 0 : this.maxPositivePriceDiffSupplier.hashCode();
        h *= 1000003;
        h ^= (this.productId == null) ? 0 : this.productId.hashCode();
        h *= 1000003;
        h ^= (this.productName == null) ? 0 : this.productName.hashCode();
        return h;
    }

}
