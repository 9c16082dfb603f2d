/*
 * Holds a user's ids, name, phone and position as a serializable key/value item. The key is the
 * id, and the value is the name or, failing that, the phone. Equality and hashing depend on id
 * alone.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.user.UserProfile;

import java.io.Serializable;

public class SimpleUser implements Serializable, KeyValuePair {
    protected String id;
    protected String rawId;
    protected String name;
    protected String mobilePhone;
    protected UserProfile.UserPosition userPosition;

    public SimpleUser() {
    }

    public SimpleUser(String id, String rawId, String name, String phone, UserProfile.UserPosition position) {
        this.userPosition = position;
        this.id = id;
        this.rawId = rawId;
        this.name = name;
        this.mobilePhone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public UserProfile.UserPosition getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(UserProfile.UserPosition userPosition) {
        this.userPosition = userPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        // Falls back to the phone only when name is null; an empty name is still returned as is.
        return name == null ? mobilePhone : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleUser)) return false;

        SimpleUser that = (SimpleUser) o;

        // Compares by id alone, so two users with the same id but different names are equal, and
        // any subclass instance such as UserModel can equal a plain SimpleUser. A null id on this
        // object throws NullPointerException here, and likewise in hashCode.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
