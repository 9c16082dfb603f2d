/*
 * Turns an HTTP result carrying one AutoOrder into an OrderModel through
 * BusinessMapper.mapOrderModel, for use as an RxJava map function.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.order.AutoOrder;
import com.gallanex.app.store.domain.model.order.OrderModel;

import rx.functions.Func1;

/**
 * It holds no fields, so any instance can be used in place of another.
 */
final class OrderMapper implements Func1<AutoValueHttpResult<AutoOrder>, OrderModel> {
    @Override
    public OrderModel call(AutoValueHttpResult<AutoOrder> httpResult) {
        return BusinessMapper.mapOrderModel(httpResult.data());
    }
}
