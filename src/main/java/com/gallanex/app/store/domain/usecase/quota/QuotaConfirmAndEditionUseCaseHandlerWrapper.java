/*
 * Confirms a quota application while editing its amount. The wrapper passes its executor,
 * post-execution thread and BusinessRepo into a new UseCaseImpl. executeUseCase forwards the whole
 * request to confirmQuotaAndEdit and turns each emitted Boolean into an empty ResponseValue, so
 * subscribers learn only that a value arrived. RequestValues holds three strings, all set through
 * setters.
 */
package com.gallanex.app.store.domain.usecase.quota;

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

public class QuotaConfirmAndEditionUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaConfirmAndEditionUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                         PostExecutionThread postExecutionThread,
                                                         BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a new UseCaseImpl each time, sharing the wrapper's executor, thread and
        // repository.
        return new QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor,
                mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // A null repository throws NullPointerException here, at construction.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The boolean is discarded, so true and false both produce the same empty response.
            // Subscribers cannot tell them apart, and only the error path differs.
            return mTasksRepository.confirmQuotaAndEdit(requestValues)
                    .map(new Func1<Boolean, ResponseValue>() {
                        @Override
                        public ResponseValue call(Boolean aBoolean) {
                            return new ResponseValue();
                        }
                    });
        }

        /**
         * Carries no data, so receiving it means only that the repository emitted.
         */
        public static class ResponseValue extends Helper.DefaultResponseValue {

        }

        /**
         * All three fields start as null. The amounts are plain strings that are never parsed or
         * checked here, so any formatting rule is left to the repository.
         */
        public static class RequestValues extends Helper.DefaultRequestValues{
            private String amountAdder;
            private String applyId;
            private String amount;

            public String getAmountAdder() {
                return amountAdder;
            }

            public void setAmountAdder(String amountAdder) {
                this.amountAdder = amountAdder;
            }

            public String getApplyId() {
                return applyId;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
