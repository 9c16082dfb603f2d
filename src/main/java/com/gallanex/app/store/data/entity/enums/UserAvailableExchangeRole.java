/*
 * Describes which trading sides a user may take: buyer, seller or both, read by Gson from
 * "1"/"buyer", "2"/"seller" or "3". getId and value() expose the same 1, 2 or 3 codes. Static
 * helpers build a role from an int role value, testing each side with
 * UserProfile.UserExchangeRole.hasRole, and convert to and from
 * UserProfile.CompanyOrUserBusinessDirection. Instance methods check or choose the single side a
 * user currently acts as within the allowed set.
 */
package com.gallanex.app.store.data.entity.enums;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.entity.base.EnumDeserializers;
import com.gallanex.app.store.domain.model.user.UserProfile;

import java.io.Serializable;

public enum UserAvailableExchangeRole implements FieldToString, Serializable, EnumDeserializers.SerializableEnum {
    @SerializedName(value = "1", alternate = "buyer")
    BUYER,
    @SerializedName(value = "2", alternate = "seller")
    SELLER,
    @SerializedName(value = "3")
    BOTH;

    /**
     * The codes match the serialized names, so value() of a deserialized constant reproduces its
     * JSON string; for example, BOTH gives "3".
     */
    @Override
    public Object getId() {
        Integer userRole;
        switch (this) {
            case BUYER:
                userRole = 1;
                break;
            case SELLER:
                userRole = 2;
                break;
            case BOTH:
                userRole = 3;
                break;
            default:
                userRole = null;
                break;
        }
        return userRole;
    }

    @Override
    public String value() {
        Object id = getId();
        return id.toString();
    }

    /**
     * Whether the given current role is allowed by this available role.
     */
    public boolean isCurrentRoleValid(UserAvailableExchangeRole currentRole) {
        boolean result;
        switch (this) {
            case BUYER:
                result = currentRole == BUYER;
                break;
            case SELLER:
                result = currentRole == SELLER;
                break;
            case BOTH:
                result = currentRole == BUYER || currentRole == SELLER;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * BOTH starts out as BUYER. SELLER shares the default branch and gives SELLER.
     */
    public UserAvailableExchangeRole defaultCurrentRole() {
        UserAvailableExchangeRole defaultCurrentRole;
        switch (this) {
            case BUYER:
            case BOTH:
                defaultCurrentRole = BUYER;
                break;
            case SELLER:
            default:
                defaultCurrentRole = SELLER;
                break;
        }
        return defaultCurrentRole;
    }

    public static UserAvailableExchangeRole defaultAvailableRole() {
        return BOTH;
    }

    /**
     * Both sides present gives BOTH, one side gives that side, and neither gives null, so callers
     * must handle a role with no recognised side.
     */
    public static UserAvailableExchangeRole getRole(int role) {
        UserAvailableExchangeRole userRole;
        boolean buyer = UserProfile.UserExchangeRole.hasRole(role, UserProfile.UserExchangeRole.BUYER);
        boolean seller = UserProfile.UserExchangeRole.hasRole(role, UserProfile.UserExchangeRole.SELLER);
        if (buyer && seller) {
            userRole = BOTH;
        } else if (buyer) {
            userRole = BUYER;
        } else if (seller) {
            userRole = SELLER;
        } else {
            userRole = null;
        }
        return userRole;
    }

    /**
     * Null input returns null. convertFrom is the inverse mapping: BUYER/BUY, SELLER/SELL and
     * BOTH/BOTH.
     */
    public static UserProfile.CompanyOrUserBusinessDirection convertTo(UserAvailableExchangeRole availableExchangeRole) {
        UserProfile.CompanyOrUserBusinessDirection businessDirection = null;
        if (availableExchangeRole != null) {
            switch (availableExchangeRole) {
                case BUYER:
                    businessDirection = UserProfile.CompanyOrUserBusinessDirection.BUY;
                    break;
                case SELLER:
                    businessDirection = UserProfile.CompanyOrUserBusinessDirection.SELL;
                    break;
                case BOTH:
                    businessDirection = UserProfile.CompanyOrUserBusinessDirection.BOTH;
                    break;
                default:
                    break;
            }
        }
        return businessDirection;
    }

    /**
     * Null, or any direction other than BUY, SELL or BOTH, leaves the result null.
     */
    public static UserAvailableExchangeRole convertFrom(UserProfile.CompanyOrUserBusinessDirection exchangeDirection) {
        UserAvailableExchangeRole availableExchangeRole = null;
        if (exchangeDirection != null) {
            switch (exchangeDirection) {
                case BUY:
                    availableExchangeRole = BUYER;
                    break;
                case SELL:
                    availableExchangeRole = SELLER;
                    break;
                case BOTH:
                    availableExchangeRole = BOTH;
                    break;
                default:
                    break;
            }
        }
        return availableExchangeRole;
    }

}
