package com.gallanex.app.store.domain.model.contract;

/**
 * 合同组件/文件接口
 */
public interface ContractItem {
}
