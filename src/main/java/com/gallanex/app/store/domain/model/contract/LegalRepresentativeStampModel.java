/*
 * Holds one legal representative stamp record for a user: its type code, image URL, whether a
 * stamp exists, a description and the uploader. The nested LegalStampType constants are the values
 * stampType is compared against.
 */
package com.gallanex.app.store.domain.model.contract;

import java.io.Serializable;

/**
 * Leagal Representative StampModel for user.
 */
public class LegalRepresentativeStampModel implements Serializable {
    private String desc;
    private String stampUrl;
    private String postedBy; // 上传人
    private int stampType;
    /**
     * Package-private, unlike the other fields, so same-package code can read it without the
     * accessor.
     */
    boolean hasStamp;

    /**
     * Argument order differs from field order: type, URL, flag, description, uploader.
     */
    public LegalRepresentativeStampModel(int stampType, String stampUrl, boolean hasStamp, String desc, String postedBy) {
        this.desc = desc;
        this.stampUrl = stampUrl;
        this.postedBy = postedBy;
        this.stampType = stampType;
        this.hasStamp = hasStamp;
    }

    public LegalRepresentativeStampModel() {

    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStampUrl() {
        return stampUrl;
    }

    public void setStampUrl(String stampUrl) {
        this.stampUrl = stampUrl;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }

    public int getStampType() {
        return stampType;
    }

    public void setStampType(int stampType) {
        this.stampType = stampType;
    }

    public boolean isHasStamp() {
        return hasStamp;
    }

    public void setHasStamp(boolean hasStamp) {
        this.hasStamp = hasStamp;
    }

    /**
     * A non-static inner class, but it only holds compile-time constants, so code reads them as
     * LegalStampType.STAMP_DEFAULT without an outer instance.
     */
    public class LegalStampType {
        /**
         * 上传的电子章
         */
        public static final int STAMP_TYPE_NO_FRAME = 1;
         /**
         * 默认电子章
         */
        public static final int STAMP_DEFAULT = 2;
    }
}
