/*
 * Posts a quota through BusinessRepo and returns the resulting QuotaModel wrapped in a
 * ResponseValue on an RxJava Observable. The wrapper's createUseCase builds a UseCaseImpl from the
 * inherited executor, post-execution thread and repository. UseCaseImpl passes the filled
 * RequestValues to postQuota as one object and maps each emitted QuotaModel one-to-one. The caller
 * sets the request fields beforehand, and this code enforces none of them.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * The generic arguments bind this wrapper to BusinessRepo and to the nested request and response
 * classes that the result of createUseCase must use.
 */
public class QuotaPosterUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<BusinessRepo,
        QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaPosterUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a new UseCaseImpl from the inherited mThreadExecutor, mPostExecutionThread and
        // mRepo, so all use cases made by one wrapper share one repository.
        return new UseCaseImpl(mThreadExecutor,mPostExecutionThread,mRepo);
    }


    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo businessRepo) {
            super(threadExecutor, postExecutionThread);
            // A null repository is rejected here with a NullPointerException carrying this
            // message.
            mTasksRepository = Preconditions.checkNotNull(businessRepo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // postQuota receives the whole request. Unlike the detail use case, this method
            // inspects no field first, so the relation is only forwarded. Each emitted QuotaModel
            // maps to exactly one ResponseValue.
            return mTasksRepository.postQuota(requestValues)
                    .map(new Func1<QuotaModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotaModel quotaModel) {
                            return new ResponseValue(quotaModel);
                        }
                    });
        }

        /**
         * Seven independently settable fields, all null until set; nothing here requires any of
         * them, so completeness is up to the caller and the repository.
         */
        public static class RequestValues extends Helper.DefaultRequestValues {
            private String instrument;
            private String amount;
            private String amountAdder;
            private String myCompany;
            private String targetCompany;
            private String targetQuotationId;

            /**
             * The detail use case branches on this same enum type, but this class only stores it
             * for postQuota.
             */
            private CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection;

            public String getInstrument() {
                return instrument;
            }

            public void setInstrument(String instrument) {
                this.instrument = instrument;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAmountAdder() {
                return amountAdder;
            }

            public void setAmountAdder(String amountAdder) {
                this.amountAdder = amountAdder;
            }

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

            public String getTargetQuotationId() {
                return targetQuotationId;
            }

            public void setTargetQuotationId(String targetQuotationId) {
                this.targetQuotationId = targetQuotationId;
            }

            public CommonEnums.ExchangeRelationOrDirection getExchangeRelationOrDirection() {
                return exchangeRelationOrDirection;
            }

            public void setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection) {
                this.exchangeRelationOrDirection = exchangeRelationOrDirection;
            }
        }

        /**
         * Holds the QuotaModel that postQuota emitted; it is set once in the constructor and has
         * no setter.
         */
        public static class ResponseValue extends Helper.DefaultResponseValue {

            private QuotaModel quotaModel;

            public ResponseValue(QuotaModel quotaModel) {
                this.quotaModel = quotaModel;
            }

            public QuotaModel getQuotaModel() {
                return quotaModel;
            }
        }
    }
}
