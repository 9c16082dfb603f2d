/*
 * Fetches a company's employee list through the business repository and hands it back wrapped in a
 * response object. The outer wrapper only builds an inner use case from the thread executor,
 * post-execution thread and repository it inherits. That inner use case calls getEmployees with
 * the whole request and maps each emitted list into a ResponseValue. The request carries paging
 * numbers plus an optional company string, and the response holds the list it was given.
 */
package com.gallanex.app.store.domain.usecase.company;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EmployeeListUseCaseHandlerWrapper extends CommonPagedUseCaseHandlerWrapper<BusinessRepo,
        EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues, EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public EmployeeListUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Returns a new UseCaseImpl on every call, built from the inherited executor, post-execution
     * thread and repository.
     */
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
            // Throws a NullPointerException with this message when no repository is given, so
            // executeUseCase never has to check it.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The repository receives the request object unchanged. Whatever list it emits, empty
            // or null included, is wrapped as is, and an error from the repository passes through
            // map to the subscriber untouched.
            return mTasksRepository
                    .getEmployees(requestValues)
                    .map(new Func1<List<EmployeeModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<EmployeeModel> list) {
                            return new ResponseValue(list);
                        }
                    });
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<EmployeeModel> employeeModels;

            public ResponseValue(List<EmployeeModel> employeeModels) {
                this.employeeModels = employeeModels;
            }

            public List<EmployeeModel> getEmployeeModels() {
                return employeeModels;
            }
        }

        public static final class RequestValues extends Helper.DefaultPagedRequestValues {

            public void setMyCompany(String myCompany) {
                this.myCompany = myCompany;
            }

            public String getMyCompany() {
                return myCompany;
            }

            /**
             * Stays null until setMyCompany is called, and nothing here checks it before the
             * request is sent.
             */
            private String myCompany;

            public RequestValues(int page, int pageSize) {
                super(page, pageSize);
            }

            /**
             * Passes -1 for both page and page size; callers who want a real page use the
             * two-argument constructor.
             */
            public RequestValues() {
                super(-1, -1);
            }
        }
    }
}
