/*
 * A refund record: the base record fields plus the target company, the related order, third-party
 * pay and refund numbers, and a refund path.
 */
package com.gallanex.app.store.domain.model.banking;

public class BankingRefundRecordModel extends BaseBankingRecordModel {
    private String targetCompanyName;
    private String targetCompanyId;
    private String relatedOrderNo;
    private String thirdPayNo;
    private String thirdRefundNo;
    private String refundPath;

    /**
     * targetCompanyName, targetCompanyId and thirdPayNo have setters only; of the added fields,
     * only relatedOrderNo, thirdRefundNo and refundPath can be read back.
     */
    public void setTargetCompanyName(String targetCompanyName) {
        this.targetCompanyName = targetCompanyName;
    }

    public void setTargetCompanyId(String targetCompanyId) {
        this.targetCompanyId = targetCompanyId;
    }

    public String getRelatedOrderNo() {
        return relatedOrderNo;
    }

    public void setRelatedOrderNo(String relatedOrderNo) {
        this.relatedOrderNo = relatedOrderNo;
    }

    public void setThirdPayNo(String thirdPayNo) {
        this.thirdPayNo = thirdPayNo;
    }

    public String getThirdRefundNo() {
        return thirdRefundNo;
    }

    public void setThirdRefundNo(String thirdRefundNo) {
        this.thirdRefundNo = thirdRefundNo;
    }

    public String getRefundPath() {
        return refundPath;
    }

    public void setRefundPath(String refundPath) {
        this.refundPath = refundPath;
    }
}
