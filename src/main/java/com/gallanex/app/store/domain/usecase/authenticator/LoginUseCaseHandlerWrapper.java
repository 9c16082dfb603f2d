/*
 * Logs a user in through UserRepo.login and wraps the UserProfile it emits in a ResponseValue.
 * Both createUseCase overloads end in the no-argument one, so the request, load action and extra
 * values given to the three-argument form never affect which use case is built. The request
 * carries a username and password fixed at construction, plus an optional device number kept in
 * the base request.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;

import rx.Observable;
import rx.functions.Func1;

public class LoginUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues, LoginUseCaseHandlerWrapper.LoginUseCase.ResponseValue> {
    public LoginUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<LoginUseCase.RequestValues, LoginUseCase.ResponseValue> createUseCase() {
        return new LoginUseCase(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    @Override
    protected UseCase<LoginUseCase.RequestValues, LoginUseCase.ResponseValue> createUseCase(LoginUseCase.RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
        // Every argument is ignored; each call returns a new LoginUseCase built from the wrapper's
        // executor, thread and repo.
        return createUseCase();
    }

    public static class LoginUseCase extends UseCase<LoginUseCase.RequestValues, LoginUseCase.ResponseValue> {
        private final UserRepo mTasksRepository;

        public LoginUseCase(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo throws NullPointerException with this message right away.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<LoginUseCase.ResponseValue> executeUseCase(LoginUseCase.RequestValues requestValues) {
            // Each UserProfile the repository emits becomes one ResponseValue, and errors pass
            // through map untouched.
            return mTasksRepository.login(requestValues).map(new Func1<UserProfile, ResponseValue>() {
                @Override
                public ResponseValue call(UserProfile userProfile) {
                    return new ResponseValue(userProfile);
                }
            });
        }


        public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {
            private final UserProfile mUserProfile;

            public ResponseValue(@NonNull UserProfile model) {
                mUserProfile = model;
            }

            public UserProfile getUserProfile() {
                return mUserProfile;
            }
        }

        public static class RequestValues extends BaseUserAuthenticatorHandlerWrapper.RequestValues {
            /**
             * There are no setters for username and password, so they cannot change after
             * construction.
             */
            private String username;
            private String password;

            public RequestValues(String username, String password) {
                // Passes null as the device number, so the base getDeviceNo returns null unless
                // setDeviceNo is called later.
                super(null);
                this.username = username;
                this.password = password;
            }

            public RequestValues(String username, String password,String deviceNo) {
                super(deviceNo);
                this.username = username;
                this.password = password;
            }

            public String getUsername() {
                return username;
            }

            public String getPassword() {
                return password;
            }
        }
    }

}
