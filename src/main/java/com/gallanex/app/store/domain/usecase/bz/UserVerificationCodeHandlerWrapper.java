/*
 * Asks the user repository to send a verification code and maps the Boolean result to the shared,
 * empty authenticator response. The whole request goes to the repository. It adds a target string
 * to the device number held by the parent request.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.user.BaseAuthenticatorHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class UserVerificationCodeHandlerWrapper extends BaseAuthenticatorHandlerWrapper<UserVerificationCodeHandlerWrapper.RequestValues, BaseUserAuthenticatorHandlerWrapper.ResponseValue> {

    public UserVerificationCodeHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<BaseUserAuthenticatorHandlerWrapper.ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        // The emitted Boolean is never inspected. Both true and false produce a new, empty
        // BaseUserAuthenticatorHandlerWrapper.ResponseValue.
        return repo.sendUserVerificationCode(requestValues).map(new Func1<Boolean, BaseUserAuthenticatorHandlerWrapper.ResponseValue>() {
            @Override
            public BaseUserAuthenticatorHandlerWrapper.ResponseValue call(Boolean v) {
                return new BaseUserAuthenticatorHandlerWrapper.ResponseValue();
            }
        });
    }

    public static final class RequestValues extends BaseUserAuthenticatorHandlerWrapper.RequestValues {
        /**
         * No constructor sets this field, so it is null unless setTarget is called. The request
         * reaches sendUserVerificationCode holding whatever target it has when the use case runs.
         */
        private String target;

        public RequestValues(String deviceNo) {
            super(deviceNo);
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
