/*
 * Creates an order for a single product. createUseCase builds a fresh UseCaseImpl from the
 * executor, post-execution thread and repository fields this wrapper inherits. That use case sends
 * its whole request to the repository's generateOrder and wraps each order id it emits in a
 * ResponseValue. Callers fill the mutable RequestValues through its setters before running it. The
 * request adds a product id, a pivot instrument and a delayed-pricing flag to what the base order
 * request already carries.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;

import rx.Observable;
import rx.functions.Func1;

public class ProductOrderCreationUseCaseHandlerWrapper extends OrderCreationUseCaseHandlerWrapper {

    public ProductOrderCreationUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                     PostExecutionThread postExecutionThread,
                                                     BusinessRepo taskRepository) {
        super(threadExecutor, postExecutionThread, taskRepository);
    }

    /**
     * Builds a new UseCaseImpl on each call, so no use-case state is shared between calls.
     */
    @Override
    protected UseCase<OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues, OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createUseCase() {
        // the product use case works on subtypes of the base request/response, so it is handed out through a raw cast
        return (UseCase<OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues, OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>) (UseCase) new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    /**
     * Performs the order request against the repository it is given; the threads used for
     * execution and delivery are handed to the UseCase base constructor.
     */
    public static class UseCaseImpl
            extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Fails fast at construction when no repository is given, throwing with this message,
            // instead of failing later inside executeUseCase.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository,
                    "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            // The full RequestValues, including product id, pivot instrument and delayed-pricing
            // flag, goes to generateOrder; each String emitted is treated as the new order id.
            // Repository errors pass through map untouched to the subscriber.
            return mTasksRepository.generateOrder(requestValues)
                    .map(new Func1<String, ResponseValue>() {
                        @Override
                        public ResponseValue call(final String id) {
                            return new ResponseValue(id);
                        }
                    });
        }

        /**
         * Adds no fields; it only ties the order id, which the base class holds, to this use
         * case's generic response type.
         */
        public final static class ResponseValue extends OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue {

            public ResponseValue(String orderId) {
                super(orderId);
            }
        }

        public final static class RequestValues extends OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues {
            private String productId;
            private String instrument;
            /**
             * Starts false, so an order is for delayed pricing only when
             * setForDelayedPricing(true) is called before execution.
             */
            private boolean isForDelayedPricing = false;

            public boolean isForDelayedPricing() {
                return isForDelayedPricing;
            }

            public void setForDelayedPricing(boolean forDelayedPricing) {
                isForDelayedPricing = forDelayedPricing;
            }

            /**
             * Exposes the instrument field under the pivot-instrument name; it is null until
             * setPivotInstrument is called.
             */
            public String getPivotInstrument() {
                return instrument;
            }

            public void setPivotInstrument(String instrument) {
                this.instrument = instrument;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }
        }
    }
}
