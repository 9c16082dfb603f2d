/*
 * Fetches a page of quotations for one instrument. The wrapper's createUseCase builds a
 * UseCaseImpl from its inherited executor, post-execution thread and repository. That use case
 * passes its RequestValues straight to BusinessRepo.getInstrumentQuotations and maps each emitted
 * list into one ResponseValue holding that list. RequestValues carries the paging numbers of its
 * base class plus the instrument string, and ResponseValue only wraps the resulting list.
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
import com.gallanex.app.store.domain.usecase.CommonPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InstrumentQuotationsUseCaseHandlerWrapper extends CommonPagedUseCaseHandlerWrapper<BusinessRepo,
        InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public InstrumentQuotationsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Each call returns a new UseCaseImpl, so use cases built by separate calls share only the
     * wrapper's executor, thread and repository references.
     */
    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws a NullPointerException carrying this message when no repository is given, so
            // executeUseCase can call it without a null check.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository,
                    "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(UseCaseImpl.RequestValues requestValues) {
            // A fresh ResponseValue is built for each emitted list, and the list reference is
            // stored as received, so a null or empty list from the repository reaches the caller
            // as null or empty.
            return mTasksRepository.getInstrumentQuotations(requestValues).map(new Func1<List<QuotationModel>,
                    ResponseValue>() {
                @Override
                public ResponseValue call(List<QuotationModel> quotationModels) {
                    ResponseValue responseValue = new ResponseValue();
                    responseValue.setQuotations(quotationModels);
                    return responseValue;
                }
            });
        }

        public static class RequestValues extends Helper.DefaultPagedRequestValues {
            private String instrument;
            private CommonEnums.QuotationStatus quotationStatus;

            /**
             * Passes -1 for both page number and page size to the paged base class; use the
             * two-argument form to request a specific page.
             */
            public RequestValues() {
                super(-1, -1);
            }

            public RequestValues(int pageNumber, int pageSize) {
                super(pageNumber, pageSize);
            }


            public String getInstrument() {
                return instrument;
            }

            public void setInstrument(String instrument) {
                this.instrument = instrument;
            }
        }

        public static class ResponseValue extends Helper.DefaultResponseValue {

            private List<QuotationModel> quotations;

            public List<QuotationModel> getQuotations() {
                return quotations;
            }

            public void setQuotations(List<QuotationModel> quotations) {
                this.quotations = quotations;
            }
        }

    }
}
