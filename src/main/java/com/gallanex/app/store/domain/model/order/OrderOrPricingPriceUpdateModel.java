/*
 * Records the state of a price change request for an order or pricing order: its apply status and,
 * while a request is under review, the price being applied for. Both fields are null until set.
 */
package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.io.Serializable;

public class OrderOrPricingPriceUpdateModel implements Serializable {
    /**
     * 改价记录的状态。其实就是订单申请价格修改的状态。
     */
    private CommonEnums.CommonApplyStatus status;

    /**
     * 订单正在改価中的报價，如果由数据说明有改价申请正在被审核
     */
    private String applyingPrice;

    public String getApplyingPrice() {
        return applyingPrice;
    }

    public void setApplyingPrice(String applyingPrice) {
        this.applyingPrice = applyingPrice;
    }

    public CommonEnums.CommonApplyStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.CommonApplyStatus status) {
        this.status = status;
    }
}
