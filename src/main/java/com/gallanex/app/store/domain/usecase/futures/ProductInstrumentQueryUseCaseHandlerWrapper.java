/*
 * Queries the instruments configured for a product code through BusinessRepo and returns them as a
 * list. The outer class extends CommonUseCaseHandlerWrapper and, on each createUseCase call,
 * builds a fresh UseCaseImpl from the executor, post-execution thread and repository it inherited.
 * UseCaseImpl keeps the repository in a final field that is null-checked at construction. Its
 * executeUseCase passes the product code to queryProductInstruments and wraps each emitted list in
 * a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.futures;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductInstrumentQueryUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, ProductInstrumentQueryUseCaseHandlerWrapper
        .UseCaseImpl.RequestValues, ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public ProductInstrumentQueryUseCaseHandlerWrapper(ThreadExecutor workThreadExecutor, PostExecutionThread
            postExecutionThread, BusinessRepo repo) {
        super(workThreadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call returns a new UseCaseImpl, so use-case instances are not shared between calls.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Preconditions.checkNotNull throws NullPointerException with the given message when
            // the repository is null. A missing repository therefore fails here at construction
            // rather than at the first query.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The list is wrapped exactly as emitted, so an empty list produces a ResponseValue
            // with no instruments instead of an error.
            return mTasksRepository.queryProductInstruments(requestValues.getProductCode())
                    .map(new Func1<List<SimpleInstrumentConfig>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<SimpleInstrumentConfig> simpleCompanyModels) {
                            return new ResponseValue(simpleCompanyModels);
                        }
                    });
        }

        public static final class RequestValues extends Helper.DefaultRequestValues {
            private String productCode;

            public RequestValues(String productCode) {
                this.productCode = productCode;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }
        }

        /**
         * Has no setter, so the list reference is fixed once constructed. The constructor stores
         * the caller's list reference directly.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<SimpleInstrumentConfig> instruments;

            public ResponseValue(List<SimpleInstrumentConfig> instruments) {
                this.instruments = instruments;
            }

            public List<SimpleInstrumentConfig> getInstruments() {
                return instruments;
            }
        }
    }
}
