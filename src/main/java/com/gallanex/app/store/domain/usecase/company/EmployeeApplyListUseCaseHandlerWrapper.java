/*
 * Loads a page of employee applications for a company through BusinessRepo. The wrapper extends
 * the paged common wrapper and, through createUseCase, builds a UseCaseImpl from the inherited
 * executor, thread and repo. UseCaseImpl passes the whole RequestValues, with its page, pageSize
 * and myCompany, to getEmployeeApplyList. It wraps each emitted list of EmployeeApplyModel in a
 * ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.company;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EmployeeApplyListUseCaseHandlerWrapper
        extends CommonPagedUseCaseHandlerWrapper<BusinessRepo, EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public EmployeeApplyListUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Returns a new UseCaseImpl on each call, while the executor, thread and repository are shared
     * from the wrapper.
     */
    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                @NonNull PostExecutionThread postExecutionThread,
                @NonNull BusinessRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo throws NullPointerException here with this message, so the use case
            // never holds a null repository.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // Paging values travel inside requestValues, and this method neither reads nor checks
            // page or pageSize.
            return mTasksRepository.getEmployeeApplyList(requestValues)
                    .map(new Func1<List<EmployeeApplyModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<EmployeeApplyModel> list) {
                            // The emitted list is stored by reference in the response, so an empty
                            // list gives an empty result rather than an error.
                            return new ResponseValue(
                                    list);
                        }
                    });
        }

        public static final class RequestValues extends Helper.DefaultPagedRequestValues {
            /**
             * Null until setMyCompany is called, because neither constructor sets it.
             */
            private String myCompany;

            public void setMyCompany(String myCompany) {
                this.myCompany = myCompany;
            }

            public String getMyCompany() {
                return myCompany;
            }

            public RequestValues(int page, int pageSize) {
                super(page, pageSize);
            }

            /**
             * Sets both page and pageSize to -1 through the superclass, the same default that
             * CompanyListRequestValues uses.
             */
            public RequestValues() {
                super(-1, -1);
            }
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<EmployeeApplyModel> userApplyModels;

            public ResponseValue(List<EmployeeApplyModel> userApplyModels) {
                this.userApplyModels = userApplyModels;
            }

            public List<EmployeeApplyModel> getUserApplyModels() {
                return userApplyModels;
            }
        }
    }
}
