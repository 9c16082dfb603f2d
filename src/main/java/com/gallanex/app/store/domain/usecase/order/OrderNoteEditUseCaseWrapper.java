/*
 * Changes the note on an order: executeUseCase receives the repository from
 * AbsUseCaseHandlerWrapper, sends the RequestValues to BusinessRepo.postOrderNote and wraps each
 * OrderModel it emits in a ResponseValue. The order id and note are fixed in the constructor and
 * have no setters.
 */
package com.gallanex.app.store.domain.usecase.order;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * 订单备注更改
 */

public class OrderNoteEditUseCaseWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, OrderNoteEditUseCaseWrapper.RequestValues, OrderNoteEditUseCaseWrapper.ResponseValue> {

    public OrderNoteEditUseCaseWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,RequestValues requestValues) {
        // The map step only wraps the value, so the caller receives whatever OrderModel
        // postOrderNote emits, and repository errors pass through unchanged.
        return repo.postOrderNote(requestValues)
                .map(new Func1<OrderModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(OrderModel orderModel) {
                        return new ResponseValue(orderModel);
                    }
                });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String orderId;
        private String note;

        public RequestValues(String orderId, String note) {
            this.orderId = orderId;
            this.note = note;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * Hands the emitted order to the DataResponseValue constructor and adds no fields of its own.
     */
    public static final class ResponseValue extends Helper.DataResponseValue<OrderModel> {
        public ResponseValue(OrderModel data) {
            super(data);
        }
    }

}
