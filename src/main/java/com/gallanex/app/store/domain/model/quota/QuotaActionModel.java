/*
 * Carries the parameters for one quota operation: the exchange relation or direction and the
 * target company. Both start null and are filled through setters. No field is checked or validated
 * here.
 */
package com.gallanex.app.store.domain.model.quota;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;

/**
 * 额度操作参数
 */
public class QuotaActionModel {
    private CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection;//交易类型
    private CompanyModel targetCompany;//目标公司

    public CommonEnums.ExchangeRelationOrDirection getExchangeRelationOrDirection() {
        return exchangeRelationOrDirection;
    }

    public void setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection) {
        this.exchangeRelationOrDirection = exchangeRelationOrDirection;
    }

    public CompanyModel getTargetCompany() {
        return targetCompany;
    }

    public void setTargetCompany(CompanyModel targetCompany) {
        this.targetCompany = targetCompany;
    }
}
