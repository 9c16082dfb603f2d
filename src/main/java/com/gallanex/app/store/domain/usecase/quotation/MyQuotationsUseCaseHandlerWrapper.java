/*
 * Fetches a page of the user's own quotations through the same path as the marketplace listing.
 * createUseCase builds a UseCaseImpl, which passes its RequestValues to
 * BusinessRepo.getMyQuotations and wraps each emitted list in a ResponseValue. The request type
 * reuses every marketplace filter by extending that request and adds a company-data flag and a
 * creator string. The response type reuses the marketplace response unchanged.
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

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MyQuotationsUseCaseHandlerWrapper extends CommonPagedUseCaseHandlerWrapper<BusinessRepo,
        MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public MyQuotationsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new MyQuotationsUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            mTasksRepository = Preconditions.checkNotNull(tasksRepository,
                    "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(UseCaseImpl.RequestValues requestValues) {
            // Inside this class ResponseValue names the nested subclass below, so callers receive
            // this wrapper's own type while setQuotations is inherited from the marketplace
            // response.
            return mTasksRepository.getMyQuotations(requestValues).map(new Func1<List<QuotationModel>,
                    ResponseValue>() {
                @Override
                public ResponseValue call(List<QuotationModel> quotationModels) {
                    ResponseValue responseValue = new ResponseValue();
                    responseValue.setQuotations(quotationModels);
                    return responseValue;
                }
            });
        }

        public static final class RequestValues extends MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues {
            private boolean toGetMyCompanyData;
            private String creator;

            public RequestValues() {
                // Passes -1 for both paging values, the same default the parent request uses.
                super(-1, -1);
            }

            public RequestValues(int pageNumber, int pageSize) {
                super(pageNumber, pageSize);
            }

            public String getUserOrCompanyCreator() {
                return creator;
            }

            public void setUserOrCompanyCreator(String creator) {
                this.creator = creator;
            }

            public boolean isToGetMyCompanyData() {
                return toGetMyCompanyData;
            }

            public void setToGetMyCompanyData(boolean toGetMyCompanyData) {
                this.toGetMyCompanyData = toGetMyCompanyData;
            }

            /**
             * Delegates to the parent equals first, so all marketplace fields and paging must
             * match before the flag and the creator string, compared null-safely, are checked.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RequestValues) || !super.equals(o)) return false;
                RequestValues that = (RequestValues) o;
                return toGetMyCompanyData == that.toGetMyCompanyData
                        && (creator == null ? that.creator == null : creator.equals(that.creator));
            }

            /**
             * Extends the parent hash with the flag as 1 or 0 and then the creator hash, matching
             * the fields that equals adds. For example, a parent hash h, the flag true and a null
             * creator give 31 * (31 * h + 1) = 961h + 31.
             */
            @Override
            public int hashCode() {
                int result = super.hashCode();
                result = 31 * result + (toGetMyCompanyData ? 1 : 0);
                result = 31 * result + (creator != null ? creator.hashCode() : 0);
                return result;
            }
        }

        /**
         * Adds nothing; it gives this use case its own response type while keeping the inherited
         * list field.
         */
        public static final class ResponseValue extends MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue {
        }

    }
}
