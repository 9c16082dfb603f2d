/*
 * Minimal contract reference identified only by its contract id. getKey exposes that id for
 * ContractInterface, and equals and hashCode follow the same id, so instances can serve as set or
 * map keys.
 */
package com.gallanex.app.store.domain.model.contract;

import java.io.Serializable;

/**
 * 合同信息，一般用来记录查询基础.
 */
public class SimpleContractModel implements Serializable, ContractInterface {

    protected String contractId;

    public SimpleContractModel() {

    }

    public SimpleContractModel(String contractId) {
        this.contractId = contractId;
    }

    @Override
    public String getKey() {
        return contractId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleContractModel)) return false;

        SimpleContractModel that = (SimpleContractModel) o;

        // Two models with null ids are equal; because the test is instanceof, a subclass instance
        // with the same id also compares equal.
        return getContractId() != null ? getContractId().equals(that.getContractId()) : that.getContractId() == null;

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching the null-equals-null rule in equals.
        return getContractId() != null ? getContractId().hashCode() : 0;
    }
}
