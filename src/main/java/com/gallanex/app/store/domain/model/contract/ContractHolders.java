/*
 * Holds int codes telling whether a delivery address comes from a warehouse or from user input.
 */
package com.gallanex.app.store.domain.model.contract;

public class ContractHolders {

    public class ContractDeliveryAddressType {
        public static final int BY_WAREHOUSE = 1; // 按照仓库
        public static final int BY_USER = 2; // 用户手动填写
    }
}
