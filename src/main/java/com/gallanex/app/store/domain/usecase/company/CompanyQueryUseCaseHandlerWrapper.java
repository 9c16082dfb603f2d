/*
 * Searches companies through BusinessRepo. createUseCase builds a fresh UseCaseImpl from the
 * inherited executor, post-execution thread and repo. UseCaseImpl hands the whole RequestValues to
 * queryCompany and maps each emitted list of SimpleCompanyModel into a ResponseValue. Errors from
 * the repository Observable pass through map unchanged to the subscriber.
 */
package com.gallanex.app.store.domain.usecase.company;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CompanyQueryUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public CompanyQueryUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Each call returns a new UseCaseImpl, so use case instances are separate while the executor,
     * thread and repository are shared from the wrapper.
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
            // checkNotNull throws NullPointerException with this message when repo is null, so a
            // missing repository fails at construction rather than when the query runs.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The full request object, including companyName and status, goes to queryCompany, and
            // this method itself reads neither field.
            return mTasksRepository.queryCompany(requestValues)
                    .map(new Func1<List<SimpleCompanyModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<SimpleCompanyModel> simpleCompanyModels) {
                            // Stores the emitted list by reference without copying it, so an empty
                            // or null list becomes a ResponseValue holding that same value.
                            return new ResponseValue(simpleCompanyModels
                            );
                        }
                    });
        }

        public static final class RequestValues extends Helper.DefaultRequestValues {
            private String companyName;
            /**
             * Not set by the constructor, so it stays null unless setStatus is called.
             */
            private ProfileCompany.CompanyOrEmployeeAuditStatus status;

            /**
             * Only the name is required at construction, and the status is optional.
             */
            public RequestValues(String companyName) {
                this.companyName = companyName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public ProfileCompany.CompanyOrEmployeeAuditStatus getStatus() {
                return status;
            }

            public void setStatus(ProfileCompany.CompanyOrEmployeeAuditStatus status) {
                this.status = status;
            }
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<SimpleCompanyModel> companyList;

            public ResponseValue(List<SimpleCompanyModel> companyList) {
                this.companyList = companyList;
            }

            public List<SimpleCompanyModel> getCompanyList() {
                return companyList;
            }

            public void setCompanyList(List<SimpleCompanyModel> companyList) {
                this.companyList = companyList;
            }
        }
    }
}
