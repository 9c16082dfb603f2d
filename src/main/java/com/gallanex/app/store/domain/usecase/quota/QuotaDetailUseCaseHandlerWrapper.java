/*
 * Fetches the detail of one quota from BusinessRepo as an RxJava Observable of ResponseValue. The
 * outer wrapper only builds a UseCaseImpl from the executor, post-execution thread and repository
 * it inherits. UseCaseImpl reads the relation and quota direction from RequestValues to choose one
 * of two repository queries. It passes the whole request to that query and wraps each emitted
 * QuotaModel in a ResponseValue. RequestValues is a mutable holder the caller fills through
 * setters before execution, and the choice of query depends on two of its fields.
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
 * The type arguments bind this wrapper to BusinessRepo and to the nested request and response
 * classes, so createUseCase must return a use case over exactly those two types.
 */
public class QuotaDetailUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<BusinessRepo,
        QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a new UseCaseImpl from the executor, thread and repository fields inherited from
        // CommonUseCaseHandlerWrapper; the repository is null-checked in the UseCaseImpl
        // constructor, not here.
        return new UseCaseImpl(mThreadExecutor,mPostExecutionThread,mRepo);
    }


    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo businessRepo) {
            super(threadExecutor, postExecutionThread);
            // checkNotNull throws a NullPointerException with this message when businessRepo is
            // null, so no UseCaseImpl exists without a repository.
            mTasksRepository = Preconditions.checkNotNull(businessRepo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // Decide whether the quota was created by this side or by the counterparty
            boolean quotaByMe = false;
            // MY_CUSTOMER_SELL_ACTION with BUY gives true, and with any other direction gives
            // false; every other relation reverses this, so BUY gives false and the rest give
            // true. A null direction never equals BUY and takes the non-BUY arm, and a null
            // relation takes the outer else.
            if (requestValues.getExchangeRelationOrDirection() == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
                if (requestValues.getQuotaDirection() == CommonEnums.ExchangeDirection.BUY) {
                    quotaByMe = true;
                } else {
                    quotaByMe = false;
                }
            } else {
                if (requestValues.getQuotaDirection() == CommonEnums.ExchangeDirection.BUY) {
                    quotaByMe = false;
                } else {
                    quotaByMe = true;
                }
            }
            // True selects queryMyCreatedInstrumentQuotaDetail and false selects
            // queryTargetCreatedInstrumentQuotaDetail; both get the full request and the same
            // one-to-one wrapping of QuotaModel. Example: a relation other than
            // MY_CUSTOMER_SELL_ACTION with a non-BUY direction yields true, so the my-created
            // query runs.
            return quotaByMe ? mTasksRepository.queryMyCreatedInstrumentQuotaDetail(requestValues)
                    .map(new Func1<QuotaModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotaModel quotaModel) {
                            return new ResponseValue(quotaModel);
                        }
                    }) : mTasksRepository.queryTargetCreatedInstrumentQuotaDetail(requestValues)
                    .map(new Func1<QuotaModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotaModel quotaModel) {
                            return new ResponseValue(quotaModel);
                        }
                    });
        }

        /**
         * Fields stay null until set; only the relation and the quota direction are read here, and
         * the whole object goes to the repository.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
            private String instrument;
            private String myCompany;
            private String targetCompany;
            private CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection;
            private CommonEnums.ExchangeDirection quotaDirection;

            public String getInstrument() {
                return instrument;
            }

            public void setInstrument(String instrument) {
                this.instrument = instrument;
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

            public CommonEnums.ExchangeDirection getQuotaDirection() {
                return quotaDirection;
            }

            public void setQuotaDirection(CommonEnums.ExchangeDirection quotaDirection) {
                this.quotaDirection = quotaDirection;
            }

            public CommonEnums.ExchangeRelationOrDirection getExchangeRelationOrDirection() {
                return exchangeRelationOrDirection;
            }

            public void setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection) {
                this.exchangeRelationOrDirection = exchangeRelationOrDirection;
            }
        }

        /**
         * Has no setter, so the QuotaModel given at construction is the only value it carries.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {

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
