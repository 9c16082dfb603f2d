/*
 * Basic user record that serves as a key-value pair and as a UserInterface, with identity decided
 * by id alone. In this class avatar, email and fax always return null. getValue prefers the
 * username and getDisplayKey prefers the phone, and each falls back to the other field. clone
 * applies copyTo to the object it gets from super.clone.
 */
package com.gallanex.app.store.domain.model.user;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

import java.io.Serializable;

public class SimpleUser implements Serializable, KeyValuePair, UserInterface, Cloneable {
    private String id;
    private String rawId;
    private String username;
    private String displayName;
    private String mobilePhone;

    public SimpleUser() {
    }

    public SimpleUser(String id) {
        this.id = id;
    }

    public SimpleUser(String id, String rawId, String username, String displayName, String phone) {
        this.id = id;
        this.rawId = rawId;
        this.username = username;
        this.displayName = displayName;
        this.mobilePhone = phone;
    }

    @Override
    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getFax() {
        return null;
    }

    public void setMobilePhone(String phone) {
        this.mobilePhone = phone;
    }

    @Override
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

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        // Falls back to the phone only when username is null, so an empty username is still
        // returned.
        return username == null ? mobilePhone: username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleUser)) return false;

        SimpleUser that = (SimpleUser) o;

        // Only id decides equality. A null id on this object throws NullPointerException.
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same id gives the same hash, and a null id throws.
        return id.hashCode();
    }

    @Override
    public String getDisplayKey() {
        // Reverses the preference of getValue: the phone comes first, and the username is used
        // only when the phone is null.
        return mobilePhone == null ? username : mobilePhone;
    }

    /**
     * Copies id, rawId, display name and phone. This method does not copy username.
     */
    public void copyTo(SimpleUser employeeModel) {
        employeeModel.setId(getId());
        employeeModel.setRawId(getRawId());
        employeeModel.setDisplayName(getDisplayName());
        employeeModel.setMobilePhone(getMobilePhone());
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, including username, so copyTo then writes the
        // same values again.
        SimpleUser copy = (SimpleUser)super.clone();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SimpleUser{" +
                "id='" + id + '\'' +
                ", rawId='" + rawId + '\'' +
                ", username='" + username + '\'' +
                ", displayName='" + displayName + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                '}';
    }
}
