/*
 * A payment record: the base record fields plus the target company, the related order number and a
 * third-party payment number.
 */
package com.gallanex.app.store.domain.model.banking;

public class BankingPayRecordModel extends BaseBankingRecordModel {
    private String targetCompanyName;
    private String targetCompanyId;
    private String relatedOrderNo;
    private String thirdPayNo;

    public String getTargetCompanyName() {
        return targetCompanyName;
    }

    public void setTargetCompanyName(String targetCompanyName) {
        this.targetCompanyName = targetCompanyName;
    }

    /**
     * targetCompanyId has a setter but no getter, so it cannot be read through this class.
     */
    public void setTargetCompanyId(String targetCompanyId) {
        this.targetCompanyId = targetCompanyId;
    }

    public String getRelatedOrderNo() {
        return relatedOrderNo;
    }

    public void setRelatedOrderNo(String relatedOrderNo) {
        this.relatedOrderNo = relatedOrderNo;
    }

    public String getThirdPayNo() {
        return thirdPayNo;
    }

    public void setThirdPayNo(String thirdPayNo) {
        this.thirdPayNo = thirdPayNo;
    }
}
