/*
 * Serializable holder of what a person verification needs: a check flow id, an expiry, a generated
 * id and two verification URLs, named Alipay and Third. The no-argument constructor leaves the
 * strings null and the expiry zero, so setters can fill them.
 */
package com.gallanex.app.store.domain.model.user;

import java.io.Serializable;

public class CaUserVerifyMetaModel implements Serializable {

    private String checkFlowId;
    private long expiredAt;
    private String generatedId;
    private String verifyUrlAlipay;
    private String verifyUrlThird;

    /**
     * The parameter order differs from the field order: generatedId comes first, then checkFlowId.
     * Swapping the first two string arguments still compiles and stores the ids in each other's
     * fields.
     */
    public CaUserVerifyMetaModel(String generatedId, String checkFlowId, long expiredAt,
                                 String verifyUrlAlipay, String verifyUrlThird) {
        this.checkFlowId = checkFlowId;
        this.expiredAt = expiredAt;
        this.generatedId = generatedId;
        this.verifyUrlAlipay = verifyUrlAlipay;
        this.verifyUrlThird = verifyUrlThird;
    }

    public CaUserVerifyMetaModel() {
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

    public String getVerifyUrlAlipay() {
        return verifyUrlAlipay;
    }

    /**
     * Sets the Alipay URL, even though the parameter is named verifyUrl.
     */
    public void setVerifyUrlAlipay(String verifyUrl) {
        this.verifyUrlAlipay = verifyUrl;
    }

    public String getCheckFlowId() {
        return checkFlowId;
    }

    public void setCheckFlowId(String checkFlowId) {
        this.checkFlowId = checkFlowId;
    }

    public String getVerifyUrlThird() {
        return verifyUrlThird;
    }

    public void setVerifyUrlThird(String verifyUrlThird) {
        this.verifyUrlThird = verifyUrlThird;
    }
}
