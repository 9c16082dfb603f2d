/*
 * Loads the company accounts associated with the current user from a UserRepo and emits them as
 * one list-backed ResponseValue. executeUseCase receives the repo as a parameter and does not read
 * the request. RequestValues adds nothing to Helper.DefaultRequestValues.
 */
package com.gallanex.app.store.domain.usecase.user;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Get all related {@link CompanyAccountModel}s under current user.
 */

public class UserRelatedCompanyListUseCaseHandler extends AbsUseCaseHandlerWrapper<UserRepo,
        UserRelatedCompanyListUseCaseHandler.RequestValues,
        UserRelatedCompanyListUseCaseHandler.ResponseValue> {
    public UserRelatedCompanyListUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo dataSource) {
        super(threadExecutor, postExecutionThread, dataSource);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo dataSource, RequestValues requestValues) {
        // Each list the repo emits is wrapped whole in a ResponseValue; an empty list yields a
        // ResponseValue with an empty list, not an error.
        return dataSource.getAssociatedCompanyAccounts().map(new Func1<List<CompanyAccountModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<CompanyAccountModel> companyAccountModels) {
                return new ResponseValue(companyAccountModels);
            }
        });
    }

    /**
     * Adds no fields; it only gives this handler its own request type with the default values.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {

    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<CompanyAccountModel> {
        public ResponseValue(List<CompanyAccountModel> dataList) {
            super(dataList);
        }
    }
}
