/*
 * Carries one contract permission flag, whether freight may be handled, which starts false and
 * changes only through its setter.
 */
package com.gallanex.app.store.domain.model.contract;

import java.io.Serializable;

public class ContractMetaModel implements Serializable {

    // 是否有合同运费权限
    private boolean hasContractFreightPrivilege = false;

    public boolean isHasContractFreightPrivilege() {
        return hasContractFreightPrivilege;
    }

    public void setHasContractFreightPrivilege(boolean hasContractFreightPrivilege) {
        this.hasContractFreightPrivilege = hasContractFreightPrivilege;
    }
}
