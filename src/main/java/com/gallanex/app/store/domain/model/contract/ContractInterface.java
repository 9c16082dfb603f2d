package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.KeyModel;

/**
 * 合同公用父类
 */
public interface ContractInterface extends KeyModel {
}
