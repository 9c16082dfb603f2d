/*
 * Holds one contract summary as an immutable value, with thirty-four final fields that are set
 * once in the constructor and read back through accessors overriding
 * AutoContractDetail.ContractAbstract. Each accessor carries a Gson @SerializedName that gives the
 * JSON key for that property, so wire names such as "status", "rtPayStatus" or "categoryCode"
 * differ from the Java names. Every reference property may be null except productCategoryName and
 * productCategoryId, which the constructor rejects when null. The two timestamps are primitive
 * longs, so they cannot be null. equals, hashCode and toString each walk the same fields in
 * declaration order, so adding or removing a property means changing the field list, the
 * constructor, one accessor and all three of those methods together.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

/**
 * Abstract and package-private, with a package-private constructor, so it is only instantiated
 * through a concrete subclass in this package. It adds no behaviour of its own beyond storing
 * values and defining value equality over every field.
 */
abstract class $AutoValue_AutoContractDetail_ContractAbstract extends AutoContractDetail.ContractAbstract {

    /**
     * The field order here matches the constructor parameters, the accessor order, toString,
     * equals and hashCode. Keeping that order aligned makes a field missing from any of them easy
     * to spot.
     */
    private final StringBooleanEntity mayCreatePickupLetter;
    private final StringBooleanEntity generatePickupLetterFinished;
    private final String id;
    private final String systemSerialNo;
    private final String customSerialNo;
    private final EntityEnums.ContractSerialNoType serialNoType;
    private final EntityEnums.ContractStatus contractStatus;
    private final EntityEnums.ContractPaymentStatus contractPaymentStatus;
    private final StringBooleanEntity displayDiscount;
    private final String contractDiscount;
    private final String totalAmount;
    private final String amountUnit;
    private final String totalPrice;
    private final String totalPriceChinese;
    private final String buyerCompanyCode;
    private final String buyerCompanyName;
    private final String buyerCompanyShortName;
    private final String sellerCompanyCode;
    private final String sellerCompanyName;
    private final String sellerCompanyShortName;
    private final String creatorUserCode;
    private final String creatorUserName;
    private final String creatorCompanyCode;
    private final String customCreatorTitleName;
    private final String customCreatorTitleId;
    /**
     * These two are the only reference fields that can never be null once construction succeeds.
     * equals and hashCode call methods on them directly, with no null guard, and depend on the
     * constructor check.
     */
    private final String productCategoryName;
    private final String productCategoryId;
    /**
     * Primitive longs, so a missing value can only appear as whatever number the caller passes,
     * never as null. equals compares them with ==, and hashCode folds each into an int.
     */
    private final long createdAt;
    private final long updatedAt;
    private final String updatedUser;
    private final EntityEnums.ExchangeDirection exchangeDirection;
    private final EntityEnums.EvaluationType evaluationType;
    private final BooleanEntity hasSignContractPermission;
    private final BooleanEntity hasUpdateContractPermission;

    $AutoValue_AutoContractDetail_ContractAbstract(
            @Nullable StringBooleanEntity mayCreatePickupLetter,
            @Nullable StringBooleanEntity generatePickupLetterFinished,
            @Nullable String id,
            @Nullable String systemSerialNo,
            @Nullable String customSerialNo,
            @Nullable EntityEnums.ContractSerialNoType serialNoType,
            @Nullable EntityEnums.ContractStatus contractStatus,
            @Nullable EntityEnums.ContractPaymentStatus contractPaymentStatus,
            @Nullable StringBooleanEntity displayDiscount,
            @Nullable String contractDiscount,
            @Nullable String totalAmount,
            @Nullable String amountUnit,
            @Nullable String totalPrice,
            @Nullable String totalPriceChinese,
            @Nullable String buyerCompanyCode,
            @Nullable String buyerCompanyName,
            @Nullable String buyerCompanyShortName,
            @Nullable String sellerCompanyCode,
            @Nullable String sellerCompanyName,
            @Nullable String sellerCompanyShortName,
            @Nullable String creatorUserCode,
            @Nullable String creatorUserName,
            @Nullable String creatorCompanyCode,
            @Nullable String customCreatorTitleName,
            @Nullable String customCreatorTitleId,
            String productCategoryName,
            String productCategoryId,
            long createdAt,
            long updatedAt,
            @Nullable String updatedUser,
            @Nullable EntityEnums.ExchangeDirection exchangeDirection,
            @Nullable EntityEnums.EvaluationType evaluationType,
            @Nullable BooleanEntity hasSignContractPermission,
            @Nullable BooleanEntity hasUpdateContractPermission) {
        // Nullable references are stored as given with no copying or validation. Every type here
        // is a String, an enum-like entity or a primitive, so storing the reference is enough to
        // keep the value unchanged.
        this.mayCreatePickupLetter = mayCreatePickupLetter;
        this.generatePickupLetterFinished = generatePickupLetterFinished;
        this.id = id;
        this.systemSerialNo = systemSerialNo;
        this.customSerialNo = customSerialNo;
        this.serialNoType = serialNoType;
        this.contractStatus = contractStatus;
        this.contractPaymentStatus = contractPaymentStatus;
        this.displayDiscount = displayDiscount;
        this.contractDiscount = contractDiscount;
        this.totalAmount = totalAmount;
        this.amountUnit = amountUnit;
        this.totalPrice = totalPrice;
        this.totalPriceChinese = totalPriceChinese;
        this.buyerCompanyCode = buyerCompanyCode;
        this.buyerCompanyName = buyerCompanyName;
        this.buyerCompanyShortName = buyerCompanyShortName;
        this.sellerCompanyCode = sellerCompanyCode;
        this.sellerCompanyName = sellerCompanyName;
        this.sellerCompanyShortName = sellerCompanyShortName;
        this.creatorUserCode = creatorUserCode;
        this.creatorUserName = creatorUserName;
        this.creatorCompanyCode = creatorCompanyCode;
        this.customCreatorTitleName = customCreatorTitleName;
        this.customCreatorTitleId = customCreatorTitleId;
        // The category name is checked before the category id. When both are null, the exception
        // message names productCategoryName and the id is never examined. Because the exception
        // escapes the constructor, no half-built instance is returned even though earlier fields
        // were already assigned.
        if (productCategoryName == null) {
            throw new NullPointerException("Null productCategoryName");
        }
        this.productCategoryName = productCategoryName;
        if (productCategoryId == null) {
            throw new NullPointerException("Null productCategoryId");
        }
        this.productCategoryId = productCategoryId;
        // The timestamps are copied with no range check, so zero or negative values are accepted
        // unchanged.
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.updatedUser = updatedUser;
        this.exchangeDirection = exchangeDirection;
        this.evaluationType = evaluationType;
        this.hasSignContractPermission = hasSignContractPermission;
        this.hasUpdateContractPermission = hasUpdateContractPermission;
    }

    /**
     * The JSON key "generateDeliveryLetterPermission" is unrelated to the accessor name. Renaming
     * the method leaves the wire format intact, but editing the annotation value changes which key
     * is read and written.
     */
    @SerializedName(value = "generateDeliveryLetterPermission")
    @Nullable
    @Override
    public StringBooleanEntity mayCreatePickupLetter() {
        return mayCreatePickupLetter;
    }

    @SerializedName(value = "isGenerateDeliveryLetter")
    @Nullable
    @Override
    public StringBooleanEntity generatePickupLetterFinished() {
        return generatePickupLetterFinished;
    }

    /**
     * The alternate name lets input that uses the key "purSalesContractId" fill this same
     * property. When writing, only the primary key "id" is used.
     */
    @SerializedName(value = "id", alternate = {"purSalesContractId"})
    @Nullable
    @Override
    public String id() {
        return id;
    }

    /**
     * systemSerialNo and customSerialNo are stored independently of serialNoType. No code here
     * checks that the type agrees with which serial number is present.
     */
    @SerializedName(value = "systemCode")
    @Nullable
    @Override
    public String systemSerialNo() {
        return systemSerialNo;
    }

    @SerializedName(value = "number")
    @Nullable @Override public String customSerialNo() {
        return customSerialNo;
    }

    @SerializedName(value = "numberType")
    @Nullable
    @Override
    public EntityEnums.ContractSerialNoType serialNoType() {
        return serialNoType;
    }

    /**
     * Enum-typed properties keep whatever constant was passed in. If a payload carries a status
     * string with no matching constant, what ends up here depends on the deserializer, not on this
     * class.
     */
    @SerializedName(value = "status")
    @Nullable @Override public EntityEnums.ContractStatus contractStatus() {
        return contractStatus;
    }

    @SerializedName(value = "rtPayStatus")
    @Nullable @Override public EntityEnums.ContractPaymentStatus contractPaymentStatus() {
        return contractPaymentStatus;
    }

    /**
     * StringBooleanEntity and BooleanEntity are distinct types, so displayDiscount and the two
     * permission properties are not interchangeable even though both look like flags.
     */
    @SerializedName(value = "showDiscount")
    @Nullable @Override public StringBooleanEntity displayDiscount() {
        return displayDiscount;
    }

    @SerializedName(value = "discount")
    @Nullable @Override public String contractDiscount() {
        return contractDiscount;
    }

    /**
     * Quantity, unit, price and discount are kept as raw strings with no numeric parsing. Equality
     * and hashing therefore compare text: "1.0" and "1.00" count as different values.
     */
    @SerializedName(value = "quantity")
    @Nullable @Override public String totalAmount() {
        return totalAmount;
    }

    @SerializedName(value = "unit")
    @Nullable @Override public String amountUnit() {
        return amountUnit;
    }

    @SerializedName(value = "price")
    @Nullable @Override public String totalPrice() {
        return totalPrice;
    }

    @SerializedName(value = "priceCn")
    @Nullable @Override public String totalPriceChinese() {
        return totalPriceChinese;
    }

    @SerializedName(value = "buyUserCompanyCode")
    @Nullable @Override public String buyerCompanyCode() {
        return buyerCompanyCode;
    }

    @SerializedName(value = "buyUserCompanyName")
    @Nullable @Override public String buyerCompanyName() {
        return buyerCompanyName;
    }

    @SerializedName(value = "buyUserCompanyShortName")
    @Nullable @Override public String buyerCompanyShortName() {
        return buyerCompanyShortName;
    }

    @SerializedName(value = "sellUserCompanyCode")
    @Nullable @Override public String sellerCompanyCode() {
        return sellerCompanyCode;
    }

    @SerializedName(value = "sellUserCompanyName")
    @Nullable @Override public String sellerCompanyName() {
        return sellerCompanyName;
    }

    @SerializedName(value = "sellUserCompanyShortName")
    @Nullable @Override public String sellerCompanyShortName() {
        return sellerCompanyShortName;
    }

    @SerializedName(value = "createUserCode")
    @Nullable @Override public String creatorUserCode() {
        return creatorUserCode;
    }

    @SerializedName(value = "createUserName")
    @Nullable @Override public String creatorUserName() {
        return creatorUserName;
    }

    @SerializedName(value = "createUserCompanyCode")
    @Nullable @Override public String creatorCompanyCode() {
        return creatorCompanyCode;
    }

    @SerializedName(value = "headCompanyName")
    @Nullable @Override public String customCreatorTitleName() {
        return customCreatorTitleName;
    }

    @SerializedName(value = "headCompanyCode")
    @Nullable @Override public String customCreatorTitleId() {
        return customCreatorTitleId;
    }

    @SerializedName(value = "categoryName")
    @Override public String productCategoryName() {
        return productCategoryName;
    }

    @SerializedName(value = "categoryCode")
    @Override public String productCategoryId() {
        return productCategoryId;
    }

    /**
     * createDate and lastUpdateDate map to longs, so the JSON value must be numeric for these
     * properties to populate.
     */
    @SerializedName(value = "createDate")
    @Override public long createdAt() {
        return createdAt;
    }

    @SerializedName(value = "lastUpdateDate")
    @Override public long updatedAt() {
        return updatedAt;
    }

    @SerializedName(value = "lastUpdateName")
    @Nullable @Override public String updatedUser() {
        return updatedUser;
    }

    @SerializedName(value = "contractType")
    @Nullable @Override public EntityEnums.ExchangeDirection exchangeDirection() {
        return exchangeDirection;
    }

    @SerializedName(value = "priceType")
    @Nullable @Override
    public EntityEnums.EvaluationType evaluationType() {
        return evaluationType;
    }

    @SerializedName(value = "signPermissions")
    @Nullable @Override public BooleanEntity hasSignContractPermission() {
        return hasSignContractPermission;
    }

    @SerializedName(value = "editPermissions")
    @Nullable @Override public BooleanEntity hasUpdateContractPermission() {
        return hasUpdateContractPermission;
    }

    /**
     * Renders every field as name=value in declaration order, separated by ", " and wrapped in
     * "ContractAbstract{...}". Null references print as "null" through string concatenation, so
     * this method never throws on a partly empty instance. Enum and entity values print through
     * their own toString.
     */
    @Override
    public String toString() {
        return "ContractAbstract{"
                + "mayCreatePickupLetter=" + mayCreatePickupLetter + ", "
                + "generatePickupLetterFinished=" + generatePickupLetterFinished + ", "
                + "id=" + id + ", "
                + "systemSerialNo=" + systemSerialNo + ", "
                + "customSerialNo=" + customSerialNo + ", "
                + "serialNoType=" + serialNoType + ", "
                + "contractStatus=" + contractStatus + ", "
                + "contractPaymentStatus=" + contractPaymentStatus + ", "
                + "displayDiscount=" + displayDiscount + ", "
                + "contractDiscount=" + contractDiscount + ", "
                + "totalAmount=" + totalAmount + ", "
                + "amountUnit=" + amountUnit + ", "
                + "totalPrice=" + totalPrice + ", "
                + "totalPriceChinese=" + totalPriceChinese + ", "
                + "buyerCompanyCode=" + buyerCompanyCode + ", "
                + "buyerCompanyName=" + buyerCompanyName + ", "
                + "buyerCompanyShortName=" + buyerCompanyShortName + ", "
                + "sellerCompanyCode=" + sellerCompanyCode + ", "
                + "sellerCompanyName=" + sellerCompanyName + ", "
                + "sellerCompanyShortName=" + sellerCompanyShortName + ", "
                + "creatorUserCode=" + creatorUserCode + ", "
                + "creatorUserName=" + creatorUserName + ", "
                + "creatorCompanyCode=" + creatorCompanyCode + ", "
                + "customCreatorTitleName=" + customCreatorTitleName + ", "
                + "customCreatorTitleId=" + customCreatorTitleId + ", "
                + "productCategoryName=" + productCategoryName + ", "
                + "productCategoryId=" + productCategoryId + ", "
                + "createdAt=" + createdAt + ", "
                + "updatedAt=" + updatedAt + ", "
                + "updatedUser=" + updatedUser + ", "
                + "exchangeDirection=" + exchangeDirection + ", "
                + "evaluationType=" + evaluationType + ", "
                + "hasSignContractPermission=" + hasSignContractPermission + ", "
                + "hasUpdateContractPermission=" + hasUpdateContractPermission
                + "}";
    }

    /**
     * Two instances are equal only when all thirty-four properties match. This method and hashCode
     * must change together: a field compared here but not hashed, or the reverse, breaks
     * hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check accepts any ContractAbstract, not just this class. The other object's values
        // are read through its accessors rather than its fields, so a different subclass with the
        // same values compares equal.
        if (o instanceof AutoContractDetail.ContractAbstract) {
            AutoContractDetail.ContractAbstract that = (AutoContractDetail.ContractAbstract) o;
            // Each nullable property uses the pattern where null equals only null and otherwise
            // delegates to equals. For example, an id of null on both sides matches, while null
            // against "42" does not. The category fields skip that guard because they are never
            // null. The timestamps use == on primitives. The && chain stops at the first mismatch,
            // so later accessors are not called on the other object.
            return ((this.mayCreatePickupLetter == null) ? (that.mayCreatePickupLetter() == null) : this.mayCreatePickupLetter.equals(that.mayCreatePickupLetter()))
                    && ((this.generatePickupLetterFinished == null) ? (that.generatePickupLetterFinished() == null) : this.generatePickupLetterFinished.equals(that.generatePickupLetterFinished()))
                    && ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                    && ((this.systemSerialNo == null) ? (that.systemSerialNo() == null) : this.systemSerialNo.equals(that.systemSerialNo()))
                    && ((this.customSerialNo == null) ? (that.customSerialNo() == null) : this.customSerialNo.equals(that.customSerialNo()))
                    && ((this.serialNoType == null) ? (that.serialNoType() == null) : this.serialNoType.equals(that.serialNoType()))
                    && ((this.contractStatus == null) ? (that.contractStatus() == null) : this.contractStatus.equals(that.contractStatus()))
                    && ((this.contractPaymentStatus == null) ? (that.contractPaymentStatus() == null) : this.contractPaymentStatus.equals(that.contractPaymentStatus()))
                    && ((this.displayDiscount == null) ? (that.displayDiscount() == null) : this.displayDiscount.equals(that.displayDiscount()))
                    && ((this.contractDiscount == null) ? (that.contractDiscount() == null) : this.contractDiscount.equals(that.contractDiscount()))
                    && ((this.totalAmount == null) ? (that.totalAmount() == null) : this.totalAmount.equals(that.totalAmount()))
                    && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
                    && ((this.totalPrice == null) ? (that.totalPrice() == null) : this.totalPrice.equals(that.totalPrice()))
                    && ((this.totalPriceChinese == null) ? (that.totalPriceChinese() == null) : this.totalPriceChinese.equals(that.totalPriceChinese()))
                    && ((this.buyerCompanyCode == null) ? (that.buyerCompanyCode() == null) : this.buyerCompanyCode.equals(that.buyerCompanyCode()))
                    && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
                    && ((this.buyerCompanyShortName == null) ? (that.buyerCompanyShortName() == null) : this.buyerCompanyShortName.equals(that.buyerCompanyShortName()))
                    && ((this.sellerCompanyCode == null) ? (that.sellerCompanyCode() == null) : this.sellerCompanyCode.equals(that.sellerCompanyCode()))
                    && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
                    && ((this.sellerCompanyShortName == null) ? (that.sellerCompanyShortName() == null) : this.sellerCompanyShortName.equals(that.sellerCompanyShortName()))
                    && ((this.creatorUserCode == null) ? (that.creatorUserCode() == null) : this.creatorUserCode.equals(that.creatorUserCode()))
                    && ((this.creatorUserName == null) ? (that.creatorUserName() == null) : this.creatorUserName.equals(that.creatorUserName()))
                    && ((this.creatorCompanyCode == null) ? (that.creatorCompanyCode() == null) : this.creatorCompanyCode.equals(that.creatorCompanyCode()))
                    && ((this.customCreatorTitleName == null) ? (that.customCreatorTitleName() == null) : this.customCreatorTitleName.equals(that.customCreatorTitleName()))
                    && ((this.customCreatorTitleId == null) ? (that.customCreatorTitleId() == null) : this.customCreatorTitleId.equals(that.customCreatorTitleId()))
                    && (this.productCategoryName.equals(that.productCategoryName()))
                    && (this.productCategoryId.equals(that.productCategoryId()))
                    && (this.createdAt == that.createdAt())
                    && (this.updatedAt == that.updatedAt())
                    && ((this.updatedUser == null) ? (that.updatedUser() == null) : this.updatedUser.equals(that.updatedUser()))
                    && ((this.exchangeDirection == null) ? (that.exchangeDirection() == null) : this.exchangeDirection.equals(that.exchangeDirection()))
                    && ((this.evaluationType == null) ? (that.evaluationType() == null) : this.evaluationType.equals(that.evaluationType()))
                    && ((this.hasSignContractPermission == null) ? (that.hasSignContractPermission() == null) : this.hasSignContractPermission.equals(that.hasSignContractPermission()))
                    && ((this.hasUpdateContractPermission == null) ? (that.hasUpdateContractPermission() == null) : this.hasUpdateContractPermission.equals(that.hasUpdateContractPermission()));
        }
        // Reached for null and for any object that is not a ContractAbstract. Since the instanceof
        // test is false for null, equals(null) returns false without throwing.
        return false;
    }

    /**
     * Combines the fields with a multiply-then-xor scheme using 1000003, in the same order equals
     * compares them. Reordering the steps changes the hash values but keeps consistency with
     * equals. Int overflow wraps silently in Java, which is expected here.
     */
    @Override
    public int hashCode() {
        // Starting at 1 rather than 0 makes the first multiply produce 1000003, so even an
        // instance whose first field is null contributes a non-zero seed. For example, with
        // mayCreatePickupLetter null, h is 1000003 after two steps.
        int h = 1;
        h *= 1000003;
        // A null field contributes 0 to the xor, so it leaves h unchanged at that step. The
        // following multiply still shifts position, which means null in different fields generally
        // gives different hashes.
        h ^= (mayCreatePickupLetter == null) ? 0 : this.mayCreatePickupLetter.hashCode();
        h *= 1000003;
        h ^= (generatePickupLetterFinished == null) ? 0 : this.generatePickupLetterFinished.hashCode();
        h *= 1000003;
        h ^= (id == null) ? 0 : this.id.hashCode();
        h *= 1000003;
        h ^= (systemSerialNo == null) ? 0 : this.systemSerialNo.hashCode();
        h *= 1000003;
        h ^= (customSerialNo == null) ? 0 : this.customSerialNo.hashCode();
        h *= 1000003;
        h ^= (serialNoType == null) ? 0 : this.serialNoType.hashCode();
        h *= 1000003;
        h ^= (contractStatus == null) ? 0 : this.contractStatus.hashCode();
        h *= 1000003;
        h ^= (contractPaymentStatus == null) ? 0 : this.contractPaymentStatus.hashCode();
        h *= 1000003;
        h ^= (displayDiscount == null) ? 0 : this.displayDiscount.hashCode();
        h *= 1000003;
        h ^= (contractDiscount == null) ? 0 : this.contractDiscount.hashCode();
        h *= 1000003;
        h ^= (totalAmount == null) ? 0 : this.totalAmount.hashCode();
        h *= 1000003;
        h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
        h *= 1000003;
        h ^= (totalPrice == null) ? 0 : this.totalPrice.hashCode();
        h *= 1000003;
        h ^= (totalPriceChinese == null) ? 0 : this.totalPriceChinese.hashCode();
        h *= 1000003;
        h ^= (buyerCompanyCode == null) ? 0 : this.buyerCompanyCode.hashCode();
        h *= 1000003;
        h ^= (buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
        h *= 1000003;
        h ^= (buyerCompanyShortName == null) ? 0 : this.buyerCompanyShortName.hashCode();
        h *= 1000003;
        h ^= (sellerCompanyCode == null) ? 0 : this.sellerCompanyCode.hashCode();
        h *= 1000003;
        h ^= (sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode();
        h *= 1000003;
        h ^= (sellerCompanyShortName == null) ? 0 : this.sellerCompanyShortName.hashCode();
        h *= 1000003;
        h ^= (creatorUserCode == null) ? 0 : this.creatorUserCode.hashCode();
        h *= 1000003;
        h ^= (creatorUserName == null) ? 0 : this.creatorUserName.hashCode();
        h *= 1000003;
        h ^= (creatorCompanyCode == null) ? 0 : this.creatorCompanyCode.hashCode();
        h *= 1000003;
        h ^= (customCreatorTitleName == null) ? 0 : this.customCreatorTitleName.hashCode();
        h *= 1000003;
        h ^= (customCreatorTitleId == null) ? 0 : this.customCreatorTitleId.hashCode();
        h *= 1000003;
        // No null guard is needed here, because construction guarantees both category strings
        // exist.
        h ^= this.productCategoryName.hashCode();
        h *= 1000003;
        h ^= this.productCategoryId.hashCode();
        h *= 1000003;
        // Folds the long into the int: the high 32 bits are xored onto the low 32, and the
        // compound assignment narrows the result to int. For example, createdAt 0x0000000100000002
        // gives 1 xor 0x100000002, which is 0x100000003 and narrows to 3.
        h ^= (this.createdAt >>> 32) ^ this.createdAt;
        h *= 1000003;
        h ^= (this.updatedAt >>> 32) ^ this.updatedAt;
        h *= 1000003;
        h ^= (updatedUser == null) ? 0 : this.updatedUser.hashCode();
        h *= 1000003;
        h ^= (exchangeDirection == null) ? 0 : this.exchangeDirection.hashCode();
        h *= 1000003;
        h ^= (evaluationType == null) ? 0 : this.evaluationType.hashCode();
        h *= 1000003;
        h ^= (hasSignContractPermission == null) ? 0 : this.hasSignContractPermission.hashCode();
        h *= 1000003;
        h ^= (hasUpdateContractPermission == null) ? 0 : this.hasUpdateContractPermission.hashCode();
        // Two instances equal under equals always yield the same value here, because both methods
        // read the same thirty-four properties, so they work as HashMap keys or in HashSets.
        return h;
    }
}
