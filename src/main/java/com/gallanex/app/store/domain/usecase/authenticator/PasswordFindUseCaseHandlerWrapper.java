/*
 * Runs password recovery through UserRepo.findPassword and answers with a ResponseValue that holds
 * no profile. Both createUseCase overloads build a new UseCaseImpl from the inherited executor,
 * post-execution thread and repo, ignoring any request, action or extra. The request and response
 * types are reused from the registration use case, so the recovery request carries username,
 * password, verification code and device number in the same shape as registration.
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

public class PasswordFindUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<PasswordFindUseCaseHandlerWrapper.UseCaseImpl.RequestValues, PasswordFindUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public PasswordFindUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new UseCaseImpl(mThreadExecutor,mPostExecutionThread,mRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase(UseCaseImpl.RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
        // Request, action and extra are ignored; the no-argument factory decides which use case is
        // built.
        return createUseCase();
    }



    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues,UseCaseImpl.ResponseValue> {
        private final UserRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<UseCaseImpl.ResponseValue> executeUseCase(RequestValues requestValues) {
            // The emitted Boolean is dropped, and every emission, true or false, becomes a
            // ResponseValue without a profile, so only a stream error marks failure.
            return mTasksRepository.findPassword(requestValues).map(new Func1<Boolean, ResponseValue>() {
                @Override
                public ResponseValue call(Boolean userProfile) {
                    return new ResponseValue();
                }
            });
        }

        public static final class RequestValues extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues{
            public RequestValues(String username, String password,String verificationCode,String deviceNo) {
                // The arguments reach the registration request unchanged, in the order username,
                // password, verificationCode, deviceNo.
                super(username, password,verificationCode,deviceNo);
            }
        }
        public static final class ResponseValue extends  RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue{
            public ResponseValue() {
                // Passes null as the profile; this is the response executeUseCase returns on every
                // emission.
                super(null);
            }

            public ResponseValue(@NonNull UserProfile model) {
                super(model);
            }

        }
    }


}
