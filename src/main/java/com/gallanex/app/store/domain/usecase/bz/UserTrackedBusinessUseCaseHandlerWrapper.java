/*
 * Fetches the companies tracked for a product filter from the business repository and wraps the
 * list in a list response. Its RequestValues holds only the product filter. That class is
 * non-final and is extended by the tracked company detail request.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserTrackedBusinessUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, UserTrackedBusinessUseCaseHandlerWrapper.RequestValues, UserTrackedBusinessUseCaseHandlerWrapper.ResponseValue> {

    public UserTrackedBusinessUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Only getFilterProduct is passed on. Extra fields on a subclass request, such as the
        // company filter, play no part in this call.
        return repo.getTrackedCompanyList(requestValues.getFilterProduct()).map(new Func1<List<CompanyModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<CompanyModel> companyModels) {
                return new ResponseValue(companyModels);
            }
        });
    }

    public static final class ResponseValue extends Helper.ListResponseValueImpl<CompanyModel> {
        public ResponseValue(List<CompanyModel> companyList) {
            super(companyList);
        }
    }

    /**
     * TrackedCompanyDetailUseCaseHandlerWrapper.RequestValues extends this class, so any change
     * here alters that request too.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {
        private String filterProduct;

        /**
         * No null or empty check is made, and the value is passed to getTrackedCompanyList exactly
         * as stored.
         */
        public RequestValues(String filterProduct) {
            this.filterProduct = filterProduct;
        }

        public String getFilterProduct() {
            return filterProduct;
        }

        public void setFilterProduct(String filterProduct) {
            this.filterProduct = filterProduct;
        }
    }
}
