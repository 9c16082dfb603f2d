/*
 * Shared field holder for the banking record types, implementing every getter of
 * BankingRecordModel. The deposit, withdraw, pay and refund subclasses in this package add only
 * their own extra fields. Several fields here can be set but cannot be read back.
 */
package com.gallanex.app.store.domain.model.banking;

import com.gallanex.app.store.domain.model.common.CommonEnums;

/**
 * Not abstract, so it can also be created directly as a record of no specific kind.
 */
public class BaseBankingRecordModel implements BankingRecordModel {
    private String affairTitle;
    /**
     * The amount and the commission are strings; this class does no numeric checks or arithmetic
     * on them.
     */
    private String amount;
    private String commission;
    /**
     * flowNo, creatorCompanyId, creatorCompanyName, creatorId and note have setters but no
     * getters, so callers cannot read them through this class or through BankingRecordModel.
     */
    private String flowNo;
    private String creatorCompanyId;
    private String creatorCompanyName;
    private String creatorId;
    private String creatorName;
    private CommonEnums.BankingRecordStatus status;
    /**
     * The creation time is held only as text, not as a Date.
     */
    private String createdAtString;
    private String note;

    public String getAffairTitle() {
        return affairTitle;
    }

    public void setAffairTitle(String affairTitle) {
        this.affairTitle = affairTitle;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public void setCreatorCompanyId(String creatorCompanyId) {
        this.creatorCompanyId = creatorCompanyId;
    }

    public void setCreatorCompanyName(String creatorCompanyName) {
        this.creatorCompanyName = creatorCompanyName;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public CommonEnums.BankingRecordStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.BankingRecordStatus status) {
        this.status = status;
    }

    public String getCreatedAtString() {
        return createdAtString;
    }

    public void setCreatedAtString(String createdAtString) {
        this.createdAtString = createdAtString;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
