/*
 * Serializable link between an account id and a company, with the employee audit status, business
 * direction and position. As a KeyValuePair it offers the id as key and the company name as value.
 * Equality and hashing combine id and companyId, so two entries with the same id but different
 * companies count as distinct.
 */
package com.gallanex.app.store.domain.model.user;

import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.company.ProfileCompany;

import java.io.Serializable;

public class CompanyAccountModel implements Serializable, KeyValuePair {

    private String id;
    private String companyId;
    private String companyName;
    private ProfileCompany.CompanyOrEmployeeAuditStatus employeeStatus;
    private UserProfile.CompanyOrUserBusinessDirection empBusinessDirection;
    private UserProfile.UserPosition userPosition;

    public UserProfile.CompanyOrUserBusinessDirection getEmpBusinessDirection() {
        return empBusinessDirection;
    }

    public void setEmpBusinessDirection(UserProfile.CompanyOrUserBusinessDirection empBusinessDirection) {
        this.empBusinessDirection = empBusinessDirection;
    }

    public UserProfile.UserPosition getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(UserProfile.UserPosition userPosition) {
        this.userPosition = userPosition;
    }

    /**
     * Returns the field set by setEmployeeStatus; the getter and setter names differ.
     */
    public ProfileCompany.CompanyOrEmployeeAuditStatus getAccountStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(ProfileCompany.CompanyOrEmployeeAuditStatus employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        return companyName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof CompanyAccountModel) {
            CompanyAccountModel that = (CompanyAccountModel) o;
            // A null id matches only another null id. getCompanyId() is called without a null
            // check, so a null companyId on this object throws NullPointerException.
            return (this.getId() != null ? this.getId().equals(that.getId()) : that.getId() == null)
                    && this.getCompanyId().equals(that.getCompanyId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. A null id counts as 0, and the result is 31 * idHash +
        // companyIdHash. A null companyId throws here as well.
        int result = getId() != null ? getId().hashCode() : 0;
        return 31 * result + getCompanyId().hashCode();
    }
}
