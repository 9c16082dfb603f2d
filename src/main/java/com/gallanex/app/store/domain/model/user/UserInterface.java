/*
 * Contract for user data: id, display name and contact fields. getDisplayKey is redeclared from
 * DisplayKeyModel.
 */
package com.gallanex.app.store.domain.model.user;

import com.gallanex.app.store.domain.model.common.DisplayKeyModel;

public interface UserInterface extends DisplayKeyModel, User {
    String getId();
    String getDisplayName();
    String getMobilePhone();
    String getAvatar();
    String getEmail();
    String getFax();
    @Override
    String getDisplayKey();
}
