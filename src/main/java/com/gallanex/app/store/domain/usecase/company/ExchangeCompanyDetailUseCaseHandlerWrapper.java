/*
 * Loads the quota detail of an exchange company from the business repository and wraps it in a
 * response. The outer class only creates a UseCaseImpl from its inherited executor, post-execution
 * thread and repository. That use case calls getExchangeCompanyDetailQuota with the whole request
 * and maps each emitted detail into a ResponseValue. The request type reuses the request of the
 * company-wide quota query without changing it.
 */
package com.gallanex.app.store.domain.usecase.company;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.quota.CompanyAllQuotaQueryUseCaseHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class ExchangeCompanyDetailUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<BusinessRepo,
        ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public ExchangeCompanyDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Hands back a new UseCaseImpl on each call, built from the inherited executor, post-execution
     * thread and repository.
     */
    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws a NullPointerException with this message when the repository is null, so it
            // is rejected at construction.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            // Each detail the repository emits becomes one ResponseValue. Repository errors reach
            // the subscriber unchanged, because map only transforms values.
            return mTasksRepository.getExchangeCompanyDetailQuota(requestValues)
                    .map(new Func1<ExchangeCompanyQuotaDetail, ResponseValue>() {
                        @Override
                        public ResponseValue call(ExchangeCompanyQuotaDetail exchangeCompanyQuotaDetail) {
                            return new ResponseValue(exchangeCompanyQuotaDetail);
                        }
                    });
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            /**
             * Holds the detail exactly as the repository emitted it, which may be null if the
             * repository emits null.
             */
            private ExchangeCompanyQuotaDetail exchangeCompanyQuotaDetail;

            public ResponseValue(ExchangeCompanyQuotaDetail exchangeCompanyQuotaDetail) {
                this.exchangeCompanyQuotaDetail = exchangeCompanyQuotaDetail;
            }

            public ExchangeCompanyQuotaDetail getExchangeCompanyQuotaDetail() {
                return exchangeCompanyQuotaDetail;
            }
        }

        /**
         * Adds no fields, so it carries exactly the same query as the company-wide quota request.
         * It can also be passed anywhere that request type is accepted.
         */
        public static final class RequestValues extends CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues {
        }
    }
}
