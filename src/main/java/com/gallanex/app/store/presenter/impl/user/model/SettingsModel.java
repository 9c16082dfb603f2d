/*
 * Holds the user profile and CA model shown on the settings screen. Equality and hash code depend
 * only on the profile, so two models that differ only in their CA model compare equal.
 * isInformationEqual is stricter than equals: it first requires equals, then also compares the
 * profiles through UserProfile.isInformationEqual.
 */
package com.gallanex.app.store.presenter.impl.user.model;

import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;

public class SettingsModel {
    private UserProfile userProfile;
    private CaModel caModel;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public CaModel getCaModel() {
        return caModel;
    }

    public void setCaModel(CaModel caModel) {
        this.caModel = caModel;
    }

    /**
     * Returns false whenever equals does, including for null or a non-SettingsModel argument. It
     * returns true for the same instance. Otherwise the result comes from the profile's own
     * isInformationEqual, or from both profiles being null.
     */
    public boolean isInformationEqual(SettingsModel o) {
        boolean isEqual = equals(o);
        if (isEqual) {
            if (this == o) {
                isEqual = true;
            } else if (userProfile != null) {
                isEqual = userProfile.isInformationEqual(o.userProfile);
            } else {
                isEqual = o.userProfile == null;
            }
        }
        return isEqual;
    }

    /**
     * Only userProfile is compared and caModel is ignored. A null argument fails the instanceof
     * test and yields false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = true;
        if (this == o) isEqual = true;
        else if(!(o instanceof SettingsModel)) isEqual = false;
        else {
            SettingsModel that = (SettingsModel) o;
            if(userProfile!=null) {
                isEqual = userProfile.equals(that.userProfile);
            }else {
                isEqual = that.userProfile==null;
            }
        }

        return isEqual;
    }

    /**
     * Returns 0 for a null profile, otherwise the profile's hash, which keeps it consistent with
     * equals ignoring caModel.
     */
    @Override
    public int hashCode() {
        int res = 0;
        res = userProfile!=null?userProfile.hashCode():res;
        return res;
    }
}
