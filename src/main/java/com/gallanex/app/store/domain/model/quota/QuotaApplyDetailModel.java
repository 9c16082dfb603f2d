/*
 * Serializable record of one quota application. It holds the instrument, the used, available and
 * applied amounts, the applying and auditing sides, and the exchange direction. Every amount is
 * kept as a string, so any arithmetic needs the caller to parse it first. Fields get their values
 * only through the setters, and several fields have a setter here but no getter.
 */
package com.gallanex.app.store.domain.model.quota;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import java.io.Serializable;

public class QuotaApplyDetailModel implements Serializable {
    private String id;
    private String instrument;
    private String instrumentName;
    /**
     * Text as received; nothing here checks that it is numeric.
     */
    private String usedAmount;
    private String availableAmount;
    /**
     * The amount applied for, kept as text beside the used and available amounts so the three can
     * be shown together.
     */
    private String applyAmount;
    private String applyUser;
    private String applyCompanyName;
    private String applyCompanyId;
    private String auditUser;
    private String auditCompanyId;
    private String auditCompanyName;
    /**
     * Enum value from CommonEnums; null until set.
     */
    private CommonEnums.ExchangeDirection exchangeDirection;

    public void setId(String id) {
        this.id = id;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public String getApplyCompanyName() {
        return applyCompanyName;
    }

    public void setApplyCompanyName(String applyCompanyName) {
        this.applyCompanyName = applyCompanyName;
    }

    public String getApplyCompanyId() {
        return applyCompanyId;
    }

    public void setApplyCompanyId(String applyCompanyId) {
        this.applyCompanyId = applyCompanyId;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    public void setAuditCompanyId(String auditCompanyId) {
        this.auditCompanyId = auditCompanyId;
    }

    public void setAuditCompanyName(String auditCompanyName) {
        this.auditCompanyName = auditCompanyName;
    }

    public CommonEnums.ExchangeDirection getExchangeDirection() {
        return exchangeDirection;
    }

    public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
        this.exchangeDirection = exchangeDirection;
    }
}
