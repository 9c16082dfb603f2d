/*
 * Holds a checkup summary with its id and display number, buyer and seller companies, pickup
 * letter ids and their display text, money totals as strings, two dates and a status. Identity
 * rests on checkupId alone: equals and hashCode compare only it, and getKey returns it. getValue
 * returns the display text of the pickup letter numbers, so as a KeyValuePair the model pairs the
 * id with that text.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CheckupModel implements CheckupInterface, Serializable, KeyValuePair {
    private String checkupId;
    private String checkupDisplayNo;
    private SimpleCompanyModel buyerCompany;
    private SimpleCompanyModel sellerCompany;
    /**
     * The setter and constructor store the list reference they are given without copying it, so
     * later changes to the caller's list appear here.
     */
    private List<String> pickupLetters;
    /**
     * Set separately from pickupLetters and never built from it here, so the two can disagree.
     */
    private String displayPickupLetterNos;
    private String totalAmount;
    private String totalMoneyReceivable;
    private String totalMoneyReceived;
    /**
     * The remaining amount is stored as given. It is not computed here from the receivable and
     * received totals.
     */
    private String restMoney;
    private Date createdDate;
    private Date updatedDate;
    private CommonEnums.CheckupStatus checkupStatus;

    public CheckupModel() {
    }

    /**
     * The displayPickupLetterNo parameter fills displayPickupLetterNos. updatedDate comes before
     * checkupStatus, which is the order CheckupDetailModel's super call relies on.
     */
    public CheckupModel(String checkupId, String checkupDisplayNo, SimpleCompanyModel buyerCompany, SimpleCompanyModel sellerCompany, List<String> pickupLetters, String displayPickupLetterNo, String totalAmount, String totalMoneyReceivable, String totalMoneyReceived, String restMoney, Date createdDate, Date updatedDate, CommonEnums.CheckupStatus checkupStatus) {
        this.checkupId = checkupId;
        this.checkupDisplayNo = checkupDisplayNo;
        this.buyerCompany = buyerCompany;
        this.sellerCompany = sellerCompany;
        this.pickupLetters = pickupLetters;
        this.displayPickupLetterNos = displayPickupLetterNo;
        this.totalAmount = totalAmount;
        this.totalMoneyReceivable = totalMoneyReceivable;
        this.totalMoneyReceived = totalMoneyReceived;
        this.restMoney = restMoney;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.checkupStatus = checkupStatus;
    }

    public String getCheckupId() {
        return checkupId;
    }

    public void setCheckupId(String checkupId) {
        this.checkupId = checkupId;
    }

    public SimpleCompanyModel getBuyerCompany() {
        return buyerCompany;
    }

    public void setBuyerCompany(SimpleCompanyModel buyerCompany) {
        this.buyerCompany = buyerCompany;
    }

    public SimpleCompanyModel getSellerCompany() {
        return sellerCompany;
    }

    public void setSellerCompany(SimpleCompanyModel sellerCompany) {
        this.sellerCompany = sellerCompany;
    }

    public List<String> getPickupLetters() {
        return pickupLetters;
    }

    public void setPickupLetters(List<String> pickupLetters) {
        this.pickupLetters = pickupLetters;
    }

    public String getDisplayPickupLetterNos() {
        return displayPickupLetterNos;
    }

    public void setDisplayPickupLetterNos(String displayPickupLetterNos) {
        this.displayPickupLetterNos = displayPickupLetterNos;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRestMoney() {
        return restMoney;
    }

    public void setRestMoney(String restMoney) {
        this.restMoney = restMoney;
    }

    public String getTotalMoneyReceivable() {
        return totalMoneyReceivable;
    }

    public void setTotalMoneyReceivable(String totalMoneyReceivable) {
        this.totalMoneyReceivable = totalMoneyReceivable;
    }

    public String getTotalMoneyReceived() {
        return totalMoneyReceived;
    }

    public void setTotalMoneyReceived(String totalMoneyReceived) {
        this.totalMoneyReceived = totalMoneyReceived;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public CommonEnums.CheckupStatus getCheckupStatus() {
        return checkupStatus;
    }

    public void setCheckupStatus(CommonEnums.CheckupStatus checkupStatus) {
        this.checkupStatus = checkupStatus;
    }

    public String getCheckupDisplayNo() {
        return checkupDisplayNo;
    }

    public void setCheckupDisplayNo(String checkupDisplayNo) {
        this.checkupDisplayNo = checkupDisplayNo;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(o instanceof CheckupModel)) return false;

        CheckupModel that = (CheckupModel) o;

        return getCheckupId() != null ? getCheckupId().equals(that.getCheckupId()) : that.getCheckupId() == null;
    }

    @Override
    public int hashCode() {
        return getCheckupId() != null ? getCheckupId().hashCode() : 0;
    }

    @Override
    public String getKey() {
        // Returns the same id that equals compares.
        return checkupId;
    }

    @Override
    public String getValue() {
        return displayPickupLetterNos;
    }
}
