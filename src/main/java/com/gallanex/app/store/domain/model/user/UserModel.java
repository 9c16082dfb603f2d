/*
 * Adds an audit status and a position to SimpleUser. The status getter and the two audit checks
 * treat a missing status differently, so read them together.
 */
package com.gallanex.app.store.domain.model.user;

public class UserModel extends SimpleUser {
    private UserProfile.UserStatus userStatus;
    private UserProfile.UserPosition userPosition;

    public UserModel() {
    }

    public UserModel(String id) {
        super(id);
    }

    public UserModel(String id, String rawId, String username, String displayName, String phone, UserProfile.UserPosition userPosition, UserProfile.UserStatus userStatus) {
        super(id, rawId, username, displayName, phone);
        this.userStatus = userStatus;
        this.userPosition = userPosition;
    }

    public UserProfile.UserStatus getUserStatus() {
        // A null status reads as NOT_AUDIT, so this getter never returns null.
        return userStatus == null ? UserProfile.UserStatus.NOT_AUDIT : userStatus;
    }

    public void setUserStatus(UserProfile.UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Checks the raw field, not the defaulted getter, so a null status gives false here, as it
     * does in isUserAuditing.
     */
    public boolean isUserAudited() {
        return UserProfile.UserStatus.AUDITED.equals(userStatus);
    }

    public boolean isUserAuditing() {
        return UserProfile.UserStatus.AUDITING.equals(userStatus);
    }

    public UserProfile.UserPosition getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(UserProfile.UserPosition userPosition) {
        this.userPosition = userPosition;
    }
}
