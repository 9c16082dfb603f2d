/*
 * Asks the user repository to change the account's phone number and wraps the user profile it
 * returns in a response. The request and response types reuse the registration ones. A phone
 * update therefore carries a username, a password, a verification code and a device number in the
 * same shape as a registration, and its result is read through the same getUserProfile accessor.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;

import rx.Observable;
import rx.functions.Func1;

public class PhoneUpdateUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<PhoneUpdateUseCaseHandlerWrapper.RequestValues, PhoneUpdateUseCaseHandlerWrapper.ResponseValue> {
    public PhoneUpdateUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        // Each UserProfile that updateUserPhone emits becomes exactly one ResponseValue, and
        // errors pass through untouched. The action mark is not consulted.
        return repo.updateUserPhone(requestValues).map(new Func1<UserProfile, ResponseValue>() {
            @Override
            public ResponseValue call(UserProfile userProfile) {
                return new ResponseValue(userProfile);
            }
        });
    }

    public static final class ResponseValue extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue {

        public ResponseValue(UserProfile model) {
            super(model);
        }
    }

    public static final class RequestValues extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues {

        /**
         * The second argument lands in the password position of the registration and login
         * parents. Code reading this request later will find it where a registration keeps the
         * password.
         */
        public RequestValues(String username, String oldPassword, String verificationCode, String deviceNo) {
            super(username, oldPassword, verificationCode, deviceNo);
        }
    }
}
