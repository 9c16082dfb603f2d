/*
 * Fetches the quota detail between two companies. The wrapper's constructor stores a thread
 * executor, a post-execution thread and a BusinessRepo. createUseCase passes those three into a
 * new UseCaseImpl. Its executeUseCase hands the whole RequestValues to the repository and wraps
 * each ExchangeCompanyQuotaDetail emitted in a ResponseValue. RequestValues has no constructor
 * arguments, so callers must fill in the company pair and the relation-or-direction enum through
 * setters before execution, because nothing here checks them.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class CompanyAllQuotaQueryUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    /**
     * The arguments go straight to the base class, which holds them as the inherited fields
     * mThreadExecutor, mPostExecutionThread and mRepo that createUseCase reads.
     */
    public CompanyAllQuotaQueryUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                   PostExecutionThread postExecutionThread,
                                                   BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    /**
     * Each call builds a new UseCaseImpl, but every instance shares the wrapper's executor, thread
     * and repository.
     */
    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor,
                mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues, CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // checkNotNull throws NullPointerException with this message when the repository is
            // null, so bad wiring fails at construction instead of at the first execution.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        /**
         * The request object itself is passed to the repository rather than its individual fields.
         * map only transforms emitted items, so a repository error reaches subscribers unchanged.
         * A null detail would be wrapped as it is.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            return mTasksRepository.getExchangeCompanyDetailQuota(requestValues)
                    .map(new Func1<ExchangeCompanyQuotaDetail, ResponseValue>() {
                        @Override
                        public ResponseValue call(ExchangeCompanyQuotaDetail quotaModel) {
                            return new ResponseValue(quotaModel);
                        }
                    });
        }

        /**
         * Holds the detail emitted by the repository. There is no setter, so the value is fixed
         * once built.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private ExchangeCompanyQuotaDetail quotaModel;
            public ResponseValue(ExchangeCompanyQuotaDetail quotaModel) {
                 this.quotaModel = quotaModel;
            }
            public ExchangeCompanyQuotaDetail getQuotaModel() {
                return quotaModel;
            }
        }

        /**
         * All three fields start as null. The single-direction quota request extends this class,
         * so a field added here also appears on that request.
         */
        public static class RequestValues extends Helper.DefaultRequestValues{
            private String myCompany;
            private String targetCompany;
            private CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection;

            public String getMyCompany() {
                return myCompany;
            }

            public void setMyCompany(String myCompany) {
                this.myCompany = myCompany;
            }

            public String getTargetCompany() {
                return targetCompany;
            }

            public void setTargetCompany(String targetCompany) {
                this.targetCompany = targetCompany;
            }

            public CommonEnums.ExchangeRelationOrDirection getExchangeRelationOrDirection() {
                return exchangeRelationOrDirection;
            }

            public void setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection) {
                this.exchangeRelationOrDirection = exchangeRelationOrDirection;
            }
        }

    }
}
