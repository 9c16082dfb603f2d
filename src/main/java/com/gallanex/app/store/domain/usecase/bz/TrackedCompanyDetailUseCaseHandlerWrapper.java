/*
 * Fetches the detail of one tracked company from the business repository, filtered by a company
 * string and a product string, and wraps the single model in a data response. Its request extends
 * the tracked business request. It reuses that request's product filter and adds a company filter.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class TrackedCompanyDetailUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, TrackedCompanyDetailUseCaseHandlerWrapper.RequestValues, TrackedCompanyDetailUseCaseHandlerWrapper.ResponseValue> {
    public TrackedCompanyDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Only the two filter strings leave the request. The repository receives company first and
        // product second, which is the reverse of the constructor's argument order.
        return repo.getTrackedCompanyDetail(requestValues.getFilterCompany(), requestValues.getFilterProduct())
                .map(new Func1<TrackedCompanyDetailModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(TrackedCompanyDetailModel model) {
                        return new ResponseValue(model);
                    }
                });
    }

    public static final class ResponseValue extends Helper.DataResponseValue<TrackedCompanyDetailModel> {
        public ResponseValue(TrackedCompanyDetailModel model) {
            super(model);
        }
    }

    public static final class RequestValues extends UserTrackedBusinessUseCaseHandlerWrapper.RequestValues {
        /**
         * Mutable, and read at execution time. A value set through setFilterCompany before the use
         * case runs is the one the repository sees.
         */
        private String filterCompany;

        /**
         * Arguments come product first, then company. Both are plain strings, so swapping them
         * compiles and silently sends the wrong filters.
         */
        public RequestValues(String filterProduct, String filterCompany) {
            super(filterProduct);
            this.filterCompany = filterCompany;
        }

        public String getFilterCompany() {
            return filterCompany;
        }

        public void setFilterCompany(String filterCompany) {
            this.filterCompany = filterCompany;
        }
    }
}
