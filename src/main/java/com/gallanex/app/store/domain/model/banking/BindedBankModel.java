/*
 * Holds a bound bank card's details: bank names and branch, account title, bank code, card number
 * tail, status, logo, card type and region. Values come in through setters, except bankRegion,
 * which has only a getter.
 */
package com.gallanex.app.store.domain.model.banking;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import java.io.Serializable;

/**
 * Serializable, so a non-null bankRegion needs RegionDetailModel to be Serializable as well;
 * otherwise serialization fails with NotSerializableException.
 */
public class BindedBankModel implements Serializable {
    private String id;
    private String bankName;
    private String bankFullName;
    private String bankBranch;
    private String bankAccountTitle;
    private String bankCode;
    /**
     * Written by setBankCardNoTail and read by getBanCardNoTail, so a rename must cover both
     * methods.
     */
    private String bankCardNoTail;
    private CommonEnums.BankStatus bankStatus;
    private String bankLogo;
    private CommonEnums.BankCardType cardType;
    /**
     * There is no setter in this class, and nothing here assigns this field.
     */
    private RegionDetailModel bankRegion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankFullName() {
        return bankFullName;
    }

    public void setBankFullName(String bankFullName) {
        this.bankFullName = bankFullName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankAccountTitle() {
        return bankAccountTitle;
    }

    public void setBankAccountTitle(String bankAccountTitle) {
        this.bankAccountTitle = bankAccountTitle;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankCardNoTail(String bankCardNoTail) {
        this.bankCardNoTail = bankCardNoTail;
    }

    public CommonEnums.BankStatus getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(CommonEnums.BankStatus bankStatus) {
        this.bankStatus = bankStatus;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public CommonEnums.BankCardType getCardType() {
        return cardType;
    }

    public void setCardType(CommonEnums.BankCardType cardType) {
        this.cardType = cardType;
    }

    public RegionDetailModel getBankRegion() {
        return bankRegion;
    }

    /**
     * Returns the value given to setBankCardNoTail.
     */
    public String getBanCardNoTail() {
        return bankCardNoTail;
    }
}
