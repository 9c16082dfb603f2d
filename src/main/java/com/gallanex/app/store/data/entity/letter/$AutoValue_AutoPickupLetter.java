/*
 * Holds one pickup letter record as an immutable set of 26 properties, each stored in a final
 * field and read back through an accessor. The constructor rejects a null productCategoryId; every
 * other property may be null. Each accessor carries a Gson @SerializedName annotation that ties
 * the property to a JSON key, and most keys differ from the Java names. equals, hashCode and
 * toString each walk the same 26 fields in declaration order. Adding or removing a property
 * therefore means changing the field, constructor, accessor and all three methods together.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

/**
 * Being abstract, this class can only be instantiated through a concrete subclass. Being
 * package-private, it is visible only inside the letter package, so other code works with the
 * AutoPickupLetter type.
 */
abstract class $AutoValue_AutoPickupLetter extends AutoPickupLetter {
    private final String id;
    private final String pickupLetterNo;
    private final String productCategoryName;
    /**
     * This is the only property guaranteed non-null. The constructor enforces it, and equals,
     * hashCode and toString rely on it by dereferencing the field without a null test.
     */
    private final String productCategoryId;
    private final String relatedContractId;
    private final String displayRealStockNo;
    /**
     * Enum properties compare by identity in equals. In hashCode they contribute Enum.hashCode,
     * which is the identity hash, so whole-object hash values can differ between JVM runs whenever
     * deliveryType or status is set.
     */
    private final EntityEnums.LetterDeliveryType deliveryType;
    private final String selfDriverName;
    private final String selfDriverPhone;
    private final String selfDriverIdCard;
    private final String selfDriverCarNo;
    private final String transferCompanyId;
    private final String transferCompanyName;
    private final String buyerCompanyName;
    private final String buyerCompanyShortName;
    private final String buyerCompanyId;
    private final String sellerCompanyName;
    private final String sellerCompanyShortName;
    private final String sellerCompanyId;
    private final EntityEnums.PickupLetterStatus status;
    /**
     * Amount is kept as text, so equality is textual: "10" and "10.0" make two letters unequal
     * even if they denote the same quantity.
     */
    private final String amount;
    private final String userIdUpdatedBy;
    private final String userIdCreatedBy;
    /**
     * Dates take part in equality through Date.equals, which compares the millisecond instant.
     */
    private final Date createdDate;
    private final Date updatedDate;
    private final String note;

    /**
     * All arguments are positional and most are Strings, so swapping two of them still compiles.
     * Callers must follow this exact order, with productCategoryId fourth.
     */
    $AutoValue_AutoPickupLetter(
            @Nullable String id,
            @Nullable String pickupLetterNo,
            @Nullable String productCategoryName,
            String productCategoryId,
            @Nullable String relatedContractId,
            @Nullable String displayRealStockNo,
            @Nullable EntityEnums.LetterDeliveryType deliveryType,
            @Nullable String selfDriverName,
            @Nullable String selfDriverPhone,
            @Nullable String selfDriverIdCard,
            @Nullable String selfDriverCarNo,
            @Nullable String transferCompanyId,
            @Nullable String transferCompanyName,
            @Nullable String buyerCompanyName,
            @Nullable String buyerCompanyShortName,
            @Nullable String buyerCompanyId,
            @Nullable String sellerCompanyName,
            @Nullable String sellerCompanyShortName,
            @Nullable String sellerCompanyId,
            @Nullable EntityEnums.PickupLetterStatus status,
            @Nullable String amount,
            @Nullable String userIdUpdatedBy,
            @Nullable String userIdCreatedBy,
            @Nullable Date createdDate,
            @Nullable Date updatedDate,
            @Nullable String note) {
        this.id = id;
        this.pickupLetterNo = pickupLetterNo;
        this.productCategoryName = productCategoryName;
        // Fails fast with NullPointerException("Null productCategoryId") before that field is
        // assigned, so no instance with a null category id can exist. All other arguments are
        // stored exactly as passed, null included.
        if (productCategoryId == null) {
            throw new NullPointerException("Null productCategoryId");
        }
        this.productCategoryId = productCategoryId;
        this.relatedContractId = relatedContractId;
        this.displayRealStockNo = displayRealStockNo;
        this.deliveryType = deliveryType;
        this.selfDriverName = selfDriverName;
        this.selfDriverPhone = selfDriverPhone;
        this.selfDriverIdCard = selfDriverIdCard;
        this.selfDriverCarNo = selfDriverCarNo;
        this.transferCompanyId = transferCompanyId;
        this.transferCompanyName = transferCompanyName;
        this.buyerCompanyName = buyerCompanyName;
        this.buyerCompanyShortName = buyerCompanyShortName;
        this.buyerCompanyId = buyerCompanyId;
        this.sellerCompanyName = sellerCompanyName;
        this.sellerCompanyShortName = sellerCompanyShortName;
        this.sellerCompanyId = sellerCompanyId;
        this.status = status;
        this.amount = amount;
        this.userIdUpdatedBy = userIdUpdatedBy;
        this.userIdCreatedBy = userIdCreatedBy;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.note = note;
    }

    /**
     * Every accessor returns its field unchanged. The annotation names the JSON key used for the
     * property.
     */
    @SerializedName("id")
    @Nullable
    @Override
    public String id() {
        return id;
    }

    /**
     * pickupLetterNo travels under the key "deliveryLetterNumber", not under its Java name.
     */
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

    @SerializedName("contractId")
    @Nullable
    @Override
    public String relatedContractId() {
        return relatedContractId;
    }

    /**
     * Uses the "materialNumber" key, the same key AutoPickupLetterAbstract maps to
     * displayRealStockSerialNos.
     */
    @SerializedName("materialNumber")
    @Nullable
    @Override
    public String displayRealStockNo() {
        return displayRealStockNo;
    }

    @SerializedName("deliveryPattern")
    @Nullable
    @Override
    public EntityEnums.LetterDeliveryType deliveryType() {
        return deliveryType;
    }

    /**
     * The four selfDriver properties use the plain keys "driverName", "phoneNumber", "idNumber"
     * and "carNumber".
     */
    @SerializedName("driverName")
    @Nullable
    @Override
    public String selfDriverName() {
        return selfDriverName;
    }

    @SerializedName("phoneNumber")
    @Nullable
    @Override
    public String selfDriverPhone() {
        return selfDriverPhone;
    }

    @SerializedName("idNumber")
    @Nullable
    @Override
    public String selfDriverIdCard() {
        return selfDriverIdCard;
    }

    @SerializedName("carNumber")
    @Nullable
    @Override
    public String selfDriverCarNo() {
        return selfDriverCarNo;
    }

    /**
     * Transfer-company properties map to "targetCompany…" keys, and the id maps to
     * "targetCompanyCode".
     */
    @SerializedName("targetCompanyCode")
    @Nullable
    @Override
    public String transferCompanyId() {
        return transferCompanyId;
    }

    @SerializedName("targetCompanyName")
    @Nullable
    @Override
    public String transferCompanyName() {
        return transferCompanyName;
    }

    /**
     * Buyer and seller properties map to "buyUserCompany…" and "sellUserCompany…" keys. Each …Id
     * property reads a "…Code" key.
     */
    @SerializedName("buyUserCompanyName")
    @Nullable
    @Override
    public String buyerCompanyName() {
        return buyerCompanyName;
    }

    @SerializedName("buyUserCompanyShortName")
    @Nullable
    @Override
    public String buyerCompanyShortName() {
        return buyerCompanyShortName;
    }

    @SerializedName("buyUserCompanyCode")
    @Nullable
    @Override
    public String buyerCompanyId() {
        return buyerCompanyId;
    }

    @SerializedName("sellUserCompanyName")
    @Nullable
    @Override
    public String sellerCompanyName() {
        return sellerCompanyName;
    }

    @SerializedName("sellUserCompanyShortName")
    @Nullable
    @Override
    public String sellerCompanyShortName() {
        return sellerCompanyShortName;
    }

    @SerializedName("sellUserCompanyCode")
    @Nullable
    @Override
    public String sellerCompanyId() {
        return sellerCompanyId;
    }

    /**
     * The status key "status" holds an EntityEnums.PickupLetterStatus value, which may be null.
     */
    @SerializedName("status")
    @Nullable
    @Override
    public EntityEnums.PickupLetterStatus status() {
        return status;
    }

    /**
     * Gson writes this property as "weight" and, when reading, also accepts the alternate key
     * "totalWeight".
     */
    @SerializedName(value = "weight", alternate = {"totalWeight"})
    @Nullable
    @Override
    public String amount() {
        return amount;
    }

    /**
     * The updater and creator user ids come from "updateUser" and "createUser".
     */
    @SerializedName("updateUser")
    @Nullable
    @Override
    public String userIdUpdatedBy() {
        return userIdUpdatedBy;
    }

    @SerializedName("createUser")
    @Nullable
    @Override
    public String userIdCreatedBy() {
        return userIdCreatedBy;
    }

    /**
     * The timestamps use the keys "createTime" and "updateTime".
     */
    @SerializedName("createTime")
    @Nullable
    @Override
    public Date createdDate() {
        return createdDate;
    }

    @SerializedName("updateTime")
    @Nullable
    @Override
    public Date updatedDate() {
        return updatedDate;
    }

    /**
     * The note property travels under the key "remark".
     */
    @SerializedName("remark")
    @Nullable
    @Override
    public String note() {
        return note;
    }

    /**
     * Builds "AutoPickupLetter{…}" from all 26 fields in declaration order. Null fields print as
     * "null" through string concatenation, and dates use Date.toString. The prefix always names
     * AutoPickupLetter, whatever the concrete subclass is.
     */
    @Override
    public String toString() {
        return "AutoPickupLetter{"
                + "id=" + id + ", "
                + "pickupLetterNo=" + pickupLetterNo + ", "
                + "productCategoryName=" + productCategoryName + ", "
                + "productCategoryId=" + productCategoryId + ", "
                + "relatedContractId=" + relatedContractId + ", "
                + "displayRealStockNo=" + displayRealStockNo + ", "
                + "deliveryType=" + deliveryType + ", "
                + "selfDriverName=" + selfDriverName + ", "
                + "selfDriverPhone=" + selfDriverPhone + ", "
                + "selfDriverIdCard=" + selfDriverIdCard + ", "
                + "selfDriverCarNo=" + selfDriverCarNo + ", "
                + "transferCompanyId=" + transferCompanyId + ", "
                + "transferCompanyName=" + transferCompanyName + ", "
                + "buyerCompanyName=" + buyerCompanyName + ", "
                + "buyerCompanyShortName=" + buyerCompanyShortName + ", "
                + "buyerCompanyId=" + buyerCompanyId + ", "
                + "sellerCompanyName=" + sellerCompanyName + ", "
                + "sellerCompanyShortName=" + sellerCompanyShortName + ", "
                + "sellerCompanyId=" + sellerCompanyId + ", "
                + "status=" + status + ", "
                + "amount=" + amount + ", "
                + "userIdUpdatedBy=" + userIdUpdatedBy + ", "
                + "userIdCreatedBy=" + userIdCreatedBy + ", "
                + "createdDate=" + createdDate + ", "
                + "updatedDate=" + updatedDate + ", "
                + "note=" + note
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // A reference to the same object short-circuits the field comparison.
        if (o == this) {
            return true;
        }
        // Accepts any AutoPickupLetter, not only this class, and reads the other side through its
        // accessors. An instance of another AutoPickupLetter subclass with the same 26 values
        // therefore compares equal.
        if (o instanceof AutoPickupLetter) {
            AutoPickupLetter that = (AutoPickupLetter) o;
            // For each nullable field, null matches only null; otherwise the field's own equals
            // decides. The && chain stops at the first mismatch, and productCategoryId is compared
            // without a null test.
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                    && ((this.pickupLetterNo == null) ? (that.pickupLetterNo() == null) : this.pickupLetterNo.equals(that.pickupLetterNo()))
                    && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
                    && (this.productCategoryId.equals(that.productCategoryId()))
                    && ((this.relatedContractId == null) ? (that.relatedContractId() == null) : this.relatedContractId.equals(that.relatedContractId()))
                    && ((this.displayRealStockNo == null) ? (that.displayRealStockNo() == null) : this.displayRealStockNo.equals(that.displayRealStockNo()))
                    && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
                    && ((this.selfDriverName == null) ? (that.selfDriverName() == null) : this.selfDriverName.equals(that.selfDriverName()))
                    && ((this.selfDriverPhone == null) ? (that.selfDriverPhone() == null) : this.selfDriverPhone.equals(that.selfDriverPhone()))
                    && ((this.selfDriverIdCard == null) ? (that.selfDriverIdCard() == null) : this.selfDriverIdCard.equals(that.selfDriverIdCard()))
                    && ((this.selfDriverCarNo == null) ? (that.selfDriverCarNo() == null) : this.selfDriverCarNo.equals(that.selfDriverCarNo()))
                    && ((this.transferCompanyId == null) ? (that.transferCompanyId() == null) : this.transferCompanyId.equals(that.transferCompanyId()))
                    && ((this.transferCompanyName == null) ? (that.transferCompanyName() == null) : this.transferCompanyName.equals(that.transferCompanyName()))
                    && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
                    && ((this.buyerCompanyShortName == null) ? (that.buyerCompanyShortName() == null) : this.buyerCompanyShortName.equals(that.buyerCompanyShortName()))
                    && ((this.buyerCompanyId == null) ? (that.buyerCompanyId() == null) : this.buyerCompanyId.equals(that.buyerCompanyId()))
                    && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
                    && ((this.sellerCompanyShortName == null) ? (that.sellerCompanyShortName() == null) : this.sellerCompanyShortName.equals(that.sellerCompanyShortName()))
                    && ((this.sellerCompanyId == null) ? (that.sellerCompanyId() == null) : this.sellerCompanyId.equals(that.sellerCompanyId()))
                    && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
                    && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
                    && ((this.userIdUpdatedBy == null) ? (that.userIdUpdatedBy() == null) : this.userIdUpdatedBy.equals(that.userIdUpdatedBy()))
                    && ((this.userIdCreatedBy == null) ? (that.userIdCreatedBy() == null) : this.userIdCreatedBy.equals(that.userIdCreatedBy()))
                    && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
                    && ((this.updatedDate == null) ? (that.updatedDate() == null) : this.updatedDate.equals(that.updatedDate()))
                    && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()));
        }
        // Anything that is not an AutoPickupLetter is unequal, including null, since instanceof is
        // false for null.
        return false;
    }

    @Override
    public int hashCode() {
        // For each field in turn, h is multiplied by 1000003 and then XORed with that field's
        // hash, with null contributing 0, and int overflow wraps. Example: with id null, h is
        // 1000003 after the id step. The next multiply gives 1000006000009, which wraps to
        // -721379959 before pickupLetterNo is mixed in.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : this.id.hashCode();
        h *= 1000003;
        h ^= (pickupLetterNo == null) ? 0 : this.pickupLetterNo.hashCode();
        h *= 1000003;
        h ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
        h *= 1000003;
        // There is no null guard because the constructor never lets productCategoryId be null.
        h ^= this.productCategoryId.hashCode();
        h *= 1000003;
        h ^= (relatedContractId == null) ? 0 : this.relatedContractId.hashCode();
        h *= 1000003;
        h ^= (displayRealStockNo == null) ? 0 : this.displayRealStockNo.hashCode();
        h *= 1000003;
        h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
        h *= 1000003;
        h ^= (selfDriverName == null) ? 0 : this.selfDriverName.hashCode();
        h *= 1000003;
        h ^= (selfDriverPhone == null) ? 0 : this.selfDriverPhone.hashCode();
        h *= 1000003;
        h ^= (selfDriverIdCard == null) ? 0 : this.selfDriverIdCard.hashCode();
        h *= 1000003;
        h ^= (selfDriverCarNo == null) ? 0 : this.selfDriverCarNo.hashCode();
        h *= 1000003;
        h ^= (transferCompanyId == null) ? 0 : this.transferCompanyId.hashCode();
        h *= 1000003;
        h ^= (transferCompanyName == null) ? 0 : this.transferCompanyName.hashCode();
        h *= 1000003;
        h ^= (buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
        h *= 1000003;
        h ^= (buyerCompanyShortName == null) ? 0 : this.buyerCompanyShortName.hashCode();
        h *= 1000003;
        h ^= (buyerCompanyId == null) ? 0 : this.buyerCompanyId.hashCode();
        h *= 1000003;
        h ^= (sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode();
        h *= 1000003;
        h ^= (sellerCompanyShortName == null) ? 0 : this.sellerCompanyShortName.hashCode();
        h *= 1000003;
        h ^= (sellerCompanyId == null) ? 0 : this.sellerCompanyId.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (amount == null) ? 0 : this.amount.hashCode();
        h *= 1000003;
        h ^= (userIdUpdatedBy == null) ? 0 : this.userIdUpdatedBy.hashCode();
        h *= 1000003;
        h ^= (userIdCreatedBy == null) ? 0 : this.userIdCreatedBy.hashCode();
        h *= 1000003;
        h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
        h *= 1000003;
        h ^= (updatedDate == null) ? 0 : this.updatedDate.hashCode();
        h *= 1000003;
        h ^= (note == null) ? 0 : this.note.hashCode();
        // The result depends on field order, so reordering these steps changes hash values. It
        // stays consistent with equals as long as exactly the same fields are used.
        return h;
    }
}
