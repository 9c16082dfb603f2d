/*
 * Edits a quota through BusinessRepo and returns the resulting QuotaModel inside a ResponseValue
 * on an RxJava Observable. The wrapper's createUseCase builds a UseCaseImpl from its inherited
 * executor, post-execution thread and repository. UseCaseImpl passes the entire RequestValues to
 * editQuota and maps each emitted QuotaModel to one ResponseValue. The request is not branched on
 * or validated here.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotaEditionUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<BusinessRepo,
        QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaEditionUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call returns a new UseCaseImpl, but every one of them shares this wrapper's
        // executor, thread and repository instances.
        return new UseCaseImpl(mThreadExecutor,mPostExecutionThread,mRepo);
    }


    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo businessRepo) {
            super(threadExecutor, postExecutionThread);
            // Fails fast with a NullPointerException carrying this message when no repository is
            // supplied.
            mTasksRepository = Preconditions.checkNotNull(businessRepo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // Each QuotaModel emitted by editQuota becomes one ResponseValue; errors and
            // completion pass through map unchanged, and if nothing is emitted the caller receives
            // no ResponseValue.
            return mTasksRepository.editQuota(requestValues)
                    .map(new Func1<QuotaModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotaModel quotaModel) {
                            return new ResponseValue(quotaModel);
                        }
                    });
        }

        /**
         * Every field is a String left null until set; the amounts are neither parsed nor checked
         * in this class, so any such handling happens outside it.
         */
        public static class RequestValues extends Helper.DefaultRequestValues {
            private String id;
            private String amount;
            private String amountAdder;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
        }

        /**
         * Carries the QuotaModel from editQuota; with no setter, the value is fixed at
         * construction.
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
