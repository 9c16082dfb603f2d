/*
 * Asks UserRepo to switch the company account for a given id and company id, and returns the
 * resulting UserProfile. The wrapper builds a nested UseCase from the executors and repo it
 * inherits. That UseCase sends the whole RequestValues, optionally with a device number, to
 * switchCompanyAccount and wraps each emitted profile in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.user;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class CompanyAccountSwitchUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues, CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.ResponseValue> {

    /**
     * Builds a new UseCase on every call from the inherited mThreadExecutor, mPostExecutionThread
     * and mRepo.
     */
    @Override
    protected com.gallanex.app.store.domain.UseCase createUseCase() {
        return new UseCase(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public CompanyAccountSwitchUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Ignores the request, action mark and extra arguments and delegates to the no-argument
     * overload, so every load action gets the same kind of use case.
     */
    @Override
    protected com.gallanex.app.store.domain.UseCase<UseCase.RequestValues, UseCase.ResponseValue>
    createUseCase(UseCase.RequestValues requestValue,
                  UseCaseHandlerWrapper.LoadActonMark action,
                  Object extra) {
        return createUseCase();
    }

    public static class UseCase extends com.gallanex.app.store.domain.UseCase<UseCase.RequestValues, UseCase.ResponseValue> {
        /**
         * Checked in the constructor: Preconditions.checkNotNull throws NullPointerException with
         * the given message when repo is null.
         */
        private final UserRepo mTasksRepository;

        public UseCase(@NonNull ThreadExecutor threadExecutor,
                       @NonNull PostExecutionThread postExecutionThread,
                       @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            // The request goes to the repository whole, and each UserProfile emitted becomes one
            // ResponseValue.
            return mTasksRepository.switchCompanyAccount(requestValues)
                    .map(new Func1<UserProfile, ResponseValue>() {
                        @Override
                        public ResponseValue call(UserProfile userProfile) {
                            return new ResponseValue(userProfile);
                        }
                    });
        }

        public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {
            /**
             * Set once from the constructor argument, which is annotated NonNull; getUserProfile
             * returns this same reference.
             */
            private final UserProfile userProfile;

            public ResponseValue(@NonNull UserProfile model) {
                this.userProfile = model;
            }

            public UserProfile getUserProfile() {
                return this.userProfile;
            }
        }

        public static class RequestValues extends BaseUserAuthenticatorHandlerWrapper.RequestValues {
            private String id;
            private String companyId;

            /**
             * Passes null to the base constructor where the three-argument form passes deviceNo.
             */
            public RequestValues(String id, String companyId) {
                super(null);
                this.id = id;
                this.companyId = companyId;
            }

            public RequestValues(String id, String companyId,String deviceNo) {
                super(deviceNo);
                this.id = id;
                this.companyId = companyId;
            }

            public String getId() {
                return id;
            }

            public String getCompanyId() {
                return companyId;
            }
        }
    }
}
