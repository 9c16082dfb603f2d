/*
 * Serializable holder for one contract verification: an expiry value, a generated id, a full URL
 * and a short URL. The no-argument constructor leaves the strings null and expiredAt zero, so the
 * fields can then be filled through the setters.
 */
package com.gallanex.app.store.domain.model.user;

import java.io.Serializable;

public class CaContractVerifyMetaModel implements Serializable {
    /**
     * Stored as a long with no unit fixed here. It is zero when the object is built with the
     * no-argument constructor.
     */
    private long expiredAt;
    private String generatedId;
    private String url;
    private String shortUrl;

    public CaContractVerifyMetaModel(long expiredAt, String generatedId, String url, String shortUrl) {
        this.expiredAt = expiredAt;
        this.generatedId = generatedId;
        this.url = url;
        this.shortUrl = shortUrl;
    }

    public CaContractVerifyMetaModel() {
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getGeneratedId() {
        return generatedId;
    }

    public void setGeneratedId(String generatedId) {
        this.generatedId = generatedId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
