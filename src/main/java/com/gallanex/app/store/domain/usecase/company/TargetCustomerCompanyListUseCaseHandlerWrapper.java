/*
 * Loads the target customer companies through the business repository and returns them sorted by
 * their natural order. It has the same shape as the exchange company list. executeUseCase gets the
 * repository as a parameter, calls getTargetCustomerList with the request, sorts the emitted list
 * and wraps it in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TargetCustomerCompanyListUseCaseHandlerWrapper extends AbsCompanyListUseCaseHandlerWrapper<
        TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues,
        TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue> {
    public TargetCustomerCompanyListUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.getTargetCustomerList(requestValues)
                .map(new Func1<List<CompanyModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<CompanyModel> simpleCompanyModels) {
                        // Reorders the repository's own list in place. A null or unmodifiable list
                        // throws here, and the exception reaches the subscriber as an error.
                        Collections.sort(simpleCompanyModels);
                        return new ResponseValue(simpleCompanyModels);
                    }
                });
    }

    /**
     * Adds nothing to the shared company-list request beyond its own constructors.
     */
    public static final class RequestValues extends CompanyListValuesHolder.CompanyListRequestValues {

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        /**
         * Sets page and page size both to -1 when no paging is given.
         */
        public RequestValues() {
            super(-1, -1);
        }
    }

    public static final class ResponseValue extends CompanyListValuesHolder.CompanyListResponseValue {
        public ResponseValue(List<CompanyModel> companyList) {
            super(companyList);
        }
    }
}
