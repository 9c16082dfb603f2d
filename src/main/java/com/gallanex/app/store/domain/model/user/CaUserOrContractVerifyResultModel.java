/*
 * Serializable result of a person or contract verification: an expiry, a generated id and a status
 * that is in progress, succeeded or failed. isVerified reduces the status to a single boolean, and
 * toString prints all three fields.
 */
package com.gallanex.app.store.domain.model.user;

import java.io.Serializable;

public class CaUserOrContractVerifyResultModel implements Serializable {
    public static enum VerifyResultStatus implements Serializable {
        IN_PROGRESS,
        SUCCEED,
        FAILED,
    }

    /**
     * With the no-argument constructor, expiredAt starts at zero and generatedId and status start
     * null.
     */
    private long expiredAt;
    private String generatedId;
    private VerifyResultStatus status;

    public CaUserOrContractVerifyResultModel(long expiredAt, String generatedId, VerifyResultStatus status) {
        this.expiredAt = expiredAt;
        this.generatedId = generatedId;
        this.status = status;
    }

    public CaUserOrContractVerifyResultModel() {
    }

    /**
     * The constant is on the left, so a null status gives false instead of throwing. IN_PROGRESS
     * and FAILED also give false.
     */
    public boolean isVerified() {
        return VerifyResultStatus.SUCCEED == status;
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

    public VerifyResultStatus getStatus() {
        return status;
    }

    public void setStatus(VerifyResultStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CaUserOrContractVerifyResultModel{" +
                "expiredAt=" + expiredAt +
                ", generatedId='" + generatedId + '\'' +
                ", status=" + status +
                '}';
    }
}
