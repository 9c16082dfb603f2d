/*
 * Fetches a paged list of quotations from the BusinessRepo's getSelfQuotations. The wrapper's
 * createUseCase builds a UseCaseImpl bound to the wrapper's executor, post-execution thread and
 * repo, and UseCaseImpl wraps each list the repo emits in a ResponseValue. The request carries
 * paging values, a sort order and a location coordinate whose type is taken from the mall
 * quotations request. Equality and hash code of a request depend only on its sort order.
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

public class SelfQuotationsUseCaseHandlerWrapper extends
        CommonPagedUseCaseHandlerWrapper<BusinessRepo,SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public SelfQuotationsUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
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
            // appears at construction.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The whole request, paging, sort and coordinate included, goes to the repo;
            // repository errors pass through map unchanged.
            return mTasksRepository.getSelfQuotations(requestValues).map(new Func1<List<QuotationModel>, ResponseValue>() {
                @Override
                public ResponseValue call(List<QuotationModel> quotationModels) {
                   ResponseValue responseValue = new ResponseValue();
                    // Stores the emitted list reference itself, so the response and the repo share
                    // the same list object.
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
             * Defaults to 0 when setSortBy is never called; nothing here limits which ints are
             * accepted.
             */
            private int sortBy = 0;
            /**
             * Left null unless set; the type is nested in the mall quotations request, and this
             * field takes no part in equals or hashCode.
             */
            private MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate locationCoordinate;
            public RequestValues() {
                // Passes -1 for both offset and limit to the paged base class; the two-argument
                // constructor forwards the caller's values as given.
                super(-1,-1);
            }

            public RequestValues(int offset, int limit) {
                super(offset, limit);
            }

            public int getSortBy() {
                return sortBy;
            }

            public void setSortBy(int sortBy) {
                this.sortBy = sortBy;
            }

            public MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate getLocationCoordinate() {
                return locationCoordinate;
            }

            public void setLocationCoordinate(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate locationCoordinate) {
                this.locationCoordinate = locationCoordinate;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == this) return true;
                // The instanceof check also returns false for null, so comparing with null never
                // reaches the cast.
                if (!(obj instanceof RequestValues)) return false;
                RequestValues rv = (RequestValues) obj;
                // Only sortBy is compared: two requests with sortBy 1 are equal even if one has
                // offset 0 and the other offset 20, or they hold different coordinates.
                return rv.getSortBy() == this.getSortBy();
            }

            @Override
            public int hashCode() {
                // Returning sortBy keeps hashCode in line with equals, since equal requests share
                // a sortBy and so share a hash; sortBy 2 hashes to 2.
                return this.getSortBy();
            }
        }
    }
}
