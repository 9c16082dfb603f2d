/*
 * Maps an HTTP result holding an AutoOrdersWrapper into a list of order models through
 * BusinessMapper.mapOrderModels, as a reusable RxJava map function.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.order.AutoOrdersWrapper;
import com.gallanex.app.store.domain.model.order.OrderModel;

import java.util.List;

import rx.functions.Func1;

/**
 * It has no fields, so one instance can be shared across streams.
 */
final class OrderListMapper implements Func1<AutoValueHttpResult<AutoOrdersWrapper>, List<OrderModel>> {
    @Override
    public List<OrderModel> call(AutoValueHttpResult<AutoOrdersWrapper> httpResult) {
        AutoOrdersWrapper wrapper = httpResult.data();
        return BusinessMapper.mapOrderModels(wrapper.orders());
    }
}
