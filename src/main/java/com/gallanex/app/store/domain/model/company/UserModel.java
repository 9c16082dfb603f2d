/*
 * Extends SimpleUser with an audit status that reads as NOT_AUDIT whenever none was set.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.user.UserProfile;

public class UserModel extends SimpleUser {
    protected UserProfile.UserStatus userStatus;

    public UserModel() {
    }

    public UserModel(String id, String rawId, String name, String phone, UserProfile.UserPosition position, UserProfile.UserStatus status) {
        super(id, rawId, name, phone, position);
        this.userStatus = status;
    }

    public UserProfile.UserStatus getUserStatus() {
        // A null status, whether left by the no-arg constructor or passed to the setter, is
        // reported as NOT_AUDIT rather than null.
        return userStatus == null ? UserProfile.UserStatus.NOT_AUDIT : userStatus;
    }

    public void setUserStatus(UserProfile.UserStatus userStatus) {
        this.userStatus = userStatus;
    }
}
