/*
 * Changes a quotation's status through the BusinessRepo and returns the updated quotation. The
 * wrapper only supplies createUseCase, which builds a UseCaseImpl from the wrapper's thread
 * executor, post-execution thread and repo. UseCaseImpl sends the whole RequestValues, holding the
 * quotation id and the target status, to updateQuotationStatus and wraps each QuotationModel the
 * repo emits in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotationStatusUpdateUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public QuotationStatusUpdateUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                      PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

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
            // Throws a NullPointerException with this message when no repo is given, so a missing
            // repo shows up when the use case is built rather than on its first execution.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The whole request object goes to the repo rather than its separate fields, so the
            // repo reads both id and status from it; repository errors pass through map to the
            // subscriber unchanged.
            return mTasksRepository.updateQuotationStatus(requestValues).map(new Func1<QuotationModel, ResponseValue>() {
                @Override
                public ResponseValue call(QuotationModel quotationModel) {
                   // A fresh ResponseValue is built for each emitted model, and the quotation is
                   // set through the setter inherited from the detail use case's response.
                   ResponseValue responseValue = new ResponseValue();
                    responseValue.setQuotation(quotationModel);
                    return responseValue;
                }
            });
        }
        /**
         * Adds no members to the detail use case's response, so callers of either use case read
         * the quotation the same way.
         */
        public static final class ResponseValue extends QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue {

        }

        /**
         * Both fields start null and have setters only; nothing here checks that they are set
         * before the request is executed.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
            private String quotationId;
            private CommonEnums.QuotationStatus quotationStatus;

            public CommonEnums.QuotationStatus getQuotationStatus() {
                return quotationStatus;
            }

            public void setQuotationStatus(CommonEnums.QuotationStatus quotationStatus) {
                this.quotationStatus = quotationStatus;
            }

            public String getQuotationId() {
                return quotationId;
            }

            public void setQuotationId(String quotationId) {
                this.quotationId = quotationId;
            }
        }
    }
}
