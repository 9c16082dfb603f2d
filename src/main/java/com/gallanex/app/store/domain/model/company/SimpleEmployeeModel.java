/*
 * Extends the base user with an employee audit status, a job position and an employee update time.
 * It hooks these into copyTo so that copies and clones carry them.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.model.user.UserProfile;

public class SimpleEmployeeModel extends SimpleUser {

    // 员工审核状态
    private ProfileCompany.CompanyOrEmployeeAuditStatus employeeStatus;

    // 员工职位
    private UserProfile.UserPosition userPosition;

    /**
     * A primitive long, so it reads as 0 until set.
     */
    private long employeeUpdateAt;

    public SimpleEmployeeModel() {
    }

    public SimpleEmployeeModel(String id, String userName) {
        // Passes userName as both the third and fourth arguments of the parent constructor and
        // null for the other name-related slots.
        super(id, null, userName, userName, null);
    }

    public long getEmployeeUpdateAt() {
        return employeeUpdateAt;
    }

    public void setEmployeeUpdateAt(long employeeUpdateAt) {
        this.employeeUpdateAt = employeeUpdateAt;
    }

    public ProfileCompany.CompanyOrEmployeeAuditStatus getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(ProfileCompany.CompanyOrEmployeeAuditStatus employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public UserProfile.UserPosition getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(UserProfile.UserPosition userPosition) {
        this.userPosition = userPosition;
    }

    @Override
    public void copyTo(SimpleUser user) {
        super.copyTo(user);
        // A target that is not a SimpleEmployeeModel gets only the base user fields. The position
        // and status references are shared, not duplicated.
        if (user instanceof SimpleEmployeeModel) {
            SimpleEmployeeModel employeeModel = (SimpleEmployeeModel) user;
            employeeModel.setEmployeeUpdateAt(getEmployeeUpdateAt());
            employeeModel.setUserPosition(getUserPosition());
            employeeModel.setEmployeeStatus(getEmployeeStatus());
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // After the parent clone, copyTo runs the most specific override, so cloning an
        // EmployeeModel also copies the fields added at each subclass level.
        SimpleEmployeeModel clone = (SimpleEmployeeModel) super.clone();
        copyTo(clone);
        return clone;
    }
}
