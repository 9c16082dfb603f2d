/*
 * Holds static permission checks for changing another employee. Each public check delegates to
 * checkCommonEmployeePrivilege and differs only in whether a super admin is required. A rejection
 * shows a toast and returns false.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.content.Context;

import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

public class EmployeeHelper {

    /**
     * Checks run in order and the first failure decides the toast. The current user must be
     * present, not a tourist and audited; both positions must be known; the target must not be the
     * user; and the target's weight must exceed the user's. Then, if superAdminMust is set, the
     * user must be SUPER_ADMIN. E.g. an audited user with weight 1 editing a target with weight 1
     * is refused, and a target with weight 2 passes unless a super admin is required.
     */
    public static boolean checkCommonEmployeePrivilege(Context context, EmployeeModel item, boolean superAdminMust) {
        boolean passed = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if (profile == null || profile.isTourist()
                || profile.getUserStatus() != UserProfile.UserStatus.AUDITED) {
            StyleHelper.showToast(context, "您无权限修改该用户信息！");
        } else {
            UserProfile.UserPosition targetPosition = item.getUserPosition();
            UserProfile.UserPosition userPosition = profile.getUserPosition();
            if (targetPosition == null || userPosition == null) {
                StyleHelper.showToast(context, "您无权限修改该用户信息！");
            } else if (item.getId().equals(profile.getId())) {
                StyleHelper.showToast(context, "您不能修改自己的信息！");
            } else if (targetPosition.weight <= userPosition.weight) {
                StyleHelper.showToast(context, "您无权限修改该用户信息！");
            } else if (superAdminMust && userPosition != UserProfile.UserPosition.SUPER_ADMIN) {
                StyleHelper.showToast(context, "只有超级管理员才能进行此操作！");
            } else {
                // passed
                passed = true;
            }
        }
        return passed;
    }

    public static boolean checkUpdateUserRolePrivilege(Context context, EmployeeModel item) {
        return checkCommonEmployeePrivilege(context, item, true);
    }

    public static boolean checkUpdateUserPeriodPrivilege(Context context, EmployeeModel item) {
        return checkCommonEmployeePrivilege(context, item, false);
    }

    public static boolean checkUpdateUserPrivilege(Context context, EmployeeModel item) {
        return checkCommonEmployeePrivilege(context, item, false);
    }

    public static boolean checkRemoveUserPrivilege(Context context, EmployeeModel employeeModel) {
        return checkCommonEmployeePrivilege(context, employeeModel, false);
    }
}
