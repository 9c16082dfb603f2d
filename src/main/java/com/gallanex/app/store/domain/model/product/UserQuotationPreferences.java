package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.util.List;

/**
 * 用户报价偏好设置
 */
public interface UserQuotationPreferences extends UserPreferences {
    /**
     * 获取品种偏好
     */
    List<String> getPrefProducts();

    /**
     * 获取地区偏好
     */
    List<String> getPrefRegions();

    /**
     * 获取报价类型偏好
     */
    List<CommonEnums.QuotationType> getPrefQuotationTypes();
}
