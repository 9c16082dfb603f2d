/*
 * Changes the price of a pricing order: executeUseCase sends the RequestValues to
 * BusinessRepo.updatePricingOrderPrice and maps each Boolean it emits to an empty ResponseValue.
 * Callers set the order id and new price through setters before execution, and both are null
 * otherwise.
 */
package com.gallanex.app.store.domain.usecase.order;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * 订单价格更改
 */

public class OrderPriceUpdaterUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues, OrderPriceUpdaterUseCaseHandlerWrapper.ResponseValue> {


    public OrderPriceUpdaterUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The Boolean is not inspected, so false maps to the same empty ResponseValue as true; a
        // subscriber can tell outcomes apart only through the error path of the stream.
        return repo.updatePricingOrderPrice(requestValues)
                .map(new Func1<Boolean, ResponseValue>() {
                    @Override
                    public ResponseValue call(Boolean result) {
                        return new ResponseValue();
                    }
                });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String orderId;
        private String newPrice;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getNewPrice() {
            return newPrice;
        }

        public void setNewPrice(String newPrice) {
            this.newPrice = newPrice;
        }
    }

    /**
     * Carries no data; receiving it only marks that the repository call emitted a value.
     */
    public static final class ResponseValue extends Helper.DefaultResponseValue {
    }
}
