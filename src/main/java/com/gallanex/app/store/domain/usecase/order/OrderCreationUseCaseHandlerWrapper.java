/*
 * Turns a quotation into an order: the wrapper's createUseCase builds a UseCaseImpl from the
 * executor, post-execution thread and repository it inherits, and UseCaseImpl.executeUseCase
 * passes the whole RequestValues to BusinessRepo.generateOrder. Each String that call emits is
 * wrapped as the order id of a ResponseValue, so callers read the new order's id through
 * getOrderId. The request carries a quotation id and an amount, both filled through setters before
 * execution.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Usecase for generating an order from a quotation.
 */
public class OrderCreationUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {


    public OrderCreationUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call returns a new UseCaseImpl that shares the wrapper's inherited executor,
        // post-execution thread and repository and holds no other state of its own.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }




    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue>{
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Preconditions.checkNotNull throws a NullPointerException carrying this message when
            // the repository is null, so a missing repository fails at construction instead of at
            // first execution.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The request object goes to the repository as it is; the map step only wraps the
            // emitted string, so errors from generateOrder reach subscribers unchanged.
            return mTasksRepository.generateOrder(requestValues)
                    .map(new Func1<String, ResponseValue>() {
                        @Override
                        public ResponseValue call(String s) {
                            return new ResponseValue(s);
                        }
                    })
                    ;
        }

        /**
         * Data passed to a request.
         */
        public static class RequestValues extends Helper.DefaultRequestValues {
            /**
             * No constructor sets these, so both stay null until setQuotationId and setAmount are
             * called; the amount is kept as text and is not parsed here.
             */
            private String quotationId;
            private String amount;

            public String getQuotationId() {
                return quotationId;
            }

            public void setQuotationId(String quotationId) {
                this.quotationId = quotationId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        public static class ResponseValue extends Helper.DefaultResponseValue {
            private String orderId;

            public ResponseValue(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderId() {
                return orderId;
            }
        }


    }


}
