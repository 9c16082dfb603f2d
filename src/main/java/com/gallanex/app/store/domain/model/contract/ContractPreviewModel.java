/*
 * Carries the review copy of a contract: the numbering mode, the contract number to display, a
 * preview id and the URLs of its files.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.io.Serializable;
import java.util.List;

public class ContractPreviewModel implements Serializable {

    private CommonEnums.ContractSerialNoType contractNoType;//合同编号类型
    /**
     * Holds whichever number is to be shown, system or custom. contractNoType records the mode,
     * but nothing here derives one from the other.
     */
    private String finalContractSerialNo;//系统生成or自定义 审核时展示使用，自定义切改表输入改该字段

    private String previewId;

    private List<String> contractUrls;

    public CommonEnums.ContractSerialNoType getContractNoType() {
        return contractNoType;
    }

    public void setContractNoType(CommonEnums.ContractSerialNoType contractNoType) {
        this.contractNoType = contractNoType;
    }

    public String getFinalContractSerialNo() {
        return finalContractSerialNo;
    }

    public void setFinalContractSerialNo(String finalContractSerialNo) {
        this.finalContractSerialNo = finalContractSerialNo;
    }

    public String getPreviewId() {
        return previewId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    /**
     * The accessors are named for file URLs while the field is contractUrls, and the list is
     * stored and returned by reference.
     */
    public List<String> getContractFileUrls() {
        return contractUrls;
    }

    public void setContractFileUrls(List<String> contractFileUrls) {
        this.contractUrls = contractFileUrls;
    }

    @Override
    public String toString() {
        // Labels the output with the subclass name and prints only the URLs and the preview id,
        // leaving out both numbering fields.
        return "ContractPreviewAbstractModel{" +
                "contractUrls=" + contractUrls +
                ", previewId='" + previewId + '\'' +
                '}';
    }
}
