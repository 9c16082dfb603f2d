/*
 * Verification details of a user's company link, read from JSON: the user's position, the
 * company's role, code, name and audit status, and two hedge flags. The profile class reads this
 * object to fill its flattened company columns and to build a company when none is attached. Its
 * CREATOR rebuilds the object from those columns through copyOf.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

@AutoValue
public abstract class AutoValueUserVerification {
    @SerializedName("roleCode")
    public abstract @Nullable EntityEnums.UserPosition user_position();

    @SerializedName("companyIdentity")
    public abstract @Nullable UserAvailableExchangeRole company_role();

    @SerializedName("userCompanyStatus")
    public abstract @Nullable
    EntityEnums.CompanyOrEmployeeAuditStatus company_audit_status();

    @SerializedName("companyCode")
    public abstract @Nullable String company_code();

    @SerializedName("companyName")
    public abstract String company_name();

    /**
     * When a company is built from this value, a null hedge flag is treated as false.
     */
    @SerializedName("signAutoHedgeProtocol")
    @Nullable
    public abstract StringBooleanEntity hedgeProtocolSigned();

    @SerializedName("autoHedgeSwitch")
    @Nullable
    public abstract StringBooleanEntity hedged();

    /**
     * Rebuilds a verification from flattened columns, with both hedge flags fixed at FALSE; the
     * arguments follow the declaration order of the properties.
     */
    public static final AutoValueUserVerification copyOf(EntityEnums.UserPosition userPosition,
                                                         UserAvailableExchangeRole companyRole,
                                                         EntityEnums.CompanyOrEmployeeAuditStatus companyAuditStatus,
                                                         String companyCode,
                                                         String companyName) {
        return new AutoValue_AutoValueUserVerification(userPosition,
                companyRole,
                companyAuditStatus, companyCode, companyName, StringBooleanEntity.FALSE, StringBooleanEntity.FALSE);
    }

    public static TypeAdapter<AutoValueUserVerification> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserVerification.GsonTypeAdapter(gson);
    }
}
