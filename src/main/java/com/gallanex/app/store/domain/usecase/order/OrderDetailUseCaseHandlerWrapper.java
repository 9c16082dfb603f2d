/*
 * Fetches the detail of one order: createUseCase builds a UseCaseImpl from the wrapper's inherited
 * executor, post-execution thread and repository, and its executeUseCase hands the whole
 * RequestValues to BusinessRepo.getOrderDetail. Each OrderModel emitted is wrapped in a
 * ResponseValue that exposes it through getOrderModel. The request is built with an order id, and
 * a pricing id and a deprecated order type can be set on it afterwards.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Retrieve the detail of a single order
 */
public class OrderDetailUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {


    public OrderDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // A new UseCaseImpl is made on each call, reusing the inherited executor, post-execution
        // thread and repository.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }


    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue>{
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // checkNotNull throws a NullPointerException with this message for a null repository,
            // so the failure shows at construction.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The full request is passed on, not just its id, so the pricing id and order type set
            // on it are available to the repository; the map only wraps each OrderModel and lets
            // errors pass through.
            return mTasksRepository.getOrderDetail(requestValues)
                    .map(new Func1<OrderModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(OrderModel orderModel) {
                            return new ResponseValue(orderModel);
                        }
                    });
        }

        /**
         * Data passed to a request.
         */
        public static class RequestValues extends Helper.DefaultRequestValues {
            public static final int ORDER_TYPE_DEFAULT = 0;
            public static final int ORDER_TYPE_DELAYED_PRICING = 1;

            /**
             * ORDER_TYPE_UNKNOWN is the starting value of orderType, so a request on which
             * setOrderType was never called reports -1 rather than ORDER_TYPE_DEFAULT (0).
             */
            public static final int ORDER_TYPE_UNKNOWN = -1;

            private String id;
            private String pricingId;
            private int orderType=ORDER_TYPE_UNKNOWN;

            /**
             * The order id is the only value required up front; pricingId stays null unless
             * setPricingId is called.
             */
            public RequestValues(String orderId) {
                this.id = orderId;
            }

            public String getPricingId() {
                return pricingId;
            }

            public void setPricingId(String pricingId) {
                this.pricingId = pricingId;
            }

            public String getOrderId() {
                return id;
            }

            /**
             * Replaces the id given to the constructor; the same field backs getOrderId.
             */
            public void setOrderId(String orderId) {
                this.id = orderId;
            }


            @Deprecated
            public int getOrderType() {
                return orderType;
            }

            @Deprecated
            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private OrderModel orderModel;

            public ResponseValue(OrderModel orderModel) {
                this.orderModel = orderModel;
            }

            public OrderModel getOrderModel() {
                return orderModel;
            }

        }


    }


}
