/*
 * Holds two contract stamps, a normal one and a Stride one. Each has an image URL, review status,
 * note, poster, owning company and size code. It also holds the int codes used for stamp sizes and
 * stamp types.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.io.Serializable;

public class ContractStampModelHolder implements Serializable {

    // 合同章
    private ContractStampModel contractStampNormal;
    private ContractStampModel contractStampStride;

    public ContractStampModel getContractStampNormal() {
        return contractStampNormal;
    }

    public void setContractStampNormal(ContractStampModel contractStampNormal) {
        this.contractStampNormal = contractStampNormal;
    }

    public ContractStampModel getContractStampStride() {
        return contractStampStride;
    }

    public void setContractStampStride(ContractStampModel contractStampStride) {
        this.contractStampStride = contractStampStride;
    }

    public class ContractStampSize {
        public static final int STAMP_SIZE_40 = 1;
        public static final int STAMP_SIZE_42 = 2;
        public static final int STAMP_SIZE_58 = 3;
    }
    public class ContractStampType {
        public static final int STAMP_CONTRACT = 1;
        public static final int STAMP_BUSINESS = 2;
    }

    public static class ContractStampModel implements Serializable {
        public String stampUrl;
        public String desc;
        public CommonEnums.CommonAuditStatus status;
        public String statusNote;
        public String postedBy;
        public String targetCompanyId; // 合同印章归属公司
        /**
         * Int code; ContractStampSize defines 1, 2 and 3, and an unset field reads 0.
         */
        public int stampSize;

        public boolean hasContractStamp(String corporationId) {
            // True only when an image URL is present and the given id equals targetCompanyId. With
            // targetCompanyId "X", the argument "X" gives true and "Y" gives false. A null
            // argument throws NullPointerException, while a null targetCompanyId just yields
            // false.
            return stampUrl != null && corporationId.equals(targetCompanyId);
        }
        public boolean hasContractStamp() {
            // Checks only that an image URL is set, ignoring which company owns the stamp and its
            // review status.
            return stampUrl != null;
        }
    }
}
