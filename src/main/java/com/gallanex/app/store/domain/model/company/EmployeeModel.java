/*
 * An employee that adds a business direction, a pricing-permission flag, a pricing time window and
 * an expiry time to the basic employee fields. copyTo lets the parent copy its part first, then
 * pushes these fields onto the target. clone relies on copyTo, so a field added here is carried
 * over only if it is also listed there.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.model.user.UserProfile;

public class EmployeeModel extends SimpleEmployeeModel {

    private UserProfile.CompanyOrUserBusinessDirection businessDirection;

    // 是否有价格权限
    private boolean pricingEnable;

    // 用户报价时间段
    private UserProfile.UserValidPeriod userPricingPeriod;

    // 过期时间
    private Long expiredAt;

    public EmployeeModel() {
    }

    public UserProfile.CompanyOrUserBusinessDirection getBusinessDirection() {
        return businessDirection;
    }

    public void setBusinessDirection(UserProfile.CompanyOrUserBusinessDirection businessDirection) {
        this.businessDirection = businessDirection;
    }

    public boolean isPricingEnable() {
        return pricingEnable;
    }

    public void setPricingEnable(boolean pricingEnable) {
        this.pricingEnable = pricingEnable;
    }

    public UserProfile.UserValidPeriod getUserPricingPeriod() {
        return userPricingPeriod;
    }

    public void setUserPricingPeriod(UserProfile.UserValidPeriod userPricingPeriod) {
        this.userPricingPeriod = userPricingPeriod;
    }

    public Long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(Long expiredAt) {
        this.expiredAt = expiredAt;
    }

    @Override
    public void copyTo(SimpleUser user) {
        super.copyTo(user);
        // These fields are copied only when the target is an EmployeeModel or a subclass; any
        // other SimpleUser receives only what the parent copyTo sets. References such as
        // businessDirection and userPricingPeriod are shared, not duplicated.
        if (user instanceof EmployeeModel) {
            EmployeeModel employeeModel = (EmployeeModel) user;
            employeeModel.setPricingEnable(isPricingEnable());
            employeeModel.setBusinessDirection(getBusinessDirection());
            employeeModel.setUserPricingPeriod(getUserPricingPeriod());
            employeeModel.setUserPricingPeriod(getUserPricingPeriod());
            employeeModel.setExpiredAt(getExpiredAt());
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The clone is filled by copyTo, which dispatches to the most specific override, so
        // subclass fields are set as well.
        EmployeeModel employeeModel = (EmployeeModel) super.clone();
        copyTo(employeeModel);
        return employeeModel;
    }
}
