/*
 * Sends a company's decision on an employee's application through BusinessRepo. createUseCase
 * builds a UseCaseImpl from the inherited executor, thread and repo. UseCaseImpl passes the whole
 * RequestValues, with company, target user and agreed flag, to respondToEmployeeApply. It maps
 * each emitted Boolean to an empty ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.company;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class EmployApplyAuditUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public EmployApplyAuditUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Builds a new UseCaseImpl on each call from the wrapper's shared executor, post-execution
     * thread and repository.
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
            // Fails fast with a NullPointerException carrying this message if repo is null,
            // instead of failing later inside executeUseCase.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            return mTasksRepository.respondToEmployeeApply(requestValues)
                    .map(new Func1<Boolean, ResponseValue>() {
                        @Override
                        public ResponseValue call(Boolean exchangeCompanyQuotaDetail) {
                            return new ResponseValue();
                        }
                    });
        }

        /**
         * No constructor sets any field, so myCompany and targetUser stay null until set.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
            private String myCompany;
            private String targetUser;
            /**
             * Defaults to false, so a request sent without calling setAgreed carries false.
             */
            private boolean isAgreed;

            public String getMyCompany() {
                return myCompany;
            }

            public void setMyCompany(String myCompany) {
                this.myCompany = myCompany;
            }

            public String getTargetUser() {
                return targetUser;
            }

            public void setTargetUser(String targetUser) {
                this.targetUser = targetUser;
            }

            public boolean isAgreed() {
                return isAgreed;
            }

            public void setAgreed(boolean agreed) {
                isAgreed = agreed;
            }
        }

        /**
         * Empty marker, so subscribers get no data beyond the emission itself.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
        }
    }
}
