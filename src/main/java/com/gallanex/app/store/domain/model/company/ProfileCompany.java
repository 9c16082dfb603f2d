/*
 * Serializable snapshot of the user's company: identity, type, address and phone details, audit
 * status, and the bank accounts and licences attached to it. The ten descriptive fields are fixed
 * in the constructor, and only id, name and audit status can be read back. Hedging, business
 * direction, accounts and licences are set afterwards through setters.
 * CompanyOrEmployeeAuditStatus folds "not audited" and "auditing" into one value, whereas
 * CompanyAccountAuditStatus keeps them apart.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.user.UserProfile;
import java.io.Serializable;
import java.util.List;

/**
 * The company of the signed-in user, as kept in the profile.
 */
public class ProfileCompany implements Serializable {
    private String id;
    private String name;
    private String companyType;
    private String companyTypeDesc;
    private String address;
    private String fullAddress;
    private String fax;
    private String tel;
    private CompanyOrEmployeeAuditStatus auditStatus;
    private String auditStatusDesc;
    /**
     * The constructor does not set this, so it stays false until setHedged is called.
     */
    private boolean hedged;
    private UserProfile.CompanyOrUserBusinessDirection businessDirection;
    /**
     * These lists stay null until setAccountBankList or setLicenseList is called, and the
     * reference is stored as passed rather than copied.
     */
    private List<CompanyAccount> accountBankList;
    private List<CompanyLicense> licenseList;

    public ProfileCompany(String id, String name, String companyType, String companyTypeDesc, String address,
                          String fullAddress, String fax, String tel, CompanyOrEmployeeAuditStatus auditStatus,
                          String auditStatusDesc) {
        this.id = id;
        this.name = name;
        this.companyType = companyType;
        this.companyTypeDesc = companyTypeDesc;
        this.address = address;
        this.fullAddress = fullAddress;
        this.fax = fax;
        this.tel = tel;
        this.auditStatus = auditStatus;
        this.auditStatusDesc = auditStatusDesc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CompanyOrEmployeeAuditStatus getAuditStatus() {
        return auditStatus;
    }

    public boolean isHedged() {
        return hedged;
    }

    public void setHedged(boolean hedged) {
        this.hedged = hedged;
    }

    public UserProfile.CompanyOrUserBusinessDirection getBusinessDirection() {
        return businessDirection;
    }

    public void setBusinessDirection(UserProfile.CompanyOrUserBusinessDirection businessDirection) {
        this.businessDirection = businessDirection;
    }

    public void setAccountBankList(List<CompanyAccount> accountBankList) {
        this.accountBankList = accountBankList;
    }

    public void setLicenseList(List<CompanyLicense> licenseList) {
        this.licenseList = licenseList;
    }


    public enum CompanyOrEmployeeAuditStatus implements Serializable {
        /**
         * AUDITING_OR_NOT_AUDIT covers both a pending audit and one never started, so this value
         * cannot tell those two cases apart.
         */
        AUDITING_OR_NOT_AUDIT, AUDITED, AUDIT_FAILED
    }

    public enum CompanyAccountAuditStatus implements Serializable {
        /**
         * Unlike the company status, this enum gives the not-yet-audited state its own value,
         * separate from an audit in progress.
         */
        NOT_AUDIT, AUDITING, AUDITED, AUDIT_FAILED
    }

    /**
     * One bank account of the company with its own audit state. Its fields are set only through
     * the constructor and have no accessors here.
     */
    public static class CompanyAccount implements Serializable {
        private String bankName;
        private String account;
        private CompanyAccountAuditStatus auditStatus;

        public CompanyAccount(String bankName, String account, CompanyAccountAuditStatus auditStatus) {
            this.bankName = bankName;
            this.account = account;
            this.auditStatus = auditStatus;
        }
    }

    /**
     * A licence entry with a name and a URL. Like CompanyAccount, it cannot be changed through its
     * own members once built.
     */
    public static class CompanyLicense implements Serializable {
        private int flag;
        private String name;
        private String url;

        public CompanyLicense(int flag, String name, String url) {
            this.flag = flag;
            this.name = name;
            this.url = url;
        }
    }
}
