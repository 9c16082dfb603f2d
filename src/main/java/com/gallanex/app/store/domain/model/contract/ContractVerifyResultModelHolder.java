/*
 * Carries the outcome of a contract signature check: an overall verified flag plus a list of
 * per-party entries. Each entry holds an issuer name, partner, CA serial number, sign date and its
 * own verified flag. Callers read the buyer and seller entries by position through getVerifyBuyer
 * and getVerifySeller, so the list order decides which party each entry stands for.
 */
package com.gallanex.app.store.domain.model.contract;

import java.io.Serializable;
import java.util.List;

public class ContractVerifyResultModelHolder implements Serializable {
    /**
     * Public and also exposed through accessors, so it can be set either way; it is stored on its
     * own and is not derived from the entries' flags.
     */
    public boolean verified;

    // 验证列表
    private List<ContractVerifyResult> verifyEntryList;

    public ContractVerifyResultModelHolder() {}
    public ContractVerifyResultModelHolder(boolean verified, List<ContractVerifyResult> verifyEntryList) {
        this.verified = verified;
        this.verifyEntryList = verifyEntryList;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public List<ContractVerifyResult> getVerifyEntryList() {
        return verifyEntryList;
    }

    public void setVerifyEntryList(List<ContractVerifyResult> verifyEntryList) {
        this.verifyEntryList = verifyEntryList;
    }
    /**
     * One party's result; it has no no-arg constructor, so every instance is built with all five
     * values.
     */
    public static class ContractVerifyResult implements Serializable {
        public String issueName;
        public String partner;
        public String caSerialNo;
        public String signDate;
        public boolean verified;

        public ContractVerifyResult(String issueName, String partner, String caSerialNo, String signDate, boolean verified) {
            this.issueName = issueName;
            this.partner = partner;
            this.caSerialNo = caSerialNo;
            this.signDate = signDate;
            this.verified = verified;
        }
    }

    /**
     * 获取买方验证结果
     * @return null for not found
     */
    public ContractVerifyResult getVerifyBuyer() {
        // Position 0 is read as the buyer; a null or empty list yields null instead of throwing.
        if (verifyEntryList != null && verifyEntryList.size() >= 1) {
            return verifyEntryList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取卖方验证结果
     * @return null for not found
     */
    public ContractVerifyResult getVerifySeller() {
        // Position 1 is read as the seller, so a list of size 1 gives a buyer but a null seller.
        if (verifyEntryList != null && verifyEntryList.size() >= 2) {
            return verifyEntryList.get(1);
        } else {
            return null;
        }
    }
}
