/*
 * Asks the user repository to switch the company admin to a target employee and turns the
 * repository's Boolean result into an empty response. The whole request object goes to the
 * repository. It carries the target employee id and a verification value, plus an optional device
 * number that is passed to the parent request.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.user.BaseAuthenticatorHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class AdminSwitchUseCaseHandlerWrapper extends BaseAuthenticatorHandlerWrapper<AdminSwitchUseCaseHandlerWrapper.RequestValues, AdminSwitchUseCaseHandlerWrapper.ResponseValue> {

    public AdminSwitchUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        // The emitted Boolean is never inspected: true and false both map to a new, empty
        // ResponseValue. A caller therefore cannot tell the two outcomes apart from the response.
        return repo.switchCompanyAdmin(requestValues).map(new Func1<Boolean, ResponseValue>() {
            @Override
            public ResponseValue call(Boolean ok) {
                return new ResponseValue();
            }
        });
    }

    public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {
    }

    public static class RequestValues extends BaseUserAuthenticatorHandlerWrapper.RequestValues {
        private String targetEmployeeId;
        private String verification;

        /**
         * Passes null as the device number to the parent request. Use the three-argument
         * constructor when a device number must reach the repository.
         */
        public RequestValues(String targetEmployeeId, String verification) {
            super(null);
            this.targetEmployeeId = targetEmployeeId;
            this.verification = verification;
        }

        public RequestValues(String targetEmployeeId, String verification, String deviceNo) {
            super(deviceNo);
            this.targetEmployeeId = targetEmployeeId;
            this.verification = verification;
        }

        public String getVerification() {
            return verification;
        }

        public String getTargetEmployeeId() {
            return targetEmployeeId;
        }
    }
}
