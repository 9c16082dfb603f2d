/*
 * Records one employee application: who applied, the application id and a last-update time.
 * Identity rests on the id alone, so two applications with equal ids are equal and hash alike
 * whatever their applicant or time.
 */
package com.gallanex.app.store.domain.model.company;

public class EmployeeApplyModel {
    /**
     * 申请人
     */
    private SimpleEmployeeModel applicantUser;

    private String id;

    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long updatedAt;

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public SimpleEmployeeModel getApplicantUser() {
        return applicantUser;
    }

    public void setApplicantUser(SimpleEmployeeModel applicantUser) {
        this.applicantUser = applicantUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmployeeApplyModel)) return false;

        EmployeeApplyModel that = (EmployeeApplyModel) o;

        // Two null ids count as equal. hashCode returns 0 for a null id, which keeps it consistent
        // with this check.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
