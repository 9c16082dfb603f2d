/*
 * Loads the record of an order: createUseCase builds a UseCaseImpl from the wrapper's inherited
 * executor, post-execution thread and repository, and its executeUseCase reads the id from
 * RequestValues and passes only that string to BusinessRepo.getOrderRecord. Each OrderRecordModel
 * emitted is wrapped in a ResponseValue whose getter, named getOrderModel, returns that record.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.order.OrderRecordModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Usecase for retrieving the record of an order.
 */
public class OrderRecordUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, OrderRecordUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        OrderRecordUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {


    public OrderRecordUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Every call returns a new UseCaseImpl sharing the wrapper's inherited executor, thread
        // and repository.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue>{
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // A null repository makes checkNotNull throw a NullPointerException with this message
            // at construction.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // Unlike the detail and creation use cases, only the id is sent, so no other request
            // state reaches the repository; a null id is passed on as it is.
            return mTasksRepository.getOrderRecord(requestValues.getId())
                    .map(new Func1<OrderRecordModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(OrderRecordModel recordModel) {
                            return new ResponseValue(recordModel);
                        }
                    });
        }

        /**
         * Data passed to a request.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {

            /**
             * Given in the constructor; setId can replace it, and executeUseCase reads whichever
             * value is current when it runs.
             */
            private String id;


            public RequestValues(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {

            /**
             * Holds the record emitted by getOrderRecord, returned unchanged by getOrderModel.
             */
            private OrderRecordModel orderModel;

            public ResponseValue(OrderRecordModel orderModel) {
                this.orderModel = orderModel;
            }

            public OrderRecordModel getOrderModel() {
                return orderModel;
            }

        }


    }


}
