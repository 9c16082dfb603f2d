/*
 * A withdrawal record: all the fields of BaseBankingRecordModel plus a thirdNo string.
 */
package com.gallanex.app.store.domain.model.banking;

public class BankingWithdrawRecordModel extends BaseBankingRecordModel {
    private String thirdNo;

    public String getThirdNo() {
        return thirdNo;
    }

    public void setThirdNo(String thirdNo) {
        this.thirdNo = thirdNo;
    }
}
