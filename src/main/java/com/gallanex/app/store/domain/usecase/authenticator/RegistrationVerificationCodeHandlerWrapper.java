/*
 * Asks the repository to send a verification code to a user for one of four purposes, and reports
 * only that the send completed. The request names the target user and a VerifyCodeType, and may
 * carry a device number. The response carries no data. Unlike its siblings, the wrapper extends
 * BaseAuthenticatorHandlerWrapper from the user package, while its request and response types
 * extend BaseUserAuthenticatorHandlerWrapper's.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.user.BaseAuthenticatorHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class RegistrationVerificationCodeHandlerWrapper extends BaseAuthenticatorHandlerWrapper<RegistrationVerificationCodeHandlerWrapper.RequestValues, RegistrationVerificationCodeHandlerWrapper.ResponseValue> {
    public RegistrationVerificationCodeHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        // Every emitted Boolean, true or false, becomes the same empty ResponseValue. A failure is
        // visible to subscribers only as an error signal.
        return repo.sendTargetVerificationCode(requestValues).map(new Func1<Boolean, ResponseValue>() {
            @Override
            public ResponseValue call(Boolean aBoolean) {
                return new ResponseValue();
            }
        });
    }

    public static final class RequestValues extends BaseUserAuthenticatorHandlerWrapper.RequestValues {
        private String username;
        private RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType verifyCodeType;

        /**
         * The two-argument form passes null as the device number to the base request.
         */
        public RequestValues(String username, VerifyCodeType verifyCodeType) {
            super(null);
            this.username = username;
            this.verifyCodeType = verifyCodeType;
        }

        public RequestValues(String username, VerifyCodeType verifyCodeType, String deviceNo) {
            super(deviceNo);
            this.username = username;
            this.verifyCodeType = verifyCodeType;
        }

        public String getUsername() {
            return username;
        }

        public VerifyCodeType getVerifyCodeType() {
            return verifyCodeType;
        }

        /**
         * The chosen constant travels to the repository inside the request and selects which flow
         * the code is sent for.
         */
        public static enum VerifyCodeType {
            REGISTRATION,
            FIND_PASSWORD,
            BIND_PHONE,
            UPDATE_PHONE
        }
    }

    public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {
    }
}
