/*
 * Holds the details of an available app update as a plain serializable bean that is filled through
 * setters.
 */
package com.gallanex.app.store.domain.model.app;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, so every field must be serializable too; String, int, boolean and Date all are.
 */
public class AppUpdateModel implements Serializable {
    private String url;
    private int versionCode;
    private String versionName;
    /**
     * updateDesc and updateDate have setters but no getters, so their values can be set but not
     * read through this class.
     */
    private String updateDesc;
    private Date updateDate;
    /**
     * Stays false until setForceUpdate is called.
     */
    private boolean forceUpdate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
