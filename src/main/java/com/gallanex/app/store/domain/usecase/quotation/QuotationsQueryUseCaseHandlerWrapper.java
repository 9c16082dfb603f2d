/*
 * Runs a paged quotation search through the BusinessRepo. The wrapper's createUseCase builds a
 * UseCaseImpl bound to the wrapper's executor, post-execution thread and repo. UseCaseImpl passes
 * the RequestValues, which carry offset and limit plus a search key and a search type, to
 * queryQuotations and wraps each list the repo emits in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QuotationsQueryUseCaseHandlerWrapper extends
        CommonPagedUseCaseHandlerWrapper<BusinessRepo,QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public QuotationsQueryUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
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
            // Throws a NullPointerException with this message when the repo is null, so the fault
            // appears when the use case is built.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // Each list the repo emits becomes one ResponseValue; repository errors pass through
            // map to the subscriber untouched.
            return mTasksRepository.queryQuotations(requestValues).map(new Func1<List<QuotationModel>, ResponseValue>() {
                @Override
                public ResponseValue call(List<QuotationModel> quotationModels) {
                   ResponseValue responseValue = new ResponseValue();
                    // The list reference itself is stored, not a copy, so later changes to that
                    // list also show in the response.
                    responseValue.setQuotations(quotationModels);
                    return responseValue;
                }
            });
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

        public static class RequestValues extends Helper.DefaultPagedRequestValues {
            /**
             * Plain int codes declared beside searchType; setSearchType does not check its
             * argument against them, so any int, including the default 0 when no setter is called,
             * reaches the repository.
             */
            public final static int TYPE_USER = 1;
            public final static int TYPE_QUOTATION = 2;
            public final static int TYPE_BILL = 3;

            /**
             * Stays null until setSearchKey is called, and the request goes to the repo either
             * way.
             */
            private String searchKey;
            private int searchType;

            /**
             * Passes -1 for both offset and limit to the paged base class; the two-argument
             * constructor passes the caller's values unchanged.
             */
            public RequestValues() {
                super(-1,-1);
            }

            public RequestValues(int offset, int limit) {
                super(offset, limit);
            }

            public String getSearchKey() {
                return searchKey;
            }

            public void setSearchKey(String searchKey) {
                this.searchKey = searchKey;
            }

            public int getSearchType() {
                return searchType;
            }

            public void setSearchType(int searchType) {
                this.searchType = searchType;
            }
        }
    }
}
