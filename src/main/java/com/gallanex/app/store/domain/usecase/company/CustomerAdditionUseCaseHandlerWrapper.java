/*
 * Adds target customers for a company through BusinessRepo. executeUseCase passes the whole
 * RequestValues, which carries myCompany and targetCompanyList, to addTargetCustomers. It turns
 * each Boolean the repository emits into an empty ResponseValue, so callers get no payload, only
 * the emission itself or an error.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CustomerAdditionUseCaseHandlerWrapper
        extends AbsUseCaseHandlerWrapper<BusinessRepo,
        CustomerAdditionUseCaseHandlerWrapper.RequestValues,
        CustomerAdditionUseCaseHandlerWrapper.ResponseValue> {

    public CustomerAdditionUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
            RequestValues requestValues) {
        // Errors from addTargetCustomers pass through map untouched and reach the subscriber as
        // errors.
        return repo.addTargetCustomers(requestValues)
                .map(new Func1<Boolean, ResponseValue>() {
                    @Override
                    public ResponseValue call(Boolean aBoolean) {
                        return new ResponseValue();
                    }
                });
    }

    /**
     * Carries no data, and its arrival signals only that the addition call emitted.
     */
    public static final class ResponseValue extends Helper.DefaultResponseValue {
    }

    /**
     * Has no explicit constructor, so both fields stay null until their setters are called.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String myCompany;
        private List<SimpleCompanyModel> targetCompanyList;


        public String getMyCompany() {
            return myCompany;
        }

        public void setMyCompany(String myCompany) {
            this.myCompany = myCompany;
        }

        public List<SimpleCompanyModel> getTargetCompanyList() {
            return targetCompanyList;
        }

        public void setTargetCompanyList(List<SimpleCompanyModel> targetCompanyList) {
            this.targetCompanyList = targetCompanyList;
        }
    }
}
