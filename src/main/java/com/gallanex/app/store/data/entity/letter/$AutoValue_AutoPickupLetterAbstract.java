/*
 * Holds a shorter pickup letter summary as 13 immutable properties: identifiers, product category,
 * four product attribute strings, stock serial and warehouse text, amount, delivery type and
 * creation date. Each value sits in a final field behind a Gson-annotated accessor. Only
 * productCategoryId is required non-null. The shared properties use the same JSON keys as
 * AutoPickupLetter, for example "deliveryLetterNumber", "categoryCode", "weight" and
 * "deliveryPattern". equals, hashCode and toString follow the fields in declaration order.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

/**
 * Abstract and package-private, so instances exist only as concrete subclasses and outside code
 * sees the AutoPickupLetterAbstract type.
 */
abstract class $AutoValue_AutoPickupLetterAbstract extends AutoPickupLetterAbstract {
    private final String id;
    private final String pickupLetterNo;
    private final String productCategoryName;
    /**
     * The sole property that is never null. It is enforced in the constructor and relied on
     * unguarded in equals, hashCode and toString.
     */
    private final String productCategoryId;
    private final String productAttributeBrand;
    private final String productAttributeSpecs;
    private final String productAttributeMaterial;
    private final String productAttributeCustom;
    /**
     * Both display values are single Strings stored as received, so equality compares their full
     * text.
     */
    private final String displayRealStockSerialNos;
    private final String displayWarehouseNames;
    /**
     * The amount is text, so equality is textual: "5" and "5.00" are unequal.
     */
    private final String amount;
    private final EntityEnums.LetterDeliveryType deliveryType;
    private final Date createdDate;

    /**
     * The String parameters are positional and interchangeable at compile time. Argument order
     * must match this list exactly, with productCategoryId fourth.
     */
    $AutoValue_AutoPickupLetterAbstract(
            @Nullable String id,
            @Nullable String pickupLetterNo,
            @Nullable String productCategoryName,
            String productCategoryId,
            @Nullable String productAttributeBrand,
            @Nullable String productAttributeSpecs,
            @Nullable String productAttributeMaterial,
            @Nullable String productAttributeCustom,
            @Nullable String displayRealStockSerialNos,
            @Nullable String displayWarehouseNames,
            @Nullable String amount,
            @Nullable EntityEnums.LetterDeliveryType deliveryType,
            @Nullable Date createdDate) {
        this.id = id;
        this.pickupLetterNo = pickupLetterNo;
        this.productCategoryName = productCategoryName;
        // Throws NullPointerException("Null productCategoryId") before any later field is set, so
        // no instance with a null category id exists.
        if (productCategoryId == null) {
            throw new NullPointerException("Null productCategoryId");
        }
        this.productCategoryId = productCategoryId;
        this.productAttributeBrand = productAttributeBrand;
        this.productAttributeSpecs = productAttributeSpecs;
        this.productAttributeMaterial = productAttributeMaterial;
        this.productAttributeCustom = productAttributeCustom;
        this.displayRealStockSerialNos = displayRealStockSerialNos;
        this.displayWarehouseNames = displayWarehouseNames;
        this.amount = amount;
        this.deliveryType = deliveryType;
        this.createdDate = createdDate;
    }

    @SerializedName("id")
    @Nullable
    @Override
    public String id() {
        return id;
    }

    @SerializedName("deliveryLetterNumber")
    @Nullable
    @Override
    public String pickupLetterNo() {
        return pickupLetterNo;
    }

    @SerializedName("categoryName")
    @Nullable
    @Override
    public String productCategoryName() {
        return productCategoryName;
    }

    @SerializedName("categoryCode")
    @Override
    public String productCategoryId() {
        return productCategoryId;
    }

    /**
     * The four attribute properties map to the short keys "brand", "spec", "material" and "other".
     */
    @SerializedName("brand")
    @Nullable
    @Override
    public String productAttributeBrand() {
        return productAttributeBrand;
    }

    @SerializedName("spec")
    @Nullable
    @Override
    public String productAttributeSpecs() {
        return productAttributeSpecs;
    }

    @SerializedName("material")
    @Nullable
    @Override
    public String productAttributeMaterial() {
        return productAttributeMaterial;
    }

    @SerializedName("other")
    @Nullable
    @Override
    public String productAttributeCustom() {
        return productAttributeCustom;
    }

    /**
     * Reads "materialNumber", the key AutoPickupLetter maps to displayRealStockNo.
     */
    @SerializedName("materialNumber")
    @Nullable
    @Override
    public String displayRealStockSerialNos() {
        return displayRealStockSerialNos;
    }

    /**
     * The singular key "warehouseName" feeds the property displayWarehouseNames.
     */
    @SerializedName("warehouseName")
    @Nullable
    @Override
    public String displayWarehouseNames() {
        return displayWarehouseNames;
    }

    /**
     * Written as "weight"; on reading, "totalWeight" is accepted as an alternate key.
     */
    @SerializedName(value = "weight", alternate = {"totalWeight"})
    @Nullable
    @Override
    public String amount() {
        return amount;
    }

    @SerializedName("deliveryPattern")
    @Nullable
    @Override
    public EntityEnums.LetterDeliveryType deliveryType() {
        return deliveryType;
    }

    @SerializedName("createTime")
    @Nullable
    @Override
    public Date createdDate() {
        return createdDate;
    }

    /**
     * Produces "AutoPickupLetterAbstract{…}" with all 13 fields in declaration order, printing
     * null fields as "null".
     */
    @Override
    public String toString() {
        return "AutoPickupLetterAbstract{"
                + "id=" + id + ", "
                + "pickupLetterNo=" + pickupLetterNo + ", "
                + "productCategoryName=" + productCategoryName + ", "
                + "productCategoryId=" + productCategoryId + ", "
                + "productAttributeBrand=" + productAttributeBrand + ", "
                + "productAttributeSpecs=" + productAttributeSpecs + ", "
                + "productAttributeMaterial=" + productAttributeMaterial + ", "
                + "productAttributeCustom=" + productAttributeCustom + ", "
                + "displayRealStockSerialNos=" + displayRealStockSerialNos + ", "
                + "displayWarehouseNames=" + displayWarehouseNames + ", "
                + "amount=" + amount + ", "
                + "deliveryType=" + deliveryType + ", "
                + "createdDate=" + createdDate
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any AutoPickupLetterAbstract qualifies, and the other side is read through accessors, so
        // equal values mean equal objects regardless of subclass.
        if (o instanceof AutoPickupLetterAbstract) {
            AutoPickupLetterAbstract that = (AutoPickupLetterAbstract) o;
            // Null matches only null for each nullable field, productCategoryId is compared
            // directly, and the first mismatch ends the chain.
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                    && ((this.pickupLetterNo == null) ? (that.pickupLetterNo() == null) : this.pickupLetterNo.equals(that.pickupLetterNo()))
                    && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
                    && (this.productCategoryId.equals(that.productCategoryId()))
                    && ((this.productAttributeBrand == null) ? (that.productAttributeBrand() == null) : this.productAttributeBrand.equals(that.productAttributeBrand()))
                    && ((this.productAttributeSpecs == null) ? (that.productAttributeSpecs() == null) : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
                    && ((this.productAttributeMaterial == null) ? (that.productAttributeMaterial() == null) : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
                    && ((this.productAttributeCustom == null) ? (that.productAttributeCustom() == null) : this.productAttributeCustom.equals(that.productAttributeCustom()))
                    && ((this.displayRealStockSerialNos == null) ? (that.displayRealStockSerialNos() == null) : this.displayRealStockSerialNos.equals(that.displayRealStockSerialNos()))
                    && ((this.displayWarehouseNames == null) ? (that.displayWarehouseNames() == null) : this.displayWarehouseNames.equals(that.displayWarehouseNames()))
                    && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
                    && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
                    && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()));
        }
        // Non-matching types, and null, return false.
        return false;
    }

    @Override
    public int hashCode() {
        // Same fold as AutoPickupLetter's hashCode: multiply by 1000003, then XOR each field hash,
        // with null giving 0 and wrapping on overflow. With id and pickupLetterNo both null, h is
        // 1000003 after the id step and -721379959 after the pickupLetterNo step.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : this.id.hashCode();
        h *= 1000003;
        h ^= (pickupLetterNo == null) ? 0 : this.pickupLetterNo.hashCode();
        h *= 1000003;
        h ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
        h *= 1000003;
        // Dereferenced without a guard because the constructor rejects null.
        h ^= this.productCategoryId.hashCode();
        h *= 1000003;
        h ^= (productAttributeBrand == null) ? 0 : this.productAttributeBrand.hashCode();
        h *= 1000003;
        h ^= (productAttributeSpecs == null) ? 0 : this.productAttributeSpecs.hashCode();
        h *= 1000003;
        h ^= (productAttributeMaterial == null) ? 0 : this.productAttributeMaterial.hashCode();
        h *= 1000003;
        h ^= (productAttributeCustom == null) ? 0 : this.productAttributeCustom.hashCode();
        h *= 1000003;
        h ^= (displayRealStockSerialNos == null) ? 0 : this.displayRealStockSerialNos.hashCode();
        h *= 1000003;
        h ^= (displayWarehouseNames == null) ? 0 : this.displayWarehouseNames.hashCode();
        h *= 1000003;
        h ^= (amount == null) ? 0 : this.amount.hashCode();
        h *= 1000003;
        // The enum contributes its identity hash, so the overall value may differ between runs
        // when deliveryType is set.
        h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
        h *= 1000003;
        h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
        return h;
    }
}
